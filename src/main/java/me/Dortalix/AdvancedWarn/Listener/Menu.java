/*
 * Builds chest-inventory menus from a GUI configuration and handles clicks in them. create builds
 * every page while the shared page list is empty, registers each page by config key and by
 * inventory, stores an optional target name for the opening player, then opens main-page. onClick
 * uses pagesInv to find which page was clicked and cancels the click. It then matches the clicked
 * item's uncolored display name against configured names to close the menu, return to the main
 * page, open another page, send warn prompts or run commands. onClose only resyncs the player's
 * inventory, and since pages and lookups are static, every Menu instance shares them.
 */
package me.Dortalix.AdvancedWarn.Listener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.Dortalix.AdvancedWarn.Collector.GUI;
import me.Dortalix.AdvancedWarn.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Registered as a Bukkit listener; both handlers act only on inventories found in pagesInv, so
 * clicks and closes in any other inventory pass through untouched.
 */
public class Menu implements Listener{
	
	/**
	 * Static and reassigned by every constructor call, so all instances use the plugin passed to
	 * the most recent one.
	 */
	static Main plugin;
	/**
	 * Each instance builds its own gs from the given plugin; create and onClick use it for slot
	 * counts, materials, names, categories and page links.
	 */
	public Menu(Main instance) {
		plugin = instance;
		gs = new GUI(plugin);
	}
	
	public GUI gs;
	/**
	 * Pages in config key order; create builds only while this is empty, so the pages built on the
	 * first call persist and are shared by every later call and player.
	 */
	public static ArrayList<Inventory> pages = new ArrayList<>();
	public UUID id;
	public int currpage = 0;
	/**
	 * Maps a page's config key to its inventory; create and the home and OPEN-GUI actions look
	 * pages up here, above all main-page.
	 */
	public static HashMap<String,Inventory> pagesName = new HashMap<>();
	/**
	 * Reverse of pagesName; membership here is how both listeners tell a menu page from any other
	 * inventory, and the value gives the page key for item lookups.
	 */
	public static HashMap<Inventory,String> pagesInv = new HashMap<>();
	/**
	 * Player UUID to the target name passed to create; read by the CATEGORY action and removed
	 * after a targeted warn prompt is sent.
	 */
	public static HashMap<UUID,String> targetPlayer = new HashMap<>();
	/**
	 * p is the player opening the menu and target may be null, which opens it with no stored
	 * target; pages are built only when the pages list is empty, then main-page is opened.
	 */
	public void create(Player p, String target) {
		if(pages.isEmpty()) {
			// Cleared before building so that key lookups reach only pages from this build.
			pagesName.clear();
			id = UUID.randomUUID();
			// Each direct child key of gui becomes one page; getKeys(false) skips deeper keys, so
			// a key main-page yields paths such as gui.main-page.items.
			for(String gui : plugin.wGui.getConfig().getConfigurationSection("gui").getKeys(false)) {
				// The size comes from gs.getSlots for this page, and Bukkit requires a chest size
				// that is a multiple of 9, throwing IllegalArgumentException otherwise; & color
				// codes in the title are translated.
				Inventory page = Bukkit.createInventory(null,gs.getSlots("gui." + gui + ".slots"),ChatColor.translateAlternateColorCodes('&', plugin.wGui.getConfig().getString("gui." + gui + ".title")));
				// Each child of the page's items section becomes one item; a page with no items
				// section gets null here and the getKeys call throws.
				for(String i : plugin.wGui.getConfig().getConfigurationSection("gui." + gui+".items").getKeys(false)) {
					ItemStack item = new ItemStack(Material.matchMaterial(gs.getMaterial("gui." + gui + ".items." + i + ".item-material")));
					ItemMeta meta = item.getItemMeta();
					// Clicks are later matched on this name with colors stripped, so two items on
					// one page with the same visible name both act as the first one in config
					// order.
					meta.setDisplayName(plugin.format(gs.getItemName("gui." + gui + ".items." + i + ".item-name")));
					if(plugin.wGui.getConfig().getBoolean("gui." + gui + ".items." + i + ".enchanted")) {
						// Level 0 with the level restriction bypassed gives the enchantment glow,
						// and HIDE_ENCHANTS keeps the enchant line off the tooltip.
						meta.addEnchant(Enchantment.DURABILITY, 0, true);
						meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
					}
					// One flag in plugin.s's config applies to every page item, rather than a
					// per-item setting in the page config.
					if(plugin.s.getConfig().getBoolean("gui.hide-attributes")) {
						meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
					}
					List<String> lore = new ArrayList<>();
					List<String> baseLore = plugin.wGui.getConfig().getStringList("gui." + gui + ".items." + i + ".lore");
					// Each lore line gets %player% replaced with the name of the player whose call
					// built the pages, then goes through plugin.format.
					for(String l : baseLore) {
						lore.add(plugin.format(l.replace("%player%", p.getName())));
					}
					// getItemMeta hands back a copy, so the name, flags and lore reach the item
					// only through setItemMeta below.
					meta.setLore(lore);
					item.setItemMeta(meta);
					// Config slots are 1-based: item-slot 1 lands in inventory slot 0, and
					// item-slot 27 lands in slot 26 of a 27-slot page.
					page.setItem(gs.getLocation("gui." + gui + ".items." + i + ".item-slot") - 1, item);
				}
				// Any exception while building the close or home button is caught and logged to
				// the console; the page is still added below, just without that button.
				try {
					// main-page gets a close button and every other page gets a home button; both
					// take their look from plugin.s's config and their slot from the page config.
					if(gui.equalsIgnoreCase("main-page")) {
						if(plugin.s.getConfig().getBoolean("gui.close-page.enabled")) {
							ItemStack item = new ItemStack(Material.matchMaterial(plugin.s.getConfig().getString("gui.close-page.item-material")));
							ItemMeta meta = item.getItemMeta();
							meta.setDisplayName(plugin.format(plugin.s.getConfig().getString("gui.close-page.item-name")));
							if(plugin.s.getConfig().getBoolean("gui.close-page.enchanted")) {
								meta.addEnchant(Enchantment.DURABILITY, 0, true);
								meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
							}
							if(plugin.s.getConfig().getBoolean("gui.hide-attributes")) {
								meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
							}
							List<String> lore = new ArrayList<>();
							List<String> baseLore = plugin.s.getConfig().getStringList("gui.close-page.lore");
							for(String l : baseLore) {
								lore.add(plugin.format(l.replace("%player%", p.getName())));
							}
							meta.setLore(lore);
							item.setItemMeta(meta);
							// Slot from gui.main-page.close-button, 1-based like item slots, so a
							// value of 9 puts the button in slot 8.
							page.setItem(plugin.wGui.getConfig().getInt("gui.main-page.close-button") - 1, item);
						}
					}else {
							// The home button slot is read per page at gui.<key>.home-button, and
							// a missing key reads as 0 from getInt.
							if(plugin.s.getConfig().getBoolean("gui.home-page.enabled")) {
								ItemStack item = new ItemStack(Material.matchMaterial(plugin.s.getConfig().getString("gui.home-page.item-material")));
								ItemMeta meta = item.getItemMeta();
								meta.setDisplayName(plugin.format(plugin.s.getConfig().getString("gui.home-page.item-name")));
								if(plugin.s.getConfig().getBoolean("gui.home-page.enchanted")) {
									meta.addEnchant(Enchantment.DURABILITY, 0, true);
									meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
								}
								if(plugin.s.getConfig().getBoolean("gui.hide-attributes")) {
									meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
								}
								List<String> lore = new ArrayList<>();
								List<String> baseLore = plugin.s.getConfig().getStringList("gui.home-page.lore");
								for(String l : baseLore) {
									lore.add(plugin.format(l.replace("%player%", p.getName())));
								}
								meta.setLore(lore);
								item.setItemMeta(meta);
								page.setItem(plugin.wGui.getConfig().getInt("gui."+gui+".home-button") - 1, item);
							}
					}
				}catch(Exception e){
					Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_RED + "[AdvancedWarn] Error with gui items/messages inside settings.yml!");
				}
				// Each page is registered in the list and in both maps together, so list, key and
				// inventory lookups stay in step.
				pages.add(page);
				pagesName.put(gui, page);
				pagesInv.put(page, gui);
			}
		}
		// Any earlier target for this player is dropped first, so a call with a null target leaves
		// no old target behind.
		if(targetPlayer.containsKey(p.getUniqueId())) {
			targetPlayer.remove(p.getUniqueId());
		}
		if(target != null) {
			targetPlayer.put(p.getUniqueId(), target);
		}
		// pages.get(pages.indexOf(f)) yields f itself; if no main-page key exists, f is null,
		// indexOf returns -1 and get throws IndexOutOfBoundsException.
		Inventory f = pagesName.get("main-page");
		p.openInventory(pages.get(pages.indexOf(f)));
	}
	
	/**
	 * Closing any menu page sends the player a full inventory update, so the client's view matches
	 * the server after the cancelled clicks.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onClose(InventoryCloseEvent event) {
		if(pagesInv.containsKey(event.getInventory())) {
			Player p = (Player) event.getPlayer();
			p.updateInventory();
		}
	}
	/**
	 * Skips clicks that another listener already cancelled; clicked items are identified by their
	 * display name with colors stripped, not by slot.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onClick(InventoryClickEvent event) {
		if(!pagesInv.containsKey(event.getInventory())) {
			return;
		}
		if(!(event.getWhoClicked() instanceof Player)) {
			return;
		}
		Player p = (Player) event.getWhoClicked();
		String invN = pagesInv.get(event.getInventory());
		// A page keyed by an empty string returns before the cancel below, so items on it can
		// still be moved.
		if(invN.equalsIgnoreCase("")) {
			return;
		}
		// Every other click on a page is cancelled, so no item is put into or taken out of it.
		event.setCancelled(true);
		// Clicks on empty slots, or on items without meta or a display name, end here with the
		// click still cancelled.
		if(event.getCurrentItem() == null) {
			return;
		}
		if(event.getCurrentItem().getItemMeta() == null) {
			return;
		}
		if(event.getCurrentItem().getItemMeta().getDisplayName() == null) {
			return;
		}
		// The close and home checks run before the page's own items, so a page item whose stripped
		// name equals either button's name acts as that button.
		if(gs.fixTitle("gui.close-page.item-name", "settings").equals(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()))) {
			event.setCancelled(true);
			p.closeInventory();
			return;
		}
		// Home reopens main-page through the same lookup as create.
		if(gs.fixTitle("gui.home-page.item-name", "settings").equals(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()))) {
			event.setCancelled(true);
			p.closeInventory();
			Inventory f = pagesName.get("main-page");
			p.openInventory(pages.get(pages.indexOf(f)));
			return;
		}
		// Only the clicked page's own items are searched, and the first item in config order whose
		// name matches decides the action.
		for(String i : plugin.wGui.getConfig().getConfigurationSection("gui."+invN+".items").getKeys(false)) {
			if(gs.fixTitle("gui." + invN + ".items." + i + ".item-name", "wGui").equals(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()))) {
				event.setCancelled(true);
				// An item with no run key gets run CATEGORY and category spam written into the
				// page config and saved to disk, so this click and every later one on it acts as a
				// CATEGORY item.
				if(!plugin.wGui.getConfig().contains("gui." + invN + ".items." + i + ".run")) {
					plugin.wGui.getConfig().set("gui." + invN + ".items." + i + ".run", "CATEGORY");
					plugin.wGui.getConfig().set("gui." + invN + ".items." + i + ".category", "spam");
					plugin.wGui.saveConfig();
				}
				// Hyphen and underscore spellings are both accepted, ignoring case, as for
				// PLAYER-CMD and CONSOLE-CMD below.
				if(plugin.wGui.getConfig().getString("gui." + invN + ".items." + i + ".run").equalsIgnoreCase("OPEN-GUI") || plugin.wGui.getConfig().getString("gui." + invN + ".items." + i + ".run").equalsIgnoreCase("OPEN_GUI")) {
					// item-gui, when present, overrides the page name from gs.getNextwGui; the
					// name must be a page key, since an unknown one gives null from pagesName and
					// get(-1) throws.
					String nextGUI = gs.getNextwGui("gui." + invN + ".items." + i + ".gui");
					if(plugin.wGui.getConfig().contains("gui." + invN + ".items." + i + ".item-gui")) {
						nextGUI = plugin.wGui.getConfig().getString("gui." + invN + ".items." + i + ".item-gui");
					}
					// The current page closes before the next one opens; pages are shared
					// inventories, so every viewer of a page sees the same items.
					p.closeInventory();
					Inventory f = pagesName.get(nextGUI);
					p.openInventory(pages.get(pages.indexOf(f)));
					return;
				}else if(plugin.wGui.getConfig().getString("gui." + invN + ".items." + i + ".run").equalsIgnoreCase("CATEGORY")) {
					String category = gs.getCategory("gui." + invN + ".items." + i + ".category");
					if(!targetPlayer.containsKey(p.getUniqueId())) {
						// language is matched ignoring case against English, French, German and
						// Spanish, and any other value gets the English text.
						if(plugin.s.getConfig().getString("language").equalsIgnoreCase("English")) {
							// The clicker is sent two tellraw lines: a header and a clickable
							// line, both of which suggest a /warn command in the chat box rather
							// than running it; here <p> and <player> stay unreplaced, so the
							// suggestion reads /warn <p> followed by the category.
							String command = "tellraw "+p.getName()+" {\"text\":\"-------<prefix>--------\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"You are about to warn <player> for <category>.\"}}";
							String cmd2 = "tellraw "+p.getName()+" {\"text\":\"Click to warn <player> for <category>!\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"You are about to warn <player> for <category>.\"}}";
							// Commands go out from the console to the clicking player, so they need
							// no permission of that player. <prefix> is filled in last so the word
							// recoloring before it does not alter the prefix. The 7-dash replace
							// also catches the first seven of the 8-dash run, leaving one dash
							// after the inserted color.
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("<category>", category).replace("-------", ChatColor.RED + "-------").replace("for", ChatColor.DARK_AQUA + "for").replace("You are about to warn", ChatColor.DARK_AQUA + "You are about to warn").replace("<prefix>", plugin.format(plugin.s.getConfig().getString("prefix"))));
							// The clickable line has no prefix; its opening phrase, each for, the
							// hover phrase and the exclamation mark are colored dark aqua.
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd2.replace("<category>", category).replace("Click to warn", ChatColor.DARK_AQUA + "Click to warn").replace("for", ChatColor.DARK_AQUA + "for").replace("You are about to warn", ChatColor.DARK_AQUA + "You are about to warn").replace("!", ChatColor.DARK_AQUA+"!"));
							// The menu closes once both lines are sent, and targetPlayer is left
							// unchanged in this branch.
							p.closeInventory();
							return;
						}else if(plugin.s.getConfig().getString("language").equalsIgnoreCase("French")) {
							String command = "tellraw "+p.getName()+" {\"text\":\"-------<prefix>--------\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Vous Ãªtes sur le point de prÃ©venir <joueur> pour <catÃ©gorie>.\"}}";
							String cmd2 = "tellraw "+p.getName()+" {\"text\":\"Cliquez pour avertir <joueur> pour <catÃ©gorie>!\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Vous Ãªtes sur le point de prÃ©venir <joueur> pour <catÃ©gorie>.\"}}";
							// Same construction as the English header, with the French phrases and
							// pour as the recolored word.
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("<category>", category).replace("-------", ChatColor.RED + "-------").replace("pour", ChatColor.DARK_AQUA + "pour").replace("Vous Ãªtes sur le point de prÃ©venir", ChatColor.DARK_AQUA + "Vous Ãªtes sur le point de prÃ©venir").replace("<prefix>", plugin.format(plugin.s.getConfig().getString("prefix"))));
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd2.replace("<category>", category).replace("Cliquez pour avertir", ChatColor.DARK_AQUA + "Cliquez pour avertir").replace("pour", ChatColor.DARK_AQUA + "pour").replace("Vous Ãªtes sur le point de prÃ©venir", ChatColor.DARK_AQUA + "Vous Ãªtes sur le point de prÃ©venir").replace("!", ChatColor.DARK_AQUA+"!"));
							p.closeInventory();
							return;
						}else if(plugin.s.getConfig().getString("language").equalsIgnoreCase("German")) {
							String command = "tellraw "+p.getName()+" {\"text\":\"-------<prefix>--------\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Sie sind dabei, <player> fÃ¼r <category> zu warnen.\"}}";
							String cmd2 = "tellraw "+p.getName()+" {\"text\":\"Klicken Sie, um <player> fÃ¼r <category> zu warnen!\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Sie sind dabei, <player> fÃ¼r <category> zu warnen.\"}}";
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("<category>", category).replace("-------", ChatColor.RED + "-------").replace("fÃ¼r", ChatColor.DARK_AQUA + "fÃ¼r").replace("Sie sind dabei, ", ChatColor.DARK_AQUA + "Sie sind dabei, ").replace("<prefix>", plugin.format(plugin.s.getConfig().getString("prefix"))));
							// The German clickable line also colors zu warnen, besides the phrases
							// the other languages recolor.
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd2.replace("<category>", category).replace("Klicken Sie, um", ChatColor.DARK_AQUA + "Klicken Sie, um").replace("fÃ¼r", ChatColor.DARK_AQUA + "fÃ¼r").replace("zu warnen", ChatColor.DARK_AQUA + "zu warnen").replace("Sie sind dabei, ", ChatColor.DARK_AQUA + "Sie sind dabei, ").replace("!", ChatColor.DARK_AQUA+"!"));
							p.closeInventory();
							return;
						}else if(plugin.s.getConfig().getString("language").equalsIgnoreCase("Spanish")) {
							String command = "tellraw "+p.getName()+" {\"text\":\"-------<prefix>--------\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"EstÃ¡s a punto de advertir a <player> para <category>.\"}}";
							String cmd2 = "tellraw "+p.getName()+" {\"text\":\"Haga clic para advertir a <player> para <category>!\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"EstÃ¡s a punto de advertir a <player> para <category>.\"}}";
							// Same construction as the English header, with the Spanish phrases
							// and para as the recolored word.
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("<category>", category).replace("-------", ChatColor.RED + "-------").replace("para", ChatColor.DARK_AQUA + "para").replace("EstÃ¡s a punto de advertir a ", ChatColor.DARK_AQUA + "EstÃ¡s a punto de advertir a ").replace("<prefix>", plugin.format(plugin.s.getConfig().getString("prefix"))));
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd2.replace("<category>", category).replace("Haga clic para advertir a ", ChatColor.DARK_AQUA + "Haga clic para advertir a ").replace("para", ChatColor.DARK_AQUA + "para").replace("EstÃ¡s a punto de advertir a ", ChatColor.DARK_AQUA + "EstÃ¡s a punto de advertir a ").replace("!", ChatColor.DARK_AQUA+"!"));
							p.closeInventory();
							return;
						}else {
							//Default to English
							String command = "tellraw "+p.getName()+" {\"text\":\"-------<prefix>--------\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"You are about to warn <player> for <category>.\"}}";
							String cmd2 = "tellraw "+p.getName()+" {\"text\":\"Click to warn <player> for <category>!\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"You are about to warn <player> for <category>.\"}}";
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("<category>", category).replace("-------", ChatColor.RED + "-------").replace("for", ChatColor.DARK_AQUA + "for").replace("You are about to warn", ChatColor.DARK_AQUA + "You are about to warn").replace("<prefix>", plugin.format(plugin.s.getConfig().getString("prefix"))));
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd2.replace("<category>", category).replace("Click to warn", ChatColor.DARK_AQUA + "Click to warn").replace("for", ChatColor.DARK_AQUA + "for").replace("You are about to warn", ChatColor.DARK_AQUA + "You are about to warn").replace("!", ChatColor.DARK_AQUA+"!"));
							p.closeInventory();
							return;
						}
					}else {
						// The stored name replaces <p> first and then <player>, so both the
						// suggested command and the visible text name the target; with a target
						// Steve and category spam, the suggestion becomes /warn Steve spam.
						String target = targetPlayer.get(p.getUniqueId());
						if(plugin.s.getConfig().getString("language").equalsIgnoreCase("English")) {
							String command = "tellraw "+p.getName()+" {\"text\":\"-------<prefix>--------\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"You are about to warn <p> for <category>.\"}}";
							String cmd2 = "tellraw "+p.getName()+" {\"text\":\"Click to warn <player> for <category>!\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"You are about to warn <p> for <category>.\"}}";
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("<p>", target).replace("<category>", category).replace("<player>", target).replace("-------", ChatColor.RED + "-------").replace("for", ChatColor.DARK_AQUA + "for").replace("You are about to warn", ChatColor.DARK_AQUA + "You are about to warn").replace("<prefix>", plugin.format(plugin.s.getConfig().getString("prefix"))));
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd2.replace("<p>", target).replace("<category>", category).replace("<player>", target).replace("Click to warn", ChatColor.DARK_AQUA + "Click to warn").replace("for", ChatColor.DARK_AQUA + "for").replace("You are about to warn", ChatColor.DARK_AQUA + "You are about to warn").replace("!", ChatColor.DARK_AQUA+"!"));
							// After the menu closes, the target is removed, so this player's next
							// prompt is generic until create stores a target again.
							p.closeInventory();
							if(targetPlayer.containsKey(p.getUniqueId())) {
								targetPlayer.remove(p.getUniqueId());
							}
							return;
						}else if(plugin.s.getConfig().getString("language").equalsIgnoreCase("French")) {
							String command = "tellraw "+p.getName()+" {\"text\":\"-------<prefix>--------\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Vous Ãªtes sur le point de prÃ©venir <p> pour <category>.\"}}";
							String cmd2 = "tellraw "+p.getName()+" {\"text\":\"Cliquez pour avertir <player> pour <category>!\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Vous Ãªtes sur le point de prÃ©venir <p> pour <category>.\"}}";
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("<p>", target).replace("<category>", category).replace("<player>", target).replace("-------", ChatColor.RED + "-------").replace("pour", ChatColor.DARK_AQUA + "pour").replace("Vous Ãªtes sur le point de prÃ©venir", ChatColor.DARK_AQUA + "Vous Ãªtes sur le point de prÃ©venir").replace("<prefix>", plugin.format(plugin.s.getConfig().getString("prefix"))));
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd2.replace("<p>", target).replace("<category>", category).replace("<player>", target).replace("Cliquez pour avertir", ChatColor.DARK_AQUA + "Cliquez pour avertir").replace("pour", ChatColor.DARK_AQUA + "pour").replace("Vous Ãªtes sur le point de prÃ©venir", ChatColor.DARK_AQUA + "Vous Ãªtes sur le point de prÃ©venir").replace("!", ChatColor.DARK_AQUA+"!"));
							p.closeInventory();
							if(targetPlayer.containsKey(p.getUniqueId())) {
								targetPlayer.remove(p.getUniqueId());
							}
							return;
						}else if(plugin.s.getConfig().getString("language").equalsIgnoreCase("German")) {
							String command = "tellraw "+p.getName()+" {\"text\":\"-------<prefix>--------\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Sie sind dabei, <p> fÃ¼r <category> zu warnen.\"}}";
							String cmd2 = "tellraw "+p.getName()+" {\"text\":\"Klicken Sie, um <player> fÃ¼r <category> zu warnen!\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Sie sind dabei, <p> fÃ¼r <category> zu warnen.\"}}";
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("<p>", target).replace("<category>", category).replace("<player>", target).replace("-------", ChatColor.RED + "-------").replace("fÃ¼r", ChatColor.DARK_AQUA + "fÃ¼r").replace("Sie sind dabei, ", ChatColor.DARK_AQUA + "Sie sind dabei, ").replace("<prefix>", plugin.format(plugin.s.getConfig().getString("prefix"))));
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd2.replace("<p>", target).replace("<category>", category).replace("<player>", target).replace("Klicken Sie, um", ChatColor.DARK_AQUA + "Klicken Sie, um").replace("fÃ¼r", ChatColor.DARK_AQUA + "fÃ¼r").replace("zu warnen", ChatColor.DARK_AQUA + "zu warnen").replace("Sie sind dabei, ", ChatColor.DARK_AQUA + "Sie sind dabei, ").replace("!", ChatColor.DARK_AQUA+"!"));
							p.closeInventory();
							if(targetPlayer.containsKey(p.getUniqueId())) {
								targetPlayer.remove(p.getUniqueId());
							}
							return;
						}else if(plugin.s.getConfig().getString("language").equalsIgnoreCase("Spanish")) {
							String command = "tellraw "+p.getName()+" {\"text\":\"-------<prefix>--------\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"EstÃ¡s a punto de advertir a <p> para <category>.\"}}";
							String cmd2 = "tellraw "+p.getName()+" {\"text\":\"Haga clic para advertir a <player> para <category>!\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"EstÃ¡s a punto de advertir a <p> para <category>.\"}}";
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("<p>", target).replace("<category>", category).replace("<player>", target).replace("-------", ChatColor.RED + "-------").replace("para", ChatColor.DARK_AQUA + "para").replace("EstÃ¡s a punto de advertir a ", ChatColor.DARK_AQUA + "EstÃ¡s a punto de advertir a ").replace("<prefix>", plugin.format(plugin.s.getConfig().getString("prefix"))));
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd2.replace("<p>", target).replace("<category>", category).replace("<player>", target).replace("Haga clic para advertir a ", ChatColor.DARK_AQUA + "Haga clic para advertir a ").replace("para", ChatColor.DARK_AQUA + "para").replace("EstÃ¡s a punto de advertir a ", ChatColor.DARK_AQUA + "EstÃ¡s a punto de advertir a ").replace("!", ChatColor.DARK_AQUA+"!"));
							p.closeInventory();
							if(targetPlayer.containsKey(p.getUniqueId())) {
								targetPlayer.remove(p.getUniqueId());
							}
							return;
						}else {
							//Default to English
							String command = "tellraw "+p.getName()+" {\"text\":\"-------<prefix>--------\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"You are about to warn <p> for <category>.\"}}";
							String cmd2 = "tellraw "+p.getName()+" {\"text\":\"Click to warn <player> for <category>!\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"You are about to warn <p> for <category>.\"}}";
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("<p>", target).replace("<category>", category).replace("<player>", target).replace("-------", ChatColor.RED + "-------").replace("for", ChatColor.DARK_AQUA + "for").replace("You are about to warn", ChatColor.DARK_AQUA + "You are about to warn").replace("<prefix>", plugin.format(plugin.s.getConfig().getString("prefix"))));
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd2.replace("<p>", target).replace("<category>", category).replace("<player>", target).replace("Click to warn", ChatColor.DARK_AQUA + "Click to warn").replace("for", ChatColor.DARK_AQUA + "for").replace("You are about to warn", ChatColor.DARK_AQUA + "You are about to warn").replace("!", ChatColor.DARK_AQUA+"!"));
							p.closeInventory();
							if(targetPlayer.containsKey(p.getUniqueId())) {
								targetPlayer.remove(p.getUniqueId());
							}
							return;
						}
					}
				}else if(plugin.wGui.getConfig().getString("gui." + invN + ".items." + i + ".run").equalsIgnoreCase("PLAYER-CMD") || plugin.wGui.getConfig().getString("gui." + invN + ".items." + i + ".run").equalsIgnoreCase("PLAYER_CMD")) {
					// With no commands key the click ends with the menu still open.
					if(!plugin.wGui.getConfig().contains("gui." + invN + ".items." + i + ".commands")) {
						return;
					}
					for(String cmd : plugin.wGui.getConfig().getStringList("gui." + invN + ".items." + i + ".commands")) {
						Bukkit.dispatchCommand(p, cmd.replace("%player%", p.getName()));
					}
					p.closeInventory();
					return;
				}else if(plugin.wGui.getConfig().getString("gui." + invN + ".items." + i + ".run").equalsIgnoreCase("CONSOLE-CMD") || plugin.wGui.getConfig().getString("gui." + invN + ".items." + i + ".run").equalsIgnoreCase("CONSOLE_CMD")) {
					if(!plugin.wGui.getConfig().contains("gui." + invN + ".items." + i + ".commands")) {
						return;
					}
					for(String cmd : plugin.wGui.getConfig().getStringList("gui." + invN + ".items." + i + ".commands")) {
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("%player%", p.getName()));
					}
					p.closeInventory();
					return;
				}else if(plugin.wGui.getConfig().getString("gui." + invN + ".items." + i + ".run").equalsIgnoreCase("COSMETIC")) {
					return;
				}
			}
		}
		// Reached when no configured item matched or a matched item had an unrecognized run value;
		// the click stays cancelled.
		event.setCancelled(true);
	}

}
