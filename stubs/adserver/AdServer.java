/*
 * Plain stand-in for the ad RPC server, not the real one: HTTP on 127.0.0.1 with a port picked
 * at start. It answers loadBannerads and loadGameAd from the JSON files beside it, where {base}
 * stands for its own address, serves the ad image ad.png, and records (prints and keeps) each
 * submitInstall and submitClick that it gets.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {
	public static final String DIR = "stubs/adserver/";

	/** The answer text of each service; a test may change them. */
	public final Map<String, String> answers = new ConcurrentHashMap<>();

	/** Each report received, as "service body". */
	public final List<String> received = new CopyOnWriteArrayList<>();

	private final HttpServer _server;

	public AdServer() throws IOException {
		_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		for (String service : new String[] {"loadBannerads", "loadGameAd"}) {
			answers.put(service, new String(Files.readAllBytes(Paths.get(DIR + service + ".json")),
					StandardCharsets.UTF_8).replace("{base}", getUrl()));
		}
		_server.createContext("/", this::handle);
		_server.start();
	}

	/** The base URL that the app's AdsTransportConfig takes. */
	public String getUrl() {
		return "http://127.0.0.1:" + _server.getAddress().getPort() + "/";
	}

	public void stop() {
		_server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(1);
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		byte[] answer = null;
		if (name.equals("submitInstall") || name.equals("submitClick")) {
			received.add(name + " " + body);
			System.out.println("ad server got " + name + " " + body);
			answer = "{}".getBytes(StandardCharsets.UTF_8);
		} else if (answers.containsKey(name)) {
			answer = answers.get(name).getBytes(StandardCharsets.UTF_8);
		} else if (name.equals("ad.png")) {
			answer = Files.readAllBytes(Paths.get(DIR + name));
		}
		if (answer == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}
}
