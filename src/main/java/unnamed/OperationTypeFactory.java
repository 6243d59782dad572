/*
 * Public entry point that creates OperationType values, always with the single OperationKind
 * constant.
 */
package unnamed;

public class OperationTypeFactory {

  public static OperationType create(int id, String name, String groupName, String caption, int group, Object parent) {

    return new OperationType(id, name, groupName, caption, group, OperationKind.OperationType);
  }
}
