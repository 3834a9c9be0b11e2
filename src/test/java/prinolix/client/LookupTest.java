/*
 * Checks the lookup of a name the host cannot resolve at once: the command answers with a lookup
 * notice, the local profile service is queried, and its answer is applied only after the queued
 * client task runs.
 */
package prinolix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import example.ProfileService;
import java.nio.file.Files;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LookupTest extends GameTest {
	private static final String JEB = "853c80ef-3c37-49fd-aa49-938b674adae6";

	@BeforeAll
	static void startProfileService() throws Exception {
		String players = "jeb_ " + JEB.replace("-", "") + "\n";
		ProfileService.start(Files.writeString(gameDir.resolve("players.txt"), players));
	}

	/** Waits for the client-thread task that a lookup's answer queues, then runs it. */
	private static String awaitAnswer() throws InterruptedException {
		// Polls up to 1000 times at 10 ms, about ten seconds, until the lookup's answer has queued
		// a task, and then runAllTasks applies it.
		for (int i = 0; i < 1000 && host.minecraft.getPendingTasksCount() == 0; i++) Thread.sleep(10);
		host.minecraft.runAllTasks();
		return String.join("\n", output);
	}

	@Test
	void aNameTheServiceHoldsIsResolvedAppliedAndSaved() throws Exception {
		run("/colorblind JEB_");
		assertEquals("Looking up player JEB_...\nApplied JEB_: Tritanomaly, 81% severity", awaitAnswer());
		assertEquals("Profile UUID: " + JEB, PrinoLixClient.currentUuidMessage().getString());
		// The override is saved as typed, JEB_, not in the case held by the service.
		assertEquals("JEB_", PrinoLixClient.configuredOverride());

		run("/colorblind nobody");
		assertEquals("Looking up player nobody...\nerror: No player named nobody was found", awaitAnswer());
		assertEquals("Profile UUID: " + JEB, PrinoLixClient.currentUuidMessage().getString());
	}

	@Test
	void anApplyOrResetDuringTheLookupWins() throws Exception {
		run("/colorblind jeb_");
		// An apply made while the lookup is in flight must make the late answer do nothing: after
		// output is cleared, no message appears and NOTCH stays.
		PrinoLixClient.applyOverride(NOTCH, message -> { }, message -> { });
		output.clear();
		assertEquals("", awaitAnswer());
		assertEquals("Profile UUID: " + NOTCH, PrinoLixClient.currentUuidMessage().getString());

		run("/colorblind jeb_");
		PrinoLixClient.resetOverride();
		output.clear();
		assertEquals("", awaitAnswer());
		assertEquals("", PrinoLixClient.configuredOverride());
	}
}
