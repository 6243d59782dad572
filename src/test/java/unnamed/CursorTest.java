/*
 * Covers KeyMerger, which attaches detail rows from named sources to master rows by key, and
 * FilePartReader, which splits a file into parts of lines and writes or exports them back. It also
 * covers AppVersion comparison, formatting and map form. The merger is fed by a database query, by
 * direct convertRow calls, and by one page of a remote iterator.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CursorTest {

    /**
     * Builds a two-column row: the key name and value first, then one payload column.
     */
    private static DataRow row(String key, Object value, String col, Object v2) {
        EmptyDataRow r = new EmptyDataRow();
        r.put(key, value);
        r.put(col, v2);
        return r;
    }

    @Test
    void keyMergerAttachesSortedDetailRowsToMasterRows() throws Exception {
        // Details with DokId 1, 1, 2 and 4 are sorted like the master query's ordered dokid 1, 3,
        // 4; detail 2 has no master and master 3 has no details.
        KeyMerger merger = new KeyMerger();
        merger.setKeyFields(new String[] { "DokId" });
        merger.addSource("Pozycje", new ArrayRecordSource(new DataRow[] { row("DokId", 1, "Ilosc", 5),
                row("DokId", 1, "Ilosc", 6), row("DokId", 2, "Ilosc", 7), row("DokId", 4, "Ilosc", 8) }));
        try (TestDb db = TestDb.open()) {
            RecordIterator it = SqlDbFactory.readIterator(db.con,
                    "select * from (values (1, 'a'), (3, 'c'), (4, 'd')) as t(dokid, nazwa) order by dokid",
                    SqlDbFactory.newParams(), merger, false);
            // Master a gets Ilosc 5 and 6, c gets none and d gets 8, while the DokId 2 detail is
            // dropped. The lower-case query columns are read by the capitalized names Nazwa and
            // DokId.
            List<String> got = new ArrayList<>();
            while (it.hasNext()) {
                DataRow master = it.next();
                LineList lines = master.getList("Pozycje");
                StringBuilder s = new StringBuilder(master.getString("Nazwa") + ":");
                for (int i = 0; i < lines.size(); i++) {
                    s.append(((DataRow) lines.get(i)).getInteger("Ilosc"));
                }
                got.add(s.toString());
            }
            it.close();
            assertEquals(List.of("a:56", "c:", "d:8"), got);
        }
    }

    @Test
    void keyMergerErrorWithOneKeyFieldKeepsItsMessage() {
        // accept is overridden to throw, so the error path of convertRow with a single key field
        // is reached.
        KeyMerger merger = new KeyMerger() {
            @Override
            protected boolean accept(String source, DataRow row) {
                throw new IllegalStateException("odrzucony");
            }
        };
        merger.setKeyFields(new String[] { "Id" });
        merger.addSource("S", new ArrayRecordSource(new DataRow[] { row("Id", 1, "X", 0) }));
        // Id is added at position 0 so that convertRow can read the key from the one-element value
        // array.
        ColumnIndex idx = merger.convertColumns(DbRows.newColumnIndex());
        idx.addColumn("Id", 0, ColumnType.INTEGER);
        DbException e = assertThrows(DbException.class, () -> merger.convertRow(idx, new Object[] { 1 }));
        // The DbException must carry the original message unchanged.
        assertEquals("odrzucony", e.getMessage());
    }

    @Test
    void keyMergerKeepsDetailRowReadPastMasterKeyOfRemoteSource() throws Exception {
        // One page from a remote iterator holds detail rows for ids 1 and 3.
        LineBuffer records = new LineBuffer(ColumnType.STRUCT);
        records.add(row("Id", 1, "X", 5));
        records.add(row("Id", 3, "X", 7));
        EmptyDataRow page = new EmptyDataRow();
        page.put("IsSuccess", true);
        page.put("IteratorId", 1L);
        page.put("PageSize", 10);
        page.put("Records", records);
        KeyMerger merger = new KeyMerger();
        merger.setKeyFields(new String[] { "Id" });
        merger.addSource("S", new RemoteRecordIterator(page, "p", null));
        ColumnIndex idx = merger.convertColumns(DbRows.newColumnIndex());
        idx.addColumn("Id", 0, ColumnType.INTEGER);
        int[] sizes = new int[3];
        // Masters 1 to 3 are converted in turn, and index 1 of each result holds its detail list.
        // The id 3 detail is read while handling master 2 and must still reach master 3, which
        // gives sizes 1, 0, 1.
        for (int id = 1; id <= 3; id++) {
            sizes[id - 1] = ((LineList) merger.convertRow(idx, new Object[] { id })[1]).size();
        }
        assertArrayEquals(new int[] { 1, 0, 1 }, sizes);
    }

    @Test
    void filePartsWrittenBackEqual(@TempDir Path dir) throws Exception {
        // Random bytes from a fixed seed, so every run writes the same file.
        byte[] data = new byte[20000];
        new Random(7).nextBytes(data);
        Path src = dir.resolve("in/dane.bin");
        Files.createDirectories(src.getParent());
        Files.write(src, data);
        Path out = Files.createDirectories(dir.resolve("out"));

        FilePartReader parts = new FilePartReader(src.toString());
        assertTrue(parts.hasNext());
        DataRow first = parts.next();
        assertEquals(40, first.getList("Lines").size());
        assertFalse(first.getBoolean("IsLastPart"));
        parts.close();

        // The second write keeps the first file and saves as dane(1).bin, yet returns the original
        // name; the folder then holds exactly those two files.
        assertEquals(List.of("dane.bin"), FilePartReader.writeFiles(out.toString(), new FilePartReader(src.toString())));
        assertEquals(List.of("dane.bin"), FilePartReader.writeFiles(out.toString(), new FilePartReader(src.toString())));
        assertArrayEquals(data, Files.readAllBytes(out.resolve("dane.bin")));
        assertArrayEquals(data, Files.readAllBytes(out.resolve("dane(1).bin")));
        assertEquals(2, new File(out.toString()).list().length);

        // The same path now holds 12 bytes of text, and exportLines passes the file name, the
        // decoded text and those 12 bytes.
        Files.writeString(src, "ala ma kota\n");
        List<String> texts = new ArrayList<>();
        FilePartReader.exportLines(new FilePartReader(src.toString()),
                (name, text, bytes) -> texts.add(name + "=" + text + bytes.length));
        assertEquals(List.of("dane.bin=ala ma kota\n12"), texts);
    }

    @Test
    void exportedUtf8TextKeepsACharacterSplitBetweenChunks(@TempDir Path dir) throws Exception {
        Path src = Files.writeString(dir.resolve("tekst.txt"), "a".repeat(499) + "żółw"); // 'ż' spans bytes 500 and 501
        EmptyDataRow part = (EmptyDataRow) new FilePartReader(src.toString()).next();
        // Marked as UTF-8, the exported text must come back whole even though 'ż' straddles the
        // chunk boundary.
        part.put("TypPolskichLiter", "utf8");
        List<String> texts = new ArrayList<>();
        FilePartReader.exportLines(new ArrayRecordSource(new DataRow[] { part }), (name, text, bytes) -> texts.add(text));
        assertEquals(List.of("a".repeat(499) + "żółw"), texts);
    }

    @Test
    void appVersionCompareFormatAndMap() {
        AppVersion v = AppVersions.create(7, 2, 5, 3);
        assertEquals("7.2.5.3", v.format());
        // The map form round-trips to an equal version, and create() with no arguments equals
        // 0.0.0.0.
        AppVersion back = AppVersions.create(v.toMap());
        assertEquals(0, back.compareVersion(v));
        assertArrayEquals(new int[] { 7, 2, 5, 3 }, back.toArray());
        assertTrue(v.compareVersion(AppVersions.create(7, 2, 5, 0)) < 0);
        assertTrue(AppVersions.create(7, 3, 0, 0).compareVersion(v) > 0);
        assertTrue(v.compareVersion(AppVersions.create(7, 2, 4, 9)) > 0);
        assertEquals(0, AppVersions.create().compareTo(AppVersions.create(0, 0, 0, 0)));
    }
}
