// Stand-in for the Bukkit API.
package org.bukkit.block;

import org.bukkit.Material;

/**
 * Keeps only x, unlike Bukkit's Block.
 */
public class Block {
	private final int x;
	private Material type;

	public Block(int x, Material type) {
		this.x = x;
		this.type = type;
	}

	public int getX() { return x; }
	public Material getType() { return type; }
	public void setType(Material type) { this.type = type; }
}
