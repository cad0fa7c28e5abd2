/*
 * Shows warning data from dFile, either the sender's own (no arguments) or a named player's
 * (needing aw.checkwarns.others as well). With categories.use-categories enabled in plugin.s, it
 * prints the data.<uuid>.warnings section flattened into one line per entry; otherwise it prints
 * the integer at data.<uuid>.warns. A named player is turned into a UUID from an exact online
 * match or through UUIDFetcher before any lookup.
 */
package me.Dortalix.AdvancedWarn.Commands;

import java.util.UUID;

import me.Dortalix.AdvancedWarn.Collector.UUIDFetcher;
import me.Dortalix.AdvancedWarn.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class Warnings implements CommandExecutor {
	
	 /**
	  * Set by the constructor and shared by every Warnings instance because it is static.
	  */
	 static Main plugin;
	 
	 public Warnings(Main instance)
	 {
		 plugin = instance;
	 }
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String cmdL, String[] args) {
		
		if (cmdL.equalsIgnoreCase("warnings")) {

			// aw.checkwarns is needed both to view one's own warnings and, together with
			// aw.checkwarns.others, to view another player's.
			if (!sender.hasPermission("aw.checkwarns")) {
				sender.sendMessage(plugin.format((plugin.s.getConfig().getString("prefix")+" "+(plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")))));
				return true;
			}
			
			if (args.length == 0)
			{
				// The self view reads data by the sender's UUID, so it works only for a Player
				// sender.
				if (!(sender instanceof Player))
				{
					sender.sendMessage(ChatColor.RED + "Console does not have any warns!");
					return true;
				}
				
				Player p = (Player) sender;
				
				if (plugin.s.getConfig().getBoolean("categories.use-categories"))
				{
					ConfigurationSection info = plugin.dFile.getConfig().getConfigurationSection("data." + p.getUniqueId().toString() + ".warnings.");
					
					// A null section means no category warnings are stored for this player.
					if (info == null)
					{
						p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.s.getConfig().getString("prefix")) + " " + ChatColor.GREEN + "You have no warnings!");
						return true;
					}
					
					// getValues(true) prints like "{spam=2, abuse=1}"; dropping the braces,
					// turning commas into line breaks and "=" into ":" and removing all spaces
					// gives "spam:2" and "abuse:1" on separate lines.
					p.sendMessage(ChatColor.RED + "Warnings: \n" + ChatColor.DARK_RED +plugin.dFile.getConfig().getConfigurationSection("data." + p.getUniqueId().toString()+".warnings").getValues(true).toString().replace("{", "").replace("}", "").replace(",", "\n").replace("=", ":").replace(" ", ""));
					
					return true;
				}
				
				// getInt yields 0 for a missing path, so a player with no stored count falls into
				// the no-warnings branch.
				int info = plugin.dFile.getConfig().getInt("data." + p.getUniqueId().toString() + ".warns");
				
				if (info <= 0)
				{
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.s.getConfig().getString("prefix")) + " " + ChatColor.GREEN + "You have no warnings!");
					return true;
				}
				
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.s.getConfig().getString("prefix")) + " " + ChatColor.RED + "Warnings: " + ChatColor.DARK_RED + plugin.dFile.getConfig().getInt("data." + p.getUniqueId().toString() + ".warns"));
				
				return true;
			}
			  
			if (args.length >= 1)
			
			{
			
				if (plugin.s.getConfig().getBoolean("categories.use-categories"))
				{
					UUID target = null;
					
					Player targ = Bukkit.getPlayer(args[0]);
					
					Player exact = Bukkit.getPlayerExact(args[0]);
					
					// No exact online match sends the name to UUIDFetcher, and any exception from
					// it ends the command with player-not-found.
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
					
					// The permission is checked only after the name is resolved, so a failed
					// lookup answers player-not-found even to senders lacking
					// aw.checkwarns.others.
					if (!sender.hasPermission("aw.checkwarns.others"))
					{
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.s.getConfig().getString("prefix")) + " " + ChatColor.RED + "You can not check other player's warnings!");
						return true;
					}
					
					ConfigurationSection info = plugin.dFile.getConfig().getConfigurationSection("data." + target.toString() + ".warnings.");
					
					if (info == null)
					{
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.s.getConfig().getString("prefix")) + " " + ChatColor.GREEN + args[0] + " has no warnings!");
						return true;
					}
					
					// Lists the target's categories with the same flattening as the self view.
					sender.sendMessage(ChatColor.RED + args[0] + "'s warnings: \n" + ChatColor.DARK_RED + plugin.dFile.getConfig().getConfigurationSection("data." + target.toString()+".warnings").getValues(true).toString().replace("{", "").replace("}", "").replace(",", "\n").replace("=", ": ").replace(" ", ""));
					
					return true;
				}
				
				UUID target = null;
				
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
				
				if (!sender.hasPermission("aw.checkwarns.others"))
				{
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.s.getConfig().getString("prefix")) + " " + ChatColor.RED + "You can not check other player's warnings!");
					return true;
				}
				
				// Without categories a count of 0 or less, including a missing entry, is reported
				// as no warnings.
				int info = plugin.dFile.getConfig().getInt("data." + target.toString()+".warns");
				
				if (info <= 0)
				{
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.s.getConfig().getString("prefix")) + " " + ChatColor.GREEN + args[0] + " has no warnings!");
					return true;
				}
				
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.s.getConfig().getString("prefix")) + " " + ChatColor.RED + args[0] + "'s warnings: \n" + ChatColor.DARK_RED + plugin.dFile.getConfig().getInt("data." + target.toString()+".warns"));
				
				return true;
			}
			
		}
		
		// Labels other than "warnings" return false, letting Bukkit show the command's usage.
		return false;
	}

}
