// Stand-in for Brigadier's StringArgumentType: the greedy kind only.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType {
	public static StringArgumentType greedyString() {
		return new StringArgumentType();
	}

	public static String getString(CommandContext<?> context, String name) {
		return (String) context.arguments().get(name);
	}
}
