/*
 * Builds, caches and opens a player's warn pages, one chest inventory for each key under "gui" in
 * the warn config. It also records, per player UUID, the target name passed in. On the first call,
 * each page gets its size, title and configured items, plus a close button on main-page or a home
 * button on other pages. Pages are registered in Main.pages, Main.pagesInv and Main.warnList.
 * Later calls reuse the cached pages and only refresh the target before opening main-page.
 * Registry keys carry no "-c-" part, which keeps them apart from the category pages.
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

public class WarnGUI {

	/**
	 * Static, so each new WarnGUI replaces the instance that every WarnGUI object uses.
	 */
	static Main plugin;

	public GUI gs;

	public WarnGUI(Main instance) {

		plugin = instance;

		// Used for size, material, name and slot lookups under warn config paths, unlike the
		// category lookups.
		gs = new GUI(plugin);
	}

	public void draw(Player player, String target) {

		// Pages are built once per player and reused afterwards; only the target is updated
		if (Main.pages.get(player.getName() + "-main-page") != null) {
			// The old target is removed first, so a call with a null target leaves no stale target
			// from an earlier call.
			if (Main.targetPlayer.containsKey(player.getUniqueId())) {
				Main.targetPlayer.remove(player.getUniqueId());
			}
			if (target != null) {
				// The map is keyed by UUID, so each player has at most one target at a time.
				Main.targetPlayer.put(player.getUniqueId(), target);
			}
			Inventory i = Main.pages.get(player.getName() + "-main-page");
			player.openInventory(i);
			return;
		}

		// Each top-level key is one page, and the key is stored in pagesInv so a clicked inventory
		// maps back to its page name.
		for (String gui : plugin.wGui.getConfig().getConfigurationSection("gui").getKeys(false)) {

			Inventory page = Bukkit.createInventory(null,
					gs.getSlots("gui." + gui + ".slots"),
					ChatColor.translateAlternateColorCodes('&',
							plugin.wGui.getConfig().getString("gui." + gui + ".title")));

			for (String i : plugin.wGui.getConfig().getConfigurationSection("gui." + gui + ".items")
					.getKeys(false)) {

				ItemStack item = new ItemStack(Material.matchMaterial(
						gs.getMaterial("gui." + gui + ".items." + i + ".item-material")));
				ItemMeta meta = item.getItemMeta();

				meta.setDisplayName(plugin.format(
						gs.getItemName("gui." + gui + ".items." + i + ".item-name")));

				if (plugin.wGui.getConfig()
						.getBoolean("gui." + gui + ".items." + i + ".enchanted")) {

					// Hidden enchantment only adds the glow effect
					meta.addEnchant(Enchantment.DURABILITY, 0, true);
					meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
				}

				// This flag comes from the settings config and applies to every item on every
				// page.
				if (plugin.s.getConfig().getBoolean("gui.hide-attributes")) {
					meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
				}

				List<String> lore = new ArrayList<>();

				List<String> baseLore = plugin.wGui.getConfig()
						.getStringList("gui." + gui + ".items." + i + ".lore");

				for (String l : baseLore) {
					// %player% is the viewer's name, not the target, so the lore does not change
					// when the target changes on a cached page.
					lore.add(plugin.format(l.replace("%player%", player.getName())));
				}

				meta.setLore(lore);
				item.setItemMeta(meta);
				// item-slot is 1-based: item-slot 1 fills index 0, and item-slot 27 fills index
				// 26, the last slot of a three-row chest.
				page.setItem(
						gs.getLocation("gui." + gui + ".items." + i + ".item-slot") - 1,
						item);

			}

			// Only the button code is guarded; a failure in the item loop above is not caught and
			// stops the build partway.
			try {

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

						// The close slot comes from the warn config and the button's look from
						// settings; a missing key reads as 0 and gives index -1.
						page.setItem(plugin.wGui.getConfig().getInt("gui.main-page.close-button") - 1, item);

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

						// Each non-main page reads its own home-button slot.
						page.setItem(
								plugin.wGui.getConfig().getInt("gui." + gui + ".home-button") - 1,
								item);

					}
				}
			} catch (Exception e) {
				// Only a console message is sent; the page is still registered without that
				// button.
				Bukkit.getConsoleSender()
						.sendMessage(ChatColor.DARK_RED + "[AdvancedWarn] Error with gui items/messages inside settings.yml!");
			}
			// pagesInv maps the inventory back to its page key, so a click can be traced to
			// its page.
			Main.pages.put(player.getName() + "-" + gui, page);
			Main.pagesInv.put(page, gui);
			Main.warnList.add(page);
		}
		// This repeats the cached path's target update, so a first call records its target the
		// same way as a later one.
		if (Main.targetPlayer.containsKey(player.getUniqueId())) {
			Main.targetPlayer.remove(player.getUniqueId());
		}
		if (target != null) {
			Main.targetPlayer.put(player.getUniqueId(), target);
		}
		// Opens the page stored under the main-page name, the same key the cached path reads.
		Inventory i = Main.pages.get(player.getName() + "-main-page");
		player.openInventory(i);
	}
}
