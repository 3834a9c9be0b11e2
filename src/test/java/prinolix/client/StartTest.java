package prinolix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import example.GameHost;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import org.junit.jupiter.api.Test;

class StartTest {
	private static final UUID PLAYER = UUID.fromString("8667ba71-b85a-4004-af54-457a9734eed7");

	@Test
	void startUsesTheSavedOverrideElseThePlayer() throws Exception {
		Path gameDir = Files.createTempDirectory(Files.createDirectories(Path.of("target")), "game");
		new GameHost("Steve", PLAYER, gameDir, line -> { });
		assertEquals("Profile UUID: " + PLAYER, PrinoLixClient.currentUuidMessage().getString());
		assertEquals("Current profile: Deuteranomaly, 74% severity", PrinoLixClient.currentProfileMessage().getString());

		Files.writeString(Files.createDirectories(gameDir.resolve("config")).resolve("your-colorblindness.json"),
				"{\"profileOverride\": \"Notch\", \"resolvedProfileUuid\": \"069a79f4-44e9-4726-a5be-fca90e38aaf5\"}");
		new GameHost("Steve", PLAYER, gameDir, line -> { });
		assertEquals("Profile UUID: 069a79f4-44e9-4726-a5be-fca90e38aaf5", PrinoLixClient.currentUuidMessage().getString());
		assertEquals("Notch", PrinoLixClient.configuredOverride());
		assertEquals("Current profile: Deuteranomaly, 97% severity", PrinoLixClient.currentProfileMessage().getString());
	}
}
