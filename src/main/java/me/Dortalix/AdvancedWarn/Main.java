/*
 * Plugin entry point. onEnable creates the file wrappers and a Debugger, runs cleanUp to check the
 * files and load settings, and binds command executors. It then checks for updates, registers four
 * listeners and starts Metrics. registerKeys copies settings into static fields that other classes
 * read without a Main reference, such as Time reading seconds and rsec and Language reading lang.
 * The static maps and lists likewise give other classes shared access to inventories and target
 * names.
 */
package me.Dortalix.AdvancedWarn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.Dortalix.AdvancedWarn.Commands.BasicWarn;
import me.Dortalix.AdvancedWarn.Commands.Categories;
import me.Dortalix.AdvancedWarn.Commands.CategoryWarn;
import me.Dortalix.AdvancedWarn.Commands.House;
import me.Dortalix.AdvancedWarn.Commands.Protect;
import me.Dortalix.AdvancedWarn.Commands.Report;
import me.Dortalix.AdvancedWarn.Commands.Warnings;
import me.Dortalix.AdvancedWarn.Files.Category;
import me.Dortalix.AdvancedWarn.Files.DataFile;
import me.Dortalix.AdvancedWarn.Files.Messages;
import me.Dortalix.AdvancedWarn.Files.Settings;
import me.Dortalix.AdvancedWarn.Files.Warn;
import me.Dortalix.AdvancedWarn.Files.cGUI;
import me.Dortalix.AdvancedWarn.Files.wGUI;
import me.Dortalix.AdvancedWarn.Listener.CategoryListener;
import me.Dortalix.AdvancedWarn.Listener.JoinPunishment;
import me.Dortalix.AdvancedWarn.Listener.WarnListener;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
	public DataFile dFile;
	public Messages mFile;
	public Settings s;
	public cGUI cGui;
	public wGUI wGui;
	public Category c;
	public Warn w;
	public Debugger debug;

	/**
	 * Cooldown lengths in seconds for warns and reports, refreshed on every registerKeys call.
	 */
	public static int seconds;
	public static int rsec;
	public static int days;
	public static String warnHeader;
	public static String lang;
	/**
	 * pagesInv maps in the opposite direction to pages, from inventory back to its string key.
	 */
	public static Map<String, Inventory> pages = new HashMap<String, Inventory>();
	public static Map<Inventory, String> pagesInv = new HashMap<Inventory, String>();
	public static HashMap<UUID, String> targetPlayer = new HashMap<UUID, String>();
	public static List<Inventory> warnList = new ArrayList<Inventory>();
	public static List<Inventory> catList = new ArrayList<Inventory>();
	
    public void onEnable() {
    	// The wrappers and debug must exist before cleanUp, because it calls debug's checks and
    	// registerKeys reads s.getConfig().
    	dFile = new DataFile(this);
    	mFile = new Messages(this);
    	s = new Settings(this);
    	c = new Category(this);
    	w = new Warn(this);
    	cGui = new cGUI(this);
    	wGui = new wGUI(this);
    	debug = new Debugger(this);
    	
    	// cleanUp already calls registerKeys and registerCommands, so the two calls below repeat
    	// them, writing the same values and executors again.
    	cleanUp();
        Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.AQUA + "[AdvancedWarn]" + ChatColor.WHITE + " Debug proccess " + ChatColor.DARK_AQUA + "COMPLETED");
        
    	registerCommands();
    	Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.AQUA + "[AdvancedWarn]" + ChatColor.WHITE + " Commands successfully " + ChatColor.DARK_AQUA + "HOOKED");
    	
    	registerKeys();
    	Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.AQUA + "[AdvancedWarn]" + ChatColor.WHITE + " Keys successfully " + ChatColor.DARK_AQUA + "HOOKED");
    	
    	UpdateChecker updater = new UpdateChecker(this, 48154);
    	
        // Any exception from the update check is logged and swallowed here, so a failed check
        // never stops the enable sequence.
        try {

            if (updater.checkForUpdates()) {

                this.getServer().getConsoleSender().sendMessage(ChatColor.DARK_AQUA + "=-=-=-=-=-=-=-=-=--=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
                this.getServer().getConsoleSender().sendMessage(ChatColor.RED + "You are using an older version of AdvancedWarn!");
                this.getServer().getConsoleSender().sendMessage(ChatColor.RED + "Download the newest version here:");
                this.getServer().getConsoleSender().sendMessage(ChatColor.DARK_RED + "https://www.spigotmc.org/resources/advancedwarn-custom-warning-system.48154/");
                this.getServer().getConsoleSender().sendMessage(ChatColor.DARK_AQUA + "=-=-=-=-=-=-=-=-=--=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
            } else {
            	Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.AQUA + "[AdvancedWarn] " + ChatColor.WHITE + "Plugin is up to date! - " + this.getDescription().getVersion());
            }

        } catch (Exception e) {

            this.getLogger().info("Could not check for updates! Stacktrace:");
            e.printStackTrace();
        }
        
		PluginManager pm = this.getServer().getPluginManager();
		// House serves both as a listener here and as the aw/advancedwarn executor, and each
		// registration builds its own House instance.
		pm.registerEvents(new JoinPunishment(this), this);
		pm.registerEvents(new WarnListener(this), this);
		pm.registerEvents(new House(this), this);
		pm.registerEvents(new CategoryListener(this), this);
		
    	Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.AQUA + "[AdvancedWarn]" + ChatColor.DARK_AQUA + " Successfully enabled.");
    	
        new Metrics(this);
    }
	 
    public void onDisable() {
	    	
    }
    
    /**
     * Runs each Debugger check in turn, then re-reads the keys and re-binds commands so both
     * follow the config as it stands after the checks.
     */
    public void cleanUp(){
    	
    	debug.messages();
    	debug.settings();
    	debug.categories();
    	debug.basic();
    	debug.warnGui();
    	debug.catGui();
    	
    	registerKeys();
    	registerCommands();
    }

    private void registerKeys() {
    	// A missing int key reads as 0; with seconds at 0, Time.getSeconds returns true only until
    	// the current time passes the stored time itself.
    	seconds = s.getConfig().getInt("stop-multi-warns.seconds");
    	rsec = s.getConfig().getInt("report.stop-multi-reports.seconds");
    	// Unlike the other keys, days is read through getConfig() on Main rather than through the
    	// settings wrapper s.
    	days = this.getConfig().getInt("remove-warns.days");
    	// A missing language key yields null, and every Language method then throws
    	// NullPointerException.
    	lang = s.getConfig().getString("language");
    }
    
    private void registerCommands() {
		// use-categories only chooses between CategoryWarn and BasicWarn for Warn; the other six
		// commands get the same executor types in both branches.
		if(s.getConfig().getBoolean("categories.use-categories")){
			this.getCommand("Warn").setExecutor(new CategoryWarn(this));
			this.getCommand("Categories").setExecutor(new Categories(this));
			this.getCommand("Warnings").setExecutor(new Warnings(this));
			this.getCommand("Protect").setExecutor(new Protect(this));
			this.getCommand("aw").setExecutor(new House(this));
			this.getCommand("advancedwarn").setExecutor(new House(this));
			this.getCommand("report").setExecutor(new Report(this));
		} else {
			this.getCommand("Warn").setExecutor(new BasicWarn(this));
			this.getCommand("Categories").setExecutor(new Categories(this));
			this.getCommand("Warnings").setExecutor(new Warnings(this));
			this.getCommand("Protect").setExecutor(new Protect(this));
			this.getCommand("aw").setExecutor(new House(this));
			this.getCommand("advancedwarn").setExecutor(new House(this));
			this.getCommand("report").setExecutor(new Report(this));
		}
    }
	
    /**
     * Turns & colour codes into Minecraft's section-sign codes, so "&cHello" becomes a red
     * "Hello".
     */
    public String format(String input){
    	return ChatColor.translateAlternateColorCodes('&', input);
    } 

}
