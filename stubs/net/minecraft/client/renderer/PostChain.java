// Stand-in for Minecraft's PostChain: records that it ran.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.resource.GraphicsResourceAllocator;
import net.minecraft.resources.Identifier;

public class PostChain {
	public static final Identifier MAIN_TARGET_ID = Identifier.fromNamespaceAndPath("minecraft", "main");
	private final Identifier id;

	PostChain(Identifier id) {
		this.id = id;
	}

	/**
	 * Only records the effect's id on the target; no shader pass is drawn.
	 */
	public void process(RenderTarget target, GraphicsResourceAllocator allocator) {
		target.postEffects.add(id);
	}
}
