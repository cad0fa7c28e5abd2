package me.Dortalix.AdvancedWarn.Listener;

import me.Dortalix.AdvancedWarn.GUI.HistoryGUI;
import me.Dortalix.AdvancedWarn.Main;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/**
 * Handles clicks in the paged history GUI. Each player's pages are kept in HistoryGUI.invs under
 * the player's UUID string, in page order.
 */
public class HistoryListener implements Listener {

	static Main plugin;
	public HistoryListener(Main instance) {
		plugin = instance;
	}
	
	@EventHandler(ignoreCancelled=true)
	public void onClick(InventoryClickEvent e) {
		if (!HistoryGUI.invs.containsKey(e.getWhoClicked().getUniqueId().toString())) {
			//If the player has no tracked history pages
			//then it is not this plugins gui
			return;
		}
		boolean go = false;
		// Inventory.equals is used for the match, so only the exact page objects stored for this
		// player are handled.
		for (Inventory i : HistoryGUI.invs.get(e.getWhoClicked().getUniqueId().toString())) {
			if (i.equals(e.getInventory())) {
				go = true;
			}
		}
		if (go == false) {
			//The inventory that was clicked is not one of the player's history pages
			return;
		} else {
			//The inventory that was clicked is one of the player's history pages
			Player p = (Player) e.getWhoClicked();
			// Empty slots and items with no meta or no display name return before the click is
			// cancelled, so those clicks go through as normal.
			if (e.getCurrentItem() == null) {
				//Item is null
				return;
			} else {
				if (e.getCurrentItem().getItemMeta() == null) {
					//Item meta null
					return;
				} else {
					if (e.getCurrentItem().getItemMeta().getDisplayName() == null) {
						//Item name null
						return;
					} else {
						//All null checks passed
						e.setCancelled(true);
						//Next page button was clicked
						if (ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()).contains("Next Page")) {
							//Get current page
							int temp = 0;
							// The page index is the clicked inventory's position in the player's
							// list. For example, clicking the third of four pages gives 2, so Next
							// Page opens index 3.
							int page = 0;
							for (Inventory i : HistoryGUI.invs.get(e.getWhoClicked().getUniqueId().toString())) {
								if (i.equals(e.getInventory())) {
									page = temp;
								}
								temp++;
							}
							int size = HistoryGUI.invs.get(e.getWhoClicked().getUniqueId().toString()).size();
							if (page+1 >= size) {
								// On the last page, Next Page only resends the inventory to the
								// client after the cancelled click.
								p.updateInventory();
								return;
							}
							if (size > page+1) {
								p.updateInventory();
								p.openInventory(HistoryGUI.invs.get(e.getWhoClicked().getUniqueId().toString()).get(page+1));
								return;
							} else {
								return;
							}
						}
						//Previous page button was clicked
						else if (ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()).contains("Go Back")) {
							//Get current page
							int temp = 0;
							int page = 0;
							for (Inventory i : HistoryGUI.invs.get(e.getWhoClicked().getUniqueId().toString())) {
								if (i.equals(e.getInventory())) {
									page = temp;
								}
								temp++;
							}
							int size = HistoryGUI.invs.get(e.getWhoClicked().getUniqueId().toString()).size();
							// On the first page, Go Back only resends the inventory.
							if (page-1 < 0) {
								p.updateInventory();
								return;
							}
							if (size >= page+1) {
								p.updateInventory();
								p.openInventory(HistoryGUI.invs.get(e.getWhoClicked().getUniqueId().toString()).get(page-1));
								return;
							} else {
								return;
							}
						} else {
							p.updateInventory();
							return;
						}
					}
				}
			}
		}
	}
	
}
