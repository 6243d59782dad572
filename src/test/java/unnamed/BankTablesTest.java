/*
 * Runs save-and-lookup round trips against a test database for banks, bank accounts, contractor
 * bank accounts and ledger accounts. A one-time schema probe runs first and fills the static flags
 * these classes keep about tables and optional columns. Each test opens its own TestDb, inserts
 * rows through save, reads them back through the static find methods and counts rows directly with
 * CatalogTablesTest.count. Rows saved without a central id are local, and the deactivateUnlinked
 * calls must switch those off while linked rows stay active.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BankTablesTest {

    /**
     * Runs once, before any test, so the schema flags are set before the first save or lookup.
     */
    @BeforeAll
    static void probeSchema() throws Exception {
        try (TestDb db = TestDb.open()) {
            Bank.checkSchema(db.con, false);
            BankAccount.loadColumnFlags(db.con, false);
            BankAccountContractor.checkTableExists(db.con, false);
            LedgerAccount.checkTableExists(db.con, false);
        }
    }

    @Test
    void bankInsertedFoundUpdatedAndUnlinkedDeactivated() throws Exception {
        try (TestDb db = TestDb.open()) {
            Bank bank = new Bank();
            bank.setValue("Nazwa", "Bank 9101");
            bank.setValue("Adres", "Rynek 1");
            bank.setValue("Aktywny", 1);
            // Central id 9101 is the key findBankIdByCentrId matches on; the same row must also be
            // found by its name and address.
            bank.setCentrBankId(9101);
            // The first save with true gives the object its id, and the second save with true
            // below keeps that id and changes only the name, so it updates the row it already has.
            bank.save(true, db.con, false);
            Integer id = bank.getBankId();
            assertNotNull(id);
            assertEquals(id, Bank.findBankIdByCentrId(db.con, 9101, false));
            assertEquals(id, Bank.findBankIdByNameAndAddress(db.con, "Bank 9101", "Rynek 1", false));

            bank.setValue("Nazwa", "Bank 9101 SA");
            bank.save(true, db.con, false);
            assertEquals(id, bank.getBankId());
            assertEquals("Bank 9101 SA", Bank.findById(db.con, id, false).getName());

            // A bank saved without a central id is local; deactivateUnlinked must turn it off and
            // leave the linked bank 9101 active.
            Bank local = new Bank();
            local.setValue("Aktywny", 1);
            local.save(false, db.con, false);
            Bank.deactivateUnlinked(db.con, false);
            assertEquals(0, CatalogTablesTest.count(db, "bank where aktywny = 1 and centrbankid is null"));
            assertEquals(1, CatalogTablesTest.count(db, "bank where aktywny = 1 and bankid = " + id));
        }
    }

    /**
     * A closed handle must surface as DataException and not as a missing id, so a lost connection
     * is not mistaken for an unknown bank.
     */
    @Test
    void bankLookupByNameFailsLoudlyOnAClosedHandle() throws Exception {
        try (TestDb db = TestDb.open()) {
            DatabaseConnection closed = db.handle();
            closed.close();
            assertThrows(DataException.class, () -> Bank.findBankIdByNameAndAddress(closed, "Bank 9101", "Rynek 1", false));
        }
    }

    @Test
    void bankAccountInsertedFoundAndUpdatedByItsOwnKey() throws Exception {
        try (TestDb db = TestDb.open()) {
            BankAccount acc = new BankAccount();
            acc.setValue("Numer", "PL9201");
            acc.setValue("Aktywne", 1);
            // Central account 9201 and KBIdOplat 4 are set once; the update below sets neither
            // again, and 4 must still be read back afterwards.
            acc.setCentrKBId(9201);
            acc.setKBIdOplat(4);
            acc.save(true, db.con, false);
            Integer id = acc.getKBId();
            assertNotNull(id);
            assertEquals(id, BankAccount.findIdByCentralAccount(db.con, 9201, false));
            assertEquals(id, BankAccount.findIdByNumber(db.con, "PL9201", false));

            // the row is found by KBId even without a bank
            acc.setBankId(null);
            acc.setMagId(3);
            acc.save(true, db.con, false);
            // Exactly one row with this number after the second save shows that it updated the
            // existing row and did not insert a second one.
            assertEquals(1, CatalogTablesTest.count(db, "kontobankowe where numer = 'PL9201'"));
            BankAccount read = BankAccount.findById(db.con, id, false);
            assertEquals(Integer.valueOf(3), read.getMagId());
            assertEquals(Integer.valueOf(4), read.getKBIdOplat());

            // A local account with no central id must be deactivated, while the account linked to
            // 9201 stays active.
            BankAccount local = new BankAccount();
            local.setValue("Aktywne", 1);
            local.save(false, db.con, false);
            BankAccount.deactivateUnlinked(db.con, false);
            assertEquals(0, CatalogTablesTest.count(db, "kontobankowe where aktywne = 1 and centrkbid is null"));
            assertEquals(1, CatalogTablesTest.count(db, "kontobankowe where aktywne = 1 and kbid = " + id));
        }
    }

    @Test
    void contractorAccountsSavedFoundAndOnlyOneDefault() throws Exception {
        try (TestDb db = TestDb.open()) {
            Integer[] ids = new Integer[3];
            // Three accounts are all flagged default: i = 0 and 1 belong to contractor 9301, and i
            // = 2 belongs to 9302. Their numbers run PL9300 to PL9302 and their central ids 9310
            // to 9312.
            for (int i = 0; i < 3; i++) {
                BankAccountContractor acc = new BankAccountContractor();
                acc.setKontrId(i < 2 ? 9301 : 9302);
                acc.setValue("Numer", "PL930" + i);
                acc.setValue("Domyslne", 1);
                acc.setCentrKBKId(9310 + i);
                acc.save(true, db.con, false);
                ids[i] = acc.getKBKId();
            }
            // Central id 9311 was given at i = 1, so ids[1] is expected; number PL9302 was given
            // at i = 2.
            assertEquals(ids[1], BankAccountContractor.findIdByCentralAccountContr(db.con, 9311, false));
            assertEquals(ids[2], BankAccountContractor.findIdByNumber(db.con, "PL9302", false));

            // Clearing defaults for contractor 9301 except ids[1] must drop only ids[0]; the other
            // contractor's ids[2] keeps its flag.
            BankAccountContractor.clearDefaultExcept(db.con, 9301, ids[1], false);
            assertEquals(2, CatalogTablesTest.count(db, "kontobankowekontr where domyslne = 1 and kbkid in (" + ids[1] + "," + ids[2] + ")"));
            assertEquals(0, CatalogTablesTest.count(db, "kontobankowekontr where domyslne = 1 and kbkid = " + ids[0]));
        }
    }

    @Test
    void ledgerAccountStampsBalanceChangeOnlyWhenBalanceDiffers() throws Exception {
        try (TestDb db = TestDb.open()) {
            LedgerAccount acc = new LedgerAccount();
            acc.setKontrId(9401);
            acc.setActive(1);
            acc.setName("Punkty");
            acc.setStan(DecimalUtils.parse("10"));
            acc.setCentrKontoId(9411);
            acc.save(true, db.con, false);
            Integer id = acc.getKontoId();
            assertNotNull(id);
            assertEquals(id, LedgerAccount.findIdByCentralAccount(db.con, 9411, false));

            // 10.00 is the same amount as the stored 10 written with more decimals, so no balance
            // change may be stamped; 15 differs and must set zmianastanu with stan 15.
            acc.setStan(DecimalUtils.parse("10.00"));
            acc.save(true, db.con, false);
            assertEquals(0, CatalogTablesTest.count(db, "kontoloj where zmianastanu is not null and kontoid = " + id));
            acc.setStan(DecimalUtils.parse("15"));
            acc.save(true, db.con, false);
            assertEquals(1, CatalogTablesTest.count(db, "kontoloj where zmianastanu is not null and stan = 15 and kontoid = " + id));

            // An inactive account for the same contractor, used to check the card and list lookups
            // that filter on the active flag.
            LedgerAccount closed = new LedgerAccount();
            closed.setKontrId(9401);
            closed.setActive(0);
            closed.setStan(DecimalUtils.ZERO);
            closed.save(false, db.con, false);
            // Card codes are inserted with plain SQL, each paired with an account id.
            db.exec("insert into kartaloj values (" + id + ", 'K9401'), (" + closed.getKontoId() + ", 'K9402')");
            // K9401 with its contractor finds the active account. K9402, the inactive account's
            // card, gives null with the flag true. K9401 under an unknown contractor 9999 gives
            // null.
            assertEquals(id, LedgerAccount.findByCard(db.con, "K9401", 9401, true, false).getKontoId());
            assertNull(LedgerAccount.findByCard(db.con, "K9402", null, true, false));
            assertNull(LedgerAccount.findByCard(db.con, "K9401", 9999, false, false));
            assertEquals("Punkty", LedgerAccount.findById(db.con, id, false).getName());
            // With false both of contractor 9401's accounts come back; with true only the active
            // one, whose id is checked.
            assertEquals(2, LedgerAccount.findAllByContractor(db.con, 9401, false, false).size());
            ArrayList active = LedgerAccount.findAllByContractor(db.con, 9401, true, false);
            assertEquals(id, ((LedgerAccount) active.get(0)).getKontoId());
            assertEquals(1, active.size());
        }
    }

    /**
     * Sets a private static boolean to false by reflection; the target is null because the field
     * is static.
     */
    private static void clearFlag(Class<?> c, String name) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.setBoolean(null, false);
    }

    @Test
    void schemaProbesThatCloseTheirHandleStillReadOptionalColumns() throws Exception {
        try (TestDb db = TestDb.open()) {
            // Both optional-column flags are cleared first, so only the probes below can set them
            // again. Each probe gets its own handle and the argument true, and the asserts show
            // the flags set again with KBIdOplat readable.
            clearFlag(Bank.class, "hasCentrBankId");
            clearFlag(BankAccount.class, "hasKBIdOplatColumn");
            Bank.checkSchema(db.handle(), true);
            BankAccount.loadColumnFlags(db.handle(), true);
            assertTrue(Bank.isTableExists());
            assertTrue(Bank.hasCentrBankIdColumn());
            BankAccount acc = new BankAccount();
            acc.setKBIdOplat(7);
            assertEquals(Integer.valueOf(7), acc.getKBIdOplat());
        }
    }
}
