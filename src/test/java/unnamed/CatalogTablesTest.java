/*
 * Exercises Article, Assortment and DefinicjaKodu against a test database: inserting, finding by
 * central id or name, updating, and deactivating local rows. A one-time probe first sets the
 * schema flags these classes keep. The static count helper, also used by BankTablesTest, reads a
 * single count(*) over a table and condition given as text.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CatalogTablesTest {

    @BeforeAll
    static void probeSchema() throws Exception {
        try (TestDb db = TestDb.open()) {
            Article.detectGlownyTowColumn(db.con, false);
            Assortment.detectOptionalColumns(db.con, false);
            DefinicjaKodu.checkTableExists(db.con, false);
        }
    }

    @Test
    void articleGetsNextFreeIdIsFoundAndUpdated() throws Exception {
        try (TestDb db = TestDb.open()) {
            assertTrue(Article.isGlownyTowEnabled());
            // Seeds artid 900001, so the new article's id must come out above it and not start
            // low.
            db.exec("insert into artykul (artid, artnazwa) values (900001, 'stary')");
            Article a = new Article();
            a.setValue("ArtNazwa", "Mleko 8101");
            a.setCentrArtId(8101);
            a.setGlownyTowId(55);
            a.save(true, db.con, false);
            assertTrue(a.getArtId() > 900001);
            assertEquals(a.getArtId(), Article.findByCentrArtId(db.con, 8101, false));
            assertEquals(a.getArtId(), Article.findByNazwa(db.con, "Mleko 8101", false));

            // The copy carries the same ArtId, so saving it updates the original row's glownytowid
            // to 56 and does not add a second article for 8101.
            Article copy = a.copyRecord();
            copy.setGlownyTowId(56);
            copy.save(true, db.con, false);
            assertEquals(a.getArtId(), copy.getArtId());
            assertEquals(a.getArtId(), Article.findByCentrArtId(db.con, 8101, false));
            assertEquals(1, count(db, "artykul where glownytowid = 56"));
            assertNull(Article.findByNazwa(db.con, "brak", false));
        }
    }

    /**
     * Two saves with false and the same ArtId 900002 collide, and the second must fail as
     * DataException.
     */
    @Test
    void articleSaveErrorComesBackAsDataException() throws Exception {
        try (TestDb db = TestDb.open()) {
            Article a = new Article();
            a.setArtId(900002);
            a.save(false, db.con, false);
            Article dup = new Article();
            dup.setArtId(900002);
            assertThrows(DataException.class, () -> dup.save(false, db.con, false));
        }
    }

    /**
     * Each lookup on a closed handle must throw DataException and not return null, which would
     * read as "not found".
     */
    @Test
    void articleLookupsFailLoudlyOnAClosedHandle() throws Exception {
        try (TestDb db = TestDb.open()) {
            DatabaseConnection closed = db.handle();
            closed.close();
            assertThrows(DataException.class, () -> Article.findByCentrArtId(closed, 8101, false));
            assertThrows(DataException.class, () -> Article.findByNazwa(closed, "Mleko 8101", false));
        }
    }

    /**
     * Callers pass the table followed by its where clause, for example "bank where aktywny = 1";
     * the count is read back from column n.
     */
    static int count(TestDb db, String fromWhere) throws Exception {
        return SqlDbNamedFactory.readStructNamed(db.con, "select count(*) as n from " + fromWhere,
                SqlDbNamedFactory.newNamedParams(), null, "", false).getInteger("n");
    }

    @Test
    void assortmentDefaultSavedFoundAndUpdated() throws Exception {
        try (TestDb db = TestDb.open()) {
            // createDefault returns the id of an assortment named Domyślny with zero margin, found
            // by id and by that name.
            Integer first = Assortment.createDefault(db.con, false);
            assertNotNull(first);
            Assortment def = Assortment.findById(db.con, first, false);
            assertTrue(def.getMarza().isZero());
            assertEquals(first, Assortment.findByNazwa(db.con, "Domyślny", false));

            Assortment as = new Assortment();
            as.setNazwa("Nabiał");
            as.setMarza(DecimalUtils.parse("12.5"));
            as.setCentrAsId(8201);
            as.setParam1(DecimalUtils.parse("3"));
            as.setUkrytyNaPanelach(1);
            as.save(true, db.con, false);
            // The new assortment's id is above the default's, and findFirstAsId returns the
            // default's id or a lower one.
            assertTrue(as.getAsId() > first);
            assertEquals(as.getAsId(), Assortment.findByCentrAsId(db.con, 8201, false));
            assertTrue(Assortment.findFirstAsId(db.con, false) <= first);

            as.setMarza(DecimalUtils.parse("20"));
            as.save(true, db.con, false);
            Assortment read = Assortment.findById(db.con, as.getAsId(), false);
            // compareTo is used so that 20 matches however many decimals the stored value comes
            // back with.
            assertEquals(0, read.getMarza().compareTo(DecimalUtils.parse("20")));
            assertEquals(Integer.valueOf(1), read.getUkrytyNaPanelach());
            assertEquals(0, read.getParam1().compareTo(DecimalUtils.parse("3")));
            // Id -1 matches no row, so findById returns null.
            assertNull(Assortment.findById(db.con, -1, false));
        }
    }

    @Test
    void codeDefinitionsSavedUpdatedAndUnlinkedOnesDeactivated() throws Exception {
        try (TestDb db = TestDb.open()) {
            assertTrue(DefinicjaKodu.isTableExists());
            DefinicjaKodu linked = new DefinicjaKodu();
            linked.setValue("Nazwa", "z centrali");
            linked.setValue("Aktywny", 1);
            linked.setCentrDKId(8301);
            linked.save(true, db.con, false);
            assertNotNull(linked.getDKId());
            assertEquals(linked.getDKId(), DefinicjaKodu.findDKIdByCentrDKId(db.con, 8301, false));

            // Saved first with false, then changed and saved with true: exactly one row with the
            // first save's id and the new name shows the second save updated it.
            DefinicjaKodu local = new DefinicjaKodu();
            local.setValue("Aktywny", 1);
            local.save(false, db.con, false);
            local.setValue("Nazwa", "lokalna");
            local.save(true, db.con, false);
            assertEquals(1, count(db, "definicjakodu where nazwa = 'lokalna' and dkid = " + local.getDKId()));

            // Only the local row, with no central id, must end up inactive.
            DefinicjaKodu.deactivateUnlinked(db.con, false);
            assertEquals(0, count(db, "definicjakodu where aktywny = 1 and centrdkid is null"));
            assertEquals(1, count(db, "definicjakodu where aktywny = 1 and dkid = " + linked.getDKId()));
        }
    }
}
