/*
 * Builds, caches and opens a player's category pages, one chest inventory for each key under "gui"
 * in the category config. On the first call, each page gets its configured size and title and its
 * configured items. The page named main-page also gets a close button, and every other page gets a
 * home button. Both button styles come from the shared settings config. Each page is registered in
 * Main.pages, Main.pagesInv and Main.catList before the main page opens. Later calls skip all
 * building and reopen the cached main page.
 */
package me.Dortalix.AdvancedWarn.GUI;

import java.util.ArrayList;
import java.util.List;

import me.Dortalix.AdvancedWarn.Collector.GUI;
import me.Dortalix.AdvancedWarn.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CategoryGUI {

	/**
	 * Static, so each new CategoryGUI replaces the instance that every CategoryGUI object uses.
	 */
	static Main plugin;

	public GUI gs;

	public CategoryGUI(Main instance) {

		plugin = instance;

		// Built from the plugin and used for the size, material, name and slot lookups under
		// category config paths.
		gs = new GUI(plugin);
	}

	public void draw(Player player) {

		// Pages are built once per player and reused afterwards
		if (Main.pages.get(player.getName() + "-c-main-page") != null) {
			// A cached page keeps the names, lore and settings from its first build, so later
			// config edits do not reach a player who already has pages.
			Inventory i = Main.pages.get(player.getName() + "-c-main-page");
			player.openInventory(i);
			return;
		}

		// Each top-level key is one page, and the key is also the page name used in the registry
		// keys and in pagesInv.
		for (String gui : plugin.cGui.getConfig().getConfigurationSection("gui").getKeys(false)) {

			Inventory page = Bukkit.createInventory(null,
					gs.getCSlots("gui." + gui + ".slots"),
					ChatColor.translateAlternateColorCodes('&',
							plugin.cGui.getConfig().getString("gui." + gui + ".title")));

			for (String i : plugin.cGui.getConfig()
					.getConfigurationSection("gui." + gui + ".items").getKeys(false)) {

				// Each child of the page's "items" section is one item; its slot, material and
				// name are read through gs.
				ItemStack item = new ItemStack(Material.matchMaterial(
						gs.getCMaterial("gui." + gui + ".items." + i + ".item-material")));
				ItemMeta meta = item.getItemMeta();

				meta.setDisplayName(plugin.format(
						gs.getCItemName("gui." + gui + ".items." + i + ".item-name")));

				if (plugin.cGui.getConfig()
						.getBoolean("gui." + gui + ".items." + i + ".enchanted")) {

					// Hidden enchantment only adds the glow effect
					meta.addEnchant(Enchantment.DURABILITY, 0, true);
					meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
				}

				// This flag comes from the settings config, not the category config, and applies
				// to every item on every page.
				if (plugin.s.getConfig().getBoolean("gui.hide-attributes")) {
					meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
				}

				List<String> lore = new ArrayList<>();

				List<String> baseLore = plugin.cGui.getConfig()
						.getStringList("gui." + gui + ".items." + i + ".lore");

				for (String l : baseLore) {
					// %player% becomes the viewer's name before formatting, so "Warned by
					// %player%" for Steve becomes "Warned by Steve".
					lore.add(plugin.format(l.replace("%player%", player.getName())));
				}

				meta.setLore(lore);
				item.setItemMeta(meta);
				// item-slot is 1-based in the config: item-slot 1 fills index 0, and item-slot 9
				// fills index 8.
				page.setItem(
						gs.getCLocation("gui." + gui + ".items." + i + ".item-slot") - 1,
						item);

			}

			// Only the button code is guarded; a failure while building the regular items above is
			// not caught and ends the whole call.
			try {

				// The page name decides the button: main-page gets a close button, and every other
				// page gets a home button.
				if (gui.equalsIgnoreCase("main-page")) {

					if (plugin.s.getConfig().getBoolean("gui.close-page.enabled")) {
						ItemStack item = new ItemStack(Material.matchMaterial(plugin.s.getConfig().getString("gui.close-page.item-material")));
						ItemMeta meta = item.getItemMeta();
						meta.setDisplayName(plugin.format(plugin.s.getConfig().getString("gui.close-page.item-name")));
						if (plugin.s.getConfig().getBoolean("gui.close-page.enchanted")) {
							meta.addEnchant(Enchantment.DURABILITY, 0, true);
							meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
						}

						if (plugin.s.getConfig().getBoolean("gui.hide-attributes")) {
							meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
						}

						List<String> lore = new ArrayList<>();
						List<String> baseLore = plugin.s.getConfig().getStringList("gui.close-page.lore");

						for (String l : baseLore) {
							lore.add(plugin.format(l.replace("%player%", player.getName())));
						}

						meta.setLore(lore);
						item.setItemMeta(meta);

						// The slot is read from the category config, while the button's look comes
						// from settings; a missing key reads as 0 and gives index -1.
						page.setItem(plugin.cGui.getConfig().getInt("gui.main-page.close-button") - 1, item);

					}
				} else {

					if (plugin.s.getConfig().getBoolean("gui.home-page.enabled")) {

						ItemStack item = new ItemStack(Material.matchMaterial(plugin.s.getConfig().getString("gui.home-page.item-material")));
						ItemMeta meta = item.getItemMeta();
						meta.setDisplayName(plugin.format(plugin.s.getConfig().getString("gui.home-page.item-name")));

						if (plugin.s.getConfig().getBoolean("gui.home-page.enchanted")) {
							meta.addEnchant(Enchantment.DURABILITY, 0, true);
							meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
						}

						if (plugin.s.getConfig().getBoolean("gui.hide-attributes")) {
							meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
						}

						List<String> lore = new ArrayList<>();
						List<String> baseLore = plugin.s.getConfig().getStringList("gui.home-page.lore");

						for (String l : baseLore) {
							lore.add(plugin.format(l.replace("%player%", player.getName())));
						}

						meta.setLore(lore);
						item.setItemMeta(meta);

						// Each non-main page reads its own home-button slot, also 1-based.
						page.setItem(plugin.cGui.getConfig().getInt("gui." + gui + ".home-button") - 1,
								item);

					}
				}
			} catch (Exception e) {
				// Only a console message is sent; the page is still registered and shown, just
				// without that button.
				Bukkit.getConsoleSender()
						.sendMessage(ChatColor.DARK_RED + "[AdvancedWarn] Error with gui items/messages inside settings.yml!");
			}
			// The three registrations must stay together. pagesInv maps the inventory back to
			// its page key, so a click can be traced to its page.
			Main.pages.put(player.getName() + "-c-" + gui, page);
			Main.pagesInv.put(page, gui);
			Main.catList.add(page);
		}
		// Reached only after a fresh build, and it opens the page stored under the main-page name.
		Inventory i = Main.pages.get(player.getName() + "-c-main-page");
		player.openInventory(i);

	}
}
