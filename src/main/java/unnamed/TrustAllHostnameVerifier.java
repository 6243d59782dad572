package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class TrustAllHostnameVerifier implements HostnameVerifier {
    final SoapClient client;

    TrustAllHostnameVerifier(final SoapClient parent) {
        this.client = parent;
    }

    // Wywolywany tylko, gdy nazwa hosta nie zgadza sie z certyfikatem: decyduje domyslny weryfikator
    @Override
    public boolean verify(final String s, final SSLSession sslSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }
}
