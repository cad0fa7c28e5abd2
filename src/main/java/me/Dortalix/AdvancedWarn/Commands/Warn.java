/*
 * Handles the warn command and its history, info, help, clear, add, take and set subcommands,
 * choosing a branch by the first argument and the argument count once the sender passes the
 * aw.warn check. Branches that act on a stored player turn the typed name into a UUID, preferring
 * an exactly named online player and otherwise asking UUIDFetcher, and then read or write entries
 * under data.<uuid> in plugin.dFile: per-category warning counts, the username, the info log list,
 * date-of-last-warn and logged-warn. A plain warning raises the category count by one and, for an
 * online target, runs the punishment whose list index equals the count before the increment. When
 * the sum over all categories reaches total-warns.limit, the single total-warns punishment runs
 * instead. Message texts come from plugin.mFile with %placeholders% replaced, and log entries wrap
 * each field in marker characters that the history and info views later turn into colours.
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

/**
 * Registered as a CommandExecutor, so Bukkit calls onCommand with the alias that was typed and the
 * arguments split on spaces.
 */
public class Warn implements CommandExecutor {

	/**
	 * Static, so every Warn instance shares one reference and each new constructor call replaces
	 * it for all of them.
	 */
	static Main plugin;
	
	/**
	 * The static field is assigned first so that the four helpers below are all built with the
	 * same plugin instance.
	 */
	public Warn(Main instance) {
		plugin = instance;
		gui = new WarnGUI(plugin);
		user = new User(plugin);
		iGui = new InfoGUI(plugin);
		hGui = new HistoryGUI(plugin);
	}
	
	/**
	 * Set once in the constructor and then only read by the command branches.
	 */
	public WarnGUI gui;
	public User user;
	public InfoGUI iGui;
	public HistoryGUI hGui;
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,String cml, String[] args) {
		FileConfiguration CONFIG = plugin.s.getConfig();
		FileConfiguration CATEGORIES = plugin.c.getConfig();

			// The typed alias is compared rather than the command name, so any other alias of this
			// command falls through to return false.
			if (cml.equalsIgnoreCase("warn")) {
				
				// This check guards every subcommand, so the narrower permissions below
				// (aw.history, aw.info, aw.warn.add and so on) only matter for senders who also
				// hold aw.warn.
				if(!sender.hasPermission("aw.warn")) {
					sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
					return true;
				}
				
					if(args.length < 1) {
						
						// A missing categories section makes get return null, so a bare /warn
						// stops here before the GUI or the usage lines are shown.
						if(CATEGORIES.get("categories") == null) {
							sender.sendMessage(plugin.format(CONFIG.getString("prefix")) + " " + ChatColor.AQUA + "There are no categories created yet!");
							return true;
						}
						
						// The GUI needs a Player to open for, so console senders always get the
						// category-usage lines instead, even with the GUI enabled. The null
						// argument means no target name was typed.
						if(CONFIG.getBoolean("warnings.warn-gui.enabled") && sender instanceof Player) {
							Player player = (Player) sender;
							gui.draw(player, null);
							return true;
						}
						
					    for (String msg : plugin.mFile.getConfig().getStringList("USAGE-MESSAGES.category-usage")) {
					    	sender.sendMessage(plugin.format(msg));
					    }
					    
						return true;
					}
					
					// Covers history, info, help and the two-argument warn <player> <category>
					// form. Every history and info case returns inside this block.
					if (args.length == 1 || args.length == 2) {
						
					  if(args[0].equalsIgnoreCase("history")) {
						  
						if(!sender.hasPermission("aw.history")) {
							sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
							return true;
						}

							// History reads the info lists, which are only written while
							// logMoreInfo is true, so the view is refused when it is off.
							if(!CONFIG.getBoolean("logMoreInfo")) {
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&', CONFIG.getString("prefix")) + " " +ChatColor.RED + "logMoreInfo has been disabled.");
								return true;
							}
							
							// A bare "history" carries no name to search for, so only the usage
							// line is sent.
							if(args.length == 1) {
								sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("USAGE-MESSAGES.history")));
								return true;
							}
							
							// Player senders see the history GUI for the typed name, and
							// console senders the chat listing.
							if(sender instanceof Player) {
								Player player = (Player)sender;
								hGui.openInfoGUI(player, args[1]); 
								return true;
							}

							// Always true here because args has one or two entries; with one entry
							// the method has already returned above, so args[1] exists.
							if(args.length >= 1) {
					  			// getKeys(true) yields every nested path, and only list values
					  			// (the per-player info logs) pass the check. The header is sent
					  			// once, and return only ends the current key, as continue would.
					  			sender.sendMessage(plugin.format(plugin.mFile.getConfig().getString("GLOBAL-MESSAGES.history-header")).replace("%player%", args[1]));
					  			// getConfigurationSection returns null when no data has been
					  			// stored yet; skipping the walk then leaves only the header line
					  			// sent.
					  			if (plugin.dFile.getConfig().getConfigurationSection("data") != null) {
					  			plugin.dFile.getConfig().getConfigurationSection("data").getKeys(true).forEach(key -> {
					  				if(plugin.dFile.getConfig().isList("data." + key)) {
						  				List<String> list = plugin.dFile.getConfig().getStringList("data." + key);
						  					
						  	
										for (String entry : list) {
											// Log entries put the acting sender's name between ^
											// and *, so this lowercase substring test lists
											// entries the named player issued, not entries about
											// them. For example "history Steve" matches an entry
											// containing "^steve*" in any letter case.
											if(entry.toLowerCase().indexOf("^" + args[1].toLowerCase() + "*") != -1) {
												// Each opening marker switches to aqua (red for ^)
												// and each closing marker back to gray. Any of these
												// characters inside a reason, a name or a command is
												// recoloured the same way.
												sender.sendMessage(entry
														.replace("(", ChatColor.AQUA+"")
														.replace(")", ChatColor.GRAY+"")
														.replace("^", ChatColor.RED+"")
														.replace("*", ChatColor.GRAY+"")
														.replace("[", ChatColor.AQUA+"")
														.replace("]", ChatColor.GRAY+"")
														.replace("@", ChatColor.AQUA+"")
														.replace("#", ChatColor.GRAY+"")
														.replace("{", ChatColor.AQUA+"")
														.replace("}", ChatColor.GRAY+""));
											}
										}
										return;
					  				}
					  			});
					  			}
								return true;
							}					    
					}
					  
				    // Reached for "info" with one or two arguments; every path inside returns.
				    if(args[0].equalsIgnoreCase("info")) {
				    	
						if(!sender.hasPermission("aw.info")) {
							sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
							return true;
						}

							// Info shows the same info lists as history, so it is also tied to
							// logMoreInfo.
							if(!CONFIG.getBoolean("logMoreInfo")) {
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&', CONFIG.getString("prefix")) + " " +ChatColor.RED + "logMoreInfo has been disabled.");
								return true;
							}
							
					    	if(args.length == 0 && !(sender instanceof Player)) {
								sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("USAGE-MESSAGES.info")));
								return true;
							}

							// With no name given, a player sees their own info GUI and the
							// console, which has no entry of its own, gets the usage line.
							if(args.length == 1) {
								if(sender instanceof Player) {
									Player player = (Player)sender;
									iGui.openInfoGUI(player, player.getName()); 
									return true;
								}
								sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("USAGE-MESSAGES.info")));
								return true;
							}
							
							// Players get the GUI for the typed name; the console gets the log
							// printed to chat after the name is resolved to a UUID.
							if(args.length >= 2) {
								if(sender instanceof Player) {
									Player player = (Player)sender;
									iGui.openInfoGUI(player, args[1]); 
									return true;
								}
								
								Player targ = null;
								Player exact = null;
								UUID target = null;
								
								// getPlayer may match a partial name, but its player is only used
								// when getPlayerExact also found someone. Otherwise UUIDFetcher is
								// tried, and any exception from it ends the command with
								// player-not-found.
								targ = Bukkit.getPlayer(args[1]);
								exact = Bukkit.getPlayerExact(args[1]);
								
								if (exact == null) {
									try {
										target = UUIDFetcher.getUUID(args[1]);
									} catch (Exception e) {
										sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.player-not-found")));
										return true;
									}
								} if (exact != null) {
									target = targ.getUniqueId();
								}

								// Each configured info-message line is sent once, with %info%
								// replaced by the whole log list in List.toString form. An empty
								// log therefore shows as "[]", and those brackets and the
								// separating commas are recoloured like the markers.
								for (String i : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.info-message")) {
									
									// getStringList yields an empty list for a missing path, so a
									// player with no log prints an empty list instead of failing.
									List<String> l = plugin.dFile.getConfig().getStringList("data." + target.toString() + ".info");
									
									// Colour codes are translated before the placeholders are
									// filled, so & codes inside log entries or the typed name stay
									// as plain text here. Unlike history, the sender marker ^
									// becomes dark aqua.
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&', i)
											.replace("%info%", l.toString())
											.replace("%player%", args[1])
											.replace("(", ChatColor.AQUA+"")
											.replace(")", ChatColor.GRAY+"")
											.replace("^", ChatColor.DARK_AQUA+"")
											.replace("*", ChatColor.GRAY+"")
											.replace("[", ChatColor.AQUA+"")
											.replace("]", ChatColor.GRAY+"")
											.replace("@", ChatColor.AQUA+"")
											.replace("#", ChatColor.GRAY+"")
											.replace("{", ChatColor.AQUA+"")
											.replace("}", ChatColor.GRAY+""));
								}
								return true;
							}
				    }
				    
				    // Without aw.help, "help" does not return here; it falls into the warn branch
				    // below and is handled as a player name.
				    if (args[0].equalsIgnoreCase("help") && sender.hasPermission("aw.help")) {
				    	for (String msg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.staff-help")) {
				    		sender.sendMessage(plugin.format(msg));
				    	}
						return true;
				    }
					
					// Any first argument other than the four keywords is taken as a player name,
					// giving warn <player> or warn <player> <category>. The keywords with only one
					// or two arguments skip to the category-usage lines.
					if(!args[0].equalsIgnoreCase("take") && !args[0].equalsIgnoreCase("clear") && !args[0].equalsIgnoreCase("add") && !args[0].equalsIgnoreCase("set")) {
						Player targ = null;
						Player exact = null;
						
						if(CATEGORIES.get("categories") == null) {
							sender.sendMessage(plugin.format(CONFIG.getString("prefix")) + " " + ChatColor.AQUA + "There are no categories created yet!");
							return true;
						}
						
						UUID target = null;
						
						// The name is resolved before the argument count is checked, so even the
						// one-argument GUI case fails with player-not-found for a name UUIDFetcher
						// rejects.
						targ = Bukkit.getPlayer(args[0]);
						exact = Bukkit.getPlayerExact(args[0]);
						
						if (exact == null) {
							try {
								target = UUIDFetcher.getUUID(args[0]);
							} catch (Exception e) {
								sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.player-not-found")));
								return true;
							}
						} if (exact != null) {
							target = targ.getUniqueId();
						}
						
						// With only a name, the GUI opens preselected for that target when it is
						// enabled and the sender is a player; everyone else gets the usage lines.
						if(args.length == 1) {
							
							if(CONFIG.getBoolean("warnings.warn-gui.enabled") && sender instanceof Player) {
								Player player = (Player) sender;
								gui.draw(player, args[0]);
								return true;
							}
							
						    for (String msg : plugin.mFile.getConfig().getStringList("USAGE-MESSAGES.category-usage")) {
						    	sender.sendMessage(plugin.format(msg));
						    }
						    
							return true;
						}
						
						// The protected-names match, like the self-warn check below, ignores case.
						if(CONFIG.getStringList("protected-names").stream().anyMatch(args[0]::equalsIgnoreCase)) {
							sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.player-protected")));
							return true;
						}
						
						// Compared by name, ignoring case, so a sender cannot warn themselves
						// under a different capitalisation.
						if(args[0].equalsIgnoreCase(sender.getName())) {
							sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.self-harm")));
							return true;
						}
						
						// Category names are lowercased before every lookup and write, so only
						// categories whose keys are stored in lowercase can be used.
						if(!CATEGORIES.getConfigurationSection("categories.").contains(args[1].toLowerCase())) {
							sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.category-not-found")));
							return true;
						}

						// A true reached-total flag in the target's data stops any further warning
						// before counts or files are touched.
						if(plugin.dFile.getConfig().getBoolean("data." + target.toString() + ".reached-total")) {
							sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.has-total-warns")));
							return true;
						}
						
						// The rate check runs only when stop-multi-warns is on and a real
						// timestamp is stored. Clear, take and set write "n/a" into
						// date-of-last-warn, so after any of them the next warning is not blocked.
						if(CONFIG.getBoolean("stop-multi-warns.enabled") && plugin.dFile.getConfig().getString("data." + target.toString() + ".date-of-last-warn") != null && !plugin.dFile.getConfig().getString("data." + target.toString() + ".date-of-last-warn").equalsIgnoreCase("n/a")) {
							// Time.getSeconds is given the stored timestamp, and a true result
							// rejects this warning as already-warned.
							if(Time.getSeconds(plugin.dFile.getConfig().getString("data." + target.toString() + ".date-of-last-warn"))) {
								sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.already-warned")));
								return true;
							} 
						}
						
						// The configured dateFormat is used for displayed times and log entries.
						// The fixed pattern is the one date-of-last-warn is written in, here and
						// in add, and that stored string is what Time.getSeconds receives.
						Date now = new Date();
						SimpleDateFormat format = new SimpleDateFormat(CONFIG.getString("dateFormat"));
						Date n = new Date();
						SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						
						// current is the count before this warning and doubles as the index of the
						// punishment to run below. A missing entry counts as 0.
						int current = plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + args[1].toLowerCase(), 0);
						// The number of punishments is the most warnings a category can hold. For
						// example, three entries allow counts 0 to 3.
						List<String> commandList = CATEGORIES.getConfigurationSection("categories." + args[1].toLowerCase()).getStringList(".punishments");
						
						// At or above the maximum the warning is either refused with the maximum
						// as %amount%, or, with remove-at-max, the count is reset and saved as 0.
						// After the reset this warning counts as the first and runs punishment 0.
						if (current >= commandList.size()) {
							
							if (!CONFIG.getBoolean("warnings.remove-at-max")) {
								
								String amount = Integer.toString(commandList.size());
								
								sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("USAGE-MESSAGES.no-more-punishments"))
										.replace("%category%", args[1].toLowerCase())
										.replace("%amount%", amount));
								return true;
							}
							current = 0;
							plugin.dFile.getConfig().set("data." + target.toString() + ".warnings." + args[1].toLowerCase(), current);
							plugin.dFile.saveConfig();
						}
						
						// The username and the incremented count are saved before the total is
						// summed, so the total below already includes this warning.
						plugin.dFile.getConfig().set("data." + target.toString() + ".username", args[0]);
						plugin.dFile.getConfig().set("data." + target.toString() + ".warnings." + args[1].toLowerCase(), current + 1);
						plugin.dFile.saveConfig();
						
						int totalWarns = 0;
						
							// The warnings section exists at this point because the count was just
							// written for this category. getKeys(true) also returns nested paths,
							// whose getInt reads 0 and so add nothing.
							List<String> list = new ArrayList<String>();
						
							for (String c : plugin.dFile.getConfig().getConfigurationSection("data." + target.toString() + ".warnings").getKeys(true)) {
								list.add(c);
							}
							
							for (String d : list) {
								// Only positive counts are summed. For example, counts a=2 and b=3
								// give totalWarns 5.
								if(plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + d) >= 1) {
									totalWarns = totalWarns + plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + d);
								}
							}
						
						// Reaching the limit replaces the category punishment, the warn-message,
						// the regular broadcast and the date-of-last-warn update; only the
						// total-warns flow below runs.
						if (totalWarns >= CONFIG.getInt("total-warns.limit")) {
							
							Player online = Bukkit.getServer().getPlayerExact(args[0]);
							
							String warnmessage = CATEGORIES.getString("categories." + args[1].toLowerCase() + ".reason");
							
							// For an offline target nothing is dispatched or broadcast; the
							// logged-warn marker and the log entry are saved and the file is
							// reloaded from disk.
							if (online == null) {

								plugin.dFile.getConfig().set("data." + target.toString() + ".logged-warn", "total-warns");
								
								if(CONFIG.getBoolean("logMoreInfo")) {
									List<String> l = plugin.dFile.getConfig().getStringList("data." + target.toString() + ".info");
									
									// Marker layout shared by every warn log: target in
									// parentheses, sender between ^ and *, reason in brackets,
									// category in braces, time between @ and #. The history search
									// and the recolouring depend on exactly these characters.
									l.add("(" + args[0] + ")" + Language.wasWarnBy() + "^" + sender.getName() + "*" + Language.formsg() + "[" + warnmessage + "]" + Language.cat() + "{" + args[1].toLowerCase() + "}" + Language.at() + "@" + format.format(now) + "#");
								    plugin.dFile.getConfig().set("data." + target.toString() + ".info", l);
								}
								

								plugin.dFile.saveConfig();
								plugin.dFile.reloadConfig();
								return true;
							} 
							
							for (String msg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.reached-total-warns")) {
								online.sendMessage(plugin.format(msg)
										.replace("%warner%", sender.getName())
										.replace("%reason%", CONFIG.getString("total-warns.reason"))
										.replace("%time%", format.format(now)));
							}
							

							// Runs as the console so the configured command does not depend on the
							// sender's own permissions; only %player% is substituted.
							Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), CONFIG.getString("total-warns.punishment").replace("%player%", args[0]));
							
							if(CONFIG.getBoolean("logMoreInfo")) {
								
								List<String> l = plugin.dFile.getConfig().getStringList("data." + target.toString() + ".info");
								
								l.add("(" + args[0] + ")" + Language.wasWarnBy() + "^" + sender.getName() + "*" + Language.formsg() + "[" + warnmessage + "]" + Language.cat() + "{" + args[1].toLowerCase() + "}" + Language.at() + "@" + format.format(now) + "#");
						        plugin.dFile.getConfig().set("data." + target.toString() + ".info", l);
						    	plugin.dFile.saveConfig();
						    }
							
							// A console sender is not among the online players, so it gets the
							// broadcast lines directly, and nobody else is told.
							if (!(sender instanceof Player)) {
								for (String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-total-warns")) {
									sender.sendMessage(plugin.format(bmsg).replace("%warner%", sender.getName()).replace("%reason%", CONFIG.getString("total-warns.reason")).replace("%time%", format.format(now)).replace("%player%", args[0]));
								}
								return true;
							}
							
							// For a player sender every online holder of aw.receivebroadcast is
							// told, the sender included if they hold it.
							for (Player p : plugin.getServer().getOnlinePlayers()) {
								
								if(p.hasPermission("aw.receivebroadcast")) {
									
									for (String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-total-warns")) {
										p.sendMessage(plugin.format(bmsg).replace("%warner%", sender.getName()).replace("%reason%", CONFIG.getString("total-warns.reason")).replace("%time%", format.format(now)).replace("%player%", args[0]));
									}
								}
							}

							return true;
						}
						
						String warnmessage = CATEGORIES.getString("categories." + args[1].toLowerCase() + ".reason");
						
						// The sender always gets the broadcast once, and the loop below skips any
						// online player with the sender's name, so nobody sees it twice.
						// %warnings% is read back from the file and shows the new count.
						for (String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-message")) {
							sender.sendMessage(plugin.format(bmsg)
									.replace("%warner%", sender.getName())
									.replace("%player%", args[0])
									.replace("%reason%", warnmessage)
									.replace("%time%", format.format(now))
									.replace("%category%", args[1].toLowerCase())
									.replace("%warnings%", Integer.toString(plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + args[1].toLowerCase()))));
						}
						
						for (Player p : plugin.getServer().getOnlinePlayers()) {
							if(p.hasPermission("aw.receivebroadcast") && !p.getName().equalsIgnoreCase(sender.getName())) {
								for (String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-message")) {
									p.sendMessage(plugin.format(bmsg)
											.replace("%warner%", sender.getName())
											.replace("%player%", args[0])
											.replace("%reason%", warnmessage)
											.replace("%time%", format.format(now))
											.replace("%category%", args[1].toLowerCase())
											.replace("%warnings%", Integer.toString(plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + args[1].toLowerCase()))));
								}
							}
						}
						
						// The timestamp is stored only when one of the two features that use it is
						// enabled, in the fixed pattern chosen above.
						if(CONFIG.getBoolean("remove-warns.enabled") || CONFIG.getBoolean("stop-multi-warns.enabled")) {
							plugin.dFile.getConfig().set("data." + target.toString() + ".date-of-last-warn", date.format(n));
						}
						
						plugin.dFile.saveConfig();
						
						if(CONFIG.getBoolean("logMoreInfo")) {
							List<String> l = plugin.dFile.getConfig().getStringList("data." + target.toString() + ".info");
							
							l.add("(" + args[0] + ")" + Language.wasWarnBy() + "^" + sender.getName() + "*" + Language.formsg() + "[" + warnmessage + "]" + Language.cat() + "{" + args[1].toLowerCase() + "}" + Language.at() + "@" + format.format(now) + "#");
					        plugin.dFile.getConfig().set("data." + target.toString() + ".info", l);
					        plugin.dFile.saveConfig();
					    }
								
						if (current > -1) {
							
							// An offline target records the category as logged-warn and stops, so
							// neither the warn-message nor the punishment runs now; the count was
							// already raised above.
							Player online = Bukkit.getServer().getPlayerExact(args[0]);
							
							if (online == null) {
								
								plugin.dFile.getConfig().set("data." + target.toString() + ".logged-warn", args[1].toLowerCase());
								

								plugin.dFile.saveConfig();
								plugin.dFile.reloadConfig();
								return true;
							} 
							
							Player player = Bukkit.getPlayerExact(args[0]);
							

							// The category reason is passed through plugin.format before
							// insertion, unlike the broadcast lines, which insert it as stored.
							for (String msg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.warn-message")) {
								player.sendMessage(plugin.format(msg)
										.replace("%warner%", sender.getName())
										.replace("%reason%", plugin.format(warnmessage))
										.replace("%time%", format.format(now))
										.replace("%category%", args[1].toLowerCase())
										.replace("%warnings%", Integer.toString(plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + args[1].toLowerCase()))));
							}
							
							
							// The index is the count before this warning. For example, a target
							// going from 0 to 1 runs punishments[0], and from 2 to 3 runs
							// punishments[2]. Either the refusal or the reset at the maximum has
							// already kept current below the list size.
							String command = CATEGORIES.getStringList("categories." + args[1].toLowerCase() + ".punishments").get(current++).replace("%player%", args[0]);
							
							// Only an entry whose first character is "(" is split into several
							// commands. A "(" anywhere later stays part of one ordinary command,
							// and "(cmd)" without a comma runs as cmd.
							if (command.indexOf("(") == 0 && !command.contains(",")) {
								command = command.substring(1, command.lastIndexOf(")"));
							}
							// Anything that does not start with "(" after the unwrapping above,
							// including every entry without parentheses, runs as one console
							// command.
							if (command.indexOf("(") == -1 || command.indexOf("(") != 0) {
								
								Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command);
								
								// With remove-at-max, the warning that fills the category resets
								// the count to 0 right after its punishment. For example, with
								// three punishments the third warning runs punishments[2] and
								// leaves the count at 0.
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
							
							// "(cmd1,cmd2,...)" runs every comma-separated command in order
							int first = command.indexOf("(");
							// Splitting relies on the first comma and the first ")" in the whole
							// entry. The end of the last command is found at the first ")", so the
							// listed commands themselves must not contain ")".
							int firstnext = command.indexOf(",");
							String one = command.substring(first + 1, firstnext);
							String left = command.substring(firstnext+1);
							Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), one);
															
							// Two commands, for example "(a,b)": one is "a", and the text between
							// the comma and ")" is "b".
							if (!(left.contains(","))) {
								int next = command.indexOf(")");
								String two = command.substring(firstnext + 1, next);
								Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), two);
								return true;
								}
							
							// Three or more commands: two is the text between the first and second
							// commas, and over holds everything after the second comma.
							int next = command.indexOf(",", firstnext+1);
							
							String two = command.substring(firstnext + 1, next);
							String over = command.substring(next+1);
							Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), two);
							
							// For four or more, each pass runs the text up to the next comma and
							// moves next forward. For example, "(a,b,c,d)" runs "c" in the loop
							// and then "d" as lastcmd.
							if (over.contains(",")) {
								int nx = 0;
								while (over.contains(",")) {
									 nx = command.indexOf(",", next+1);
									 String nextcmd = command.substring(next + 1, nx);
									 Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), nextcmd);
									 next = nx;
									 over = command.substring(nx+1);
								}
								
								if (nx == 0) {
									int last = command.indexOf(")");
									String lastcmd = command.substring(next +1, last);
									Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), lastcmd);
									return true;
								}
								// After the loop, nx holds the last comma, so lastcmd is the text
								// between it and ")".
								int last = command.indexOf(")");
								String lastcmd = command.substring(nx +1, last);
								Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), lastcmd);
								return true;
							}
							
							// Exactly three commands: the last runs from after the second comma to
							// ")". The remove-at-max reset above applies only to single commands,
							// so a list entry leaves the new count in place.
							int last = command.indexOf(")");
							String lastcmd = command.substring(next +1, last);
							Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), lastcmd);
														
							return true;
						}
						return true;
					}
					
				    // One or two arguments starting with take, clear, add or set lack the fields
				    // those subcommands need, so only the usage lines are sent.
				    for (String msg : plugin.mFile.getConfig().getStringList("USAGE-MESSAGES.category-usage")) {
				    	sender.sendMessage(plugin.format(msg));
				    }
					return true;
					}

						// The three-argument form is clear <player> <category>; add, take and
						// set without an amount fall through to the usage.
						if(args.length == 3 && args[0].equalsIgnoreCase("clear")) {
							if(sender.hasPermission("aw.warn.clear")) {
								
								Player targ = null;
								Player exact = null;
								UUID target = null;
								
								// Same name-to-UUID resolution as the warn branch, using the
								// second argument as the name.
								targ = Bukkit.getPlayer(args[1]);
								exact = Bukkit.getPlayerExact(args[1]);
								
								if (exact == null) {
									try {
										target = UUIDFetcher.getUUID(args[1]);
									} catch (Exception e) {
										sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.player-not-found")));
										return true;
									}
								} if (exact != null) {
									target = targ.getUniqueId();
								}
								
								if(!CATEGORIES.getConfigurationSection("categories").contains(args[2].toLowerCase())) {
									sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.category-not-found")));
									return true;
								}
								
								// getInt returns 0 for a category that was never warned, which
								// reports "no warnings" without writing anything.
								int amount = plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + args[2].toLowerCase());
								
								if (amount == 0) {
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&', CONFIG.getString("prefix")) + " " +ChatColor.GREEN + args[1] + " has no warnings in category " + args[2].toLowerCase());
									return true;
								}
								
								plugin.dFile.getConfig().set("data." + target.toString() + ".username", args[1]);
								// Only this category's count is zeroed; counts in other categories
								// stay as they were.
								plugin.dFile.getConfig().set("data." + target.toString() + ".warnings." + args[2].toLowerCase(), 0);
								
								if (CONFIG.getBoolean("remove-warns.enabled") || CONFIG.getBoolean("stop-multi-warns.enabled")) {
									// "n/a" clears the stored warning time, so the
									// stop-multi-warns check no longer applies to this target.
									plugin.dFile.getConfig().set("data." + target.toString() + ".date-of-last-warn", "n/a");
								}
								
								if(CONFIG.getBoolean("logMoreInfo")) {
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
										if(p.hasPermission("aw.receivebroadcast.extra")) {
											for (String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-clear-warns")) {
												// In these extra broadcasts %target% is the affected
												// player and %player% is the sender, the reverse of
												// the warn messages.
												p.sendMessage(plugin.format(bmsg.replace("%target%", args[1]).replace("%category%", args[2]).replace("%player%", sender.getName())));
											}
										}
									}
								}

								if (amount == 0) {
									plugin.dFile.getConfig().set("data." + target.toString() + ".logged-warn", "none");
									plugin.dFile.saveConfig();
								}

								return true;
							}
							sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
							return true;
						}
					
					// Covers add, take and set in the form <subcommand> <player> <amount>
					// <category>; the name, the amount and the category are all checked before the
					// subcommand's own permission.
					if (args.length >= 4) {
						
						Player targ = null;
						Player exact = null;
						UUID target = null;
						
						targ = Bukkit.getPlayer(args[1]);
						exact = Bukkit.getPlayerExact(args[1]);
						
						if (exact == null) {
							try {
								target = UUIDFetcher.getUUID(args[1]);
							} catch (Exception e) {
								sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.player-not-found")));
								return true;
							}
						} if (exact != null) {
							target = targ.getUniqueId();
						}

						// Only whole numbers that fit in an int pass, so the parseInt calls in the
						// branches below cannot throw.
						if (!(isInt(args[2]))) {
							sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.not-a-number")));
							return true;
						}
						
						if(!CATEGORIES.getConfigurationSection("categories").contains(args[3].toLowerCase())) {
							sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.category-not-found")));
							return true;
						}
						
						List<String> commandList = CATEGORIES.getConfigurationSection("categories." + args[3].toLowerCase()).getStringList(".punishments");
						// The punishment count caps what add and set may store for this category.
						int maxWarns = commandList.size();
						
						if(args[0].equalsIgnoreCase("add")) {
							if(sender.hasPermission("aw.warn.add")) {
									
									int current = plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + args[3].toLowerCase(), 0);
									int num = Integer.parseInt(args[2]);
									
									// A negative amount gets the take-warn usage line, pointing
									// the sender to take instead.
									if(num < 0) {
										sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("USAGE-MESSAGES.take-warn")));
										return true;
									}
									
									if(num > maxWarns) {
										sender.sendMessage(ChatColor.translateAlternateColorCodes('&', CONFIG.getString("prefix")) + " " +ChatColor.RED + "You can not add more than " + maxWarns + " in this category!");
										return true;
									}
									
									// The sum is also capped. For example, with 3 punishments and
									// a current count of 2, adding 2 gives 4 and is refused;
									// adding 1 is allowed.
									if((current + num) > maxWarns) {
										sender.sendMessage(ChatColor.translateAlternateColorCodes('&', CONFIG.getString("prefix")) + " " +ChatColor.RED + "You can not have more than " + maxWarns + " in this category!");
										return true;
									}

									Date n = new Date();
									SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									
									// Add only changes the stored count; no punishment,
									// warn-message or total-warns check runs here.
									plugin.dFile.getConfig().set("data." + target.toString() + ".username", args[1]);
									plugin.dFile.getConfig().set("data." + target.toString() + ".warnings." + args[3].toLowerCase(), current + num);
									
									if (CONFIG.getBoolean("remove-warns.enabled") || CONFIG.getBoolean("stop-multi-warns.enabled")) {
									    plugin.dFile.getConfig().set("data." + target.toString() + ".date-of-last-warn", date.format(n));
									}
									if(CONFIG.getBoolean("logMoreInfo")) {
										List<String> l = plugin.dFile.getConfig().getStringList("data." + target.toString() + ".info");
										Date now = new Date();
										SimpleDateFormat format = new SimpleDateFormat(CONFIG.getString("dateFormat"));
										

										// The category is logged as typed, while the count is
										// stored under its lowercase key.
										l.add("(" + args[1] + ")" + " -- ["+ num + "]" + Language.added() + "^" + sender.getName() + "*" + Language.cat() + "{" + args[3] + "}" + Language.at() + "@" + format.format(now) + "#");
								        plugin.dFile.getConfig().set("data." + target.toString() + ".info", l);
									}
									
									plugin.dFile.saveConfig();
									plugin.dFile.reloadConfig();
									
									sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("GLOBAL-MESSAGES.add-warns")
											.replace("%player%", args[1])
											.replace("%category%", args[3])
											.replace("%sender%", sender.getName())
											.replace("%amount%", args[2])));
									
									if (CONFIG.getBoolean("broadcast-all-commands")) {
										for (Player p : plugin.getServer().getOnlinePlayers()) {
											if(p.hasPermission("aw.receivebroadcast.extra")) {
												for (String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-add-warns")) {
													p.sendMessage(plugin.format(bmsg.replace("%target%", args[1]).replace("%category%", args[3]).replace("%player%", sender.getName()).replace("%amount%", args[2])));
												}
											}
										}
									}
									return true;
							}
							sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
							return true;
						}
	
						if(args[0].equalsIgnoreCase("take")) {
							if(sender.hasPermission("aw.warn.take")) {
								
								int current = plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + args[3].toLowerCase(), 0);
								
								// Checked before the amount is parsed, so taking 0 from a player
								// with no warnings still reports that they already have 0.
								if (current <= 0) {
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&', CONFIG.getString("prefix")) + " " +ChatColor.RED + args[1] + " already has 0 warnings in category " + args[3]);
									return true;
								}
								
								int num = Integer.parseInt(args[2]);
								
								if(num < 0) {
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&', CONFIG.getString("prefix")) + " " +ChatColor.RED + "You can not take negative warnings!");
									return true;
								}
								
								// The result may reach 0 but not go below it. For example, taking
								// 3 from a count of 2 is refused.
								if ((current - num < 0)) {
									sender.sendMessage(ChatColor.translateAlternateColorCodes('&', CONFIG.getString("prefix")) + " " +ChatColor.RED + args[1] + " can't go below 0 warnings in category " + args[3]);
									return true;
								}
								
								plugin.dFile.getConfig().set("data." + target.toString() + ".username", args[1]);
								plugin.dFile.getConfig().set("data." + target.toString() + ".warnings." + args[3].toLowerCase(), current - num);
								
								if (CONFIG.getBoolean("remove-warns.enabled") || CONFIG.getBoolean("stop-multi-warns.enabled")) {
									plugin.dFile.getConfig().set("data." + target.toString() + ".date-of-last-warn", "n/a");
								}
								if(CONFIG.getBoolean("logMoreInfo")) {
									List<String> l = plugin.dFile.getConfig().getStringList("data." + target.toString() + ".info");
									Date now = new Date();
									SimpleDateFormat format = new SimpleDateFormat(CONFIG.getString("dateFormat"));
									
									l.add("(" + args[1] + ")" + " -- ["+ num + "]" + Language.taken() + "^" + sender.getName() + "*" + Language.cat() + "{" + args[3] + "}" + Language.at() + "@" + format.format(now) + "#");
							        plugin.dFile.getConfig().set("data." + target.toString() + ".info", l);
								}
								
								plugin.dFile.saveConfig();

								sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("GLOBAL-MESSAGES.take-warns")
										.replace("%player%", args[1])
										.replace("%category%", args[3])
										.replace("%sender%", sender.getName())
										.replace("%amount%", args[2])));
								
								// Any successful take sets logged-warn to "none", even when
								// warnings remain in this or other categories.
								plugin.dFile.getConfig().set("data." + target.toString() + ".logged-warn", "none");
								plugin.dFile.saveConfig();
								
								if (CONFIG.getBoolean("broadcast-all-commands")) {
									for (Player p : plugin.getServer().getOnlinePlayers()) {
										if(p.hasPermission("aw.receivebroadcast.extra")) {
											for (String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-take-warns")) {
												p.sendMessage(plugin.format(bmsg.replace("%target%", args[1]).replace("%category%", args[3]).replace("%player%", sender.getName()).replace("%amount%", args[2])));
											}
										}
									}
								}
								
								return true;
							}
							sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
							return true;
						}
	
						if(args[0].equalsIgnoreCase("set")) {
							
							if(sender.hasPermission("aw.warn.set")) {
								
									// Same punishment list as commandList above, so max equals
									// maxWarns.
									List<String> commandL = CATEGORIES.getConfigurationSection("categories." + args[3].toLowerCase()).getStringList(".punishments");								
									int max = commandL.size();
									int num = Integer.parseInt(args[2]);
									
									if(num < 0) {
										sender.sendMessage(ChatColor.translateAlternateColorCodes('&', CONFIG.getString("prefix")) + " " +ChatColor.RED + "You can not set negative warnings!");
										return true;
									}
									
									if(num > max) {
										sender.sendMessage(ChatColor.RED + "You can not set more than " + max + " in this category!");
										return true;
									}
									
									int current = plugin.dFile.getConfig().getInt("data." + target.toString() + ".warnings." + args[3].toLowerCase());
									
									// Raising the count stores the category as logged-warn, the
									// same value an offline warning leaves, without dispatching
									// any punishment.
									if (num > current) {
										plugin.dFile.getConfig().set("data." + target.toString() + ".logged-warn", args[3].toLowerCase());
									}
									
									plugin.dFile.getConfig().set("data." + target.toString() + ".username", args[1]);
									// The count is replaced, not adjusted. Set may store 0 up to
									// the number of punishments, inclusive.
									plugin.dFile.getConfig().set("data." + target.toString() + ".warnings." + args[3].toLowerCase(), num);
									
									if (CONFIG.getBoolean("remove-warns.enabled") || CONFIG.getBoolean("stop-multi-warns.enabled")) {
										plugin.dFile.getConfig().set("data." + target.toString() + ".date-of-last-warn", "n/a");	
								 }
							
									if(CONFIG.getBoolean("logMoreInfo")) {
										List<String> l = plugin.dFile.getConfig().getStringList("data." + target.toString() + ".info");
										Date now = new Date();
										SimpleDateFormat format = new SimpleDateFormat(CONFIG.getString("dateFormat"));
										
										l.add("(" + args[1] + "'s)" + Language.set() + "[" + num + "]" + Language.by() + "^" + sender.getName() + "*" + Language.cat() + "{" + args[3].toLowerCase() + "}" + Language.at() + "@" + format.format(now) + "#");
								        plugin.dFile.getConfig().set("data." + target.toString() + ".info", l);
									}
									
									plugin.dFile.saveConfig();

									sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("GLOBAL-MESSAGES.set-warns")
											.replace("%player%", args[1])
											.replace("%category%", args[3])
											.replace("%sender%", sender.getName())
											.replace("%amount%", args[2])));
									
									// Setting a category to 0 also resets logged-warn to "none";
									// otherwise the value from above, or the previous one, stays.
									if (num == 0) {
										plugin.dFile.getConfig().set("data." + target.toString() + ".logged-warn", "none");
										plugin.dFile.saveConfig();
									}
									
									if (CONFIG.getBoolean("broadcast-all-commands")) {
										for (Player p : plugin.getServer().getOnlinePlayers()) {
											if(p.hasPermission("aw.receivebroadcast.extra")) {
												for (String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-set-warns")) {
													p.sendMessage(plugin.format(bmsg.replace("%target%", args[1]).replace("%category%", args[3]).replace("%player%", sender.getName()).replace("%amount%", args[2])));
												}
											}
										}
									}
									
									return true;
							}
							sender.sendMessage(plugin.format(CONFIG.getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
							return true;
						}
					}
			}
		// Reached for an unknown alias or an unmatched argument shape; Bukkit then sends the
		// command's usage text to the sender.
		return false;
	}
	
	/**
	 * Accepts anything Integer.parseInt accepts, including a leading "+" or "-". For example "+5",
	 * "-3" and "007" pass, while "2147483648", "1.5" and "" fail.
	 */
	public static boolean isInt(String s) {
		try {
			Integer.parseInt(s);
		} catch(NumberFormatException nfe) {
			return false;
		}
		return true;
	}
}
