/*
 * Single-constant enum; OperationTypeFactory tags every type it creates with it.
 */
package unnamed;

public enum OperationKind {

  OperationType
}
