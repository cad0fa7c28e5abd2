/*
 * Handles the warn command. ADD, TAKE, SET and CLEAR change a player's warning count in one
 * category. HELP, INFO and HISTORY show text or GUIs. Any other first argument is read as a player
 * name and issues one warning, which may run that category's next punishment command from the
 * console. Names become UUIDs through getUUID, and all player state lives in plugin.dFile under
 * data.<uuid> (username, warnings.<category>, date-of-last-warn, logged-warn, info) and is saved
 * after each change. A category's limit is the number of entries in categories.<name>.punishments,
 * and a static cooldown map throttles plain warns per sender when stop-multi-warns is enabled.
 */
package me.Dortalix.AdvancedWarn.Commands;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.Dortalix.AdvancedWarn.Collector.Language;
import me.Dortalix.AdvancedWarn.Collector.UUIDFetcher;
import me.Dortalix.AdvancedWarn.Collector.User;
import me.Dortalix.AdvancedWarn.GUI.HistoryGUI;
import me.Dortalix.AdvancedWarn.GUI.InfoGUI;
import me.Dortalix.AdvancedWarn.GUI.WarnGUI;
import me.Dortalix.AdvancedWarn.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Warns implements CommandExecutor {
	
	/**
	 * Static, so the plugin passed to the latest constructor call is the one every instance reads
	 * its s, c, mFile and dFile configs from.
	 */
	static Main plugin;
    /**
     * Drawn for /warn with no arguments (null target) or /warn <player>, but only when
     * warnings.warn-gui.enabled is set and the sender is a player.
     */
    public WarnGUI gui;
    public User user;
    /**
     * Opened by INFO when the sender is a player.
     */
    public InfoGUI iGui;
    /**
     * Opened by HISTORY when the sender is a player, for the name typed after history.
     */
    public HistoryGUI hGui;
    /**
     * Maps a sender name to the System.currentTimeMillis() of their last plain warn that passed
     * the cooldown check. It is read and written only while stop-multi-warns.enabled is set. Being
     * static, one map serves all instances, and the shown code only adds or overwrites entries.
     */
    public static Map<String, Long> cooldown = new HashMap<String, Long>();
    
	/**
	 * The plugin is stored in the static field first, since each GUI and the User helper are built
	 * from it.
	 */
	public Warns(final Main instance) {
		plugin = instance;
        this.gui = new WarnGUI(plugin);
        this.user = new User(plugin);
        this.iGui = new InfoGUI(plugin);
        this.hGui = new HistoryGUI(plugin);
	}
	
	/**
	 * Returns true once a path has answered the sender. These paths reach the final return false:
	 * any label other than warn, ADD, TAKE, SET or HISTORY with too few arguments (after
	 * sendUsage), and CLEAR with fewer than three. On false, Bukkit also shows the command's usage
	 * from plugin.yml.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cml, String[] args) {
		// The three configs are fetched once per call. Player data is always read through
		// plugin.dFile.getConfig(), because this method writes and saves it along the way.
		FileConfiguration CONFIG = plugin.s.getConfig();
		FileConfiguration CATEGORIES = plugin.c.getConfig();
		FileConfiguration MESSAGES = plugin.mFile.getConfig();
		if (cml.equalsIgnoreCase("warn")) {
			// aw.warn gates every subcommand. ADD, TAKE, CLEAR, INFO and HISTORY check a further
			// node, SET reuses aw.warn.add, HELP prints only with aw.help, and a plain warn needs
			// nothing beyond aw.warn.
			if (!sender.hasPermission("aw.warn")) {
				sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
				return true;
			}
			// With no arguments, a player with the GUI enabled gets WarnGUI drawn with no target.
			// The console, or anyone when the GUI is disabled, gets the category usage lines.
			if (args.length == 0) {
				if (CATEGORIES.get("categories") == null) {
					sender.sendMessage(plugin.format(CONFIG.getString("prefix")) + " " + ChatColor.AQUA + "There are no categories created yet!");
					return true;
				}
				if (CONFIG.getBoolean("warnings.warn-gui.enabled")) {
	            	if (sender instanceof Player) {
	            		Player player = (Player) sender;
	                    gui.draw(player, null);
	                    return true;
	            	}
            	}
				for (String msg : plugin.mFile.getConfig().getStringList("USAGE-MESSAGES.category-usage")) {
					sender.sendMessage(plugin.format(msg));
			    }
				return true;
			}
			// /warn add <player> <amount> <category> raises the stored count without running any
			// punishment and without touching logged-warn.
			if (args[0].equalsIgnoreCase("ADD")) {
				if (args.length >= 4) {
					if (!sender.hasPermission("aw.warn.add")) {
						sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
						return true;
					}
					// The name is resolved before the amount and category are checked, so an
					// unknown player is reported first.
					UUID target = getUUID(args[1]);
					if (target == null) {
						sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + MESSAGES.getString("BASIC-MESSAGES.player-not-found")));
						return true;
					}
					if (!isInt(args[2])) {
						sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + MESSAGES.getString("BASIC-MESSAGES.not-a-number")));
						return true;
					}
					if (!CATEGORIES.getConfigurationSection("categories").contains(args[3].toLowerCase())) {
						sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + MESSAGES.getString("BASIC-MESSAGES.category-not-found")));
						return true;
					}
					// The length of the punishment list is the category's ceiling; for example,
					// three punishments allow counts from 0 to 3.
					List<String> commandList = CATEGORIES.getConfigurationSection("categories." + args[3].toLowerCase()).getStringList(".punishments");
                	int maxWarns = commandList.size();
					// The category must exist in lowercase under categories, and the count is read
					// and written under that lowercase name.
					int current = plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + args[3].toLowerCase(), 0);
					// Cannot throw here, because isInt has already accepted the same text.
					int num = Integer.parseInt(args[2]);
					if (num < 0) {
						sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("USAGE-MESSAGES.take-warn")));
						return true;
					}
					// Two limits apply: the amount itself and the resulting total. With a max of 3
					// and a current count of 2, adding 1 gives 3 and passes, while adding 2 gives
					// 4 and is refused by the next check.
					if (num > maxWarns) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',CONFIG.getString("prefix"))+" "+ChatColor.RED+"You can not add more than "+maxWarns+" in this category!");
						return true;
					}
					if ((current + num) > (maxWarns)) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',CONFIG.getString("prefix"))+" "+ChatColor.RED+"You can not have more than "+maxWarns+" in this category!");
						return true;
					}
					// date-of-last-warn uses this fixed pattern, whereas info entries use the
					// configurable dateFormat.
					Date n = new Date();
					SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					plugin.dFile.getConfig().set("data." + target.toString() + ".username", args[1]);
					plugin.dFile.getConfig().set("data." + target.toString() + ".warnings." + args[3].toLowerCase(), current + num);
					// The timestamp is stored only when remove-warns or stop-multi-warns is
					// enabled.
					if (CONFIG.getBoolean("remove-warns.enabled") || CONFIG.getBoolean("stop-multi-warns.enabled")) {
						plugin.dFile.getConfig().set("data." + target.toString() + ".date-of-last-warn", date.format(n));
					}
					if (CONFIG.getBoolean("logMoreInfo")) {
						// Each info entry wraps its parts in marker characters: (target),
						// [amount], ^sender*, {category} and @time#. INFO and HISTORY later swap
						// these markers for colours, and HISTORY finds entries by the ^sender*
						// pair.
						List<String> l = plugin.dFile.getConfig().getStringList("data." + target.toString() + ".info");
						Date now = new Date();
			            SimpleDateFormat format = new SimpleDateFormat(CONFIG.getString("dateFormat"));
			            l.add("(" + args[1] + ")" + " -- [" + num + "]" + Language.added() + "^" + sender.getName() + "*" + Language.cat() + "{" + args[3] + "}" + Language.at() + "@" + format.format(now) + "#");
						plugin.dFile.getConfig().set("data." + target.toString() + ".info", l);
					}
					// Saved to disk and then reloaded, so the in-memory data matches the file.
					plugin.dFile.saveConfig();
					plugin.dFile.reloadConfig();
					// %amount% is filled from the raw text of args[2], not from the parsed number.
					sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("GLOBAL-MESSAGES.add-warns").replace("%player%", args[1]).replace("%category%", args[3]).replace("%sender%", sender.getName()).replace("%amount%", args[2])));
					// The extra broadcast goes to every online player holding
					// aw.receivebroadcast.extra, the sender included if they hold it.
					if (CONFIG.getBoolean("broadcast-all-commands")) {
						for (Player p : plugin.getServer().getOnlinePlayers()) {
							if (p.hasPermission("aw.receivebroadcast.extra")) {
						    	for (String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-add-warns")) {
						    		p.sendMessage(plugin.format(bmsg.replace("%target%", args[1]).replace("%category%", args[3]).replace("%player%", sender.getName()).replace("%amount%", args[2])));
						    	}
						    }
						}
					}
					return true;
				}
				sendUsage(sender);
			} else if (args[0].equalsIgnoreCase("TAKE")) {
				if (args.length >= 4) {
					if (!sender.hasPermission("aw.warn.take")) {
						sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
						return true;
					}
					UUID target = getUUID(args[1]);
					if (target == null) {
						sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + MESSAGES.getString("BASIC-MESSAGES.player-not-found")));
						return true;
					}
					if (!isInt(args[2])) {
						sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + MESSAGES.getString("BASIC-MESSAGES.not-a-number")));
						return true;
					}
					if (!CATEGORIES.getConfigurationSection("categories").contains(args[3].toLowerCase())) {
						sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + MESSAGES.getString("BASIC-MESSAGES.category-not-found")));
						return true;
					}
					int current = plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + args[3].toLowerCase(), 0);
					// This is checked before the amount, so a player at 0 is refused even for take
					// 0.
					if (current <= 0) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', CONFIG.getString("prefix")) + " " + ChatColor.RED + args[1] + " already has 0 warnings in category " + args[3]);
						return true;
					}
					int num = Integer.parseInt(args[2]);
					if (num < 0) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', CONFIG.getString("prefix")) + " " + ChatColor.RED + "You can not take negative warnings!");
						return true;
					}
					// For example, a current count of 2 with take 3 gives -1 and is refused, while
					// take 2 leaves 0.
					if (current - num < 0) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', CONFIG.getString("prefix")) + " " + ChatColor.RED + args[1] + " can't go below 0 warnings in category " + args[3]);
						return true;
					}
					plugin .dFile.getConfig().set("data." + target.toString() + ".username", args[1]);
					plugin.dFile.getConfig().set("data." + target.toString() + ".warnings." + args[3].toLowerCase(), current - num);
					if (CONFIG.getBoolean("remove-warns.enabled") || CONFIG.getBoolean("stop-multi-warns.enabled")) {
						plugin.dFile.getConfig().set("data." + target.toString() + ".date-of-last-warn", "n/a");
					}
					if (CONFIG.getBoolean("logMoreInfo")) {
						List<String> l = plugin.dFile.getConfig().getStringList("data." + target.toString() + ".info");
						Date now = new Date();
			            SimpleDateFormat format = new SimpleDateFormat(CONFIG.getString("dateFormat"));
			            l.add("(" + args[1] + ")" + " -- [" + num + "]" + Language.taken() + "^" + sender.getName() + "*" + Language.cat() + "{" + args[3] + "}" + Language.at() + "@" + format.format(now) + "#");
						plugin.dFile.getConfig().set("data." + target.toString() + ".info", l);
					}
					plugin.dFile.saveConfig();
					sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("GLOBAL-MESSAGES.take-warns").replace("%player%", args[1]).replace("%category%", args[3]).replace("%sender%", sender.getName()).replace("%amount%", args[2])));
					// logged-warn is set to none on every successful take, whatever count remains,
					// and is saved separately from the count.
					plugin.dFile.getConfig().set("data." + target.toString() + ".logged-warn", "none");
					plugin.dFile.saveConfig();
					if (CONFIG.getBoolean("broadcast-all-commands")) {
						for (Player p : plugin.getServer().getOnlinePlayers()) {
							if (p.hasPermission("aw.receivebroadcast.extra")) {
						    	for (String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-take-warns")) {
						    		p.sendMessage(plugin.format(bmsg.replace("%target%", args[1]).replace("%category%", args[3]).replace("%player%", sender.getName()).replace("%amount%", args[2])));
						    	}
						    }
						}
					}
					return true;
				}
				sendUsage(sender);
			} else if (args[0].equalsIgnoreCase("SET")) {
				if (args.length >= 4) {
					if (!sender.hasPermission("aw.warn.add")) {
						sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
						return true;
					}
					UUID target = getUUID(args[1]);
					if (target == null) {
						sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + MESSAGES.getString("BASIC-MESSAGES.player-not-found")));
						return true;
					}
					if (!isInt(args[2])) {
						sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + MESSAGES.getString("BASIC-MESSAGES.not-a-number")));
						return true;
					}
					if (!CATEGORIES.getConfigurationSection("categories").contains(args[3].toLowerCase())) {
						sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + MESSAGES.getString("BASIC-MESSAGES.category-not-found")));
						return true;
					}
					List<String> commandL = CATEGORIES.getConfigurationSection("categories." + args[3].toLowerCase()).getStringList(".punishments");
					int max = commandL.size();
                	int num = Integer.parseInt(args[2]);
                	if (num < 0) {
                    	sender.sendMessage(ChatColor.translateAlternateColorCodes('&',CONFIG.getString("prefix")) + " " + ChatColor.RED + "You can not set negative warnings!");
                    	return true;
                	}
                    if (num > max) {
                        sender.sendMessage(ChatColor.RED + "You can not set more than " + max + " in this category!");
                        return true;
                    }
					// The count is read before writing so that a raise can be detected; a missing
					// key reads as 0.
					int current = plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + args[3].toLowerCase());
					// Raising the count stores the category in logged-warn, the same value a plain
					// warn writes for an offline target. Lowering it leaves logged-warn unchanged
					// unless the new count is 0.
					if (num > current) {
						plugin.dFile.getConfig().set("data." + target.toString() + ".logged-warn", args[3].toLowerCase());
					}
					plugin.dFile.getConfig().set("data." + target.toString() + ".username", args[1]);
					plugin.dFile.getConfig().set("data." + target.toString() + ".warnings." + args[3].toLowerCase(), num);
					if (CONFIG.getBoolean("remove-warns.enabled") || CONFIG.getBoolean("stop-multi-warns.enabled")) {
						plugin.dFile.getConfig().set("data." + target.toString() + ".date-of-last-warn", "n/a");
					}
					if (CONFIG.getBoolean("logMoreInfo")) {
						List<String> l = plugin.dFile.getConfig().getStringList("data." + target.toString() + ".info");
						Date now = new Date();
			            SimpleDateFormat format = new SimpleDateFormat(CONFIG.getString("dateFormat"));
			            l.add("(" + args[1] + "'s)" + Language.set() + "[" + num + "]" + Language.by() + "^" + sender.getName() + "*" + Language.cat() + "{" + args[3].toLowerCase() + "}" + Language.at() + "@" + format.format(now) + "#");
						plugin.dFile.getConfig().set("data." + target.toString() + ".info", l);
					}
					plugin.dFile.saveConfig();
					sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("GLOBAL-MESSAGES.set-warns").replace("%player%", args[1]).replace("%category%", args[3]).replace("%sender%", sender.getName()).replace("%amount%", args[2])));
					// A zero count resets logged-warn to none, whatever it held before.
					if (num == 0) {
						plugin.dFile.getConfig().set("data." + target.toString() + ".logged-warn", "none");
						plugin.dFile.saveConfig();
					}
					if (CONFIG.getBoolean("broadcast-all-commands")) {
						for (Player p : plugin.getServer().getOnlinePlayers()) {
							if (p.hasPermission("aw.receivebroadcast.extra")) {
						    	for (String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-set-warns")) {
						    		p.sendMessage(plugin.format(bmsg.replace("%target%", args[1]).replace("%category%", args[3]).replace("%player%", sender.getName()).replace("%amount%", args[2])));
						    	}
						    }
						}
					}
					return true;
				}
				sendUsage(sender);
			} else if (args[0].equalsIgnoreCase("CLEAR")) {
				if (args.length >= 3) {
					if (!sender.hasPermission("aw.warn.clear")) {
						sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
						return true;
					}
					UUID target = getUUID(args[1]);
					if (target == null) {
						sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + MESSAGES.getString("BASIC-MESSAGES.player-not-found")));
						return true;
					}
					if (!CATEGORIES.getConfigurationSection("categories").contains(args[2].toLowerCase())) {
						sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.category-not-found")));
						return true;
					}
					int amount = plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + args[2].toLowerCase());
					// A missing count also reads as 0, so a player with no data for this category
					// is answered here.
					if (amount == 0) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',CONFIG.getString("prefix")) + " " + ChatColor.GREEN + args[1] + " has no warnings in category " + args[2].toLowerCase());
						return true;
					}
					plugin.dFile.getConfig().set("data." + target.toString() + ".username", args[1]);
					plugin.dFile.getConfig().set("data." + target.toString() + ".warnings." + args[2].toLowerCase(), 0);
					if (CONFIG.getBoolean("remove-warns.enabled") || CONFIG.getBoolean("stop-multi-warns.enabled")) {
						plugin.dFile.getConfig().set("data." + target.toString() + ".date-of-last-warn", "n/a");
					}
					if (CONFIG.getBoolean("logMoreInfo")) {
						List<String> l = plugin.dFile.getConfig().getStringList("data." + target.toString() + ".info");
						Date now = new Date();
			            SimpleDateFormat format = new SimpleDateFormat(CONFIG.getString("dateFormat"));
			            l.add("(" + args[1] + ")" + Language.clear() + "^" + sender.getName() + "*" + Language.cat() + "{" + args[2].toLowerCase() + "}" + Language.at() + "@" + format.format(now) + "#");
						plugin.dFile.getConfig().set("data." + target.toString() + ".info", l);
					}
					plugin.dFile.saveConfig();
					sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("GLOBAL-MESSAGES.clear-warns").replace("%player%", args[1]).replace("%category%", args[2])));
					if (CONFIG.getBoolean("broadcast-all-commands")) {
						for (Player p : plugin.getServer().getOnlinePlayers()) {
							if (p.hasPermission("aw.receivebroadcast.extra")) {
						    	for (String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-clear-warns")) {
						    		p.sendMessage(plugin.format(bmsg.replace("%target%", args[1]).replace("%category%", args[2]).replace("%player%", sender.getName())));
						    	}
						    }
						}
					}
					// The count was set to 0 above, so this check passes and logged-warn is reset
					// to none.
					if (plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + args[2].toLowerCase()) == 0) {
						plugin.dFile.getConfig().set("data." + target.toString() + ".logged-warn", "none");
						plugin.dFile.saveConfig();
					}
					return true;
				}
			} else if (args[0].equalsIgnoreCase("HELP")) {
				// Without aw.help nothing is sent, yet the command still returns true.
				if (sender.hasPermission("aw.help")) {
					for (String msg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.staff-help")) {
						sender.sendMessage(plugin.format(msg));
					}
				}
				return true;
			} else if (args[0].equalsIgnoreCase("INFO")) {
				if (args.length >= 1) {
					if (!sender.hasPermission("aw.info")) {
						sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
						return true;
					}
					// INFO needs logMoreInfo, since the info list it shows is appended to only
					// while that option is on.
					if (!CONFIG.getBoolean("logMoreInfo")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',CONFIG.getString("prefix")) + " " + ChatColor.RED + "logMoreInfo has been disabled.");
						return true;
					}
					if (args.length == 0) {
						if (!(sender instanceof Player)) {
							sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("USAGE-MESSAGES.info")));
							return true;
						}
					}
					if (args.length == 1) {
						if (sender instanceof Player) {
							Player player = (Player) sender;
							iGui.openInfoGUI(player, player.getName());
							return true;
						}
						sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("USAGE-MESSAGES.info")));
						return true;
					}
					if (args.length >= 2) {
						if (sender instanceof Player) {
							Player player = (Player) sender;
							iGui.openInfoGUI(player, args[1]);
							return true;
						}
						UUID target = getUUID(args[1]);
						if (target == null) {
							sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + MESSAGES.getString("BASIC-MESSAGES.player-not-found")));
							return true;
						}
						// For each configured line, the whole stored list is inserted via
						// List.toString (such as [a, b]), and then the marker characters are
						// turned into colours. The list's own square brackets are recoloured by
						// the same replace calls.
						for (String i : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.info-message")) {
							List<String> l = plugin.dFile.getConfig().getStringList("data." + target.toString() + ".info");
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', i).replace("%info%", l.toString()).replace("%player%", args[1]).replace("(", "" + ChatColor.AQUA).replace(")", "" + ChatColor.GRAY).replace("^", "" + ChatColor.DARK_AQUA).replace("*", "" + ChatColor.GRAY).replace("[", "" + ChatColor.AQUA).replace("]", "" + ChatColor.GRAY).replace("@", "" + ChatColor.AQUA).replace("#", "" + ChatColor.GRAY).replace("{", "" + ChatColor.AQUA).replace("}", "" + ChatColor.GRAY));
						}
						return true;
					}
				}
				sendUsage(sender);
			} else if (!args[0].equalsIgnoreCase("HISTORY")) {
				if (CATEGORIES.get("categories") == null) {
					sender.sendMessage(plugin.format(CONFIG.getString("prefix")) + " " + ChatColor.AQUA + "There are no categories created yet!");
					return true;
				}
				UUID target = getUUID(args[0]);
				if (target == null) {
					sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + MESSAGES.getString("BASIC-MESSAGES.player-not-found")));
					return true;
				}
				// With only a name, a player sender gets the GUI for that target when it is
				// enabled. Otherwise the category usage lines are sent.
				if (args.length == 1) {
					if (CONFIG.getBoolean("warnings.warn-gui.enabled")) {
		            	if (sender instanceof Player) {
		            		Player player = (Player) sender;
		                    gui.draw(player, args[0]);
		                    return true;
		            	}
					}
					for (String msg : plugin.mFile.getConfig().getStringList("USAGE-MESSAGES.category-usage")) {
						sender.sendMessage(plugin.format(msg));
					}
					return true;
				}
				// Protected names, like the self-warn check below, match ignoring case.
				if (CONFIG.getStringList("protected-names").stream().anyMatch(args[0]::equalsIgnoreCase)) {
					sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.player-protected")));
					return true;
				}
				// This blocks warning yourself; the name comparison ignores case.
				if (args[0].equalsIgnoreCase(sender.getName())) {
					sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.self-harm")));
					return true;
				}
				if (!CATEGORIES.getConfigurationSection("categories.").contains(args[1].toLowerCase())) {
					sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.category-not-found")));
					return true;
				}
				// A reached-total flag in the player's data refuses further warns; the shown code
				// only reads this flag.
				if (plugin.dFile.getConfig().getBoolean("data." + target.toString() + ".reached-total")) {
					sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.has-total-warns")));
					return true;
				}
				// The check works in whole seconds. For example, a stored time of 100000 ms,
				// coolTime 30 and now 115000 ms give 100 + 30 - 115 = 15, so the warn is refused;
				// at 130000 ms the result is 0 and the warn passes.
				if (CONFIG.getBoolean("stop-multi-warns.enabled")) {
					int coolTime = CONFIG.getInt("stop-multi-warns.seconds");
					if (cooldown.containsKey(sender.getName())) {
						long secondsLeft = ((cooldown.get(sender.getName()) / 1000) + coolTime) - (System.currentTimeMillis() / 1000);
						if (secondsLeft > 0L) {
							sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.already-warned")));
							return true;
						}
					}
					// Stored in milliseconds, and overwritten on every warn that gets past the
					// check.
					cooldown.put(sender.getName(), System.currentTimeMillis());
				}
				// format (from dateFormat) is used for messages and info entries; date (fixed
				// pattern) is used for date-of-last-warn.
				Date now = new Date();
				SimpleDateFormat format = new SimpleDateFormat(CONFIG.getString("dateFormat"));
				Date n = new Date();
				SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				int current = plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + args[1].toLowerCase(), 0);
				List<String> commandList = CATEGORIES.getConfigurationSection("categories." + args[1].toLowerCase()).getStringList(".punishments");
				// At the ceiling (a count of at least the number of punishments), the warn is
				// refused unless warnings.remove-at-max is set, which restarts the count at 0. For
				// example, with 3 punishments and a count of 3, remove-at-max makes the stored
				// count 1 and the first punishment runs again.
				if (current >= commandList.size()) {
					if (!CONFIG.getBoolean("warnings.remove-at-max")) {
						String amount = Integer.toString(commandList.size());
						sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("USAGE-MESSAGES.no-more-punishments")).replace("%category%", args[1].toLowerCase()).replace("%amount%",amount));
						return true;
					} else {
						current = 0;
						plugin.dFile.getConfig().set("data." + target.toString() + ".warnings." + args[1].toLowerCase(), current);
						plugin.dFile.saveConfig();
					}
				}
				// The count is saved before the total is computed, so the total includes this
				// warn.
				plugin.dFile.getConfig().set("data." + target.toString() + ".username", args[0]);
				plugin.dFile.getConfig().set("data." + target.toString() + ".warnings." + args[1].toLowerCase(), current + 1);
				plugin.dFile.saveConfig();
				int totalWarns = 0;
				List<String> list = new ArrayList<String>();
				// getKeys(true) also lists nested paths, and only values of at least 1 are summed,
				// so keys that are not positive numbers add nothing. For example, spam at 2 and
				// chat at 1 give a total of 3.
				for (String c : plugin.dFile.getConfig().getConfigurationSection("data." + target.toString() + ".warnings").getKeys(true)) {
					list.add(c);
				}
				for (String d : list) {
					if (plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + d) >= 1) {
						totalWarns += plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + d);
					}
				}
				// Reaching total-warns.limit replaces the category punishment. On this path
				// nothing from the category list runs and date-of-last-warn is not updated.
				if (totalWarns >= CONFIG.getInt("total-warns.limit")) {
					Player online = Bukkit.getServer().getPlayerExact(args[0]);
					String warnmessage = "";
					if (args.length > 2) {
						for (int i = 2; i < args.length; ++i) {
							final String arg = args[i] + " ";
							warnmessage += arg;
						}
					} else {
						warnmessage = CATEGORIES.getString("categories." + args[1].toLowerCase() + ".reason");
					}
					// Offline target: logged-warn records total-warns, and no command or message
					// reaches the target now.
					if (online == null) {
						plugin.dFile.getConfig().set("data." + target.toString() + ".logged-warn", "total-warns");
						if (CONFIG.getBoolean("logMoreInfo")) {
							List<String> l = plugin.dFile.getConfig().getStringList("data." + target.toString() + ".info");
				            l.add("(" + args[0] + ")" + Language.wasWarnBy() + "^" + sender.getName() + "*" + Language.formsg() + "[" + warnmessage + "]" + Language.cat() + "{" + args[1].toLowerCase() + "}" + Language.at() + "@" + format.format(now) + "#");
							plugin.dFile.getConfig().set("data." + target.toString() + ".info", l);
						}
						plugin.dFile.saveConfig();
						plugin.dFile.reloadConfig();
						return true;
					}
					for (String msg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.reached-total-warns")) {
						online.sendMessage(plugin.format(msg).replace("%warner%", sender.getName()).replace("%reason%", CONFIG.getString("total-warns.reason")).replace("%time%", format.format(now)));
					}
					// Run as the console, with %player% replaced by the name as typed.
					Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), CONFIG.getString("total-warns.punishment").replace("%player%", args[0]));
					if (CONFIG.getBoolean("logMoreInfo")) {
						List<String> l = plugin.dFile.getConfig().getStringList("data." + target.toString() + ".info");
			            l.add("(" + args[0] + ")" + Language.wasWarnBy() + "^" + sender.getName() + "*" + Language.formsg() + "[" + warnmessage + "]" + Language.cat() + "{" + args[1].toLowerCase() + "}" + Language.at() + "@" + format.format(now) + "#");
						plugin.dFile.getConfig().set("data." + target.toString() + ".info", l);
						plugin.dFile.saveConfig();
					}
					// A console sender gets the total-warns broadcast itself and no player does. A
					// player sender triggers it for every online holder of aw.receivebroadcast,
					// the sender included if they hold it.
					if (!(sender instanceof Player)) {
						for (String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-total-warns")) {
							sender.sendMessage(plugin.format(bmsg).replace("%warner%", sender.getName()).replace("%reason%", CONFIG.getString("total-warns.reason")).replace("%time%", format.format(now)).replace("%player%", args[0]));
						}
						return true;
					}
					for (final Player p : plugin.getServer().getOnlinePlayers()) {
					    if (p.hasPermission("aw.receivebroadcast")) {
					    	for (String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-total-warns")) {
					    		p.sendMessage(plugin.format(bmsg).replace("%warner%", sender.getName()).replace("%reason%", CONFIG.getString("total-warns.reason")).replace("%time%", format.format(now)).replace("%player%", args[0]));
					    	}
					    }
					}
					return true;
				}
				// Every word after the category is joined, each followed by a space, so /warn
				// Steve spam stop it gives "stop it " with a trailing space. With no words, the
				// category's configured reason is used.
				String warnmessage = "";
				if (args.length > 2) {
					for (int i = 2; i < args.length; ++i) {
						final String arg = args[i] + " ";
						warnmessage += arg;
					}
				} else {
					warnmessage = CATEGORIES.getString("categories." + args[1].toLowerCase() + ".reason");
				}
				// The sender gets the broadcast lines first. The loop below skips players whose
				// name matches the sender, so they are not sent twice.
				for (String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-message")) {
					sender.sendMessage(plugin.format(bmsg).replace("%warner%", sender.getName()).replace("%player%", args[0]).replace("%reason%", warnmessage).replace("%time%", format.format(now)).replace("%category%", args[1].toLowerCase()).replace("%warnings%", Integer.toString(plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + args[1].toLowerCase()))));
				}
				for (final Player p : plugin.getServer().getOnlinePlayers()) {
				    if (p.hasPermission("aw.receivebroadcast") && !p.getName().equalsIgnoreCase(sender.getName())) {
				    	for (String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-message")) {
				    		p.sendMessage(plugin.format(bmsg).replace("%warner%", sender.getName()).replace("%player%", args[0]).replace("%reason%", warnmessage).replace("%time%", format.format(now)).replace("%category%", args[1].toLowerCase()).replace("%warnings%", Integer.toString(plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + args[1].toLowerCase()))));
				    	}
				    }
				}
				if (CONFIG.getBoolean("remove-warns.enabled") || CONFIG.getBoolean("stop-multi-warns.enabled")) {
					plugin.dFile.getConfig().set("data." + target.toString() + ".date-of-last-warn", date.format(n));
				}
				plugin.dFile.saveConfig();
				if (CONFIG.getBoolean("logMoreInfo")) {
					List<String> l = plugin.dFile.getConfig().getStringList("data." + target.toString() + ".info");
		            l.add("(" + args[0] + ")" + Language.wasWarnBy() + "^" + sender.getName() + "*" + Language.formsg() + "[" + warnmessage + "]" + Language.cat() + "{" + args[1].toLowerCase() + "}" + Language.at() + "@" + format.format(now) + "#");
					plugin.dFile.getConfig().set("data." + target.toString() + ".info", l);
					plugin.dFile.saveConfig();
				}
				if (current > -1) {
					// Offline target: the category is stored in logged-warn, and no punishment
					// runs now.
					Player online = Bukkit.getServer().getPlayerExact(args[0]);
					if (online == null) {
						plugin.dFile.getConfig().set("data." + target.toString() + ".logged-warn", args[1].toLowerCase());
						plugin.dFile.saveConfig();
						plugin.dFile.reloadConfig();
						return true;
					}
					Player player = Bukkit.getPlayerExact(args[0]);
					for (String msg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.warn-message")) {
						player.sendMessage(plugin.format(msg).replace("%warner%", sender.getName()).replace("%reason%", plugin.format(warnmessage)).replace("%time%", format.format(now)).replace("%category%", args[1].toLowerCase()).replace("%warnings%", Integer.toString(plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + args[1].toLowerCase()))));
					}
					// Post-increment: the punishment at the old count's index runs. The first warn
					// (count 0 to 1) runs punishments[0], and the second runs punishments[1].
					String command = CATEGORIES.getStringList("categories." + args[1].toLowerCase() + ".punishments").get(current++).replace("%player%", args[0]);
					// A punishment written as (cmd1,cmd2,...) runs each listed command in turn, and
					// (cmd) without a comma runs cmd
					if (command.indexOf("(") == 0 && !command.contains(",")) {
						command = command.substring(1, command.lastIndexOf(")"));
					}
					// The multi-command form splits on commas and ends at the first ')'. Tracing
					// (a,b,c,d): a runs first, then b, the loop runs c, and d is cut from after
					// the last comma up to ')'. Two entries return in the first inner branch and
					// three entries in the second.
					if ((command.indexOf("(") != -1) && (command.indexOf("(") == 0)) {
						int first = command.indexOf("(");
						int firstnext = command.indexOf(",");
						String one = command.substring(first + 1, firstnext);
						String left = command.substring(firstnext + 1);
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), one);
						if (!left.contains(",")) {
							int next = command.indexOf(")");
							String two = command.substring(firstnext + 1, next);
							Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), two);
							return true;
						}
						int last = 0;
						int next = command.indexOf(",", firstnext + 1);
						String two = command.substring(firstnext + 1, next);
						String over = command.substring(next + 1);
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), two);
						if (!over.contains(",")) {
							last = command.indexOf(")");
							String lastcmd = command.substring(next + 1, last);
							Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), lastcmd);
							return true;
						}
						// over always holds the text after the latest comma. The loop stops once
						// only the final command and ')' remain, and next then points at that last
						// comma.
						while (over.contains(",")) {
							int nx = command.indexOf(",", next + 1);
							String nextcmd = command.substring(next + 1, nx);
							Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), nextcmd);
							next = nx;
							over = command.substring(nx + 1);
							last = nx;
						}
						if (last == 0) {
							last = command.indexOf(")");
							String lastcmd = command.substring(next + 1, last);
							Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), lastcmd);
							return true;
						}
						last = command.indexOf(")");
						String lastcmd = command.substring(next + 1, last);
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), lastcmd);
						return true;
					}
					// A single command, or the inner text of (cmd), is dispatched as the console.
					Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command);
					// Only the single-command form reaches this reset; the multi-command branches
					// return before it. When the stored count equals the number of punishments,
					// for example 3 of 3, it is put back to 0.
					if (CONFIG.getBoolean("warnings.remove-at-max")) {
						int updated = plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + args[1].toLowerCase(), 0);
						if (updated == commandList.size()) {
							plugin.dFile.getConfig().set("data." + target.toString() + ".warnings." + args[1].toLowerCase(), 0);
							plugin.dFile.saveConfig();
							return true;
						}
					}
					return true;
				}
				return true;
			} else {
				// /warn history <name> needs aw.history and logMoreInfo.
				if (args.length >= 2) {
					if (!sender.hasPermission("aw.history")) {
						sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
						return true;
					}
					if (!CONFIG.getBoolean("logMoreInfo")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&',CONFIG.getString("prefix")) + " " + ChatColor.RED + "logMoreInfo has been disabled.");
						return true;
					}
					if (args.length == 1) {
						sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("USAGE-MESSAGES.history")));
						return true;
					}
					// A player sender gets the history GUI for the typed name. Only the console gets
					// the chat listing.
					if (sender instanceof Player) {
						Player player = (Player) sender;
						hGui.openInfoGUI(player, args[1]);
						return true;
					}
					if (args.length >= 1) {
						// Every key under data is walked at all depths, and only list values are
						// printed. The header is sent once, before them.
						sender.sendMessage(plugin.format(plugin.mFile.getConfig().getString("GLOBAL-MESSAGES.history-header")).replace("%player%", args[1]));
						// Guarded because a data file with no data section gives null here.
						if (plugin.dFile.getConfig().getConfigurationSection("data") != null) {
						plugin.dFile.getConfig().getConfigurationSection("data").getKeys(true).forEach(key -> {
							if (!plugin.dFile.getConfig().isList("data." + key)) {
								return;
							}
							List<String> list1 = plugin.dFile.getConfig().getStringList("data." + key);
							for (String str : list1) {
								// The ^name* pair is matched ignoring case, so this lists actions
								// performed by that name as sender, not warnings it received.
								if (str.toLowerCase().indexOf("^" + args[1].toLowerCase() + "*") != -1) {
									sender.sendMessage(str.replace("(", "" + ChatColor.AQUA).replace(")", "" + ChatColor.GRAY).replace("^", "" + ChatColor.RED).replace("*", "" + ChatColor.GRAY).replace("[", "" + ChatColor.AQUA).replace("]", "" + ChatColor.GRAY).replace("@", "" + ChatColor.AQUA).replace("#", "" + ChatColor.GRAY).replace("{", "" + ChatColor.AQUA).replace("}", "" + ChatColor.GRAY));
								}
							}
						});
						}
						return true;
					}
				}
				sendUsage(sender);
			}
		}
		return false;
	}
	
	/**
	 * An online player with this exact name supplies the UUID of Bukkit.getPlayer for the same
	 * text. Otherwise UUIDFetcher is asked, and any exception it throws becomes null. Callers
	 * treat null as player not found.
	 */
	public UUID getUUID(final String player) {
    	UUID target = null;
    	final Player targ = Bukkit.getPlayer(player);
    	final Player exact = Bukkit.getPlayerExact(player);
    	if (exact == null) {
    		try {
    			target = UUIDFetcher.getUUID(player);
    		}
    		catch (Exception e) {
    			return null;
    		}
    	}
    	if (exact != null) {
    		target = targ.getUniqueId();
    	}
    	return target;
    }
	
	/**
	 * True only for text Integer.parseInt accepts: "12" and "-3" pass, while "1.5" and
	 * "3000000000" (beyond int range) fail.
	 */
	public static boolean isInt(String s) {
	      
		try { 
			Integer.parseInt(s); 
		} 
		catch(NumberFormatException nfe) {
			return false; 
	    } 
	    return true;
    }
    
    /**
     * Sends each line of USAGE-MESSAGES.category-usage, the same lines shown for /warn with no
     * arguments when no GUI opens.
     */
    public void sendUsage(CommandSender sender) {
    	for (String msg : plugin.mFile.getConfig().getStringList("USAGE-MESSAGES.category-usage")) {
			sender.sendMessage(plugin.format(msg));
	    }
    	
    }

}
