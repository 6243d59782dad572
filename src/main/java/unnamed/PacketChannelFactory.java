/*
 * Static factory that chooses the packet format, input decompression and encryption key for a
 * PacketChannel. Compressed variants wrap only the input in an InflaterInputStream and pass the
 * output stream through untouched. The JSON-with-key variant never decompresses its input. The two
 * exception helpers just build ChannelException instances for callers.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Tworzy kanaly pakietow. Strumien wyjsciowy kanalu skompresowanego jest juz kompresowany przez wywolujacego
 * (DeflaterOutputStream z syncFlush); tutaj dekompresowane jest wejscie.
 */
final class PacketChannelFactory {
    private PacketChannelFactory() {
    }

    static PacketChannel createPlainChannel(InputStream in, OutputStream out) {
        return new PacketChannel(in, out, false, null);
    }

    static PacketChannel createCompressedChannel(InputStream in, OutputStream out) {
        return new PacketChannel(new InflaterInputStream(in), out, false, null);
    }

    /**
     * The compressed flag only decides whether the input is inflated.
     */
    static PacketChannel createJsonChannel(InputStream in, OutputStream out, boolean compressed) {
        return new PacketChannel(compressed ? new InflaterInputStream(in) : in, out, true, null);
    }

    static PacketChannel createPlainChannelWithKey(InputStream in, OutputStream out, String key) {
        return new PacketChannel(in, out, false, key);
    }

    static PacketChannel createCompressedChannelWithKey(InputStream in, OutputStream out, String key) {
        return new PacketChannel(new InflaterInputStream(in), out, false, key);
    }

    static PacketChannel createJsonChannelWithKey(InputStream in, OutputStream out, String key) {
        return new PacketChannel(in, out, true, key);
    }

    static ChannelException createException(String message) {
        return new ChannelException(message);
    }

    static ChannelException createExceptionWithCause(String message, Throwable cause) {
        return new ChannelException(message, cause);
    }
}
