package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ConsentTablesTest {

    private static DataRow row(TestDb db, String sql) throws Exception {
        return SqlDbNamedFactory.readStructOrNullNamed(db.con, sql, SqlDbNamedFactory.newNamedParams(), null, false);
    }

    @Test
    void consentsEventsAndNotesSaveAndReadBack() throws Exception {
        try (TestDb db = TestDb.open()) {
            Consent consent = new Consent();
            consent.setCentrZgId(9301);
            consent.setAktywna(1);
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
            assertNotNull(er.getDate("zmiana"));

            ContractorNote note = new ContractorNote();
            note.setKontrId(81);
            note.setMeaning(3);
            note.setText("a");
            note.save(true, db.con, false);
            note.setText("b");
            note.save(true, db.con, false);
            assertEquals("b", ContractorNote.findByKey(db.con, 81, 3, false).getText());
            ContractorNote.deleteByKey(db.con, 81, 3, false);
            assertNull(ContractorNote.findByKey(db.con, 81, 3, false));
        }
    }
}
