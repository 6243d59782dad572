/*
 * Runs save and lookup round trips on the shop-side tables inside one TestDb transaction per test,
 * and TestDb.close rolls that transaction back. Most objects are saved twice with one value
 * changed, and the table is then read back directly to show that the second save updated the same
 * row rather than adding another. Lookups for absent keys must give null, and deletes must leave
 * nothing behind.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

class ShopTablesTest {

    /**
     * Reads one row with plain SQL and an empty named-parameter list, bypassing the classes under
     * test so their stored values are checked directly.
     */
    static DataRow row(TestDb db, String sql) throws Exception {
        return SqlDbNamedFactory.readStructOrNullNamed(db.con, sql, SqlDbNamedFactory.newNamedParams(), null, false);
    }

    @Test
    void shopTablesSaveUpsertAndFind() throws Exception {
        try (TestDb db = TestDb.open()) {
            // Fixture row written with plain SQL: find(3, 501) must map its last two columns to
            // the previous shop id and document id, while key 502 has no row.
            db.exec("insert into sklepzaleznosc values (3, 501, 2, 400)");
            ShopDependency dep = ShopDependency.find(3, 501, db.con, false);
            assertEquals(Integer.valueOf(2), dep.getPrevShopId());
            assertEquals(Integer.valueOf(400), dep.getPrevShopDocId());
            assertNull(ShopDependency.find(3, 502, db.con, false));

            ShopProductDetail detail = new ShopProductDetail();
            detail.setTowId(61);
            detail.setValue("PMId", 4);
            detail.setValue("TypDanych", 1);
            detail.setValue("Tekst", "a");
            detail.save(true, db.con, false);
            detail.setValue("Tekst", "b");
            detail.save(true, db.con, false);
            // string_agg joins tekst over every row for towid 61, so "b" alone proves the second
            // save replaced the first; a duplicate row would read "a,b".
            assertEquals("b", row(db, "select string_agg(tekst, ',') as t from szczegprtmag where towid = 61").getString("t"));

            ShopProductStock stock = new ShopProductStock();
            stock.setTowId(61);
            stock.setValue("PMId", 4);
            stock.setValue("Dzien", DateUtil.of(new java.util.Date(1700000000000L)));
            stock.setValue("StanPrt", DecimalUtils.parse("2"));
            stock.save(true, db.con, false);
            stock.setValue("StanPrt", DecimalUtils.parse("7.5"));
            stock.save(true, db.con, false);
            // Same one-row check for stock; the stored 7.5 reads back as 7.5000, so the column
            // keeps four decimal places.
            assertEquals("7.5000", row(db, "select string_agg(cast(stanprt as varchar), ',') as t from stanprtmag where towid = 61")
                    .getString("t"));

            ShopAgreementStatus status = new ShopAgreementStatus();
            status.setKontrId(71);
            status.setZgId(2);
            status.setStatus(1);
            status.setKiedy("2024-05-01 10:00:00");
            status.save(true, db.con, false);
            // zmiana was never set by the test, so save must fill it.
            assertNotNull(row(db, "select zmiana from stanzgody where kontrid = 71").getDate("zmiana"));
            status.setStatus(0);
            status.save(true, db.con, false);
            List list = ShopAgreementStatus.findByKontrId(db.con, 71);
            assertEquals(1, list.size());
            assertEquals(Integer.valueOf(0), ((ShopAgreementStatus) list.get(0)).getStatus());
            // Against the one stored row for contractor 71 and agreement 2, an earlier time that
            // day counts as not unique and the following day as unique.
            assertFalse(ShopAgreementStatus.isUnique(db.con, 71, 2, "2024-05-01 09:00:00", false));
            assertTrue(ShopAgreementStatus.isUnique(db.con, 71, 2, "2024-05-02 00:00:00", false));

            Subsystem sub = new Subsystem();
            sub.setValue("KodSubsys", "S-1");
            sub.setTowId(61);
            sub.setValue("IleWZgrzewce", DecimalUtils.parse("6"));
            sub.save(true, db.con, false);
            sub.setValue("KodZgrzewki", "Z");
            sub.save(true, db.con, false);
            // The map is keyed by KodSubsys, so the saved subsystem is fetched back by "S-1" and
            // must show the value added by the second save.
            HashMap byCode = Subsystem.findByTowId(db.con, 61, false);
            Subsystem back = (Subsystem) byCode.get("S-1");
            assertEquals("Z", back.getStringValue("KodZgrzewki"));
            assertNotNull(back.getDateValue("Zmiana"));
            Subsystem.deleteByCode(db.con, "S-1", false);
            assertTrue(Subsystem.findByTowId(db.con, 61, false).isEmpty());
        }
    }

    @Test
    void consentsEventsAndNotesSaveAndReadBack() throws Exception {
        try (TestDb db = TestDb.open()) {
            Consent consent = new Consent();
            consent.setCentrZgId(9301);
            consent.setAktywna(1);
            // The first save assigns ZgId, which must then be found again through CentrZgId 9301;
            // 9302 has no row and gives null.
            consent.save(true, db.con, false);
            Integer zgId = consent.getZgId();
            assertNotNull(zgId);
            assertEquals(zgId, Consent.findZgIdByCentrZgId(db.con, 9301, false));
            consent.setAktywna(0);
            consent.save(true, db.con, false);
            Consent back = Consent.findByZgId(db.con, zgId, false);
            assertEquals(Integer.valueOf(0), back.getInteger("Aktywna"));
            assertNull(Consent.findZgIdByCentrZgId(db.con, 9302, false));

            CentrStanZgody central = new CentrStanZgody();
            central.setKontrId(81);
            central.setZgId(zgId);
            central.setValue("Status", 1);
            central.save(true, db.con, false);
            central.setValue("Wersja", "v2");
            central.save(true, db.con, false);
            // Built from the raw row, so Wersja from the second save and Status from the first
            // appearing together show that one row was updated.
            CentrStanZgody cb = new CentrStanZgody(row(db, "select * from centrstanzgody where kontrid = 81"));
            assertEquals("v2", cb.getWersja());
            assertEquals(Integer.valueOf(1), cb.getStatus());

            PersonEvent event = new PersonEvent();
            event.setKontrId(81);
            event.setKiedy("2024-05-01 10:00:00");
            event.setZgId(zgId);
            event.setNowyStatus(1);
            event.setValue("DodPar", "x=1");
            event.save(true, db.con, false);
            DataRow er = row(db, "select * from zdarzos where kontrid = 81");
            assertEquals("x=1", er.getString("dodpar"));
            // zmiana is filled by save even though the event never set it.
            assertNotNull(er.getDate("zmiana"));

            ContractorNote note = new ContractorNote();
            note.setKontrId(81);
            note.setMeaning(3);
            note.setText("a");
            note.save(true, db.con, false);
            note.setText("b");
            note.save(true, db.con, false);
            // Notes are keyed by contractor and meaning: the second save replaces the text, and
            // after deleteByKey the same lookup gives null.
            assertEquals("b", ContractorNote.findByKey(db.con, 81, 3, false).getText());
            ContractorNote.deleteByKey(db.con, 81, 3, false);
            assertNull(ContractorNote.findByKey(db.con, 81, 3, false));
        }
    }

    @Test
    void shopParameterNamesLookUp() {
        // The constant's name resolves through valueOf to the very same constant.
        assertSame(ShopParameter.pcmparRachunekMarzy, ShopParameter.valueOf("pcmparRachunekMarzy"));
    }
}
