// Stand-in for the Bukkit Server and a Minecraft server: it loads plug-ins and plays console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final ConsoleCommandSender console = new ConsoleCommandSender();

	public Server() {
		Bukkit.server = this;
		new WorldCreator("world").createWorld();
	}

	public ConsoleCommandSender getConsoleSender() { return console; }
	public PluginManager getPluginManager() { return pluginManager; }
	/**
	 * Exact name in any case; Bukkit's getPlayer also matches a name prefix.
	 */
	Player getPlayer(String name) { return players.get(name.toLowerCase()); }

	/** Loads and enables the plug-in of a jar or classes folder. */
	public void load(File path) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { path.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init((String) description.get("name"), loader.findResource("config.yml"));
		// Only main, name and commands are read; Bukkit also registers the permissions listed in
		// plugin.yml.
		for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put(command.toString().toLowerCase(), plugin);
		}
		plugins.add(plugin);
		plugin.onEnable();
	}

	public boolean play(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			if (words[0].equals("stop")) {
				return false;
			} else if (words[0].equals("join")) {
				List<String> granted = new ArrayList<>(Arrays.asList(words).subList(2, words.length));
				Player player = new Player(words[1], granted.remove("op"), granted, worlds.get("world").getSpawnLocation());
				players.put(words[1].toLowerCase(), player);
				pluginManager.callEvent(new PlayerJoinEvent(player));
			} else if (words.length > 1 && words[1].startsWith("/")) {
				String name = words[1].substring(1).toLowerCase();
				JavaPlugin plugin = commands.get(name);
				if (plugin == null) {
					System.out.println("Unknown command: " + words[1]);
				} else {
					// The returned boolean is ignored, whereas Bukkit sends the command's
					// plugin.yml usage when onCommand returns false.
					plugin.onCommand(words[0].equals("console") ? console : getPlayer(words[0]), new Command(name), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
				}
			} else if (words[0].equals("tp")) {
				getPlayer(words[1]).teleport(new Location(worlds.get(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5])));
			} else if (words[0].equals("break") || words[0].equals("place")) {
				Player player = getPlayer(words[1]);
				Block block = player.getWorld().getBlockAt(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
				boolean breaking = words[0].equals("break");
				Event event = breaking ? new BlockBreakEvent(block, player) : new BlockPlaceEvent(block, player);
				boolean cancelled = pluginManager.callEvent(event).isCancelled();
				if (!cancelled) {
					block.setType(breaking ? Material.AIR : Material.valueOf(words[5].toUpperCase()));
				}
				System.out.println("Block " + words[2] + " " + words[3] + " " + words[4] + (cancelled ? " stays " : " is now ") + block.getType());
			} else if (words[0].equals("drop")) {
				boolean kept = pluginManager.callEvent(new PlayerDropItemEvent(getPlayer(words[1]))).isCancelled();
				System.out.println(words[2] + (kept ? " stays with " : " falls from ") + words[1]);
			} else if (words[0].equals("die")) {
				List<String> drops = new ArrayList<>(Arrays.asList(words).subList(2, words.length));
				pluginManager.callEvent(new PlayerDeathEvent(getPlayer(words[1]), drops));
				System.out.println(words[1] + " dies; landing: " + drops);
			} else if (!words[0].isEmpty()) {
				System.out.println("Unknown line: " + line);
			}
		} catch (Exception e) {
			System.out.println("Error: " + e);
		}
		return true;
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		for (String path : args) {
			server.load(new File(path));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && server.play(line); line = in.readLine()) {
		}
		server.stop();
	}
}
