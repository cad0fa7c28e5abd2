/*
 * Runs the admin command aw / advancedwarn and a small admin menu for it. The command reloads
 * every config file and empties Main's static caches, and it can clear parts of the data file:
 * list entries under data, one player's info node, a player's whole node, or the whole data
 * section once the sender confirms. A player who gives no arguments gets a nine-slot menu instead
 * of text. Clicks and drags in that menu are found by the menu's color-stripped title and passed
 * to onCatClick. That method cancels them and matches the clicked item's display name. Two of the
 * buttons send aw subcommands back through onCommand as the player.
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
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class House implements CommandExecutor, Listener
{
    /**
     * Static, so all listeners and executors of this class share the Main passed to the most
     * recent constructor.
     */
    static Main plugin;
    public House(Main instance)
    {
        plugin = instance;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String cml, String[] args)
    {
        // Only these two typed labels are handled; any other label falls through to return false.
        if(cml.equalsIgnoreCase("aw") || cml.equalsIgnoreCase("advancedwarn"))
        {
            // The permission check sits ahead of every subcommand, so menu actions dispatched as
            // commands are checked here too.
            if (!sender.hasPermission("aw.admin"))
            {
                sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.no-permission")));
                return true;
            }

            // With no arguments, players get the admin menu and other senders get a help list;
            // both branches return.
            if (args.length == 0)
            {
                if(sender instanceof Player)
                {
                    Player player = (Player) sender;

                    openGUI(player);

                    return true;
                }
                else
                {

                    sender.sendMessage(plugin.format("&3&m========&7[&9&lAdvancedWarns&7]&3&m========"));
                    sender.sendMessage(plugin.format("&3/&7aw reload &3- &fReloads all files"));
                    sender.sendMessage(plugin.format("&3/&7aw clear logs <player> &3- &fRemoves all logs saved under that player"));
                    sender.sendMessage(plugin.format("&3/&7aw clear logs all &3- &fRemoves all logs in data file"));
                    sender.sendMessage(plugin.format("&3/&7aw clear all <player> &3- &fRemoves all information from that player in data file"));
                    sender.sendMessage(plugin.format("&3/&7aw clear file &3- &fDeletes everything inside the data.yml file"));

                    return true;
                }

            }

            // Reached only with at least one argument, since the no-argument case always returned
            // above.
            if (args.length >= 1)
            {
                if (args[0].equalsIgnoreCase("reload"))
                {
                    // Reload order: all seven config wrappers are reread, cleanUp runs, then
                    // Main's static pages, lists and target map are emptied, and finally every
                    // file is reread again.
                    plugin.mFile.reloadConfig();
                    plugin.dFile.reloadConfig();
                    plugin.s.reloadConfig();
                    plugin.c.reloadConfig();
                    plugin.w.reloadConfig();
                    plugin.wGui.reloadConfig();
                    plugin.cGui.reloadConfig();
                    // cleanUp runs after the first reload pass and before the static caches are
                    // emptied.
                    plugin.cleanUp();
                    Main.pagesInv.clear();
                    Main.pages.clear();
                    Main.warnList.clear();
                    Main.catList.clear();
                    Main.targetPlayer.clear();
                    // Second pass rereads the same seven files after the caches are empty; the
                    // order differs from the first pass, but each file is reloaded once per pass.
                    plugin.s.reloadConfig();
                    plugin.c.reloadConfig();
                    plugin.w.reloadConfig();
                    plugin.mFile.reloadConfig();
                    plugin.dFile.reloadConfig();
                    plugin.wGui.reloadConfig();
                    plugin.cGui.reloadConfig();

                    sender.sendMessage(plugin.format("&3&m========&7[&9&lAdvancedWarns&7]&3&m========"));
                    sender.sendMessage(plugin.format("&3All files were reloaded!"));

                    return true;
                }

                if (args[0].equalsIgnoreCase("version"))
                {
                    sender.sendMessage(plugin.format("&3&m========&7[&9&lAdvancedWarns&7]&3&m========"));
                    // The version number is a fixed string here, not read from any file.
                    sender.sendMessage(plugin.format("&3AdvancedWarn version 2.0.5!"));

                    return true;
                }

                // This help is printed only when categories are enabled; otherwise "usage" is not
                // "clear", so it reaches the final else below and prints the same lines.
                if (args[0].equalsIgnoreCase("usage") && plugin.s.getConfig().getBoolean("categories.use-categories"))
                {
                    sender.sendMessage(plugin.format("&3&m========&7[&9&lAdvancedWarns&7]&3&m========"));
                    sender.sendMessage(plugin.format("&3/&7warn <player> <category> &3- &fWarns player"));
                    sender.sendMessage(plugin.format("&3/&7aw reload &3- &fReloads all files & debugs all files."));
                    sender.sendMessage(plugin.format("&3/&7aw clear logs <player> &3- &fRemoves all logs saved under that player"));
                    sender.sendMessage(plugin.format("&3/&7aw clear logs all &3- &fRemoves all logs in data file"));
                    sender.sendMessage(plugin.format("&3/&7aw clear all <player> &3- &fRemoves all information from that player in data file"));
                    sender.sendMessage(plugin.format("&3/&7aw clear file &3- &fDeletes everything inside the data.yml file"));

                    return true;
                }

                // The clear branch holds logs, all and file; a second argument matching none of
                // them leaves this block without returning, so the command returns false.
                if (args[0].equalsIgnoreCase("clear"))
                {
                    // A bare "/aw clear" only lists the clear subcommands.
                    if (args.length < 2)
                    {
                        sender.sendMessage(plugin.format("&3&m========&7[&9&lAdvancedWarns&7]&3&m========"));
                        sender.sendMessage(plugin.format("&3/&7aw reload &3- &fReloads all files"));
                        sender.sendMessage(plugin.format("&3/&7aw clear logs <player> &3- &fRemoves all logs saved under that player"));
                        sender.sendMessage(plugin.format("&3/&7aw clear logs all &3- &fRemoves all logs in data file"));
                        sender.sendMessage(plugin.format("&3/&7aw clear all <player> &3- &fRemoves information from that player in data file"));
                        sender.sendMessage(plugin.format("&3/&7aw clear file &3- &fDeletes the whole data file."));

                        return true;
                    }

                    // "logs" either strips list entries from the whole data section ("all") or
                    // removes one player's info node.
                    if(args[1].equalsIgnoreCase("logs"))
                    {
                        // "/aw clear logs" with no third argument prints just the two logs forms.
                        if (args.length < 3)
                        {
                            sender.sendMessage(plugin.format("&3&m========&7[&9&lAdvancedWarns&7]&3&m========"));
                            sender.sendMessage(plugin.format("&3/&7aw clear logs <player> &3- &fRemoves all logs saved under that player"));
                            sender.sendMessage(plugin.format("&3/&7aw clear logs all &3- &fRemoves all logs in data file"));

                            return true;
                        }

                        // With "all", every key under data is walked at every depth
                        // (getKeys(true)) and only keys whose value is a list are set to null;
                        // scalar values and sections stay in place.
                        if(args[2].equalsIgnoreCase("all"))
                        {
                            ConfigurationSection data = plugin.dFile.getConfig().getConfigurationSection("data");

                            // The data section is missing after the file was cleared
                            if (data != null)
                            {
                                data.getKeys(true).forEach(key -> {

                                    // The walked keys are relative to the data section, so "data."
                                    // is put back in front to address them from the file root.
                                    if (plugin.dFile.getConfig().isList("data." + key))
                                    {
                                        plugin.dFile.getConfig().set("data." + key, null);
                                    }

                                });
                            }

                            // Saving and then reloading leaves the in-memory config matching what
                            // was written to disk.
                            plugin.dFile.saveConfig();
                            plugin.dFile.reloadConfig();
                            sender.sendMessage(plugin.format("&3&m========&7[&9&lAdvancedWarns&7]&3&m========"));
                            sender.sendMessage(plugin.format("&3All additional info has been removed!"));

                            return true;
                        }

                        // Target resolution: an online player with exactly this name gives the
                        // UUID directly; otherwise UUIDFetcher is asked by name.
                        UUID target = null;
                        Player targ = Bukkit.getPlayer(args[2]);
                        Player exact = Bukkit.getPlayerExact(args[2]);

                        if(exact == null)
                        {
                            try
                            {
                                // A NullPointerException from the lookup is treated as an unknown
                                // player: a not-found message is sent and nothing is removed.
                                target = UUIDFetcher.getUUID(args[2]);
                            }
                            catch(NullPointerException e)
                            {
                                sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.player-not-found")));
                                return true;
                            }
                        }

                        // Both Bukkit lookups use the same name; the UUID is taken from the
                        // getPlayer result once the exact lookup has found someone online.
                        if (exact != null)
                        {
                            target = targ.getUniqueId();
                        }

                        // Only the info child of the player's node is removed; other values stored
                        // under the same UUID remain.
                        plugin.dFile.getConfig().set("data." + target.toString() + ".info", null);
                        plugin.dFile.saveConfig();
                        plugin.dFile.reloadConfig();

                        sender.sendMessage(plugin.format("&3&m========&7[&9&lAdvancedWarns&7]&3&m========"));
                        sender.sendMessage(plugin.format("&3All additional info for " + args[2] + " has been removed!"));

                        return true;

                    }

                    // "all <player>" uses the same name-to-UUID steps as clear logs, but removes
                    // the player's whole data.<uuid> node.
                    if(args[1].equalsIgnoreCase("all"))
                    {
                        // Without a player name only the usage line is sent; the else-if below is
                        // then the only remaining case.
                        if(args.length <= 2)
                        {

                            sender.sendMessage(plugin.format("&3&m========&7[&9&lAdvancedWarns&7]&3&m========"));
                            sender.sendMessage(plugin.format("&3/&7aw clear all <player> &3- &fRemoves information from that player in data file"));

                            return true;
                        }

                        else if (args.length >= 3)
                        {

                            UUID target = null;
                            Player targ = Bukkit.getPlayer(args[2]);
                            Player exact = Bukkit.getPlayerExact(args[2]);

                            if(exact == null)
                            {
                                try
                                {
                                    target = UUIDFetcher.getUUID(args[2]);
                                }
                                catch(NullPointerException e)
                                {
                                    sender.sendMessage(plugin.format(plugin.s.getConfig().getString("prefix") + " " + plugin.mFile.getConfig().getString("BASIC-MESSAGES.player-not-found")));
                                    return true;
                                }
                            }

                            if (exact != null)
                            {
                                target = targ.getUniqueId();
                            }

                            // Setting the UUID node to null deletes it together with all its
                            // children before the save.
                            plugin.dFile.getConfig().set("data." + target.toString(), null);
                            plugin.dFile.saveConfig();
                            plugin.dFile.reloadConfig();

                            sender.sendMessage(plugin.format("&3&m========&7[&9&lAdvancedWarns&7]&3&m========"));
                            sender.sendMessage(plugin.format("&3All info for " + args[2] + " has been removed!"));

                            return true;

                        }

                    }

                    // Clearing the file takes two steps: any call without "confirm" as the third
                    // argument only sends the warning and the exact command to type.
                    if(args[1].equalsIgnoreCase("file"))
                    {
                        if(args.length <= 2)
                        {
                            sender.sendMessage(ChatColor.RED + "" + ChatColor.ITALIC + "Are you sure you want to delete all info inside the data file?");
                            sender.sendMessage(ChatColor.DARK_AQUA + "Type: /aw clear file confirm");

                            return true;
                        }

                        else if(args.length >= 3)
                        {
                            if(args[2].equalsIgnoreCase("confirm"))
                            {
                                // Only the data section is nulled; other top-level keys in the
                                // file are kept, and clear logs all copes with the missing section
                                // afterwards.
                                plugin.dFile.getConfig().set("data", null);
                                plugin.dFile.saveConfig();
                                plugin.dFile.reloadConfig();
                                sender.sendMessage(plugin.format("&3&m========&7[&9&lAdvancedWarns&7]&3&m========"));
                                sender.sendMessage(plugin.format("&3All info in the data file has been removed!"));

                                return true;
                            }
                            else
                            {
                                // A third argument other than "confirm", for example "/aw clear
                                // file yes", gets the same warning and deletes nothing.
                                sender.sendMessage(ChatColor.RED + "Are you sure you want to delete the whole data.yml file?");
                                sender.sendMessage(ChatColor.DARK_AQUA + "Type: /aw clear file confirm");

                                return true;
                            }

                        }

                    }

                }
                else
                {
                    // Any first argument that matches no subcommand gets the full help list and
                    // counts as handled.
                    sender.sendMessage(plugin.format("&3&m========&7[&9&lAdvancedWarns&7]&3&m========"));
                    sender.sendMessage(plugin.format("&3/&7warn <player> <category> &3- &fWarns player"));
                    sender.sendMessage(plugin.format("&3/&7aw reload &3- &fReloads all files & debugs all files."));
                    sender.sendMessage(plugin.format("&3/&7aw clear logs <player> &3- &fRemoves all logs saved under that player"));
                    sender.sendMessage(plugin.format("&3/&7aw clear logs all &3- &fRemoves all logs in data file"));
                    sender.sendMessage(plugin.format("&3/&7aw clear all <player> &3- &fRemoves all information from that player in data file"));
                    sender.sendMessage(plugin.format("&3/&7aw clear file &3- &fDeletes everything inside the data.yml file"));

                    return true;
                }

            }
        }

        // Reached for labels other than aw/advancedwarn and for clear subcommands that match no
        // branch; returning false lets Bukkit show the command's usage.
        return false;
    }


    /**
     * Builds a nine-slot menu with five named items in slots 2 to 6; the listeners recognise the
     * menu only by its title, and onCatClick compares the display names set here, so a name
     * changed here must be changed there too.
     */
    public void openGUI(Player player)
    {
        // The inventory has no holder, so the title string is the only way the click handlers can
        // tell this menu apart.
        Inventory inv = Bukkit.createInventory(null, 9, ChatColor.DARK_AQUA + "AdvancedWarn Admin Page");

        // Each button is built the same way: item, meta with colored display name and one grey
        // lore line, then the meta is written back before the item is placed.
        ItemStack r = new ItemStack(Material.GOLDEN_APPLE);
        ItemMeta rd = r.getItemMeta();
        rd.setDisplayName(ChatColor.DARK_AQUA + "Reload");
        List<String> rl = new ArrayList<>();
        rl.add(ChatColor.GRAY + "Click here to reload and debug files!");
        rd.setLore(rl);
        r.setItemMeta(rd);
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

        // Each call builds a new inventory, so no menu state is shared between players.
        player.openInventory(inv);

    }

    /**
     * Clicks in any inventory arrive here; only views whose color-stripped title equals the menu
     * title, ignoring case, go on to onCatClick.
     */
    @EventHandler
    public void onInventoryClickItem (InventoryClickEvent event)
    {
        try
        {
            if (!(ChatColor.stripColor(event.getView().getTitle().toString()).equalsIgnoreCase("AdvancedWarn Admin Page")))
            {
                return;
            }
            onCatClick(event);

        }
        catch (Exception e)
        {
            return;
        }
    }

    /**
     * Drags inside the admin menu are sent to the same handler as clicks, which cancels them;
     * exceptions are swallowed as for clicks.
     */
    @EventHandler
    public void onInventoryDragItem (InventoryDragEvent event)
    {
        try
        {
            if (!(ChatColor.stripColor(event.getView().getTitle().toString()).equalsIgnoreCase("AdvancedWarn Admin Page")))
            {
                return;
            }
            onCatClick(event);

        }
        catch (Exception e)
        {
            return;
        }
    }

    /**
     * Also registered as its own handler with ignoreCancelled, and repeats the player and title
     * checks so it is self-contained however it is reached.
     */
    @EventHandler(ignoreCancelled=true)
    public void onCatClick (InventoryInteractEvent event)
    {
        // Only players can trigger menu actions; other clickers are ignored.
        if (!(event.getWhoClicked() instanceof Player))
        {
            return;
        }

        Player p = (Player) event.getWhoClicked();

        try
        {
            if (!(ChatColor.stripColor(event.getView().getTitle().toString()).equalsIgnoreCase("AdvancedWarn Admin Page")))
            {
                return;
            }

        }
        catch (Exception e)
        {
            return;
        }

        // Every click and drag in the menu is cancelled, so no item is put into it; empty slots and
        // items without meta or a display name are then ignored.
        event.setCancelled(true);
        // From here the event is treated as a click: the clicked item, its meta and its display
        // name are each checked for null before use.
        if(((InventoryClickEvent) event).getCurrentItem() == null)
        {
            return;
        }

        if(((InventoryClickEvent) event).getCurrentItem().getItemMeta() == null)
        {
            return;
        }

        if(((InventoryClickEvent) event).getCurrentItem().getItemMeta().getDisplayName() == null)
        {
            return;
        }

        event.setCancelled(true);
        // The menu closes on every click on a named item, before the action runs, so the player
        // sees the chat prompts that follow.
        event.getWhoClicked().closeInventory();

        // Color codes are stripped before comparing, so a name such as DARK_AQUA + "Reload"
        // compares as plain "Reload".
        String name = ChatColor.stripColor(((InventoryClickEvent) event).getCurrentItem().getItemMeta().getDisplayName());

        if(name.equalsIgnoreCase("Reload"))
        {
            // Sent as the player, so it goes through onCommand and its aw.admin check like a typed
            // command.
            Bukkit.getServer().dispatchCommand(p, "aw reload");
        }

        // Player-specific actions need a name, which the menu cannot take, so these buttons only
        // print the command for the player to type.
        if(name.equalsIgnoreCase("Clear Player Logs"))
        {
            p.sendMessage(plugin.format("&cInput player's name below!"));
            p.sendMessage(plugin.format("&3/&7aw clear logs <player> &3- &fRemoves all logs saved under that player"));
        }

        // Clearing all logs is not run from the menu; the player is shown the command and must
        // type it to confirm.
        if(name.equalsIgnoreCase("Clear All Logs"))
        {
            p.sendMessage(plugin.format("&cConfirm by typing command below! &4Warning: This will remove all logs in data.yml"));
            p.sendMessage(plugin.format("&3/&7aw clear logs all"));
        }

        if(name.equalsIgnoreCase("Clear Player"))
        {
            p.sendMessage(plugin.format("&cInput player's name below!"));
            p.sendMessage(plugin.format("&3/&7aw clear all <player> &3- &fRemoves information from that player in data file"));
        }

        if(name.equalsIgnoreCase("Clear File"))
        {
            // Dispatched without "confirm", so this only shows the warning; the data is deleted
            // only after the player types the confirm form.
            Bukkit.getServer().dispatchCommand(p, "aw clear file");
        }


    }
}
