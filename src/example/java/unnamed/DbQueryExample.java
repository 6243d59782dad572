package unnamed;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Example of the database layer: connects to the database given on the command line, runs a query with named
 * parameters through SqlDbNamedFactory and prints the rows.
 * Arguments: jdbcUrl user password sql [name=value ...] (the values are bound as text).
 */
public class DbQueryExample {
    public static void main(String[] args) throws Exception {
        // Fewer than four arguments leaves no SQL to run; exit code 2 marks a usage error, the
        // same as a malformed parameter below.
        if (args.length < 4) {
            System.err.println("Użycie: DbQueryExample <url JDBC> <użytkownik> <hasło> <sql> [nazwa=wartość ...]");
            System.exit(2);
        }
        try (Connection jdbc = DatabaseConnector.connect(args[0], args[1], args[2], "DbQueryExample", true)) {
            DatabaseConnection con = new PooledConnection(jdbc, args[0]).acquire("example");
            ArrayList params = SqlDbNamedFactory.newNamedParams();
            // Arguments from index 4 on are parameters. The split is at the first '=', so the
            // value may itself contain '=': "a=b=c" binds "b=c" to a.
            for (int i = 4; i < args.length; i++) {
                int eq = args[i].indexOf('=');
                if (eq < 0) {
                    System.err.println("Parametr musi mieć postać nazwa=wartość: " + args[i]);
                    System.exit(2);
                }
                params.add(SqlDbNamedFactory.namedParam(args[i].substring(0, eq), args[i].substring(eq + 1)));
            }
            RecordIterator rows = SqlDbNamedFactory.readIteratorNamed(con, args[3], params, null, false);
            while (rows.hasNext()) {
                StringBuilder line = new StringBuilder();
                for (Iterator it = rows.next().entries(); it.hasNext();) {
                    ColumnValue col = (ColumnValue) it.next();
                    line.append(line.length() > 0 ? "; " : "").append(col.getName()).append('=').append(col.getValue());
                }
                System.out.println(line);
            }
            // The iterator is closed before the connection it reads from; the JDBC connection
            // closes last, through try-with-resources.
            rows.close();
            con.close();
        }
    }
}
