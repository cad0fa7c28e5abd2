/*
 * Checks the refusals, limits and edge cases behind the commands, with the same Harness lines and
 * checks as the job tests: printed text, commands run and data.yml values. Several tests edit a
 * file with set(), which saves it at once, and settings read at start are followed by "aw reload".
 * Tests that change the default time zone or system properties restore them in finally blocks,
 * since the whole JVM shares them.
 */
package me.Dortalix.AdvancedWarn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.junit.jupiter.api.Test;

/**
 * The rules, branches and error paths that the jobs rest on.
 */
class RulesTest extends Harness {

	@Test
	void aWarnIsRefusedForAProtectedNameOneselfAnUnknownCategoryOrPlayerAndWithinTheCooldown() {
		// Names are compared without case: "bob" hits the protected Bob, and Alice cannot warn
		// "alice". "cheat" is no category, and "ab!" fails the profile lookup.
		run("join Alice op", "protect add Bob", "warn bob spam");
		assertTrue(out().contains("&cThis player is protected from warns!"));
		run("as Alice warn alice spam");
		assertTrue(out().contains("[to Alice] &7[&9&lAdvancedWarn&7] &cYou cannot warn yourself!"));
		run("warn Carol cheat");
		assertTrue(out().contains("&cCategory not found &d/&3categories&c!"));
		run("warn ab! spam");
		assertTrue(out().contains("&cPlayer does not exist!"));
		// The second warn on Carol comes within the cooldown, so her spam count stays 1.
		run("warn Carol spam", "warn Carol spam");
		assertTrue(out().contains("&cThis player was warned a few seconds ago!"));
		assertEquals(1, data("Carol", "warnings.spam"));
	}

	/** The profile service answers an unknown name with 404, which must read as no player. */
	@Test
	void clearingTheLogsOrDataOfAnUnknownPlayerIsRefused() {
		run("aw clear logs ab!", "aw clear all ab!");
		String out = out();
		// Splitting with limit -1 keeps trailing empty parts, so three parts means the refusal was
		// printed exactly twice, once per command.
		assertEquals(3, out.split("&cPlayer does not exist!", -1).length, out);
		assertFalse(out.contains("internal error"), out);
	}

	@Test
	void clearingACountLiftsTheCooldownAndDropsTheOfflineWarning() {
		// Clearing resets logged-warn to none and also lets a new warn through at once, so it
		// lands as count 1.
		run("warn Bob spam", "warn clear Bob spam");
		assertEquals("none", data("Bob", "logged-warn"));
		run("warn Bob spam");
		assertFalse(out().contains("warned a few seconds ago"));
		assertEquals(1, data("Bob", "warnings.spam"));
	}

	@Test
	void pastTheLastPunishmentTheCountRestartsOnlyWithRemoveAtMax() {
		set(plugin.c, "categories.spam.punishments", List.of("mute %player% 1h", "kick %player%"));
		run("join Bob", "warn set Bob 1 spam", "warn Bob spam");
		assertEquals(List.of("kick Bob"), ran());
		assertEquals(0, data("Bob", "warnings.spam"));
		run("warn set Bob 2 spam", "warn Bob spam");
		assertEquals(List.of("kick Bob", "mute Bob 1h"), ran());
		assertEquals(1, data("Bob", "warnings.spam"));
		set(plugin.s, "warnings.remove-at-max", false);
		// With remove-at-max off, the same warn is refused and nothing more runs.
		run("warn set Bob 2 spam", "warn Bob spam");
		assertTrue(out().contains("&3There is no more than 2 punishments configured for spam!"));
		assertEquals(2, ran().size());
	}

	@Test
	void reachingTheTotalWarnsLimitRunsItsPunishmentOrStoresItForAnOfflinePlayerOnlyWhenInUse() {
		set(plugin.s, "total-warns.limit", 2);
		// A limit of 2 is reached by one swear and one spam warning together, so the limit's ban
		// runs in place of the spam mute.
		run("join Bob", "warn set Bob 1 swear", "warn Bob spam");
		assertEquals(List.of("ban Bob You have reached the warning limit."), ran());
		assertTrue(out().contains("[to Bob]  &cWarned For: &fYou have reached the warning limit."));
		// Carol is offline, so total-warns is stored as her logged-warn and the ban waits for her
		// join.
		run("warn set Carol 1 swear", "warn Carol spam");
		assertEquals("total-warns", data("Carol", "logged-warn"));
		assertEquals(1, ran().size());
		run("join Carol");
		assertEquals("ban Carol You have reached the warning limit.", ran().get(1));
		assertTrue(out().contains("[to Carol]  &cWarned For: &fYou have reached the warning limit."));
		assertEquals("none", data("Carol", "logged-warn"));
		set(plugin.s, "total-warns.use", false);
		// With total-warns off, Dan at the same counts gets the ordinary spam mute.
		run("join Dan", "warn set Dan 1 swear", "warn Dan spam");
		assertEquals("mute Dan 1h", ran().get(2));
	}

	@Test
	void aGroupedPunishmentRunsEachOfItsCommandsOnceAndOneWithAParenthesisInsideRunsWholeAlsoOnJoinInBothModes() {
		// With the default punishments, the third spam entry and the third swear entry each run as
		// a single ban whose reason keeps its parentheses.
		run("join Bob", "warn set Bob 3 spam", "warn Bob spam", "warn set Carol 3 swear", "warn Carol swear", "join Carol");
		assertEquals(List.of("ban Bob You have broken our rules to many times. (Spamming) Please appeal on our website.",
				"ban Carol You have broken our rules to many times. (Swearing) Please appeal on our website."), ran());
		ran().clear();
		set(plugin.c, "categories.spam.punishments", List.of("(kick %player%,say one,say two)"));
		set(plugin.c, "categories.swear.punishments", List.of("(kick %player%,say one,say two,say three)"));
		// Bob's hack count goes from 2 to 3, and that entry runs two commands. The one-entry spam
		// group runs each comma part in order, then resets the count to 0. Dan, offline, gets the
		// four-part swear group on join.
		run("join Bob", "warn set Bob 2 hack", "warn Bob hack", "warn set Bob 0 spam", "warn Bob spam", "warn Dan swear", "join Dan");
		assertEquals(List.of("ban Bob Third Offense; Use of Hacked Client", "banip Bob Use of Hacked Client", "kick Bob", "say one", "say two",
				"kick Dan", "say one", "say two", "say three"), ran());
		assertEquals(0, data("Bob", "warnings.spam"));
		set(plugin.w, "warns.punishments", List.of("(kick %player%,say one,say two,say three)", "say (a) %player%"));
		plainMode();
		// In plain mode, warns.yml has two entries. Eve's first warn, stored while she is offline,
		// runs the group on join. Each warn after setting 1 reaches the second entry, which runs
		// whole because its parentheses sit inside.
		run("warn Eve spamming", "join Eve", "warn set Eve 1", "warn Eve spamming", "warn set Eve 1", "warn Eve spamming in chat", "warn set Fay 1", "warn Fay spamming", "join Fay");
		// The first nine commands came from the category part, so the plain-mode commands start at
		// index 9.
		assertEquals(List.of("kick Eve", "say one", "say two", "say three", "say (a) Eve", "say (a) Eve", "say (a) Fay"), ran().subList(9, ran().size()));
		out();
		// Count 0 plus a warn gives 1, so the group runs online, from index 16.
		run("warn set Eve 0", "warn Eve spamming");
		assertEquals(List.of("kick Eve", "say one", "say two", "say three"), ran().subList(16, ran().size()));
		assertTrue(out().contains("[to Eve]  &cWarned For: &fspamming"));
	}

	@Test
	void aBracketedPunishmentWithoutACommaRunsAsOneCommandOnlineAndOnJoinInBothModes() {
		set(plugin.c, "categories.hack.punishments", List.of("(kick %player% (hacking))"));
		run("join Bob", "warn Bob hack", "warn Carol hack", "join Carol");
		set(plugin.w, "warns.punishments", List.of("(say %player% alone)"));
		plainMode();
		run("warn Dan spamming", "join Dan", "join Eve", "warn Eve spamming");
		assertEquals(List.of("kick Bob (hacking)", "kick Carol (hacking)", "say Dan alone", "say Eve alone"), ran());
	}

	@Test
	void anOfflineTargetIsNotTakenForAnOnlinePlayerWhoseNameBeginsTheSameInBothModes() {
		// Bob and Bobb are offline, and Bobby, online, must not be taken for a name that only
		// begins the same. So nothing runs, Bobby is told nothing, and both warnings wait in
		// logged-warn.
		run("join Bobby", "warn Bob spam");
		plainMode();
		run("warn Bobb spamming");
		assertEquals(List.of(), ran());
		assertFalse(out().contains("[to Bobby]"));
		assertEquals("spam", data("Bob", "logged-warn"));
		assertEquals("spamming", data("Bobb", "logged-warn"));
	}

	@Test
	void theHistoryHasOneHeaderAndTheListsWorkBeforeAnyDataIsWritten() {
		// Before any data exists, these lists must print without an internal error.
		run("warn history Bob", "report all", "aw clear logs all");
		assertFalse(out().contains("internal error"));
		run("warn Bob spam", "warn Carol spam", "warn history CONSOLE");
		// Two parts after splitting means the header appears once, however many entries follow.
		assertEquals(2, out().split("WARNING HISTORY", -1).length);
		plainMode();
		run("warn Dan spamming", "warn history Eve");
		String out = out();
		assertEquals(2, out.split("WARNING HISTORY", -1).length, out);
		assertEquals(2, out.split("This player has no warning history!", -1).length, out);
	}

	@Test
	void aMenuItemIsFoundByItsWholeNameAndNoItemCanBePutIntoAMenu() {
		set(plugin.wGui, "gui.main-page.items.1.item-name", "&6&lSpam Extra");
		// Item 1 is renamed so that its name begins with the Spam item's name, yet the click on
		// slot 15 must still warn for spam.
		run("aw reload", "join Alice op", "as Alice warn", "click Alice 15");
		assertTrue(ran().get(ran().size() - 1).contains("\"value\":\"/warn <p> spam\""), ran().toString());
		Player alice = console.server.getPlayerExact("Alice");
		for (String menu : List.of("warn", "categories", "aw")) {
			run("as Alice " + menu);
			InventoryClickEvent click = new InventoryClickEvent(alice.getOpenInventory(), 0);
			InventoryDragEvent drag = new InventoryDragEvent(alice.getOpenInventory());
			console.server.getPluginManager().callEvent(click);
			console.server.getPluginManager().callEvent(drag);
			// Clicks are cancelled in all three menus, and drags only have to be cancelled in the
			// warn and category menus.
			assertTrue(click.isCancelled() && (drag.isCancelled() || !menu.equals("aw")), menu);
		}
	}

	@Test
	void addTakeAndSetStayBetweenZeroAndThePunishmentCount() {
		// Spam has four punishments. Trace: add -1 and add 5 are refused, add 3 gives 3, add 2
		// would give 5, take 4 would give -1, set -1 and set 5 are refused, x is no number, and
		// Carol already has 0. The count ends at 3.
		run("warn add Bob -1 spam", "warn add Bob 5 spam", "warn add Bob 3 spam", "warn add Bob 2 spam", "warn take Bob 4 spam",
				"warn set Bob -1 spam", "warn set Bob 5 spam", "warn add Bob x spam", "warn take Carol 1 spam");
		String out = out();
		assertTrue(out.contains("&cYou cannot add negative warns!"), out);
		assertTrue(out.contains("&cYou can not add more than 4 in this category!"), out);
		assertTrue(out.contains("&cYou can not have more than 4 in this category!"), out);
		assertTrue(out.contains("&cBob can't go below 0 warnings in category spam"), out);
		assertTrue(out.contains("&cYou can not set negative warnings!"), out);
		assertTrue(out.contains("&cYou can not set more than 4 in this category!"), out);
		assertTrue(out.contains("&cAmount must be a number!"), out);
		assertTrue(out.contains("&cCarol already has 0 warnings in category spam"), out);
		assertEquals(3, data("Bob", "warnings.spam"));
		// take without an amount changes nothing, and SPAM is stored under the lower-case key,
		// which brings spam to 4.
		run("warn take Bob -1 spam", "warn take Bob spam", "warn add Bob 1 SPAM");
		assertTrue(out().contains("&cYou can not take negative warnings!"));
		assertEquals(4, data("Bob", "warnings.spam"));
		assertEquals(null, data("Bob", "warnings.SPAM"));
	}

	@Test
	void reportsWaitForTheCooldownAndAreRemovedByTheirLineNumber() {
		// Reports on the same player wait for a cooldown unless stop-multi-reports is off.
		run("report Bob one", "report Bob two");
		assertTrue(out().contains("&cThis player was recently reported, please wait a few minutes!"));
		set(plugin.s, "report.stop-multi-reports.enabled", false);
		// With two lines stored, 0 and 3 are out of range, x is no number, and 2 removes the
		// second line, leaving the first.
		run("report Bob two", "report remove Bob 0", "report remove Bob 3", "report remove Bob x", "report remove Bob 2");
		String out = out();
		assertEquals(3, out.split("Line number isn't found!", -1).length, out);
		assertTrue(out.contains("&cLine number must be a number!"), out);
		assertEquals(List.of("(Report by CONSOLE) : one "), plugin.dFile.getConfig().getStringList("report." + Player.idFor("Bob") + ".info"));
	}

	@Test
	void aPlayerWithoutThePermissionIsRefused() {
		// Bob has no op, so he is refused and no warning is written.
		run("join Bob", "as Bob warn Alice spam");
		assertTrue(out().contains("[to Bob] &7[&9&lAdvancedWarn&7] &cYou do not have permission to run this command!"));
		assertEquals(null, data("Alice", "warnings"));
	}

	/** An admin edits the category menu's file, then reloads. */
	@Test
	void reloadRereadsTheCategoryMenu() throws Exception {
		// The file is edited on disk beside the plugin's loaded copy, so only the reload makes the
		// menu show the new title.
		File file = new File(plugin.getDataFolder(), "categories-gui.yml");
		YamlConfiguration menu = YamlConfiguration.loadConfiguration(file);
		menu.set("gui.main-page.title", "&2Edited");
		menu.save(file);
		run("aw reload", "join Alice op", "as Alice categories");
		assertTrue(out().contains("[Alice opens] &2Edited\n"));
	}

	@Test
	void theInfoLogIsWrittenInTheLanguageOfTheSettings() {
		// An unknown language, Klingon here, falls back to the English text, and each fragment
		// must begin the newest log entry.
		Map<String, String> fragments = Map.of("English", "(Bob's) warnings was set to [1] by ^CONSOLE* in category {spam} at @",
				"French", "(Bob's) avertissements a ", "German", "(Bob's) warnungen wurden gesetzt [1] durch ^CONSOLE* in der Kategorie {spam} um @",
				"Spanish", "(Bob's) advertencias fue puesto a [1] por ^CONSOLE* en categoria {spam} a @",
				"Klingon", "(Bob's) warnings was set to [1] by ^CONSOLE* in category {spam} at @");
		fragments.forEach((language, fragment) -> {
			set(plugin.s, "language", language);
			run("aw reload", "warn set Bob 1 spam");
			List<String> info = plugin.dFile.getConfig().getStringList("data." + Player.idFor("Bob") + ".info");
			assertTrue(info.get(info.size() - 1).startsWith(fragment), language + ": " + info);
		});
	}

	@Test
	void theClickToWarnLinesFollowTheLanguageWithAndWithoutATarget() {
		// The same fallback holds for the click lines that tellraw sends.
		Map<String, String> lines = Map.of("English", "Click to warn", "French", "Cliquez", "German", "Klicken Sie", "Spanish", "Haga clic",
				"Klingon", "Click to warn");
		run("join Alice op");
		lines.forEach((language, line) -> {
			set(plugin.s, "language", language);
			run("aw reload", "as Alice warn", "click Alice 11", "as Alice warn Bob", "click Alice 11");
			// The two clicks run four tellraws, the first two without a target and the last two
			// with Bob, and the second of each pair carries the translated line.
			List<String> last = ran().subList(ran().size() - 4, ran().size());
			assertTrue(last.get(0).contains("\"value\":\"/warn <p> hack\""), language + ": " + last);
			assertTrue(last.get(1).contains(line) && last.get(1).contains("\"value\":\"/warn <p> hack\""), language + ": " + last);
			// The category must also appear in the visible text before the click event, not only
			// in its command.
			assertTrue(last.get(1).split("\"clickEvent\"")[0].contains(" hack"), language + ": " + last);
			assertTrue(last.get(3).contains(line) && last.get(3).contains("\"value\":\"/warn Bob hack\""), language + ": " + last);
		});
	}

	@Test
	void theUpdateCheckReportsANewerVersionOrThatItCouldNotCheck() throws Exception {
		// With the property latest set to 9.9.9, the version read differs from plugin.yml's, so
		// the start must report an older version.
		System.setProperty("latest", "9.9.9");
		try {
			// start() builds a whole new plugin, so the update check runs again with the property
			// in place.
			start();
			assertTrue(out().contains("&cYou are using an older version of AdvancedWarn!"));
		} finally {
			System.clearProperty("latest");
		}
		String api = System.getProperty("aw.update-api");
		// Pointing the check at a path that does not exist makes checkForUpdates throw, yet the
		// start must still finish, with no update line.
		System.setProperty("aw.update-api", api.replace("/legacy/update.php", "/missing"));
		try {
			start();
			String out = out();
			assertTrue(out.contains("Successfully enabled."), out);
			assertFalse(out.contains("up to date") || out.contains("older version"), out);
		} finally {
			System.setProperty("aw.update-api", api);
		}
	}

	@Test
	void warnInfoAloneGivesTheConsoleTheUsage() {
		run("warn info");
		String out = out();
		assertTrue(out.contains("&d/&3warn info <player>!"), out);
		assertFalse(out.contains("internal error"), out);
	}

	@Test
	void withoutCategoriesTheWordsAloneReachTheirOwnBranches() {
		// In plain mode, warn, warn help and warn info each reach their own branch instead of
		// being read as a player name.
		plainMode();
		run("join Alice op", "warn");
		assertTrue(out().contains("\n&d/&3warn <player> <reason>\n"));
		run("warn help");
		assertTrue(out().contains("[&3&lWarn Help&4&l]"));
		run("warn info");
		assertTrue(out().contains("&7[&9&lAdvancedWarn&7] &d/&3warn info <player>!"));
		// A player running warn info alone gets the warning info page, not the console's usage.
		run("as Alice warn info");
		assertTrue(out().contains("&3&lWARNING INFO"));
	}

	@Test
	void withoutCategoriesAnUnknownPlayerIsReportedAndPastTheLastPunishmentTheCountRestarts() {
		plainMode();
		// ab! is unknown, and Bob at 5 is beyond every entry, so the next warn restarts at the
		// first punishment, the mute.
		run("warn ab! spam", "join Bob", "warn set Bob 5", "warn Bob spamming in chat");
		assertTrue(out().contains("&cPlayer does not exist!"));
		assertEquals(List.of("mute Bob 1h"), ran());
	}

	@Test
	void withoutCategoriesAnOfflineWarningFillsTheReasonOfItsPunishmentOnJoin() {
		plainMode();
		// Ike's third warn is stored while he is offline, and its kick runs on join with the fixed
		// rule text as the reason, § in place of &. Jon, warned with no reason, gets the first
		// entry.
		run("warn set Ike 2", "warn Ike spamming", "join Ike", "warn Jon", "join Jon");
		assertEquals(List.of("kick Ike \u00a7cBreaking our server rules. Contact Staff for more info.", "mute Jon 1h"), ran());
	}

	/** The stored time is read back on a 24-hour clock, so the cooldown must hold in the afternoon too. */
	@Test
	void withoutCategoriesTheCooldownHoldsInTheAfternoon() {
		TimeZone zone = TimeZone.getDefault();
		// floorMod picks the offset that makes the local hour 15. At 10 UTC it is 5, which gives
		// GMT+5. At 20 UTC it is 19, which is above 12, so GMT-5 is used.
		int offset = Math.floorMod(15 - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24);
		TimeZone.setDefault(TimeZone.getTimeZone(offset > 12 ? "GMT-" + (24 - offset) : "GMT+" + offset));
		try {
			plainMode();
			run("warn Bob spam", "warn Bob spam");
			assertTrue(out().contains("&cThis player was warned a few seconds ago!"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
