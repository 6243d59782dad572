/*
 * Holds a four-part version number and orders versions part by part, base first, with a special
 * rule for patch 0: a patch-0 version ranks above every valid patch (1 to 127) of the same minor.
 * Versions come from a data row, four ints or all zeros, and toMap writes back the same four keys.
 */
package unnamed;

class AppVersionImpl implements AppVersion {

    private int baseVersion = 0;
    private int majorVersion = 0;
    private int minorVersion = 0;
    private int patchVersion = 0;

    AppVersionImpl() {}

    AppVersionImpl(DataRow versionInfoRow) {
        baseVersion = versionInfoRow.getInteger("baseAppVersion");
        majorVersion = versionInfoRow.getInteger("majorVersion");
        minorVersion = versionInfoRow.getInteger("minorVersion");
        patchVersion = versionInfoRow.getInteger("patchVersion");
    }

    AppVersionImpl(int base, int major, int minor, int patch) {
        baseVersion = base;
        majorVersion = major;
        minorVersion = minor;
        patchVersion = patch;
    }

    @Override
    public int getBase() {
        return baseVersion;
    }

    @Override
    public int getMajor() {
        return majorVersion;
    }

    @Override
    public int getMinor() {
        return minorVersion;
    }

    @Override
    public int getPatch() {
        return patchVersion;
    }

    @Override
    public int compareVersion(AppVersion v) {
        AppVersionImpl thisVer = new AppVersionImpl(baseVersion, majorVersion, minorVersion, patchVersion);
        if (thisVer.patchVersion == 0 && v.isPatchValid())
            v = previousVersion(v);

        // Tests the possibly rewritten v, whose patch is then 256, so at most one side is ever
        // rewritten; when both patches are 0 neither is.
        if (v.getPatch() == 0 && thisVer.isPatchValid())
            thisVer = previousVersion(thisVer);

        if (thisVer.baseVersion < v.getBase())
            return -1;
        if (thisVer.baseVersion > v.getBase())
            return 1;
        if (thisVer.majorVersion < v.getMajor())
            return -1;
        if (thisVer.majorVersion > v.getMajor())
            return 1;
        if (thisVer.minorVersion < v.getMinor())
            return -1;
        if (thisVer.minorVersion > v.getMinor())
            return 1;
        if (thisVer.patchVersion < v.getPatch())
            return -1;
        if (thisVer.patchVersion > v.getPatch())
            return 1;

        return 0;
    }

    @Override
    public DataRow toMap() {
        EmptyDataRow result = new EmptyDataRow();
        result.put("baseAppVersion", baseVersion);
        result.put("majorVersion", majorVersion);
        result.put("minorVersion", minorVersion);
        result.put("patchVersion", patchVersion);

        return result;
    }

    @Override
    public boolean isPatchValid() {
        // Only patches 1 to 127 count as valid; any other value never triggers the rewrite in
        // compareVersion.
        return patchVersion > 0 && patchVersion < 128;
    }

    @Override
    public String format() {
        return new Integer(baseVersion).toString() + "." +
                new Integer(majorVersion).toString() + "." +
                new Integer(minorVersion).toString() + "." +
                new Integer(patchVersion);
    }

    public String toString() {
        return format();
    }

    @Override
    public int[] toArray() {
      return new int[] {baseVersion, majorVersion, minorVersion, patchVersion};
    }

    private AppVersionImpl previousVersion(AppVersion v) {
        return new AppVersionImpl(v.getBase(), v.getMajor(), v.getMinor() - 1, 256);
    }

    @Override
    public int compareTo(Object version) {
        return compareVersion((AppVersion) version);
    }
}
