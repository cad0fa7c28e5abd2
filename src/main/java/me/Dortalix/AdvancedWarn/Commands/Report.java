/*
 * Handles the report command: players file free-text reports against another player, and staff can
 * list reported names, read a player's stored report lines, or delete one of those lines. Each
 * report lives in dFile under report.<uuid>, holding username, last-date and an info list of lines
 * shaped "(Report by NAME) : reason". A typed name becomes a UUID either from an exactly matching
 * online player or through UUIDFetcher, and that UUID keys every read and write. Message texts
 * come from mFile, with the prefix from plugin.s, and writes are followed at once by
 * dFile.saveConfig.
 */
package me.Dortalix.AdvancedWarn.Commands;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import me.Dortalix.AdvancedWarn.Collector.Time;
import me.Dortalix.AdvancedWarn.Collector.UUIDFetcher;
import me.Dortalix.AdvancedWarn.Collector.User;
import me.Dortalix.AdvancedWarn.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Report implements CommandExecutor {
	
	 /**
	  * Set by the constructor; being static, it is shared by every Report instance and holds the
	  * last Main passed in.
	  */
	 static Main plugin;

	 
	 public Report(Main instance)
	 {
		 plugin = instance;

		 user = new User(plugin);

	 }

	 public User user;
	 
	/**
	 * Subcommands are picked by args[0]: "all", "check" and "remove", and any other first argument
	 * is taken as the name of the player being reported; aw.report gates all of them.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdL, String[] args) {

		if (cmdL.equalsIgnoreCase("report")) {


			if (!sender.hasPermission("aw.report")) {
				sender.sendMessage(plugin.format((plugin.s.getConfig().getString("prefix")+" "+(plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")))));
				return true;
			}

			// With no arguments the sender gets usage text, plus the admin usage when they hold
			// aw.report.staff; returning true either way keeps Bukkit from printing the command's
			// own usage.
			if (args.length == 0)
			{
				for (String msg : plugin.mFile.getConfig().getStringList("USAGE-MESSAGES.report"))
				{
					sender.sendMessage(plugin.format(msg));
				}
				
				if (sender.hasPermission("aw.report.staff"))
				{
					for (String msg : plugin.mFile.getConfig().getStringList("USAGE-MESSAGES.admin-report"))
					{
						sender.sendMessage(plugin.format(msg));
					}
				
					return true;
				}
				
				return true;
			}
			
			if (args.length >= 1)
			{
				if (args[0].equalsIgnoreCase("all"))
				{
				
					if (!sender.hasPermission("aw.report.check"))
					{
						sender.sendMessage(plugin.format((plugin.s.getConfig().getString("prefix")+" "+(plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")))));
						return true;
					}
					
					List<String> names = new ArrayList<>();
					
					// The section is null until a first report is stored, and the guard avoids
					// calling getKeys on it; the header is still sent, followed by no names.
					if (plugin.dFile.getConfig().getConfigurationSection("report") != null)
					{
					// getKeys(false) yields only the direct children of report, one per reported
					// UUID, and the username saved for each is collected for display.
					plugin.dFile.getConfig().getConfigurationSection("report").getKeys(false).forEach(key -> {
						names.add(plugin.dFile.getConfig().getString("report." + key +".username"));
					});
					}
					
					sender.sendMessage(plugin.format(plugin.mFile.getConfig().getString("GLOBAL-MESSAGES.report-all-header")));
					
					for (String msg : names)
					{
						sender.sendMessage(ChatColor.AQUA+msg);
					}
					
					return true;
				}
				
				if (args[0].equalsIgnoreCase("check"))
				{
					
					if (!sender.hasPermission("aw.report.check"))
					{
						sender.sendMessage(plugin.format((plugin.s.getConfig().getString("prefix")+" "+(plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")))));
						return true;
					}
					
					// "check" needs a player name in args[1], so a bare "check" only shows admin
					// usage.
					if (args.length <= 1)
					{
						for (String msg : plugin.mFile.getConfig().getStringList("USAGE-MESSAGES.admin-report"))
						{
							sender.sendMessage(plugin.format(msg));
						}
					
						return true;
					}
					
					if (args.length >= 2)
					{
				
						//GET VICTIM
						
						UUID target = null;
						
						Player targ = Bukkit.getPlayer(args[1]);
						
						Player exact = Bukkit.getPlayerExact(args[1]);
						
						// No exact online match sends the name to UUIDFetcher, and any exception
						// it throws ends the command with player-not-found.
						if (exact == null)
						{
							try {
								target = UUIDFetcher.getUUID(args[1]);
							} catch (Exception e) {
								sender.sendMessage(plugin.format((plugin.s.getConfig().getString("prefix")+" "+(plugin.mFile.getConfig().getString("BASIC-MESSAGES.player-not-found")))));
								return true;
							}
						}
						
						if (exact != null)
						{
							target = targ.getUniqueId();
						}
						
						//END OF GETTING VICTIM
						
						//START OF REASON RETRIEVAL
						
						if (plugin.dFile.getConfig().getConfigurationSection("report." + target.toString()) == null)
						{
							// A UUID with no report section means nobody has reported that player,
							// which is answered with player-not-found.
							sender.sendMessage(plugin.format((plugin.s.getConfig().getString("prefix")+" "+(plugin.mFile.getConfig().getString("BASIC-MESSAGES.player-not-found")))));
							return true;
						}
						
						List<String> reason = plugin.dFile.getConfig().getStringList("report." + target.toString()+".info");
						
						sender.sendMessage(plugin.format(plugin.mFile.getConfig().getString("GLOBAL-MESSAGES.report-check-header")));
						
						for (String msg : reason)
						{
							// Colours each stored line so that "(Report by X) : spam" shows
							// "(Report by X) " in aqua, the colon in dark aqua and " spam" in
							// white.
							sender.sendMessage(msg.replace(":", (ChatColor.DARK_AQUA + ":" + ChatColor.WHITE)).replace("(", ChatColor.AQUA + "("));
						}
						
						return true;
					}
					
				}
				
				if (args[0].equalsIgnoreCase("remove"))
				{
					
					if (!sender.hasPermission("aw.report.remove"))
					{
						sender.sendMessage(plugin.format((plugin.s.getConfig().getString("prefix")+" "+(plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")))));
						return true;
					}
					
					// Removal needs both a name and a line number, so fewer than three arguments
					// shows admin usage.
					if (args.length <= 2)
					{
						for (String msg : plugin.mFile.getConfig().getStringList("USAGE-MESSAGES.admin-report"))
						{
							sender.sendMessage(plugin.format(msg));
						}
					
						return true;
					}
					
					if (args.length >= 3)
					{
														
						//GET VICTIM
						
						UUID target = null;
						
						Player targ = Bukkit.getPlayer(args[1]);
						
						Player exact = Bukkit.getPlayerExact(args[1]);
						
						if (exact == null)
						{
							try {
								target = UUIDFetcher.getUUID(args[1]);
							} catch (Exception e) {
								sender.sendMessage(plugin.format((plugin.s.getConfig().getString("prefix")+" "+(plugin.mFile.getConfig().getString("BASIC-MESSAGES.player-not-found")))));
								return true;
							}
						}
						
						if (exact != null)
						{
							target = targ.getUniqueId();
						}
						
						//END OF GETTING VICTIM
						
						//START OF REASON REMOVAL
						
						if (plugin.dFile.getConfig().getConfigurationSection("report." + target.toString()) == null)
						{
							sender.sendMessage(plugin.format((plugin.s.getConfig().getString("prefix")+" "+(plugin.mFile.getConfig().getString("BASIC-MESSAGES.player-not-found")))));
							return true;
						}
						
						List<String> reason = plugin.dFile.getConfig().getStringList("report." + target.toString()+".info");
						
						int size = reason.size();
						
						// isInt is checked first so the parseInt below cannot throw.
						if (!isInt(args[2]))
						{
							sender.sendMessage(plugin.format((plugin.s.getConfig().getString("prefix")+" "+(plugin.mFile.getConfig().getString("BASIC-MESSAGES.not-a-line-number")))));
							return true;
						}
						
						// Line numbers run from 1 to the list size; with three stored lines, 3
						// removes index 2 while 0 and 4 get incorrect-number.
						int line = Integer.parseInt(args[2]);
						
						// line numbers are 1-based
						if (line < 1 || line > size)
						{
							sender.sendMessage(plugin.format((plugin.s.getConfig().getString("prefix")+" "+(plugin.mFile.getConfig().getString("BASIC-MESSAGES.incorrect-number")))));
							return true;
						}
						
						if (plugin.dFile.getConfig().getString("report." + target.toString() + ".info") == null)
						{
							sender.sendMessage(plugin.format((plugin.s.getConfig().getString("prefix")+" "+(plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-info")))));
							return true;
						}
						
						// Converts the 1-based number to a list index, then the shortened list is
						// written back under info and saved.
						reason.remove(line-1);
						
						plugin.dFile.getConfig().set("report." + target.toString() + ".info", null);

						plugin.dFile.getConfig().set("report." + target.toString() + ".info", reason);
						
						plugin.dFile.saveConfig();
						
						for (String msg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.report-removed"))
						{
							sender.sendMessage(plugin.format(msg));
						}
						
						return true;
					}
					
				}
				
				//REPORT REASON CREATION
				
					//GET Victim BEFORE REASON IS PUT
					
					UUID target = null;
					
					// Any first argument that is not a subcommand names the player being reported,
					// resolved to a UUID the same way as in check and remove.
					Player targ = Bukkit.getPlayer(args[0]);
					
					Player exact = Bukkit.getPlayerExact(args[0]);
					
					if (exact == null)
					{
						try {
							target = UUIDFetcher.getUUID(args[0]);
						} catch (Exception e) {
							sender.sendMessage(plugin.format((plugin.s.getConfig().getString("prefix")+" "+(plugin.mFile.getConfig().getString("BASIC-MESSAGES.player-not-found")))));
							return true;
						}
					}
					
					if (exact != null)
					{
						target = targ.getUniqueId();
					}
				
					// When stop-multi-reports is enabled and a last-date other than "n/a" is
					// stored, that date goes to Time.getRSeconds, and a true result refuses the
					// report with already-reported.
					if (plugin.s.getConfig().getBoolean("report.stop-multi-reports.enabled"))
					{
						if (plugin.dFile.getConfig().getString("report." + target.toString() + ".last-date") != null)
						{
							if (!plugin.dFile.getConfig().getString("report." + target.toString() + ".last-date").equalsIgnoreCase("n/a"))
							{
								if (Time.getRSeconds(plugin.dFile.getConfig().getString("report." + target.toString() + ".last-date")))
								{
									sender.sendMessage(plugin.format((plugin.s.getConfig().getString("prefix")+" "+(plugin.mFile.getConfig().getString("BASIC-MESSAGES.already-reported")))));
									return true;
								}
							}
						}
					}
					
					Date n = new Date();
					
					// last-date is written in this pattern, and that stored string is what
					// Time.getRSeconds is later given.
					final SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					
					if (args.length >= 2)
					{
						String reason = "";
						
						// Joins args[1] onward, each followed by a space, so "/report X spam and
						// lag" stores the reason "spam and lag " with a trailing space.
						for (int i = 1; i < args.length; i++)
						{
							String arg = args[i]+" ";
			    
							reason = reason + arg;

						}
						
						// username is overwritten on every report with the name as typed, so "all"
						// lists the latest spelling used.
						plugin.dFile.getConfig().set("report." + target.toString() + ".username", args[0]);
						
						plugin.dFile.getConfig().set("report." + target.toString() + ".last-date", date.format(n));
						
						// getStringList gives an empty list when the path is absent, so the first
						// report starts the info list and later ones append to it.
						List<String> l = plugin.dFile.getConfig().getStringList("report." + target.toString() + ".info");
						
						l.add("(Report by " + sender.getName() + ")" + " : " + reason);
						
						plugin.dFile.getConfig().set("report." + target.toString() + ".info", l);
						
						plugin.dFile.saveConfig();
						
						for (String msg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.report-sent"))
						{
							sender.sendMessage(plugin.format(msg));
						}
						
						// send broadcast
						
						for (Player p : plugin.getServer().getOnlinePlayers())
						{
							if (p.hasPermission("aw.receivebroadcast"))
							{
								for (String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-report"))
								{
									p.sendMessage(plugin.format(bmsg.replace("%reporter%", sender.getName()).replace("%victim%", args[0])));
								}
							}
						}
						
						return true;
					}
					
					// With only a name given, the same fields are written and the same messages
					// sent, using a fixed no-reason text.
					plugin.dFile.getConfig().set("report." + target.toString() + ".username", args[0]);
					
					plugin.dFile.getConfig().set("report." + target.toString() + ".last-date", date.format(n));
					
					List<String> l = plugin.dFile.getConfig().getStringList("report." + target.toString() + ".info");
					
					l.add("(Report by " + sender.getName() + ")" + " : " + "No reason was provided.");
					
					plugin.dFile.getConfig().set("report." + target.toString() + ".info", l);
					
					plugin.dFile.saveConfig();
					
					for (String msg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.report-sent"))
					{
						sender.sendMessage(plugin.format(msg));
					}
					
					// send broadcast
					
					for (Player p : plugin.getServer().getOnlinePlayers())
					{
						if (p.hasPermission("aw.receivebroadcast"))
						{
							for (String bmsg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.broadcast-report"))
							{
								p.sendMessage(plugin.format(bmsg.replace("%reporter%", sender.getName()).replace("%victim%", args[0])));
							}
						}
					}
					
					return true;
				
				//END OF REPORT CREATION
				
			}
			
		}
	
		// Labels other than "report" return false, which makes Bukkit show the command's usage.
		return false;
	}
	
	/**
	 * True only when parseInt accepts s, so digits beyond the int range, such as "99999999999",
	 * also give false.
	 */
	public static boolean isInt( String s ) {
	    try
	    {
	        // checking valid integer using parseInt() method
	        Integer.parseInt(s);
	        return true;
	    }
	    catch (NumberFormatException e)
	    { 
	        return false;
	    }
	    
	}

}
