// Stand-in for the backend at api.service.example: answers GET /app/get?appId=ID from a data file of
// appId=isReleased lines.
import com.sun.net.httpserver.HttpServer;
import java.io.FileReader;
import java.net.InetSocketAddress;
import java.util.Properties;

public class ApiServer {
    public static void main(String[] args) throws Exception {
        Properties apps = new Properties();
        apps.load(new FileReader(args[1]));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/app/get", exchange -> {
            String released = apps.getProperty(String.valueOf(exchange.getRequestURI().getQuery()).replace("appId=", ""));
            byte[] body = (released == null ? "{\"code\":1}"
                    : "{\"code\":0,\"data\":{\"isReleased\":" + Integer.parseInt(released) + "}}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }
}
