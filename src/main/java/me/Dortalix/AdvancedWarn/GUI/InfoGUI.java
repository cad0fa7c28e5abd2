package me.Dortalix.AdvancedWarn.GUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.Dortalix.AdvancedWarn.Collector.UUIDFetcher;
import me.Dortalix.AdvancedWarn.Main;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * The info menu: one player's own log entries, in pages of 45, and the menu that confirms removing
 * one of them.
 */
public class InfoGUI {

	static Main plugin;

	/**
	 * The viewer's UUID string mapped to the pages in order.
	 */
	public static Map<String, List<Inventory>> invs = new HashMap<String, List<Inventory>>();
	/**
	 * The viewer's name mapped to "[name]" followed by the uuid of the player shown.
	 */
	public static Map<String, String> targetPlayer = new HashMap<String, String>();
	public static List<Inventory> confirmingGUIs = new ArrayList<Inventory>();

	public InfoGUI(Main instance) {
		plugin = instance;
	}

	public void openInfoGUI(Player viewer, String name) {
		UUID target = Bukkit.getPlayerExact(name) != null ? Bukkit.getPlayerExact(name).getUniqueId() : UUIDFetcher.getUUID(name);
		targetPlayer.put(viewer.getName(), "[" + name + "]" + target);
		invs.put(viewer.getUniqueId().toString(), HistoryGUI.pages("Info: " + name, plugin.dFile.getConfig().getStringList("data." + target + ".info")));
		viewer.openInventory(invs.get(viewer.getUniqueId().toString()).get(0));
	}

	public void openConfirmGUI(Player viewer, int number) {
		Inventory confirm = Bukkit.createInventory(null, 9, "Remove warn #" + number + "?");
		confirm.setItem(3, HistoryGUI.item(Material.EMERALD_BLOCK, "Confirm", "Click to remove warn #" + number));
		confirm.setItem(5, HistoryGUI.item(Material.REDSTONE_BLOCK, "Cancel", null));
		confirmingGUIs.add(confirm);
		viewer.openInventory(confirm);
	}
}
