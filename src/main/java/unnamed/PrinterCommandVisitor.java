/*
 * Declares the contract that FtpServiceStarter hands to its manager. It covers running two command
 * types, a reset, a stored date and status, paired setters and getters for numbered item objects,
 * and getters for numbered report objects. The interface holds no state itself, so what each
 * setter keeps and how each getter builds its result depend on the implementation. Both execute
 * overloads and a few getters declare FiscalException; every other member declares no checked
 * exception.
 */
package unnamed;

import java.util.Date;

public interface PrinterCommandVisitor 
  {

  /**
   * Paired with getDate; any value before the first call is up to the implementation.
   */
  void setDate( Date date );
  
  Date getDate();
  
  /**
   * Overloaded per command class, so the static type of the argument picks which method runs. A
   * failure is signalled by FiscalException, whose getDescription gives the message text.
   */
  public void execute( FirstCommand command ) 
    throws FiscalException;

  
  /**
   * Same contract as the other overload, for the second command class.
   */
  public void execute( SecondCommand command ) 
    throws FiscalException;
  

  /**
   * Declares no checked exception, so callers can invoke it from error handling without a try
   * block; what it clears is left to the implementation.
   */
  public void reset();

 
  /**
   * Stores a DeviceStatus that getStatus later returns.
   */
  public void setStatus( DeviceStatus command );

  
  /**
   * Each set method stores one object of its matching item class, and the ordinal in the method
   * name matches the class name for every setter from First to FiftyThird.
   */
  public void setFirstItem( FirstItem command );


  public void setSecondItem( SecondItem command );


  public void setThirdItem( ThirdItem command );


  public void setFourthItem( FourthItem command );


  public void setFifthItem( FifthItem command );


  public void setSixthItem( SixthItem command );


  public void setSeventhItem( SeventhItem command );


  public void setEighthItem( EighthItem command );


  public void setNinthItem( NinthItem command );


  public void setTenthItem( TenthItem command );


  public void setEleventhItem( EleventhItem command );


  public void setTwelfthItem( TwelfthItem command );


  public void setThirteenthItem( ThirteenthItem command );


  public void setFourteenthItem( FourteenthItem command );


  public void setFifteenthItem( FifteenthItem command );


  public void setSixteenthItem( SixteenthItem command );


  public void setSeventeenthItem( SeventeenthItem command );


  public void setEighteenthItem( EighteenthItem command );


  public void setNineteenthItem( NineteenthItem command );


  public void setTwentiethItem( TwentiethItem command );


  public void setTwentyFirstItem( TwentyFirstItem command );


  public void setTwentySecondItem( TwentySecondItem command );


  public void setTwentyThirdItem( TwentyThirdItem command );


  public void setTwentyFourthItem( TwentyFourthItem command );


  public void setTwentyFifthItem( TwentyFifthItem command );


  public void setTwentySixthItem( TwentySixthItem command );


  public void setTwentySeventhItem( TwentySeventhItem command );


  public void setTwentyEighthItem( TwentyEighthItem command );


  public void setTwentyNinthItem( TwentyNinthItem command );


  public void setThirtiethItem( ThirtiethItem command );


  public void setThirtyFirstItem( ThirtyFirstItem command );


  public void setThirtySecondItem( ThirtySecondItem command );


  public void setThirtyThirdItem( ThirtyThirdItem command );


  public void setThirtyFourthItem( ThirtyFourthItem command );


  public void setThirtyFifthItem( ThirtyFifthItem command );


  public void setThirtySixthItem( ThirtySixthItem command );


  public void setThirtySeventhItem( ThirtySeventhItem command );


  public void setThirtyEighthItem( ThirtyEighthItem command );


  public void setThirtyNinthItem( ThirtyNinthItem command );


  public void setFortiethItem( FortiethItem command );


  public void setFortyFirstItem( FortyFirstItem command );


  public void setFortySecondItem( FortySecondItem command );


  public void setFortyThirdItem( FortyThirdItem command );


  public void setFortyFourthItem( FortyFourthItem command );


  public void setFortyFifthItem( FortyFifthItem command );


  public void setFortySixthItem( FortySixthItem command );


  public void setFortySeventhItem( FortySeventhItem command );


  public void setFortyEighthItem( FortyEighthItem command );


  public void setFortyNinthItem( FortyNinthItem command );


  public void setFiftiethItem( FiftiethItem command );


  public void setFiftyFirstItem( FiftyFirstItem command );


  public void setFiftySecondItem( FiftySecondItem command );


  public void setFiftyThirdItem( FiftyThirdItem command );


  public DeviceStatus getStatus();


  public FirstItem getFirstItem();


  public SecondItem getSecondItem();


  /**
   * Unlike its neighbours, this getter and getFourthItem declare FiscalException, so callers must
   * catch or propagate it when reading these items.
   */
  public ThirdItem getThirdItem()
    throws FiscalException;


  public FourthItem getFourthItem()
    throws FiscalException;


  public FifthItem getFifthItem();


  public SixthItem getSixthItem();


  public SeventhItem getSeventhItem();


  public EighthItem getEighthItem();


  public NinthItem getNinthItem();


  public TenthItem getTenthItem();


  public EleventhItem getEleventhItem();


  public TwelfthItem getTwelfthItem();


  public ThirteenthItem getThirteenthItem();


  public FourteenthItem getFourteenthItem();


  public FifteenthItem getFifteenthItem();


  public SixteenthItem getSixteenthItem();


  public SeventeenthItem getSeventeenthItem();


  public EighteenthItem getEighteenthItem();


  public NineteenthItem getNineteenthItem();


  /**
   * Declares FiscalException too; it is the only item getter between getFourthItem and
   * getFortySixthItem that does.
   */
  public TwentiethItem getTwentiethItem()
    throws FiscalException;


  public TwentyFirstItem getTwentyFirstItem();


  public TwentySecondItem getTwentySecondItem();


  public TwentyThirdItem getTwentyThirdItem();


  public TwentyFourthItem getTwentyFourthItem();


  public TwentyFifthItem getTwentyFifthItem();


  public TwentySixthItem getTwentySixthItem();


  public TwentySeventhItem getTwentySeventhItem();


  public TwentyEighthItem getTwentyEighthItem();


  public TwentyNinthItem getTwentyNinthItem();


  public ThirtiethItem getThirtiethItem();


  public ThirtyFirstItem getThirtyFirstItem();


  public ThirtySecondItem getThirtySecondItem();


  public ThirtyThirdItem getThirtyThirdItem();


  public ThirtyFourthItem getThirtyFourthItem();


  public ThirtyFifthItem getThirtyFifthItem();


  public ThirtySixthItem getThirtySixthItem();


  public ThirtySeventhItem getThirtySeventhItem();


  public ThirtyEighthItem getThirtyEighthItem();


  public ThirtyNinthItem getThirtyNinthItem();


  public FortiethItem getFortiethItem();


  public FortyFirstItem getFortyFirstItem();


  public FortySecondItem getFortySecondItem();


  public FortyThirdItem getFortyThirdItem();


  public FortyFifthItem getFortyFifthItem();


  /**
   * This getter and the next two declare FiscalException, the longest such run among the item
   * getters.
   */
  public FortySixthItem getFortySixthItem()
    throws FiscalException;


  /**
   * Declared before getFortyEighthItem, but the order of members in an interface has no effect.
   */
  public FortyNinthItem getFortyNinthItem()
    throws FiscalException;


  public FortyEighthItem getFortyEighthItem()
    throws FiscalException;


  public FiftiethItem getFiftiethItem();


  public FiftyFirstItem getFiftyFirstItem();


  public FiftyThirdItem getFiftyThirdItem();


  /**
   * Reports are only read through this interface. No setter exists for any of them, so an
   * implementation must create or obtain each report itself.
   */
  public FirstReport getFirstReport();


  public SecondReport getSecondReport();


  public ThirdReport getThirdReport();


  public FourthReport getFourthReport();


  public FifthReport getFifthReport();


  public SixthReport getSixthReport();


  public SeventhReport getSeventhReport();


  public EighthReport getEighthReport();


  public NinthReport getNinthReport();


  public TenthReport getTenthReport();


  public EleventhReport getEleventhReport();


  public TwelfthReport getTwelfthReport();


  public ThirteenthReport getThirteenthReport();


  public FourteenthReport getFourteenthReport();


  public FifteenthReport getFifteenthReport();


  public SixteenthReport getSixteenthReport();


  public SeventeenthReport getSeventeenthReport();


  public EighteenthReport getEighteenthReport();


  public NineteenthReport getNineteenthReport();


  /**
   * The only report getter that declares FiscalException.
   */
  public TwentiethReport getTwentiethReport()
    throws FiscalException;


  /**
   * Apart from getTwentiethReport, the report getters declare no checked exception, so any failure
   * inside them can only surface as an unchecked exception or through the returned object.
   */
  public TwentyFirstReport getTwentyFirstReport();


  public TwentySecondReport getTwentySecondReport();


  public TwentyThirdReport getTwentyThirdReport();


  public TwentyFourthReport getTwentyFourthReport();


  public TwentyFifthReport getTwentyFifthReport();


  public TwentySixthReport getTwentySixthReport();


  public TwentySeventhReport getTwentySeventhReport();


  public TwentyEighthReport getTwentyEighthReport();


  public TwentyNinthReport getTwentyNinthReport();


  public ThirtiethReport getThirtiethReport();


  public ThirtyFirstReport getThirtyFirstReport();


  public ThirtySecondReport getThirtySecondReport();


  public ThirtyThirdReport getThirtyThirdReport();


  public ThirtyFourthReport getThirtyFourthReport();


  public ThirtyFifthReport getThirtyFifthReport();


  public ThirtySixthReport getThirtySixthReport();


  public ThirtySeventhReport getThirtySeventhReport();


  public ThirtyEighthReport getThirtyEighthReport();


  public ThirtyNinthReport getThirtyNinthReport();


  public FortiethReport getFortiethReport();


  /**
   * Last member; the report getters run from First to FortyFirst, with one getter for each.
   */
  public FortyFirstReport getFortyFirstReport();
  }
