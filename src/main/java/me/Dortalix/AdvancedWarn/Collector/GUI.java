package me.Dortalix.AdvancedWarn.Collector;

import me.Dortalix.AdvancedWarn.Main;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Reads the menu files: the plain getters read the warn menu (wGui), the C getters the category menu
 * (cGui).
 */
public class GUI {

	static Main plugin;

	public GUI(Main instance) {
		plugin = instance;
	}

	public int getSlots(String path) {
		return plugin.wGui.getConfig().getInt(path);
	}

	public String getMaterial(String path) {
		return plugin.wGui.getConfig().getString(path);
	}

	public String getItemName(String path) {
		return plugin.wGui.getConfig().getString(path);
	}

	public int getLocation(String path) {
		return plugin.wGui.getConfig().getInt(path);
	}

	public String getCategory(String path) {
		return plugin.wGui.getConfig().getString(path);
	}

	public String getNextwGui(String path) {
		return plugin.wGui.getConfig().getString(path);
	}

	public int getCSlots(String path) {
		return plugin.cGui.getConfig().getInt(path);
	}

	public String getCMaterial(String path) {
		return plugin.cGui.getConfig().getString(path);
	}

	public String getCItemName(String path) {
		return plugin.cGui.getConfig().getString(path);
	}

	public int getCLocation(String path) {
		return plugin.cGui.getConfig().getInt(path);
	}

	public String getNextcGui(String path) {
		return plugin.cGui.getConfig().getString(path);
	}

	/**
	 * The text at that path of "settings", "wGui" or "cGui", its colour codes translated and then
	 * stripped, so it compares with the stripped display name of a clicked item.
	 */
	public String fixTitle(String path, String file) {
		FileConfiguration config = plugin.s.getConfig();
		if (file.equals("wGui")) {
			config = plugin.wGui.getConfig();
		} else if (file.equals("cGui")) {
			config = plugin.cGui.getConfig();
		}
		return ChatColor.stripColor(plugin.format(config.getString(path)));
	}
}
