package prinolix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonParser;
import example.GameHost;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CommandTest {
	private static final UUID PLAYER = UUID.fromString("8667ba71-b85a-4004-af54-457a9734eed7");
	private static final String NOTCH = "069a79f4-44e9-4726-a5be-fca90e38aaf5";
	private static final List<String> output = new ArrayList<>();
	private static GameHost host;
	private static Path configFile;

	@BeforeAll
	static void start() throws Exception {
		Path gameDir = Files.createTempDirectory(Files.createDirectories(Path.of("target")), "game");
		configFile = gameDir.resolve("config/your-colorblindness.json");
		host = new GameHost("Steve", PLAYER, gameDir, output::add);
	}

	private static String run(String line) {
		output.clear();
		host.handle(line);
		return String.join("\n", output);
	}

	private static String savedUuid() throws IOException {
		return JsonParser.parseString(Files.readString(configFile)).getAsJsonObject().get("resolvedProfileUuid").getAsString();
	}

	@Test
	void everyUuidFormAppliesAndIsSaved() throws IOException {
		String[][] cases = {
				{NOTCH, NOTCH, "Deuteranomaly, 97% severity"},
				{"069A79F444E94726A5BEFCA90E38AAF5", NOTCH, "Deuteranomaly, 97% severity"},
				{"[I;1,-2,3,-4]", "00000001-ffff-fffe-0000-0003fffffffc", "Tritanomaly, 82% severity"}
		};
		for (String[] c : cases) {
			assertEquals("Applied " + c[0] + ": " + c[2], run("/colorblind " + c[0]));
			assertEquals(c[1], savedUuid());
			assertEquals("Profile UUID: " + c[1], PrinoLixClient.currentUuidMessage().getString());
		}
	}

	@Test
	void tabListNamesAndTheOwnNameApplyInAnyCase() throws IOException {
		run("join Alex 11111111-2222-3333-4444-555555555555");
		assertEquals("Applied alex: Protanopia, 100% severity", run("/colorblind alex"));
		assertEquals("11111111-2222-3333-4444-555555555555", savedUuid());
		assertEquals("Applied STEVE: Deuteranomaly, 74% severity", run("/colorblind STEVE"));
		assertEquals(PLAYER.toString(), savedUuid());
	}

	@Test
	void invalidInputChangesNothingAndNoArgumentResets() throws IOException {
		run("/colorblind " + NOTCH);
		assertEquals("error: Enter a UUID or a player name of 1 to 16 letters, digits or underscores",
				run("/colorblind bad name!"));
		assertEquals(NOTCH, savedUuid());

		assertEquals("Reset to your own profile (Steve, " + PLAYER + ")", run("/colorblind"));
		assertEquals("", savedUuid());
		assertEquals("Profile UUID: " + PLAYER, PrinoLixClient.currentUuidMessage().getString());
	}
}
