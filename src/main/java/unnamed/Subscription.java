/*
 * Maps a row of the Subskrypcje table and finds a device database's active subscription together
 * with a computed state. loadFlags records whether the Usluga column exists, which decides whether
 * loadFields defines that field, so it must run first. findActiveByDbId returns null when no row
 * matches, wraps any failure in an undeclared checked Exception, and closes the connection when
 * canClose is true.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class Subscription extends DbEntity implements Cloneable {
    private static boolean hasServiceFlag = false;

    private String[] keyFields = new String[]{"SubsId"};
    private String tableName = "Subskrypcje";

    public static void loadFlags(DatabaseConnection conn, boolean canClose) {
        try {
            HashSet<String> columns = SqlDbNamedFactory.getColumnNames(conn, "Subskrypcje", false);
            if (columns.contains("usluga")) {
                hasServiceFlag = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            if (canClose) {
                conn.close();
            }
        }
    }

    public Subscription() {
        loadFields(new EmptyDataRow());
    }

    public Subscription(DataRow row) {
        loadFields(row);
    }

    public Integer getSubsId(){ return getInteger("SubsId"); }

    private void loadFields(DataRow row) {
        fields = new HashMap();
        addIntField("SubsId", row);
        addIntField("DbId", row);
        addDateField("Data", row, true);
        addDateField("DataPocz", row, true);
        addDateField("DataKonc", row, true);
        addIntField("IloscMies", row);
        addIntField("IloscKas", row);
        addIntField("Demo", row);
        addIntField("Typ", row);
        addIntField("Status", row);
        if (hasServiceFlag)
            addIntField("Usluga", row, false);
        afterFieldsDefined();
    }

    public static SubscriptionStatus findActiveByDbId(DatabaseConnection conn, int dbId, boolean canClose) {
        SubscriptionStatus result = null;
        try {
            // These literal lists, 1,2 then 1,3 then 0,2, are joined into the SQL below; only dbId
            // is passed as a bound parameter.
            String isPaidSubscriptionTypesStr = Integer.toString(1) + "," + Integer.toString(2);
            String subPaymentGoodStatusesStr = Integer.toString(1) + "," + Integer.toString(3);
            String subServiceStatusStr = Integer.toString(0) + "," + Integer.toString(2);

            // stanSubs is 1 for a type 1 or 2 subscription not yet ended that has no order or an
            // order with status 0, and also for a type 0 subscription with order status 2. Type 0
            // with order status 1 or 3 gives 1 before the payment deadline and 2 after it.
            // Anything else, including an ended subscription, gives 4. For example, type 0 with
            // the end date ahead, order status 3 and the deadline passed gives 2. getdate() makes
            // the query SQL Server specific.
            String query = "select s.*, " +
                    "case " +
                    "when s.typ in (" + isPaidSubscriptionTypesStr + ") and getdate() <= s.dataKonc and (z.status is null or z.status = 0) " +
                    "then 1 " +
                    "when s.typ = " + Integer.toString(0) + " and getdate() <= s.dataKonc and z.status = 2 " +
                    "then 1 " +
                    "when s.typ = " + Integer.toString(0) + " and getdate() <= s.dataKonc and z.status in (" + subPaymentGoodStatusesStr + ") and getdate() <= z.terminplatnosci " +
                    "then 1 " +
                    "when s.typ = " + Integer.toString(0) + " and getdate() <= s.dataKonc and z.status in (" + subPaymentGoodStatusesStr + ") and getdate() > z.terminplatnosci " +
                    "then 2 " +
                    "else 4 " +
                    "end as stanSubs "+
                    "from subskrypcje s "+
                    "left outer join zamowienia z on s.subsid = z.subsid " +
                    "where s.status = " + Integer.toString(1) + " and s.usluga in (" + subServiceStatusStr + ") and s.dbid = :dDbId";

            ArrayList params = SqlDbNamedFactory.newNamedParams();
            params.add(SqlDbNamedFactory.namedParam("dDbId", dbId));

            // The left join can return one row per order, but only one row is read, and its
            // stanSubs value becomes the state.
            DataRow row = SqlDbNamedFactory.readStructOrNullNamed(conn, query, params, null, false);
            if (row != null) {
                result = new SubscriptionStatus();
                result.subscription = new Subscription(row);
                result.state = row.getInteger("stanSubs");
            }
        } catch (Throwable e) {
            throw sneakyThrow(new Exception(e.getMessage(), e));
        } finally {
            if (canClose) {
                conn.close();
            }
        }
        return result;
    }

    public Object clone(){
        Subscription copy = new Subscription();
        super.copyFieldsTo(copy.fields);
        return copy;
    }

    // przekazuje wyjatek dalej bez deklarowania go w sygnaturze
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
