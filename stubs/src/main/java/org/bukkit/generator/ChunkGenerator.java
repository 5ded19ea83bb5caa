// Stand-in for the Bukkit API.
package org.bukkit.generator;

import java.util.Random;

import org.bukkit.World;

public abstract class ChunkGenerator {
	/** Block ids of a 16x16x128 chunk, the block at x, y, z of it at index (x * 16 + z) * 128 + y. */
	public abstract byte[] generate(World world, Random random, int x, int z);
}
