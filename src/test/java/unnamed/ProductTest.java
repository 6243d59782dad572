/*
 * Tests Product persistence and lookups against the database, along with its text codecs and price
 * markup. loadFlags probes the optional columns once before any test runs. The saved helper
 * inserts an active product named after its code. The database tests cover lookups by id, code,
 * central id, Index1 and CKU, extra codes in koddod, change markers, the search for unused codes,
 * next-code generation with check digits, and batch mode read from konfig.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ProductTest {

    /**
     * The flags are static, so they must be set before any Product row is built.
     */
    @BeforeAll
    static void probeSchema() throws Exception {
        try (TestDb db = TestDb.open()) {
            Product.loadFlags(db.con, false);
        }
    }

    /**
     * save(true) on a new product inserts it and leaves the generated id on the entity.
     */
    private static Product saved(TestDb db, String kod, Integer centrId, String cku) throws Exception {
        Product p = new Product();
        p.setName("Towar " + kod);
        p.setCode(kod);
        p.setActive(1);
        p.setCentralItemId(centrId);
        p.setCku(cku);
        p.save(true, db.con, false);
        return p;
    }

    @Test
    void productCardSavedFoundByIdsAndCodesThenUpdated() throws Exception {
        try (TestDb db = TestDb.open()) {
            Product p = saved(db, "5901234123457", 7101, "CKU71");
            Integer id = p.getId();
            assertNotNull(id);
            p.setIndex1("IDX-71");
            p.setBatchService(3);
            // The extra code is written straight into koddod; findByCodes finds it below.
            db.exec("insert into koddod (towid, kod) values (" + id + ", '2000000000015')");

            // The insert stamped both Zmiana and ZmianaIstotna, and the product type defaults to
            // 0.
            Product loaded = Product.loadById(db.con, id, false, false);
            assertEquals("Towar 5901234123457", loaded.getName());
            assertNotNull(loaded.getDateValue("Zmiana"));
            assertNotNull(loaded.getDateValue("ZmianaIstotna"));
            assertEquals(Integer.valueOf(0), loaded.getProductType());
            assertEquals(id, Product.loadByCode(db.con, "5901234123457", false, false).getId());
            assertEquals(id, Product.findIdByCentralId(db.con, 7101, false));
            assertEquals(id, Product.findIdById(db.con, id, false));
            assertEquals(id, Product.loadCentralIdMap(db.con, false).get(7101));

            // "x" matches nothing, so the main code matches; the result reports which code matched
            // and the central id.
            ProductCode byMain = Product.findByCodes(db.con, new String[] { "x", "5901234123457" }, false);
            assertEquals(id, byMain.getId());
            assertEquals("5901234123457", byMain.code);
            assertEquals(Integer.valueOf(7101), byMain.centralId);
            ProductCode byExtra = Product.findByCodes(db.con, new String[] { "2000000000015" }, false);
            assertEquals(id, byExtra.getId());
            assertEquals("2000000000015", byExtra.code);
            // With the product's own id among the extra arguments, the same code finds nothing.
            assertNull(Product.findByCodes(db.con, new String[] { "2000000000015" }, false, true, id, null));

            // update through save(true): same row, new values, change dates stamped again
            clearStamps(db, id);
            // The product already has an id, so save(true) updates that row and stamps the change
            // dates again.
            p.save(true, db.con, false);
            assertEquals(id, p.getId());
            Product again = new Product(true);
            again.load(id, db.con, false);
            assertEquals("IDX-71", again.getIndex1());
            assertEquals(Integer.valueOf(3), again.getBatchService());
            assertNotNull(again.getDateValue("ZmianaIstotna"));
            assertEquals(id, Product.findIdByIndex1(db.con, "IDX-71", false, false, null));

            clearStamps(db, id);
            // markChangedInDb stamps Zmiana directly in the table, with no entity involved.
            Product.markChangedInDb(db.con, id, false);
            assertNotNull(Product.loadById(db.con, id, true, false).getDateValue("Zmiana"));
            // a product tracking price changes stamps ZmianaTylkoCen instead of ZmianaIstotna
            clearStamps(db, id);
            again.clearValue("ZmianaIstotna");
            again.updateChangeMarkers(db.con, false);
            Product marked = Product.loadById(db.con, id, true, false);
            assertNotNull(marked.getDateValue("ZmianaTylkoCen"));
            assertNull(marked.getDateValue("ZmianaIstotna"));
            // A negative id finds no row, and load throws DataException.
            assertThrows(DataException.class, () -> new Product().load(-5, db.con, false));
        }
    }

    /**
     * Clears all three change columns so that each following step's stamp is visible on its own.
     */
    private static void clearStamps(TestDb db, Integer id) throws Exception {
        db.exec("update towar set zmiana = null, zmianaistotna = null, zmianatylkocen = null where towid = " + id);
    }

    @Test
    void ckuAndIndexLookupsCanSkipCentralProducts() throws Exception {
        try (TestDb db = TestDb.open()) {
            Integer central = saved(db, "7201", 7201, "CKU72").getId();
            Integer local = saved(db, "7202", null, "CKU72").getId();
            Integer localZero = saved(db, "7203", 0, "CKU72").getId();
            // All three share CKU72; with the last flag set, 7201 is left out, while a central id
            // of null or 0 counts as local.
            assertEquals(Arrays.asList(central, local, localZero), sorted(Product.findIdsByCku(db.con, "CKU72", false, false)));
            assertEquals(Arrays.asList(local, localZero), sorted(Product.findIdsByCku(db.con, "CKU72", false, true)));
        }
    }

    /**
     * Sorts in place by natural order, because the query's row order is not fixed.
     */
    private static ArrayList sorted(ArrayList list) {
        list.sort(null);
        return list;
    }

    @Test
    void codesNotInUseSkipMainAndExtraCodesOfActiveProducts() throws Exception {
        try (TestDb db = TestDb.open()) {
            Integer id = saved(db, "7301", null, null).getId();
            db.exec("insert into koddod (towid, kod) values (" + id + ", '7302')");
            Product inactive = saved(db, "7303", null, null);
            inactive.setActive(0);
            inactive.save(true, db.con, false);
            // 7301 is an active product's main code and 7302 its extra code; 7303 belongs to an
            // inactive product and 7304 to none, so only 7303 and 7304 count as free.
            Set free = Product.findCodesNotInUse(db.con, new HashSet<>(Arrays.asList("7301", "7302", "7303", "7304")), false);
            assertEquals(new HashSet<>(Arrays.asList("7303", "7304")), free);
        }
    }

    @Test
    void codesNotInUseReleaseTheirHandleWhenAsked() throws Exception {
        try (TestDb db = TestDb.open()) {
            DatabaseConnection handle = db.handle();
            Product.findCodesNotInUse(handle, new HashSet<>(Arrays.asList("7304")), true);
            // With true the method closes the handle, so createStatement then throws.
            assertThrows(ClosedConnectionException.class, handle::createStatement);
        }
    }

    /**
     * Wraps generateNextCode for one CodeRequest of type, prefix, start value and gap-filling
     * flag.
     */
    private static String next(TestDb db, CodeType type, String prefix, int start, boolean fillGaps) throws Exception {
        return Product.generateNextCode(db.con, new CodeRequest(type, prefix, start, fillGaps));
    }

    @Test
    void nextEanCodeTakesMaxOrFirstGapFromBothCodeTablesWithCheckDigit() throws Exception {
        try (TestDb db = TestDb.open()) {
            saved(db, "5901234123420", null, null);
            db.exec("insert into koddod (towid, kod) values (0, '5901234123444')");
            // The highest body under the prefix across both tables comes from 5901234123444; body
            // 590123412344 plus one gives 590123412345. EAN-13 weights 1,3 alternating give 83, so
            // the check digit is 7.
            assertEquals("5901234123457", next(db, CodeType.Ean13, "59012341234", 0, false));

            // Adds EAN-8 bodies 9638500 to 9638506 and 9638508.
            db.exec("insert into koddod (towid, kod) select 0, '96385' || lpad(g::text, 2, '0') || '9' "
                    + "from generate_series(0, 6) g union all select 0, '96385089'");
            // The first free body is 9638507; EAN-8 weights 3,1 alternating give 86, so the check
            // digit is 4.
            assertEquals("96385074", next(db, CodeType.Ean8, "96385", 0, true));
            // The highest body is 9638508, plus one gives 9638509; the weighted sum is 92, so the
            // check digit is 8.
            assertEquals("96385098", next(db, CodeType.Ean8, "96385", 0, false));
            // Under this seven-digit prefix the only possible body, 9638501, is already used, so
            // the result is empty.
            assertEquals("", next(db, CodeType.Ean8, "9638501", 0, false));
        }
    }

    @Test
    void nextNumericCodeStartsAtStartValueAndStopsAtLimit() throws Exception {
        try (TestDb db = TestDb.open()) {
            // '12' lies below the start value; 9000000 itself is unused, so gap filling returns
            // it, and without gap filling the highest code 9000003 plus one gives 9000004.
            db.exec("insert into koddod (towid, kod) values (0, '9000001'), (0, '9000003'), (0, '12')");
            assertEquals("9000000", next(db, CodeType.Numeric, "", 9000000, true));
            assertEquals("9000004", next(db, CodeType.Numeric, "", 9000000, false));
            db.exec("insert into koddod (towid, kod) values (0, '9999999')");
            // After 9999999 the next value would need an eighth digit, so the result is empty.
            assertEquals("", next(db, CodeType.Numeric, "", 9000000, false));
        }
    }

    @Test
    void unitSpecAndPriceSetTextCodecs() {
        // The spaces are trimmed, a first field of 2 gives sktWarstwy, and the negative quantity
        // becomes zero; numbers are formatted with four decimal places.
        UnitSpec spec = Product.parseUnitSpec(" 2;-1.5;KZ;12;0.25 ");
        assertEquals(UnitType.sktWarstwy, spec.getUnitType());
        assertTrue(spec.getQuantity().isZero());
        assertEquals("2;0.0000;KZ;12;0.2500", Product.formatUnitSpec(spec));
        // A non-numeric type reads as 0, and missing or empty fields take 0 or an empty code.
        assertEquals("0;1.5000;;0;0.0000", Product.formatUnitSpec(Product.parseUnitSpec("x;1.5;;")));

        PriceSet prices = Product.parsePriceSet("1.5;2;zle");
        // The unparsable price becomes 0, and the missing fourth price is 0, so four prices are
        // always written.
        assertEquals("1.5000;2.0000;0.0000;0.0000", Product.formatPriceSet(prices));
    }

    @Test
    void priceMarkupInHundredthsOfPercentAndZeroKeepsPrice() {
        DecimalValue price = DecimalUtils.parse("100.00");
        // The markup is in hundredths of a percent: 2300 is 23.00%, so 100.00 becomes 123.0000.
        assertEquals("123.0000", PriceCalculator.calculatePrice(DecimalUtils.valueOf(2300), price).toString());
        // the factor is rounded to 2 places: 23.50% counts as 24%
        assertEquals("124.0000", PriceCalculator.calculatePrice(DecimalUtils.valueOf(2350), price).toString());
        // A zero markup returns the very same price object.
        assertSame(price, PriceCalculator.calculatePrice(DecimalUtils.ZERO, price));
    }

    @Test
    void batchProductNeedsBatchModeAndOpenPeriodEntryOfItsRegister() throws Exception {
        try (TestDb db = TestDb.open()) {
            Product a = saved(db, "7401", null, null);
            a.setBatchService(1);
            a.save(true, db.con, false);
            Product b = saved(db, "7402", null, null);
            b.setBatchService(12);
            b.save(true, db.con, false);
            Product c = saved(db, "7403", null, null);
            c.setBatchService(101);
            c.save(true, db.con, false);
            Integer noMode = saved(db, "7404", null, null).getId();
            db.exec("delete from konfig where pargrupa in ('A01', 'A12', 'A101')");
            // Group A01 holds '1', A12 holds '0', and A101 holds '1' under a key named differently
            // from the other two.
            db.exec("insert into konfig values ('A01', 'P1_PartieWOkresieOtwartym', '1'), ('A12', 'P12_PartieWOkresieOtwartym', '0'), "
                    + "('A101', 'P_PartieWOkresieOtwartym', '1')");
            assertTrue(TowarBatches.isBatchTowar(db.con, a.getId(), false));
            assertFalse(TowarBatches.isBatchTowar(db.con, b.getId(), false));
            // Batch service 101 stays off even though its group holds '1', and a product with no
            // batch service is off as well.
            assertFalse(TowarBatches.isBatchTowar(db.con, c.getId(), false));
            assertFalse(TowarBatches.isBatchTowar(db.con, noMode, false));
            db.exec("update konfig set parwartosc = '1' where pargrupa = 'A12'");
            // Switching A12 to '1' turns batch mode on for the product with batch service 12.
            assertTrue(TowarBatches.isBatchTowar(db.con, b.getId(), false));
        }
    }
}
