/*
 * Drives each command and menu end to end through Harness, which starts a new plugin in a new
 * folder before every test and feeds it console lines such as "join", "as <name> <command>" and
 * "click <name> <slot>". Each test then checks up to three results: the printed text, which out()
 * reads and empties, the commands the server ran, listed by ran(), and the values saved in
 * data.yml, read by data(). Each test gets a new folder and emptied menu caches, so no test sees
 * another's warnings, reports or open menus.
 */
package me.Dortalix.AdvancedWarn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import me.Dortalix.AdvancedWarn.Commands.CategoryWarn;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/**
 * One test a job, each run from the console.
 */
class JobsTest extends Harness {

	@Test
	void startWritesTheFilesBindsTheCommandsReadsTheKeysAndChecksForUpdates() {
		// Six of the written files are only checked to exist, while categories.yml is read back,
		// because its first hack punishment shows that its defaults were written into it.
		for (String name : List.of("data.yml", "settings.yml", "messages.yml", "warns.yml", "categories-gui.yml", "warn-gui.yml")) {
			assertTrue(new File(plugin.getDataFolder(), name).exists(), name);
		}
		YamlConfiguration categories = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "categories.yml"));
		assertEquals("tempban %player% 7d Use of Hacked Client", categories.getStringList("categories.hack.punishments").get(0));
		assertTrue(console.server.commands.get("warn").getExecutor() instanceof CategoryWarn);
		// These statics and the language are loaded from the settings defaults during the start,
		// so the expected values are those defaults as written.
		assertEquals(8, Main.seconds);
		assertEquals(120, Main.rsec);
		assertEquals("English", Main.lang);
		String out = out();
		assertTrue(out.contains("&b[AdvancedWarn] &fPlugin is up to date! - 2.0.5"), out);
		// The enabled line must be the very last output of the start, after the update line.
		assertTrue(out.endsWith("&b[AdvancedWarn]&3 Successfully enabled.\n"), out);
	}

	@Test
	void warnAloneOpensTheMenuForAPlayerAndGivesTheConsoleTheUsage() {
		// An op player gets the warn menu, while the console has no inventory and gets the usage
		// text instead.
		run("join Alice op", "as Alice warn", "warn");
		String out = out();
		// Each opened menu prints its title, then one line per item with slot, material, display
		// name and lore in brackets.
		assertTrue(out.contains("[Alice opens] &4Warn GUI\n  11: DIAMOND_SWORD &6&lCheating [&6Click to warn for Cheating!]"), out);
		assertTrue(out.contains("\n&d/&3warn clear <player> <category>\n"), out);
	}

	@Test
	void warnWithAPlayerOpensTheMenuRememberingTheTarget() {
		run("join Alice op", "as Alice warn Bob");
		assertTrue(out().contains("[Alice opens] &4Warn GUI"));
		// The target is kept in Main.targetPlayer under the viewer's id, so that a later click in
		// the menu can warn Bob.
		assertEquals("Bob", Main.targetPlayer.get(Player.idFor("Alice")));
	}

	@Test
	void warnInACategoryCountsLogsBroadcastsTellsThePlayerAndPunishes() {
		run("join Bob", "warn Bob spam");
		assertEquals(1, data("Bob", "warnings.spam"));
		// The log line marks its parts with fixed delimiters: target in round brackets, staff name
		// between ^ and *, reason in square brackets, category in braces. HistoryGUI finds a staff
		// name's entries by the ^name* part.
		assertTrue(data("Bob", "info").toString().contains("(Bob) was warned by ^CONSOLE* for [Spamming in-game] in category {spam} at @"));
		String out = out();
		assertTrue(out.contains("&4&l[&3&lWARNING ISSUED&4&l] &cCONSOLE &fwarned &cBob &ffor:&c Spamming in-game"), out);
		assertTrue(out.contains("[to Bob]  &cWarned For: &fSpamming in-game"), out);
		// Bob is online, so the first spam punishment runs at once with %player% replaced, and it
		// is the only command run.
		assertEquals(List.of("mute Bob 1h"), ran());
	}

	@Test
	void clearAddTakeAndSetChangeTheCountAndBroadcast() {
		// The count goes 2, 1, 3, 0 through add, take, set and clear, and each change is also
		// broadcast to Alice as an online op.
		run("join Alice op", "warn add Bob 2 spam");
		assertEquals(2, data("Bob", "warnings.spam"));
		run("warn take Bob 1 spam");
		assertEquals(1, data("Bob", "warnings.spam"));
		run("warn set Bob 3 spam");
		assertEquals(3, data("Bob", "warnings.spam"));
		run("warn clear Bob spam");
		assertEquals(0, data("Bob", "warnings.spam"));
		String out = out();
		assertTrue(out.contains("&3You have added, &f2 &3warnings to category &fspam &3for &fBob&3!"), out);
		assertTrue(out.contains("[to Alice] &4&l[&3&lWARNING EDITED&4&l] &fCONSOLE added 2 warnings to category, spam for Bob!"), out);
		assertTrue(out.contains("[to Alice] &4&l[&3&lWARNING EDITED&4&l] &fCONSOLE took 1 warnings from Bob for category, spam!"), out);
		assertTrue(out.contains("[to Alice] &4&l[&3&lWARNING EDITED&4&l] &fCONSOLE set Bob's warnings to 3 for category, spam!"), out);
		assertTrue(out.contains("[to Alice] &4&l[&3&lWARNING EDITED&4&l] &fCONSOLE cleared Bob's warnings for category, spam!"), out);
	}

	@Test
	void historyInfoAndHelp() {
		// history takes a staff name and lists what that name wrote, while info takes the warned
		// player and lists what was written about them.
		run("warn Bob spam", "warn history CONSOLE", "warn info Bob", "warn help");
		String out = out();
		assertTrue(out.contains("\n&bBob&7 was warned by &cCONSOLE&7 for &bSpamming in-game&7 in category &bspam&7 at &b"), out);
		assertTrue(out.contains("&7 &c&b&bBob&7 was warned by &3CONSOLE&7 for &bSpamming in-game"), out);
		assertTrue(out.contains("[&3&lWarn Help&4&l]"), out);
	}

	@Test
	void withoutCategoriesAWarnTakesAReasonAndPunishesFromTheWarnsFileAndHistoryAndInfoWork() {
		// With categories off, the count lives under warns rather than warnings.<category>, the
		// rest of the line is the reason, and the punishment comes from warns.yml.
		plainMode();
		run("join Bob", "warn Bob spamming in chat", "warn set Bob 3", "warn history CONSOLE", "warn info Bob");
		assertEquals(List.of("mute Bob 1h"), ran());
		assertEquals(3, data("Bob", "warns"));
		String out = out();
		assertTrue(out.contains("[to Bob]  &cWarned For: &fspamming in chat "), out);
		assertTrue(out.contains("&aSet Bob's warnings to 3."), out);
		assertTrue(out.contains("\n&bBob&7 was warned by &cCONSOLE&7 for &bspamming in chat &7 at &b"), out);
		assertTrue(out.contains("&bBob's&7 warnings was set to &b3&7 by &3CONSOLE"), out);
	}

	@Test
	void categoriesOpensTheMenuOrGivesTheListOrSaysTheyAreOff() {
		// The same word opens the menu for a player but prints the category names, joined by
		// dashes, to the console.
		run("join Alice op", "as Alice categories", "categories");
		String out = out();
		assertTrue(out.contains("[Alice opens] &1Categories GUI"), out);
		assertTrue(out.contains("\n &3Hack  -  Spam  -  Swear\n"), out);
		plainMode();
		run("categories");
		assertTrue(out().contains("&cCategories are not available!"));
	}

	@Test
	void warningsShowsOwnAndOthersCountsInBothModes() {
		// In category mode each count is shown as category:count, both for Alice's own view and
		// for the console's view of her.
		run("join Alice op", "warn Alice spam", "as Alice warnings", "warnings Alice");
		String out = out();
		assertTrue(out.contains("[to Alice] &cWarnings: \n&4spam:1"), out);
		assertTrue(out.contains("&cAlice's warnings: \n&4spam:1"), out);
		plainMode();
		// In plain mode only the single total is shown.
		run("warn set Alice 2", "as Alice warnings", "warnings Alice");
		out = out();
		assertTrue(out.contains("[to Alice] &7[&9&lAdvancedWarn&7] &cWarnings: &42"), out);
		assertTrue(out.contains("&cAlice's warnings: \n&42"), out);
	}

	@Test
	void protectAddsListsAndRemovesNames() {
		// The warn between add and remove is refused, so Bob never gets a warnings section, and
		// the protected list ends empty.
		run("protect add Bob", "warn Bob spam", "protect users", "protect remove Bob");
		String out = out();
		assertTrue(out.contains("&cThis player is protected from warns!"), out);
		assertTrue(out.contains("\n&3Bob\t\n"), out);
		assertEquals(List.of(), plugin.s.getConfig().getStringList("protected-names"));
		assertNull(data("Bob", "warnings"));
	}

	@Test
	void reportIsKeptCheckedListedAndRemoved() {
		// The second report on Bob falls within the report cooldown, and remove takes a line
		// number starting at 1.
		run("join Alice op", "as Alice report Bob spamming chat", "as Alice report Bob again", "report all", "report check Bob", "report remove Bob 1");
		String out = out();
		assertTrue(out.contains("[to Alice] &eThank you! Your report has been submitted!"), out);
		assertTrue(out.contains("[to Alice] &c&l[&b&lREPORT ISSUED&c&l] &3Alice reported Bob!"), out);
		assertTrue(out.contains("[to Alice] &7[&9&lAdvancedWarn&7] &cThis player was recently reported, please wait a few minutes!"), out);
		assertTrue(out.contains("[&3&lREPORTED PLAYERS&4&l]&7 &l&m"), out);
		assertTrue(out.contains("\n&bBob\n"), out);
		assertTrue(out.contains("\n&b(Report by Alice) &3:&f spamming chat \n"), out);
		assertTrue(out.contains("\n&3Report was removed!\n"), out);
		assertEquals(List.of(), plugin.dFile.getConfig().getStringList("report." + Player.idFor("Bob") + ".info"));
	}

	@Test
	void awReloadsTellsTheVersionAndClearsTheDataAndItsMenuButtonsWork() {
		// clear logs Bob drops only Bob's info list; clear all Bob then drops his whole entry;
		// clear logs all drops every info list but keeps Carol's spam count of 1.
		run("warn Bob spam", "warn Carol spam", "aw version", "advancedwarn usage", "aw reload", "aw clear logs Bob");
		String out = out();
		assertTrue(out.contains("&3AdvancedWarn version 2.0.5!"), out);
		assertTrue(out.contains("&3/&7warn <player> <category> &3- &fWarns player"), out);
		assertTrue(out.contains("&3All files were reloaded!"), out);
		assertNull(data("Bob", "info"));
		run("aw clear all Bob", "aw clear logs all");
		assertNull(plugin.dFile.getConfig().get("data." + Player.idFor("Bob")));
		assertNull(data("Carol", "info"));
		assertEquals(1, data("Carol", "warnings.spam"));
		// The first clear file only asks for confirmation, and only the second one, with confirm,
		// empties the data section.
		run("aw clear file", "aw clear file confirm");
		assertTrue(out().contains("&c&oAre you sure you want to delete all info inside the data file?"));
		assertNull(plugin.dFile.getConfig().get("data"));

		run("join Alice op");
		for (int slot = 2; slot <= 6; slot++) {
			run("as Alice aw", "click Alice " + slot);
		}
		out = out();
		assertTrue(out.contains("[Alice opens] &3AdvancedWarn Admin Page\n  2: GOLDEN_APPLE &3Reload"), out);
		assertTrue(out.contains("[to Alice] &3All files were reloaded!"), out);
		assertTrue(out.contains("[to Alice] &3/&7aw clear logs <player> &3- &fRemoves all logs saved under that player"), out);
		assertTrue(out.contains("[to Alice] &3/&7aw clear logs all"), out);
		assertTrue(out.contains("[to Alice] &3/&7aw clear all <player> &3- &fRemoves information from that player in data file"), out);
		assertTrue(out.contains("[to Alice] &3Type: /aw clear file confirm"), out);
	}

	@Test
	void warnMenuClicks() {
		// secondPage writes item-slot 1 to 4 and home-button 27, and the page shows them at slots
		// 0 to 3 and 26, so the menu file counts slots from 1 while clicks use the inventory
		// index.
		secondPage(plugin.wGui);
		run("join Alice op", "as Alice warn", "click Alice 49");
		assertTrue(out().endsWith("[Alice closes] &4Warn GUI\n"));
		// Slot 31 opens the Hacking page, and its home button at 26 reopens the full main warn
		// menu.
		run("as Alice warn", "click Alice 31", "click Alice 26");
		assertTrue(out().endsWith("[Alice closes] &cHacking\n[Alice opens] &4Warn GUI\n  11: DIAMOND_SWORD &6&lCheating [&6Click to warn for Cheating!]\n"
				+ "  15: GRASS_BLOCK &a&lSpam [&aClick to warn for Spamming!]\n  31: DIAMOND_BLOCK &b&lHacking Categories [&bClick to view Hacking categories!]\n"
				+ "  49: BARRIER &c&lClose [&c&oClick to close!]\n"));
		// PLAYER-CMD runs its command as Alice and CONSOLE-CMD runs it as the console, both with
		// %player% replaced. Clicking COSMETIC prints nothing after the Hacking page.
		run("click Alice 31", "click Alice 0", "as Alice warn", "click Alice 31", "click Alice 1", "as Alice warn", "click Alice 31", "click Alice 2");
		String out = out();
		assertTrue(out.contains("[Alice runs] say Alice PLAYER-CMD"), out);
		assertTrue(out.contains("[CONSOLE runs] say Alice CONSOLE-CMD"), out);
		assertTrue(out.endsWith("[Alice opens] &cHacking\n  0: PAPER &ePLAYER-CMD []\n  1: PAPER &eCONSOLE-CMD []\n  2: PAPER &eCOSMETIC []\n"
				+ "  3: PAPER &eMESSAGES []\n  26: BARRIER &c&lHome Page [&c&oClick to go back!]\n"), out);
		// Each click on Cheating at slot 11 runs tellraw commands to Alice. Without a target the
		// text reads <player>; with Bob it names him and carries /warn Bob hack as the click
		// value.
		run("as Alice warn", "click Alice 11", "as Alice warn Bob", "click Alice 11");
		assertTrue(ran().get(ran().size() - 3).startsWith("tellraw Alice {\"text\":\"\u00a73Click to warn <player> \u00a73for hack\u00a73!\""));
		assertTrue(ran().get(ran().size() - 1).startsWith("tellraw Alice {\"text\":\"\u00a73Click to warn Bob \u00a73for hack\u00a73!\""));
		assertTrue(ran().get(ran().size() - 1).contains("\"value\":\"/warn Bob hack\""));
		run("as Alice warn Bob hack");
		assertEquals(1, data("Bob", "warnings.hack"));
	}

	@Test
	void categoryMenuClicks() {
		secondPage(plugin.cGui);
		// Clicking a category tells its punishment count, then closes the menu.
		run("join Alice op", "as Alice categories", "click Alice 11");
		assertTrue(out().endsWith("[to Alice] &1Cheating - 3 punishments\n[Alice closes] &1Categories GUI\n"));
		run("as Alice categories", "click Alice 49");
		assertTrue(out().endsWith("[Alice closes] &1Categories GUI\n"));
		run("as Alice categories", "click Alice 31", "click Alice 26");
		assertTrue(out().contains("[Alice closes] &cHacking\n[Alice opens] &1Categories GUI\n"));
		run("click Alice 31", "click Alice 0", "as Alice categories", "click Alice 31", "click Alice 1");
		String out = out();
		assertTrue(out.contains("[Alice runs] say Alice PLAYER-CMD"), out);
		assertTrue(out.contains("[CONSOLE runs] say Alice CONSOLE-CMD"), out);
		assertFalse(out.contains("Error"), out);
	}

	@Test
	void aWarningGivenOfflineIsPunishedOnJoinInBothModes() {
		// Carol is offline when warned, so her category waits in logged-warn. On join the hack
		// punishment runs, she is told the reason, and logged-warn goes back to none.
		run("warn Carol hack", "join Carol");
		assertEquals(List.of("tempban Carol 7d Use of Hacked Client"), ran());
		assertTrue(out().contains("[to Carol] &7[&9&lAdvancedWarn&7]  &cWarned For: &fHacking in-game\n"));
		assertEquals("none", data("Carol", "logged-warn"));
		plainMode();
		run("warn Dave spamming", "join Dave");
		assertEquals(List.of("tempban Carol 7d Use of Hacked Client", "mute Dave 1h"), ran());
		// In plain mode the reason shown on join is a fixed rule text, not the word given with the
		// warn.
		assertTrue(out().contains("[to Dave] &7[&9&lAdvancedWarn&7]  &cWarned For: &f&cBreaking our server rules. Contact Staff for more info.\n"));
		assertEquals("none", data("Dave", "logged-warn"));
	}
}
