/*
 * Stand-in for the outside servers the app talks to, which cannot be had here: the weather
 * service and the app's content server (and the RSS feeds its package names). It serves the files
 * of a data folder by host and path (data/<host>/<path>), for GET and POST, also when it is asked
 * as an HTTP proxy (an absolute URI in the request line). Anything else is 404.
 * Run: java standin.StandInServer <port> <data folder>
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class StandInServer {

	/** Starts serving data on the loopback address; port 0 takes a free one. */
	public static HttpServer start(int port, final File data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				URI uri = exchange.getRequestURI();
				String host = uri.getHost() != null ? uri.getHost()
						: exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
				File file = new File(new File(data, host), uri.getPath());
				try (InputStream body = exchange.getRequestBody()) {
					body.readAllBytes();
				}
				if (file.isFile()) {
					exchange.sendResponseHeaders(200, file.length());
					Files.copy(file.toPath(), exchange.getResponseBody());
				} else {
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
	}
}
