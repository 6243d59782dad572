package unnamed;

/**
 * A null from a getter means the value was not given; PatternFormatter then leaves most tokens as
 * written.
 */
public interface FormatParams {
    /**
     * Numer dokumentu, który zastąpi wystąpienie w formacie ciągu znakowego
     * \N. Parametr opcjonalny.
     */
    void setNumber(int number);
    /**
     * Also used for \C when getCNumber returns null.
     */
    Integer getNumber();

    /**
     * Analogicznie jak Number.
     * Parametr opcjonalny - jeżeli niepodany, to używany jest parametr Number.
     * Odpowiednik napisu \C. Parametr opcjonalny.
     */
    Integer getCNumber();

    /**
     * L. Numer w roku. Parametr opcjonalny.
     */
    void setLNumber(int lNumber);

    Integer getLNumber();

    /**
     * Data dokumentu, która zastąpi wystąpienia napisów
     * \R - rok, \M - miesiąc, \D - dzień
     */
    void setDate(DateValue date);

    /**
     * Without a date, \R, \r, \M and \D stay in the output unchanged.
     */
    DateValue getDate();

    /**
     * Numer w miesiącu. Parametr opcjonalny
     * (\P).
     */
    Integer getPNumber();

    /**
     * Numer kasy - alternatywa do TekstKasy.
     */
    Integer getKNumber();

    /**
     * Numer wydruku (\S).
     */
    void setSNumber(int SNumber);

    Integer getSNumber();

    /**
     * Etykieta dokumentu. Parametr opcjonalny.
     */
    void setLabel(String label);

    /**
     * A null label removes \B instead of leaving it.
     */
    String getLabel();

    /**
     * Sufiks, który przy \Z zastępuje cały wynik.
     */
    String getSuffix();

    /**
     * Tekst kasy.
     */
    String getKText();
}
