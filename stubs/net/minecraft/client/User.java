// Stand-in for Minecraft's User: the logged-in player, from the --username and --uuid launch arguments.
package net.minecraft.client;

import java.util.UUID;

public record User(String getName, UUID getProfileId) {
}
