package pl.com.galnolix.receiptviewer;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/*
====================================================================
Klasa zwraca napisy komunikatow w wybranym jezyku.
====================================================================
 */
public class Messages {

  private ResourceBundle bundle = null;

  /**
   * Zwraca obiekt {@code Messages} dla wskazanego jezyka.
   *
   * @param language okresla w jakim jezyku wyswietlac komunikaty
   * @return obiekt {@code Messages} uzyty do wyciagania napisow.
   */
  public static Messages forLanguage(Language language) {

    Messages messages = new Messages();
    Locale locale;
    // Every language other than ENGLISH uses Polish.
    if (language == Language.ENGLISH) {
      locale = new Locale("en");
    } else {
      locale = new Locale("pl", "PL");
    }
    // Tries the underscored bundle name first, then the dotted package name. If both fail, bundle
    // stays null and every key is returned wrapped in exclamation marks.
    try {
      messages.bundle = ResourceBundle.getBundle("pl_com_galnolix_receiptviewer_messages", locale);
    } catch (Throwable ex) {
      try {
        messages.bundle = ResourceBundle.getBundle("pl.com.galnolix.receiptviewer.messages", locale);
      } catch (Throwable ex2) {
        // ignoruj
      }
    }
    return messages;
  }

  /**
   * Zwraca napis oddpowiadajacy podanemu kluczowi.
   *
   * @param key klucz komunikatu
   * @return napis dla bierzacej lokalizacji lub klucz otoczony wykrzyknikami
   */
  public String translate(String key) {
    try {
      if (bundle != null) {
        return bundle.getString(key);
      } else {
        // For example, key "title" gives "!title!", so a missing text is visible on screen.
        return '!' + key + '!';
      }
    } catch (MissingResourceException ex) {
      return '!' + key + '!';
    }
  }

}
