/*
 * Kinds of progress value; PERCENT is the only constant declared.
 */
package unnamed;

public enum ProgressType {

  PERCENT
}
