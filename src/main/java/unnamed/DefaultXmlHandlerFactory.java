/*
 * Returns a new XmlTreeCodec on each call, so separate parses share no state.
 */
package unnamed;

public class DefaultXmlHandlerFactory implements XmlHandlerFactory {

  public XmlTreeHandler createHandler(){
    
    return new XmlTreeCodec();
  }
}
