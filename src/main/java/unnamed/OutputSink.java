package unnamed;

import java.io.IOException;

// odbiorca plikow odtworzonych z rekordow (FilePartReader.exportLines)
public interface OutputSink {
    void write(String name, String text, byte[] bytes) throws IOException;
}
