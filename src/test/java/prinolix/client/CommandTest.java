/*
 * Drives the /colorblind command through the example host and checks three things for each input:
 * the chat reply, the UUID written to the config file and the UUID the mod then reports.
 */
package prinolix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

class CommandTest extends GameTest {
	private static String savedUuid() throws IOException {
		String config = Files.readString(gameDir.resolve("config/your-colorblindness.json"));
		return JsonParser.parseString(config).getAsJsonObject().get("resolvedProfileUuid").getAsString();
	}

	@Test
	void everyUuidFormAppliesAndIsSaved() throws IOException {
		// Each row holds the typed argument, the UUID expected on disk and the expected profile;
		// the int-array form holds 1, -2, 3 and -4, whose 32-bit hex words 00000001, fffffffe,
		// 00000003 and fffffffc make up the saved UUID.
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
		// The joined name is matched in any case, so alex finds Alex, and the player's own name
		// STEVE resolves to PLAYER.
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
		// A reset saves an empty UUID, yet the reported UUID falls back to the player's own.
		assertEquals("", savedUuid());
		assertEquals("Profile UUID: " + PLAYER, PrinoLixClient.currentUuidMessage().getString());
	}
}
