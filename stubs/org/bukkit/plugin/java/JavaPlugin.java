// Stand-in for the Bukkit API's JavaPlugin: the plugin that plugin.yml names, loaded with its data
// folder, its config.yml, its commands, the server and a logger.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

	private Server server;
	private File dataFolder;
	private PluginDescriptionFile description;
	private FileConfiguration config;

	/**
	 * Loads the plugin of the plugin.yml on the class path into pluginsFolder/<name>, adds its
	 * commands to the server, and enables it.
	 */
	public static JavaPlugin enable(Server server, File pluginsFolder) throws ReflectiveOperationException {
		PluginDescriptionFile description = new PluginDescriptionFile(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.server = server;
		plugin.description = description;
		plugin.dataFolder = new File(pluginsFolder, description.getName());
		description.getCommands().forEach((name, values) ->
				server.commands.put(name.toLowerCase(), new PluginCommand(name, String.valueOf(values.get("usage")))));
		plugin.onEnable();
		return plugin;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		}
		return config;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Server getServer() {
		return server;
	}

	public Logger getLogger() {
		return Logger.getLogger(description.getName());
	}

	/** The plugin command of that name, whatever its case. */
	public PluginCommand getCommand(String name) {
		return server.commands.get(name.toLowerCase());
	}
}
