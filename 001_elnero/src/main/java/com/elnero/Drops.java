/*
 * Stores a true/false no-drop flag per player in the plugin config, keyed by player name. Joining
 * adds a false entry for unknown names, the death and drop-item listeners read the flag to empty
 * death drops or cancel manual drops, and the /nodrop command flips it. Each change is saved to
 * the config file right away, so flags survive restarts.
 */
package com.elnero;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Drops extends JavaPlugin implements Listener {
	
	@Override
	public void onEnable(){
		
		saveDefaultConfig();
		if(!getConfig().isSet("")){
			
			saveConfig();
			reloadConfig();
		}
		
		sendToConsole(ChatColor.YELLOW + "Developed by ExampleDev");
		sendToConsole(ChatColor.GREEN + "No-Drop enabled");
		
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(this,  this);
	}
	
	public void sendToConsole(String message){
		
		Bukkit.getServer().getConsoleSender().sendMessage(message);
	}
	
	@EventHandler
	public void playerJoin(PlayerJoinEvent e){
		
		Player p = e.getPlayer();
		// contains is used rather than getBoolean so a flag already set to true is not reset when
		// the player rejoins.
		if(!getConfig().contains(p.getName())){
			
			getConfig().set(p.getName(), false);
			this.saveConfig();
			this.reloadConfig();		
		}	
	}
	
	@EventHandler
	public void playerDeath(PlayerDeathEvent e){
		
		Player p = e.getEntity();
		// getBoolean gives false for a name with no entry, so unknown players keep their normal
		// drops.
		if(getConfig().getBoolean(p.getName())){
				
		e.getDrops().clear();
		}
	}
	
	@EventHandler
	public void playerDrop(PlayerDropItemEvent e){
		
		Player p = e.getPlayer();
		if(getConfig().getBoolean(p.getName())){
				
		e.setCancelled(true);
		}
	}
	
	/**
	 * Handles /nodrop and /nodropitem for a player or the console. Always returns true, so Bukkit
	 * never prints the command's usage text.
	 */
	public boolean onCommand(CommandSender p, Command cmd, String label,
            String[] args) {
		
		if(p.hasPermission("no.drop")){	
			
			if(cmd.getName().equalsIgnoreCase("nodropitem")){
				
				p.sendMessage("Work In Progress");
			}	
			
			if(cmd.getName().equalsIgnoreCase("nodrop")){
				
				// Only one or two arguments pass this check; a second argument is never read.
				if(args.length <=2 && args.length !=0){
					
					if(args[0].equalsIgnoreCase("help")){
					
						p.sendMessage(ChatColor.GREEN + "Commands:");
						p.sendMessage(ChatColor.YELLOW + "/NoDrop [Name]");
						p.sendMessage(ChatColor.YELLOW + "/NoDropItem [Item ID]");
					}else{

						// toggle the named player's no-drop flag
						if(getConfig().getBoolean(args[0])){
							getConfig().set(args[0], false);
						}else{
							getConfig().set(args[0], true);								
						}
						// The flag is read back after the toggle, so a false flag becomes true and
						// the green cannot-drop line is sent. Any name is accepted, online or not.
						if(getConfig().getBoolean(args[0])){
							p.sendMessage(ChatColor.GREEN + args[0] + " cannot drop items!");
						}else{
							p.sendMessage(ChatColor.RED + args[0] + " can drop items!");										
						}	
						
						this.saveConfig();
						this.reloadConfig();
					}			
				}else{
					
					p.sendMessage(ChatColor.LIGHT_PURPLE + "[Syntax] " + ChatColor.RED + "/NoDrop [Player Name]");
				}
			}
		}else{
			
			p.sendMessage(ChatColor.DARK_RED + "You do not have permission to use that command!");			
		}
        return true;
	}
}
