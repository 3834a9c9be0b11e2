// Stand-in for Mojang's profile web service, on 127.0.0.1, answering from a "name uuid" file;
// start points the mod's your-colorblindness.profileApi property at it.
package example;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public final class ProfileService {
	private static final String PATH = "/users/profiles/minecraft/";

	public static void start(Path playersFile) throws IOException {
		Map<String, byte[]> answers = new HashMap<>();
		for (String line : Files.readAllLines(playersFile)) {
			String[] player = line.trim().split("\\s+");
			if (player.length != 2) continue;
			String answer = "{\"id\": \"" + player[1].replace("-", "") + "\", \"name\": \"" + player[0] + "\"}";
			answers.put(player[0].toLowerCase(), answer.getBytes(StandardCharsets.UTF_8));
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext(PATH, exchange -> {
			byte[] answer = answers.get(exchange.getRequestURI().getPath().substring(PATH.length()).toLowerCase());
			exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
			if (answer != null) exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		// The mod is pointed at plain HTTP on a port the system picked, where Mojang's service is
		// reached over HTTPS.
		System.setProperty("your-colorblindness.profileApi", "http://127.0.0.1:" + server.getAddress().getPort());
	}
}
