/*
 * Lazily creates one shared instance, yet calls createBundle on every getInstance call, not only
 * the first. The bundle's name comes from getBundleNameJar.
 */
package unnamed;

public class MessageBundle extends ResourceBundleBase 
  {

  private static MessageBundle instance = null;
      
  public static MessageBundle getInstance()
    {
    if( instance == null )
      {
      instance = new MessageBundle();
      }
    instance.createBundle();
    return instance;
    }
  
  
  private MessageBundle()
    {
    }
  
  
  @Override
  public String getBundleNameJar() 
    {
    return "pl.com.galnolix.stela.tools.messages";
    }

 }
