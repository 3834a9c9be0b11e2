// Stand-in for Minecraft's DynamicTexture.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import java.util.function.Supplier;

public class DynamicTexture {
	public int uploads;
	private final NativeImage pixels;

	public DynamicTexture(Supplier<String> label, int width, int height, boolean useStbFree) {
		this.pixels = new NativeImage(width, height);
	}

	public NativeImage getPixels() {
		return pixels;
	}

	/**
	 * Counts calls; Minecraft's uploads pixels to the GPU.
	 */
	public void upload() {
		uploads++;
	}
}
