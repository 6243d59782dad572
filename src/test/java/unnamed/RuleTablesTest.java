/*
 * Tests the rule table classes against a temporary database from TestDb. Each test opens its own
 * database in try-with-resources and creates any extra tables it needs. Saving a changed object
 * again updates the same record. Queries return rows in the expected order. Detail maps are keyed
 * by rule and position, and sums are grouped by position text. Parameter values compare by rule,
 * meaning, number and trimmed text.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

class RuleTablesTest {

    /**
     * The query has to name its count column n, because that column is what gets read back.
     */
    private static int count(TestDb db, String sql) throws Exception {
        return ShopTablesTest.row(db, sql).getInteger("n");
    }

    @Test
    void ruleWithStoreGoodsAndValuesSavesLoadsBackAndUpdates() throws Exception {
        try (TestDb db = TestDb.open()) {
            RuleStore store = new RuleStore();
            store.setRuleId(9101);
            store.setSklepId(5);
            store.setActive(1);
            store.save(true, db.con, false);
            assertEquals(Integer.valueOf(5), RuleStore.findByRuleAndStore(9101, 5, db.con, false).getSklepId());
            // After deactivation the lookup finds nothing. Exactly one row of rule 9101 then has
            // zmiana set, so the second save changed a row and did not add a new one.
            store.setActive(0);
            store.save(true, db.con, false);
            assertNull(RuleStore.findByRuleAndStore(9101, 5, db.con, false));
            assertEquals(1, count(db, "select count(*) as n from regulasklep where regulaid = 9101 and zmiana is not null"));

            // queryDetailsByRule reads the goods code Kod from towar, so the test creates that
            // table with one item.
            db.exec("create temp table towar (towid int, kod varchar(40))");
            db.exec("insert into towar values (77, 'T-77')");
            RuleGoods goods = new RuleGoods();
            goods.setRuleId(9101);
            goods.setGoodsId(77);
            goods.setValue("Znaczenie", 2);
            goods.setValue("Ilosc", DecimalUtils.parse("3"));
            goods.save(true, db.con, false);
            // The second save must update the first row. Only one row may come back, and it must
            // hold Ilosc 5.
            goods.setValue("Ilosc", DecimalUtils.parse("5"));
            goods.save(true, db.con, false);
            RecordIterator it = RuleGoods.queryDetailsByRule(db.con, 9101, false);
            assertTrue(it.hasNext());
            DataRow row = it.next();
            assertEquals("T-77", row.getString("Kod"));
            // compareTo is used so that decimals of different scale still count as equal.
            assertEquals(0, DecimalUtils.parse("5").compareTo(DecimalUtils.fromBigDecimal(row.getBigDecimal("Ilosc"))));
            assertFalse(it.hasNext());
            it.close();
            RuleGoods loaded = new RuleGoods(row);
            assertEquals(9101, loaded.getRuleId());
            // The key is the goods id, then Znaczenie: 77 and 2 give "77:2". deleteByKey takes the
            // same pair.
            assertEquals("77:2", loaded.toKey());
            RuleGoods.deleteByKey(db.con, 9101, 77, 2, false);
            it = RuleGoods.queryByRule(db.con, 9101, false);
            assertFalse(it.hasNext());
            it.close();

            RuleParamValue value = new RuleParamValue(9101, 1, 4, "abc");
            value.save(true, db.con, false);
            value.setParam2("xyz");
            value.save(true, db.con, false);
            new RuleParamValue(9101, 2, null, null).save(false, db.con, false);
            it = RuleParamValue.queryByRule(db.con, 9101, false);
            ArrayList back = new ArrayList();
            while (it.hasNext()) {
                back.add(new RuleParamValue(it.next()));
            }
            it.close();
            // The read-back list must match the changed value "xyz" and the all-null value.
            assertTrue(RuleParamValue.sameContents(Arrays.asList(value, new RuleParamValue(9101, 2, null, null)), back));
            RuleParamValue.deleteByRuleAndMeaning(db.con, 9101, 2, false);
            RuleParamValue.deleteByRule(db.con, 9101, false);
            assertEquals(0, count(db, "select count(*) as n from regulaparam where regulaid = 9101"));

            // The rows go in with kolejnosc 2 before 1. The query must still return kolejnosc 1
            // first.
            db.exec("insert into regulaprog (regulaid, kolejnosc, progod) values (9101, 2, 100), (9101, 1, 10)");
            it = RuleProgram.queryByRule(db.con, 9101, false);
            assertTrue(it.hasNext());
            assertEquals(Integer.valueOf(1), it.next().getInteger("Kolejnosc"));
            it.close();
        }
    }

    @Test
    void documentPositionsUpsertAndDetailsSumByText() throws Exception {
        try (TestDb db = TestDb.open()) {
            RuleDocPosition pos = new RuleDocPosition();
            pos.setDocId(8801);
            pos.setRuleId(31);
            pos.setValue("Kolejnosc", 1);
            pos.setValue("Typ", 0);
            pos.setValue("Tekst", "a");
            pos.save(true, db.con, false);
            pos.setValue("Tekst", "b");
            pos.save(true, db.con, false);
            // One row holds the changed text after the second save.
            assertEquals(1, count(db, "select count(*) as n from regulapozdok where dokid = 8801 and tekst = 'b'"));

            db.exec("insert into regulapozdokszczeg (dokid, kolejnosc, regulaid, typ, wartosc4) values "
                    + "(8801, 1, 31, 0, 2.5), (8801, 2, 31, 0, 1.5), (8801, 3, 31, 0, null), (8801, 4, 32, 0, 9)");
            db.exec("insert into tekstpoz values (8801, 1, 1, 'X'), (8801, 2, 1, 'X'), (8801, 3, 1, 'Y'), (8801, 4, 1, 'X')");
            // Rule 31 has positions 1, 2 and 3. X sums 2.5 + 1.5 = 4. Y comes only from position
            // 3, whose value is null, so its sum is zero. Position 4 belongs to rule 32, so its 9
            // is left out and only two keys remain.
            HashMap sums = RuleDocPositionDetail.loadValuesByText(8801, 31, db.con, false);
            assertEquals(2, sums.size());
            assertEquals(0, DecimalUtils.parse("4").compareTo((DecimalValue) sums.get("X")));
            assertTrue(((DecimalValue) sums.get("Y")).isZero());

            // Asking for rule 32 alone gives one entry keyed by rule and position, "32:4".
            HashMap byOrder = RuleDocPositionDetail.loadByRules(8801, Arrays.asList(32), db.con, false);
            assertEquals(Integer.valueOf(32), ((RuleDocPositionDetail) byOrder.get("32:4")).getRuleId());
            assertEquals(1, byOrder.size());
        }
    }

    @Test
    void detailsOfTwoRulesAtOnePositionAreBothLoaded() throws Exception {
        try (TestDb db = TestDb.open()) {
            // Both rules share position 1. Keys "31:1" and "32:1" keep one detail from overwriting
            // the other.
            db.exec("insert into regulapozdokszczeg (dokid, kolejnosc, regulaid, typ) values (8802, 1, 31, 0), (8802, 1, 32, 0)");
            HashMap details = RuleDocPositionDetail.loadByRules(8802, Arrays.asList(31, 32), db.con, false);
            assertEquals(2, details.size());
            assertEquals(Integer.valueOf(31), ((RuleDocPositionDetail) details.get("31:1")).getRuleId());
        }
    }

    @Test
    void loadConfigDefinesOptionalParameterColumns() throws Exception {
        try (TestDb db = TestDb.open()) {
            // The optional columns Opcja2, Wartosc2 and Wartosc3 exist on a new RuleParameter only
            // after the configuration has been loaded from the database.
            RuleParameter.loadConfig(db.con, false);
            DataRow fields = new RuleParameter().toDataRow(false);
            assertTrue(fields.hasColumn("Opcja2") && fields.hasColumn("Wartosc2") && fields.hasColumn("Wartosc3"));
        }
    }

    @Test
    void paramValuesCompareByRuleMeaningAndTrimmedText() {
        RuleParamValue a = new RuleParamValue(1, 1, 5, "abc ");
        // The text is compared after trimming, so "abc " equals " abc". A different number, or
        // null against text, counts as different, while two nulls count as equal.
        assertTrue(RuleParamValue.sameValues(a, new RuleParamValue(1, 1, 5, " abc")));
        assertFalse(RuleParamValue.sameValues(a, new RuleParamValue(1, 1, 6, "abc")));
        assertFalse(RuleParamValue.sameValues(a, new RuleParamValue(1, 1, 5, null)));
        assertTrue(RuleParamValue.sameValues(new RuleParamValue(1, 1, 5, null), new RuleParamValue(1, 1, 5, null)));
        // Lists differ when any element's meaning differs or when one list is empty.
        assertFalse(RuleParamValue.sameContents(Arrays.asList(a), Arrays.asList(new RuleParamValue(1, 2, 5, "abc"))));
        assertFalse(RuleParamValue.sameContents(Arrays.asList(a), new ArrayList()));
    }
}
