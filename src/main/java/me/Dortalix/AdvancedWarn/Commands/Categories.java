/*
 * Handles the categories command by passing the sender through checks in a fixed order:
 * permission, whether categories are turned on in the settings file, then whether the category GUI
 * is enabled. When the GUI is off, or the sender is not a player, a configured list of message
 * lines is sent instead. Otherwise the shared CategoryGUI is drawn for the player. The Main
 * reference is kept in a static field, so every instance reads the same plugin state.
 */
package me.Dortalix.AdvancedWarn.Commands;

import me.Dortalix.AdvancedWarn.GUI.CategoryGUI;
import me.Dortalix.AdvancedWarn.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class Categories implements CommandExecutor, Listener
{
    /**
     * Static, so it holds whichever Main the most recent constructor call received; onCommand
     * depends on the constructor having run first.
     */
    static Main p;
    public CategoryGUI gui;

    public Categories(Main instance)
    {
        p = instance;
        // One GUI object is built per executor and reused for every player who runs the command.
        gui = new CategoryGUI(p);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String cmdL, String[] args)
    {
        // The label the sender typed is compared, not the registered command name, so another
        // alias of the same command skips to return false.
        if(cmdL.equalsIgnoreCase("categories"))
        {
            if(!sender.hasPermission("aw.categories"))
            {
                sender.sendMessage(p.format(p.s.getConfig().getString("prefix") + " " + p.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
                return true;
            }

            if(!p.s.getConfig().getBoolean("categories.use-categories"))
            {
                sender.sendMessage(p.format(p.s.getConfig().getString("prefix") + " " + p.mFile.getConfig().getString("BASIC-MESSAGES.categories-not-enabled")));
                return true;
            }

            // With the GUI disabled, every line of the non-gui-category list is formatted and
            // sent; an empty list sends nothing but still counts as handled.
            if(!p.s.getConfig().getBoolean("categories.gui.enabled"))
            {
                for (String msg : p.mFile.getConfig().getStringList("GLOBAL-MESSAGES.non-gui-category"))
                {
                    sender.sendMessage(p.format(msg));
                }

                return true;
            }

            // Senders that cannot open an inventory, such as the console, get the same text list.
            if(!(sender instanceof Player))
            {
                for (String msg : p.mFile.getConfig().getStringList("GLOBAL-MESSAGES.non-gui-category"))
                {
                    sender.sendMessage(p.format(msg));
                }

                return true;
            }

            Player player = (Player) sender;

            gui.draw(player);

            return true;

        }

        return false;
    }
}
