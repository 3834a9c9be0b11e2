// Example host: plays the game started with Fabric Loader, which loads the mod through
// fabric.mod.json, and the player, who types the input lines that README.md lists.
package example;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;

public final class GameHost implements FabricClientCommandSource {
	public final Minecraft minecraft;
	private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
	private final Consumer<String> out;

	public GameHost(String username, UUID uuid, Path gameDir, Consumer<String> out) throws ReflectiveOperationException {
		this.out = out;
		FabricLoader.getInstance().gameDir = gameDir;
		minecraft = new Minecraft(new User(username, uuid));
		FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
				.forEach(ClientModInitializer::onInitializeClient);
		ClientCommandRegistrationCallback.EVENT.listeners.forEach(listener -> listener.register(dispatcher, null));
		minecraft.gameLoadFinished = true;
	}

	public void handle(String line) {
		minecraft.runAllTasks();
		String[] words = line.split(" ");
		if (line.startsWith("/")) {
			try {
				dispatcher.execute(line.substring(1), this);
			} catch (IllegalArgumentException exception) {
				out.accept("error: " + exception.getMessage());
			}
		} else if (words[0].equals("join") && words.length == 3) {
			if (minecraft.connection == null) minecraft.connection = new ClientPacketListener();
			minecraft.connection.tabList.add(new PlayerInfo(new GameProfile(UUID.fromString(words[2]), words[1])));
			out.accept(words[1] + " joined the game");
		} else {
			out.accept("error: unknown input: " + line);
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
		if (options.contains("--profiles")) {
			String address = ProfileService.start(Path.of(args[options.indexOf("--profiles") + 1]));
			System.setProperty("your-colorblindness.profileApi", address);
		}
		GameHost host = new GameHost(args[options.indexOf("--username") + 1],
				UUID.fromString(args[options.indexOf("--uuid") + 1]),
				Path.of(args[options.indexOf("--gameDir") + 1]), System.out::println);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) host.handle(line.strip());
		host.minecraft.runAllTasks();
		System.exit(0);
	}
}
