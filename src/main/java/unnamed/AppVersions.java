/*
 * Static factories exposing the package-private AppVersionImpl as AppVersion: all zeros, from a
 * data row, or from four numbers.
 */
package unnamed;

public final class AppVersions {

    public static AppVersion create() {
        return new AppVersionImpl();
    }

    public static AppVersion create(DataRow versionInfoRow) {
        return new AppVersionImpl( versionInfoRow);
    }

    public static AppVersion create(int base, int major, int minor, int patch) {
        return new AppVersionImpl( base, major, minor, patch);
    }
}
