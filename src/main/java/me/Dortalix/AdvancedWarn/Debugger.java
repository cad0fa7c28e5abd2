/*
 * Writes default values into several configuration objects held by the plugin, adding only what is
 * not already there. One Main instance is given to the constructor and kept in a static field, and
 * the five public methods each fill one object. basic, categories, warnGui and catGui each check a
 * single top-level path and write their whole default block only when that path is absent.
 * settings and messages check key by key, so new keys are added to files that already exist.
 * settings also deletes four older gui-lang and gui-items entries. The Main instance must be
 * passed in before any method runs, because every method reads it through the static field.
 */
package me.Dortalix.AdvancedWarn;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own beyond the shared plugin reference. Every method follows one pattern:
 * read the config, test a path with contains, set defaults, then call saveConfig on the same
 * holder. Values a server owner has already set are never overwritten here.
 */
public class Debugger {

	/**
	 * Static, so it is shared by all instances. Each new Debugger replaces it, and every method
	 * then works on the most recently passed Main. Until the first constructor call it is null,
	 * and any method would fail on its first plugin access.
	 */
	static Main plugin;
	
	/**
	 * Only stores the instance. No defaults are written until one of the methods is called.
	 */
	public Debugger(Main instance) {
		plugin = instance;
	}
	
	/**
	 * Seeds the escalation list under warns.punishments in the config reached through plugin.w. If
	 * that path already exists, with any value, the method does nothing and makes no save.
	 */
	public void basic() {
		if (!plugin.w.getConfig().contains("warns.punishments")) {
			// The list stored under the same path afterwards is the value the config holds at the
			// end; the section created here is written over by that set.
			plugin.w.getConfig().createSection("warns.punishments");
			// The five commands are stored in the order they are added, so the list is ordered
			// from the mildest step to the harshest: two mutes, then a kick, a temporary ban and a
			// ban. The percent-delimited tokens such as %player% and %reason% are stored literally
			// and are not replaced here.
			List<String> c = new ArrayList<String>();
			c.add("mute %player% 1h");
			c.add("mute %player% 2h");
			c.add("kick %player% %reason%");
			c.add("tempban %player% 1d %reason%");
			c.add("ban %player% %reason%");
			// One set writes the whole list, and one save follows. This is the only save in the
			// method, so on a fresh file exactly one write happens.
			plugin.w.getConfig().set("warns.punishments", c);
			plugin.w.saveConfig();
		}
	}
	
	/**
	 * Fills the categories config (plugin.c) with three sample categories, hack, spam and swear.
	 * Each has a reason string and an ordered punishments list. The single contains check covers
	 * the whole block. If categories exists at all, even with only one custom category, none of
	 * the three samples is added.
	 */
	public void categories() {
		if (!plugin.c.getConfig().contains("categories")) {
			// Creating the parent first gives the nested keys written below a place to go. The
			// dotted paths in the later set calls name the children directly.
			plugin.c.getConfig().createSection("categories");
			
			// Each category is two sibling keys under categories.<name>: reason, a plain string,
			// and punishments, a list of command strings.
			plugin.c.getConfig().set("categories.hack.reason", "Hacking in-game");
			List<String> c = new ArrayList<String>();
			c.add("tempban %player% 7d Use of Hacked Client");
			c.add("tempban %player% 14d Use of Hacked Client");
			// This entry is stored as one list element, even though it wraps two comma-separated
			// commands in parentheses. The hack list therefore has three elements, while spam and
			// swear have four. The text in the parentheses is kept exactly as written; nothing
			// here splits it.
			c.add("(ban %player% Third Offense; Use of Hacked Client,banip %player% Use of Hacked Client)");
			plugin.c.getConfig().set("categories.hack.punishments", c);
			
			// Spam follows the same layout as hack. Its kick and ban entries carry fixed text
			// instead of %reason%, so the reason string above is not part of those commands.
			plugin.c.getConfig().set("categories.spam.reason", "Spamming in-game");
			List<String> s  = new ArrayList<String>();
			s.add("mute %player% 1h");
			s.add("kick %player% Stop spamming.");
			s.add("tempban %player% 12h Stop spamming.");
			s.add("ban %player% You have broken our rules to many times. (Spamming) Please appeal on our website.");
			plugin.c.getConfig().set("categories.spam.punishments", s);
			
			// Swear mirrors spam: four steps, from a one-hour mute to a ban, with fixed messages
			// in place of %reason%.
			plugin.c.getConfig().set("categories.swear.reason", "Swearing in-game");
			List<String> w = new ArrayList<String>();
			w.add("mute %player% 1h");
			w.add("kick %player% Stop swearing.");
			w.add("tempban %player% 12h Stop swearing. Last Warning.");
			w.add("ban %player% You have broken our rules to many times. (Swearing) Please appeal on our website.");
			plugin.c.getConfig().set("categories.swear.punishments", w);
			// All three categories are saved together in one call, so on a fresh file the
			// categories config is written once with all of them in place.
			plugin.c.saveConfig();
		}
	}
	
	/**
	 * Adds missing keys to the settings config (plugin.s) one block at a time. Each block saves
	 * right after its own write. On a file with none of the keys, 19 add-blocks run and each
	 * saves, giving 19 saves. On a file that has all of them, only the four removal blocks can
	 * still write.
	 */
	public void settings() {
		// Example: a file that has dateFormat but no prefix skips this block and runs the next
		// one. Only prefix is written, and the existing date pattern is kept.
		if (!plugin.s.getConfig().contains("dateFormat")) {
			// The stored pattern is text only. Nothing here parses it or checks that it is valid.
			plugin.s.getConfig().set("dateFormat", "HH:mm:ss MM-dd-yyyy");
			plugin.s.saveConfig();
		}
		
		if (!plugin.s.getConfig().contains("prefix")) {
			// The ampersand codes are stored as written; nothing in this class translates them.
			plugin.s.getConfig().set("prefix", "&7[&9&lAdvancedWarn&7]");
			plugin.s.saveConfig();
		}
		
		if (!plugin.s.getConfig().contains("language")) {
			plugin.s.getConfig().set("language", "English");
			plugin.s.saveConfig();
		}
		
		if (!plugin.s.getConfig().contains("logMoreInfo")) {
			// Stored as a boolean, not a string, so the YAML-style value is true rather than
			// "true".
			plugin.s.getConfig().set("logMoreInfo", true);
			plugin.s.saveConfig();
		}
		
		if (!plugin.s.getConfig().contains("broadcast-all-commands")) {
			plugin.s.getConfig().set("broadcast-all-commands", true);
			plugin.s.saveConfig();
		}
		
		// The check is on the parent path, not on each child. If stop-multi-warns exists with only
		// enabled, seconds is not added, and the reverse holds too. Both children are written only
		// when the whole parent is missing.
		if (!plugin.s.getConfig().contains("stop-multi-warns")) {
			plugin.s.getConfig().set("stop-multi-warns.enabled", true);
			// Stored as the integer 8. The key name gives seconds as the unit; this class does not
			// use the value.
			plugin.s.getConfig().set("stop-multi-warns.seconds", 8);
			plugin.s.saveConfig();
		}
		
		// Like stop-multi-warns, this is a parent-level check. reason and warner are added
		// together only when offline-warn itself is absent.
		if (!plugin.s.getConfig().contains("warnings.offline-warn")) {
			plugin.s.getConfig().set("warnings.offline-warn.reason", "&cBreaking our server rules. Contact Staff for more info.");
			plugin.s.getConfig().set("warnings.offline-warn.warner", "Admin");
			plugin.s.saveConfig();
		}
		
		if (!plugin.s.getConfig().contains("warnings.default-reason")) {
			plugin.s.getConfig().set("warnings.default-reason", "&cBreaking our servers rules.");
			plugin.s.saveConfig();
		}
		
		// These three warnings.* flags are each checked on their own full path. A file that has
		// warnings.offline-warn but lacks these still gets them, unlike the parent-level blocks
		// above.
		if (!plugin.s.getConfig().contains("warnings.remove-at-max")) {
			plugin.s.getConfig().set("warnings.remove-at-max", true);
			plugin.s.saveConfig();
		}
		
		if (!plugin.s.getConfig().contains("warnings.warn-gui.enabled")) {
			plugin.s.getConfig().set("warnings.warn-gui.enabled", true);
			plugin.s.saveConfig();
		}
		
		// Each categories.* flag is checked separately, so a file with only one of the two gets
		// the other added.
		if (!plugin.s.getConfig().contains("categories.use-categories")) {
			plugin.s.getConfig().set("categories.use-categories", true);
			plugin.s.saveConfig();
		}
		
		if (!plugin.s.getConfig().contains("categories.gui.enabled")) {
			plugin.s.getConfig().set("categories.gui.enabled", true);
			plugin.s.saveConfig();
		}
		
		// This block is skipped if any key under gui exists. In that case none of hide-attributes,
		// close-page or home-page is added, even when some are missing. On a file with no gui
		// section, all twelve values are set and then saved once.
		if (!plugin.s.getConfig().contains("gui")) {
			plugin.s.getConfig().set("gui.hide-attributes", true);
			
			// close-page and home-page share one layout: enabled, item-name, item-material,
			// enchanted and a lore list. Both use the same material string, so they differ only in
			// name and lore.
			plugin.s.getConfig().set("gui.close-page.enabled", true);
			plugin.s.getConfig().set("gui.close-page.item-name", "&c&lClose");
			plugin.s.getConfig().set("gui.close-page.item-material", "BARRIER");
			plugin.s.getConfig().set("gui.close-page.enchanted", false);
			// Lore is stored as a list even with one line, matching the other list-valued display
			// keys in this class.
			List<String> l = new ArrayList<String>();
			l.add("&c&oClick to close!");
			plugin.s.getConfig().set("gui.close-page.lore", l);
			
			plugin.s.getConfig().set("gui.home-page.enabled", true);
			plugin.s.getConfig().set("gui.home-page.item-name", "&c&lHome Page");
			plugin.s.getConfig().set("gui.home-page.item-material", "BARRIER");
			plugin.s.getConfig().set("gui.home-page.enchanted", false);
			List<String> p = new ArrayList<String>();
			p.add("&c&oClick to go back!");
			plugin.s.getConfig().set("gui.home-page.lore", p);
			
			plugin.s.saveConfig();
		}
		
		// These four blocks run the other way: they act only when the key is present, and set it
		// to null. The contains guard keeps a save from happening on each run once the key is
		// gone.
		if (plugin.s.getConfig().contains("gui-lang.next-page")) {
			plugin.s.getConfig().set("gui-lang.next-page", null);
			plugin.s.saveConfig();
		}
		
		if (plugin.s.getConfig().contains("gui-lang.previous-page")) {
			plugin.s.getConfig().set("gui-lang.previous-page", null);
			plugin.s.saveConfig();
		}
		
		// Same removal pattern as the gui-lang pair above, for the gui-items keys.
		if (plugin.s.getConfig().contains("gui-items.next-page")) {
			plugin.s.getConfig().set("gui-items.next-page", null);
			plugin.s.saveConfig();
		}
		
		if (plugin.s.getConfig().contains("gui-items.previous-page")) {
			plugin.s.getConfig().set("gui-items.previous-page", null);
			plugin.s.saveConfig();
		}
		
		// The four total-warns children are each checked on their own, so any subset that is
		// missing is filled in. limit is stored as the integer 10, and punishment as a single
		// command string rather than a list.
		if (!plugin.s.getConfig().contains("total-warns.use")) {
			plugin.s.getConfig().set("total-warns.use", true);
			plugin.s.saveConfig();
		}
		
		if (!plugin.s.getConfig().contains("total-warns.limit")) {
			plugin.s.getConfig().set("total-warns.limit", 10);
			plugin.s.saveConfig();
		}
		
		if (!plugin.s.getConfig().contains("total-warns.punishment")) {
			plugin.s.getConfig().set("total-warns.punishment", "ban %player% You have reached the warning limit.");
			plugin.s.saveConfig();
		}
		
		if (!plugin.s.getConfig().contains("total-warns.reason")) {
			plugin.s.getConfig().set("total-warns.reason", "You have reached the warning limit.");
			plugin.s.saveConfig();
		}
		
		// The two report keys are checked separately too. seconds is stored as the integer 120.
		if (!plugin.s.getConfig().contains("report.stop-multi-reports.enabled")) {
			plugin.s.getConfig().set("report.stop-multi-reports.enabled", true);
			plugin.s.saveConfig();
		}
		
		if (!plugin.s.getConfig().contains("report.stop-multi-reports.seconds")) {
			plugin.s.getConfig().set("report.stop-multi-reports.seconds", 120);
			plugin.s.saveConfig();
		}
	}
	
	/**
	 * Fills the messages config (plugin.mFile) under three top-level groups: BASIC-MESSAGES,
	 * USAGE-MESSAGES and GLOBAL-MESSAGES. Every key is checked and saved on its own, so an older
	 * messages file gains only the keys it lacks, and edited texts stay as they are. Each message
	 * is either a single string or a list of lines, and the type is fixed by which set call writes
	 * it.
	 */
	public void messages() {
		// The BASIC-MESSAGES entries are all single strings. They are checked by full path, so
		// adding a new one here reaches existing files on the next run.
		if (!plugin.mFile.getConfig().contains("BASIC-MESSAGES.no-permission")) {
			plugin.mFile.getConfig().set("BASIC-MESSAGES.no-permission", "&cYou do not have permission to run this command!");
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("BASIC-MESSAGES.player-not-found")) {
			plugin.mFile.getConfig().set("BASIC-MESSAGES.player-not-found", "&cPlayer does not exist!");
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("BASIC-MESSAGES.player-protected")) {
			plugin.mFile.getConfig().set("BASIC-MESSAGES.player-protected", "&cThis player is protected from warns!");
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("BASIC-MESSAGES.self-harm")) {
			plugin.mFile.getConfig().set("BASIC-MESSAGES.self-harm", "&cYou cannot warn yourself!");
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("BASIC-MESSAGES.category-not-found")) {
			plugin.mFile.getConfig().set("BASIC-MESSAGES.category-not-found", "&cCategory not found &d/&3categories&c!");
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("BASIC-MESSAGES.not-a-number")) {
			plugin.mFile.getConfig().set("BASIC-MESSAGES.not-a-number", "&cAmount must be a number!");
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("BASIC-MESSAGES.categories-not-enabled")) {
			plugin.mFile.getConfig().set("BASIC-MESSAGES.categories-not-enabled", "&cCategories are not available!");
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("BASIC-MESSAGES.already-warned")) {
			plugin.mFile.getConfig().set("BASIC-MESSAGES.already-warned", "&cThis player was warned a few seconds ago!");
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("BASIC-MESSAGES.already-reported")) {
			plugin.mFile.getConfig().set("BASIC-MESSAGES.already-reported", "&cThis player was recently reported, please wait a few minutes!");
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("BASIC-MESSAGES.no-history")) {
			plugin.mFile.getConfig().set("BASIC-MESSAGES.no-history", "&cThis player has no warning history!");
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("BASIC-MESSAGES.not-a-line-number")) {
			plugin.mFile.getConfig().set("BASIC-MESSAGES.not-a-line-number", "&cLine number must be a number!");
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("BASIC-MESSAGES.incorrect-number")) {
			plugin.mFile.getConfig().set("BASIC-MESSAGES.incorrect-number", "&cLine number isn't found!");
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("BASIC-MESSAGES.no-info")) {
			plugin.mFile.getConfig().set("BASIC-MESSAGES.no-info", "&cThere is no info for this player!");
			plugin.mFile.saveConfig();
		}
		
		// The USAGE-MESSAGES blocks that call createSection then set the same path to a list. The
		// list is the final value, the same pattern as basic().
		if (!plugin.mFile.getConfig().contains("USAGE-MESSAGES.category-usage")) {
			plugin.mFile.getConfig().createSection("USAGE-MESSAGES.category-usage");
			List<String> p = new ArrayList<String>();
			p.add("&f&l&m>>&6&l&m-&7&l&mÂ»&4 &lUSAGE&7 &l&mÂ«&6&l&m-&f&l&m<<");
			p.add("&d/&3warn <player> <category>");
			p.add("&d/&3warn clear <player> <category>");
			p.add("&d/&3warn set <player> <amount> <category>");
			p.add("&d/&3warn take <player> <amount> <category>");
			p.add("&d/&3warn add <player> <amount> <category>");
			p.add("&d/&3warn info <player>");
			plugin.mFile.getConfig().set("USAGE-MESSAGES.category-usage", p);
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("USAGE-MESSAGES.usage")) {
			plugin.mFile.getConfig().createSection("USAGE-MESSAGES.usage");
			List<String> p = new ArrayList<String>();
			p.add("&f&l&m>>&6&l&m-&7&l&mÂ»&4 &lUSAGE&7 &l&mÂ«&6&l&m-&f&l&m<<");
			p.add("&d/&3warn <player> <reason>");
			p.add("&d/&3warn clear <player>");
			p.add("&d/&3warn set <player> <amount>");
			p.add("&d/&3warn info <player>");
			plugin.mFile.getConfig().set("USAGE-MESSAGES.usage", p);
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("USAGE-MESSAGES.help")) {
			plugin.mFile.getConfig().createSection("USAGE-MESSAGES.help");
			List<String> p = new ArrayList<String>();
			p.add("&f&l&m>>&6&l&m-&7&l&mÂ»&4 &lWARNING SYSTEM&7 &l&mÂ«&6&l&m-&f&l&m<<");
			p.add("&7If you issued an incorrect warn remove it with &d/&3warn take <player> <amount> <category>");
			p.add("&7All players must follow our rules, if they do not warn them!");
			p.add("&7Use &d/&3warn <player> <category>");
			plugin.mFile.getConfig().set("USAGE-MESSAGES.help", p);
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("USAGE-MESSAGES.report")) {
			plugin.mFile.getConfig().createSection("USAGE-MESSAGES.report");
			List<String> p = new ArrayList<String>();
			p.add("&f&l&m>>&6&l&m-&7&l&mÂ»&4 &lREPORT&7 &l&mÂ«&6&l&m-&f&l&m<<");
			p.add("&3To report a player use /report <player> <reason>.");
			plugin.mFile.getConfig().set("USAGE-MESSAGES.report", p);
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("USAGE-MESSAGES.admin-report")) {
			plugin.mFile.getConfig().createSection("USAGE-MESSAGES.admin-report");
			List<String> p = new ArrayList<String>();
			p.add("&f&l&m>>&6&l&m-&7&l&mÂ»&4 &lADMIN REPORT&7 &l&mÂ«&6&l&m-&f&l&m<<");
			p.add("&d/&3report all &7- Lists all current reports.");
			p.add("&d/&3report check <player> &7- Lists the report on that player.");
			p.add("&d/&3report remove <player> <line number> &7- Removes the report for that player.");
			plugin.mFile.getConfig().set("USAGE-MESSAGES.admin-report", p);
			plugin.mFile.saveConfig();
		}
		
		// From this key on, the USAGE-MESSAGES values are single strings, not lists. They are
		// written with a plain set, without createSection.
		if (!plugin.mFile.getConfig().contains("USAGE-MESSAGES.take-warn")) {
			plugin.mFile.getConfig().set("USAGE-MESSAGES.take-warn", "&cYou cannot add negative warns! To take away warns use &d/&3warn take <player> <amount> <category>!");
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("USAGE-MESSAGES.use-set-warn")) {
			plugin.mFile.getConfig().set("USAGE-MESSAGES.use-set-warn", "&cCommand not found, use &d/&3warn set <player> <amount>!");
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("USAGE-MESSAGES.history")) {
			plugin.mFile.getConfig().set("USAGE-MESSAGES.history", "&d/&3warn history <player>!");
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("USAGE-MESSAGES.info")) {
			plugin.mFile.getConfig().set("USAGE-MESSAGES.info", "&d/&3warn info <player>!");
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("USAGE-MESSAGES.no-more-punishments")) {
			// Both %amount% and %category% are stored literally in the text; this class does not
			// fill them in.
			plugin.mFile.getConfig().set("USAGE-MESSAGES.no-more-punishments", "&3There is no more than %amount% punishments configured for %category%!");
			plugin.mFile.saveConfig();
		}
		
		// Most GLOBAL-MESSAGES entries are lists, even one-line ones like this, so each line of a
		// multi-line message stays a separate element.
		if (!plugin.mFile.getConfig().contains("GLOBAL-MESSAGES.broadcast-message")) {
			plugin.mFile.getConfig().createSection("GLOBAL-MESSAGES.broadcast-message");
			List<String> p = new ArrayList<String>();
			p.add("&4&l[&3&lWARNING ISSUED&4&l] &c%warner% &fwarned &c%player% &ffor:&c %reason%");
			plugin.mFile.getConfig().set("GLOBAL-MESSAGES.broadcast-message", p);
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("GLOBAL-MESSAGES.broadcast-report")) {
			plugin.mFile.getConfig().createSection("GLOBAL-MESSAGES.broadcast-report");
			List<String> p = new ArrayList<String>();
			p.add("&c&l[&b&lREPORT ISSUED&c&l] &3%reporter% reported %victim%!");
			p.add("&3/report check &b%victim%");
			plugin.mFile.getConfig().set("GLOBAL-MESSAGES.broadcast-report", p);
			plugin.mFile.saveConfig();
		}
		
		// The online and offline warning messages differ only by the time line. The offline
		// version has no %time% token.
		if (!plugin.mFile.getConfig().contains("GLOBAL-MESSAGES.warn-message")) {
			plugin.mFile.getConfig().createSection("GLOBAL-MESSAGES.warn-message");
			List<String> p = new ArrayList<String>();
			p.add("&f&l&m>>&6&l&m-&7&l&mÂ»&4 &lYOU HAVE RECEIVED A WARNING&7 &l&mÂ«&6&l&m-&f&l&m<<");
			p.add(" &cWarned By: &f%warner%");
			p.add(" &cWarned For: &f%reason%");
			p.add(" &cTime of Warning: &f%time%");
			p.add("&f&l&m>>&6&l&m-&7&l&mÂ»&4 &lRULES: &fwww.<your-website>.com&7 &l&mÂ«&6&l&m-&f&l&m<<");
			plugin.mFile.getConfig().set("GLOBAL-MESSAGES.warn-message", p);
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("GLOBAL-MESSAGES.offline-warning")) {
			plugin.mFile.getConfig().createSection("GLOBAL-MESSAGES.offline-warning");
			List<String> p = new ArrayList<String>();
			p.add("&f&l&m>>&6&l&m-&7&l&mÂ»&4 &lYOU HAVE RECEIVED A WARNING&7 &l&mÂ«&6&l&m-&f&l&m<<");
			p.add(" &cWarned By: &f%warner%");
			p.add(" &cWarned For: &f%reason%");
			p.add("&f&l&m>>&6&l&m-&7&l&mÂ»&4 &lRULES: &fwww.<your-website>.com&7 &l&mÂ«&6&l&m-&f&l&m<<");
			plugin.mFile.getConfig().set("GLOBAL-MESSAGES.offline-warning", p);
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("GLOBAL-MESSAGES.info-message")) {
			plugin.mFile.getConfig().createSection("GLOBAL-MESSAGES.info-message");
			List<String> p = new ArrayList<String>();
			p.add("&f&l&m>>&6&l&m-&7&l&mÂ»&4 &l[&3&lWARNING INFO&4&l]&7 &l&mÂ«&6&l&m-&f&l&m<<");
			p.add("&7 &c%info%");
			plugin.mFile.getConfig().set("GLOBAL-MESSAGES.info-message", p);
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("GLOBAL-MESSAGES.protected-users")) {
			plugin.mFile.getConfig().createSection("GLOBAL-MESSAGES.protected-users");
			List<String> p = new ArrayList<String>();
			p.add("&f&l&m>>&6&l&m-&7&l&mÂ»&4 &l[&3&lPROTECTED USERS&4&l]&7 &l&mÂ«&6&l&m-&f&l&m<<");
			p.add("&3%names%");
			plugin.mFile.getConfig().set("GLOBAL-MESSAGES.protected-users", p);
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("GLOBAL-MESSAGES.report-sent")) {
			plugin.mFile.getConfig().createSection("GLOBAL-MESSAGES.report-sent");
			List<String> p = new ArrayList<String>();
			p.add("&eThank you! Your report has been submitted! We recommend posting a report at (link) if you have evidence to include");
			plugin.mFile.getConfig().set("GLOBAL-MESSAGES.report-sent", p);
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("GLOBAL-MESSAGES.report-removed")) {
			plugin.mFile.getConfig().createSection("GLOBAL-MESSAGES.report-removed");
			List<String> p = new ArrayList<String>();
			p.add("&f&l&m>>&6&l&m-&7&l&mÂ»&4 &l[&3&lREPORT&4&l]&7 &l&mÂ«&6&l&m-&f&l&m<<");
			p.add("&3Report was removed!");
			plugin.mFile.getConfig().set("GLOBAL-MESSAGES.report-removed", p);
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("GLOBAL-MESSAGES.reached-total-warns")) {
			plugin.mFile.getConfig().createSection("GLOBAL-MESSAGES.reached-total-warns");
			List<String> p = new ArrayList<String>();
			p.add("&f&l&m>>&6&l&m-&7&l&mÂ»&4 &lYOU HAVE RECEIVED A TOTAL AMOUNT OF WARNS&7 &l&mÂ«&6&l&m-&f&l&m<<");
			p.add(" &cWarned By: &f%warner%");
			p.add(" &cWarned For: &f%reason%");
			p.add("&f&l&m>>&6&l&m-&7&l&mÂ»&4 &lRULES: &fwww.<your-website>.com&7 &l&mÂ«&6&l&m-&f&l&m<<");
			plugin.mFile.getConfig().set("GLOBAL-MESSAGES.reached-total-warns", p);
			plugin.mFile.saveConfig();
		}
		
		// The staff-help lines repeat the command list from USAGE-MESSAGES.category-usage. They
		// are separate keys, so editing one does not change the other.
		if (!plugin.mFile.getConfig().contains("GLOBAL-MESSAGES.staff-help")) {
			plugin.mFile.getConfig().createSection("GLOBAL-MESSAGES.staff-help");
			List<String> p = new ArrayList<String>();
			p.add("&f&l&m>>&6&l&m-&7&l&mÂ»&4 &l[&3&lWarn Help&4&l]&7 &l&mÂ«&6&l&m-&f&l&m<<");
			p.add("&d/&3warn <player> <category>");
			p.add("&d/&3warn clear <player> <category>");
			p.add("&d/&3warn set <player> <amount> <category>");
			p.add("&d/&3warn take <player> <amount> <category>");
			p.add("&d/&3warn add <player> <amount> <category>");
			p.add("&d/&3warn info <player>");
			plugin.mFile.getConfig().set("GLOBAL-MESSAGES.staff-help", p);
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("GLOBAL-MESSAGES.broadcast-total-warns")) {
			plugin.mFile.getConfig().createSection("GLOBAL-MESSAGES.broadcast-total-warns");
			List<String> p = new ArrayList<String>();
			p.add("&4&l[&3&lWARNING ISSUED&4&l] &c%warner% &fwarned &c%player% &b:: &x%player% &fhas reached a total amount of warns!");
			plugin.mFile.getConfig().set("GLOBAL-MESSAGES.broadcast-total-warns", p);
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("GLOBAL-MESSAGES.broadcast-clear-warns")) {
			plugin.mFile.getConfig().createSection("GLOBAL-MESSAGES.broadcast-clear-warns");
			List<String> p = new ArrayList<String>();
			p.add("&4&l[&3&lWARNING EDITED&4&l] &f%player% cleared %target%'s warnings for category, %category%!");
			plugin.mFile.getConfig().set("GLOBAL-MESSAGES.broadcast-clear-warns", p);
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("GLOBAL-MESSAGES.broadcast-add-warns")) {
			plugin.mFile.getConfig().createSection("GLOBAL-MESSAGES.broadcast-add-warns");
			List<String> p = new ArrayList<String>();
			p.add("&4&l[&3&lWARNING EDITED&4&l] &f%player% added %amount% warnings to category, %category% for %target%!");
			plugin.mFile.getConfig().set("GLOBAL-MESSAGES.broadcast-add-warns", p);
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("GLOBAL-MESSAGES.broadcast-take-warns")) {
			plugin.mFile.getConfig().createSection("GLOBAL-MESSAGES.broadcast-take-warns");
			List<String> p = new ArrayList<String>();
			p.add("&4&l[&3&lWARNING EDITED&4&l] &f%player% took %amount% warnings from %target% for category, %category%!");
			plugin.mFile.getConfig().set("GLOBAL-MESSAGES.broadcast-take-warns", p);
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("GLOBAL-MESSAGES.broadcast-set-warns")) {
			plugin.mFile.getConfig().createSection("GLOBAL-MESSAGES.broadcast-set-warns");
			List<String> p = new ArrayList<String>();
			p.add("&4&l[&3&lWARNING EDITED&4&l] &f%player% set %target%'s warnings to %amount% for category, %category%!");
			plugin.mFile.getConfig().set("GLOBAL-MESSAGES.broadcast-set-warns", p);
			plugin.mFile.saveConfig();
		}
		
		// The category names in this text are fixed, not read from the categories config. They
		// match the three defaults that categories() writes.
		if (!plugin.mFile.getConfig().contains("GLOBAL-MESSAGES.non-gui-category")) {
			plugin.mFile.getConfig().createSection("GLOBAL-MESSAGES.non-gui-category");
			List<String> p = new ArrayList<String>();
			p.add("&f&l&m>>&6&l&m-&7&l&mÂ»&4 &lWARNING CATEGORIES&7 &l&mÂ«&6&l&m-&f&l&m<<");
			p.add(" &cCategories&3:");
			p.add(" &3Hack  -  Spam  -  Swear");
			plugin.mFile.getConfig().set("GLOBAL-MESSAGES.non-gui-category", p);
			plugin.mFile.saveConfig();
		}
		
		// From here to the end of the method, the headers and confirmation texts are single
		// strings written with a plain set, unlike the list-valued GLOBAL entries above.
		if (!plugin.mFile.getConfig().contains("GLOBAL-MESSAGES.history-header")) {
			plugin.mFile.getConfig().set("GLOBAL-MESSAGES.history-header", "&f&l&m>>&6&l&m-&7&l&mÂ»&4 &l[&f&l%player% - &3&lWARNING HISTORY&4&l]&7 &l&mÂ«&6&l&m-&f&l&m<<");
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("GLOBAL-MESSAGES.categories-punishment-gui")) {
			plugin.mFile.getConfig().set("GLOBAL-MESSAGES.categories-punishment-gui", "&f&l&m>>&6&l&m-&7&l&mÂ»&4 &l[&f&l%category% - &3&lWARNING PUNISHMENTS&4&l]&7 &l&mÂ«&6&l&m-&f&l&m<<");
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("GLOBAL-MESSAGES.report-all-header")) {
			plugin.mFile.getConfig().set("GLOBAL-MESSAGES.report-all-header", "&f&l&m>>&6&l&m-&7&l&mÂ»&4 &l[&3&lREPORTED PLAYERS&4&l]&7 &l&mÂ«&6&l&m-&f&l&m<<");
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("GLOBAL-MESSAGES.report-check-header")) {
			plugin.mFile.getConfig().set("GLOBAL-MESSAGES.report-check-header", "&f&l&m>>&6&l&m-&7&l&mÂ»&4 &l[&3&lREPORT&4&l]&7 &l&mÂ«&6&l&m-&f&l&m<<");
			plugin.mFile.saveConfig();
		}
		
		// These four confirmations are sent to the sender, while the broadcast-* lists above are
		// announcements. Each uses %player% for the target, where the broadcasts use %target% for
		// it.
		if (!plugin.mFile.getConfig().contains("GLOBAL-MESSAGES.clear-warns")) {
			plugin.mFile.getConfig().set("GLOBAL-MESSAGES.clear-warns", "&3Cleared &f%player%'s&3 warnings in category, &f%category%&3!");
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("GLOBAL-MESSAGES.add-warns")) {
			plugin.mFile.getConfig().set("GLOBAL-MESSAGES.add-warns", "&3You have added, &f%amount% &3warnings to category &f%category% &3for &f%player%&3!");
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("GLOBAL-MESSAGES.take-warns")) {
			plugin.mFile.getConfig().set("GLOBAL-MESSAGES.take-warns", "&3You took &f%amount% &3warnings from &f%player% &3for category, &f%category%&3!");
			plugin.mFile.saveConfig();
		}
		
		if (!plugin.mFile.getConfig().contains("GLOBAL-MESSAGES.set-warns")) {
			plugin.mFile.getConfig().set("GLOBAL-MESSAGES.set-warns", "&3You set &f%player%'s &3warnings to &f%amount% &3for category, &f%category%&3!");
			plugin.mFile.saveConfig();
		}
	}
	
	/**
	 * Seeds the warn GUI config (plugin.wGui) with a main page of three items. The whole page is
	 * skipped if gui.main-page exists, so a partly edited page is never filled in. Items are keyed
	 * by the strings 1, 2 and 3 under items, and each item carries a run value with a matching key
	 * that goes with it.
	 */
	public void warnGui() {
		if (!plugin.wGui.getConfig().contains("gui.main-page")) {
			plugin.wGui.getConfig().set("gui.main-page.title", "&4Warn GUI");
			// Stored as integers: 54 under slots, 50 under close-button, and 12, 16 and 32 as the
			// items' item-slot values. All five numbers are different.
			plugin.wGui.getConfig().set("gui.main-page.slots", 54);
			plugin.wGui.getConfig().set("gui.main-page.close-button", 50);
			plugin.wGui.getConfig().set("gui.main-page.items.1.item-name", "&6&lCheating");
			plugin.wGui.getConfig().set("gui.main-page.items.1.item-material", "DIAMOND_SWORD");
			plugin.wGui.getConfig().set("gui.main-page.items.1.enchanted", true);
			List<String> l = new ArrayList<String>();
			l.add("&6Click to warn for Cheating!");
			plugin.wGui.getConfig().set("gui.main-page.items.1.lore", l);
			plugin.wGui.getConfig().set("gui.main-page.items.1.item-slot", 12);
			// A CATEGORY item pairs with a category key. The values hack and spam match two of the
			// category names written by categories().
			plugin.wGui.getConfig().set("gui.main-page.items.1.run", "CATEGORY");
			plugin.wGui.getConfig().set("gui.main-page.items.1.category", "hack");
			plugin.wGui.getConfig().set("gui.main-page.items.2.item-name", "&a&lSpam");
			plugin.wGui.getConfig().set("gui.main-page.items.2.item-material", "GRASS_BLOCK");
			plugin.wGui.getConfig().set("gui.main-page.items.2.enchanted", true);
			List<String> sl = new ArrayList<String>();
			sl.add("&aClick to warn for Spamming!");
			plugin.wGui.getConfig().set("gui.main-page.items.2.lore", sl);
			plugin.wGui.getConfig().set("gui.main-page.items.2.item-slot", 16);
			plugin.wGui.getConfig().set("gui.main-page.items.2.run", "CATEGORY");
			plugin.wGui.getConfig().set("gui.main-page.items.2.category", "spam");
			plugin.wGui.getConfig().set("gui.main-page.items.3.item-name", "&b&lHacking Categories");
			plugin.wGui.getConfig().set("gui.main-page.items.3.item-material", "DIAMOND_BLOCK");
			plugin.wGui.getConfig().set("gui.main-page.items.3.enchanted", true);
			List<String> tl = new ArrayList<String>();
			tl.add("&bClick to view Hacking categories!");
			plugin.wGui.getConfig().set("gui.main-page.items.3.lore", tl);
			plugin.wGui.getConfig().set("gui.main-page.items.3.item-slot", 32);
			// An OPEN-GUI item pairs with a gui key instead of category. Here it is the string
			// hack-categories.
			plugin.wGui.getConfig().set("gui.main-page.items.3.run", "OPEN-GUI");
			plugin.wGui.getConfig().set("gui.main-page.items.3.gui", "hack-categories");
			// The whole page, with all three items and their lore lists, is written by one save.
			plugin.wGui.saveConfig();
		}
	}
	
	/**
	 * Builds the categories GUI config (plugin.cGui) with the same page layout as warnGui, guarded
	 * by the same single gui.main-page check. Items 1 and 2 use run MESSAGES with a msg list in
	 * place of category, and item 3 repeats the OPEN-GUI entry.
	 */
	public void catGui() {
		if (!plugin.cGui.getConfig().contains("gui.main-page")) {
			plugin.cGui.getConfig().set("gui.main-page.title", "&1Categories GUI");
			plugin.cGui.getConfig().set("gui.main-page.slots", 54);
			plugin.cGui.getConfig().set("gui.main-page.close-button", 50);
			plugin.cGui.getConfig().set("gui.main-page.items.1.item-name", "&6&lCheating");
			plugin.cGui.getConfig().set("gui.main-page.items.1.item-material", "DIAMOND_SWORD");
			plugin.cGui.getConfig().set("gui.main-page.items.1.enchanted", true);
			List<String> l = new ArrayList<String>();
			l.add("&6Click to view punishments for Cheating!");
			plugin.cGui.getConfig().set("gui.main-page.items.1.lore", l);
			plugin.cGui.getConfig().set("gui.main-page.items.1.item-slot", 12);
			// A MESSAGES item carries its text in a msg list. Nothing about it refers to the
			// categories config.
			plugin.cGui.getConfig().set("gui.main-page.items.1.run", "MESSAGES");
			List<String> tl = new ArrayList<String>();
			// The punishment count in this line is fixed text, not counted from the categories
			// file; it matches the default categories.
			tl.add("&1Cheating - 3 punishments");
			plugin.cGui.getConfig().set("gui.main-page.items.1.msg", tl);
			plugin.cGui.getConfig().set("gui.main-page.items.2.item-name", "&a&lSpam");
			plugin.cGui.getConfig().set("gui.main-page.items.2.item-material", "GRASS_BLOCK");
			plugin.cGui.getConfig().set("gui.main-page.items.2.enchanted", true);
			List<String> sl = new ArrayList<String>();
			sl.add("&aClick to view punishments for Spamming!");
			plugin.cGui.getConfig().set("gui.main-page.items.2.lore", sl);
			plugin.cGui.getConfig().set("gui.main-page.items.2.item-slot", 16);
			plugin.cGui.getConfig().set("gui.main-page.items.2.run", "MESSAGES");
			List<String> t2 = new ArrayList<String>();
			// Like the cheating line, this count is fixed text. The default spam list in
			// categories() has four entries, which agrees with it.
			t2.add("&4Spam - 4 punishments");
			plugin.cGui.getConfig().set("gui.main-page.items.2.msg", t2);
			plugin.cGui.getConfig().set("gui.main-page.items.3.item-name", "&b&lHacking Categories");
			plugin.cGui.getConfig().set("gui.main-page.items.3.item-material", "DIAMOND_BLOCK");
			plugin.cGui.getConfig().set("gui.main-page.items.3.enchanted", true);
			List<String> t3 = new ArrayList<String>();
			t3.add("&bClick to view punishments for Hacking!");
			plugin.cGui.getConfig().set("gui.main-page.items.3.lore", t3);
			plugin.cGui.getConfig().set("gui.main-page.items.3.item-slot", 32);
			// This item is set the same way as item 3 in warnGui, with the same material, slot and
			// gui target. Only its name colour and lore text differ.
			plugin.cGui.getConfig().set("gui.main-page.items.3.run", "OPEN-GUI");
			plugin.cGui.getConfig().set("gui.main-page.items.3.gui", "hack-categories");
			
			plugin.cGui.saveConfig();
		}
	}
}
