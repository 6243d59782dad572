package unnamed;

import java.security.cert.X509Certificate;

import org.apache.http.conn.ssl.TrustStrategy;

class DefaultTrustStrategy implements TrustStrategy {
    // false: lancuch certyfikatow sprawdza domyslny menedzer zaufania
    @Override
    public boolean isTrusted(X509Certificate[] chain, String authType) {
        return false;
    }
}
