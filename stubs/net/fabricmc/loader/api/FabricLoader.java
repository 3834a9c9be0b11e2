// Stand-in for Fabric Loader: the game directory and the entrypoints from fabric.mod.json.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();
	public Path gameDir = Path.of(".");
	private final JsonObject entrypointsByKey = JsonParser.parseReader(new InputStreamReader(
			ClassLoader.getSystemResourceAsStream("fabric.mod.json"))).getAsJsonObject().getAsJsonObject("entrypoints");

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public Path getConfigDir() {
		return gameDir.resolve("config");
	}

	public <T> List<T> getEntrypoints(String key, Class<T> type) throws ReflectiveOperationException {
		List<T> entrypoints = new ArrayList<>();
		// A key that is absent from fabric.mod.json gives a NullPointerException here, where
		// Fabric Loader returns an empty list.
		for (JsonElement name : entrypointsByKey.getAsJsonArray(key)) {
			entrypoints.add(type.cast(Class.forName(name.getAsString()).getConstructor().newInstance()));
		}
		return entrypoints;
	}
}
