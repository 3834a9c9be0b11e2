/*
 * Derives a simulated colour-vision deficiency from a player UUID and applies it as a
 * post-processing pass every frame. The UUID, either the logged-in player's or a stored override,
 * seeds a SplitMix64 generator that picks a deficiency type and severity, and the chosen matrix is
 * blended from identity and packed into a 3 by 1 texture. Overrides come from a client command or
 * the config screen, are resolved from a UUID string, the local player list or an HTTP profile
 * lookup, and are saved to a JSON file. Static fields cache the effective UUID and profile, and a
 * generation counter lets newer requests discard older asynchronous lookups.
 */
package prinolix.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.resource.GraphicsResourceAllocator;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.joml.Vector3f;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PrinoLixClient implements ClientModInitializer, ModMenuApi {
	public static final String MOD_ID = "your-colorblindness";

	private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve(MOD_ID + ".json");
	private static final HttpClient HTTP_CLIENT = HttpClient.newBuilder()
			.connectTimeout(Duration.ofSeconds(8))
			.build();
	private static final Pattern USERNAME_PATTERN = Pattern.compile("[A-Za-z0-9_]{1,16}");
	/**
	 * Accepts the integer-array form such as [I;1,2,3,4] with optional spaces; the digit groups
	 * have no length limit, so numbers too large for an int are caught when parsed.
	 */
	private static final Pattern NBT_UUID_PATTERN = Pattern.compile(
			"\\[I;\\s*(-?\\d+)\\s*,\\s*(-?\\d+)\\s*,\\s*(-?\\d+)\\s*,\\s*(-?\\d+)\\s*]",
			Pattern.CASE_INSENSITIVE
	);
	private static final Identifier COLORBLIND_POST_EFFECT = Identifier.fromNamespaceAndPath(MOD_ID, "colorblind");
	private static final Identifier PROFILE_TEXTURE = Identifier.fromNamespaceAndPath(
			MOD_ID, "textures/effect/profile.png"
	);

	/** Matrix coefficients are packed into texture bytes over the range MATRIX_MIN .. MATRIX_MIN + MATRIX_RANGE. */
	private static final float MATRIX_MIN = -0.3f;
	/**
	 * With the -0.3 minimum, encoded bytes cover -0.3 to 1.3, and every entry of the matrices
	 * below lies inside that range.
	 */
	private static final float MATRIX_RANGE = 1.6f;

	/** Complete-deficiency matrices: protan, deutan, tritan and achromat. */
	private static final float[][][] COMPLETE_DEFICIENCY_MATRICES = {
			{
					{0.152286f, 1.052583f, -0.204868f},
					{0.114503f, 0.786281f, 0.099216f},
					{-0.003882f, -0.048116f, 1.051998f}
			},
			{
					{0.367322f, 0.860646f, -0.227968f},
					{0.280085f, 0.672501f, 0.047413f},
					{-0.011820f, 0.042940f, 0.968881f}
			},
			{
					{1.255528f, -0.076749f, -0.178779f},
					{-0.078411f, 0.930809f, 0.147602f},
					{0.004733f, 0.691367f, 0.303900f}
			},
			{
					{0.212600f, 0.715200f, 0.072200f},
					{0.212600f, 0.715200f, 0.072200f},
					{0.212600f, 0.715200f, 0.072200f}
			}
	};

	/**
	 * Indexed by the type drawn in createProfile; the two arrays that follow must keep the same
	 * length and order.
	 */
	private static final String[] DEFICIENCY_NAMES = {
			"Deuteranomaly",
			"Protanomaly",
			"Protanopia",
			"Deuteranopia",
			"Tritanopia",
			"Tritanomaly",
			"Achromatopsia"
	};

	/**
	 * Maps each type to an entry of COMPLETE_DEFICIENCY_MATRICES, so Deuteranomaly and
	 * Deuteranopia share matrix 1 and differ only in severity.
	 */
	private static final int[] DEFICIENCY_MATRIX_INDEX = {1, 0, 0, 1, 2, 2, 3};
	/**
	 * Types marked true get a random partial severity; the rest always use severity 1.
	 */
	private static final boolean[] ANOMALOUS_DEFICIENCY = {true, true, false, false, false, true, false};
	private static final long PROFILE_SALT = 0x434f4c4f52564953L;

	private static Config config = new Config();
	/**
	 * Cache key for effectiveProfile: refreshEffectiveProfile rebuilds the profile only when the
	 * selected UUID differs from it.
	 */
	private static UUID effectiveUuid;
	private static Profile effectiveProfile;
	private static DynamicTexture profileTexture;
	/**
	 * Set whenever the profile changes so ensureProfileTexture rewrites the pixels on the next
	 * frame.
	 */
	private static boolean profileTextureNeedsUpload = true;
	/**
	 * Bumped by every apply and every reset; an asynchronous lookup commits only if the counter
	 * still holds the value it captured.
	 */
	private static long overrideRequestGeneration;

	@Override
	public void onInitializeClient() {
		loadConfig();
		refreshEffectiveProfile();

		// A bare /colorblind clears the override, while /colorblind followed by text passes the
		// rest of the line, spaces included, to applyOverride with chat feedback and error
		// callbacks.
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, buildContext) ->
				dispatcher.register(ClientCommands.literal("colorblind")
						.executes(context -> {
							resetOverride();
							context.getSource().sendFeedback(resetMessage());
							return 1;
						})
						.then(ClientCommands.argument("player", StringArgumentType.greedyString())
								.executes(context -> {
									final var source = context.getSource();
									String input = StringArgumentType.getString(context, "player");
									applyOverride(input, source::sendFeedback, source::sendError);
									return 1;
								}))
				)
		);
	}

	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		return ColorblindConfigScreen::new;
	}

	/**
	 * Runs per frame: refreshes the profile so config changes take effect immediately, rewrites
	 * the matrix texture if needed, then runs the post chain over the main target.
	 */
	public static void render(RenderTarget mainRenderTarget, GraphicsResourceAllocator resourceAllocator) {
		Minecraft minecraft = Minecraft.getInstance();
		if (!minecraft.isGameLoadFinished()) return;

		refreshEffectiveProfile();
		// Stays null until refreshEffectiveProfile has seen a user, in which case the frame is
		// left unprocessed.
		if (effectiveProfile == null) return;
		ensureProfileTexture();

		PostChain postChain = minecraft.getShaderManager()
				.getPostChain(COLORBLIND_POST_EFFECT, Set.of(PostChain.MAIN_TARGET_ID));
		if (postChain != null) {
			postChain.process(mainRenderTarget, resourceAllocator);
		}
	}

	/**
	 * Resolution order: empty input resets, a UUID string applies directly, a name failing
	 * USERNAME_PATTERN is rejected, a name known locally applies at once, and anything else goes
	 * to the remote lookup.
	 */
	public static void applyOverride(String rawInput, Consumer<Component> success, Consumer<Component> error) {
		// Incremented before any branch so even an immediate result invalidates a lookup still
		// pending.
		final long requestGeneration = ++overrideRequestGeneration;
		final String input = rawInput == null ? "" : rawInput.trim();
		if (input.isEmpty()) {
			resetOverride();
			success.accept(resetMessage());
			return;
		}

		final UUID directUuid = parseUuid(input);
		if (directUuid != null) {
			commitOverride(input, directUuid);
			success.accept(appliedMessage(input, directUuid));
			return;
		}

		if (!USERNAME_PATTERN.matcher(input).matches()) {
			error.accept(Component.translatable("message.your-colorblindness.invalid_input")
					.withStyle(ChatFormatting.RED));
			return;
		}

		final UUID localUuid = findKnownPlayerUuid(input);
		if (localUuid != null) {
			commitOverride(input, localUuid);
			success.accept(appliedMessage(input, localUuid));
			return;
		}

		success.accept(Component.translatable("message.your-colorblindness.resolving", input)
				.withStyle(ChatFormatting.GRAY));
		// whenComplete runs on an HTTP thread; execute hands the result to the client thread
		// before config or the callbacks are touched.
		lookupUsername(input).whenComplete((resolvedUuid, throwable) -> Minecraft.getInstance()
				.execute(() -> {
					// A newer apply or reset supersedes this lookup
					if (requestGeneration != overrideRequestGeneration) return;
					// lookupUsername yields null for a non-200 status, a missing id or any
					// exception, so all of those end up as not found.
					if (throwable == null && resolvedUuid != null) {
						commitOverride(input, resolvedUuid);
						success.accept(appliedMessage(input, resolvedUuid));
					} else {
						error.accept(Component.translatable("message.your-colorblindness.not_found", input)
								.withStyle(ChatFormatting.RED));
					}
				}));
	}

	public static void resetOverride() {
		// Invalidates any lookup in flight so it cannot reinstate an override after the reset.
		overrideRequestGeneration++;
		config.profileOverride = "";
		config.resolvedProfileUuid = "";
		saveConfig();
		refreshEffectiveProfile();
	}

	public static String configuredOverride() {
		return config.profileOverride == null ? "" : config.profileOverride;
	}

	/**
	 * Refreshes first so the message matches the config even before the next frame; severity 0.817
	 * is shown as 82.
	 */
	public static Component currentProfileMessage() {
		refreshEffectiveProfile();
		if (effectiveProfile == null) {
			return Component.translatable("message.your-colorblindness.unavailable");
		}

		return Component.translatable(
				"message.your-colorblindness.current_profile",
				effectiveProfile.typeName(),
				Math.round(effectiveProfile.severity() * 100)
		);
	}

	public static Component currentUuidMessage() {
		refreshEffectiveProfile();
		if (effectiveUuid == null) {
			return Component.translatable("message.your-colorblindness.uuid_unavailable");
		}

		return Component.translatable("message.your-colorblindness.current_uuid", effectiveUuid.toString());
	}

	/**
	 * Keeps the typed text for the screen and the resolved UUID, which is the only field
	 * refreshEffectiveProfile reads.
	 */
	private static void commitOverride(String input, UUID uuid) {
		config.profileOverride = input;
		config.resolvedProfileUuid = uuid.toString();
		saveConfig();
		refreshEffectiveProfile();
	}

	private static Component resetMessage() {
		final var user = Minecraft.getInstance().getUser();
		return Component.translatable(
				"message.your-colorblindness.reset",
				user.getName(),
				user.getProfileId().toString()
		).withStyle(ChatFormatting.GREEN);
	}

	private static Component appliedMessage(String input, UUID uuid) {
		// Recomputed from the UUID; createProfile is deterministic, so this matches the profile
		// commitOverride just made effective.
		Profile profile = createProfile(uuid);
		return Component.translatable(
				"message.your-colorblindness.applied",
				input,
				profile.typeName(),
				Math.round(profile.severity() * 100)
		).withStyle(ChatFormatting.GREEN);
	}

	private static UUID findKnownPlayerUuid(String username) {
		Minecraft minecraft = Minecraft.getInstance();
		var user = minecraft.getUser();
		// The logged-in player matches case-insensitively even without a server connection; other
		// names are searched in the current server's player list.
		if (user.getName().equalsIgnoreCase(username)) {
			return user.getProfileId();
		}

		ClientPacketListener connection = minecraft.getConnection();
		if (connection == null) {
			return null;
		}

		PlayerInfo playerInfo = connection.getPlayerInfoIgnoreCase(username);
		return playerInfo == null ? null : playerInfo.getProfile().id();
	}

	private static CompletableFuture<UUID> lookupUsername(String username) {
		String encodedName = URLEncoder.encode(username, StandardCharsets.UTF_8);
		// The base URL can be replaced through the system property MOD_ID + ".profileApi"; the
		// name is URL-encoded into the path.
		HttpRequest request = HttpRequest.newBuilder()
				.uri(URI.create(System.getProperty(MOD_ID + ".profileApi", "https://api.mojang.com")
						+ "/users/profiles/minecraft/" + encodedName))
				.header("Accept", "application/json")
				.header("User-Agent", MOD_ID + "/1.1.0")
				.timeout(Duration.ofSeconds(10))
				.GET()
				.build();

		return HTTP_CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8))
				.thenApply(response -> {
					if (response.statusCode() != 200) {
						return null;
					}
					// A body that is not a JSON object throws here, and exceptionally below turns
					// that into null like any network failure.
					JsonObject result = JsonParser.parseString(response.body()).getAsJsonObject();
					if (!result.has("id")) {
						return null;
					}
					// An id written as 32 hex digits without dashes is handled by parseUuid's hex
					// branch.
					return parseUuid(result.get("id").getAsString());
				})
				.exceptionally(exception -> null);
	}

	/**
	 * Tries three forms in turn: integer array, 32 hex digits without dashes, then the dashed
	 * string; any failure returns null.
	 */
	private static UUID parseUuid(String input) {
		String value = input.trim();

		var nbtMatcher = NBT_UUID_PATTERN.matcher(value);
		if (nbtMatcher.matches()) {
			try {
				int first = Integer.parseInt(nbtMatcher.group(1));
				int second = Integer.parseInt(nbtMatcher.group(2));
				int third = Integer.parseInt(nbtMatcher.group(3));
				int fourth = Integer.parseInt(nbtMatcher.group(4));
				// toUnsignedLong stops a negative low int from sign-extending over the high word:
				// [I;1,-1,...] gives most = 0x00000001FFFFFFFF rather than -1.
				long most = ((long) first << 32) | Integer.toUnsignedLong(second);
				long least = ((long) third << 32) | Integer.toUnsignedLong(fourth);
				return new UUID(most, least);
			} catch (NumberFormatException ignored) {
				return null;
			}
		}

		if (value.matches("[0-9a-fA-F]{32}")) {
			// Inserts dashes in 8-4-4-4-12 groups so UUID.fromString accepts the value.
			value = value.substring(0, 8) + "-" + value.substring(8, 12) + "-"
					+ value.substring(12, 16) + "-" + value.substring(16, 20) + "-"
					+ value.substring(20);
		}

		try {
			return UUID.fromString(value);
		} catch (IllegalArgumentException ignored) {
			return null;
		}
	}

	/**
	 * Parses the stored UUID, falls back to the logged-in player's id when it is empty or invalid,
	 * and returns early when it equals effectiveUuid, so per-frame calls are cheap.
	 */
	private static void refreshEffectiveProfile() {
		Minecraft minecraft = Minecraft.getInstance();
		// Before a user exists there is no fallback UUID, so the cached state is left as it was.
		if (minecraft.getUser() == null) return;

		UUID selectedUuid = parseUuid(config.resolvedProfileUuid == null ? "" : config.resolvedProfileUuid);
		if (selectedUuid == null) {
			selectedUuid = minecraft.getUser().getProfileId();
		}
		if (selectedUuid.equals(effectiveUuid)) return;

		effectiveUuid = selectedUuid;
		effectiveProfile = createProfile(selectedUuid);
		profileTextureNeedsUpload = true;
	}

	private static Profile createProfile(UUID uuid) {
		// Rotating the low half before the XOR keeps a UUID whose two halves are equal from
		// cancelling them out; mix64 then spreads the bits before seeding.
		long seed = mix64(uuid.getMostSignificantBits()
				^ Long.rotateLeft(uuid.getLeastSignificantBits(), 29)
				^ PROFILE_SALT);
		SplitMix64 random = new SplitMix64(seed);
		// nextDouble lies in [0,1), so the product floors to 0..6 and min guards the top index; a
		// draw of 0.5 gives 3.5, type 3, Deuteranopia. The type draw comes first, so reordering or
		// adding draws changes the profile of every UUID.
		int type = Math.min(DEFICIENCY_NAMES.length - 1, (int) (random.nextDouble() * DEFICIENCY_NAMES.length));
		// Anomalous severity runs from 0.55 at a draw of 0 to just under 0.99; the 0.72 exponent
		// skews draws upward, so 0.5 gives about 0.817.
		float severity = ANOMALOUS_DEFICIENCY[type]
				? 0.55f + 0.44f * (float) Math.pow(random.nextDouble(), 0.72)
				: 1f;
		float[][] completeMatrix = COMPLETE_DEFICIENCY_MATRICES[DEFICIENCY_MATRIX_INDEX[type]];
		var rows = new Vector3f[3];

		// Each row blends from the identity row toward the complete-deficiency row by severity, so
		// severity 1 yields the full matrix and 0.55 keeps 45% of identity.
		for (int row = 0; row < 3; row++) {
			float identityX = row == 0 ? 1f : 0f;
			float identityY = row == 1 ? 1f : 0f;
			float identityZ = row == 2 ? 1f : 0f;
			rows[row] = new Vector3f(
					lerp(identityX, completeMatrix[row][0], severity),
					lerp(identityY, completeMatrix[row][1], severity),
					lerp(identityZ, completeMatrix[row][2], severity)
			);
		}

		return new Profile(DEFICIENCY_NAMES[type], severity, rows);
	}

	private static void ensureProfileTexture() {
		Minecraft minecraft = Minecraft.getInstance();
		if (profileTexture == null) {
			// Created once, 3 pixels by 1, and registered under PROFILE_TEXTURE; a new texture
			// always needs its first upload.
			profileTexture = new DynamicTexture(() -> "Your Colorblindness profile matrix", 3, 1, false);
			minecraft.getTextureManager().register(PROFILE_TEXTURE, profileTexture);
			profileTextureNeedsUpload = true;
		}
		if (!profileTextureNeedsUpload) return;

		Vector3f[] rows = effectiveProfile.matrixRows();
		for (int row = 0; row < rows.length; row++) {
			Vector3f values = rows[row];
			int r = encodeMatrixValue(values.x());
			int g = encodeMatrixValue(values.y());
			int b = encodeMatrixValue(values.z());
			// One pixel per matrix row, with its x, y and z entries in red, green and blue and
			// alpha forced opaque.
			int pixel = 0xff000000 | (r << 16) | (g << 8) | b;
			profileTexture.getPixels().setPixel(row, 0, pixel);
		}

		profileTexture.upload();
		// The flag stays clear until refreshEffectiveProfile selects a different UUID.
		profileTextureNeedsUpload = false;
	}

	private static int encodeMatrixValue(float value) {
		// Maps -0.3..1.3 onto 0..255 with clamping: 1.0 gives 1.3 / 1.6 * 255, about 207, and 0
		// gives about 48.
		float normalized = Math.max(0f, Math.min(1f, (value - MATRIX_MIN) / MATRIX_RANGE));
		return Math.round(normalized * 255f);
	}

	private static float lerp(float start, float end, float amount) {
		return start + (end - start) * amount;
	}

	private static long mix64(long value) {
		// SplitMix64 finaliser: alternating xor-shifts and multiplications spread input bits
		// across the output; used both for the seed and for each generator step.
		value = (value ^ (value >>> 30)) * 0xbf58476d1ce4e5b9L;
		value = (value ^ (value >>> 27)) * 0x94d049bb133111ebL;
		return value ^ (value >>> 31);
	}

	private static void loadConfig() {
		// Without a file the defaults apply; nothing is written until an override is applied or
		// reset.
		if (!Files.exists(CONFIG_PATH)) return;

		try {
			Config loaded = GSON.fromJson(Files.readString(CONFIG_PATH), Config.class);
			// Gson returns null for an empty file, which keeps the defaults; an explicit null
			// field is covered by the null checks in configuredOverride and
			// refreshEffectiveProfile.
			if (loaded != null) {
				config = loaded;
			}
		} catch (Exception exception) {
			LOGGER.warn("Could not read {}; using the logged-in player", CONFIG_PATH, exception);
			config = new Config();
		}
	}

	private static void saveConfig() {
		try {
			Files.createDirectories(CONFIG_PATH.getParent());
			Files.writeString(CONFIG_PATH, GSON.toJson(config));
		} catch (IOException exception) {
			LOGGER.error("Could not save {}", CONFIG_PATH, exception);
		}
	}

	/**
	 * matrixRows holds the three blended rows that ensureProfileTexture packs into pixels.
	 */
	private record Profile(String typeName, float severity, Vector3f[] matrixRows) {
	}

	private static final class Config {
		private String profileOverride = "";
		private String resolvedProfileUuid = "";
	}

	private static final class SplitMix64 {
		private long state;

		private SplitMix64(long seed) {
			this.state = seed;
		}

		private long nextLong() {
			// Advances the state by a fixed odd increment before mixing, so successive outputs
			// differ.
			state += 0x9E3779B97F4A7C15L;
			return mix64(state);
		}

		private double nextDouble() {
			// Keeps the top 53 bits and scales by 2^-53, giving an evenly spaced double in [0,1).
			return (nextLong() >>> 11) * 0x1.0p-53;
		}
	}
}
