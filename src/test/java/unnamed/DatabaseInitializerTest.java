/*
 * Checks that DatabaseInitializer.initTables sets the optional-column flags from whatever tables
 * the connection resolves. Both passes run inside one TestDb transaction. The first pass points
 * the search path at a bare schema, and every optional column must then be missing from the entity
 * rows. The second pass restores the default path and runs initTables again, so the columns
 * appear, the other loaders report loaded, and a Consent round-trips its DaneOs value.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

// the only test that runs initTables or the loaders of ShopUser, ShopAgreement, ShopControlEvent and Consent: their
// flags are static and only ever switched on, so the schema without the optional columns comes first
class DatabaseInitializerTest {
    /**
     * ShopUser columns that must be absent after the bare pass and present after the full one;
     * NrSzuflady is not listed because the bare table already has it.
     */
    private static final String[] USER_OPTIONAL = { "ProfilId", "Opiekun", "Jezyk", "IdentPrepaid", "HasloPrepaid", "UzId",
            "Zmiana", "OstZmianaHasla", "Haslo", "RolaKasjera" };

    @Test
    void optionalColumnsStayOffWithoutThemAndAreOnWithTheFullSchema() throws Exception {
        try (TestDb db = TestDb.open()) {
            // a schema with only the base columns, seen first on this transaction's search path
            db.exec("create schema i6_bare");
            db.exec("create table i6_bare.sklepuzytkownik (sklepid int not null, sklepuzid int not null, identyfikator "
                    + "varchar(40), nazwisko varchar(255), aktywny int, nrkasjera int, rola int, kodkasjera varchar(40), nrszuflady int)");
            db.exec("create table i6_bare.sklepzgoda (sklepid int, sklepzgid int, zgid int, nazwa varchar(255), aktywna int, "
                    + "wersja varchar(40), zastosowania varchar(1000), komentarz varchar(1000), centrzgid int)");
            db.exec("create table i6_bare.sklepzdarzos (sklepid int, sklepkontrid int, kiedy varchar(30), akcja int, "
                    + "skleptyposid int, sklepzgid int, nowystatus int, wersja varchar(40))");
            db.exec("create table i6_bare.zgoda (zgid serial primary key, nazwa varchar(255), aktywna int, zmiana timestamp, "
                    + "wersja varchar(40), zastosowania varchar(1000), komentarz varchar(1000), centrzgid int)");
            // set local lasts only until the transaction ends; putting i6_bare first makes
            // unqualified table names resolve to the bare tables, while public stays reachable for
            // any other name.
            db.exec("set local search_path = i6_bare, public");
            DatabaseInitializer.initTables(db.con);
            DataRow user = new ShopUser().toDataRow(false);
            assertTrue(user.hasColumn("NrSzuflady"));
            for (String optional : USER_OPTIONAL) {
                assertFalse(user.hasColumn(optional), optional);
            }
            assertFalse(new ShopAgreement().toDataRow(false).hasColumn("DaneOs"));
            assertFalse(new ShopControlEvent().toDataRow(false).hasColumn("DodPar"));
            Consent consent = new Consent();
            // The row goes into i6_bare.zgoda, and the lookup below reads it back by the id the
            // entity holds after save.
            consent.save(false, db.con, false);
            assertFalse(Consent.findByZgId(db.con, consent.getZgId(), false).toDataRow(false).hasColumn("DaneOs"));

            // With the default path the full tables are resolved again, and a second initTables
            // turns the flags on.
            db.exec("set local search_path to default");
            DatabaseInitializer.initTables(db.con);
            user = new ShopUser().toDataRow(false);
            for (String optional : USER_OPTIONAL) {
                assertTrue(user.hasColumn(optional), optional);
            }
            assertTrue(new ShopAgreement().toDataRow(false).hasColumn("DaneOs"));
            assertTrue(new ShopControlEvent().toDataRow(false).hasColumn("DodPar"));
            // The full pass also leaves ShopResource, Subsystem and RuleGoods loaded.
            assertTrue(ShopResource.isLoaded() && Subsystem.isLoaded() && RuleGoods.isLoaded());

            consent = new Consent();
            assertTrue(consent.toDataRow(false).hasColumn("DaneOs"));
            // DaneOs can only be set and saved once the flag is on; findByZgId then returns the
            // stored text unchanged.
            consent.setValue("DaneOs", "imie;nazwisko");
            consent.save(false, db.con, false);
            assertEquals("imie;nazwisko", Consent.findByZgId(db.con, consent.getZgId(), false).getStringValue("DaneOs"));
        }
    }
}
