/*
 * Two constants; their order fixes the ordinals: POLISH zero, ENGLISH one.
 */
package pl.com.galnolix.receiptviewer;

/**
 * Jezyk komunikatow.
 */
public enum Language {

  POLISH, ENGLISH;

}
