package unnamed;

// wiersze RegulaTowar z kodem towaru (RuleGoods.queryDetailsByRule): kolumny i wiersze bez zmian, jak ProductRowConverter
class RuleGoodsRowConverter extends ProductRowConverter {
}
