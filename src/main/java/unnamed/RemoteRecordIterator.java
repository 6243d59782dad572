/*
 * Iterates rows that arrive in pages from the other side. The first page comes with the
 * constructor; later pages are fetched through the callback using the last iterator id and the
 * packet id. Every page row carries IsSuccess, Message, IteratorId, PageSize and Records, and
 * hasNext loads pages lazily.
 */
package unnamed;

/**
 * Iterator wierszy otrzymywanych stronami od drugiej strony polaczenia. Kolejna strona jest pobierana
 * tylko wtedy, gdy poprzednia byla pelna.
 */
class RemoteRecordIterator implements RecordIterator {
    private final String packetId;
    private final IteratorCallback callback;
    private DataRow pending;
    private LineList page;
    private int position;
    private Long iteratorId;
    private int pageSize;

    RemoteRecordIterator(DataRow firstPage, String packetId, IteratorCallback callback) {
        this.pending = firstPage;
        this.packetId = packetId;
        this.callback = callback;
    }

    @Override
    public boolean hasNext() throws DbException {
        // Fetches only when the current page is used up and was full. For example, PageSize 100
        // with 100 records asks for more, while 37 records ends iteration.
        if (pending == null && page != null && position >= page.size() && page.size() == pageSize) {
            try {
                pending = callback.getNext(iteratorId, packetId);
            }
            catch (ResponseException | ChannelException ex) {
                throw new DbException(ex.getMessage(), ex);
            }
        }
        if (pending != null) {
            DataRow row = pending;
            pending = null;
            // Both fields are cleared before the success check, so after a failed page later calls
            // return false instead of throwing again.
            page = null;
            if (!Boolean.TRUE.equals(row.getBoolean("IsSuccess"))) {
                throw new DbException(row.getString("Message"));
            }
            iteratorId = (Long) row.getValue("IteratorId");
            pageSize = row.getInteger("PageSize").intValue();
            page = row.getList("Records");
            // Position restarts at zero for every page because Records is indexed per page.
            position = 0;
        }
        return page != null && position < page.size();
    }

    @Override
    public DataRow next() throws DbException {
        if (!hasNext()) {
            throw new DbException("Brak kolejnych wierszy iteratora");
        }
        // hasNext loads the next page when needed, so next works without a prior hasNext call.
        return (DataRow) page.get(position++);
    }

    @Override
    public void close() {
    }

    @Override
    public String getPrefix() {
        return "";
    }
}
