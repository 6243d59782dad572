/*
 * Tests the entities that link a document to a cash register, a contractor and extra items, plus
 * the table-existence flags for bank accounts and exchange rates. probeSchema sets static schema
 * flags once before any test runs. Each test opens its own TestDb. Reads go through the row
 * helper, which returns null when no row matches. Passing true as the last argument makes a method
 * close the handle it was given.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DocumentLinksTest {

    /**
     * The flags are static, so isTableExists in the tests depends on these probes having run
     * first.
     */
    @BeforeAll
    static void probeSchema() throws Exception {
        try (TestDb db = TestDb.open()) {
            DocumentExtraItem.checkSchema(db.con, false);
            DocumentBankAccount.checkTableExists(db.con, false);
            DocumentExchangeRate.checkTableExists(db.con, false);
        }
    }

    private static DataRow row(TestDb db, String sql) throws Exception {
        return SqlDbNamedFactory.readStructOrNullNamed(db.con, sql, SqlDbNamedFactory.newNamedParams(), null, false);
    }

    @Test
    void cashRegisterAndContractorLinksUpsertByDocument() throws Exception {
        try (TestDb db = TestDb.open()) {
            assertTrue(DocumentBankAccount.isTableExists());
            assertTrue(DocumentExchangeRate.isTableExists());
            DocumentCashRegister kasa = new DocumentCashRegister();
            kasa.setDokId(9501);
            kasa.setKasaId(2);
            // The second save(true) for the same DokId rewrites the existing row instead of adding
            // one, so the read returns 3.
            kasa.save(true, db.con, false);
            kasa.setKasaId(3);
            kasa.save(true, db.con, false);
            assertEquals(Integer.valueOf(3), row(db, "select kasaid from dokkasa where dokid = 9501").getInteger("KasaId"));

            DocumentContractor kontr = new DocumentContractor();
            kontr.setDokId(9501);
            kontr.setKontrId(40);
            // save(false) inserts the row; the later save(true) with the same DokId changes it to
            // contractor 41.
            kontr.save(false, db.con, false);
            kontr.setKontrId(41);
            kontr.save(true, db.con, false);
            assertEquals(41, new DocumentContractor(row(db, "select * from dokkontr where dokid = 9501")).getKontrId());
            // After deleteByDocId the row is gone and the read returns null.
            DocumentContractor.deleteByDocId(db.con, 9501, false);
            assertNull(row(db, "select * from dokkontr where dokid = 9501"));
        }
    }

    private static DocumentExtraItem item(int dokId, int znaczenie, int kontrId) {
        DocumentExtraItem item = new DocumentExtraItem();
        item.setDokId(dokId);
        item.setZnaczenie(znaczenie);
        item.setKontrId(kontrId);
        return item;
    }

    @Test
    void extraItemsSavedReadByDocumentAndMeaningRangeAndDeleted() throws Exception {
        try (TestDb db = TestDb.open()) {
            // Inserts items with Znaczenie 1, 2 and 3 and contractors 51, 52 and 53.
            for (int z = 1; z <= 3; z++) {
                item(9601, z, 50 + z).save(false, db.con, false);
            }
            DocumentExtraItem paid = item(9601, 2, 60);
            paid.setValue("Kwota", DecimalUtils.parse("12.50"));
            // save(true) with DokId 9601 and Znaczenie 2 replaces the existing row, so the
            // document still has 3 items and the Znaczenie 2 row now has contractor 60 and amount
            // 12.50.
            paid.save(true, db.con, false);

            ArrayList all = DocumentExtraItem.findByDocId(db.con, 9601, false);
            assertEquals(3, all.size());
            // The range includes both ends, so 2..3 yields two items; their order is not assumed,
            // hence the check below.
            ArrayList range = DocumentExtraItem.findByDocAndRange(db.con, 9601, 2, 3, false);
            assertEquals(2, range.size());
            DocumentExtraItem second = (DocumentExtraItem) range.get(0);
            if (second.getZnaczenie() != 2) {
                second = (DocumentExtraItem) range.get(1);
            }
            assertEquals(60, second.getKontrId());
            // compareTo is used so 12.50 and 12.5 compare equal whatever their scale.
            assertEquals(0, second.getDecimalValue("Kwota").compareTo(DecimalUtils.parse("12.5")));

            // Deleting Znaczenie 1 leaves 2 items.
            DocumentExtraItem.deleteByDocAndMeaning(db.con, 9601, 1, false);
            assertEquals(2, DocumentExtraItem.findByDocId(db.con, 9601, false).size());
        }
    }

    @Test
    void extraItemNeedsDocumentAndContractor() throws Exception {
        try (TestDb db = TestDb.open()) {
            // A DokId of 0 or a KontrId of 0 makes save throw DataException.
            assertThrows(DataException.class, () -> item(0, 1, 5).save(false, db.con, false));
            assertThrows(DataException.class, () -> item(9701, 1, 0).save(false, db.con, false));
        }
    }

    @Test
    void extraItemReadsReleaseTheirHandleOnSuccess() throws Exception {
        try (TestDb db = TestDb.open()) {
            // Each call gets a separate handle; with true the method closes it after a successful
            // read or delete, so createStatement then throws ClosedConnectionException.
            DatabaseConnection first = db.handle();
            DocumentExtraItem.findByDocId(first, 9801, true);
            assertThrows(ClosedConnectionException.class, first::createStatement);
            DatabaseConnection second = db.handle();
            DocumentExtraItem.findByDocAndRange(second, 9801, 1, 2, true);
            assertThrows(ClosedConnectionException.class, second::createStatement);
            DatabaseConnection third = db.handle();
            DocumentExtraItem.deleteByDocAndMeaning(third, 9801, 1, true);
            assertThrows(ClosedConnectionException.class, third::createStatement);
        }
    }
}
