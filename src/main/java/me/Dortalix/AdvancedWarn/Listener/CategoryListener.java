/*
 * Handles clicks in category menus: any click in an inventory listed in Main.catList is cancelled,
 * and the clicked item is matched by its colour-stripped display name. The close and home buttons
 * are checked first, then the items configured for the current page under gui.<page>.items in
 * plugin.cGui. The page name comes from Main.pagesInv, and pages to open come from Main.pages
 * under keys built from the player name, so both maps must be filled before a menu is clicked. A
 * matched item's run value picks the action: open another page, send messages, run commands as the
 * player or the console, or nothing for COSMETIC.
 */
package me.Dortalix.AdvancedWarn.Listener;

import java.util.ArrayList;
import java.util.List;

import me.Dortalix.AdvancedWarn.Collector.GUI;
import me.Dortalix.AdvancedWarn.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class CategoryListener implements Listener{

	static Main plugin;
	public GUI gs;

	public CategoryListener(Main main) {
		plugin = main;
		gs = new GUI(plugin);
	}
	@EventHandler(ignoreCancelled=true)
	public void onClick(InventoryClickEvent event){
		Player p = (Player) event.getWhoClicked();
		
		// Clicks in any other inventory return here before anything is cancelled.
		if(!Main.catList.contains(event.getInventory()))
			return;
		// Every click in the menu is cancelled, so no item is put into or taken out of it.
		event.setCancelled(true);
		// Empty slots and items without meta or a display name match no button; the click stays
		// cancelled.
		if(event.getCurrentItem() == null)
			return;
		
		if(event.getCurrentItem().getItemMeta() == null)
			return;
		
		if(event.getCurrentItem().getItemMeta().getDisplayName() == null)
			return;
		
		// Matching is by name: the colour-stripped item name must equal the configured name.
		if(gs.fixTitle("gui.close-page.item-name", "settings").equals(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()))){
			event.setCancelled(true);
			p.closeInventory();
			return;
		}
		if(gs.fixTitle("gui.home-page.item-name", "settings").equals(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()))){
			event.setCancelled(true);
			p.closeInventory();
			// Each player has their own page inventories, keyed like "<name>-c-main-page".
			Inventory f = Main.pages.get(p.getName()+"-c-main-page");
			p.openInventory(f);
			return;
		}
		String invN = null;
		try{
		// For example, page "main" reads its items from gui.main.items.
		invN = Main.pagesInv.get(event.getInventory());
		}catch(Exception e){e.printStackTrace(); return;}
		// Items are tried in key order; the first match with a known run value ends the handler,
		// while an unknown run value lets the loop go on.
		for(String i : plugin.cGui.getConfig().getConfigurationSection("gui."+invN+".items").getKeys(false)){
			if(gs.fixTitle("gui."+invN+".items."+i+".item-name", "cGui").equals(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()))){
				event.setCancelled(true);
				//Checks to see if configured right
				if(!plugin.cGui.getConfig().contains("gui."+invN+".items."+i+".run")){
					// A missing run value is written and saved as MESSAGES with one placeholder
					// line, so this click already sends that line.
					plugin.cGui.getConfig().set("gui."+invN+".items."+i+".run", "MESSAGES");
					List<String> m = new ArrayList<String>();
					m.add("&bAdd info here");
					plugin.cGui.getConfig().set("gui."+invN+".items."+i+".msg", m);
					plugin.cGui.saveConfig();
				}
				// Run values ignore case and accept both hyphen and underscore spellings.
				if(plugin.cGui.getConfig().getString("gui."+invN+".items."+i+".run").equalsIgnoreCase("OPEN-GUI") || plugin.cGui.getConfig().getString("gui."+invN+".items."+i+".run").equalsIgnoreCase("OPEN_GUI")){
					//Retrieves item properties
					String nextGUI = gs.getNextcGui("gui."+invN+".items."+i+".gui");
					//Checks for optional item forwarding
					if(plugin.cGui.getConfig().contains("gui."+invN+".items."+i+".item-gui")){
						nextGUI = plugin.cGui.getConfig().getString("gui."+invN+".items."+i+".item-gui");
					}
					p.closeInventory();
					Inventory f = Main.pages.get(p.getName()+"-c-"+nextGUI);
					p.openInventory(f);
					return;
				}
				else if(plugin.cGui.getConfig().getString("gui."+invN+".items."+i+".run").equalsIgnoreCase("MESSAGES")){
					for(String msg : plugin.cGui.getConfig().getStringList("gui."+invN+".items."+i+".msg"))
						p.sendMessage(plugin.format(msg));
					p.closeInventory();
					return;
				}
				else if(plugin.cGui.getConfig().getString("gui."+invN+".items."+i+".run").equalsIgnoreCase("PLAYER-CMD") || plugin.cGui.getConfig().getString("gui."+invN+".items."+i+".run").equalsIgnoreCase("PLAYER_CMD")){
					// Without a commands list nothing runs and the menu stays open.
					if(!plugin.cGui.getConfig().contains("gui."+invN+".items."+i+".commands"))
						return;
					for(String cmd : plugin.cGui.getConfig().getStringList("gui."+invN+".items."+i+".commands"))
						Bukkit.dispatchCommand(p, cmd.replace("%player%", p.getName()));
					p.closeInventory();
					return;
				}
				else if(plugin.cGui.getConfig().getString("gui."+invN+".items."+i+".run").equalsIgnoreCase("CONSOLE-CMD") || plugin.cGui.getConfig().getString("gui."+invN+".items."+i+".run").equalsIgnoreCase("CONSOLE_CMD")){
					if(!plugin.cGui.getConfig().contains("gui."+invN+".items."+i+".commands"))
						return;
					for(String cmd : plugin.cGui.getConfig().getStringList("gui."+invN+".items."+i+".commands"))
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("%player%", p.getName()));
					p.closeInventory();
					return;
				}
				else if(plugin.cGui.getConfig().getString("gui."+invN+".items."+i+".run").equalsIgnoreCase("COSMETIC"))
					return;
			}
		}
		// Reached when no item matches or the matching item's run value is none of the known
		// kinds.
		event.setCancelled(true);
	}
		
}
