package gameportal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the game's web gateway (/api/gateway.php), a game server that is not part of this
 * project. SUser.register stores a new user, SUser.login checks one; users live in memory. The api
 * comes in the query, the username and password as a form in the POST body. Each answer is one
 * line of JSON, {"status":1} or {"status":0}.
 *
 * It serves https with its own certificate for gameportal.example, made by the JDK's keytool into
 * {@link #trustStore} (password "changeit"); {@link #tls} trusts it. The game reaches it through the
 * JVM's proxy settings (https.proxyHost=127.0.0.1, https.proxyPort=its port): the port answers
 * CONNECT as a proxy does and tunnels to the gateway, so the game's URL stays.
 *
 * By hand: java -cp target/classes gameportal.GatewayServer 8080
 */
public class GatewayServer implements HttpHandler {
	private final Map<String, String> users = new HashMap<String, String>();
	public final File trustStore;
	public final SSLContext tls;
	private final HttpsServer gateway;
	private final ServerSocket proxy;

	private GatewayServer(int port) throws Exception {
		File dir = Files.createTempDirectory("gateway").toFile();
		trustStore = new File(dir, "gateway.p12");
		Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
				"-genkeypair", "-alias", "gateway", "-keyalg", "EC", "-dname", "CN=gameportal.example",
				"-ext", "SAN=dns:gameportal.example", "-validity", "30", "-storetype", "PKCS12",
				"-keystore", trustStore.getPath(), "-storepass", "changeit").inheritIO().start();
		if (keytool.waitFor() != 0)
			throw new IOException("keytool failed");
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(trustStore)) {
			keys.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "changeit".toCharArray());
		KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
		trusted.load(null, null);
		trusted.setCertificateEntry("gateway", keys.getCertificate("gateway"));
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trusted);
		tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

		InetAddress loopback = InetAddress.getLoopbackAddress();
		gateway = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
		gateway.setHttpsConfigurator(new HttpsConfigurator(tls));
		gateway.createContext("/api/gateway.php", this);
		gateway.start();
		proxy = new ServerSocket(port, 50, loopback);
	}

	public static GatewayServer start(int port) throws Exception {
		final GatewayServer server = new GatewayServer(port);
		daemon(new Runnable() {
			@Override
			public void run() {
				try {
					while (true)
						server.tunnel(server.proxy.accept());
				} catch (IOException e) {
					// stopped
				}
			}
		});
		return server;
	}

	public int getPort() {
		return proxy.getLocalPort();
	}

	public void stop() throws IOException {
		proxy.close();
		gateway.stop(0);
	}

	public static void main(String[] args) throws Exception {
		GatewayServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("gateway through the proxy port 127.0.0.1:" + server.getPort()
				+ ", trust store " + server.trustStore);
	}

	/** Answers one CONNECT and pipes the connection to the https gateway both ways. */
	private void tunnel(final Socket client) throws IOException {
		final Socket upstream = new Socket(InetAddress.getLoopbackAddress(), gateway.getAddress().getPort());
		daemon(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = client.getInputStream();
					// The client sends nothing more until the tunnel is answered.
					BufferedReader head = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
					String line = head.readLine();
					while (line != null && !line.isEmpty())
						line = head.readLine();
					client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
							.getBytes(StandardCharsets.ISO_8859_1));
					pipe(upstream.getInputStream(), client.getOutputStream());
					in.transferTo(upstream.getOutputStream());
				} catch (IOException e) {
					// closed
				} finally {
					close(client);
					close(upstream);
				}
			}
		});
	}

	private static void pipe(final InputStream in, final OutputStream out) {
		daemon(new Runnable() {
			@Override
			public void run() {
				try {
					in.transferTo(out);
					out.close();
				} catch (IOException e) {
					// closed
				}
			}
		});
	}

	private static void daemon(Runnable task) {
		Thread thread = new Thread(task, "gateway");
		thread.setDaemon(true);
		thread.start();
	}

	private static void close(Socket socket) {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
		Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String api = query.get("api");
		String username = form.containsKey("username") ? form.get("username") : "";
		String password = form.containsKey("password") ? form.get("password") : "";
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
