/*
 * SAX handler base that also exposes the parsed tree and writes a tree to a stream.
 */
package unnamed;

import java.io.OutputStream;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class XmlTreeHandler extends DefaultHandler {

  public abstract XmlNode getRoot();
  
  public abstract void write(XmlNode rootNode, OutputStream os, String encoding) throws SAXException;
}
