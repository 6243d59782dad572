/*
 * Enumerates the code pages callers can select; declaration order fixes each ordinal.
 */
package unnamed;

public enum CodePage 
  {
  UTF8, ASCII, MAZOVIA, LATINII, WINDOWS, ISO_8859_2, MATRIX, MEDESA_BLS, HTML
  }
