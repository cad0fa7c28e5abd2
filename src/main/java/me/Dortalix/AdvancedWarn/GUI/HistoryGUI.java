package me.Dortalix.AdvancedWarn.GUI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.Dortalix.AdvancedWarn.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The history menu: the log entries that one staff name wrote, in pages of 45.
 */
public class HistoryGUI {

	static Main plugin;

	/**
	 * The viewer's UUID string mapped to the pages in order.
	 */
	public static Map<String, List<Inventory>> invs = new HashMap<String, List<Inventory>>();

	public HistoryGUI(Main instance) {
		plugin = instance;
	}

	/**
	 * Lists the entries written by that staff name ("^name*" in any data.<uuid>.info list) and opens
	 * the first page.
	 */
	public void openInfoGUI(Player viewer, String name) {
		List<String> entries = new ArrayList<String>();
		ConfigurationSection data = plugin.dFile.getConfig().getConfigurationSection("data");
		if (data != null) {
			for (String key : data.getKeys(false)) {
				for (String entry : plugin.dFile.getConfig().getStringList("data." + key + ".info")) {
					if (entry.toLowerCase().contains("^" + name.toLowerCase() + "*")) {
						entries.add(entry);
					}
				}
			}
		}
		invs.put(viewer.getUniqueId().toString(), pages("History: " + name, entries));
		viewer.openInventory(invs.get(viewer.getUniqueId().toString()).get(0));
	}

	/**
	 * Pages of 45 entries, each an item named "Warn #<n>" with the entry as its lore, and the Go Back
	 * and Next Page buttons in the row below.
	 */
	static List<Inventory> pages(String title, List<String> entries) {
		List<Inventory> pages = new ArrayList<Inventory>();
		for (int first = 0; first == 0 || first < entries.size(); first += 45) {
			Inventory page = Bukkit.createInventory(null, 54, title);
			for (int i = first; i < entries.size() && i < first + 45; i++) {
				page.setItem(i - first, item(Material.PAPER, "Warn #" + (i + 1), entries.get(i)));
			}
			page.setItem(45, item(Material.ARROW, "Go Back", null));
			page.setItem(53, item(Material.ARROW, "Next Page", null));
			pages.add(page);
		}
		return pages;
	}

	static ItemStack item(Material material, String name, String lore) {
		ItemStack item = new ItemStack(material);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.AQUA + name);
		if (lore != null) {
			meta.setLore(Arrays.asList(lore));
		}
		item.setItemMeta(meta);
		return item;
	}
}
