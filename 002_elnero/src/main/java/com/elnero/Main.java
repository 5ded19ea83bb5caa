/*
 * A Bukkit plugin that hands each player a strip of land in a shared world called "PlayerWorld"
 * and keeps their building inside it. SetUp creates that world, and "/world create" then gives the
 * player the next free x-range, worked out from Count and PlotSize. It stores that player's bounds
 * and spawn in the plugin config and builds the ground block by block. The break and place
 * listeners read those bounds back to cancel edits outside them. The in-memory invites map links
 * "/world add" to a later "/world join".
 */
package com.elnero;

import java.util.HashMap;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	public void sendToConsole(String message) {
		Bukkit.getServer().getConsoleSender().sendMessage(message);
	}
	/**
	 * All three are registered in onEnable. setupPermission gates SetUp and, together with op
	 * status, lifts the building limit in the listeners.
	 */
	public Permission setupPermission = new Permission("world.admin.setup");
	public Permission createPermission = new Permission("world.create");
	public Permission joinPermission = new Permission("world.join");

	/**
	 * copyDefaults(true) fills keys missing from the saved config with the bundled defaults, so
	 * PlotSize and Count can be read before any admin edits the file.
	 */
	public void onEnable() {
		System.out.println("Player worlds has started up");
		saveDefaultConfig();
		FileConfiguration config = this.getConfig();
		config.options().copyDefaults(true);
		if (!(getConfig().isSet(""))) {
			saveConfig();
		}
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(this, this);
		pm.addPermission(setupPermission);
		pm.addPermission(createPermission);
		pm.addPermission(joinPermission);
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// hasPlot is only ever set by "/world create", so this reminder repeats on every join
		// until the player claims a plot.
		if (!getConfig().contains("hasPlot." + p.getName())) {
			p.sendMessage(ChatColor.GREEN
					+ "Your plot is ready to claim, type /world create");
			saveConfig();

			reloadConfig();
		}
	}

	@EventHandler
	public void blockBreak(BlockBreakEvent e) {
		Player p = e.getPlayer();
		// Edits in any other world are never checked.
		if (p.getWorld().getName().equalsIgnoreCase("PlayerWorld")) {
			int blockx = e.getBlock().getX();
			// getInt yields 0 for a missing path, so a player with no plot gets x1 = x2 = 0 and
			// may only edit blocks at x = 0.
			int x1 = getConfig().getInt(
					"Player.Boundaries." + p.getName() + ".X1");
			int x2 = getConfig().getInt(
					"Player.Boundaries." + p.getName() + ".X2");

			// The limit is lifted only for a player who has the setup permission and is also op;
			// lacking either one keeps it in force.
			if (!p.hasPermission(setupPermission) || !p.isOp()) {
				// Only X is checked and both bounds are inclusive: with X1 100 and X2 150, x = 150
				// is allowed and x = 151 is cancelled. Y and Z are never limited.
				if (blockx < x1 || blockx > x2) {
					e.setCancelled(true);
					p.sendMessage(ChatColor.RED
							+ "You may only build in your land!!");
				}
			}
		}

	}

	@EventHandler
	public void blockPlace(BlockPlaceEvent e) {

		Player p = e.getPlayer();
		if (p.getWorld().getName().equalsIgnoreCase("PlayerWorld")) {

			// Same bounds check as blockBreak, applied to placing.
			int blockx = e.getBlock().getX();
			int x1 = getConfig().getInt(
					"Player.Boundaries." + p.getName() + ".X1");
			int x2 = getConfig().getInt(
					"Player.Boundaries." + p.getName() + ".X2");

			if (!p.hasPermission(setupPermission) || !p.isOp()) {
				if (blockx < x1 || blockx > x2) {
					e.setCancelled(true);
					p.sendMessage(ChatColor.RED
							+ "You may only build in your land!!");
				}
			}

		}
	}
	/**
	 * Maps the invited player's name to the inviter's name. Each invitee holds one pending invite,
	 * a newer "add" replaces it, and the map is lost when the plugin stops.
	 */
	public HashMap<String, String> invites = new HashMap<String, String>();
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "Only players may use this.");
			return true;
		}
		Player p = (Player) sender;

		// A sender without the permission skips this block silently.
		if (p.hasPermission(setupPermission) && cmd.getName().equalsIgnoreCase("SetUp")) {
			if(Bukkit.getWorld("PlayerWorld") == null){
			p.sendMessage(ChatColor.GREEN
					+ "Player worlds being created. This might take a few seconds.");
			sendToConsole(ChatColor.GREEN
					+ "Player worlds being created. This might take a few seconds.");
			WorldCreator creator = new WorldCreator("PlayerWorld");
			// The generator ignores the chunk coordinates and the random source and returns an
			// array of the same size for every chunk. The plot ground comes only from the blocks
			// set in "/world create".
			creator.generator(new ChunkGenerator() {
				public byte[] generate(World world, Random random, int x, int z) {
					return new byte[32768];
				}
			}
				

					);
			creator.createWorld();
			p.sendMessage(ChatColor.GREEN + "Done");
			sendToConsole(ChatColor.GREEN + "Done");
		}else{
			// Only the console gets this message; the player who ran SetUp is told nothing.
			sendToConsole(ChatColor.RED + "Player World is already on. To redo this command, you must first remove the world file.");
		}}

		if (cmd.getName().equalsIgnoreCase("world")) {
			// The config is written to disk and then read back from it before any subcommand reads
			// it.
			saveConfig();
			reloadConfig();

			// Processing goes on after this message. With three or more arguments, "spawn" and
			// "setspawn" still run, because they only test args.length > 0.
			if (args.length == 0 || args.length > 2) {
				p.sendMessage(ChatColor.LIGHT_PURPLE + "[Syntax] "
						+ ChatColor.RED + "/world [arg]");
			}

			if (args.length == 1 && p.hasPermission(createPermission)
					&& args[0].equalsIgnoreCase("create")) {

				// getBoolean gives false for a player with no entry, so first-time players fall
				// through to the world check.
				if (getConfig().getBoolean("hasPlot." + p.getName())) {
					p.sendMessage(ChatColor.DARK_RED
							+ "You cannot recreate your world.");
				} else if (Bukkit.getWorld("PlayerWorld") == null) {
					p.sendMessage(ChatColor.RED + "PlayerWorld is not set up yet.");
				} else {

					// The plot index is Count before the increment. With PlotSize 50 and Count 2:
					// distance 100, X1 100, X2 150, spawn (110, 10), and Count becomes 3. A
					// missing Count reads as 0, so the first plot starts at x = 0.
					int size = getConfig().getInt("PlotSize");
					getConfig().set("hasPlot." + p.getName(), true);

					int plots = getConfig().getInt("Count");
					getConfig().set("Count", plots + 1);

					int distance = plots * size;

					getConfig().set(
							"Player.Boundaries." + p.getName() + ".X1",
							distance);
					getConfig().set(
							"Player.Boundaries." + p.getName() + ".X2",
							distance + size);
					getConfig().set(
							"Player.Spawn." + p.getName() + ".X", distance+10);
					getConfig().set(
							"Player.Spawn." + p.getName() + ".Z", 10);


					int x;
					int y;
					int z;
					Random r = new Random();

					int ran = 0;

					// Covers y 0 to 6, x from distance to distance+size+9, and z from 0 to size-1.
					// With distance 100 and size 50, columns 100 to 150 get ground and 151 to 159
					// are cleared to air.
					for (y = 0; y < 7; y++) {
						for (x = distance; x < distance + size + 10; x++) {
							for (z = 0; z < size; z++) {
								// A roll is drawn for every block, but it is only used on the
								// stone layers y 1 to 3.
								ran = r.nextInt(1000);
								Block b = Bukkit.getWorld("PlayerWorld").getBlockAt(x, y, z);

								if (x > distance + size) {
									b.setType(Material.AIR);
								} else {
									if (y == 6) {
										b.setType(Material.GRASS);
									}
									if (y == 5 || y == 4) {
										b.setType(Material.DIRT);
									}
									if (y < 4) {
										b.setType(Material.STONE);
										// The ore checks run in this order, so a later match
										// overwrites an earlier one. The result is coal for
										// 731-890, iron for 891-930, gold for 931-950 and
										// diamond for 951-999, so stone covers rolls 0-730.
										if (ran > 730) {
											b.setType(Material.COAL_ORE);
										}
										if (ran > 890) {
											b.setType(Material.IRON_ORE);
										}
										if (ran > 930) {
											b.setType(Material.GOLD_ORE);
										}
										if (ran > 950) {
											b.setType(Material.DIAMOND_ORE);
										}
									}
									// This runs after the stone and ore checks, so the whole y = 0
									// layer ends up bedrock with no ore.
									if (y == 0) {
										b.setType(Material.BEDROCK);
									}
								}
								}
							}
						}

					
					//end foor loop

					p.teleport(new Location(Bukkit.getWorld("PlayerWorld"),distance+12,9,5));

					// Persists the hasPlot flag, the new Count, the bounds and the spawn set
					// above.
					saveConfig();

				}// end has plot check

			}// end command check

			// join, add and remove each need exactly two arguments.
			if (args.length==2) {
				if (p.hasPermission(joinPermission) && args[0].equalsIgnoreCase("join")) {
					Player friend = Bukkit.getPlayer(args[1]);
					if (friend == null) {
						p.sendMessage(ChatColor.RED + args[1] + " is not online.");
						return true;
					}
					//check if friend has invited p
					if(invites.containsKey(p.getName()) && invites.get(p.getName()).equalsIgnoreCase(friend.getName())){
						invites.remove(p.getName());
						int px = getConfig().getInt("Player.Spawn." + friend.getName() + ".X");
						int pz = getConfig().getInt("Player.Spawn." + friend.getName() + ".Z");
            
						// y is fixed at 8, two blocks above the grass layer at y = 6.
						Location loc = new Location(Bukkit.getWorld("PlayerWorld"), px, 8, pz);
						//might have to round to wholes
						p.teleport(loc);
					}else{
					p.sendMessage(ChatColor.GOLD + "You've sent a request to join " + friend.getName() + "s plot.");
					friend.sendMessage(ChatColor.GOLD+p.getName()+" wishes to join your plot, you can accpet by typing /world add "+p.getName());
					}
				}
	
				
				// This branch checks no permission. The inviter must stand in PlayerWorld, and the
				// stored invite is keyed by the friend's name.
				if(args[0].equalsIgnoreCase("add")){
					if(p.getWorld() == Bukkit.getWorld("PlayerWorld")){
						Player friend = Bukkit.getPlayer(args[1]);
						if (friend == null) {
							p.sendMessage(ChatColor.RED + args[1] + " is not online.");
							return true;
						}
						friend.sendMessage(ChatColor.GREEN+ p.getName()+" has invited you to join their world! Type /World Join to accept");
						invites.put(friend.getName(), p.getName());
					}else{
						p.sendMessage(ChatColor.RED+ "You may only use this in PlayerWorlds.");
					}
					
				}
				if(args[0].equalsIgnoreCase("remove")){
					if(p.getWorld() == Bukkit.getWorld("PlayerWorld")){
						if (Bukkit.getPlayer(args[1]) == null) {
							p.sendMessage(ChatColor.RED + args[1] + " is not online.");
							return true;
						}
						int px = getConfig().getInt("Player.Spawn." + p.getName() + ".X");
						int pz = getConfig().getInt("Player.Spawn." + p.getName() + ".Z");
						// Only the block X and Z are compared, so the player must stand in exactly
						// the stored spawn column.
						if(p.getLocation().getBlockX() == px && p.getLocation().getBlockZ() == pz ){
						//player is on there spawn point
						Player friend = Bukkit.getPlayer(args[1]);
						int x1 = getConfig().getInt("Player.Boundaries." + p.getName() + ".X1");
						int x2 = getConfig().getInt("Player.Boundaries." + p.getName() + ".X2");
						int fx = friend.getLocation().getBlockX();
						// The friend is sent to the spawn of the world named "world" only if p can
						// see them, they are in PlayerWorld and their X lies within p's inclusive
						// bounds. If any check fails, nobody is told.
						if(p.canSee(friend) && friend.getWorld() == Bukkit.getWorld("PlayerWorld") && fx >= x1 && fx <= x2){
						friend.teleport(Bukkit.getWorld("world").getSpawnLocation());
						}

						}else {
							// player is not on there spawn point
							Player friend = Bukkit.getPlayer(args[1]);
							p.sendMessage("In order to remove the player, you must be on your spawn point(/spawn) and be able to see"+friend.getName());
						}
						
					}else{
						p.sendMessage(ChatColor.RED+"You may only use this in PlayerWorlds.");
					}
				}
			}
			// Works from any world. A player with no stored spawn reads (0, 0).
			if(args.length > 0 && args[0].equalsIgnoreCase("spawn")){
				
				int px = getConfig().getInt("Player.Spawn." + p.getName() + ".X");
				int pz = getConfig().getInt("Player.Spawn." + p.getName() + ".Z");
				
				Location loc = new Location(Bukkit.getWorld("PlayerWorld"), px, 8, pz);
				//might have to round to wholes
				p.teleport(loc);
			}
			// Only X is checked against the bounds, and Z is stored as it is.
			if(args.length > 0 && args[0].equalsIgnoreCase("setspawn")){
				if(p.getWorld() == Bukkit.getWorld("PlayerWorld")){
					int x1 = getConfig().getInt("Player.Boundaries." + p.getName() + ".X1");
					int x2 = getConfig().getInt("Player.Boundaries." + p.getName() + ".X2");
					int sx = p.getLocation().getBlockX();
					if(sx >= x1 && sx <= x2){
					p.sendMessage("Spawn has been set.");
					getConfig().set(
							"Player.Spawn." + p.getName() + ".X", p.getLocation().getBlockX());
					getConfig().set(
							"Player.Spawn." + p.getName() + ".Z", p.getLocation().getBlockZ());
					saveConfig();
					}else{
						p.sendMessage(ChatColor.RED+"You may only set your spawn in your land.");
					}
					
				}else{
					p.sendMessage(ChatColor.RED+"You may only use this in PlayerWorlds.");
				}
			}
			
			
		}
		
		
		
		return true;	
	}//end onCommand

	/**
	 * The config is saved before shutdown and then read back from disk.
	 */
	public void onDisable() {
		System.out.println("Player worlds is shutting down.");
		saveConfig();
		reloadConfig();
	}

}//end main class
