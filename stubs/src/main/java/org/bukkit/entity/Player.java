// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;

/** An op has every permission, others those granted when they joined. */
public class Player implements CommandSender {
	private final String name;
	private final boolean op;
	private final Collection<String> permissions;
	private Location location;

	public Player(String name, boolean op, Collection<String> permissions, Location location) {
		this.name = name;
		this.op = op;
		this.permissions = permissions;
		this.location = location;
	}

	public String getName() { return name; }
	public boolean isOp() { return op; }
	/**
	 * Ops pass every check and others only granted names; Bukkit also applies a permission's
	 * declared default.
	 */
	public boolean hasPermission(String name) { return op || permissions.contains(name); }
	public boolean hasPermission(Permission perm) { return hasPermission(perm.getName()); }
	public World getWorld() { return location.getWorld(); }
	public Location getLocation() { return location; }
	public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }

	public boolean canSee(Player player) { return true; }

	/**
	 * No teleport event is fired and it never fails, unlike Bukkit.
	 */
	public boolean teleport(Location location) {
		this.location = location;
		System.out.println(name + " is at " + location);
		return true;
	}
}
