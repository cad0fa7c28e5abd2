/*
 * Handles the admin command under the labels "aw" and "advancedwarn" and the nine-slot admin menu
 * it opens for players, both working on the plugin's data file. onCommand checks the "aw.admin"
 * permission, then branches on the first argument: it reloads, prints the version or usage, or
 * clears parts of the data file. Data is keyed as "data.<uuid>", so name arguments are first
 * resolved to a UUID. Menu clicks come back through the inventory listeners, which match the menu
 * by its stripped title and each item by its stripped display name. They then either run the
 * matching command as the player or print the command to type.
 */
package me.Dortalix.AdvancedWarn.Commands;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.Dortalix.AdvancedWarn.Collector.UUIDFetcher;
import me.Dortalix.AdvancedWarn.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * One object serves as both command executor and event listener, and the constructor must run
 * before either is used because it sets the shared plugin reference.
 */
public class Home implements CommandExecutor, Listener {

	/**
	 * Static and reassigned by each constructor call, so every instance uses the last Main passed
	 * in.
	 */
	static Main plugin;
	public Home(Main instance) {
		plugin = instance;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Read once per call; the prefix and "categories.use-categories" values both come from
		// this config.
		FileConfiguration CONFIG = plugin.s.getConfig();

		// Any other label falls through to the final return false.
		if (label.equalsIgnoreCase("aw") || label.equalsIgnoreCase("advancedwarn")) {
			// The permission check covers every subcommand, including the ones that menu clicks
			// run as the player.
			if (!sender.hasPermission("aw.admin")) {
				sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " "
						+ plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
				return true;
			}

			// With no arguments a player gets the menu, while a console sender, which cannot open
			// an inventory, gets the text help instead.
			if (args.length == 0) {
				// menu
				if (sender instanceof Player) {
					Player player = (Player) sender;
					openGUI(player);
					return true;
				}

				sender.sendMessage(plugin.format("&3&m========&7[&9&lAdvancedWarns&7]&3&m========"));
				sender.sendMessage(plugin.format("&3/&7aw reload &3- &fReloads all files"));
				sender.sendMessage(plugin.format(
						"&3/&7aw clear logs <player> &3- &fRemoves all logs saved under that player"));
				sender.sendMessage(plugin.format("&3/&7aw clear logs all &3- &fRemoves all logs in data file"));
				sender.sendMessage(plugin.format("&3/&7aw clear all <player> &3- &fRemoves all information from that player in data file"));
				sender.sendMessage(plugin.format("&3/&7aw clear file &3- &fDeletes everything inside the data.yml file"));
				return true;

			} else if (args.length >= 1) {

				// reload files
				if (args[0].equalsIgnoreCase("reload")) {
					// Reloads the five configs, lets the plugin clean up and empties four static
					// collections held by Main, then reloads the same five configs a second time
					// in a different order.
					plugin.mFile.reloadConfig();
					plugin.dFile.reloadConfig();
					plugin.s.reloadConfig();
					plugin.c.reloadConfig();
					plugin.wGui.reloadConfig();
					plugin.cleanUp();
					Main.pagesInv.clear();
					Main.pages.clear();
					Main.warnList.clear();
					Main.targetPlayer.clear();
					plugin.s.reloadConfig();
					plugin.c.reloadConfig();
					plugin.mFile.reloadConfig();
					plugin.dFile.reloadConfig();
					plugin.wGui.reloadConfig();

					sender.sendMessage(plugin.format("&3&m========&7[&9&lAdvancedWarns&7]&3&m========"));
					sender.sendMessage(plugin.format("&3All files were reloaded!"));
					return true;
				}

				// The version text is a fixed literal and is not read from the plugin description.
				if (args[0].equalsIgnoreCase("version")) {
					sender.sendMessage(plugin.format("&3&m========&7[&9&lAdvancedWarns&7]&3&m========"));
					sender.sendMessage(plugin.format("&3AdvancedWarn version 2.1.0!"));
					return true;
				}

				// usage
				if (args[0].equalsIgnoreCase("usage") && CONFIG.getBoolean("categories.use-categories")) {
					// Reached only when "categories.use-categories" is true; with it false,
					// "usage" falls to the final else below, which prints this same list.
					sender.sendMessage(plugin.format("&3&m========&7[&9&lAdvancedWarns&7]&3&m========"));
					sender.sendMessage(plugin.format("&3/&7warn <player> <category> &3- &fWarns player"));
					sender.sendMessage(plugin.format("&3/&7aw reload &3- &fReloads all files & debugs all files."));
					sender.sendMessage(plugin.format(
							"&3/&7aw clear logs <player> &3- &fRemoves all logs saved under that player"));
					sender.sendMessage(plugin.format("&3/&7aw clear logs all &3- &fRemoves all logs in data file"));
					sender.sendMessage(plugin.format("&3/&7aw clear all <player> &3- &fRemoves all information from that player in data file"));
					sender.sendMessage(plugin.format("&3/&7aw clear file &3- &fDeletes everything inside the data.yml file"));
					return true;
				} else if (args[0].equalsIgnoreCase("clear")) {

					// A bare "/aw clear" prints the clear help rather than indexing a missing
					// args[1].
					if (args.length < 2) {
						sender.sendMessage(plugin.format("&3&m========&7[&9&lAdvancedWarns&7]&3&m========"));
						sender.sendMessage(plugin.format("&3/&7aw reload &3- &fReloads all files"));
						sender.sendMessage(plugin.format(
								"&3/&7aw clear logs <player> &3- &fRemoves all logs saved under that player"));
						sender.sendMessage(plugin.format("&3/&7aw clear logs all &3- &fRemoves all logs in data file"));
						sender.sendMessage(plugin.format("&3/&7aw clear all <player> &3- &fRemoves information from that player in data file"));
						sender.sendMessage(plugin.format("&3/&7aw clear file &3- &fDeletes the whole data file."));
						return true;
					}

					if (args[1].equalsIgnoreCase("logs")) {

						// "/aw clear logs" with no third argument only lists the two forms.
						if (args.length < 3) {
							sender.sendMessage(plugin.format("&3&m========&7[&9&lAdvancedWarns&7]&3&m========"));
							sender.sendMessage(plugin.format(
									"&3/&7aw clear logs <player> &3- &fRemoves all logs saved under that player"));
							sender.sendMessage(plugin.format("&3/&7aw clear logs all &3- &fRemoves all logs in data file"));
							return true;
						}

						if (args[2].equalsIgnoreCase("all")) {
							// The section is checked for null because a data file without "data",
							// for example after "clear file confirm", would otherwise throw here.
							if (plugin.dFile.getConfig().getConfigurationSection("data") != null) {
							// getKeys(true) walks nested keys at every depth, so any list anywhere
							// under "data" is removed while scalar values and sections stay. For
							// example, both "data.<uuid>.info" and "data.<uuid>.x.y" are cleared
							// if they hold lists.
							plugin.dFile.getConfig().getConfigurationSection("data").getKeys(true).forEach(key -> {
								if (plugin.dFile.getConfig().isList("data." + key)) {
									plugin.dFile.getConfig().set("data." + key, null);
								}
							});
							}
							// Saving writes the change to disk, and the reload then re-reads the
							// file so the in-memory config matches what was saved.
							plugin.dFile.saveConfig();
							plugin.dFile.reloadConfig();

							sender.sendMessage(plugin.format("&3&m========&7[&9&lAdvancedWarns&7]&3&m========"));
							sender.sendMessage(plugin.format("&3All additional info has been removed!"));
							return true;
						} else {

							// An online player with exactly this name supplies the UUID directly;
							// otherwise the name goes to UUIDFetcher.
							UUID target = null;

							Player targ = Bukkit.getPlayer(args[2]);
							Player exact = Bukkit.getPlayerExact(args[2]);
							if (exact == null) {
								try {
									// A name the fetcher cannot resolve shows up as a
									// NullPointerException, which is reported as the configured
									// player-not-found message.
									target = UUIDFetcher.getUUID(args[2]);
								} catch (NullPointerException e) {

									sender.sendMessage(
											plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig()
													.getString("BASIC-MESSAGES.player-not-found")));
									return true;
								}
							}

							// This runs only when the exact lookup succeeded, and then takes the
							// UUID from the getPlayer result.
							if (exact != null) {
								target = targ.getUniqueId();
							}

							// Only the player's "info" entry is removed, and any other data under
							// the same UUID is kept.
							plugin.dFile.getConfig().set("data." + target.toString() + ".info", null);
							plugin.dFile.saveConfig();
							plugin.dFile.reloadConfig();

							sender.sendMessage(plugin.format("&3&m========&7[&9&lAdvancedWarns&7]&3&m========"));
							sender.sendMessage(plugin.format("&3All additional info for " + args[2] + " has been removed!"));
							return true;
						}

					} else if (args[1].equalsIgnoreCase("all")) {

						// "/aw clear all" without a name only prints its usage line.
						if (args.length <= 2) {
							sender.sendMessage(plugin.format("&3&m========&7[&9&lAdvancedWarns&7]&3&m========"));
							sender.sendMessage(plugin.format(
									"&3/&7aw clear all <player> &3- &fRemoves information from that player in data file"));
							return true;
						} else if (args.length >= 3) {

							UUID target = null;

							Player targ = Bukkit.getPlayer(args[2]);
							Player exact = Bukkit.getPlayerExact(args[2]);
							if (exact == null) {
								try {
									target = UUIDFetcher.getUUID(args[2]);
								} catch (NullPointerException e) {

									sender.sendMessage(
											plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig()
													.getString("BASIC-MESSAGES.player-not-found")));
									return true;
								}

							}
							if (exact != null) {

								target = targ.getUniqueId();
							}

							// Setting the whole "data.<uuid>" section to null removes every entry
							// stored for that player.
							plugin.dFile.getConfig().set("data." + (target.toString()), null);
							plugin.dFile.saveConfig();
							plugin.dFile.reloadConfig();

							sender.sendMessage(plugin.format("&3&m========&7[&9&lAdvancedWarns&7]&3&m========"));
							sender.sendMessage(plugin.format("&3All info for " + args[2] + " has been removed!"));
							return true;

						}

					}

					// Meaning that args[1] was neither logs nor all
					if (args[1].equalsIgnoreCase("file")) {

						// Without "confirm" nothing is deleted, and the sender is only asked to
						// repeat the command with it.
						if (args.length <= 2) {

							sender.sendMessage(ChatColor.RED + "" +  ChatColor.ITALIC + "Are you sure you want to delete all info inside the data file?");
							sender.sendMessage(ChatColor.DARK_AQUA + "Type: /aw clear file confirm");
							return true;
						}

						if (args.length >= 3) {

							if (args[2].equalsIgnoreCase("confirm")) {
								// Removes the entire "data" root, so a later "clear logs all" then
								// finds no section, which the null check above handles.
								plugin.dFile.getConfig().set("data", null);
								plugin.dFile.saveConfig();
								plugin.dFile.reloadConfig();

								sender.sendMessage(plugin.format("&3&m========&7[&9&lAdvancedWarns&7]&3&m========"));
								sender.sendMessage(plugin.format("&3All info in the data file has been removed!"));
								return true;

							} else {

								sender.sendMessage(ChatColor.RED + "Are you sure you want to delete the whole data.yml file?");
								sender.sendMessage(ChatColor.DARK_AQUA + "Type: /aw clear file confirm");
								return true;
							}
						}

					}

				} else {
					// unknown sub-command: show usage
					sender.sendMessage(plugin.format("&3&m========&7[&9&lAdvancedWarns&7]&3&m========"));
					sender.sendMessage(plugin.format("&3/&7warn <player> <category> &3- &fWarns player"));
					sender.sendMessage(plugin.format("&3/&7aw reload &3- &fReloads all files & debugs all files."));
					sender.sendMessage(plugin.format(
							"&3/&7aw clear logs <player> &3- &fRemoves all logs saved under that player"));
					sender.sendMessage(plugin.format("&3/&7aw clear logs all &3- &fRemoves all logs in data file"));
					sender.sendMessage(plugin.format("&3/&7aw clear all <player> &3- &fRemoves all information from that player in data file"));
					sender.sendMessage(plugin.format("&3/&7aw clear file &3- &fDeletes everything inside the data.yml file"));
					return true;
				}

			}

		}

		// Also reached by "/aw clear" with an unrecognised second argument, since that path
		// returns nothing earlier. Returning false makes Bukkit show the command's registered
		// usage.
		return false;

	}

	public void openGUI(Player player) {
		// The listeners recognise this menu only by this title with its colour removed, so the
		// title must stay equal to "AdvancedWarn Admin Page".
		Inventory inv = Bukkit.createInventory(null, 9 , ChatColor.DARK_AQUA + "AdvancedWarn Admin Page");

		ItemStack r = new ItemStack(Material.GOLDEN_APPLE);
		ItemMeta rd = r.getItemMeta();
		rd.setDisplayName(ChatColor.DARK_AQUA + "Reload");
		List<String> rl = new ArrayList<>();
		rl.add(ChatColor.GRAY + "Click here to reload and debug files!");
		rd.setLore(rl);
		r.setItemMeta(rd);
		// Items sit in slots two to six of the nine. onCatClick dispatches on each display name
		// after stripping colour, so renaming an item here breaks its click action.
		inv.setItem(2, r);

		ItemStack cpl = new ItemStack(Material.CHEST);
		ItemMeta cpld = cpl.getItemMeta();
		cpld.setDisplayName(ChatColor.GOLD + "Clear Player Logs");
		List<String> cpll = new ArrayList<>();
		cpll.add(ChatColor.GRAY + "Remove logs for a certain player!");
		cpld.setLore(cpll);
		cpl.setItemMeta(cpld);
		inv.setItem(3, cpl);

		ItemStack cal = new ItemStack(Material.ENDER_CHEST);
		ItemMeta cald = cal.getItemMeta();
		cald.setDisplayName(ChatColor.RED + "Clear All Logs");
		List<String> call = new ArrayList<>();
		call.add(ChatColor.GRAY + "Removes all logs in the whole data file!");
		cald.setLore(call);
		cal.setItemMeta(cald);
		inv.setItem(4, cal);

		ItemStack cp = new ItemStack(Material.RED_WOOL);
		ItemMeta cpd = cp.getItemMeta();
		cpd.setDisplayName(ChatColor.DARK_RED + "Clear Player");
		List<String> cplo = new ArrayList<>();
		cplo.add(ChatColor.GRAY + "Delete a certain player from the data file!");
		cpd.setLore(cplo);
		cp.setItemMeta(cpd);
		inv.setItem(5, cp);

		ItemStack cf = new ItemStack(Material.RED_CONCRETE);
		ItemMeta cfd = cf.getItemMeta();
		cfd.setDisplayName(ChatColor.DARK_RED + "" + ChatColor.BOLD + "Clear File");
		List<String> cfl = new ArrayList<>();
		cfl.add(ChatColor.RED + "Click here to delete the whole data.yml file and restart it!");
		cfd.setLore(cfl);
		cf.setItemMeta(cfd);
		inv.setItem(6, cf);
		player.openInventory(inv);
	}

	@EventHandler
	public void onInventoryClickItem(InventoryClickEvent event) {
		try {
			// Any exception, such as a view without a title, is swallowed so that a failure in the
			// menu never reaches the event system.
			if (!ChatColor.stripColor(event.getView().getTitle().toString()).equalsIgnoreCase("AdvancedWarn Admin Page")) {
				return;
			}
			onCatClick(event);
		} catch (Exception e) {
		}
	}

	@EventHandler
	public void onInventoryDragItem(InventoryDragEvent event) {
		try {
			if (!ChatColor.stripColor(event.getView().getTitle().toString()).equalsIgnoreCase("AdvancedWarn Admin Page")) {
				return;
			}
			onCatClick(event);
		} catch (Exception e) {
		}
	}

	@EventHandler(ignoreCancelled = true)
	public void onCatClick(InventoryInteractEvent event) {
		// Non-player viewers are ignored because the actions below send messages to the clicker or
		// run commands as them.
		if (!(event.getWhoClicked() instanceof Player)) {
			return;
		}
		Player p = (Player) event.getWhoClicked();

		try {
			if (!ChatColor.stripColor(event.getView().getTitle().toString()).equalsIgnoreCase("AdvancedWarn Admin Page")) {
				return;
			}
		} catch (Exception e) {
			return;
		}
		// Every click and drag in the menu is cancelled, so no item is put into it; clicks on empty
		// slots, or on items without meta or a display name, then return here.
		event.setCancelled(true);
		// The current item is read through a cast to InventoryClickEvent, so each of these checks
		// needs a click event.
		if (((InventoryClickEvent) event).getCurrentItem() == null) {
			return;
		}
		if (((InventoryClickEvent) event).getCurrentItem().getItemMeta() == null) {
			return;
		}
		if (((InventoryClickEvent) event).getCurrentItem().getItemMeta().getDisplayName() == null) {
			return;
		}
		event.setCancelled(true);
		// The menu is closed before acting so the clicker sees the chat output and any command
		// result.
		event.getWhoClicked().closeInventory();
		String name = ChatColor
				.stripColor(((InventoryClickEvent) event).getCurrentItem().getItemMeta().getDisplayName());

		if(name.equalsIgnoreCase("Reload")) {
			// Runs the real command as the player, so the "aw.admin" check in onCommand applies to
			// menu actions too.
			Bukkit.getServer().dispatchCommand(p, "aw reload");
		}

		if(name.equalsIgnoreCase("Clear Player Logs")) {
			p.sendMessage(plugin.format("&cInput player's name below!"));
			p.sendMessage(plugin.format("&3/&7aw clear logs <player> &3- &fRemoves all logs saved under that player"));
		}

		if(name.equalsIgnoreCase("Clear All Logs")) {
			p.sendMessage(plugin.format("&cConfirm by typing command below! &4Warning: This will remove all logs in data.yml"));
			p.sendMessage(plugin.format("&3/&7aw clear logs all"));
		}

		if(name.equalsIgnoreCase("Clear Player")) {
			p.sendMessage(plugin.format("&cInput player's name below!"));
			p.sendMessage(plugin.format("&3/&7aw clear all <player> &3- &fRemoves information from that player in data file"));
		}

		if(name.equalsIgnoreCase("Clear File")) {
			// This only sends the confirmation prompt; the player must still type "/aw clear file
			// confirm" to delete data.
			Bukkit.getServer().dispatchCommand(p, "aw clear file");
		}

	}

}
