// Stand-in for the Minecraft client. Tasks passed to execute wait for the next frame.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.ShaderManager;
import net.minecraft.client.renderer.texture.TextureManager;

public class Minecraft {
	private static Minecraft instance;
	public final Font font = new Font();
	public ClientPacketListener connection;
	public boolean gameLoadFinished;
	public Screen screen;
	public int windowWidth = 854;
	public int windowHeight = 480;
	private final User user;
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private final ShaderManager shaderManager = new ShaderManager();
	private final TextureManager textureManager = new TextureManager();
	private final RenderTarget mainRenderTarget = new RenderTarget();

	public Minecraft(User user) {
		this.user = user;
		instance = this;
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public boolean isGameLoadFinished() {
		return gameLoadFinished;
	}

	public User getUser() {
		return user;
	}

	public ClientPacketListener getConnection() {
		return connection;
	}

	public void execute(Runnable task) {
		tasks.add(task);
	}

	public int getPendingTasksCount() {
		return tasks.size();
	}

	public void runAllTasks() {
		for (Runnable task; (task = tasks.poll()) != null; ) task.run();
	}

	public ShaderManager getShaderManager() {
		return shaderManager;
	}

	public TextureManager getTextureManager() {
		return textureManager;
	}

	public RenderTarget getMainRenderTarget() {
		return mainRenderTarget;
	}

	/**
	 * Unlike the game, the screen being replaced is not told that it is removed.
	 */
	public void setScreenAndShow(Screen screen) {
		this.screen = screen;
		if (screen != null) screen.init(this, windowWidth, windowHeight);
	}
}
