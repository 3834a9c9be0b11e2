// Stand-in for Minecraft's Button: pressing it runs its action.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
	private final OnPress onPress;

	private Button(int width, Component message, OnPress onPress) {
		super(width, message);
		this.onPress = onPress;
	}

	public static Builder builder(Component message, OnPress onPress) {
		return new Builder(message, onPress, 150);
	}

	public void onPress() {
		onPress.onPress(this);
	}

	public interface OnPress {
		void onPress(Button button);
	}

	public record Builder(Component message, OnPress onPress, int width) {
		/**
		 * Only the width is kept; x, y and height are dropped, where Minecraft's builder stores
		 * all four.
		 */
		public Builder bounds(int x, int y, int width, int height) {
			return new Builder(message, onPress, width);
		}

		public Button build() {
			return new Button(width, message, onPress);
		}
	}
}
