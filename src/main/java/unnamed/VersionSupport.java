/*
 * Reads the Upgrade and Status columns of the Wersja_7_2 rows to report how far the database
 * supports the newer schema. Each method first checks that the table exists; if it does not, the
 * method returns no support or false. Otherwise each method rescans the table on its own.
 * @SneakyThrows lets the wrapping plain Exception escape without a throws clause. Each method
 * closes its iterator and, when asked, the connection.
 */
package unnamed;

import lombok.SneakyThrows;

public class VersionSupport {
    @SneakyThrows
    public static SupportLevel getSupportLevel(DatabaseConnection con, boolean closeConnection) {
        // Stays NO_SUPPORT when the table is absent or no row qualifies.
        SupportLevel sup = SupportLevel.NO_SUPPORT;

        RecordIterator rs = null;
        try {
            if (SqlDbNamedFactory.tableExists("Wersja_7_2", con, false)){
                String sql = "select * from Wersja_7_2";
                rs = SqlDbNamedFactory.readIteratorNamed(con, sql, SqlDbNamedFactory.newNamedParams(), null, false);

                // Later rows override earlier ones, and the query has no ORDER BY, so the outcome
                // can depend on row order. Rows (121, 0) then (124, 1) give SUPPORT, while the
                // reverse order gives NO_SUPPORT_DOWGRADE_119.
                while (rs.hasNext()){
                    DataRow row = rs.next();

                    if (row.getInteger("Upgrade").intValue() == 121) {
                        // A 121 row with any other status leaves the current level as it is.
                        if (row.getInteger("Status").intValue() == 1)
                            sup = SupportLevel.SUPPORT;
                        else if (row.getInteger("Status").intValue() == 0)
                            sup = SupportLevel.NO_SUPPORT_DOWGRADE_119;
                    } else if (row.getInteger("Upgrade").intValue() > 121 && row.getInteger("Status").intValue() == 1){
                        sup = SupportLevel.SUPPORT;
                    }
                }
            }
        } catch (Throwable ex) {
            // Any error, including the NullPointerException that a null Upgrade or Status would
            // raise on intValue, is rewrapped in a plain Exception with the same message.
            throw new Exception(ex.getMessage(), ex);
        } finally {
            if (rs != null)
                rs.close();
            // The null check keeps finally from failing a second time when no connection was
            // given.
            if (closeConnection && con != null)
                con.close();
        }

        return sup;
    }

    @SneakyThrows
    public static boolean hasUpgrade121(DatabaseConnection con, boolean closeConnection) {
        boolean hasUpgrade = false;

        RecordIterator rs = null;
        try {
            // Each call re-reads the table; no result is kept between calls.
            if (SqlDbNamedFactory.tableExists("Wersja_7_2", con, false)){
                String sql = "select * from Wersja_7_2";
                rs = SqlDbNamedFactory.readIteratorNamed(con, sql, SqlDbNamedFactory.newNamedParams(), null, false);

                while (rs.hasNext()){
                    DataRow row = rs.next();

                    // Exact match only; the scan stops at the first applied 121 row.
                    if (row.getInteger("Upgrade").intValue() == 121 && row.getInteger("Status").intValue() == 1) {
                        hasUpgrade = true;

                        break;
                    }
                }
            }
        } catch (Throwable ex) {
            throw new Exception(ex.getMessage(), ex);
        } finally {
            if (rs != null)
                rs.close();
            if (closeConnection && con != null)
                con.close();
        }

        return hasUpgrade;
    }

    @SneakyThrows
    public static boolean hasUpgrade124(DatabaseConnection con, boolean closeConnection) {
        boolean hasUpgrade = false;

        RecordIterator rs = null;
        try {
            if (SqlDbNamedFactory.tableExists("Wersja_7_2", con, false)){
                String sql = "select * from Wersja_7_2";
                rs = SqlDbNamedFactory.readIteratorNamed(con, sql, SqlDbNamedFactory.newNamedParams(), null, false);

                while (rs.hasNext()){
                    DataRow row = rs.next();

                    // Exact match, so rows for 121 or 1240 do not count.
                    if (row.getInteger("Upgrade").intValue() == 124 && row.getInteger("Status").intValue() == 1) {
                        hasUpgrade = true;
                        break;
                    }
                }
            }
        } catch (Throwable ex) {
            throw new Exception(ex.getMessage(), ex);
        } finally {
            if (rs != null)
                rs.close();
            if (closeConnection && con != null)
                con.close();
        }

        return hasUpgrade;
    }

    @SneakyThrows
    public static boolean hasUpgrade1240(DatabaseConnection con, boolean closeConnection) {
        boolean hasUpgrade = false;

        RecordIterator rs = null;
        try {
            if (SqlDbNamedFactory.tableExists("Wersja_7_2", con, false)){
                String sql = "select * from Wersja_7_2";
                rs = SqlDbNamedFactory.readIteratorNamed(con, sql, SqlDbNamedFactory.newNamedParams(), null, false);

                while (rs.hasNext()){
                    DataRow row = rs.next();

                    // Compared as the number 1240, distinct from 124.
                    if (row.getInteger("Upgrade").intValue() == 1240 && row.getInteger("Status").intValue() == 1) {
                        hasUpgrade = true;

                        break;
                    }
                }
            }
        } catch (Throwable ex) {
            throw new Exception(ex.getMessage(), ex);
        } finally {
            if (rs != null)
                rs.close();
            if (closeConnection && con != null)
                con.close();
        }

        return hasUpgrade;
    }
}
