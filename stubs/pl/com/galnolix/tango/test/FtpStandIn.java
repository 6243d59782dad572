package pl.com.galnolix.tango.test;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Stand-in for the FTP server that TestECR's FTP manager talks to (ftp.acme.example:21; see stubs/hosts).
 * Apache FtpServer on 127.0.0.1 serving a folder, with TestECR's user and password, write access.
 * Start: FtpStandIn [port (21)] [home folder (target/ftp-home)]; port 0 takes a free port.
 */
public class FtpStandIn {

    public static final String USER = "test";
    public static final String PASSWORD = "<PASSWORD>";

    private final FtpServer server;
    private final Listener listener;

    public FtpStandIn(int port, File home) throws FtpException {
        home.mkdirs();
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress("127.0.0.1");
        listenerFactory.setPort(port);
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveAddress("127.0.0.1");
        listenerFactory.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        listener = listenerFactory.createListener();
        serverFactory.addListener("default", listener);
        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        UserManager userManager = users.createUserManager();
        BaseUser user = new BaseUser();
        user.setName(USER);
        user.setPassword(PASSWORD);
        user.setHomeDirectory(home.getAbsolutePath());
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        userManager.save(user);
        serverFactory.setUserManager(userManager);
        server = serverFactory.createServer();
        server.start();
    }

    public int getPort() {
        return listener.getPort();
    }

    public void stop() {
        server.stop();
    }

    public static void main(String[] args) throws FtpException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 21;
        File home = new File(args.length > 1 ? args[1] : "target/ftp-home");
        FtpStandIn ftp = new FtpStandIn(port, home);
        System.out.println("FtpStandIn: 127.0.0.1:" + ftp.getPort() + " " + home.getAbsolutePath() + " (" + USER + ")");
    }

}
