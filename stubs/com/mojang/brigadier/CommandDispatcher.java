// Stand-in for Brigadier's CommandDispatcher: runs a command line through the registered nodes.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import java.util.HashMap;

public class CommandDispatcher<S> {
	private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

	public void register(ArgumentBuilder<S> command) {
		root.then(command);
	}

	/** Throws IllegalArgumentException when no command matches. */
	public int execute(String input, S source) {
		return root.run(input, source, new HashMap<>());
	}
}
