// Stand-in for Brigadier's builders and nodes: a literal, or an argument taking the rest of the line.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArgumentBuilder<S> {
	private final List<ArgumentBuilder<S>> children = new ArrayList<>();
	private final String literal;
	private final String argument;
	private Command<S> command;

	public ArgumentBuilder(String literal, String argument) {
		this.literal = literal;
		this.argument = argument;
	}

	public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
		children.add(child);
		return this;
	}

	public ArgumentBuilder<S> executes(Command<S> command) {
		this.command = command;
		return this;
	}

	/** Runs its command at the end of the input, else the first child that matches it. */
	public int run(String input, S source, Map<String, Object> arguments) {
		if (input.isEmpty() && command != null) return command.run(new CommandContext<>(source, arguments));
		for (ArgumentBuilder<S> child : children) {
			if (child.literal == null && !input.isEmpty()) {
				arguments.put(child.argument, input);
				return child.run("", source, arguments);
			}
			if (input.equals(child.literal) || input.startsWith(child.literal + " ")) {
				return child.run(input.substring(Math.min(input.length(), child.literal.length() + 1)), source, arguments);
			}
		}
		throw new IllegalArgumentException("Unknown or incomplete command: " + input);
	}
}
