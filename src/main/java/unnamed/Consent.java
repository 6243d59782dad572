/*
 * Maps one row of the Zgoda table to the field map kept by DbEntity, fills it from a DataRow, and
 * writes it back by update or insert. checkSchema should run before any Consent is built, because
 * it sets static flags that all instances share, and populate adds the DaneOs field only once that
 * column has been seen. findByZgId and findZgIdByCentrZgId each read a single row, by local or by
 * central id. save chooses between update and insert, and after an insert it stores the id the
 * write returns when ZgId was still unset.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import lombok.SneakyThrows;

public class Consent extends DbEntity implements Cloneable {

	private static boolean tableExists = false;
	private static boolean hasPersonalDataFlag = false;

	private static String[] keyColumns = new String[] { "ZgId" };
	private static String[] changeColumns = new String[] { "Zmiana" };
	private static String tableName = "Zgoda";

	public static boolean getTableExists() {
		return tableExists;
	}

	public static void checkSchema(DatabaseConnection conn, boolean closeConn) {

		try {
			// A DataException from either schema call is printed, not thrown, so any flag not yet
			// assigned keeps its previous value, which starts as false.
			tableExists = SqlDbNamedFactory.tableExists(tableName,conn,false);
			HashSet<String> cols = SqlDbNamedFactory.getColumnNames(conn,tableName,false);
			// The column name is matched in lower case, and the flag is only ever set to true
			// here, never cleared.
			if (cols.contains("daneos")) {
				hasPersonalDataFlag = true;
			}
		}
		catch (DataException t) {
			t.printStackTrace();
		}
		finally {
			if (closeConn) {
				conn.close();
			}
		}
	}

	public Consent() {
		super();
		// Both constructors go through populate, so a new consent and one read from the database
		// have the same field layout.
		populate(new EmptyDataRow());
	}

	public Consent(DataRow drw) {
		super();
		populate(drw);
	}

	public void setZgId(Integer zgId) {
		setValue("ZgId",zgId);
	}
	
	public Integer getZgId() {
		return getInteger("ZgId");
	}

	public void setAktywna(Integer aktywna) {
		setValue("Aktywna",aktywna);
	}
	
	/**
	 * Ustawia zmienną z Id zgody "centralnej". 
	 */
	public void setCentrZgId(Integer centrZgId) {
		setValue("CentrZgId",centrZgId);
	}

	private void populate(DataRow row) {
		// The field map is replaced as a whole, so the DaneOs field depends on the static flag at
		// construction time; objects built before checkSchema lack it.
		fields = new HashMap<>();

		addIntField("ZgId",row);
		addStringField("Nazwa",row);
		addIntField("Aktywna",row);
		addDateField("Zmiana",row);
		addStringField("Wersja",row);
		addStringField("Zastosowania",row);
		addStringField("Komentarz",row);
		addIntField("CentrZgId",row);
		if (hasPersonalDataFlag) {
			addStringField("DaneOs",row,true);
		}

		super.afterFieldsDefined();
	}

	/**
	 * Wyszukuje ID zgody lokalnej po ID centralnym
	 */
	@SneakyThrows
	static public Integer findZgIdByCentrZgId(DatabaseConnection conn,Integer centralId,boolean closeConn) {
		Integer retVal = null;
		try {
			String commandText = "select * from Zgoda where CentrZgId = :dCentrZgId";
			ArrayList params = SqlDbNamedFactory.newNamedParams();
			params.add(SqlDbNamedFactory.namedParam("dCentrZgId",centralId));
			// The read keeps the connection open, so the finally block closes it exactly once when
			// closeConn is true; no matching row leaves the result null.
			DataRow drw = SqlDbNamedFactory.readStructOrNullNamed(conn,commandText,params,null,false);
			if (drw != null) {
				retVal = DbRows.toInteger(drw.getValue("ZgId"));
			}
		}
		catch (Throwable t) {
			// Every Throwable is rewrapped as a checked Exception, which @SneakyThrows lets escape
			// without a throws clause.
			throw new Exception(t.getMessage(),t);
		}
		finally {
			if (closeConn) {
				conn.close();
			}
		}
		return retVal;
	}

	/**
	 * Wczytuje zgodę o podanym ZgId
	 * @return zgoda lub null, jeśli nie istnieje
	 */
	static public Consent findByZgId(DatabaseConnection conn,int zgId,boolean closeConn) throws DataException {
		Consent retVal = null;
		ArrayList params = SqlDbNamedFactory.newNamedParams();
		String comText = "select * from " + tableName + " where ZgId = :dZgId";
		params.add(SqlDbNamedFactory.namedParam("dZgId",zgId));
		// Here closeConn is handed to the read itself, so the connection is closed by the factory
		// call rather than by a finally block.
		DataRow drw = SqlDbNamedFactory.readStructOrNullNamed(conn,comText,params,null,closeConn);
		if (drw != null) {
			retVal = new Consent(drw);
		}
		return retVal;
	}
	
	public void save(boolean checkExisting,DatabaseConnection conn,boolean closeConnection) throws DataException {
		try {
			if (checkExisting) {
				// The parameters from buildParams(true) serve both the lookup on :dZgId and the
				// update; only the insert branch rebuilds them with buildParams(false).
				ArrayList params = buildParams(true);
				boolean found;
				String commandText = "select ZgId from " + tableName + " where ZgId = :dZgId";
				if (SqlDbNamedFactory.readStructOrNullNamed(conn,commandText,params,null,false) == null) {
					found = false;
				}
				else {
					found = true;
				}

				if (found) {
					commandText = buildUpdateSql(true,tableName,keyColumns,new String[] { });
					SqlDbNamedFactory.writeNamed(conn,commandText,params,"",false);
				}
				else {
					params = buildParams(false);

					String idCommandText = "";
					// Only on SQL Server is the output of buildInsertPrefix put in front of the
					// insert text; other dialects run the insert alone.
					if (conn.getDialect() == DatabaseType.MS_SQL_SERVER) {
						idCommandText = buildInsertPrefix(tableName,keyColumns,true);
					}

					commandText = buildInsertSql(tableName,changeColumns,keyColumns);
					commandText = idCommandText + commandText;

					// conn.getIdentitySql() asks the write to return the generated key; -1 means
					// none came back, and an id already set on the object is never overwritten.
					int intId = SqlDbNamedFactory.writeNamed(conn,commandText,params,conn.getIdentitySql(),false);
					// identyfikator zwrocony przez zapis, jesli nie byl ustawiony
					if (intId != -1) {
						if (getZgId() == null) {
							setZgId(intId);
						}
					}
				}
			}
			else {
				// Without checkExisting the row is always inserted, with no lookup first.
				ArrayList params = buildParams(false);

				String idCommandText = "";
				if (conn.getDialect() == DatabaseType.MS_SQL_SERVER) {
					idCommandText = buildInsertPrefix(tableName,keyColumns,true);
				}

				String commandText = buildInsertSql(tableName,changeColumns,keyColumns);
				commandText = idCommandText + commandText;

				int intId = SqlDbNamedFactory.writeNamed(conn,commandText,params,conn.getIdentitySql(),false);
				// identyfikator zwrocony przez zapis, jesli nie byl ustawiony
				if (intId != -1) {
					if (getZgId() == null) {
						setZgId(intId);
					}
				}
			}
			// markSaved is reached only when the writes finished without an exception; the finally
			// block still closes the connection on failure.
			markSaved();
		}
		finally {
			if (closeConnection) {
				conn.close();
			}
		}
	}

	@Override
	public Object clone() {
		// The new instance starts from default fields and is then overwritten by the copied field
		// map.
		Consent retVal = new Consent();
		super.copyFieldsTo(retVal.fields);
		return retVal;
	}

}
