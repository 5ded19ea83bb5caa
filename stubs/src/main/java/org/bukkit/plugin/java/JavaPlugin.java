// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	private String name;
	private URL defaults;
	private FileConfiguration config;

	/** The server that loads the plug-in gives its name and its jar's config.yml. */
	public void init(String name, URL defaults) {
		this.name = name;
		this.defaults = defaults;
	}

	public void onEnable() {}
	public void onDisable() {}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
	public Server getServer() { return Bukkit.getServer(); }

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/**
	 * The jar's config.yml is read only through copyDefaults; Bukkit's reloadConfig also installs
	 * it as fallback defaults.
	 */
	public void reloadConfig() { config = new FileConfiguration(file(), defaults); }
	public void saveConfig() { getConfig().save(file()); }

	public void saveDefaultConfig() {
		if (!file().exists()) {
			file().getParentFile().mkdirs();
			try (InputStream in = defaults.openStream()) {
				Files.copy(in, file().toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	private File file() { return new File("plugins/" + name, "config.yml"); }
}
