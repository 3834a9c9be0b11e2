// Example host: plays the game with Fabric Loader and Mod Menu, and the player (see README.md).
package example;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.resource.CrossFrameResourcePool;
import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import prinolix.client.PrinoLixClient;

public final class GameHost implements FabricClientCommandSource {
	public final Minecraft minecraft;
	private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
	private final Consumer<String> out;
	private final List<ModMenuApi> modMenuEntrypoints;

	public GameHost(String username, UUID uuid, Path gameDir, Consumer<String> out) throws ReflectiveOperationException {
		this.out = out;
		FabricLoader.getInstance().gameDir = gameDir;
		minecraft = new Minecraft(new User(username, uuid));
		FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
				.forEach(ClientModInitializer::onInitializeClient);
		modMenuEntrypoints = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class);
		// Listeners get null as the build context, where Fabric API passes the game's command
		// build context.
		ClientCommandRegistrationCallback.EVENT.listeners.forEach(listener -> listener.register(dispatcher, null));
		minecraft.gameLoadFinished = true;
	}

	public void handle(String line) {
		// Queued tasks run before each input line, in place of the game running its task queue
		// every frame.
		minecraft.runAllTasks();
		String[] words = line.split(" ");
		if (line.startsWith("/")) {
			try {
				dispatcher.execute(line.substring(1), this);
			} catch (IllegalArgumentException exception) {
				out.accept("error: " + exception.getMessage());
			}
		} else if (words[0].equals("join") && words.length == 3) {
			// The connection is made on the first join, where the game makes one when it connects
			// to a server.
			if (minecraft.connection == null) minecraft.connection = new ClientPacketListener();
			minecraft.connection.tabList.add(new PlayerInfo(new GameProfile(UUID.fromString(words[2]), words[1])));
			out.accept(words[1] + " joined the game");
		} else if (line.equals("screen")) {
			// Mod Menu's Configure button, over the screen that is open
			minecraft.setScreenAndShow(modMenuEntrypoints.get(0).getModConfigScreenFactory().create(minecraft.screen));
			printScreen();
		} else if (line.startsWith("type ") && minecraft.screen != null && minecraft.screen.focused instanceof EditBox field) {
			field.setValue(field.getValue() + line.substring(5));
			printScreen();
		} else if (line.startsWith("click ") && minecraft.screen != null) {
			// Only the first button whose label equals the text is pressed, where the game presses
			// buttons by the position of the mouse.
			minecraft.screen.widgets.stream()
					.filter(widget -> widget instanceof Button && widget.getMessage().getString().equals(line.substring(6)))
					.findFirst().ifPresent(button -> ((Button) button).onPress());
			printScreen();
		} else if (line.equals("frame")) {
			// GameRenderer.render's end, with the mod's mixin
			PrinoLixClient.render(minecraft.getMainRenderTarget(), new CrossFrameResourcePool());
			minecraft.getTextureManager().byPath.forEach((id, texture) -> out.accept(id + ": "
					+ Arrays.stream(texture.getPixels().pixels()).mapToObj(Integer::toHexString).toList()
					+ ", uploaded " + texture.uploads + " times"));
			out.accept("post effects: " + minecraft.getMainRenderTarget().postEffects);
			minecraft.getMainRenderTarget().postEffects.clear();
		} else {
			out.accept("error: unknown input: " + line);
		}
	}

	private void printScreen() {
		if (minecraft.screen == null) {
			out.accept("(no screen open)");
			return;
		}
		out.accept("== " + minecraft.screen.getTitle().getString() + " ==");
		for (AbstractWidget widget : minecraft.screen.widgets) {
			String text = widget.getMessage().getString();
			out.accept(widget instanceof EditBox field ? "[" + field.getValue() + "]" : widget instanceof Button ? "<" + text + ">" : text);
		}
	}

	@Override
	public void sendFeedback(Component message) {
		out.accept(message.getString());
	}

	@Override
	public void sendError(Component message) {
		out.accept("error: " + message.getString());
	}

	/** Arguments: --username NAME --uuid UUID --gameDir DIR, as the game takes them, and --profiles FILE. */
	public static void main(String[] args) throws Exception {
		List<String> options = List.of(args);
		if (options.contains("--profiles")) ProfileService.start(Path.of(args[options.indexOf("--profiles") + 1]));
		GameHost host = new GameHost(args[options.indexOf("--username") + 1],
				UUID.fromString(args[options.indexOf("--uuid") + 1]),
				Path.of(args[options.indexOf("--gameDir") + 1]), System.out::println);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) host.handle(line.strip());
		host.minecraft.runAllTasks();
		System.exit(0);
	}
}
