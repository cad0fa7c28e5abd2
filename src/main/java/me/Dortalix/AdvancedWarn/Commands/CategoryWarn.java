/*
 * Handles the warn command by branching on the argument count and the first argument, and keeps
 * all per-player state in the data config (dFile) under data.<uuid>. With no arguments it opens
 * the warn GUI or prints usage. One or two arguments select history, info or help, or warn a named
 * player in a category. "clear" takes exactly three arguments, and add, take and set take four or
 * more. A warn raises the category count, then either runs the total-warns punishment or
 * broadcasts, logs and dispatches the category punishment whose index is the count before this
 * warn. Counts, the username, date-of-last-warn, logged-warn and the info log are written back
 * with saveConfig after each change.
 */
package me.Dortalix.AdvancedWarn.Commands;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import me.Dortalix.AdvancedWarn.Collector.Language;
import me.Dortalix.AdvancedWarn.Collector.Time;
import me.Dortalix.AdvancedWarn.Collector.UUIDFetcher;
import me.Dortalix.AdvancedWarn.Collector.User;
import me.Dortalix.AdvancedWarn.GUI.WarnGUI;
import me.Dortalix.AdvancedWarn.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CategoryWarn implements CommandExecutor {
	/**
	 * Static, so every instance shares the plugin passed to the most recent constructor call.
	 */
	static Main plugin;
	/**
	 * Opens the warn GUI for a player sender, with no target from the bare command or with the
	 * named target from "warn <player>".
	 */
	public WarnGUI gui;
	public User user;

	public CategoryWarn(Main instance) {
		plugin = instance;
		// The GUI is built with the same plugin instance the command reads its configs from.
		gui = new WarnGUI(plugin);
		user = new User(plugin);
	}

	/**
	 * Tells you if the passed string is an integer.
	 * @param s - The passed String
	 * @return True if the string is an integer, false otherwise.
	 */
	public static boolean isInt(String s) {

		// Values outside the int range, blanks and decimals make parseInt throw, so they return
		// false. A leading sign such as "-3" or "+3" parses, so negative amounts pass here and
		// each subcommand refuses them itself.
		try {
			Integer.parseInt(s);
			return true;
		}
		catch (final NumberFormatException nfe) {
			return false;
		}

	}

	/**
	 * Warning command.
	 * @param sender - The person who executes the command
	 * @param cmd - The command
	 * @param label - The label
	 * @param args - The arguments of the command
	 */
@Override
public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
	// Only the "warn" label is handled here; any other label reaches the final return false.
	if (label.equalsIgnoreCase("warn")) {
		// The base permission is checked before any subcommand, so each subcommand also needs
		// aw.warn on top of its own permission.
		if (!(sender.hasPermission("aw.warn"))) {
			sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
        	return true;
		}
		/* No arguments, show info on warn command. */
		if (args.length<1) {
				// A missing categories section means nothing can be warned, so no GUI or usage is
				// shown.
				if (plugin.c.getConfig().get("categories")==null) {
					sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix")) + " " + ChatColor.AQUA + "There are no categories created yet!");
					return true;
				}
				// The GUI path needs both the warn-gui option and a player sender; a console
				// sender always gets the usage lines.
				if (plugin.s.getConfig().getBoolean("warnings.warn-gui.enabled") && sender instanceof Player) {
					Player player = (Player) sender;
					gui.draw(player, null);
					return true;
				}
				for (String msg : plugin.mFile.getConfig().getStringList(
						"USAGE-MESSAGES.category-usage")) {
					sender.sendMessage(plugin.format(msg));
				}
				return true;

		}

		else if (args.length == 1 || args.length == 2) {
			// history accepts one or two arguments; with one it only prints the usage line.
			if (args[0].equalsIgnoreCase("history")) {
				if (!(sender.hasPermission("aw.history"))) {
					sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
		        	return true;
				}
				// history and info both read the info log, which is written only while logMoreInfo
				// is on, so both refuse when it is off.
				if (plugin.s.getConfig().getBoolean("logMoreInfo")==false) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.s.getConfig().getString("prefix")) + " " + ChatColor.RED + "logMoreInfo has been disabled.");
					return true;
				}
				if (args.length==1) {
					sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("USAGE-MESSAGES.history")));
					return true;
				}
				else if (args.length >= 1) {
					// getKeys(true) walks every nested key under data. The header is sent once, then
					// the matching entries of every list.
					sender.sendMessage(plugin.format(plugin.mFile.getConfig().getString("GLOBAL-MESSAGES.history-header")).replace("%player%", args[1]));
					// A missing data section means no player has been recorded yet, so only the
					// header is sent.
					if (plugin.dFile.getConfig().getConfigurationSection("data") != null) {
					plugin.dFile.getConfig().getConfigurationSection("data").getKeys(true).forEach(key -> {
						if (plugin.dFile.getConfig().isList("data." + key)) {
							List<String> list = plugin.dFile.getConfig().getStringList("data." + key);
							for (String str : list) {
								// Log entries wrap the acting staff name in "^" and "*", so this
								// matches entries where args[1] was the warner, clearer, adder or
								// setter, not the target, across every player's list. The match
								// ignores case, so "^mod*" matches "^Mod*".
								if(str.toLowerCase().indexOf("^" + args[1].toLowerCase() + "*") != -1) {
								   // Each marker character in a stored log entry is swapped for a
								   // colour code, so "(Name)" shows the target in aqua, "^Mod*"
								   // the actor in red and "[...]", "@...#" and "{...}" in aqua.
								   // Every closing marker switches back to gray.
								   sender.sendMessage(str.replace("(", "" + ChatColor.AQUA).replace(")", "" + ChatColor.GRAY).replace("^", "" + ChatColor.RED).replace("*", "" + ChatColor.GRAY).replace("[", "" + ChatColor.AQUA).replace("]", "" + ChatColor.GRAY).replace("@", "" + ChatColor.AQUA).replace("#", "" + ChatColor.GRAY).replace("{", "" + ChatColor.AQUA).replace("}", "" + ChatColor.GRAY));
								}
							}
						}
					});
					}
					return true;
				}
			}
			if (args[0].equalsIgnoreCase("info")) {
				if (!(sender.hasPermission("aw.info"))) {
					sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
		        	return true;
				}
				if (plugin.s.getConfig().getBoolean("logMoreInfo")==false) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.s.getConfig().getString("prefix")) + " " + ChatColor.RED + "logMoreInfo has been disabled.");
					return true;
				}
				// A console has no log of its own, so "info" without a name only prints usage for
				// it, while a player sees their own log.
				if (args.length == 1 && !(sender instanceof Player)) {
					sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("USAGE-MESSAGES.info")));
					return true;
				}
				if (args.length == 1) {
					Player player = (Player) sender;
					for (String i : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.info-message")) {
					// The player's whole info list is put into %info% through List.toString, so
					// the brackets and commas of that form are coloured by the replacements below
					// as well.
					List<String> l = plugin.dFile.getConfig().getStringList("data." + player.getUniqueId().toString() + ".info");
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', i).replace("%info%", l.toString()).replace("%player%", player.getName()).replace("(", "" + ChatColor.AQUA).replace(")", "" + ChatColor.GRAY).replace("^", "" + ChatColor.DARK_AQUA).replace("*", "" + ChatColor.GRAY).replace("[", "" + ChatColor.AQUA).replace("]", "" + ChatColor.GRAY).replace("@", "" + ChatColor.AQUA).replace("#", "" + ChatColor.GRAY).replace("{", "" + ChatColor.AQUA).replace("}", "" + ChatColor.GRAY));
					}
					return true;
				}
				else if (args.length >= 2) {
					UUID target = null;
					// An online player with exactly this name gives the UUID directly; otherwise
					// UUIDFetcher resolves the name, and any exception it throws ends the command
					// with player-not-found.
					Player targ = Bukkit.getPlayer(args[1]);
					Player exact = Bukkit.getPlayerExact(args[1]);
					if (exact==null) {
						try {
							target = UUIDFetcher.getUUID(args[1]);
						} catch (Exception e) {
							sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.player-not-found")));
							return true;
						}
					}
					if (exact!=null) {
						target = targ.getUniqueId();
					}
						// %player% shows the name as typed, not the stored username.
						for (String i : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.info-message")) {
						List<String> l = plugin.dFile.getConfig().getStringList("data." + target.toString() + ".info");
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', i).replace("%info%", l.toString()).replace("%player%", args[1]).replace("(", "" + ChatColor.AQUA).replace(")", "" + ChatColor.GRAY).replace("^", "" + ChatColor.DARK_AQUA).replace("*", "" + ChatColor.GRAY).replace("[", "" + ChatColor.AQUA).replace("]", "" + ChatColor.GRAY).replace("@", "" + ChatColor.AQUA).replace("#", "" + ChatColor.GRAY).replace("{", "" + ChatColor.AQUA).replace("}", "" + ChatColor.GRAY));
					}
						return true;
				}
			}
			if (args[0].equalsIgnoreCase("help")) {
				// help only answers here when aw.help is held.
				if (sender.hasPermission("aw.help")) {
					for (String msg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.staff-help")) {
						sender.sendMessage(plugin.format(msg));
					}
					return true;
				}
			}
			// These subcommands need three or more arguments, so with one or two they print usage
			// instead of being taken as a player name.
			if (args[0].equalsIgnoreCase("take") || args[0].equalsIgnoreCase("clear") || args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("set")) {
				for (String msg : plugin.mFile.getConfig().getStringList(
						"USAGE-MESSAGES.category-usage")) {
					sender.sendMessage(plugin.format(msg));
				}
				return true;
			}
			else {
				// Everything else in this branch treats args[0] as a player name and args[1], if
				// given, as a category.
				if (plugin.c.getConfig().get("categories")==null) {
					sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix")) + " " + ChatColor.AQUA + "There are no categories created yet!");
					return true;
				}
				UUID target = null;
				Player targ = Bukkit.getPlayer(args[0]);
				Player exact = Bukkit.getPlayerExact(args[0]);
				// Resolution runs before the argument count is checked, so a name that cannot be
				// resolved fails even when only the GUI would open.
				if (exact==null) {
					try {
						target = UUIDFetcher.getUUID(args[0]);
					} catch (Exception e) {
						sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.player-not-found")));
						return true;
					}
				}
				if (exact!=null) {
					target = targ.getUniqueId();
				}
				// A name with no category opens the GUI for that target when possible and
				// otherwise prints usage.
				if (args.length == 1) {
					if (plugin.s.getConfig().getBoolean("warnings.warn-gui.enabled") && sender instanceof Player) {
						Player player = (Player) sender;
						gui.draw(player, args[0]);
						return true;
					}
					for (String msg : plugin.mFile.getConfig().getStringList(
							"USAGE-MESSAGES.category-usage")) {
						sender.sendMessage(plugin.format(msg));
					}
					return true;
				}

				/* This option prevents protected names. */
				if (plugin.s.getConfig().getStringList("protected-names").stream().anyMatch(args[0]::equalsIgnoreCase)) {
					sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.player-protected")));
					return true;
				}

				/* This option prevents staff from warning themselves. */
				if (args[0].equalsIgnoreCase(sender.getName())) {
					sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.self-harm")));
					return true;
				}

				/* This option checks if the category exists or not. */
				if (!plugin.c.getConfig().getConfigurationSection("categories.").contains(
						args[1].toLowerCase())) {
					sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.category-not-found")));
					return true;
				}
				/* This option checks if the player has reached their total-warns.limit. */
				else if (plugin.dFile.getConfig().getBoolean("data." + target.toString() + ".reached-total")==true) {
					sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.has-total-warns")));
					return true;
				}
				/* This option will check whether there is a time difference that has to be satisfied before a player can be warned again. */
				else if (plugin.s.getConfig().getBoolean("stop-multi-warns.enabled") &&
						plugin.dFile.getConfig().getString("data." + target.toString() + ".date-of-last-warn") != null
						&& !plugin.dFile.getConfig().getString("data." + target.toString() + ".date-of-last-warn").equalsIgnoreCase("n/a")
						&& Time.getSeconds(plugin.dFile.getConfig().getString("data." + target.toString() + ".date-of-last-warn"))) {
						sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.already-warned")));
						return true;
				}
				else {
					Date now = new Date();
					// The configured dateFormat is used for messages and log lines, while the
					// fixed pattern below is the one stored in date-of-last-warn.
					SimpleDateFormat format = new SimpleDateFormat(plugin.s.getConfig().getString("dateFormat"));
					Date n = new Date();
					SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// A player with no count yet in this category starts at 0.
					int current = plugin.dFile.getConfig()
							.getInt("data." + target.toString() + ".warnings."
									+ args[1].toLowerCase(), 0);
					// The length of the punishments list is the number of warnings the category
					// allows; the count indexes into it further down.
					List<String> commandList = plugin.c.getConfig().getConfigurationSection("categories." + args[1].toLowerCase()).getStringList(".punishments");
					// Once the count has used up every punishment, the warn is refused unless
					// remove-at-max is on. In that case the count restarts, for example 3 of 3
					// punishments becomes 0, so this warn runs the first punishment again.
					if (current >= commandList.size()) {
						if (!(plugin.s.getConfig().getBoolean("warnings.remove-at-max"))) {
							String amount = Integer.toString(commandList.size());
							sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("USAGE-MESSAGES.no-more-punishments")).replace("%category%", args[1].toLowerCase()).replace("%amount%", amount));
							return true;
						}
						current = 0;
						plugin.dFile.getConfig().set(
								"data." + target.toString() + ".warnings." + args[1].toLowerCase(),
								current);
						plugin.dFile.saveConfig();
					}
					// The name as typed is stored with the UUID, replacing any earlier one.
					plugin.dFile.getConfig().set(
							"data." + target.toString() + ".username", args[0]);
					// The raised count is saved before the total is summed below, so this warn is
					// part of the total.
					plugin.dFile.getConfig().set(
							"data." + target.toString() + ".warnings."
									+ args[1].toLowerCase(), current + 1);
					plugin.dFile.saveConfig();

						/* Total-Warn Limit. */
						int totalWarns = 0;
						List<String> list = new ArrayList<String>();
					    // Every key under the player's warnings section is visited, and only
					    // counts of 1 or more are added. Example: chat at 2, spam at 1 and ads at
					    // 0 give a total of 3, which meets a limit of 3.
					    for (String c : plugin.dFile.getConfig().getConfigurationSection("data." + target.toString() + ".warnings").getKeys(true)) {
					    	list.add(c);
					    }
					    for (String d : list) {
					    	if (plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + d ) >= 1) {
					    	totalWarns += plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + d);
					    	}
					    }
					    // With total-warns.use on, at the limit the total-warns punishment runs instead of the category
					    // punishment. The category count has already been raised.
					    if (plugin.s.getConfig().getBoolean("total-warns.use") && totalWarns >= plugin.s.getConfig().getInt("total-warns.limit")) {
							// Only an exact online name counts as online; otherwise the
							// total-warns outcome is stored in logged-warn and nothing is
							// dispatched or broadcast.
							Player online = Bukkit.getServer().getPlayerExact(args[0]);
							// The category reason goes into the log line, while the messages below
							// use total-warns.reason.
							String warnmessage = plugin.c.getConfig().getString("categories." + args[1].toLowerCase() + ".reason");
							if (online == null) {
								// The marker "total-warns" in logged-warn stands in place of a
								// category name for an offline target.
								plugin.dFile.getConfig().set(
										"data." + target.toString() + ".logged-warn",
										"total-warns");
								if (plugin.s.getConfig().getBoolean("logMoreInfo")) {
									List<String> l = plugin.dFile.getConfig().getStringList("data." + target.toString() + ".info");
									// The log line wraps the target in "( )", the warner in "^ *",
									// the reason in "[ ]", the category in "{ }" and the time in
									// "@ #", which is the layout the history search and colour
									// replacements rely on.
									l.add("(" + args[0] + ")" + Language.wasWarnBy() + "^" + sender.getName() + "*" + Language.formsg() + "[" + warnmessage + "]" + Language.cat() + "{" + args[1].toLowerCase() + "}" + Language.at() + "@" + format.format(now) + "#");
									plugin.dFile.getConfig().set("data." + target.toString() + ".info", l);
								}
								plugin.dFile.saveConfig();
								plugin.dFile.reloadConfig();
								return true;
							}
							else {
							for (String msg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.reached-total-warns")) {
							// The warned player is told about the total-warns limit with the
							// warner's name, the total-warns reason and the time.
							online.sendMessage(plugin.format(msg).replace("%warner%", sender.getName()).replace("%reason%", plugin.s.getConfig().getString("total-warns.reason")).replace("%time%", format.format(now)));
							}

							// The total-warns punishment is one console command with %player%
							// replaced by the typed name; it is not split on commas like category
							// punishments.
							Bukkit.getServer().dispatchCommand(
									Bukkit.getConsoleSender(),
									plugin.s.getConfig().getString("total-warns.punishment").replace("%player%", args[0]));
							if (plugin.s.getConfig().getBoolean("logMoreInfo")) {
								List<String> l = plugin.dFile.getConfig().getStringList("data." + target.toString() + ".info");
								l.add("(" + args[0] + ")" + Language.wasWarnBy() + "^" + sender.getName() + "*" + Language.formsg() + "[" + warnmessage + "]" + Language.cat() + "{" + args[1].toLowerCase() + "}" + Language.at() + "@" + format.format(now) + "#");
								plugin.dFile.getConfig().set("data." + target.toString() + ".info", l);
								plugin.dFile.saveConfig();
							}

							// A console sender gets the broadcast lines itself and returns here,
							// so online staff only see total-warns broadcasts when a player issued
							// the warn.
							if (!(sender instanceof Player)) {
								for (String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-total-warns")) {
									sender.sendMessage(plugin.format(bmsg).replace("%warner%", sender.getName()).replace("%reason%", plugin.s.getConfig().getString("total-warns.reason")).replace("%time%", format.format(now)).replace("%player%", args[0]));
								}
								return true;
							}

							// Only online players holding aw.receivebroadcast get the broadcast
							// lines.
							for (Player p : plugin.getServer().getOnlinePlayers()) {
							if (p.hasPermission("aw.receivebroadcast")) {
								for (String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-total-warns")) {
									p.sendMessage(plugin.format(bmsg).replace("%warner%", sender.getName()).replace("%reason%", plugin.s.getConfig().getString("total-warns.reason")).replace("%time%", format.format(now)).replace("%player%", args[0]));
								}
							}
							}

							return true;
							}
					    }

						else {
								// The reason comes from the category, and it is used for the
								// broadcast, the log and the warn message below.
								String warnmessage = plugin.c.getConfig().getString("categories." + args[1].toLowerCase() + ".reason");
									if (!(sender instanceof Player)) {
										// As with total warns, a console sender gets the broadcast
										// itself instead of the online staff.
										for (String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-message")) {
											// %warnings% is read back after the increment, so the
											// second warn in a category shows 2.
											sender.sendMessage(plugin.format(bmsg).replace("%warner%", sender.getName()).replace("%player%", args[0]).replace("%reason%", warnmessage).replace("%time%", format.format(now)).replace("%category%", args[1].toLowerCase()).replace("%warnings%", Integer.toString(plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + args[1].toLowerCase()))));
										}
									}
									else {

										for (Player p : plugin.getServer().getOnlinePlayers()) {
										if (p.hasPermission("aw.receivebroadcast")) {
											for (String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-message")) {
												p.sendMessage(plugin.format(bmsg).replace("%warner%", sender.getName()).replace("%player%", args[0]).replace("%reason%", warnmessage).replace("%time%", format.format(now)).replace("%category%", args[1].toLowerCase()).replace("%warnings%", Integer.toString(plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + args[1].toLowerCase()))));
											}
										}
										}
									}
						// The time of this warn is only stored when one of the two features that
						// read it is on, in the fixed pattern chosen above.
						if (plugin.s.getConfig().getBoolean("remove-warns.enabled") || plugin.s.getConfig().getBoolean("stop-multi-warns.enabled")) {
							plugin.dFile.getConfig().set("data." + target.toString() + ".date-of-last-warn", date.format(n));
						}
						plugin.dFile.saveConfig();
						if (plugin.s.getConfig().getBoolean("logMoreInfo")) {
							List<String> l = plugin.dFile.getConfig().getStringList("data." + target.toString() + ".info");
							l.add("(" + args[0] + ")" + Language.wasWarnBy() + "^" + sender.getName() + "*" + Language.formsg() + "[" + warnmessage + "]" + Language.cat() + "{" + args[1].toLowerCase() + "}" + Language.at() + "@" + format.format(now) + "#");
							plugin.dFile.getConfig().set("data." + target.toString() + ".info", l);
							plugin.dFile.saveConfig();
						}


						if (current > -1) {
							// The broadcast, date and log have already been written, so an offline
							// target still has them; only the warn message and the punishment are
							// held back, with the category kept in logged-warn.
							Player online = Bukkit.getServer().getPlayerExact(args[0]);
						if (online == null) {
							plugin.dFile.getConfig().set(
									"data." + target.toString() + ".logged-warn",
									args[1].toLowerCase());
							plugin.dFile.saveConfig();
							plugin.dFile.reloadConfig();
							return true;
						}

						Player player = Bukkit.getPlayerExact(args[0]);
						for (String msg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.warn-message")) {
							// The reason is formatted on its own before replacing %reason%, so
							// colour codes in the category reason apply in the warn message.
							player.sendMessage(plugin.format(msg).replace("%warner%", sender.getName()).replace("%reason%", (plugin.format(warnmessage))).replace("%time%", format.format(now)).replace("%category%", args[1].toLowerCase())
									.replace("%warnings%", Integer.toString(plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + args[1].toLowerCase()))));
						}

						// The index is the count from before this warn, so the first warn runs
						// punishments[0], the second punishments[1], and so on. After a
						// remove-at-max reset the count is 0 again, so the first entry runs once
						// more.
						String command = (plugin.c.getConfig().getStringList("categories." + args[1].toLowerCase() + ".punishments").get(current++)).replace("%player%", args[0]);



							/* A punishment of the form "(cmd1,cmd2,...)" runs each listed command. */
							if (command.indexOf("(") == 0 && !command.contains(",")) {
								command = command.substring(1, command.lastIndexOf(")"));
							}
							if (command.indexOf("(") == 0) {
								// The first command runs from just after the first "(" to the
								// first comma; "(cmd)" without a comma ran above as cmd. Every
								// index here is taken on the whole string, and a punishment that does
								// not begin with "(" runs whole. Each comma splits commands, so a single
								// command cannot contain a comma. Example: "(kick %player%,say done)" runs
								// "kick Name" and then "say done".
								int first = command.indexOf("(");
								// The first comma marks where the first command ends; a punishment
								// that reached this point still begins with "(" and contains a
								// comma.
								int firstnext = command.indexOf(",");
								String one = command.substring(first+1, firstnext);
								String left = command.substring(firstnext+1);
								Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), one);
								// With only two commands, the second runs from the first comma to
								// the first ")" in the else branch below.
								if (left.contains(",")) {
									int next = command.indexOf(",", firstnext+1);
									String two = command.substring(firstnext + 1, next);
									String over = command.substring(next + 1 );
									Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), two);
									if (over.contains(",")) {
										int nx = 0;
										// Each pass runs the text between the previous comma and
										// the next one, then moves next to that comma. Example:
										// "(a,b,c,d)" runs "a" and "b" above, "c" in the loop, and
										// stops when the remainder "d)" has no comma.
										while (over.contains(",")) {
											nx = command.indexOf(",", next + 1 );
											String nextcmd = command.substring(next + 1, nx );
											Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), nextcmd);
											over = command.substring(nx + 1);
											next = nx;
										}
										if (nx == 0) {
											int last = command.indexOf(")");
											String lastcmd = command.substring(next + 1, last);
											Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), lastcmd);
										}
										else {
											// The last command runs from after the final comma to
											// the first ")" in the string; in "(a,b,c,d)" that is
											// "d".
											int last = command.indexOf(")");
											String lastcmd = command.substring(nx + 1, last);
											Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), lastcmd);
										}
									}

									else {
										// With exactly three commands the loop is skipped, and the
										// third runs from after the second comma to the first ")".
										int last = command.indexOf(")");
										String lastcmd = command.substring(next + 1, last);
										Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), lastcmd);
									}
								}

								else {
									int next = command.indexOf(")");
									String two = command.substring(firstnext + 1, next);
									Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), two);
								}
							}
							else {
								Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command);
							}
								// With remove-at-max, the count returns to 0 once the last
								// punishment has run. Example: with 3 punishments, the third
								// warning leaves 3, which is reset to 0, after a grouped
								// punishment too.
								if (plugin.s.getConfig().getBoolean("warnings.remove-at-max")) {
									// Reads back the count after this warn, so with 3 punishments
									// the third warn gives 3, which equals the list size and is
									// reset to 0.
									int updated = plugin.dFile.getConfig()
											.getInt("data." + target.toString() + ".warnings."
													+ args[1].toLowerCase(), 0);
									if (updated == commandList.size()) {
										plugin.dFile.getConfig().set(
												"data." + target.toString() + ".warnings."
														+ args[1].toLowerCase(), 0);
										plugin.dFile.saveConfig();
										return true;
									} else {
										return true;
									}
									} else {
										return true;
										}

						}
						return true;
					}
				}
			}
		} else if (args.length == 3 && args[0].equalsIgnoreCase("clear")) {
			// "clear <player> <category>" clears args[1]'s count in the args[2] category; add, take
			// and set without an amount fall through to the usage.
			if (!(sender.hasPermission("aw.warn.clear"))) {
				sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
				return true;
			}
			UUID target = null;
			Player targ = Bukkit.getPlayer(args[1]);
			Player exact = Bukkit.getPlayerExact(args[1]);
			if (exact==null) {
				try {
					target = UUIDFetcher.getUUID(args[1]);
				} catch (Exception e) {
					sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.player-not-found")));
					return true;
				}
			}
			if (exact!=null) {
				target = targ.getUniqueId();
			}
			if (!plugin.c.getConfig().getConfigurationSection("categories").contains(
					args[2].toLowerCase())) {
				sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.category-not-found")));
				return true;
			}
			// getInt with no default gives 0 for a missing path, so a player never warned in this
			// category gets the no-warnings message.
			int amount = plugin.dFile.getConfig().getInt(
					"data." + target.toString() + ".warnings."
							+ args[2].toLowerCase());
			if (amount == 0) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.s.getConfig().getString("prefix")) + " " + ChatColor.GREEN + args[1] + " has no warnings in category " + args[2].toLowerCase());
				return true;
			}


			else {
				// clear takes the player from args[1] and the category from args[2], unlike a
				// warn, which takes them from args[0] and args[1].
				plugin.dFile.getConfig().set(
						"data." + target.toString() + ".username", args[1]);
				plugin.dFile.getConfig().set(
						"data." + target.toString() + ".warnings."
								+ args[2].toLowerCase(), 0);
				// "n/a" is the value the stop-multi-warns check skips, so a cleared player can be
				// warned again at once.
				if (plugin.s.getConfig().getBoolean("remove-warns.enabled") || plugin.s.getConfig().getBoolean("stop-multi-warns.enabled")) {
					plugin.dFile.getConfig().set("data." + target.toString() + ".date-of-last-warn", "n/a");
				}
				if (plugin.s.getConfig().getBoolean("logMoreInfo")) {
					List<String> l = plugin.dFile.getConfig().getStringList("data." + target.toString() + ".info");
					Date now = new Date();
					SimpleDateFormat format = new SimpleDateFormat(plugin.s.getConfig().getString("dateFormat"));
					l.add("(" + args[1] + ")" + Language.clear() + "^" + sender.getName() + "*" + Language.cat() + "{" + args[2].toLowerCase() + "}" + Language.at() + "@" + format.format(now) + "#");
					plugin.dFile.getConfig().set("data." + target.toString() + ".info", l);
				}

				plugin.dFile.saveConfig();
				// %category% shows the category as typed, while the stored key is in lower case.
				sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("GLOBAL-MESSAGES.clear-warns").replace("%player%", args[1]).replace("%category%", args[2])));

				// Extra broadcasts for clear, add, take and set go only to online holders of
				// aw.receivebroadcast.extra, and only when broadcast-all-commands is on.
				if (plugin.s.getConfig().getBoolean("broadcast-all-commands")) {
				for (Player p : plugin.getServer().getOnlinePlayers()) {
					if (p.hasPermission("aw.receivebroadcast.extra")) {
						for (String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-clear-warns")) {
							p.sendMessage(plugin.format(bmsg.replace("%target%", args[1]).replace("%category%", args[2]).replace("%player%", sender.getName())));
						}
					}

				}
				}



				// The count was set to 0 above, so logged-warn is reset to "none" for the player.
				if (plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + args[2].toLowerCase()) == 0) {
					plugin.dFile.getConfig().set(
							"data." + target.toString() + ".logged-warn",
							"none");
					plugin.dFile.saveConfig();
				}
				return true;
			}
		} else if (args.length >= 4) {
			// add, take and set all share this player and category resolution, and the amount must
			// be a whole number before the subcommand is chosen.
			UUID target = null;
			Player targ = Bukkit.getPlayer(args[1]);
			Player exact = Bukkit.getPlayerExact(args[1]);
			if (exact==null) {
				try {
					target = UUIDFetcher.getUUID(args[1]);
				} catch (Exception e) {
					sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.player-not-found")));
					return true;
				}
			}
			if (exact!=null) {
				target = targ.getUniqueId();
			}
			if (!(isInt(args[2]))) {
				sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.not-a-number")));
				return true;
			}
			else if (!plugin.c.getConfig().getConfigurationSection("categories").contains(
					args[3].toLowerCase())) {
				sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.category-not-found")));
				return true;
			}


			// The number of punishments is the upper bound for add; set reads the same list again.
			List<String> commandList = plugin.c.getConfig().getConfigurationSection("categories." + args[3].toLowerCase()).getStringList(".punishments");
			int maxWarns = commandList.size();

			/* Add warning. */
			if (args[0].equalsIgnoreCase("add")) {
				if (!(sender.hasPermission("aw.warn.add"))) {
					sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
					return true;
				}
					int current = plugin.dFile.getConfig()
							.getInt("data." + target.toString() + ".warnings."
									+ args[3].toLowerCase(), 0);
						int num = Integer.parseInt(args[2]);
						// A negative amount gets the take-warn usage text.
						if (num < 0) {
							sender.sendMessage(plugin.format(plugin.s.getConfig()
									.getString("prefix")
									+ " "
									+ plugin.mFile.getConfig().getString(
											"USAGE-MESSAGES.take-warn")));
							return true;
						}
						else if (num > maxWarns) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.s.getConfig().getString("prefix")) + " "+ ChatColor.RED + "You can not add more than " + maxWarns + " in this category!");
							return true;
						}
						else if (current + num > maxWarns) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.s.getConfig().getString("prefix")) + " "+ ChatColor.RED + "You can not have more than " + maxWarns + " in this category!");
							return true;
						}
						Date n = new Date();
						SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						plugin.dFile.getConfig().set(
								"data." + target.toString() + ".username", args[1]);
						plugin.dFile.getConfig()
								.set("data." + target.toString() + ".warnings."
										+ args[3].toLowerCase(), current + num);
						if (plugin.s.getConfig().getBoolean("remove-warns.enabled") || plugin.s.getConfig().getBoolean("stop-multi-warns.enabled")) {
							// An add stores the current time as the last warn, so stop-multi-warns
							// treats it like a fresh warn; no punishment or warn message is sent.
							plugin.dFile.getConfig().set("data." + target.toString() + ".date-of-last-warn", date.format(n));
						}
						if (plugin.s.getConfig().getBoolean("logMoreInfo")) {
							List<String> l = plugin.dFile.getConfig().getStringList("data." + target.toString() + ".info");
							Date now = new Date();
							SimpleDateFormat format = new SimpleDateFormat(plugin.s.getConfig().getString("dateFormat"));
							l.add("(" + args[1] + ")" + " -- " + "[" + num + "]" + Language.added() + "^" + sender.getName() + "*" + Language.cat() + "{" + args[3] + "}" + Language.at() + "@" + format.format(now) + "#");
							plugin.dFile.getConfig().set("data." + target.toString() + ".info", l);
						}

						plugin.dFile.saveConfig();
						plugin.dFile.reloadConfig();
						sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix")
										+ " "
										+ plugin.mFile.getConfig().getString("GLOBAL-MESSAGES.add-warns").replace("%player%", args[1]).replace("%category%", args[3]).replace("%sender%", sender.getName()).replace("%amount%", args[2])));

						if (plugin.s.getConfig().getBoolean("broadcast-all-commands")) {
						for (Player p : plugin.getServer().getOnlinePlayers()) {
							if (p.hasPermission("aw.receivebroadcast.extra")) {
								for (String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-add-warns")) {
									p.sendMessage(plugin.format(bmsg.replace("%target%", args[1]).replace("%category%", args[3]).replace("%player%", sender.getName()).replace("%amount%", args[2])));
								}
							}
						}
						}

						return true;

				} else if (args[0].equalsIgnoreCase("take")) {
					if (!(sender.hasPermission("aw.warn.take"))) {
						sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
						return true;
					}
						int current = plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + args[3].toLowerCase(), 0);
						// A count of 0 or no count at all is refused before the amount is parsed.
						if (current <= 0) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.s.getConfig().getString("prefix")) + " " + ChatColor.RED + args[1] + " already has 0 warnings in category " + args[3]);
							return true;
						}
						int num = Integer.parseInt(args[2]);
						if (num < 0) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.s.getConfig().getString("prefix")) + " " + ChatColor.RED + "You can not take negative warnings!");
							return true;
						}
						// Example: a count of 2 and an amount of 3 would give -1, so it is refused
						// and nothing changes.
						if (current - num < 0) {
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.s.getConfig().getString("prefix")) + " " + ChatColor.RED + args[1] + " can't go below 0 warnings in category " + args[3]);
							return true;
						}
						plugin.dFile.getConfig().set(
								"data." + target.toString() + ".username", args[1]);
						plugin.dFile.getConfig()
								.set("data." + target.toString() + ".warnings."
										+ args[3].toLowerCase(), current-num);
						if (plugin.s.getConfig().getBoolean("remove-warns.enabled") || plugin.s.getConfig().getBoolean("stop-multi-warns.enabled")) {
							// Taking warnings clears the last-warn date, so stop-multi-warns no
							// longer blocks the next warn.
							plugin.dFile.getConfig().set("data." + target.toString() + ".date-of-last-warn", "n/a");
						}
						if (plugin.s.getConfig().getBoolean("logMoreInfo")) {
							List<String> l = plugin.dFile.getConfig().getStringList("data." + target.toString() + ".info");
							Date now = new Date();
							SimpleDateFormat format = new SimpleDateFormat(plugin.s.getConfig().getString("dateFormat"));
							l.add("(" + args[1] + ")" + " -- " + "[" + num + "]" + Language.taken() + "^" + sender.getName() + "*" + Language.cat() + "{" + args[3] + "}" + Language.at() + "@" + format.format(now) + "#");
							plugin.dFile.getConfig().set("data." + target.toString() + ".info", l);
						}
						plugin.dFile.saveConfig();
						sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix")
									+ " "
									+ plugin.mFile.getConfig().getString("GLOBAL-MESSAGES.take-warns").replace("%player%", args[1]).replace("%category%", args[3]).replace("%sender%", sender.getName()).replace("%amount%", args[2])));
						// After any take, logged-warn is set to "none", whatever count remains.
						plugin.dFile.getConfig().set(
									"data." + target.toString() + ".logged-warn",
									"none");
						plugin.dFile.saveConfig();

						if (plugin.s.getConfig().getBoolean("broadcast-all-commands")) {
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

				else if (args[0].equalsIgnoreCase("set")) {
					if (!(sender.hasPermission("aw.warn.set"))) {
						sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
						return true;
					}
					List<String> commandL = plugin.c.getConfig().getConfigurationSection("categories." + args[3].toLowerCase()).getStringList(".punishments");
					int max = commandL.size();
					int num = Integer.parseInt(args[2]);

					if (num < 0) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.s.getConfig().getString("prefix")) + " " + ChatColor.RED + "You can not set negative warnings!");
						return true;
					}

					// set accepts 0 up to the number of punishments; this refusal message is sent
					// without the prefix.
					if (num > max) {
						sender.sendMessage(ChatColor.RED + "You can not set more than " + max + " in this category!");
						return true;
					}

					int current = plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + args[3].toLowerCase());
					// Raising the count stores the category in logged-warn, the same marker an
					// offline warn leaves. Lowering it keeps the old value unless the new count is
					// 0, in which case it becomes "none" below.
					if (num > current) {
						plugin.dFile.getConfig().set(
								"data." + target.toString() + ".logged-warn",
								args[3].toLowerCase());
					}

						plugin.dFile.getConfig().set(
								"data." + target.toString() + ".username", args[1]);
						plugin.dFile.getConfig().set(
								"data." + target.toString() + ".warnings."
										+ args[3].toLowerCase(), num);
						if (plugin.s.getConfig().getBoolean("remove-warns.enabled") || plugin.s.getConfig().getBoolean("stop-multi-warns.enabled")) {
							plugin.dFile.getConfig().set("data." + target.toString() + ".date-of-last-warn", "n/a");
						}
						if (plugin.s.getConfig().getBoolean("logMoreInfo")) {
							List<String> l = plugin.dFile.getConfig().getStringList("data." + target.toString() + ".info");
							Date now = new Date();
							SimpleDateFormat format = new SimpleDateFormat(plugin.s.getConfig().getString("dateFormat"));
							// The set entry puts the new count in "[ ]" and the setter in "^ *",
							// so history finds it under the setter's name.
							l.add("(" + args[1] + "'s)" + Language.set() + "[" + num + "]" + Language.by() + "^" + sender.getName() + "*" + Language.cat() + "{" + args[3].toLowerCase() + "}" + Language.at() + "@" + format.format(now) + "#");
							plugin.dFile.getConfig().set("data." + target.toString() + ".info", l);
						}
						plugin.dFile.saveConfig();
						sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("GLOBAL-MESSAGES.set-warns").replace("%player%", args[1]).replace("%category%", args[3]).replace("%sender%", sender.getName()).replace("%amount%", args[2])));
						if (num==0) {
							plugin.dFile.getConfig().set(
									"data." + target.toString() + ".logged-warn",
									"none");
							plugin.dFile.saveConfig();
						}
						if (plugin.s.getConfig().getBoolean("broadcast-all-commands")) {
							for (Player p : plugin.getServer().getOnlinePlayers()) {
								if (p.hasPermission("aw.receivebroadcast.extra")) {
									for (String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-set-warns")) {
										p.sendMessage(plugin.format(bmsg.replace("%target%", args[1]).replace("%category%", args[3]).replace("%player%", sender.getName()).replace("%amount%", args[2])));
									}
								}
							}
						}
						// set, like add and take, only changes the stored count; no punishment is
						// dispatched.
						return true;
					}
		}
		}

		// Returning false makes Bukkit show the command's usage. This is reached for other labels,
		// for three arguments that are not a clear and for four or more with an unknown subcommand.
		return false;
}
}
