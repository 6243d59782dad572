/*
 * Mutable bean that carries one receipt's data to ICardPaymentPrinter. Lombok generates a getter
 * and a setter for every field, and those getters are what satisfy IEFTPrintableData.
 */
package pl.com.galnolix.cardpayment;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import unnamed.DecimalUtils;
import unnamed.DecimalValue;
import unnamed.ShopInfo;
import unnamed.ShopInfoFactory;

/**
 * Dane pokwitowania płatności kartą. Wartości domyślne nie są puste,
 * aby pokwitowanie dało się zapisać do zasobnika kopii i odczytać z powrotem.
 */
@Getter
@Setter
public class TEFTPrintableData
    implements ICardPaymentPrinter.IEFTPrintableData
{
  /**
   * Getter names come from the field names with the first letter raised, so POSCashierName gives
   * getPOSCashierName and EMV_AAC gives getEMV_AAC; renaming a field renames its accessors and can
   * break the interface.
   */
  private String approvalCode = "";
  private String authorizationSourceCode = "";
  private String cardAcceptorIdentificationCodeMID = "";
  private String cardAcceptorTerminalIdentification = "";
  private String cardDataInputModeIndicator = "";
  private String cardHolderVerificationIndicator = "";
  private String cardName = "";
  private String commercialCode = "";
  private String messageReceipt = "";
  private String POSCashierName = "";
  private String primaryAccountNumber_Receipt = "";
  private String responseCode = "";
  private String transactionType = "";
  /**
   * The int fields default to 0, so an unset amount or number reads as 0.
   */
  private int amountTransaction;
  private int batchNumber;
  /**
   * Each instance gets its own Date(0), the epoch, while all the DecimalValue fields start from
   * the shared DecimalUtils.ZERO.
   */
  private Date dateExpiration = new Date(0);
  private Date dateTimeTransaction = new Date(0);
  private int POSNumber;
  private int POSTransactionNumber;
  private int STAN;
  private int transactionNumber;
  private DecimalValue cashbackAmountAuthorized = DecimalUtils.ZERO;
  private DecimalValue DCC_ConversionCommision = DecimalUtils.ZERO;
  private String DCC_ConversionMarkUp = "";
  private String DCC_ConversionMarkUpText = "";
  private DecimalValue DCC_ConversionRate = DecimalUtils.ZERO;
  private DecimalValue DCC_CurrencyAmount = DecimalUtils.ZERO;
  private String DCC_CurrencyShortcut = "";
  private String EMV_AAC = "";
  private String EMV_AID = "";
  private String EMV_ARQC = "";
  private String EMV_TC = "";
  private String EMV_ATC = "";
  /**
   * Defaults to NONE rather than null.
   */
  private AUTORIZATION_METHOD authorizationMethod = AUTORIZATION_METHOD.NONE;
  private String DCC_Service = "";
  private String DCC_Statement = "";
  private String referenceCode = "";
  private String service = "";
  private String authorizationText = "";
  private String marketingText = "";
  private ShopInfo POSShopInfo = ShopInfoFactory.create();
}
