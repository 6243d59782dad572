package unnamed;

import lombok.SneakyThrows;

public class VersionSupport {
    @SneakyThrows
    public static SupportLevel getSupportLevel(DatabaseConnection con, boolean closeConnection) {
        SupportLevel sup = SupportLevel.NO_SUPPORT;

        RecordIterator rs3 = null;
        try {
            if (SqlDbNamedFactory.tableExists("Wersja_7_2", con, false)){
                String q3 = "select * from Wersja_7_2";
                rs3 = SqlDbNamedFactory.readIteratorNamed(con, q3, SqlDbNamedFactory.newNamedParams(), null, false);

                while (rs3.hasNext()){
                    DataRow r3 = rs3.next();

                    if (r3.getInteger("Upgrade").intValue() == 121) {
                        if (r3.getInteger("Status").intValue() == 1)
                            sup = SupportLevel.SUPPORT;
                        else if (r3.getInteger("Status").intValue() == 0)
                            sup = SupportLevel.NO_SUPPORT_DOWGRADE_119;
                    } else if (r3.getInteger("Upgrade").intValue() > 121 && r3.getInteger("Status").intValue() == 1){
                        sup = SupportLevel.SUPPORT;
                    }
                }
            }
        } catch (Throwable ex) {
            throw new Exception(ex.getMessage(), ex);
        } finally {
            if (rs3 != null)
                rs3.close();
            if (closeConnection && con != null)
                con.close();
        }

        return sup;
    }

    @SneakyThrows
    public static boolean hasUpgrade121(DatabaseConnection con, boolean closeConnection) {
        boolean hasUpgrade = false;

        RecordIterator rs3 = null;
        try {
            if (SqlDbNamedFactory.tableExists("Wersja_7_2", con, false)){
                String q3 = "select * from Wersja_7_2";
                rs3 = SqlDbNamedFactory.readIteratorNamed(con, q3, SqlDbNamedFactory.newNamedParams(), null, false);

                while (rs3.hasNext()){
                    DataRow r3 = rs3.next();

                    if (r3.getInteger("Upgrade").intValue() == 121 && r3.getInteger("Status").intValue() == 1) {
                        hasUpgrade = true;

                        break;
                    }
                }
            }
        } catch (Throwable ex) {
            throw new Exception(ex.getMessage(), ex);
        } finally {
            if (rs3 != null)
                rs3.close();
            if (closeConnection && con != null)
                con.close();
        }

        return hasUpgrade;
    }

    @SneakyThrows
    public static boolean hasUpgrade124(DatabaseConnection con, boolean closeConnection) {
        boolean hasUpgrade = false;

        RecordIterator rs3 = null;
        try {
            if (SqlDbNamedFactory.tableExists("Wersja_7_2", con, false)){
                String q3 = "select * from Wersja_7_2";
                rs3 = SqlDbNamedFactory.readIteratorNamed(con, q3, SqlDbNamedFactory.newNamedParams(), null, false);

                while (rs3.hasNext()){
                    DataRow r3 = rs3.next();

                    if (r3.getInteger("Upgrade").intValue() == 124 && r3.getInteger("Status").intValue() == 1) {
                        hasUpgrade = true;
                        break;
                    }
                }
            }
        } catch (Throwable ex) {
            throw new Exception(ex.getMessage(), ex);
        } finally {
            if (rs3 != null)
                rs3.close();
            if (closeConnection && con != null)
                con.close();
        }

        return hasUpgrade;
    }

    @SneakyThrows
    public static boolean hasUpgrade1240(DatabaseConnection con, boolean closeConnection) {
        boolean hasUpgrade = false;

        RecordIterator rs3 = null;
        try {
            if (SqlDbNamedFactory.tableExists("Wersja_7_2", con, false)){
                String q3 = "select * from Wersja_7_2";
                rs3 = SqlDbNamedFactory.readIteratorNamed(con, q3, SqlDbNamedFactory.newNamedParams(), null, false);

                while (rs3.hasNext()){
                    DataRow r3 = rs3.next();

                    if (r3.getInteger("Upgrade").intValue() == 1240 && r3.getInteger("Status").intValue() == 1) {
                        hasUpgrade = true;

                        break;
                    }
                }
            }
        } catch (Throwable ex) {
            throw new Exception(ex.getMessage(), ex);
        } finally {
            if (rs3 != null)
                rs3.close();
            if (closeConnection && con != null)
                con.close();
        }

        return hasUpgrade;
    }
}
