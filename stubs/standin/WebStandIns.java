// Stand-ins on 127.0.0.1 for the two web services the plugin asks: the profile lookup (a valid name to
// its id, 404 with an error body otherwise) and the update check (the version given as -Dlatest, else the
// plugin's own). Their addresses go to the system properties aw.profile-api and aw.update-api.
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class WebStandIns {

	private static final String PROFILES = "/users/profiles/minecraft/";
	private static HttpServer http;

	/** Starts them once for this process. */
	public static synchronized void start() throws IOException {
		if (http != null) {
			return;
		}
		String version = new PluginDescriptionFile(WebStandIns.class.getResourceAsStream("/plugin.yml")).getVersion();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext(PROFILES, exchange -> {
			String name = exchange.getRequestURI().getPath().substring(PROFILES.length());
			if (name.matches("\\w{3,16}")) {
				answer(exchange, 200, "{\"id\":\"" + Player.idFor(name).toString().replace("-", "") + "\",\"name\":\"" + name + "\"}");
			} else {
				answer(exchange, 404, "{\"path\":\"" + PROFILES + name + "\",\"errorMessage\":\"Couldn't find any profile with name " + name + "\"}");
			}
		});
		http.createContext("/legacy/update.php", exchange -> answer(exchange, 200, System.getProperty("latest", version)));
		http.start();
		String base = "http://127.0.0.1:" + http.getAddress().getPort();
		System.setProperty("aw.profile-api", base + PROFILES);
		System.setProperty("aw.update-api", base + "/legacy/update.php?resource=");
	}

	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
