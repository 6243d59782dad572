/*
 * Runs a fixed series of table, column and configuration probes against one connection, so that
 * static flags such as those in Article and Assortment are set before any rows are loaded.
 */
package unnamed;

public class DatabaseInitializer {

    /**
     * Each call passes false, so none of them closes the connection; the caller keeps ownership
     * and must close it.
     */
    public static void initTables(DatabaseConnection con){
        Product.loadFlags(con, false);
        // Assortment and Article swallow their own lookup errors, so a failed probe there leaves
        // those flags unchanged and the sequence continues.
        Assortment.detectOptionalColumns(con, false);
        RuleStore.loadConfig(con, false);
        RuleGoods.loadConfig(con, false);
        RuleParamValue.loadConfig(con, false);
        RuleStoreAuth.loadConfig(con, false);
        RuleDocPosition.loadConfig(con, false);
        RuleDocPositionDetail.loadConfig(con, false);
        DokBon.checkTableExists(con, false);
        RuleParamPosition.loadConfig(con, false);
        RuleParamPositionDetail.loadConfig(con, false);
        RuleParameter.loadConfig(con, false);
        RuleParameterDetail.loadConfig(con, false);
        DocumentExchangeRate.checkTableExists(con, false);
        Consent.checkSchema(con, false);
        CentrStanZgody.checkTableExists(con, false);
        PersonEvent.checkSchema(con, false);
        // Must run before any Article is loaded from a row, since loadFromRow reads the flag it
        // sets.
        Article.detectGlownyTowColumn(con, false);
        DocumentBankAccount.checkTableExists(con, false);
        DefinicjaKodu.checkTableExists(con, false);
        BankAccount.loadColumnFlags(con, false);
        BankAccountContractor.checkTableExists(con, false);
        Bank.checkSchema(con, false);
        LedgerAccount.checkTableExists(con, false);
        DocumentExtraItem.checkSchema(con, false);
        ShopAgreement.load(con, false);
        ShopAgreementStatus.load(con, false);
        ShopControlEvent.load(con, false);
        ShopCurrency.loadFlags(con, false);
        ShopEmailText.load(con, false);
        ShopOsType.load(con, false);
        ShopResource.load(con, false);
        ShopSubstitute.load(con, false);
        ShopUser.loadFlags(con, false);
        ShopUserPermission.load(con, false);
        Subsystem.load(con, false);
    }
}
