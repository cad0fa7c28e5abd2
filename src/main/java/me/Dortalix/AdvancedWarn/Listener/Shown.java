/*
 * Builds chest-inventory menu pages from the "gui" section of the plugin's GUI config and handles
 * clicks and closes on those pages. create builds every page once into static shared state: a list
 * of pages plus two maps linking page names and inventories. It then opens "main-page". onClick
 * looks up the clicked page's name through pagesInv and matches the clicked item's colour-stripped
 * display name against the close button, then the home button, then that page's configured items,
 * and runs the matched item's action. Pages are shared by all players, and clicks are recognised
 * only after create has run at least once.
 */
package me.Dortalix.AdvancedWarn.Listener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.Dortalix.AdvancedWarn.Collector.GUI;
import me.Dortalix.AdvancedWarn.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Listener whose static page state is shared by every instance, so all players see the same
 * Inventory objects.
 */
public class Shown implements Listener{

    //Instance
    static Main plugin;
    /**
     * Helper used to read slot counts, materials, names and locations from config paths, and to
     * build comparable button titles.
     */
    public GUI gs;
    /**
     * Assigns the static plugin field, so the most recently constructed instance decides which
     * plugin every instance reads config from.
     */
    public Shown(Main instance)
    {
        plugin = instance;
        gs = new GUI(plugin);
    }

    /**
     * Pages in the order their keys appear under "gui"; an empty list is the signal that create
     * has not built anything yet.
     */
    public static ArrayList<Inventory> pages = new ArrayList<Inventory>(); //array list of gui
    public UUID id;
    public int currpage = 0;
    //Hashmaps
    public static HashMap<String, Inventory> pagesName = new HashMap<String, Inventory>();
    /**
     * Reverse of pagesName; the listeners use it to tell their own pages apart from any other open
     * inventory, keyed by the Inventory object itself.
     */
    public static HashMap<Inventory, String> pagesInv = new HashMap<Inventory, String>();

    public void create(Player p)
    {
        //If gui has not been made yet
        if (pages.isEmpty()){
            // Only pagesName is cleared before rebuilding; pages is already empty here and
            // pagesInv keeps its entries.
            pagesName.clear();
            //Create the id of the menu
            id = UUID.randomUUID();

            //Create a page for every gui in the config
            for (String gui : plugin.cGui.getConfig().getConfigurationSection("gui").getKeys(false))
            {
                // The size comes from the page's "slots" entry, and Bukkit accepts only a multiple
                // of 9 up to 54 for a chest inventory. The title has its '&' colour codes
                // translated.
                Inventory page = Bukkit.createInventory(null, gs.getCSlots("gui."+gui+".slots"), ChatColor.translateAlternateColorCodes('&', plugin.cGui.getConfig().getString("gui." + gui + ".title")));

                //Put item from config to new page
                for (String i : plugin.cGui.getConfig().getConfigurationSection("gui."+gui + ".items").getKeys(false)){

                    //Item stack
                    ItemStack item = new ItemStack(Material.matchMaterial(gs.getCMaterial("gui." + gui + ".items."+i+".item-material")));
                    //Get meta from item
                    ItemMeta meta = item.getItemMeta();
                    //Set display name
                    meta.setDisplayName(plugin.format(gs.getCItemName("gui." + gui + ".items."+i+".item-name")));


                    //Add enchantment
                    if (plugin.cGui.getConfig().getBoolean("gui."+gui+".items."+i+".enchanted"))
                    {
                        // Level 0 with the level restriction ignored gives the item the enchant
                        // glint, and HIDE_ENCHANTS keeps the enchantment line out of the tooltip.
                        meta.addEnchant(Enchantment.DURABILITY, 0 ,true);
                        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                    }
                    //Hide attributes
                    if (plugin.s.getConfig().getBoolean("gui.hide-attributes")){
                        // The hide-attributes switch is read from the settings config rather than
                        // the GUI config, and applies to every page item.
                        meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
                    }


                    //Set lore
                    List<String> lore = new ArrayList<String>();
                    // A missing lore key yields an empty list from Bukkit's config, so the item
                    // simply gets no lore.
                    List<String> baseLore = plugin.cGui.getConfig().getStringList("gui." + gui + ".items."+i+".lore");
                    //Replace %player% placeholder
                    for(String l : baseLore)
                    {
                        // The %player% value is the name of the player passed to this call.
                        // Because pages are built only once, later viewers see that same baked-in
                        // name.
                        lore.add(plugin.format(l.replace("%player%", p.getName())));
                    }
                    //Set lore
                    meta.setLore(lore);
                    //Set meta
                    item.setItemMeta(meta);

                    //Set item to page
                    page.setItem(gs.getCLocation("gui." + gui + ".items."+i+".item-slot") -1, item);


                }

                //Set home-button/close-button
                try {
                    // The page keyed "main-page" gets the close button, and every other page gets
                    // a home button leading back to it.
                    if (gui.equalsIgnoreCase("main-page"))
                    {
                        // The close button's look comes from settings under gui.close-page, while
                        // its slot is read from the GUI config's main-page.close-button. It is
                        // 1-based, so 1 becomes slot 0.
                        if (plugin.s.getConfig().getBoolean("gui.close-page.enabled"))
                        {
                            //Item stack
                            ItemStack item = new ItemStack(Material.matchMaterial(plugin.s.getConfig().getString("gui." + "close-page" + ".item-material")));
                            //Get meta from item
                            ItemMeta meta = item.getItemMeta();
                            //Set display name
                            meta.setDisplayName(plugin.format(plugin.s.getConfig().getString("gui." + "close-page" + ".item-name")));
                            //Add enchantment
                            if (plugin.s.getConfig().getBoolean("gui."+"close-page"+".enchanted"))
                            {
                                meta.addEnchant(Enchantment.DURABILITY, 0 ,true);
                                meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                            }
                            //Hide attributes
                            if (plugin.s.getConfig().getBoolean("gui.hide-attributes")){
                                meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
                            }
                            //Set lore
                            List<String> lore = new ArrayList<String>();
                            //Get lore from config
                            List<String> baseLore = plugin.s.getConfig().getStringList("gui." + "close-page"+ ".lore");
                            //Replace %player% placeholder
                            for(String l : baseLore)
                            {
                                lore.add(plugin.format(l.replace("%player%", p.getName())));
                            }
                            //Set lore
                            meta.setLore(lore);
                            //Set meta
                            item.setItemMeta(meta);

                            //Set item to page
                            page.setItem(plugin.cGui.getConfig().getInt("gui.main-page.close-button") -1, item);
                        }

                    }else {
                        // The home button's look comes from settings under gui.home-page; each
                        // page gives its own 1-based slot through its home-button key.
                        if (plugin.s.getConfig().getBoolean("gui.home-page.enabled"))
                        {
                            //Item stack
                            ItemStack item = new ItemStack(Material.matchMaterial(plugin.s.getConfig().getString("gui." + "home-page" + ".item-material")));
                            //Get meta from item
                            ItemMeta meta = item.getItemMeta();
                            //Set display name
                            meta.setDisplayName(plugin.format(plugin.s.getConfig().getString("gui." + "home-page" + ".item-name")));
                            //Add enchantment
                            if (plugin.s.getConfig().getBoolean("gui."+"home-page"+".enchanted"))
                            {
                                meta.addEnchant(Enchantment.DURABILITY, 0 ,true);
                                meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                            }
                            //Hide attributes
                            if (plugin.s.getConfig().getBoolean("gui.hide-attributes")){
                                meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
                            }
                            //Set lore
                            List<String> lore = new ArrayList<>();
                            //Get lore from config
                            List<String> baseLore = plugin.s.getConfig().getStringList("gui." + "home-page"+ ".lore");
                            //Replace %player% placeholder
                            for(String l : baseLore)
                            {
                                lore.add(plugin.format(l.replace("%player%", p.getName())));
                            }
                            //Set lore
                            meta.setLore(lore);
                            //Set meta
                            item.setItemMeta(meta);

                            //Set item to page
                            page.setItem(plugin.cGui.getConfig().getInt("gui." + gui + ".home-button") -1, item);
                        }

                    }
                }catch(Exception e){
                    // Any exception while building a button, for example an unknown material name
                    // making matchMaterial return null, is only logged. The page is still added
                    // below without that button.
                    Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_RED + "[AdvancedWarn] Error with gui items/messages inside settings.yml!");
                }

                //Add page to pages
                pages.add(page);

                //Save position
                pagesName.put(gui, page);

                //Save position
                pagesInv.put(page, gui);
            }
        }
        //Open
        Inventory f = pagesName.get("main-page");
        // Looking up f's index and fetching it returns f itself. If no "main-page" was built, f is
        // null, indexOf gives -1 and get throws.
        p.openInventory(pages.get(pages.indexOf(f)));
    }

    /**
     * Skips close events already cancelled by other listeners.
     */
    @EventHandler(ignoreCancelled = true)
    public void onClose(InventoryCloseEvent event) {
        // Inventories not built by create are left alone.
        if (!pagesInv.containsKey(event.getInventory())) {
            return;
        }else {

            // The close event reports a HumanEntity, and this cast treats it as a Player. The
            // refresh resends the client's own inventory so it shows the server's state.
            Player p = (Player) event.getPlayer();
            //Refresh the player's inventory
            p.updateInventory();
        }
    }


    /**
     * Clicks already cancelled by another listener are not handled here.
     */
    @EventHandler(ignoreCancelled = true)

    //--- Listener for inventory
    public void onClick(InventoryClickEvent event) {
        //Only handle our own pages
        if (!pagesInv.containsKey(event.getInventory())) {
            // Only inventories recorded in pagesInv, which means pages built by create, are
            // handled.
            return;
        }
        //If is not player, return
        if (!(event.getWhoClicked() instanceof  Player)){
            // Non-player clickers are ignored before the cast below.
            return;
        }
        // From here invN is never null, because containsKey above guarantees a mapping.
        Player p = (Player) event.getWhoClicked();

        //get the current inv
        String invN = pagesInv.get(event.getInventory());

        // A page registered under an empty name gets no handling at all, so its clicks are not
        // cancelled.
        if (invN.equalsIgnoreCase(""))
        {
            //do nothing
        } else
        {
            //Only items with a display name are handled
            if ((event.getCurrentItem() != null && event.getCurrentItem().getItemMeta() != null && event.getCurrentItem().getItemMeta().getDisplayName() != null))
            {
                //Only buttons on the page itself run actions
                if (!event.getInventory().equals(event.getClickedInventory()))
                {
                    // A named item clicked in the player's own inventory while a page is open is
                    // blocked without running any button action.
                    event.setCancelled(true);
                    return;
                }
                //-- Close page
                if (gs.fixTitle("gui.close-page.item-name", "settings").equals(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()))) {

                    // This branch is chosen when the stripped display name equals the close
                    // title. Close is tested before home, and
                    // both before page items, so a name shared with a button runs the button.
                    event.setCancelled(true);
                    // Closing with no follow-up ends handling; none of the item branches below are
                    // tried.
                    p.closeInventory();

                } else
                //-- Home button
                if (gs.fixTitle("gui.home-page.item-name", "settings").equals(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName())))
                {
                    // The home button cancels the click and reopens the shared main page. If none
                    // was built, the lookup below throws, as it does in create.
                    event.setCancelled(true);
                    p.closeInventory();
                    Inventory f = pagesName.get("main-page");
                    // This reopens the main page through the same lookup create uses.
                    p.openInventory(pages.get(pages.indexOf(f)));

                } else
                {

                    //if the item name correct
                    for (String i : plugin.cGui.getConfig().getConfigurationSection("gui." + invN + ".items").getKeys(false))
                    {
                        //Compare item name with config
                        if (gs.fixTitle("gui." + invN + ".items." + i + ".item-name", "cGui").equals(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()))) //if the text the same
                        {
                            //stop from movement
                            event.setCancelled(true);

                            //Add a default action if none is set
                            if (!plugin.cGui.getConfig().contains("gui." + invN + ".items." + i + ".run"))
                            {
                                // An item with no "run" key gets run MESSAGES and a placeholder
                                // msg list written to the GUI config and saved to disk. The
                                // message branch below then runs on this same click.
                                plugin.cGui.getConfig().set("gui." + invN + ".items." + i + ".run", "MESSAGES");
                                List<String> m = new ArrayList<>();
                                m.add("&bAdd info here");
                                plugin.cGui.getConfig().set("gui." + invN + ".items." + i + ".msg", m);
                                plugin.cGui.saveConfig();
                            }
                            // The action name is compared ignoring case, and hyphen and underscore
                            // spellings both count, so "open_gui" and "OPEN-GUI" both match.
                            if (plugin.cGui.getConfig().getString("gui." + invN + ".items." + i + ".run").equalsIgnoreCase("OPEN-GUI") || plugin.cGui.getConfig().getString("gui." + invN + ".items." + i + ".run").equalsIgnoreCase("OPEN_GUI")) {
                                // The target page name comes from the item's "gui" entry through
                                // the helper, but an "item-gui" key, when present, overrides it.
                                String nextGUI = gs.getNextcGui("gui." + invN + ".items." + i + ".gui");
                                if (plugin.cGui.getConfig().contains("gui." + invN + ".items." + i + ".item-gui")) {
                                    nextGUI = plugin.cGui.getConfig().getString("gui." + invN + ".items." + i + ".item-gui");
                                }
                                //Open model
                                p.closeInventory();
                                // The target must be a page key built by create. An unknown name
                                // gives a null inventory, an index of -1, and an exception from
                                // get.
                                Inventory f = pagesName.get(nextGUI);
                                p.openInventory(pages.get(pages.indexOf(f)));
                                // Each branch returns, so only the first configured item whose
                                // name matches acts, even if several items share that display
                                // name.
                                return;

                            } else if (plugin.cGui.getConfig().getString("gui." + invN + ".items." + i + ".run").equalsIgnoreCase("MESSAGES")) {
                                //Send message
                                List<String> msg = plugin.cGui.getConfig().getStringList("gui." + invN + ".items." + i + ".msg");
                                // Each msg line is colour-formatted and sent in list order, and
                                // then the menu closes.
                                for (String message : msg) {
                                    p.sendMessage(plugin.format(message));
                                }
                                p.closeInventory();
                                return;
                            } else if (plugin.cGui.getConfig().getString("gui." + invN + ".items." + i + ".run").equalsIgnoreCase("PLAYER-CMD") || plugin.cGui.getConfig().getString("gui." + invN + ".items." + i + ".run").equalsIgnoreCase("PLAYER_CMD")) {
                                //Run commands as the player
                                if (!plugin.cGui.getConfig().contains("gui." + invN + ".items." + i + ".commands"))
                                {
                                    // With no "commands" key the click stays cancelled but the
                                    // menu stays open.
                                    return;
                                }else
                                {
                                    List<String> cmds = plugin.cGui.getConfig().getStringList("gui." + invN + ".items." + i + ".commands");
                                    for (String cmd : cmds) {
                                        // The command runs as the clicking player, so that
                                        // player's permissions apply. %player% is filled with
                                        // their name.
                                        Bukkit.dispatchCommand(p, cmd.replace("%player%", p.getName()));
                                    }
                                }
                                p.closeInventory();
                                return;
                            } else if (plugin.cGui.getConfig().getString("gui." + invN + ".items." + i + ".run").equalsIgnoreCase("CONSOLE-CMD") || plugin.cGui.getConfig().getString("gui." + invN + ".items." + i + ".run").equalsIgnoreCase("CONSOLE_CMD")) {
                                //Run commands as the console
                                if (!plugin.cGui.getConfig().contains("gui." + invN + ".items." + i + ".commands"))
                                {
                                    return;
                                }else {
                                    List<String> cmds = plugin.cGui.getConfig().getStringList("gui." + invN + ".items." + i + ".commands");
                                    for (String cmd : cmds) {
                                        // The command is sent as the console sender, so it runs
                                        // with console rights no matter what permissions the
                                        // player has.
                                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("%player%", p.getName()));
                                    }
                                }
                                p.closeInventory();
                                return;
                            } else if (plugin.cGui.getConfig().getString("gui." + invN + ".items." + i + ".run").equalsIgnoreCase("COSMETIC"))
                            {
                                //Cosmetic items do nothing
                                return;
                            }
                        }
                    }
                    // This is reached when no configured item name matched, or when a matched item
                    // had a run value none of the branches recognise. Every click on a named item
                    // in the page is therefore cancelled. Items without meta, such as empty slots,
                    // never reach this check.
                    event.setCancelled(true);
                }
            }
        }
    }
}
