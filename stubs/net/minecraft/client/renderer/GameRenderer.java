// Stand-in for Minecraft's GameRenderer: only the class that the mod's mixin targets.
package net.minecraft.client.renderer;

public class GameRenderer {
}
