/*
 * Exercises the indexed and named SQL helpers against the PostgreSQL test database, which each
 * test opens in a transaction and closes by rolling back, so no inserted row persists. The cases
 * cover writes that return a generated id, single-row reads, record iterators, and named
 * parameters that are used twice or not at all. They also check that errors arrive as
 * DataException carrying the SQL text, and that schema lookups work for this dialect.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SqlDbFactoryTest {
    /**
     * Opened fresh before each test; close rolls back the transaction that TestDb.open began.
     */
    private TestDb db;

    @BeforeEach
    void open() throws Exception {
        db = TestDb.open();
    }

    @AfterEach
    void close() throws Exception {
        db.close();
    }

    @Test
    void indexedParamsWriteReturnsNewIdAndReadBack() throws Exception {
        ArrayList params = SqlDbFactory.newParams();
        // Indexes are the 1-based positions of the ? markers in the statement.
        params.add(SqlDbFactory.param(1, 901));
        params.add(SqlDbFactory.param(2, "B-1"));
        params.add(SqlDbFactory.param(3, new BigDecimal("12.5")));
        // Passing the dialect's identity SQL makes write return the generated kolejnoscbonu, which
        // is then checked to be positive and used as the read key.
        int id = SqlDbFactory.write(db.con, "insert into dokbon (dokid, kodbonu, wartoscbonu) values (?, ?, ?)", params,
                db.con.getIdentitySql(), false);
        assertTrue(id > 0);

        DataRow row = SqlDbFactory.readStructOrNull(db.con,
                "select kolejnoscbonu, kodbonu, wartoscbonu, typbonu from dokbon where kolejnoscbonu = ?",
                list(SqlDbFactory.param(1, id)), null, false);
        // Column names match regardless of case: KolejnoscBonu and kodbonu both read back.
        assertEquals(Integer.valueOf(id), row.getInteger("KolejnoscBonu"));
        assertEquals("B-1", row.getString("kodbonu"));
        // compareTo ignores scale, so a value stored with more decimal places still equals 12.5.
        assertEquals(0, new BigDecimal("12.5").compareTo(row.getBigDecimal("WartoscBonu")));
        // typbonu was not inserted, so the row reports no value for it.
        assertFalse(row.hasValue("typbonu"));
        // id + 1000 matches no row, so the reader gives null.
        assertNull(SqlDbFactory.readStructOrNull(db.con, "select * from dokbon where kolejnoscbonu = ?",
                list(SqlDbFactory.param(1, id + 1000)), null, false));
    }

    @Test
    void namedParamsBindEveryUseAndSkipUnknownNames() throws Exception {
        for (String name : new String[] { "A", "B" }) {
            ArrayList p = SqlDbNamedFactory.newNamedParams();
            p.add(SqlDbNamedFactory.namedParam("g", "TestGrupa"));
            p.add(SqlDbNamedFactory.namedParam("n", name));
            p.add(SqlDbNamedFactory.namedParam("v", (String) null));
            // The statement has no :notInSql marker, so this parameter must be skipped without an
            // error; v binds SQL null.
            p.add(SqlDbNamedFactory.namedParam("notInSql", 5));
            SqlDbNamedFactory.writeNamed(db.con, "insert into konfig (pargrupa, parnazwa, parwartosc) values (:g, :n, :v)",
                    p, "", false);
        }
        ArrayList upd = SqlDbNamedFactory.newNamedParams();
        upd.add(SqlDbNamedFactory.namedParam("v", "1"));
        upd.add(SqlDbNamedFactory.namedParam("g", "TestGrupa"));
        // Returns the count of affected rows, here both rows of TestGrupa; the order of parameters
        // in the list need not follow their order in the SQL.
        assertEquals(2, SqlDbNamedFactory.writeUpdateNamed(db.con,
                "update konfig set parwartosc = :v where pargrupa = :g", upd, false));

        RecordIterator it = SqlDbNamedFactory.readIteratorNamed(db.con,
                "select parnazwa, parwartosc from konfig where pargrupa = :g and parwartosc = :v order by parnazwa", upd,
                null, false);
        List<String> names = new ArrayList<>();
        while (it.hasNext()) {
            names.add(it.next().getString("ParNazwa"));
        }
        it.close();
        assertEquals(List.of("A", "B"), names);

        // No row exists for group Brak, so readStructNamed throws, and the text Brak X passed to
        // it shows up in the cause's message.
        DataException e = assertThrows(DataException.class, () -> SqlDbNamedFactory.readStructNamed(db.con,
                "select * from konfig where pargrupa = :g", list(SqlDbNamedFactory.namedParam("g", "Brak")), null, "Brak X",
                false));
        assertTrue(e.getCause().getMessage().contains("Brak X"));
    }

    @Test
    void namedParamUsedTwiceIsBoundAtEachPlace() throws Exception {
        // Both :x markers bind the same 1, giving 2 and 3.
        DataRow row = SqlDbNamedFactory.readStructOrNullNamed(db.con, "select :x + 1 as a, :x + 2 as b",
                SqlDbNamedFactory.namedParamList("x", 1), null, false);
        assertEquals(Integer.valueOf(2), row.getInteger("a"));
        assertEquals(Integer.valueOf(3), row.getInteger("b"));
    }

    @Test
    void badStatementGivesDataExceptionWithSql() {
        DataException e = assertThrows(DataException.class, () -> SqlDbNamedFactory.readIteratorNamed(db.con,
                "select nosuchcolumn from konfig where pargrupa = :g", SqlDbNamedFactory.namedParamList("g", 1), null,
                false));
        assertTrue(e.getMessage().contains("select nosuchcolumn from konfig"), e.getMessage());
        // After a failed statement PostgreSQL rejects further commands in the transaction until a
        // rollback, so the next statement needs this first.
        db.con.rollbackQuietly();
        DataException w = assertThrows(DataException.class,
                () -> SqlDbFactory.write(db.con, "insert into nosuchtable values (?)", SqlDbFactory.paramList("x"), "", false));
        assertTrue(w.getMessage().contains("nosuchtable"), w.getMessage());
        // The double colon in a::int makes the parser's constructor throw DataException.
        assertThrows(DataException.class, () -> new NamedParameterParser("select a::int from konfig"));
    }

    @Test
    void schemaIntrospectionOnPostgresql() throws Exception {
        assertEquals(DatabaseType.POSTGRESQL, db.con.getDialect());
        // The table is found under the mixed-case name Konfig, while its column names come back in
        // lower case.
        assertTrue(SqlDbNamedFactory.tableExists("Konfig", db.con, false));
        assertFalse(SqlDbNamedFactory.tableExists("NoSuchTable", db.con, false));
        HashSet cols = SqlDbNamedFactory.getColumnNames(db.con, "Konfig", false);
        assertEquals(new HashSet<>(List.of("pargrupa", "parnazwa", "parwartosc")), cols);
        assertTrue(SqlDbNamedFactory.functionExists("getdate", db.con, false));
        assertFalse(SqlDbNamedFactory.functionExists("nosuchfunction", db.con, false));
        // limitSql caps the union at one row, whose Teraz column reads back as a java.util.Date;
        // for PostgreSQL, applyLimit appends LIMIT n, as the last assertion shows.
        String sql = SqlDbNamedFactory.limitSql(db.con, 1, "select getdate() as teraz from konfig union select getdate()");
        DataRow row = SqlDbFactory.readStructOrNull(db.con, sql, SqlDbFactory.newParams(), null, false);
        assertTrue(row.getDate("Teraz") instanceof java.util.Date);
        assertEquals("x LIMIT 5", LimitClauses.applyLimit("x", 5, DatabaseType.POSTGRESQL));
    }

    /**
     * Wraps one parameter in a raw ArrayList, the list type that the factory methods take.
     */
    private static ArrayList list(Object p) {
        ArrayList l = new ArrayList();
        l.add(p);
        return l;
    }
}
