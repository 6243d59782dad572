/*
 * Posts an XML tree over HTTP and parses the XML reply into a tree, using a fresh handler from
 * XmlHandlerFactory for each serialize or parse. For https URLs with a keystore path, the
 * constructor checks the keystore and each request builds an SSL socket factory from it. Replies
 * marked multipart/related are split into XML parts under one root. Timeouts surface as
 * SocketTimeoutException, all other request failures as XmlException.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.logging.Level;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class SoapClient {
    private final AppLogger logger;
    /**
     * Both timeouts are milliseconds as HttpURLConnection takes them; zero means no limit.
     */
    private final int connectTimeout;
    private final int readTimeout;
    /**
     * Null or empty leaves https connections on the JVM's default SSL setup.
     */
    private final String keystorePath;
    private final String keystorePassword;
    private final String url;
    private final XmlHandlerFactory serializerFactory;

    /**
     * Wraps the single certificate in a one-element array.
     */
    public SoapClient(String url, int connectTimeout, int readTimeout, String keystorePath, String keystorePassword, String certificate, AppLogger logger, XmlHandlerFactory serializerFactory) throws XmlException {
        this(url, connectTimeout, readTimeout, keystorePath, keystorePassword, new String[]{certificate}, logger, serializerFactory);
    }

    public SoapClient(String url, int connectTimeout, int readTimeout, String keystorePath, String keystorePassword, String[] certificates, AppLogger logger, XmlHandlerFactory serializerFactory) throws XmlException {
        this.url = url;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.keystorePath = keystorePath;
        this.keystorePassword = keystorePassword;
        this.logger = logger;
        this.serializerFactory = serializerFactory;
        // Checked only when the URL starts with https in any letter case and a path is given;
        // whatever CryptoUtil.checkKeyStore throws becomes an XmlException at construction.
        if (this.url.toLowerCase().startsWith("https") && keystorePath != null && keystorePath.length() != 0) {
            try {
                CryptoUtil.checkKeyStore(keystorePath, keystorePassword, certificates);
            } catch (Exception ex) {
                throw new XmlException("Błąd weryfikacji kluczy/certyfikatów SSL", ex);
            }
        }
    }

    public XmlNode send(XmlNode request, NameValuePair... additionalHeaders) throws SocketTimeoutException, XmlException {
        return sendTo(request, null, additionalHeaders);
    }

    /**
     * The context is joined to the base URL by plain concatenation, so any separator must be in
     * one of them.
     */
    public XmlNode sendTo(XmlNode request, String context, NameValuePair... additionalHeaders) throws SocketTimeoutException, XmlException {
        System.setProperty("sun.security.ssl.allowUnsafeRenegotiation", "false");
        try {
            // The request is serialized here for logging and Content-Length and again onto the
            // connection below, so both passes must give identical bytes for the length to match.
            XmlTreeHandler requestSerializer = this.serializerFactory.createHandler();
            ByteArrayOutputStream outArray = new ByteArrayOutputStream();
            requestSerializer.write(request, outArray, "UTF-8");
            this.logger.log(Level.FINEST, "->");
            logger.log(Level.FINEST, outArray.toString("UTF-8"));
            URL serviceUrl;
            if (context != null) {
                serviceUrl = new URL(this.url + context);
            } else {
                serviceUrl = new URL(this.url);
            }
            URLConnection conn = serviceUrl.openConnection();
            // Only https connections get the delegating hostname verifier, and the keystore socket
            // factory only when a path is set; the keystore file is reloaded on every request.
            if (conn instanceof HttpsURLConnection) {
                HttpsURLConnection https = (HttpsURLConnection) conn;
                https.setHostnameVerifier(new DefaultHostnameVerifier(this));
                if (this.keystorePath != null && this.keystorePath.length() != 0) {
                    https.setSSLSocketFactory(this.buildSocketFactory(new File(this.keystorePath), this.keystorePassword));
                }
            }
            // A URL that does not open an HttpURLConnection fails this cast, and the exception is
            // wrapped as XmlException below.
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.setConnectTimeout(this.connectTimeout);
            httpConn.setReadTimeout(this.readTimeout);
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            httpConn.setAllowUserInteraction(false);
            httpConn.setUseCaches(false);
            httpConn.setRequestMethod("POST");
            httpConn.setRequestProperty("Cache-Control", "no-cache");
            httpConn.setRequestProperty("Pragma", "no-cache");
            httpConn.setRequestProperty("Accept", "text/xml");
            httpConn.setRequestProperty("From", "pos.client@mail.example");
            httpConn.setRequestProperty("User-Agent", "PCPOS7");
            httpConn.setRequestProperty("Content-Type", "text/xml");
            httpConn.setRequestProperty("Content-Length", String.valueOf(outArray.size()));
            // Extra headers are set after the fixed ones, so one with the same name replaces the
            // fixed value.
            NameValuePair[] headers = additionalHeaders;
            int headerCount = additionalHeaders.length;

            for (int index = 0; index < headerCount; ++index) {
                NameValuePair h = headers[index];
                httpConn.setRequestProperty(h.name, h.value);
            }

            httpConn.connect();
            DataOutputStream dos = new DataOutputStream(httpConn.getOutputStream());
            requestSerializer.write(request, dos, "UTF-8");
            int code = httpConn.getResponseCode();
            // Any status but 200, other 2xx codes included, is logged and thrown; the XmlException
            // catch below rethrows it unwrapped.
            if (code != 200) {
                String responseMessage = httpConn.getResponseMessage();
                responseMessage = String.format("Serwer zwrócił błąd: \"%d %s\"", code, responseMessage == null ? "" : responseMessage);
                this.logger.log(Level.SEVERE, "<-! " + responseMessage);
                throw new XmlException(responseMessage);
            }

            XmlNode response;
            // A missing Content-Type header throws NullPointerException here, wrapped below; any
            // value containing multipart/related, parameters and all, goes to readMultipart.
            if (httpConn.getHeaderField("Content-Type").contains("multipart/related")) {
                response = this.readMultipart(httpConn.getInputStream());
            } else {
                XmlTreeHandler responseSerializer = this.serializerFactory.createHandler();
                // External general and parameter entities are turned off so the parser does not
                // load them; readMultipart repeats this setup.
                XMLReader xmlReader = XMLReaderFactory.createXMLReader();
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                xmlReader.setContentHandler(responseSerializer);
                xmlReader.setErrorHandler(responseSerializer);
                xmlReader.parse(new InputSource(httpConn.getInputStream()));
                response = responseSerializer.getRoot();
            }

            // The reply is serialized again only to log it at FINEST.
            XmlTreeHandler outputSerializer = this.serializerFactory.createHandler();
            ByteArrayOutputStream responseArray = new ByteArrayOutputStream();
            outputSerializer.write(response, responseArray, "UTF-8");
            this.logger.log(Level.FINEST, "<-");
            this.logger.log(Level.FINEST, responseArray.toString("UTF-8"));
            dos.close();
            httpConn.disconnect();
            return response;
        } catch (SocketTimeoutException e) {
            throw e;
        } catch (XmlException e) {
            throw e;
        } catch (Exception e) {
            this.logger.log(Level.SEVERE, e.getMessage(), e);
            throw new XmlException("Błąd podczas odczytu danych z serwera.", e);
        }
    }

    // Parses each XML part of a multipart/related response into a child of one common root element.
    private XmlNode readMultipart(InputStream inputStream) throws IOException, SAXException {
        XmlElement root = new XmlElement("Multipart", "");
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        // The first non-blank line starting with -- is kept untrimmed as the boundary, and later
        // trimmed lines are matched against it.
        String boundary = "";
        boolean inContent = false;
        StringBuilder sb = new StringBuilder();

        String line;
        while ((line = reader.readLine()) != null) {
            // Blank lines are dropped everywhere, even inside an XML part.
            if (!line.trim().isEmpty()) {
                if (boundary.isEmpty() && line.trim().startsWith("--")) {
                    boundary = line;
                } else if (inContent || line.trim().startsWith("<")) {
                    // Any line starting with the boundary, the closing one with trailing --
                    // included, ends the part. Example: --b, a header line, <a>, </a>, --b--
                    // yields one child parsed from <a> and </a>; text after the last boundary line
                    // is never parsed.
                    if (line.trim().startsWith(boundary)) {
                        inContent = false;
                        XmlTreeHandler serializer = this.serializerFactory.createHandler();
                        XMLReader xmlReader = XMLReaderFactory.createXMLReader();
                        xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        xmlReader.setContentHandler(serializer);
                        xmlReader.setErrorHandler(serializer);
                        xmlReader.parse(new InputSource(new StringReader(sb.toString())));
                        // Each part's root must be an XmlElement, or this cast throws.
                        root.addChild((XmlElement) serializer.getRoot());
                        sb.setLength(0);
                    } else {
                        inContent = true;
                        sb.append(line);
                        sb.append("\r\n");
                    }
                }
            }
        }

        return root;
    }

    /**
     * One JKS file serves as both key store and trust store, and one password opens the store and
     * its private keys.
     */
    private SSLSocketFactory buildSocketFactory(File keystore, String password) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        KeyStore ts = KeyStore.getInstance("JKS");
        ts.load(new FileInputStream(keystore), password.toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ts, password.toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
        tmf.init(ts);
        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return sslContext.getSocketFactory();
    }
}
