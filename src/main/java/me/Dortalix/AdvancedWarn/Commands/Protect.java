/*
 * Maintains the protected-names list in the settings file through the protect command with add,
 * remove and users subcommands. Add and remove change the list read at the start, write it back
 * under the same key and save the file. All three then read the list again and send each
 * configured protected-users line with %names% replaced by every name followed by a tab.
 */
package me.Dortalix.AdvancedWarn.Commands;

import java.util.List;

import me.Dortalix.AdvancedWarn.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Protect implements CommandExecutor
{
    static Main plugin;

    public Protect(Main instance)
    {
        plugin = instance;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        // The registered command name is compared, not the typed label, so every alias of protect
        // reaches this code.
        if(cmd.getName().equalsIgnoreCase("protect"))
        {
            if (!sender.hasPermission("aw.protect"))
            {
                sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
                return true;
            }

            // Read once before any argument is checked; only add and remove change this list and
            // store it back.
            List<String> names = plugin.s.getConfig().getStringList("protected-names");

            if(args.length == 0)
            {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b&lUsage:"));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&d/&3protect add <user>"));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&d/&3protect remove <user>"));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&d/&3protect users"));
                return true;
            }

            if(args[0].equalsIgnoreCase("users"))
            {

                StringBuilder sb = new StringBuilder();

                // Each name is followed by a tab, so ["Alex", "Sam"] becomes "Alex\tSam\t", with a
                // trailing tab, and an empty list gives an empty string.
                for (String s : plugin.s.getConfig().getStringList("protected-names"))
                {
                    sb.append(s);
                    sb.append("\t");
                }

                for(String msg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.protected-users"))
                {
                    // The template line is formatted before the names are inserted, so the names
                    // themselves do not pass through format.
                    sender.sendMessage(plugin.format(msg).replaceAll("%names%", sb.toString()));

                }

                return true;
            }

            // Add and remove need a user argument; one argument other than "users" gets the usage
            // lines.
            if(args.length < 2)
            {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&b&lUsage:"));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&d/&3protect add <user>"));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&d/&3protect remove <user>"));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&d/&3protect users"));
                return true;
            }

            if(args[0].equalsIgnoreCase("add"))
            {
                // No duplicate check: adding a name that is already listed stores it a second
                // time.
                names.add(args[1]);

                plugin.s.getConfig().set("protected-names", names);
                // The settings file is saved straight away, so the change persists without a
                // reload.
                plugin.s.saveConfig();

                StringBuilder sb = new StringBuilder();

                for (String s : plugin.s.getConfig().getStringList("protected-names"))
                {
                    sb.append(s);
                    sb.append("\t");
                }

                for(String msg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.protected-users"))
                {
                    sender.sendMessage(plugin.format(msg).replaceAll("%names%", sb.toString()));
                }

                return true;

            }

            if(args[0].equalsIgnoreCase("remove"))
            {
                // Only the first exact, case-sensitive match is removed; an absent name leaves the
                // list unchanged, but it is still saved and printed.
                names.remove(args[1]);

                plugin.s.getConfig().set("protected-names", names);
                plugin.s.saveConfig();


                StringBuilder sb = new StringBuilder();

                for (String s : plugin.s.getConfig().getStringList("protected-names"))
                {
                    sb.append(s);
                    sb.append("\t");
                }

                for(String msg : plugin.mFile.getConfig().getStringList("GLOBAL-MESSAGES.protected-users"))
                {
                    sender.sendMessage(plugin.format(msg).replaceAll("%names%", sb.toString()));
                }

                return true;
            }
        }

        // A first argument other than users, add or remove, given with a second argument, ends up
        // here and returns false.
        return false;
    }
}
