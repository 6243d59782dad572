/*
 * Kinds of manager that a settings record can be written for.
 */
package unnamed;

public enum ManagerType 
  {
  FTP_MANAGER
  }
