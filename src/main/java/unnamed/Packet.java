/*
 * Immutable packet of the remote resource protocol: a type name, an id and a DataRow payload.
 * getHeader returns the type string given to the constructor.
 */
package unnamed;

/**
 * Pakiet protokolu zasobow zdalnych: typ, identyfikator i dane.
 */
class Packet {
    private final String type;
    private final String id;
    private final DataRow data;

    Packet(String type, String id, DataRow data) {
        this.type = type;
        this.id = id;
        this.data = data;
    }

    String getHeader() {
        return type;
    }

    String getId() {
        return id;
    }

    DataRow getData() {
        return data;
    }
}
