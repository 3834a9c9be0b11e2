/*
 * Checks where the profile comes from at start: with no config the player's own UUID is used, and
 * after a config holding an override and a resolved UUID is written, a freshly built host starts
 * from that saved UUID and keeps the override text as written.
 */
package prinolix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import example.GameHost;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

class StartTest extends GameTest {
	@Test
	void startUsesTheSavedOverrideElseThePlayer() throws Exception {
		assertEquals("Profile UUID: " + PLAYER, PrinoLixClient.currentUuidMessage().getString());
		assertEquals("Current profile: Deuteranomaly, 74% severity", PrinoLixClient.currentProfileMessage().getString());

		Files.writeString(Files.createDirectories(gameDir.resolve("config")).resolve("your-colorblindness.json"),
				"{\"profileOverride\": \"Notch\", \"resolvedProfileUuid\": \"" + NOTCH + "\"}");
		new GameHost("Steve", PLAYER, gameDir, output::add);
		assertEquals("Profile UUID: " + NOTCH, PrinoLixClient.currentUuidMessage().getString());
		assertEquals("Current profile: Deuteranomaly, 97% severity", PrinoLixClient.currentProfileMessage().getString());
		assertEquals("Notch", PrinoLixClient.configuredOverride());
	}
}
