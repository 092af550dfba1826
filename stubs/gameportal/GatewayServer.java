package gameportal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's web gateway (/api/gateway.php), a game server that is not part of this
 * project. SUser.register stores a new user, SUser.login checks one; users live in memory. Each
 * answer is one line of JSON, {"status":1} or {"status":0}. The game reaches it through the JVM's
 * proxy settings (http.proxyHost=localhost, http.proxyPort=its port), so the game's URL stays.
 *
 * By hand: java -cp target/classes gameportal.GatewayServer 8080
 */
public class GatewayServer implements HttpHandler {
	private final Map<String, String> users = new HashMap<String, String>();

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/gateway.php", new GatewayServer());
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("gateway at 127.0.0.1:" + server.getAddress().getPort());
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
		String api = query.get("api");
		String username = query.containsKey("username") ? query.get("username") : "";
		String password = query.containsKey("password") ? query.get("password") : "";
		int status = 0;
		synchronized (users) {
			if ("SUser.register".equals(api)) {
				if (!username.isEmpty() && !users.containsKey(username)) {
					users.put(username, password);
					status = 1;
				}
			} else if ("SUser.login".equals(api)) {
				if (users.containsKey(username) && users.get(username).equals(password))
					status = 1;
			}
		}
		byte[] body = ("{\"status\":" + status + "}\n").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> parse(String rawQuery) throws UnsupportedEncodingException {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return query;
	}
}
