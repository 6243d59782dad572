package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

class TrustAllHostnameVerifier implements HostnameVerifier {
    final SoapClient client;

    TrustAllHostnameVerifier(final SoapClient parent) {
        this.client = parent;
    }

    @Override
    public boolean verify(final String s, final SSLSession sslSession) {
        return true;
    }
}
