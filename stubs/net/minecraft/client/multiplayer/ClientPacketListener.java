// Stand-in for Minecraft's ClientPacketListener: its tab list.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain public list here, where Minecraft keys entries by UUID.
 */
public class ClientPacketListener {
	public final List<PlayerInfo> tabList = new ArrayList<>();

	public PlayerInfo getPlayerInfoIgnoreCase(String name) {
		return tabList.stream().filter(info -> info.getProfile().name().equalsIgnoreCase(name)).findFirst().orElse(null);
	}
}
