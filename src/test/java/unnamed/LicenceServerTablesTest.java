/*
 * Tests the licence-server entities against rows inserted within one transaction. The loadFlags
 * and checkPclsid calls probe optional columns first. Subscription.findActiveByDbId picks a
 * database's subscription and reports a state number, and SubscriptionOption lists its options.
 * DatabaseInfo loads by serial number or id, and DbEngine by id. ServerConfig exposes Url2 once
 * its flags are loaded.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class LicenceServerTablesTest {

    /**
     * Each value tuple appended to this prefix adds one subscription.
     */
    private static final String SUBS = "insert into subskrypcje (subsid, dbid, datakonc, typ, status, usluga) values ";

    @Test
    void subscriptionStatusOfPaidExpiredAndOverdue() throws Exception {
        try (TestDb db = TestDb.open()) {
            Subscription.loadFlags(db.con, false);
            // Five databases: 501 valid for 30 days, 502 expired yesterday, 503 with typ 0 and
            // usluga 2, 504 with status 0, and 505 with usluga 1.
            db.exec(SUBS + "(9401, 501, localtimestamp + interval '30 days', 1, 1, 0), "
                    + "(9402, 502, localtimestamp - interval '1 day', 1, 1, 0), "
                    + "(9403, 503, localtimestamp + interval '30 days', 0, 1, 2), "
                    + "(9404, 504, localtimestamp + interval '30 days', 1, 0, 0), "
                    + "(9405, 505, localtimestamp + interval '30 days', 1, 1, 1)");
            // Gives subscription 9403 an order whose payment date passed yesterday; its database
            // reports state 2.
            db.exec("insert into zamowienia (zamid, subsid, status, terminplatnosci) values (1, 9403, 1, localtimestamp - interval '1 day')");
            db.exec("insert into subsopcjedod values (1, 9401, 7, 1, 0), (2, 9401, 8, 0, 1)");

            SubscriptionStatus paid = Subscription.findActiveByDbId(db.con, 501, false);
            assertEquals(1, paid.state);
            assertEquals(Integer.valueOf(9401), paid.subscription.getSubsId());
            assertEquals(Integer.valueOf(0), paid.subscription.getInteger("Usluga"));
            // The expired subscription is still returned, with state 4.
            assertEquals(4, Subscription.findActiveByDbId(db.con, 502, false).state);
            assertEquals(2, Subscription.findActiveByDbId(db.con, 503, false).state);
            // Rows with status 0 or with usluga 1 give null.
            assertNull(Subscription.findActiveByDbId(db.con, 504, false));
            assertNull(Subscription.findActiveByDbId(db.con, 505, false));

            // Both option rows of 9401 come back, whatever their last two values.
            ArrayList options = SubscriptionOption.findBySubscriptionId(db.con, 9401, false);
            assertEquals(2, options.size());
        }
    }

    @Test
    void databaseEngineAndServerRowsLoad() throws Exception {
        try (TestDb db = TestDb.open()) {
            DatabaseInfo.checkPclsid(db.con, false);
            ServerConfig.loadFlags(db.con, false);
            db.exec("insert into rdbms values (9501, 'pg', 'jdbc:postgresql://127.0.0.1/x', 2)");
            db.exec("insert into bazydanych (dbid, nrseryjny, rdbmsid, aktywny, pclsid) values "
                    + "(9601, 'SN-1', 9501, 0, 11), (9602, 'SN-1', 9501, 1, 12)");

            // Two databases share SN-1; the one returned is 9602, the row with aktywny 1.
            DatabaseInfo info = DatabaseInfo.findBySerialNumber(db.con, "SN-1", false);
            assertEquals(Integer.valueOf(9602), info.getDbId());
            assertEquals(Integer.valueOf(12), info.getInteger("PclsId"));
            assertEquals("SN-1", DatabaseInfo.findByDbId(db.con, 9601, false).getSerialNumber());
            // An id with no row gives null rather than an exception.
            assertNull(DatabaseInfo.findByDbId(db.con, 9600, false));

            DbEngine engine = DbEngine.findById(db.con, info.getRdbmsId(), false);
            assertEquals("jdbc:postgresql://127.0.0.1/x", engine.getUrl());
            assertEquals(Integer.valueOf(2), engine.getType());
            assertNull(DbEngine.findById(db.con, 9500, false));
            assertTrue(new ServerConfig().toDataRow(false).hasColumn("Url2"));
        }
    }
}
