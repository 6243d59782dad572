/*
 * Shared resource bundle for this package: getInstance creates the one instance on its first call
 * and runs createBundle on every call.
 */
package pl.com.galnolix.cardpayment;

import unnamed.ResourceBundleBase;

public class Messages extends ResourceBundleBase
{
  private static Messages instance = null;

  public static Messages getInstance()
  {
    if(instance == null)
    {
      instance = new Messages();
    }
    instance.createBundle();
    return instance;
  }

  private Messages()
  {
  }

  @Override
  public String getBundleNameJar()
  {
    return "pl.com.galnolix.cardpayment.messages";
  }
}
