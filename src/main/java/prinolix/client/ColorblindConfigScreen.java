/*
 * Builds the settings screen where the player types a username or UUID whose profile the client
 * should use, applies or clears it through PrinoLixClient, and returns to the parent screen. Every
 * widget is recreated in init, and the input and both status lines are filled from
 * PrinoLixClient's stored state, so rebuilding the widgets loses no applied setting. Apply passes
 * callbacks that update the status lines when a lookup succeeds or fails, which may happen later
 * on the client thread.
 */
package prinolix.client;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Config screen for the profile override. Both status lines are rebuilt from
 * PrinoLixClient, so they show the stored state rather than state kept here.
 */
public final class ColorblindConfigScreen extends Screen {
	private final Screen parent;
	private EditBox overrideField;
	private StringWidget status;
	private StringWidget uuidStatus;

	public ColorblindConfigScreen(Screen parent) {
		super(Component.translatable("screen.your-colorblindness.title"));
		this.parent = parent;
	}

	@Override
	protected void init() {
		int centerX = this.width / 2;
		// Caps the column at 320 pixels but keeps a 20-pixel margin on each side on narrow
		// windows; at width 300 the column is 260 wide and starts at x 20.
		int fieldWidth = Math.min(320, this.width - 40);
		int fieldX = centerX - (fieldWidth / 2);

		this.addRenderableWidget(new StringWidget(fieldX, 42, fieldWidth, 20, this.title, this.font));

		this.addRenderableWidget(new StringWidget(
				fieldX, 70, fieldWidth, 20,
				Component.translatable("screen.your-colorblindness.input_label"), this.font
		));

		this.overrideField = this.addRenderableWidget(new EditBox(
				this.font, fieldX, 94, fieldWidth, 20,
				Component.translatable("screen.your-colorblindness.input_label")
		));
		this.overrideField.setMaxLength(128);
		this.overrideField.setHint(Component.translatable("screen.your-colorblindness.input_hint")
				.withStyle(ChatFormatting.DARK_GRAY));
		this.overrideField.setValue(PrinoLixClient.configuredOverride());

		this.status = this.addRenderableWidget(new StringWidget(
				fieldX, 122, fieldWidth, 20,
				PrinoLixClient.currentProfileMessage(), this.font
		).setMaxWidth(fieldWidth));
		this.uuidStatus = this.addRenderableWidget(new StringWidget(
				fieldX, 144, fieldWidth, 20,
				PrinoLixClient.currentUuidMessage(), this.font
		).setMaxWidth(fieldWidth));

		// The success callback also refreshes the UUID line because a committed override changes
		// the effective UUID, while the error callback only touches the status line and leaves the
		// previous UUID shown. Success also receives the interim resolving message before a remote
		// lookup finishes.
		this.addRenderableWidget(Button.builder(Component.translatable("screen.your-colorblindness.apply"), button ->
				PrinoLixClient.applyOverride(
						this.overrideField.getValue(),
						message -> {
							this.status.setMessage(message);
							this.uuidStatus.setMessage(PrinoLixClient.currentUuidMessage());
						},
						message -> this.status.setMessage(message)
				)
		).bounds(centerX - 154, this.height - 52, 100, 20).build());

		this.addRenderableWidget(Button.builder(Component.translatable("screen.your-colorblindness.reset"), button -> {
			PrinoLixClient.resetOverride();
			this.overrideField.setValue("");
			// Copies are styled green so the shared messages returned by PrinoLixClient are not
			// modified in place.
			this.status.setMessage(PrinoLixClient.currentProfileMessage().copy().withStyle(ChatFormatting.GREEN));
			this.uuidStatus.setMessage(PrinoLixClient.currentUuidMessage().copy().withStyle(ChatFormatting.GREEN));
		}).bounds(centerX - 50, this.height - 52, 100, 20).build());

		// The three 100-pixel buttons sit at centerX-154, centerX-50 and centerX+54, which leaves
		// 4-pixel gaps and a 308-pixel row centred on the screen.
		this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> this.onClose())
				.bounds(centerX + 54, this.height - 52, 100, 20).build());

		this.setInitialFocus(this.overrideField);
	}

	@Override
	public void onClose() {
		this.minecraft.setScreenAndShow(this.parent);
	}
}
