/*
 * Handles clicks and closes on the warn menus, which are the inventories held in Main.warnList.
 * Every click in such a menu is cancelled, and the clicked item's colour-stripped display name is
 * matched first against the configured close and home names, then against each item name of the
 * page that Main.pagesInv maps the inventory to. A matched item's run value picks the action: open
 * another page from Main.pages, show a clickable warn prompt for a category, run commands as the
 * player or the console, or do nothing. The category prompt reads and then clears the clicker's
 * entry in Main.targetPlayer, so a target must be stored there before the menu click for it to be
 * filled in.
 */
package me.Dortalix.AdvancedWarn.Listener;

import me.Dortalix.AdvancedWarn.Collector.GUI;
import me.Dortalix.AdvancedWarn.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

/**
 * Both handlers act only on inventories found in Main.warnList and leave every other inventory
 * alone.
 */
public class WarnListener implements Listener {

	
	/**
	 * Static, so all instances share it and each new construction replaces the value; the handlers
	 * read every configuration file through it.
	 */
	static Main plugin;
	/**
	 * The plugin is stored before the GUI is built, and the GUI gets the same plugin reference.
	 */
	public WarnListener(Main main) {
		plugin = main;
		this.gs = new GUI(plugin);
	}
	
	/**
	 * Supplies the configured names through fixTitle and the page and category values through
	 * getNextwGui and getCategory; every name comparison in onClick goes through it.
	 */
	public GUI gs;
	
	/**
	 * With ignoreCancelled set, Bukkit skips this handler when another listener has already
	 * cancelled the close event.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onClose(InventoryCloseEvent event) {
		// updateInventory resends the player's inventory to the client, so what the client shows
		// after the cancelled menu clicks matches the server's state.
		if(Main.warnList.contains(event.getInventory())) {
			Player p = (Player)event.getPlayer();
			p.updateInventory();
		}
	}
	
	/**
	 * Returns after the first handled action, checking in this order: close, home, then the page's
	 * items in the order the configuration section lists them.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onClick(InventoryClickEvent event) {
		// The cast runs before the warn menu check, so it happens for every click in any
		// inventory.
		Player p = (Player) event.getWhoClicked();
		// Clicks in inventories not listed in Main.warnList are not cancelled or otherwise
		// touched.
		if(!Main.warnList.contains(event.getInventory())){
			return;
		}
		// Every click in the menu is cancelled, so no item is put into or taken out of it, also on
		// empty slots and items without meta or a display name.
		event.setCancelled(true);
		// These three checks return before any name is compared, so the comparisons below never
		// see a missing item, meta or display name.
		if(event.getCurrentItem() == null) {
			return;
		}
		if(event.getCurrentItem().getItemMeta() == null) {
			return;
		}
		if(event.getCurrentItem().getItemMeta().getDisplayName() == null) {
			return;
		}
		// The clicked name, colours stripped, must equal the configured name. Close is checked
		// before home, so a name that matches both closes the inventory.
		if(gs.fixTitle("gui.close-page.item-name", "settings").equals(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()))) {
			event.setCancelled(true);
			p.closeInventory();
			return;
		}
		// Reached only when the close name did not match; it opens the clicker's own main page.
		if(gs.fixTitle("gui.home-page.item-name", "settings").equals(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()))) {
			event.setCancelled(true);
			p.closeInventory();
			// Pages are stored per player name: for a player named Alex the key is
			// "Alex-main-page".
			Inventory f = Main.pages.get(p.getName()+"-main-page");
			p.openInventory(f);
			return;
		}
		// The page name is needed to find the section "gui.<page>.items" in the wGui
		// configuration; an exception from the lookup is printed and ends the handling with the
		// click still cancelled.
		String invN = null;
		try {
			invN = Main.pagesInv.get(event.getInventory());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// getKeys(false) returns only the direct item keys of the page, so nested keys such as
		// item-name or run are not treated as items themselves.
		for(String i : plugin.wGui.getConfig().getConfigurationSection("gui."+invN+".items").getKeys(false)) {
			// Each item is compared in turn; if a matched item's run value is none of the handled
			// actions, the loop goes on and a later item with the same name can still act.
			if(gs.fixTitle("gui."+invN+".items."+i+".item-name", "wGui").equals(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()))) {
				event.setCancelled(true);
				// Items without a run action default to the spam category
				if(!plugin.wGui.getConfig().contains("gui."+invN+".items."+i+".run")) {
					plugin.wGui.getConfig().set("gui."+invN+".items."+i+".run", "CATEGORY");
					plugin.wGui.getConfig().set("gui."+invN+".items."+i+".category", "spam");
					// Saving writes the default back to the wGui file, so after the first click
					// the item reads like any configured CATEGORY item.
					plugin.wGui.saveConfig();
				}
				// Both the hyphen and underscore spellings are accepted, in any letter case, and
				// the same holds for the command actions below.
				if(plugin.wGui.getConfig().getString("gui."+invN+".items."+i+".run").equalsIgnoreCase("OPEN-GUI") || plugin.wGui.getConfig().getString("gui."+invN+".items."+i+".run").equalsIgnoreCase("OPEN_GUI")) {
					// getNextwGui supplies the page name from the item's gui key; an item-gui key,
					// when present, overrides it.
					String nextGUI = gs.getNextwGui("gui."+invN+".items."+i+".gui");
					if(plugin.wGui.getConfig().contains("gui."+invN+".items."+i+".item-gui")) {
						nextGUI = plugin.wGui.getConfig().getString("gui."+invN+".items."+i+".item-gui");
					}
					p.closeInventory();
					// The key joins the clicker's name and the page name, so Alex clicking an item
					// with item-gui "reasons" opens the Main.pages entry "Alex-reasons".
					Inventory f = Main.pages.get(p.getName()+"-"+nextGUI);
					p.openInventory(f);
					return;
				}
				// The prompt is two tellraw commands run from the console: a header line and a
				// clickable line, each suggesting a /warn command and showing hover text. The
				// language key picks the text; any value other than English, French, German or
				// Spanish, compared case-insensitively, gets the English text.
				if(plugin.wGui.getConfig().getString("gui."+invN+".items."+i+".run").equalsIgnoreCase("CATEGORY")){
					// The category read here is the text inserted for <category> in both messages
					// and in the suggested command.
					String category = gs.getCategory("gui."+invN+".items."+i+".category");
					// Without a stored target only <category> and <prefix> are filled in; <p>,
					// <player> and the French <joueur> stay as literal text, so for the spam
					// category the suggested command reads "/warn <p> spam".
					if(!Main.targetPlayer.containsKey(p.getUniqueId())) {
						if(plugin.s.getConfig().getString("language").equalsIgnoreCase("English")) {
							// The header text is seven dashes, the prefix and eight dashes;
							// replace works left to right without overlap, so the first run
							// becomes red plus seven dashes and the second becomes red plus seven
							// dashes followed by one plain dash. The prefix is inserted last, so
							// dashes or colour words inside it are left unchanged.
							String command = "tellraw "+p.getName()+" {\"text\":\"-------<prefix>--------\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"You are about to warn <player> for <category>.\"}}";
							String cmd2 = "tellraw "+p.getName()+" {\"text\":\"Click to warn <player> for <category>!\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"You are about to warn <player> for <category>.\"}}";
							// Every keyword replacement hits each occurrence in the whole command
							// string, including already substituted values and the JSON itself.
							// Placeholders must therefore be replaced before the colour words.
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command
									.replace("<category>", category)
									.replace("-------", ChatColor.RED+"-------")
									.replace("for", ChatColor.DARK_AQUA+"for")
									.replace("You are about to warn", ChatColor.DARK_AQUA+"You are about to warn")
									.replace("<prefix>", plugin.format(plugin.s.getConfig().getString("prefix"))));
							// The "!" replacement colours every exclamation mark in the whole
							// command, including any inside the inserted category name.
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd2
									.replace("<category>", category)
									.replace("Click to warn", ChatColor.DARK_AQUA+"Click to warn")
									.replace("for", ChatColor.DARK_AQUA+"for")
									.replace("You are about to warn", ChatColor.DARK_AQUA+"You are about to warn")
									.replace("!", ChatColor.DARK_AQUA+"!"));
							// Closing comes after both commands are dispatched, and the return
							// skips the remaining run checks.
							p.closeInventory();
							return;
						}
						else if (plugin.s.getConfig().getString("language").equalsIgnoreCase("French")) {
							// The French, German and Spanish branches follow the English pattern,
							// each colouring its own connecting word and phrases; the connecting
							// word is a plain substring, so it is also coloured where it appears
							// inside an already coloured phrase.
							String command = "tellraw "+p.getName()+" {\"text\":\"-------<prefix>--------\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Vous \u00c3\u00aates"
									+ " sur le point de pr\u00c3\u00a9venir <joueur> pour <category>.\"}}";
							String cmd2 = "tellraw "+p.getName()+" {\"text\":\"Cliquez pour avertir <joueur> pour <category>!\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},"
									+ "\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Vous \u00c3\u00aates sur le point de pr\u00c3\u00a9venir <joueur> pour <category>.\"}}";
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command
									.replace("<category>", category)
									.replace("-------", ChatColor.RED+"-------")
									.replace("pour", ChatColor.DARK_AQUA+"pour")
									.replace("Vous \u00c3\u00aates sur le point de pr\u00c3\u00a9venir", ChatColor.DARK_AQUA+"Vous \u00c3\u00aates sur le point de pr\u00c3\u00a9venir")
									.replace("<prefix>", plugin.format(plugin.s.getConfig().getString("prefix"))));
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd2
									.replace("<category>", category)
									.replace("Cliquez pour avertir", ChatColor.DARK_AQUA+"Cliquez pour avertir")
									.replace("pour", ChatColor.DARK_AQUA+"pour")
									.replace("Vous \u00c3\u00aates sur le point de pr\u00c3\u00a9venir", ChatColor.DARK_AQUA+"Vous \u00c3\u00aates sur le point de pr\u00c3\u00a9venir")
									.replace("!", ChatColor.DARK_AQUA+"!"));
							p.closeInventory();
							return;
						}
						else if (plugin.s.getConfig().getString("language").equalsIgnoreCase("German")) {
							String command = "tellraw "+p.getName()+" {\"text\":\"-------<prefix>--------\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Sie sind dabei, <player> f\u00c3\u00bcr"
									+ " <category> zu warnen.\"}}";
							String cmd2 = "tellraw "+p.getName()+" {\"text\":\"Klicken Sie, um <player> f\u00c3\u00bcr <category> zu warnen!\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},"
									+ "\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Sie sind dabei, <player> f\u00c3\u00bcr <category> zu warnen.\"}}";
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command
									.replace("<category>", category)
									.replace("-------", ChatColor.RED+"-------")
									.replace("f\u00c3\u00bcr", ChatColor.DARK_AQUA+"f\u00c3\u00bcr")
									.replace("Sie sind dabei, ", ChatColor.DARK_AQUA+"Sie sind dabei, ")
									.replace("<prefix>", plugin.format(plugin.s.getConfig().getString("prefix"))));
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd2
									.replace("<category>", category)
									.replace("Klicken Sie, um", ChatColor.DARK_AQUA+"Klicken Sie, um")
									.replace("f\u00c3\u00bcr", ChatColor.DARK_AQUA+"f\u00c3\u00bcr")
									.replace("zu warnen", ChatColor.DARK_AQUA+"zu warnen")
									.replace("Sie sind dabei, ", ChatColor.DARK_AQUA+"Sie sind dabei, ")
									.replace("!", ChatColor.DARK_AQUA+"!"));
							p.closeInventory();
							return;
						}
						else if(plugin.s.getConfig().getString("language").equalsIgnoreCase("Spanish")) {
							String command = "tellraw "+p.getName()+" {\"text\":\"-------<prefix>--------\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Est\u00c3\u00a1s a punto de advertir a <player> para"
									+ " <category>.\"}}";
							String cmd2 = "tellraw "+p.getName()+" {\"text\":\"Haga clic para advertir a <player> para <category>!\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},"
									+ "\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Est\u00c3\u00a1s a punto de advertir a <player> para <category>.\"}}";
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command
									.replace("<category>", category)
									.replace("-------", ChatColor.RED+"-------")
									.replace("para", ChatColor.DARK_AQUA+"para")
									.replace("Est\u00c3\u00a1s a punto de advertir a ", ChatColor.DARK_AQUA+"Est\u00c3\u00a1s a punto de advertir a ")
									.replace("<prefix>", plugin.format(plugin.s.getConfig().getString("prefix"))));
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd2
									.replace("<category>", category)
									.replace("Haga clic para advertir a ", ChatColor.DARK_AQUA+"Haga clic para advertir a ")
									.replace("para", ChatColor.DARK_AQUA+"para")
									.replace("Est\u00c3\u00a1s a punto de advertir a ", ChatColor.DARK_AQUA+"Est\u00c3\u00a1s a punto de advertir a ")
									.replace("!", ChatColor.DARK_AQUA+"!"));
							p.closeInventory();
							return;
						}
						// Language values other than the four handled ones reach this fallback,
						// which repeats the English text.
						String command = "tellraw "+p.getName()+" {\"text\":\"-------<prefix>--------\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"You are about to warn <player> for <category>.\"}}";
						String cmd2 = "tellraw "+p.getName()+" {\"text\":\"Click to warn <player> for <category>!\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"You are about to warn <player> for <category>.\"}}";
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command
								.replace("<category>", category)
								.replace("-------", ChatColor.RED+"-------")
								.replace("for", ChatColor.DARK_AQUA+"for")
								.replace("You are about to warn", ChatColor.DARK_AQUA+"You are about to warn")
								.replace("<prefix>", plugin.format(plugin.s.getConfig().getString("prefix"))));
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd2
								.replace("<category>", category)
								.replace("Click to warn", ChatColor.DARK_AQUA+"Click to warn")
								.replace("for", ChatColor.DARK_AQUA+"for")
								.replace("You are about to warn", ChatColor.DARK_AQUA+"You are about to warn")
								.replace("!", ChatColor.DARK_AQUA+"!"));
						p.closeInventory();
						return;
					}
					else {
						// The stored value is a player name string, inserted as it is wherever <p>
						// and <player> appear.
						String target = Main.targetPlayer.get(p.getUniqueId());
						if(plugin.s.getConfig().getString("language").equalsIgnoreCase("English")) {
							// Here the hover text uses <p> rather than <player>; both are replaced
							// with the target, so the output is the same either way.
							String command = "tellraw "+p.getName()+" {\"text\":\"-------<prefix>--------\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"You are about to warn <p> for <category>.\"}}";
							String cmd2 = "tellraw "+p.getName()+" {\"text\":\"Click to warn <player> for <category>!\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"You are about to warn <p> for <category>.\"}}";
							// The target is substituted first, so for target Steve and category
							// spam the suggested command becomes "/warn Steve spam" before the
							// colour replacements run over the whole string.
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command
									.replace("<p>", target)
									.replace("<category>", category)
									.replace("<player>", target)
									.replace("-------", ChatColor.RED+"-------")
									.replace("for", ChatColor.DARK_AQUA+"for")
									.replace("You are about to warn", ChatColor.DARK_AQUA+"You are about to warn")
									.replace("<prefix>", plugin.format(plugin.s.getConfig().getString("prefix"))));
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd2
									.replace("<p>", target)
									.replace("<category>", category)
									.replace("<player>", target)
									.replace("Click to warn", ChatColor.DARK_AQUA+"Click to warn")
									.replace("for", ChatColor.DARK_AQUA+"for")
									.replace("You are about to warn", ChatColor.DARK_AQUA+"You are about to warn")
									.replace("!", ChatColor.DARK_AQUA+"!"));
							// The target is removed after both commands are dispatched; the next
							// category click without a new target takes the branch above and
							// leaves <p> unfilled.
							p.closeInventory();
							if(Main.targetPlayer.containsKey(p.getUniqueId())) {
								Main.targetPlayer.remove(p.getUniqueId());
							}
							return;
						}
						else if (plugin.s.getConfig().getString("language").equalsIgnoreCase("French")) {
							String command = "tellraw "+p.getName()+" {\"text\":\"-------<prefix>--------\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Vous \u00c3\u00aates sur le point "
									+ "de pr\u00c3\u00a9venir <p> pour <category>.\"}}";
							String cmd2 = "tellraw "+p.getName()+" {\"text\":\"Cliquez pour avertir <player> pour <category>!\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},"
									+ "\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Vous \u00c3\u00aates sur le point de pr\u00c3\u00a9venir <p> pour <category>.\"}}";
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command
									.replace("<p>", target)
									.replace("<category>", category)
									.replace("<player>", target)
									.replace("-------", ChatColor.RED+"-------")
									.replace("pour", ChatColor.DARK_AQUA+"pour")
									.replace("Vous \u00c3\u00aates sur le point de pr\u00c3\u00a9venir", ChatColor.DARK_AQUA+"Vous \u00c3\u00aates sur le point de pr\u00c3\u00a9venir")
									.replace("<prefix>", plugin.format(plugin.s.getConfig().getString("prefix"))));
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd2
									.replace("<p>", target)
									.replace("<category>", category)
									.replace("<player>", target)
									.replace("Cliquez pour avertir", ChatColor.DARK_AQUA+"Cliquez pour avertir")
									.replace("pour", ChatColor.DARK_AQUA+"pour")
									.replace("Vous \u00c3\u00aates sur le point de pr\u00c3\u00a9venir", ChatColor.DARK_AQUA+"Vous \u00c3\u00aates sur le point de pr\u00c3\u00a9venir")
									.replace("!", ChatColor.DARK_AQUA+"!"));
							p.closeInventory();
							if(Main.targetPlayer.containsKey(p.getUniqueId())) {
								Main.targetPlayer.remove(p.getUniqueId());
							}
							return;
						}
						else if (plugin.s.getConfig().getString("language").equalsIgnoreCase("German")) {
							String command = "tellraw "+p.getName()+" {\"text\":\"-------<prefix>--------\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Sie sind dabei"
									+ ", <p> f\u00c3\u00bcr <category> zu warnen.\"}}";
							String cmd2 = "tellraw "+p.getName()+" {\"text\":\"Klicken Sie, um <player> f\u00c3\u00bcr <category> zu warnen!\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},"
									+ "\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Sie sind dabei, <p> f\u00c3\u00bcr <category> zu warnen.\"}}";
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command
									.replace("<p>", target)
									.replace("<category>", category)
									.replace("<player>", target)
									.replace("-------", ChatColor.RED+"-------")
									.replace("f\u00c3\u00bcr", ChatColor.DARK_AQUA+"f\u00c3\u00bcr")
									.replace("Sie sind dabei, ", ChatColor.DARK_AQUA+"Sie sind dabei, ")
									.replace("<prefix>", plugin.format(plugin.s.getConfig().getString("prefix"))));
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd2
									.replace("<p>", target)
									.replace("<category>", category)
									.replace("<player>", target)
									.replace("Klicken Sie, um", ChatColor.DARK_AQUA+"Klicken Sie, um")
									.replace("f\u00c3\u00bcr", ChatColor.DARK_AQUA+"f\u00c3\u00bcr")
									.replace("zu warnen", ChatColor.DARK_AQUA+"zu warnen")
									.replace("Sie sind dabei, ", ChatColor.DARK_AQUA+"Sie sind dabei, ")
									.replace("!", ChatColor.DARK_AQUA+"!"));
							p.closeInventory();
							if(Main.targetPlayer.containsKey(p.getUniqueId())) {
								Main.targetPlayer.remove(p.getUniqueId());
							}
							return;
						}
						else if(plugin.s.getConfig().getString("language").equalsIgnoreCase("Spanish")) {
							String command = "tellraw "+p.getName()+" {\"text\":\"-------<prefix>--------\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},"
									+ "\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Est\u00c3\u00a1s a punto de advertir a <p> para <category>.\"}}";
							String cmd2 = "tellraw "+p.getName()+" {\"text\":\"Haga clic para advertir a <player> para <category>!\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},"
									+ "\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"Est\u00c3\u00a1s a punto de advertir a <p> para <category>.\"}}";
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command
									.replace("<p>", target)
									.replace("<category>", category)
									.replace("<player>", target)
									.replace("-------", ChatColor.RED+"-------")
									.replace("para", ChatColor.DARK_AQUA+"para")
									.replace("Est\u00c3\u00a1s a punto de advertir a ", ChatColor.DARK_AQUA+"Est\u00c3\u00a1s a punto de advertir a ")
									.replace("<prefix>", plugin.format(plugin.s.getConfig().getString("prefix"))));
							Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd2
									.replace("<p>", target)
									.replace("<category>", category)
									.replace("<player>", target)
									.replace("Haga clic para advertir a ", ChatColor.DARK_AQUA+"Haga clic para advertir a ")
									.replace("para", ChatColor.DARK_AQUA+"para")
									.replace("Est\u00c3\u00a1s a punto de advertir a ", ChatColor.DARK_AQUA+"Est\u00c3\u00a1s a punto de advertir a ")
									.replace("!", ChatColor.DARK_AQUA+"!"));
							p.closeInventory();
							if(Main.targetPlayer.containsKey(p.getUniqueId())) {
								Main.targetPlayer.remove(p.getUniqueId());
							}
							return;
						}
						// Fallback for other language values; like the language branches above, it
						// removes the stored target afterwards.
						String command = "tellraw "+p.getName()+" {\"text\":\"-------<prefix>--------\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},"
								+ "\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"You are about to warn <p> for <category>.\"}}";
						String cmd2 = "tellraw "+p.getName()+" {\"text\":\"Click to warn <player> for <category>!\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/warn <p> <category>\"},"
								+ "\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"You are about to warn <p> for <category>.\"}}";
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command
								.replace("<p>", target)
								.replace("<category>", category)
								.replace("<player>", target)
								.replace("-------", ChatColor.RED+"-------")
								.replace("for", ChatColor.DARK_AQUA+"for")
								.replace("You are about to warn", ChatColor.DARK_AQUA+"You are about to warn")
								.replace("<prefix>", plugin.format(plugin.s.getConfig().getString("prefix"))));
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd2
								.replace("<p>", target)
								.replace("<category>", category)
								.replace("<player>", target)
								.replace("Click to warn", ChatColor.DARK_AQUA+"Click to warn")
								.replace("for", ChatColor.DARK_AQUA+"for")
								.replace("You are about to warn", ChatColor.DARK_AQUA+"You are about to warn")
								.replace("!", ChatColor.DARK_AQUA+"!"));
						p.closeInventory();
						if(Main.targetPlayer.containsKey(p.getUniqueId())) {
							Main.targetPlayer.remove(p.getUniqueId());
						}
						return;
						
					}
				}
				// Commands are dispatched with the clicking player as sender; %player% becomes the
				// clicker's name, not the stored target.
				if(plugin.wGui.getConfig().getString("gui."+invN+".items."+i+".run").equalsIgnoreCase("PLAYER-CMD") || plugin.wGui.getConfig().getString("gui."+invN+".items."+i+".run").equalsIgnoreCase("PLAYER_CMD")){
					// With no commands key the handler returns at once and, unlike the path below,
					// leaves the menu open.
					if(!plugin.wGui.getConfig().contains("gui."+invN+".items."+i+".commands")) {
						return;
					}
					// An empty list runs nothing but still closes the menu.
					for(String cmd : plugin.wGui.getConfig().getStringList("gui."+invN+".items."+i+".commands")) {
						Bukkit.dispatchCommand(p, cmd.replace("%player%", p.getName()));
					}
					p.closeInventory();
					return;
				}
				// Same as the player action except that the console is the sender; %player% is
				// again the clicker's name.
				if(plugin.wGui.getConfig().getString("gui."+invN+".items."+i+".run").equalsIgnoreCase("CONSOLE-CMD") || plugin.wGui.getConfig().getString("gui."+invN+".items."+i+".run").equalsIgnoreCase("CONSOLE_CMD")){
					if(!plugin.wGui.getConfig().contains("gui."+invN+".items."+i+".commands")) {
						return;
					}
					for(String cmd : plugin.wGui.getConfig().getStringList("gui."+invN+".items."+i+".commands")) {
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("%player%", p.getName()));
					}
					p.closeInventory();
					return;
				}	
				// A cosmetic item ends the handling with no action, and the click stays cancelled.
				if(plugin.wGui.getConfig().getString("gui."+invN+".items."+i+".run").equalsIgnoreCase("COSMETIC")){
					return;
				}	
			}
		}
		// Reached when no item name matched or a matched item's run value is none of the handled
		// ones; the event was already cancelled before the name checks, so this keeps that state.
		event.setCancelled(true);
	}
}
