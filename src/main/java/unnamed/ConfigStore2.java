package unnamed;

import java.util.ArrayList;

public class ConfigStore2 {

	private static String customerCardFormatParam = "PosCustomerCardFormat";
	
	/**
	 * The two placeholders are positional: getValue binds 1 to group and 2 to name, in that order.
	 */
	private static String selectQuery() {
		return
			"SELECT parwartosc FROM Konfig " +
			"WHERE pargrupa=? AND parnazwa=? ";
	}

	/**
	 * Both statements use the same three named parameters, so setValue builds one list for either.
	 * An UPDATE on a missing row changes nothing, so the caller must know whether the row already
	 * exists.
	 */
	private static String saveQuery(boolean update) {
			if (update) {
				return
					"UPDATE Konfig " +
					"SET ParWartosc=:ParWartosc " +
					"WHERE ParGrupa=:ParGrupa AND ParNazwa=:ParNazwa";
			}
			else {
				return
					"INSERT INTO Konfig " +
					"(ParGrupa,ParNazwa,ParWartosc) " +
					"VALUES (:ParGrupa,:ParNazwa,:ParWartosc)";
			}
		}

	/**
	 * Pobiera wartosc parametru z tabeli Konfig z polaczenia.
	 *
	 * @param group Wartosc kolumny ParGrupa.
	 * @param name Wartosc kolumny ParNazwa.
	 * @param conn Polaczenie z baza danych.
	 * @param closeConnection Jesli wartosc tego parametru to true, to na koncu
	 *			metoda zamknie polaczenie z bazą danych.
	 * @return Wartosc parametru <b>null</b> jesli nie jest skonfigurowany.
	 * @throws DataException Jesli ParGrupa i ParNazwa nie sa unikalne.
	 */
	public static String getValue(String group,String name,DatabaseConnection conn,boolean closeConnection) throws DataException,DbException {

		RecordIterator rs = null;
		String retVal = null;
		try {
			ArrayList params = SqlDbFactory.newParams();
			params.add(SqlDbFactory.param(1,group));
			params.add(SqlDbFactory.param(2,name));

			int pCount = 0;

			rs = SqlDbFactory.readIterator(conn,selectQuery(),params,null,closeConnection);
			// Every matching row is read and only the last value is kept, but more than one row is
			// rejected below. With no rows, retVal stays null, meaning the parameter is not
			// configured.
			while (rs.hasNext()) {
				pCount++;
				DataRow row = rs.next();
				retVal = row.getString("parwartosc");
			}
			
			if (pCount > 1) {
				throw new DataException("Zbyt duza ilość parametrów dla nazwy " + name + " w grupie " + group);
			}
		}
		finally {
			// Runs even when the duplicate check throws, so the iterator is released in every
			// case.
			if (rs != null) {
				rs.close();
			}
			if (closeConnection) {
				conn.close();
			}
			
		}
		return retVal;
	}

	/**
	 * Zapisuje wartosc parametru na polaczeniu z baza danych.
	 *
	 * @param conn Polaczenie z baza danych.
	 * @param group Wartosc kolumny ParGrupa.
	 * @param name Wartosc kolumny ParNazwa.
	 * @param value Nowa wartosc parametru (Kolumna ParWartosc).
	 * @param update Jesli true, parametr jest aktualizowany, w przeciwnym
	 *			razie dodawany.
	 */
	public static void setValue(DatabaseConnection conn,String group,String name,String value,boolean update) throws DataException { 
		ArrayList params = SqlDbNamedFactory.newNamedParams();
		
		params.add(SqlDbNamedFactory.namedParam("ParGrupa",group));
		params.add(SqlDbNamedFactory.namedParam("ParNazwa",name));
		params.add(SqlDbNamedFactory.namedParam("ParWartosc",value));
	
		// Passes false, so the connection is never closed here and stays owned by the caller.
		SqlDbNamedFactory.writeNamed(conn,saveQuery(update),params,"",false);
		
	}

	/**
	 * Usuwa wartosc parametru na polaczeniu z baza danych.
	 *
	 * @param group Wartosc kolumny ParGrupa.
	 * @param name Wartosc kolumny ParNazwa.
	 * @param conn Polaczenie z baza danych.
	 * @param closeConnection Jesli wartosc tego parametru to true, to na koncu
	 *			metoda zamknie polaczenie z baza danych.
	 */

	public static void deleteValue(String group,String name,DatabaseConnection conn,boolean closeConnection) throws DataException {

		String deleteQuery = "DELETE FROM Konfig WHERE ParGrupa=:ParGrupa AND ParNazwa=:ParNazwa";
		ArrayList params = SqlDbNamedFactory.newNamedParams();
		params.add(SqlDbNamedFactory.namedParam("ParGrupa",group));
		params.add(SqlDbNamedFactory.namedParam("ParNazwa",name));
		SqlDbNamedFactory.writeNamed(conn,deleteQuery,params,"",closeConnection);

	}

}
