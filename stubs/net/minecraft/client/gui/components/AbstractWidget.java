// Stand-in for Minecraft's AbstractWidget.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
	/**
	 * Final here, unlike Minecraft's widget, whose width setWidth can change.
	 */
	public final int width;
	private Component message;

	protected AbstractWidget(int width, Component message) {
		this.width = width;
		this.message = message;
	}

	public Component getMessage() {
		return message;
	}

	public void setMessage(Component message) {
		this.message = message;
	}
}
