/*
 * Runs frames through the example host and checks that the profile texture is uploaded once for
 * each new profile and that the colorblind post effect runs on every frame once loading has
 * finished.
 */
package prinolix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RenderTest extends GameTest {
	private static final String TEXTURE = "your-colorblindness:textures/effect/profile.png: ";

	@Test
	void aFramePacksANewProfileOnceAndRunsThePostEffect() {
		// Before loading has finished, a frame registers no texture and runs no effect.
		host.minecraft.gameLoadFinished = false;
		assertEquals("post effects: []", run("frame"));
		host.minecraft.gameLoadFinished = true;

		// Protanopia, severity 1: the protan matrix, (value + 0.3) / 1.6 * 255 a channel
		run("join Alex 11111111-2222-3333-4444-555555555555");
		run("/colorblind Alex");
		String frame = TEXTURE + "[ff48d80f, ff42ad40, ff2f28d7], uploaded 1 times\npost effects: [your-colorblindness:colorblind]";
		assertEquals(frame, run("frame"));
		assertEquals(frame, run("frame"));

		run("/colorblind " + NOTCH);
		assertTrue(run("frame").contains("uploaded 2 times"));
	}
}
