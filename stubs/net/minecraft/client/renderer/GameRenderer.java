// Stand-in for Minecraft's GameRenderer, the mixin's target.
package net.minecraft.client.renderer;

public class GameRenderer {
}
