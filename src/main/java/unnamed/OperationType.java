/*
 * Immutable description of a monitored operation: numeric id and group, name, group name, caption
 * and kind. Lombok generates a getter for each field. The constructor is package-private, so code
 * outside the package creates instances through OperationTypeFactory.
 */
package unnamed;

import lombok.Getter;

/**
 * Typ operacji monitorowanej (identyfikator, nazwa, grupa, opis).
 */
@Getter
public class OperationType {

  private final int id;
  private final String name;
  private final String groupName;
  private final String caption;
  private final int group;
  private final OperationKind kind;

  OperationType(int id, String name, String groupName, String caption, int group, OperationKind kind) {

    this.id = id;
    this.name = name;
    this.groupName = groupName;
    this.caption = caption;
    this.group = group;
    this.kind = kind;
  }
}
