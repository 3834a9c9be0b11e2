// Stand-in for Minecraft's Font: widgets take it; nothing is drawn.
package net.minecraft.client.gui;

public class Font {
}
