// Stand-in for Minecraft's User.
package net.minecraft.client;

import java.util.UUID;

public record User(String getName, UUID getProfileId) {
}
