package prinolix.client;

import example.GameHost;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.junit.jupiter.api.BeforeAll;

/** Starts the mod in the example host, once for each test class: each has a JVM of its own. */
abstract class GameTest {
	static final UUID PLAYER = UUID.fromString("8667ba71-b85a-4004-af54-457a9734eed7");
	static final String NOTCH = "069a79f4-44e9-4726-a5be-fca90e38aaf5";
	static final List<String> output = new ArrayList<>();
	static Path gameDir;
	static GameHost host;

	@BeforeAll
	static void start() throws Exception {
		gameDir = Files.createTempDirectory(Files.createDirectories(Path.of("target")), "game");
		host = new GameHost("Steve", PLAYER, gameDir, output::add);
	}

	static String run(String line) {
		output.clear();
		host.handle(line);
		return String.join("\n", output);
	}
}
