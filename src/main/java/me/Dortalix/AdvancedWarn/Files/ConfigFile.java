package me.Dortalix.AdvancedWarn.Files;

import java.io.File;
import java.io.IOException;

import me.Dortalix.AdvancedWarn.Main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One YAML file in the plugin's data folder. A missing file is made empty, and Debugger writes its
 * defaults.
 */
public class ConfigFile {

	static Main plugin;

	private final File file;
	private FileConfiguration config;

	public ConfigFile(Main instance, String name) {
		plugin = instance;
		file = new File(plugin.getDataFolder(), name);
		reloadConfig();
		if (!file.exists()) {
			saveConfig();
		}
	}

	public FileConfiguration getConfig() {
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(file);
		} catch (IOException e) {
			plugin.getLogger().severe("Could not save " + file + ": " + e);
		}
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(file);
	}
}
