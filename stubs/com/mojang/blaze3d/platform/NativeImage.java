// Stand-in for Blaze3D's NativeImage: ARGB pixels in memory.
package com.mojang.blaze3d.platform;

public record NativeImage(int width, int[] pixels) {
	public NativeImage(int width, int height) {
		this(width, new int[width * height]);
	}

	public int getPixel(int x, int y) {
		return pixels[y * width + x];
	}

	public void setPixel(int x, int y, int argb) {
		pixels[y * width + x] = argb;
	}
}
