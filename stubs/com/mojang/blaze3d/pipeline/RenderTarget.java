// Stand-in for Blaze3D's RenderTarget: no pixels, only the post effects drawn on it this frame.
package com.mojang.blaze3d.pipeline;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.Identifier;

public class RenderTarget {
	public final List<Identifier> postEffects = new ArrayList<>();
}
