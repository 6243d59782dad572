package unnamed;

/**
 * Raw Comparable, so compareTo must cast its argument. Comparing with anything that is not an
 * AppVersion throws ClassCastException.
 */
public interface AppVersion extends Comparable{

    //Zwraca wartości numerów wersji: {base, major, minor, patch}
    public abstract int[] toArray();

    //Zwraca wartości numerów wersji w wierszu danych: "baseAppVersion", "majorVersion", "minorVersion" i "patchVersion"
    public abstract DataRow toMap();

    //Porównuje numery wersji
    public abstract int compareVersion(AppVersion version);

    //Numer wersji bazowej aplikacji
    public abstract int getBase();

    //Numer wersji głównej programu
    public abstract int getMajor();

    //Numer wersji podrzędnej programu
    public abstract int getMinor();

    //Numer wersji poprawek
    public abstract int getPatch();

    //Czy wersja poprawki jest poprawna
    public abstract boolean isPatchValid();

    //Formatuje wersję jako numery rozdzielone kropkami
    public abstract String format();

    //Wywołuje metodę 'compareVersion'
    public default int compareTo(Object version) {
        // Implementations may override this, as AppVersionImpl does with the same cast.
        return this.compareVersion((AppVersion) version);
    }
}
