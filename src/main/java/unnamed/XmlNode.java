/*
 * Read-only view of an XML element: name, text, attributes, children and child lookup by name.
 */
package unnamed;

import org.xml.sax.Attributes;

public interface XmlNode {

  public String getName();

  public String getText();

  public Attributes getAttributes();

  public XmlNode[] getChildren();

  public XmlNode getChild(String name) throws NoSuchFieldException;

  public String getChildText(String name);
}
