// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.bukkit.block.Block;
import org.bukkit.generator.ChunkGenerator;

public class World {
	private final String name;
	private final ChunkGenerator generator;
	private final Map<String, Block> blocks = new HashMap<>();
	private final Map<String, byte[]> chunks = new HashMap<>();

	World(String name, ChunkGenerator generator) {
		this.name = name;
		this.generator = generator;
	}

	public String getName() { return name; }
	/**
	 * Fixed here; Bukkit returns the world's stored spawn.
	 */
	public Location getSpawnLocation() { return new Location(this, 0, 64, 0); }

	public Block getBlockAt(int x, int y, int z) {
		String key = x + " " + y + " " + z;
		Block block = blocks.get(key);
		if (block == null) {
			block = new Block(x, generated(x, y, z));
			blocks.put(key, block);
		}
		return block;
	}

	private Material generated(int x, int y, int z) {
		// With no generator every block is AIR here, whereas Bukkit would use its default terrain.
		if (generator == null || y < 0 || y > 127) {
			return Material.AIR;
		}
		int chunkX = x >> 4, chunkZ = z >> 4;
		byte[] chunk = chunks.get(chunkX + " " + chunkZ);
		if (chunk == null) {
			chunk = generator.generate(this, new Random(), chunkX, chunkZ);
			chunks.put(chunkX + " " + chunkZ, chunk);
		}
		return Material.getMaterial(chunk[((x & 15) * 16 + (z & 15)) * 128 + y]);
	}
}
