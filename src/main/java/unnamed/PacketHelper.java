/*
 * Builds and reads the DataRow payloads of the remote-resource protocol, and each builder is
 * paired with getters that read the same field names back. It also keeps the server side of paged
 * iterators. registerIterator stores an iterator under a new numeric id in a list the caller owns.
 * readRecords serves that iterator a page at a time and drops it once it is exhausted or fails. On
 * the client side, RemoteRecordIterator wraps the pages it receives, fetching later ones through a
 * callback.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Budowa i odczyt danych pakietow protokolu zasobow zdalnych oraz stronicowanie iteratorow.
 */
final class PacketHelper {
    /**
     * Shared by every iterator list in the process. It changes only inside the class-locked
     * registerIterator, so ids are unique and start at 1.
     */
    private static long lastIteratorId = 0L;

    private PacketHelper() {
    }

    static String getTypeName(PacketType type) {
        return type.name();
    }

    /**
     * Strict form of getPacketType: an unknown name becomes a DbException instead of null.
     */
    static PacketType toPacketType(String name) throws DbException {
        PacketType type = getPacketType(name);
        if (type == null) {
            throw new DbException("Nieznany typ pakietu: " + name);
        }
        return type;
    }

    static PacketType getPacketType(String name) {
        // Matches the exact, case-sensitive enum constant name, as getTypeName writes it.
        for (PacketType type : PacketType.values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Field names are reused: the resource type goes under Name, the resource name under Parameter
     * and the user name under Description. These match getResourceName, getResourceParameter and
     * getResourceDescription.
     */
    static DataRow createRegisterRequest(String resourceType, String resourceName, int timeout, AppVersion clientVersion, String userName) {
        EmptyDataRow row = new EmptyDataRow();
        row.put("Name", resourceType);
        row.put("Parameter", resourceName);
        row.put("Description", userName);
        row.put("Timeout", timeout);
        if (clientVersion != null) {
            row.put("ClientAppVersion", clientVersion.toMap());
        }
        return row;
    }

    static String getResourceName(DataRow row) throws DbException {
        return row.getString("Name");
    }

    static String getResourceParameter(DataRow row) throws DbException {
        return row.getString("Parameter");
    }

    static String getResourceDescription(DataRow row) throws DbException {
        return row.getString("Description");
    }

    static int getTimeout(DataRow row) throws DbException {
        return row.getInteger("Timeout").intValue();
    }

    static AppVersion getClientVersion(DataRow row) throws DbException {
        // A missing ClientAppVersion yields null, mirroring createRegisterRequest, which omits the
        // field for a null version.
        return row.hasValue("ClientAppVersion") ? AppVersions.create(row.getRow("ClientAppVersion")) : null;
    }

    static DataRow createResult(boolean success, String message) {
        EmptyDataRow row = new EmptyDataRow();
        row.put("IsSuccess", success);
        row.put("Message", message);
        return row;
    }

    static Boolean getResult(DataRow row) {
        return row.getBoolean("IsSuccess");
    }

    static String getDescription(DataRow row) {
        return row.getString("Message");
    }

    static String readMessage(DataRow row) {
        return row.getString("Message");
    }

    static boolean isOperationComplete(DataRow row) {
        // A missing flag counts as not complete.
        return row.hasValue("IsOperationComplete") && row.getBoolean("IsOperationComplete").booleanValue();
    }

    static DataRow createReleaseRequest() {
        return new EmptyDataRow();
    }

    static DataRow createCloseRequest() {
        return new EmptyDataRow();
    }

    static DataRow createStopRequest() {
        return new EmptyDataRow();
    }

    static DataRow createPingRequest() {
        // The current time in milliseconds serves as the ping id, and createPingResponse builds a
        // row with the same id field.
        return createPingResponse(String.valueOf(System.currentTimeMillis()));
    }

    static DataRow createPingResponse(String id) {
        EmptyDataRow row = new EmptyDataRow();
        row.put("Id", id);
        return row;
    }

    static synchronized Long registerIterator(ArrayList iterators, RecordIterator iterator) {
        Long id = ++lastIteratorId;
        // Each entry is an Object[] pair of id and iterator, which readRecords searches linearly.
        iterators.add(new Object[] {id, iterator});
        return id;
    }

    // Czyta strone do pageSize wierszy; iterator zamkniety, gdy strona jest niepelna lub wystapil blad
    static LineList readRecords(ArrayList iterators, Long id, int pageSize, AppLogger logger) throws DbException {
        // Example with pageSize 100 and 250 rows: the calls return 100, 100 and 50 rows, and the
        // short third page removes and closes the iterator. With exactly 200 rows, a third call
        // returns an empty page and closes it.
        for (int i = 0; i < iterators.size(); i++) {
            Object[] entry = (Object[]) iterators.get(i);
            if (!entry[0].equals(id)) {
                continue;
            }
            RecordIterator iterator = (RecordIterator) entry[1];
            LineBuffer page = new LineBuffer(ColumnType.STRUCT);
            boolean failed = true;
            try {
                while (page.size() < pageSize && iterator.hasNext()) {
                    page.add(iterator.next());
                }
                failed = false;
            }
            finally {
                // On an exception the entry is removed and closed before the exception propagates,
                // so a later request for that id fails with not found.
                if (failed || page.size() < pageSize) {
                    iterators.remove(i);
                    iterator.close();
                }
            }
            return page;
        }
        throw new DbException("Nie znaleziono iteratora o identyfikatorze " + id);
    }

    static DataRow createIteratorRow(Long id, Integer pageSize, LineList records) {
        EmptyDataRow row = new EmptyDataRow();
        row.put("IsSuccess", Boolean.TRUE);
        row.put("IteratorId", id);
        row.put("PageSize", pageSize);
        row.put("Records", records);
        return row;
    }

    static DataRow createErrorRow(Long id, DbException ex) {
        EmptyDataRow row = new EmptyDataRow();
        row.put("IsSuccess", Boolean.FALSE);
        row.put("Message", ex.getMessage());
        row.put("IteratorId", id);
        return row;
    }

    static DataRow createNextIteratorRequest(Long id) {
        EmptyDataRow row = new EmptyDataRow();
        row.put("IteratorId", id);
        return row;
    }

    static Long getLastToken(DataRow row) throws DbException {
        // The cast relies on the id arriving as a Long, which the channel's l tag restores.
        return (Long) row.getValue("IteratorId");
    }

    // Pierwsza strona jest sprawdzana od razu: blad serwera wraca jako DbException z jego komunikatem
    static RecordIterator createRecordIterator(DataRow firstPage, String packetId, PacketIterator fetcher) throws DbException {
        // The method reference adapts the PacketIterator to the IteratorCallback that
        // RemoteRecordIterator takes.
        RemoteRecordIterator iterator = new RemoteRecordIterator(firstPage, packetId, fetcher::getNextPacket);
        iterator.hasNext();
        return iterator;
    }

    static RecordIterator createIterator(DataRow firstPage, String packetId, IteratorCallback callback) {
        // Unlike createRecordIterator, this leaves the first page uninspected until the caller
        // uses the iterator.
        return new RemoteRecordIterator(firstPage, packetId, callback);
    }
}
