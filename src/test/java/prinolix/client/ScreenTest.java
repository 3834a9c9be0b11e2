/*
 * Opens the mod's config screen as Mod Menu would and drives its field and buttons through the
 * host, reading back the printed lines after each step.
 */
package prinolix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.Test;

class ScreenTest extends GameTest {
	@Test
	void theScreenFromModMenuAppliesResetsAndCloses() {
		run("/colorblind " + NOTCH);
		// The title is printed first, so index 3 is the text field, 4 the profile or status line
		// and 5 the UUID line.
		String[] opened = run("screen").split("\n");
		assertEquals("[" + NOTCH + "]", opened[3]);
		assertEquals("Current profile: Deuteranomaly, 97% severity", opened[4]);
		assertEquals("Profile UUID: " + NOTCH, opened[5]);
		// The second screen opens over the first, so Done must bring back this first config
		// screen.
		Screen parent = host.minecraft.screen;
		run("screen");

		String[] reset = run("click Reset").split("\n");
		assertEquals("[]", reset[3]);
		assertEquals("Current profile: Deuteranomaly, 74% severity", reset[4]);
		assertEquals("Profile UUID: " + PLAYER, reset[5]);

		run("type [I;1,-2,3,-4]");
		String[] applied = run("click Apply").split("\n");
		assertEquals("Applied [I;1,-2,3,-4]: Tritanomaly, 82% severity", applied[4]);
		assertEquals("Profile UUID: 00000001-ffff-fffe-0000-0003fffffffc", applied[5]);
		assertEquals("[I;1,-2,3,-4]", PrinoLixClient.configuredOverride());

		// Typing appends, so the field now reads [I;1,-2,3,-4]! and Apply rejects it, leaving the
		// UUID line as it was.
		run("type !");
		String[] invalid = run("click Apply").split("\n");
		assertEquals("Enter a UUID or a player name of 1 to 16 letters, digits or underscores", invalid[4]);
		assertEquals(applied[5], invalid[5]);

		run("click Done");
		assertSame(parent, host.minecraft.screen);
	}

	@Test
	void theFieldIs320WideOrTheWindowLess40() {
		run("screen");
		assertEquals(320, ((EditBox) host.minecraft.screen.focused).width);
		host.minecraft.windowWidth = 300;
		run("screen");
		// With the window 300 wide, the field gets 300 - 40 = 260.
		assertEquals(260, ((EditBox) host.minecraft.screen.focused).width);
	}
}
