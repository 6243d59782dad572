/*
 * Frames each packet as one newline-terminated UTF-8 line and converts it to and from a DataRow,
 * in XML or JSON as chosen at construction. send serializes the row, optionally encrypts it,
 * writes the line and flushes. receive reads one line, decrypts it if a key is set and parses it
 * back. Every value travels as a one-letter type tag plus text, so nested rows and lists
 * round-trip through the same recursive helpers on both sides. Both peers must agree on the format
 * flag and the key string, since nothing in a line says which were used.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Kanal pakietow: jeden pakiet w jednej linii tekstu (XML lub JSON), opcjonalnie szyfrowanej kluczem.
 * Typy wartosci: s=String, i=Integer, l=Long, d=BigDecimal, b=Boolean, t=Date, x=byte[], r=wiersz, a=lista, z=null.
 */
class PacketChannel {
    /**
     * Shared by all channels; supplies a fresh 16-byte IV for every encrypted packet sent.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    private final InputStream in;
    private final OutputStream out;
    private final boolean json;
    /**
     * Null means lines are sent and read as plain text.
     */
    private final SecretKeySpec key;

    PacketChannel(InputStream in, OutputStream out, boolean json, String key) {
        // Buffered because readLine pulls one byte at a time.
        this.in = new BufferedInputStream(in);
        this.out = out;
        this.json = json;
        // The AES-128 key is the first 16 bytes of the SHA-256 of the key string's UTF-8 bytes. A
        // null or empty string disables encryption.
        this.key = key == null || key.isEmpty() ? null : new SecretKeySpec(Arrays.copyOf(sha256(key), 16), "AES");
    }

    // ustawienia nie zawieraja nic, co kanal odczytuje
    void configure(CommunicationProtocol protocol) {
    }

    /**
     * Blocks until a full line arrives. Every failure surfaces as ChannelException, and a read
     * timeout passes different extra arguments than a malformed packet.
     */
    Packet receive() {
        String line;
        try {
            line = readLine();
        }
        catch (SocketTimeoutException ex) {
            throw new ChannelException("Przekroczony czas oczekiwania na dane", ex, 1, false);
        }
        catch (IOException ex) {
            throw new ChannelException("Blad odczytu pakietu: " + ex.getMessage(), ex);
        }
        // readLine returns null on end of stream, including when the stream ends partway through a
        // line.
        if (line == null) {
            throw new ChannelException("Polaczenie zostalo zamkniete przez druga strone");
        }
        try {
            if (key != null) {
                // The decoded bytes are the 16-byte IV followed by the ciphertext, the layout send
                // writes. A decoded line shorter than 16 bytes fails here and is reported as a
                // format error.
                byte[] sealed = Base64.getDecoder().decode(line);
                line = new String(cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(sealed, 16)).doFinal(sealed, 16, sealed.length - 16),
                    StandardCharsets.UTF_8);
            }
            if (json) {
                JSONObject packet = new JSONObject(line);
                return new Packet(packet.getString("Type"), packet.getString("Id"), fromJson(packet.getJSONObject("Data")));
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Makes the parser reject any line containing a DOCTYPE declaration, which then ends
            // up as a format error.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element packet = factory.newDocumentBuilder()
                .parse(new InputSource(new StringReader(line))).getDocumentElement();
            // The Row element must be the Packet's first child, with no text before it; toXml
            // writes it that way.
            return new Packet(packet.getAttribute("Type"), packet.getAttribute("Id"), fromXml((Element) packet.getFirstChild()));
        }
        catch (Exception ex) {
            throw new ChannelException("Nieprawidlowy format pakietu: " + ex.getMessage(), ex, 0, true);
        }
    }

    /**
     * Synchronized so that lines from concurrent senders are never interleaved on the output
     * stream.
     */
    synchronized void send(DataRow data, String type, String id, long timeout) {
        try {
            String line;
            if (json) {
                // Example JSON line: {"Type":"T","Id":"7","Data":{"Count":["i","5"]}}.
                line = new JSONObject().put("Type", type).put("Id", id).put("Data", toJson(data)).toString();
            }
            else {
                // Example XML line: <Packet Type="T" Id="7"><Row><F n="Count"
                // y="i">5</F></Row></Packet>.
                StringBuilder sb = new StringBuilder("<Packet Type=\"").append(escape(type)).append("\" Id=\"").append(escape(id)).append("\">");
                line = toXml(sb, data).append("</Packet>").toString();
            }
            if (key != null) {
                // linia szyfrowana: Base64(losowy wektor IV + AES/CBC(pakiet))
                byte[] iv = new byte[16];
                RANDOM.nextBytes(iv);
                byte[] sealed = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(line.getBytes(StandardCharsets.UTF_8));
                // Base64 output contains no newline, so the encrypted packet still fits the
                // one-line framing.
                line = Base64.getEncoder().encodeToString(ByteBuffer.allocate(16 + sealed.length).put(iv).put(sealed).array());
            }
            // The newline is the only frame delimiter. flush makes the packet reach the peer at
            // once.
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
        catch (Exception ex) {
            throw new ChannelException("Blad wysylania pakietu " + type + ": " + ex.getMessage(), ex);
        }
    }

    /**
     * Collects raw bytes and decodes UTF-8 only once the line is complete, so multi-byte
     * characters are never split.
     */
    private String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b < 0) {
                return null;
            }
            line.write(b);
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    /**
     * A new Cipher is built for each packet because each packet uses its own IV.
     */
    private Cipher cipher(int mode, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, key, new IvParameterSpec(iv));
        return cipher;
    }

    /**
     * SHA-256 is an algorithm every Java platform must provide, so the wrapping exception is not
     * expected to occur.
     */
    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        }
        catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * The order of the checks decides the tag. Any type not listed, String included, is tagged s
     * and comes back as a String; for example, a Double 1.5 is received as "1.5".
     */
    private static String typeOf(Object value) {
        return value == null ? "z" : value instanceof Integer ? "i" : value instanceof Long ? "l"
            : value instanceof BigDecimal ? "d" : value instanceof Boolean ? "b" : value instanceof Date ? "t"
            : value instanceof byte[] ? "x" : value instanceof DataRow ? "r" : value instanceof LineList ? "a" : "s";
    }

    /**
     * Dates travel as epoch milliseconds and byte arrays as Base64. Everything else uses
     * String.valueOf.
     */
    private static String toText(Object value) {
        return value instanceof Date ? String.valueOf(((Date) value).getTime())
            : value instanceof byte[] ? Base64.getEncoder().encodeToString((byte[]) value) : String.valueOf(value);
    }

    private static Object fromText(String type, String text) {
        switch (type) {
            // The text of a z value is ignored; JSON sends an empty string for it.
            case "z": return null;
            case "i": return Integer.valueOf(text);
            case "l": return Long.valueOf(text);
            case "d": return new BigDecimal(text);
            case "b": return Boolean.valueOf(text);
            case "t": return new Date(Long.parseLong(text));
            case "x": return Base64.getDecoder().decode(text);
            // Tag s and any unknown tag return the text unchanged.
            default: return text;
        }
    }

    /**
     * Each column becomes an F element carrying its name in n and its type tag in y. Nested rows
     * recurse through valueToXml.
     */
    private static StringBuilder toXml(StringBuilder sb, DataRow row) {
        sb.append("<Row>");
        for (Iterator it = row.entries(); it.hasNext();) {
            ColumnValue column = (ColumnValue) it.next();
            sb.append("<F n=\"").append(escape(column.getName())).append('"');
            valueToXml(sb, column.getValue()).append("</F>");
        }
        return sb.append("</Row>");
    }

    /**
     * Lists write one V element per item, each with its own tag, so nested lists and rows keep
     * their types. For example, the list [1, null] gives y="a"><V y="i">1</V><V y="z"></V>.
     */
    private static StringBuilder valueToXml(StringBuilder sb, Object value) {
        sb.append(" y=\"").append(typeOf(value)).append("\">");
        if (value instanceof DataRow) {
            toXml(sb, (DataRow) value);
        }
        else if (value instanceof LineList) {
            LineList list = (LineList) value;
            for (int i = 0; i < list.size(); i++) {
                valueToXml(sb.append("<V"), list.get(i)).append("</V>");
            }
        }
        else if (value != null) {
            // A null value writes only the tag and leaves the element empty.
            sb.append(escape(toText(value)));
        }
        return sb;
    }

    private static DataRow fromXml(Element rowElement) {
        EmptyDataRow row = new EmptyDataRow();
        // Every child is cast to Element, so whitespace text between fields would fail to parse.
        // The sender never writes any.
        for (Node n = rowElement.getFirstChild(); n != null; n = n.getNextSibling()) {
            row.put(((Element) n).getAttribute("n"), valueFromXml((Element) n));
        }
        return row;
    }

    private static Object valueFromXml(Element element) {
        String type = element.getAttribute("y");
        if (type.equals("r")) {
            return fromXml((Element) element.getFirstChild());
        }
        if (type.equals("a")) {
            // Received lists always become a LineBuffer of STRUCT, whatever list type was sent.
            LineBuffer list = new LineBuffer(ColumnType.STRUCT);
            for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
                list.add(valueFromXml((Element) n));
            }
            return list;
        }
        return fromText(type, element.getTextContent());
    }

    private static JSONObject toJson(DataRow row) {
        JSONObject object = new JSONObject();
        for (Iterator it = row.entries(); it.hasNext();) {
            ColumnValue column = (ColumnValue) it.next();
            object.put(column.getName(), valueToJson(column.getValue()));
        }
        return object;
    }

    /**
     * Each value is a two-item array [tag, payload]. The payload is a nested object for r, an
     * array of such pairs for a, and otherwise the text.
     */
    private static JSONArray valueToJson(Object value) {
        JSONArray pair = new JSONArray().put(typeOf(value));
        if (value instanceof DataRow) {
            return pair.put(toJson((DataRow) value));
        }
        if (value instanceof LineList) {
            JSONArray items = new JSONArray();
            for (int i = 0; i < ((LineList) value).size(); i++) {
                items.put(valueToJson(((LineList) value).get(i)));
            }
            return pair.put(items);
        }
        // Null becomes ["z", ""], which fromText turns back into null.
        return pair.put(value == null ? "" : toText(value));
    }

    private static DataRow fromJson(JSONObject object) {
        EmptyDataRow row = new EmptyDataRow();
        // Column order follows the JSONObject's key order, which need not match the order the
        // sender used.
        for (String name : object.keySet()) {
            row.put(name, valueFromJson(object.getJSONArray(name)));
        }
        return row;
    }

    private static Object valueFromJson(JSONArray pair) {
        String type = pair.getString(0);
        if (type.equals("r")) {
            return fromJson(pair.getJSONObject(1));
        }
        if (type.equals("a")) {
            LineBuffer list = new LineBuffer(ColumnType.STRUCT);
            JSONArray items = pair.getJSONArray(1);
            for (int i = 0; i < items.length(); i++) {
                list.add(valueFromJson(items.getJSONArray(i)));
            }
            return list;
        }
        return fromText(type, pair.getString(1));
    }

    private static String escape(String text) {
        // Newlines and carriage returns become character references so that no raw line break can
        // end the packet early.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
            .replace("\n", "&#10;").replace("\r", "&#13;");
    }
}
