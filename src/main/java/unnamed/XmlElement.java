/*
 * Mutable XML tree node with public fields: a name, accumulated text, SAX attributes, a parent
 * link and a children array. The array grows by copying on each addition. Lookups by child name
 * return the first match.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public final class XmlElement implements XmlNode {

  public String name = "";
  public String text = "";
  public Attributes attributes = null;
  public XmlElement parent = null;
  public XmlElement[] children = new XmlElement[0];

  public XmlElement() {

    attributes = new AttributesImpl();
  }

  public XmlElement(String name, String text) {

    super();

    // This constructor does not chain to the no-arg one, so it creates its own attribute list.
    attributes = new AttributesImpl();

    this.name = name;
    this.text = text;
  }

  public void addAttribute2(String name, String value) {

    // Only an AttributesImpl can be added to, so any other Attributes value is replaced by a new,
    // empty one first.
    if (!(attributes instanceof AttributesImpl)) {

      attributes = new AttributesImpl();
    }

    ((AttributesImpl) attributes).addAttribute("", "", name, "", value);
  }

  public void addChild(XmlElement element) {

    XmlElement[] elements = new XmlElement[children.length + 1];
    for (int i = 0; i < children.length; i++) {
      elements[i] = children[i];
    }

    elements[children.length] = element;

    // Sets the parent link that XmlTreeCodec.endElement uses to climb back up. The child is not
    // removed from any earlier parent's array.
    element.parent = this;

    children = elements;
  }

  public XmlElement createChild(String name, String text) {

    XmlElement element = new XmlElement(name, text);

    this.addChild(element);

    return element;
  }

  public String getName() {

    return name;
  }

  public String getText() {

    return text;
  }

  public Attributes getAttributes() {

    return attributes;
  }

  public XmlNode[] getChildren() {

    // Returns the live array, so changing its entries changes this element.
    return children;
  }

  /**
   * Returns the first child whose name equals name exactly. A missing child throws the checked
   * NoSuchFieldException.
   */
  public XmlNode getChild(String name) throws NoSuchFieldException {

    for (XmlElement element : children) {

      if (element.name.equals(name)) {
        return element;
      }
    }

    throw new NoSuchFieldException("Brak elementu XML o nazwie \"" + name + "\"");
  }

  /**
   * A missing child yields an empty string, the same as a child without text.
   */
  public String getChildText(String name) {

    try {

      return this.getChild(name).getText();
    }
    catch (NoSuchFieldException ex) {
      return "";
    }
  }

  public String toString() {

    return String.format("%s = \"%s\"", name, text);
  }
}
