/*
 * Maps a row of the SubsOpcjeDod table and loads every option row belonging to one subscription.
 * findBySubscriptionId returns an empty list when none match, wraps any failure in an undeclared
 * checked Exception, and closes the connection when canClose is true.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class SubscriptionOption extends DbEntity implements Cloneable {
    private String[] keyFields = new String[]{"SubsOpcjaDodId"};
    private String tableName = "SubsOpcjeDod";

    public SubscriptionOption(){
        loadFields(new EmptyDataRow());
    }
    public SubscriptionOption(DataRow row) { loadFields(row); }

    public Integer getAddOnOption() { return getInteger("OpcjaDod"); }
    public Integer getStatus() { return getInteger("Status"); }

    private void loadFields(DataRow row) {
        fields = new HashMap();
        addIntField("SubsOpcjaDodId", row);
        addIntField("SubsId", row);
        addIntField("OpcjaDod", row);
        addIntField("Status", row);
        addIntField("Rezygnacja", row);
        afterFieldsDefined();
    }

    public static ArrayList findBySubscriptionId(DatabaseConnection conn, int subscriptionId, boolean canClose) {
        ArrayList entities = new ArrayList();
        try {
            String query = "select * from SubsOpcjeDod where SubsId = :dSubsId";
            ArrayList params = SqlDbNamedFactory.newNamedParams();
            params.add(SqlDbNamedFactory.namedParam("dSubsId", subscriptionId));
            // Each row from the iterator becomes one SubscriptionOption, in the order the query
            // returns them, since it has no order by clause.
            RecordIterator itr = SqlDbNamedFactory.readIteratorNamed(conn, query, params, (RowConverter) null, false);
            while (itr.hasNext()) {
                entities.add(new SubscriptionOption(itr.next()));
            }
            itr.close();
        } catch (Throwable e) {
            throw sneakyThrow(new Exception(e.getMessage(), e));
        } finally {
            if (canClose) {
                conn.close();
            }
        }
        return entities;
    }

    /**
     * The copy starts from an empty row and then receives this object's field values.
     */
    public Object clone(){
        SubscriptionOption copy = new SubscriptionOption();
        super.copyFieldsTo(copy.fields);
        return copy;
    }

    // przekazuje wyjatek dalej bez deklarowania go w sygnaturze
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns normally. Callers get T inferred as RuntimeException, so the cast lets a
        // checked exception leave without a throws clause.
        throw (T) thrown;
    }
}
