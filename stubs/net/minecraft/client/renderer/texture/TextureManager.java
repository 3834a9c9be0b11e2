// Stand-in for Minecraft's TextureManager.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;

/**
 * A replaced texture stays open here, unlike Minecraft, which closes it.
 */
public class TextureManager {
	public final Map<Identifier, DynamicTexture> byPath = new LinkedHashMap<>();

	public void register(Identifier id, DynamicTexture texture) {
		byPath.put(id, texture);
	}
}
