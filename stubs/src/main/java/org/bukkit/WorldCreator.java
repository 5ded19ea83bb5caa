// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.generator.ChunkGenerator;

public class WorldCreator {
	private final String name;
	private ChunkGenerator generator;

	public WorldCreator(String name) { this.name = name; }

	public WorldCreator generator(ChunkGenerator generator) {
		this.generator = generator;
		return this;
	}

	public World createWorld() {
		// Always a new world; Bukkit returns one already loaded.
		World world = new World(name, generator);
		Bukkit.server.worlds.put(name, world);
		return world;
	}
}
