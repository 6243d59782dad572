package unnamed;

/**
 * Pobiera od drugiej strony kolejna strone iteratora.
 */
interface IteratorCallback {
    DataRow getNext(Long iteratorId, String packetId) throws ResponseException;
}
