/*
 * Applies a warning that was logged while the player was offline, once they join. The pending
 * warning is marked in dFile at data.<uuid>.logged-warn. With categories on, the value names a
 * category: its counter picks the punishment from categories.<category>.punishments, the
 * punishment runs from the console, the counter may reset at the maximum, the offline-warning
 * messages are sent, and the marker goes back to "none". With categories off the same steps use
 * the data.<uuid>.warns counter and warns.punishments. Each path that handles a pending warning
 * ends by saving dFile.
 */
package me.Dortalix.AdvancedWarn.Listener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.Dortalix.AdvancedWarn.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinPunishment implements Listener{

	static Main plugin;

	public JoinPunishment(Main instance) {
		plugin = instance;
	}
	
	@EventHandler(ignoreCancelled=true)
	public void onPlayerJoin(PlayerJoinEvent e){
		Date now = new Date();
		// The pattern under dateFormat fills %time% with the join time in every message.
		SimpleDateFormat format = new SimpleDateFormat(plugin.s.getConfig().getString("dateFormat"));
		if(plugin.s.getConfig().getBoolean("categories.use-categories")){
			//category
			if(plugin.dFile.getConfig().getString("data." + e.getPlayer().getUniqueId() + ".logged-warn") == null)
				return;
			// The marker is set back to "none" after handling rather than removed, so both a
			// missing value and "none" mean nothing is pending.
			if(plugin.dFile.getConfig().getString("data." + e.getPlayer().getUniqueId() + ".logged-warn").equalsIgnoreCase("none"))
				return;
			
			String category = plugin.dFile.getConfig().getString("data." + e.getPlayer().getUniqueId() + ".logged-warn");
			// The marker "total-warns" is the total-warns limit reached while offline: the
			// total-warns lines and punishment follow now, as CategoryWarn gives them online.
			if(category.equals("total-warns")){
				for(String msg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.reached-total-warns")){
					// %warner% uses warnings.offline-warn.warner and %reason% uses
					// total-warns.reason.
					e.getPlayer().sendMessage(plugin.format(msg).replace("%warner%", plugin.format(plugin.s.getConfig().getString("warnings.offline-warn.warner"))).replace("%reason%", plugin.s.getConfig().getString("total-warns.reason")).replace("%time%", format.format(now)));
				}
				Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), plugin.s.getConfig().getString("total-warns.punishment").replace("%player%", e.getPlayer().getName()));
				// Clearing the marker and saving keeps a later join from running the total-warns
				// punishment again.
				plugin.dFile.getConfig().set("data." + e.getPlayer().getUniqueId().toString() + ".logged-warn", "none");
				plugin.dFile.saveConfig();
				return;
			}
			// The counter defaults to 0 when absent.
			int current = plugin.dFile.getConfig().getInt("data." + e.getPlayer().getUniqueId().toString() + ".warnings." + category, 0);
			
			// max is the length of this category's punishment list and is also the count at which
			// the counter may reset and the value of %maxwarnings%.
			List<String> commandL = plugin.c.getConfig().getConfigurationSection("categories." + category.toString()).getStringList(".punishments");
			int max = commandL.size();
			// The stored count must be between 1 and max, as it picks index current - 1; with
			// three punishments a count of 2 runs the second. %category% is replaced only inside
			// the offline reason text before that text fills %reason%.
			String command = plugin.c.getConfig().getConfigurationSection("categories." + category.toString()).getStringList(".punishments").get(current - 1).replace("%player%", e.getPlayer().getName()).replace("%reason%", plugin.format(plugin.s.getConfig().getString("warnings.offline-warn.reason")).replace("%category%", category));
			
			// A command of the form "(cmd1,cmd2,...)" is split on commas and each part runs from
			// the console. So a comma inside a command also splits it. For "(a,b)", first=0 and
			// firstnext=2 give "a", then ")" at 4 gives "b". "(a)" without a comma runs as "a".
			if(command.indexOf("(") == 0 && !command.contains(",")){
				command = command.substring(1, command.lastIndexOf(")"));
			}
			if(command.indexOf("(") == 0){
				//Advanced Config
					int first = command.indexOf("(");
					int firstnext = command.indexOf(",");
					String one = command.substring(first+1, firstnext);
					String left = command.substring(firstnext+1);
					Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), one);
					// For "(a,b,c)": one is "a", left is "b,c)", next=4 gives "b", over is "c)" so
					// the loop is skipped, and the ")" at 6 gives "c".
					if(left.contains(",")){
						int next = command.indexOf(",", firstnext+1);
						
						String two = command.substring(firstnext+1, next);
						String over = command.substring(next+1);
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), two);
						
						if(over.contains(",")){
							int nx = 0;
							// Each pass runs the part between two commas; for "(a,b,c,d)" it runs
							// "c" (next=4, nx=6) and stops with over "d)", leaving "d" for the
							// lines below.
							while(over.contains(",")){
								nx = command.indexOf(",",  next+1);
								String tffssen = command.substring(next+1, nx);
								Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), tffssen);
								next = nx;
								over = command.substring(nx+1);
								}
							if(nx==0){
								int last = command.indexOf(")");
								String lastcmd = command.substring(next+1, last);
								Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), lastcmd);
							}
						}
						// Runs for every command of three or more parts, so the text between the
						// last comma and the first ")" is dispatched last.
						int last = command.indexOf(")");
						String lastcmd = command.substring(next+1, last);
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), lastcmd);
					}
					else{
						int next = command.indexOf(")");
						String two = command.substring(firstnext+1, next);
						Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), two);
					}
				}
				else{
				//Base
				Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command);
				}
			//Reseting warn
			if(plugin.s.getConfig().getBoolean("warnings.remove-at-max")){
				// When the counter equals max, e.g. 3 of 3 punishments, it is set back to 0 so
				// counting starts over.
				int updated = plugin.dFile.getConfig().getInt("data." + e.getPlayer().getUniqueId().toString() + ".warnings." + category, 0);
				if(updated == max){
					plugin.dFile.getConfig().set("data." + e.getPlayer().getUniqueId().toString() + ".warnings." + category, 0);
					plugin.dFile.saveConfig();
				}
			}
			// Lines containing {"text": go out as a console tellraw to the player, with
			// placeholders replaced across the whole command; other lines are sent as chat after
			// the prefix.
			for(String msg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.offline-warning")){
				if(msg.indexOf("{\"text\":") != -1){
					//JSON command here
					if(e.getPlayer() instanceof Player){
						Player player = e.getPlayer();
						// %warnings% reads the counter after any reset above, so it shows 0 when
						// the maximum was just reached with remove-at-max on.
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), ("tellraw " + player.getName() + " " + msg)
						.replace("%warner%", plugin.format(plugin.s.getConfig().getString("warnings.offline-warn.warner")))
						.replace("%reason%", plugin.c.getConfig().getString("categories." + category + ".reason"))
						.replace("%time%", format.format(now))
						.replace("%player%", e.getPlayer().getName())
						.replace("%category%", category)
						.replace("%warnings%", Integer.toString(plugin.dFile.getConfig().getInt("data." + e.getPlayer().getUniqueId().toString() + ".warnings." + category)))
						.replace("%maxwarnings%", Integer.toString(max)));
					}
					else{
						e.getPlayer().sendMessage(ChatColor.RED + "This message contains a JSON tellraw which cannot be sent to the console.");
					}
				}
				else{
					// The replacements chain on the translated message only, so placeholders
					// inside the prefix are not replaced.
					e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.s.getConfig().getString("prefix")) + " " + ChatColor.translateAlternateColorCodes('&', msg)
					.replace("%warner%", plugin.format(plugin.s.getConfig().getString("warnings.offline-warn.warner")))
					.replace("%reason%", plugin.c.getConfig().getString("categories." + category + ".reason"))
					.replace("%time%", format.format(now))
					.replace("%player%", e.getPlayer().getName())
					.replace("%category%", category)
					.replace("%warnings%", Integer.toString(plugin.dFile.getConfig().getInt("data." + e.getPlayer().getUniqueId().toString() + ".warnings." + category)))
					.replace("%maxwarnings%", Integer.toString(max)));
				}
				}
			//Removes logged warn
			plugin.dFile.getConfig().set("data." + e.getPlayer().getUniqueId().toString() + ".logged-warn", "none");
			// A second reset check, with the category lower-cased in both the section path and the
			// counter key.
			if(plugin.s.getConfig().getBoolean("warnings.remove-at-max")){
				int updated = plugin.dFile.getConfig().getInt("data." + e.getPlayer().getUniqueId().toString() + ".warnings." + category, 0);
				List<String> commandList = plugin.c.getConfig().getConfigurationSection("categories." + category.toLowerCase()).getStringList(".punishments");
				if(updated == commandList.size()){
					plugin.dFile.getConfig().set("data." + e.getPlayer().getUniqueId().toString() + ".warnings." + category.toLowerCase(), 0);
					plugin.dFile.saveConfig();
				}
			}
			// This save also stores the "none" marker set just above, which is otherwise written
			// only when a reset happens.
			plugin.dFile.saveConfig();
		}
		else{
			// Without categories any value other than "none" counts as a pending warning,
			// "total-warns" included.
			if(plugin.dFile.getConfig().getString("data." + e.getPlayer().getUniqueId() + ".logged-warn") == null)
				return;
			if(plugin.dFile.getConfig().getString("data." + e.getPlayer().getUniqueId() + ".logged-warn").equalsIgnoreCase("none"))
				return;
			int current = plugin.dFile.getConfig().getInt("data." + e.getPlayer().getUniqueId().toString() + ".warns", 0);	
			// The count already holds this warning, so a count of 1 selects the first punishment.
			String command = plugin.w.getConfig().getConfigurationSection("warns.").getStringList(".punishments").get(current - 1).replace("%player%", e.getPlayer().getName()).replace("%reason%", plugin.format(plugin.s.getConfig().getString("warnings.offline-warn.reason")));
			// maxWarns comes from warns.punishments and fills %maxwarnings%; commandList is also
			// the list the reset compares against.
			List<String> commandList = plugin.w.getConfig().getConfigurationSection("warns.").getStringList("punishments");
			
			int maxWarns = commandList.size();
			
			// The punishment text is split into commands exactly as in the category path.
			if(command.indexOf("(") == 0 && !command.contains(",")){
				command = command.substring(1, command.lastIndexOf(")"));
			}
			if(command.indexOf("(") == 0){
			//Advanced Config
				int first = command.indexOf("(");
				int firstnext = command.indexOf(",");
				String one = command.substring(first+1, firstnext);
				String left = command.substring(firstnext+1);
				Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), one);
				if(left.contains(",")){
					int next = command.indexOf(",", firstnext+1);
					
					String two = command.substring(firstnext+1, next);
					String over = command.substring(next+1);
					Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), two);
					
					if(over.contains(",")){
						int nx = 0;
						while(over.contains(",")){
							nx = command.indexOf(",",  next+1);
							String tffssen = command.substring(next+1, nx);
							Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), tffssen);
							next = nx;
							over = command.substring(nx+1);
							}
						if(nx==0){
							int last = command.indexOf(")");
							String lastcmd = command.substring(next+1, last);
							Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), lastcmd);
						}
					}
					int last = command.indexOf(")");
					String lastcmd = command.substring(next+1, last);
					Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), lastcmd);
				}
				else{
					int next = command.indexOf(")");
					String two = command.substring(firstnext+1, next);
					Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), two);
				}
			}else{
				//Base
				Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command);
			}
			//Reseting warn
			if(plugin.s.getConfig().getBoolean("warnings.remove-at-max")){
				// Same reset as above, on the data.<uuid>.warns counter.
				int updated = plugin.dFile.getConfig().getInt("data." + e.getPlayer().getUniqueId().toString() + ".warns", 0);
				if(updated == commandList.size()){
					plugin.dFile.getConfig().set("data." + e.getPlayer().getUniqueId().toString() + ".warns", 0);
					plugin.dFile.saveConfig();
				}
			}
			//Send custom offline warning messages.
			for(String msg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.offline-warning")){
				if(msg.indexOf("{\"text\":") != -1){
					if(e.getPlayer() instanceof Player){
						Player player = e.getPlayer();
						// With no category, %category% becomes the text NULL in red, and %reason%
						// is the formatted offline reason.
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), ("tellraw " + player.getName() + " " + msg)
						.replace("%warner%", plugin.format(plugin.s.getConfig().getString("warnings.offline-warn.warner")))
						.replace("%player%", e.getPlayer().getName())
						.replace("%reason%", plugin.format(plugin.s.getConfig().getString("warnings.offline-warn.reason")))
						.replace("%time%", format.format(now))
						.replace("%category%", ChatColor.RED + "NULL")
						.replace("%warnings%", Integer.toString(plugin.dFile.getConfig().getInt("data." + e.getPlayer().getUniqueId().toString() + ".warns")))
						.replace("%maxwarnings%", Integer.toString(maxWarns)));
					}
					else{
						e.getPlayer().sendMessage(ChatColor.RED + "This message contains a JSON tellraw which cannot be sent to the console.");
					}
				}
				else{
					e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.s.getConfig().getString("prefix")) + " " + ChatColor.translateAlternateColorCodes('&', msg)
					.replace("%warner%", plugin.format(plugin.s.getConfig().getString("warnings.offline-warn.warner")))
					.replace("%player%", e.getPlayer().getName())
					.replace("%reason%", plugin.format(plugin.s.getConfig().getString("warnings.offline-warn.reason")))
					.replace("%time%", format.format(now))
					.replace("%category%", ChatColor.RED + "NULL")
					.replace("%warnings%", Integer.toString(plugin.dFile.getConfig().getInt("data." + e.getPlayer().getUniqueId().toString() + ".warns")))
					.replace("%maxwarnings%", Integer.toString(maxWarns)));
				}
			}
			//Removes logged warn
			plugin.dFile.getConfig().set("data." + e.getPlayer().getUniqueId().toString() + ".logged-warn", "none");
			if(plugin.s.getConfig().getBoolean("warnings.remove-at-max")){
				int updated = plugin.dFile.getConfig().getInt("data." + e.getPlayer().getUniqueId().toString() + ".warns", 0);
				// A second reset check, reading the list straight from warns.punishments.
				List<String> commandL = plugin.w.getConfig().getStringList("warns.punishments");
				if(updated == commandL.size()){
					plugin.dFile.getConfig().set("data." + e.getPlayer().getUniqueId().toString() + ".warns", 0);
					plugin.dFile.saveConfig();
				}
			}
			// Saves the "none" marker even when no reset wrote the file.
			plugin.dFile.saveConfig();
		}
	}
}
