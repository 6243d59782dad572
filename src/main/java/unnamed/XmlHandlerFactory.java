package unnamed;

/**
 * Fabryka zwracajaca instancje parsera ktory bedzie dokonywał parsowania plikow
 *
 */
public interface XmlHandlerFactory {

  /**
   * A handler keeps the tree of the document it parsed, so reusing one for another parse replaces
   * that tree.
   */
  public XmlTreeHandler createHandler();
}
