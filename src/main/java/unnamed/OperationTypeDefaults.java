/*
 * Mutable holder for a default group number, exposed as a public field.
 */
package unnamed;

public class OperationTypeDefaults {

  public int group;
}
