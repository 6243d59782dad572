/*
 * Maps one row of the Kasy table to named fields, where five optional columns are included only if
 * a static flag says the connected schema has them. loadFlags must run before any instance is
 * built, because loadFields reads the flags while defining fields. The flags are static, shared by
 * all instances, and only ever change from false to true.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

public class CashRegister extends DbEntity implements Cloneable {
    private static boolean hasArchiveOst = false;
    private static boolean hasCommOst = false;
    private static boolean hasAppType = false;
    private static boolean hasVersion = false;
    private static boolean hasDealerNip = false;

    private String[] keyFields = new String[]{"KasaId"};
    private String tableName = "Kasy";

    /**
     * Matches against lower-case column names. Unlike the sibling loaders it lets DbException
     * propagate, yet the finally block still closes the connection when canClose is true.
     */
    public static void loadFlags(DatabaseConnection conn, boolean canClose) throws DbException {
        try {
            HashSet<String> columns = SqlDbNamedFactory.getColumnNames(conn, "Kasy", false);
            if (columns.contains("ostarchiwum")) {
                hasArchiveOst = true;
            }
            if (columns.contains("ostkomunikacja")) {
                hasCommOst = true;
            }
            if (columns.contains("typaplikacji")) {
                hasAppType = true;
            }
            if (columns.contains("nrwersji")) {
                hasVersion = true;
            }
            if (columns.contains("nipdealera")) {
                hasDealerNip = true;
            }
        } finally {
            if (canClose) {
                conn.close();
            }
        }

    }

    public CashRegister() {
        loadFields(new EmptyDataRow());
    }

    private void loadFields(DataRow row) {
        fields = new HashMap();
        addIntField("KasaId", row);
        addStringField("NrUrzadzenia", row);
        addIntField("DbId", row);
        addDateField("Zarejestrowana", row, true);
        addStringField("IdUrzadzenia", row);
        addStringField("NumerUnikatowyEcr", row);
        addIntField("DbKasaId", row);
        addIntField("Status", row);
        if (hasArchiveOst) addDateField("OstArchiwum", row);
        if (hasCommOst) addDateField("OstKomunikacja", row);
        if (hasAppType) addStringField("TypAplikacji", row);
        if (hasVersion) addStringField("NrWersji", row);
        if (hasDealerNip) addStringField("NipDealera", row);
        afterFieldsDefined();
    }

    /**
     * The copy gets its field set from the flags at clone time, then receives this object's
     * values.
     */
    public Object clone(){
        CashRegister copy = new CashRegister();
        super.copyFieldsTo(copy.fields);
        return copy;
    }
}
