// Stand-in for Minecraft's text components: translated by the assets/*/lang/en_us.json files;
// styles are not drawn.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.ChatFormatting;

public final class Component {
	private static final Map<String, String> EN_US = new HashMap<>();
	private final String key;
	private final Object[] args;

	static {
		try {
			for (URL assets : Collections.list(ClassLoader.getSystemResources("assets"))) {
				for (Path namespace : Files.list(Path.of(assets.toURI())).toList()) {
					Path file = namespace.resolve("lang/en_us.json");
					if (Files.exists(file)) EN_US.putAll(new Gson().fromJson(Files.readString(file), Map.class));
				}
			}
		} catch (Exception exception) {
			throw new IllegalStateException(exception);
		}
	}

	private Component(String key, Object[] args) {
		this.key = key;
		this.args = args;
	}

	public static Component translatable(String key, Object... args) {
		return new Component(key, args);
	}

	/**
	 * Ignores the style; Minecraft's applies it.
	 */
	public Component withStyle(ChatFormatting style) {
		return this;
	}

	public Component copy() {
		return new Component(key, args);
	}

	public String getString() {
		Object[] text = Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : arg).toArray();
		// String.format throws on a malformed pattern, where Minecraft shows the raw translation.
		return String.format(EN_US.getOrDefault(key, key), text);
	}
}
