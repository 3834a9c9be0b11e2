// Stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import java.util.HashMap;

public class CommandDispatcher<S> {
	private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

	public void register(ArgumentBuilder<S> command) {
		root.then(command);
	}

	/**
	 * Unknown input throws IllegalArgumentException here, where Brigadier throws
	 * CommandSyntaxException.
	 */
	public int execute(String input, S source) {
		return root.run(input, source, new HashMap<>());
	}
}
