package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class DefaultHostnameVerifier implements HostnameVerifier {
    final SoapClient client;

    DefaultHostnameVerifier(final SoapClient parent) {
        this.client = parent;
    }

    // Wywolywany tylko, gdy nazwa hosta nie zgadza sie z certyfikatem: decyduje domyslny weryfikator
    @Override
    public boolean verify(final String hostname, final SSLSession sslSession) {
        // Reads the JVM-wide default at each call, so a later change to that default applies here
        // too.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
    }
}
