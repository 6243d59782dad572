package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * Strumien wejsciowy rozpoznajacy format danych klienta po pierwszym bajcie (bez jego zuzycia).
 */
class FormatDetectingInputStream extends PushbackInputStream {
    FormatDetectingInputStream(RemoteConnection connection, InputStream in) {
        super(in);
    }

    // '<' - XML, '{' lub '[' - JSON, inny bajt (dane skompresowane lub szyfrowane) - null
    DataFormat detectFormat() throws IOException {
        int b = read();
        if (b < 0) {
            return null;
        }
        unread(b);
        return b == '<' ? DataFormat.Xml : b == '{' || b == '[' ? DataFormat.Json : null;
    }
}
