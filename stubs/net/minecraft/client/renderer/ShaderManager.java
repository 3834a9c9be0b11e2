// Stand-in for Minecraft's ShaderManager: builds each post chain once, checking its textures are registered.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public class ShaderManager {
	private final Map<Identifier, PostChain> postChains = new HashMap<>();

	public PostChain getPostChain(Identifier id, Set<Identifier> externalTargets) {
		return postChains.computeIfAbsent(id, this::loadPostChain);
	}

	private PostChain loadPostChain(Identifier id) {
		String file = "assets/" + id.namespace() + "/post_effect/" + id.path() + ".json";
		InputStream json = ClassLoader.getSystemResourceAsStream(file);
		if (json == null) return null;
		try (Reader in = new InputStreamReader(json)) {
			for (JsonElement pass : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("passes")) {
				for (JsonElement input : pass.getAsJsonObject().getAsJsonArray("inputs")) {
					// Only inputs that name a texture location are checked; the shaders and the
					// other fields of each pass are never read.
					if (!input.getAsJsonObject().has("location")) continue;
					String[] name = input.getAsJsonObject().get("location").getAsString().split(":");
					Identifier texture = Identifier.fromNamespaceAndPath(name[0], "textures/effect/" + name[1] + ".png");
					if (!Minecraft.getInstance().getTextureManager().byPath.containsKey(texture)) {
						throw new IllegalStateException("Post effect " + id + " needs the missing texture " + texture);
					}
				}
			}
		} catch (IOException exception) {
			throw new IllegalStateException(exception);
		}
		return new PostChain(id);
	}
}
