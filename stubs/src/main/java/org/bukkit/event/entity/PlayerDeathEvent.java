// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerDeathEvent extends Event {
	private final Player player;
	/**
	 * Items are plain names, not ItemStacks.
	 */
	private final List<String> drops;

	public PlayerDeathEvent(Player player, List<String> drops) {
		this.player = player;
		this.drops = drops;
	}

	public Player getEntity() { return player; }
	public List<String> getDrops() { return drops; }
}
