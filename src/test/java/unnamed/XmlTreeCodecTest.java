/*
 * Parses a small document with SAX into the tree built by the factory's handler and checks element
 * names, attributes and decoded text. It then writes the tree back in UTF-8 and again in
 * windows-1250, and each time compares the output with the input once line breaks are removed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

class XmlTreeCodecTest {

  @Test
  void parsesDocumentIntoTreeAndWritesItBackEqual() throws Exception {

    String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
        + "<Wydruk typ=\"karta\"><Naglowek>Zażółć &amp; co</Naglowek><Linia nr=\"1\"></Linia></Wydruk>";

    XmlTreeHandler handler = new DefaultXmlHandlerFactory().createHandler();
    SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setNamespaceAware(true);
    XMLReader reader = factory.newSAXParser().getXMLReader();
    reader.setContentHandler(handler);
    reader.setErrorHandler(handler);
    reader.parse(new InputSource(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));

    XmlNode root = handler.getRoot();
    assertEquals("Wydruk", root.getName());
    assertEquals("karta", root.getAttributes().getValue("typ"));
    // The &amp; entity comes back decoded as &, and the Polish letters survive the trip through
    // UTF-8 bytes.
    assertEquals("Zażółć & co", root.getChildText("Naglowek"));
    assertEquals("1", root.getChild("Linia").getAttributes().getValue("nr"));

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Writing must escape & again and render the empty Linia as a start tag and an end tag, so
    // that the output matches the input text.
    handler.write(root, out, "UTF-8");
    // one line break after each element
    assertEquals(xml, out.toString(StandardCharsets.UTF_8).replace(System.lineSeparator(), ""));

    out.reset();
    handler.write(root, out, "windows-1250");
    // The declaration names the chosen encoding, and the bytes are decoded with that same charset
    // before comparing.
    assertEquals(xml.replace("UTF-8", "windows-1250"), out.toString("windows-1250").replace(System.lineSeparator(), ""));
  }
}
