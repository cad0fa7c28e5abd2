package me.Dortalix.AdvancedWarn.Listener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.Dortalix.AdvancedWarn.GUI.InfoGUI;
import me.Dortalix.AdvancedWarn.Main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Handles clicks in the info GUI pages and in its remove-confirmation menu. Both handlers act only
 * for players who have an entry in InfoGUI.invs.
 */
public class InfoListener implements Listener {

	static Main plugin;
	public InfoGUI iGUI = null;
	public InfoListener(Main instance) {
		plugin = instance;
		// This listener keeps its own InfoGUI, which it uses to open the confirm menu and to
		// reopen the info menu.
		iGUI = new InfoGUI(instance);
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler(ignoreCancelled=true)
	public void onClick(InventoryClickEvent e) {
		if (!InfoGUI.invs.containsKey(e.getWhoClicked().getUniqueId().toString())) {
			//If the player has no tracked info pages
			//then it is not this plugins gui
			return;
		}
		boolean go = false;
		for (Inventory i : InfoGUI.invs.get(e.getWhoClicked().getUniqueId().toString())) {
			if (i.equals(e.getInventory())) {
				go = true;
			}
		}
		if (go == false) {
			//The inventory that was clicked is not one of the player's info pages
			return;
		} else {
			//The inventory that was clicked is one of the player's info pages
			Player p = (Player) e.getWhoClicked();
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
						//Items clicked in the player's own inventory run nothing
						if (!e.getInventory().equals(e.getClickedInventory())) {
							return;
						}
						//Next page button was clicked
						if (ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()).contains("Next Page")) {
							//Get current page
							int temp = 0;
							int page = 0;
							for (Inventory i : InfoGUI.invs.get(e.getWhoClicked().getUniqueId().toString())) {
								if (i.equals(e.getInventory())) {
									page = temp;
								}
								temp++;
							}
							int size = InfoGUI.invs.get(e.getWhoClicked().getUniqueId().toString()).size();
							if (page+1 >= size) {
								p.updateInventory();
								return;
							}
							if (size > page+1) {
								p.updateInventory();
								p.openInventory(InfoGUI.invs.get(e.getWhoClicked().getUniqueId().toString()).get(page+1));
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
							for (Inventory i : InfoGUI.invs.get(e.getWhoClicked().getUniqueId().toString())) {
								if (i.equals(e.getInventory())) {
									page = temp;
								}
								temp++;
							}
							int size = InfoGUI.invs.get(e.getWhoClicked().getUniqueId().toString()).size();
							if (page-1 < 0) {
								p.updateInventory();
								return;
							}
							if (size >= page+1) {
								p.updateInventory();
								p.openInventory(InfoGUI.invs.get(e.getWhoClicked().getUniqueId().toString()).get(page-1));
								return;
							} else {
								return;
							}
						} else {
							// Slots below 45 hold info items. Other clicks at slot 45 or higher,
							// besides Next Page and Go Back, are cancelled and ignored.
							if (e.getSlot() < 45) {
								p.closeInventory();
								p.updateInventory();
								//An info item was clicked
								if (!p.hasPermission("aw.remove-info")) {
									//Player does not have permission to remove info
									p.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
									return;
								} else {
									//Player has permission to remove info
									ItemStack item = e.getInventory().getItem(e.getSlot());
									// After colours are stripped, the display name must read "Warn
									// #<n>". For example, "Warn #3" gives 3. Any leftover
									// non-digit text makes parseInt throw NumberFormatException.
									String number = ChatColor.stripColor(item.getItemMeta().getDisplayName()).replace("Warn #", "");
									iGUI.openConfirmGUI(p, Integer.parseInt(number));
									return;
								}
							} else {
								return;
							}
						}
					}
				}
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler(ignoreCancelled=true)
	public void onConfirmClick(InventoryClickEvent e) {
		// Membership is checked against invs, not confirmingGUIs. A confirm menu is therefore
		// handled only for a player who also has tracked info pages.
		if (!InfoGUI.invs.containsKey(e.getWhoClicked().getUniqueId().toString())) {
			//If the player has no tracked info pages
			//then it is not this plugins gui
			return;
		}
		boolean go = false;
		// confirmingGUIs is a single collection shared by all players, not a per-player list.
		for (Inventory i : InfoGUI.confirmingGUIs) {
			if (i.equals(e.getInventory())) {
				go = true;
			}
		}
		if (go == false) {
			//The inventory that was clicked is not a confirming menu
			return;
		} else {
			//The inventory that was clicked is a confirming menu
			Player p = (Player) e.getWhoClicked();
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
						//Items clicked in the player's own inventory run nothing
						if (!e.getInventory().equals(e.getClickedInventory())) {
							return;
						}
						//An info is being removed
						if (e.getInventory().getItem(e.getSlot()).getType().equals(Material.matchMaterial("EMERALD_BLOCK"))) {
							p.closeInventory();
							p.updateInventory();
							ItemStack item = e.getInventory().getItem(e.getSlot());
							// The warn number comes from the first lore line, "Click to remove
							// warn #<n>". It is 1-based, so #1 removes list index 0.
							String number = ChatColor.stripColor(item.getItemMeta().getLore().get(0)).replace("Click to remove warn #", "");
							if (!InfoGUI.targetPlayer.containsKey(p.getName())) {
								return;
							}
							String name = InfoGUI.targetPlayer.get(p.getName());
							// The targetPlayer value holds the target name in square brackets
							// together with a UUID. The name is taken from between the first "["
							// and "]". Whatever remains after removing the bracketed name must
							// parse as a UUID.
							name = name.substring(name.indexOf("[") + 1, name.indexOf("]"));
							UUID target = UUID.fromString(InfoGUI.targetPlayer.get(p.getName()).replace("[" + name + "]", "").replace("[", "").replace("]", ""));
							List<String> list = new ArrayList<String>();
							list = plugin.dFile.getConfig().getStringList("data." + target + ".info");
							// A number outside the list makes remove throw
							// IndexOutOfBoundsException before anything is written back.
							list.remove(Integer.parseInt(number) - 1);
							plugin.dFile.getConfig().set("data." + target + ".info", list);
							// The shortened list is stored and saved before the info GUI for the
							// same target is reopened.
							plugin.dFile.saveConfig();
							p.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("GLOBAL-MESSAGES.info-removed")));
							iGUI.openInfoGUI(p, name);
						}
						//The confirming menu has been cancelled
						else if (e.getInventory().getItem(e.getSlot()).getType().equals(Material.matchMaterial("REDSTONE_BLOCK"))) {
							// Cancelling reopens the info GUI for the same target and leaves the
							// data unchanged.
							String name = InfoGUI.targetPlayer.get(p.getName());
							name = name.substring(name.indexOf("[") + 1, name.indexOf("]"));
							iGUI.openInfoGUI(p, name);
						}
					}
				}
			}
		}
	}
	
}
