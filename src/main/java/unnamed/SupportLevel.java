package unnamed;

// poziom wsparcia bazy (wg tabeli Wersja_7_2)
public enum SupportLevel {
    NO_SUPPORT,
    /**
     * Chosen when upgrade 121 is recorded with status 0.
     */
    NO_SUPPORT_DOWGRADE_119,
    SUPPORT
}
