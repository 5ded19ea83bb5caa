// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {
	static Server server;

	public static Server getServer() { return server; }
	public static World getWorld(String name) { return server.worlds.get(name); }
	/**
	 * Exact names only here; Bukkit also matches prefixes.
	 */
	public static Player getPlayer(String name) { return server.getPlayer(name); }
}
