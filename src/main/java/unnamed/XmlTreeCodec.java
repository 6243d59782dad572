/*
 * SAX handler that builds an XmlElement tree while parsing and writes any XmlNode tree back out
 * with StAX. Parsing keeps a cursor, current. startElement moves it down and endElement moves it
 * up, and text is appended to whichever element is current. getRoot returns the first element
 * opened. startDocument clears both fields, so one instance can parse several documents in turn.
 */
package unnamed;

import java.io.OutputStream;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class XmlTreeCodec extends XmlTreeHandler{

  protected XmlElement root = null;
  protected XmlElement current = null;

  protected String encoding = null;

  public void startDocument() {

    this.root = null;
    this.current = null;
  }

  public void startElement(String uri, String localName, String qName, Attributes attributes) {

    XmlElement xmlElement = new XmlElement();
    // SAX gives an empty localName when namespace processing is off, so the element name is empty
    // then.
    xmlElement.name = localName;
    // SAX may reuse the Attributes object after the callback returns, so a copy is kept.
    xmlElement.attributes = new AttributesImpl(attributes);

    if (this.root == null) {

      this.root = xmlElement;
    }

    if (this.current != null) {

      this.current.addChild(xmlElement);
    }

    this.current = xmlElement;
  }

  public void endElement(String uri, String localName, String qName) {

    // When the root's end tag arrives, current stays on the root.
    if (this.current.parent == null) {

      return;
    }

    this.current = current.parent;
  }

  public void characters(char[] ch, int start, int length) {

    // Text between child tags, indentation included, is appended to the element open at that
    // point. An element's text is therefore all of its direct character chunks joined together.
    String cdata = (new String(ch)).substring(start, length + start);

    if (cdata.length() > 0 && this.current != null) {
      this.current.text = this.current.text + cdata;
    }
  }
  
  public XmlNode getRoot(){
    
    return this.root;
  }
  
public void write(XmlNode rootNode, OutputStream os, String defaultEncoding) throws SAXException {
    try {
      String linebreak = System.getProperty("line.separator");

      String enc = defaultEncoding;

      // The encoding field, when set, overrides the argument for the writer.
      if (this.encoding != null) {
        enc = this.encoding;
      }
      
      XMLOutputFactory outputFactory = XMLOutputFactory.newInstance();
      XMLStreamWriter xsw = outputFactory.createXMLStreamWriter(os, enc);
      
      xsw.writeStartDocument(defaultEncoding, "1.0");
      
      writeElement(xsw, rootNode, linebreak);

      xsw.writeCharacters(linebreak);

      xsw.writeEndDocument();

      xsw.flush();

      // Closing the StAX writer does not close os; the caller still owns the stream.
      xsw.close();
    }
    catch (Throwable ex) {
   
      // Any failure, Errors included, becomes a SAXException that carries only the message.
      throw new SAXException(ex.getMessage());
    }
}

  /**
   * Writes the start tag, the attributes by qualified name, the text, then the children
   * recursively and the end tag. A line separator follows every element, and text always comes
   * before children. So an element a with text "tu" and child b is written as <a>tu<b></b>, a
   * newline, then </a> and a newline.
   */
  private void writeElement(XMLStreamWriter xsw, XmlNode currentNode, String linebreak) throws XMLStreamException {

    // zapis atrybutow
    xsw.writeStartElement("", currentNode.getName(), "");
      
    Attributes attrs = currentNode.getAttributes();
      
    for(int i = 0;i<attrs.getLength();i++){
      
      xsw.writeAttribute(attrs.getQName(i), attrs.getValue(i));
    }
    
    if(currentNode.getText().length() > 0) {
      
      xsw.writeCharacters(currentNode.getText().toCharArray(), 0, currentNode.getText().length());
    }
        
    // rysowanie elementow dziecinnych
    XmlNode[] childs = currentNode.getChildren();
    for (XmlNode node : childs) {
      writeElement(xsw, node, linebreak);
    }
    
    xsw.writeEndElement();

    xsw.writeCharacters(linebreak);

  }  
}
