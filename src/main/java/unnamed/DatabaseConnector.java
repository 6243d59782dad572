/*
 * Opens JDBC connections and prepares each session for the database product it reports. All the
 * overloads lead to the five-argument connect. Unless told the password is already encoded, it
 * encodes it with encodePassword, then adds jTDS options to the URL when the URL names that
 * driver. It opens the connection through DriverManager and runs product-specific SET statements
 * for SQL Server, MySQL or MariaDB, or any product whose name contains ANYWHERE. encodePassword
 * reduces the encrypted password to eight capital letters.
 */
package unnamed;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class DatabaseConnector {
    /**
     * Metoda zwraca nowe połączenie do bazy danych.
     * @param databaseUrl Pełna nazwa bazy danych
     * @param userName Nazwa użytkownika bazy
     * @param password Hasło użytkownika do bazy
     * @return Obiekt <code>Connection</code> - połączenie z bazą danych)
     */
    public static Connection connect(String databaseUrl, String userName, String password)
            throws SQLException, CryptoException {
        // An empty application name means no appName option is added to a jTDS URL.
        return connect(databaseUrl, userName, password, "",false);
    }

    public static Connection connect(String databaseUrl, String userName, String password, String applicationName)
            throws SQLException, CryptoException {
        return connect(databaseUrl, userName, password, applicationName, false);
    }

    private static String trimTrailingSlashes(String str) {
        // The URL is trimmed first, then every trailing slash is removed, so " jdbc:x// " becomes
        // "jdbc:x".
        String retVal = str.trim();
        while (retVal.endsWith("/")) {
            retVal = retVal.substring(0, retVal.length() - 1);
        }
        return retVal;
    }
    /**
     * Metoda zwraca nowe połączenie do bazy danych.
     * @param databaseUrl Pełna nazwa bazy danych
     * @param userName Nazwa użytkownika bazy
     * @param password Hasło użytkownika do bazy
     * @param applicationName Nazwa aplikacji do baz SQL Server
     * @return Obiekt <code>Connection</code> - połączenie z bazą danych)
     */
    public static Connection connect(String databaseUrl,String userName,String password,String applicationName,boolean passwordEncodedInPkodu) throws SQLException,CryptoException {
        Connection retVal;

        String skPkodu;
        String skPkodu2;

        //Nazwa hosta
        String hostName = "";

        // When passwordEncodedInPkodu is true, the password is taken to be in encoded form already
        // and is passed on unchanged.
        if (passwordEncodedInPkodu) {
            skPkodu = password;
        }
        else {
            skPkodu = encodePassword(password);
        }

        try {
            // If the host lookup fails, hostName stays empty and a jTDS URL still gets "wsid="
            // with no value.
            hostName = java.net.InetAddress.getLocalHost().getHostName();
        }
        catch (Throwable t) {
        }

        String tmpUrl = trimTrailingSlashes(databaseUrl);

        // Each test is a case-insensitive substring check on the whole URL, so an option already
        // present in any letter case is not added a second time.
        if (tmpUrl.toLowerCase().contains("jtds")) {
            if (!tmpUrl.toLowerCase().contains(("appname"))) {
                if (applicationName.length() > 0) {
                    tmpUrl = tmpUrl + ";appName=" + applicationName;
                }
            }

            if (!tmpUrl.toLowerCase().contains(("wsid"))) {
                tmpUrl = tmpUrl + ";wsid=" + hostName;
            }

            if (!tmpUrl.toLowerCase().contains(("sendstringparametersasunicode"))) {
                //parametry tekstowe wysylane jako varchar zamiast nvarchar
                tmpUrl = tmpUrl + ";sendStringParametersAsUnicode=false";
            }
        }

        // The driver receives skPkodu, the encoded form, not the password as given.
        retVal = DriverManager.getConnection(tmpUrl, userName, skPkodu);

        DatabaseMetaData dmd = retVal.getMetaData();
        String prodName = dmd.getDatabaseProductName();

        // Each SET runs on its own statement, which is closed after use. DATEFORMAT ymd makes date
        // strings read as year-month-day, and LOCK_TIMEOUT is in milliseconds, so lock waits end
        // after 15 seconds.
        if (prodName.toLowerCase().contains("microsoft sql server")) {
            Statement st = retVal.createStatement();
            st.execute("SET DATEFORMAT ymd");
            st.close();

            st = retVal.createStatement();
            st.execute("SET LOCK_TIMEOUT 15000");
            st.close();

            st = retVal.createStatement();
            st.execute("set ANSI_WARNINGS OFF");
            st.close();
        }
        else if (prodName.toLowerCase().contains("mysql") || prodName.toLowerCase().contains("mariadb")) {
            retVal.createStatement();
            Statement st = retVal.createStatement();
            st.execute("SET SESSION sql_warnings = 0");
            st.close();

            st = retVal.createStatement();
            // This replaces the session's sql_mode with exactly these two modes.
            st.execute("SET SESSION sql_mode = 'NO_AUTO_CREATE_USER,NO_ENGINE_SUBSTITUTION'");
            st.close();
        }
        else if (prodName.toUpperCase().contains("ANYWHERE")) {
            // The decrypted key is placed inside the quoted Signature value of one SET statement.
            // Any failure while building or running it is ignored, and the option settings below
            // still run.
            try {
                //zakodowany klucz
                skPkodu = "ENCRYPTED_SIGNATURE_PLACEHOLDER";

                skPkodu2 = "SET TEMPORARY OPTION CONNECTION_AUTHENTICATION\r\n" +
                        "='Company=ExampleSoft;Application=ShopSuite;Signature=";
                String dSkPkodu = new String(StringCipher.decrypt(true, "ShopSuite", "", skPkodu)).trim();
                skPkodu2 = skPkodu2 + dSkPkodu + "'";
                Statement st = retVal.createStatement();
                st.execute(skPkodu2);
                st.close();
            }
            catch (Throwable t) {
            }

            // These options are set for this connection only, with date_order matching the ymd
            // format used for SQL Server.
            Statement st = retVal.createStatement();
            st.execute("SET TEMPORARY OPTION MAX_STATEMENT_COUNT = 0");
            st.execute("SET TEMPORARY OPTION MAX_CURSOR_COUNT = 0");
            st.execute("SET TEMPORARY OPTION CLOSE_ON_ENDTRANS = OFF");
            st.execute("set temporary option date_order = 'ymd'");
            st.close();

            //wylaczenie bledu przy obcinaniu zbyt dlugich napisow
            st = retVal.createStatement();
            st.execute("set temporary option string_rtruncation='off'");
            st.close();
        }

        return retVal;
    }

    /**
     * Metoda koduje hasło wejściowe, zwraca napis zakodowany
     */
    public static String encodePassword(String password) throws CryptoException {

        String retVal;
        String skPkodu;

        final char[] LETTERS = {
                'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
                'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
                'U', 'V', 'W', 'X', 'Y', 'Z'};

        // The encrypted result is read as a string of digits and padded with '0' to at least 48
        // characters, so every index from 0 to 47 used below exists.
        skPkodu = StringCipher.encrypt(true, "Blad dostepu do bazy danych",
                "ShopSuite", password.getBytes(), false);
        retVal = "";

        skPkodu = new String(skPkodu);
        while (skPkodu.length() < 48) {
            skPkodu = skPkodu + "0";
        }
        // Each of the 8 passes adds the three-digit number at 3*cx to the one at 24+3*cx. For
        // example, "123" and "045" give 168, and 168 % 26 = 12, which picks 'M'; the result is
        // always eight letters.
        for (int cx = 0; cx < 8; cx++) {
            //sumuje wartosci trojek cyfr z obu polowek, wynik wybiera litere
            int tx = (
                    (skPkodu.charAt(3 * cx + 0) - '0') * 100 +
                            (skPkodu.charAt(3 * cx + 1) - '0') * 10 +
                            (skPkodu.charAt(3 * cx + 2) - '0') +
                            (skPkodu.charAt(24 + 3 * cx + 0) - '0') * 100 +
                            (skPkodu.charAt(24 + 3 * cx + 1) - '0') * 10 +
                            (skPkodu.charAt(24 + 3 * cx + 2) - '0')
            ) % LETTERS.length;
            retVal = retVal + LETTERS[tx];
        }

        return retVal;
    }
}
