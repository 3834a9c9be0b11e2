/*
 * Hooks the mod's per-frame filtering into the game's render method, right before it calls
 * endFrame on the cross-frame resource pool, and hands PrinoLixClient.render the main render
 * target and that same pool, both read from GameRenderer's own fields.
 */
package prinolix.client.mixin;

import com.mojang.blaze3d.resource.CrossFrameResourcePool;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import prinolix.client.PrinoLixClient;

/** Filters each frame, world and GUI alike, just before GameRenderer.render ends the frame. */
@Mixin(GameRenderer.class)
public abstract class GameRendererMixin {
	@Shadow
	@Final
	private Minecraft minecraft;
	/**
	 * The renderer's own pool is passed on, so the filter works with the pool of the frame that is
	 * about to end.
	 */
	@Shadow
	@Final
	private CrossFrameResourcePool resourcePool;

	@Inject(method = "render", at = @At(value = "INVOKE",
			target = "Lcom/mojang/blaze3d/resource/CrossFrameResourcePool;endFrame()V"))
	private void yourColorblindness$render(CallbackInfo info) {
		PrinoLixClient.render(this.minecraft.getMainRenderTarget(), this.resourcePool);
	}
}
