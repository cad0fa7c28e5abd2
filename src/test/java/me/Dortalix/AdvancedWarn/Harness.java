package me.Dortalix.AdvancedWarn;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import me.Dortalix.AdvancedWarn.Files.ConfigFile;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Starts the plugin the way the console does, in a new server folder, and drives it with console
 * lines.
 */
abstract class Harness {

	@TempDir
	File folder;
	Console console;
	Main plugin;
	ByteArrayOutputStream out;

	/** A fresh process would start with empty menu caches, so they are emptied as well. */
	@BeforeEach
	void start() throws Exception {
		Main.pages.clear();
		Main.pagesInv.clear();
		Main.targetPlayer.clear();
		Main.warnList.clear();
		Main.catList.clear();
		out = new ByteArrayOutputStream();
		console = new Console(new File(folder, UUID.randomUUID().toString()), new PrintStream(out, true, StandardCharsets.UTF_8));
		plugin = (Main) console.plugin;
	}

	void run(String... lines) {
		for (String line : lines) {
			console.run(line);
		}
	}

	/** All printed since the last call, colour codes as &x. */
	String out() {
		String printed = out.toString(StandardCharsets.UTF_8);
		out.reset();
		return printed;
	}

	List<String> ran() {
		return console.server.ran;
	}

	/** Sets and saves a value, as an admin editing the file would. */
	void set(ConfigFile file, String path, Object value) {
		file.getConfig().set(path, value);
		file.saveConfig();
	}

	/** A value of a player's entry in data.yml. */
	Object data(String name, String path) {
		return plugin.dFile.getConfig().get("data." + Player.idFor(name) + "." + path);
	}

	/**
	 * Adds the page that the main page's third item opens: PLAYER-CMD, CONSOLE-CMD, COSMETIC and
	 * MESSAGES items in slots 0 to 3, and the home button in slot 26.
	 */
	void secondPage(ConfigFile file) {
		String[] runs = {"PLAYER-CMD", "CONSOLE-CMD", "COSMETIC", "MESSAGES"};
		FileConfiguration config = file.getConfig();
		config.set("gui.hack-categories.title", "&cHacking");
		config.set("gui.hack-categories.slots", 27);
		config.set("gui.hack-categories.home-button", 27);
		for (int i = 1; i <= runs.length; i++) {
			String item = "gui.hack-categories.items." + i + ".";
			config.set(item + "item-name", "&e" + runs[i - 1]);
			config.set(item + "item-material", "PAPER");
			config.set(item + "item-slot", i);
			config.set(item + "run", runs[i - 1]);
			config.set(item + "commands", List.of("say %player% " + runs[i - 1]));
			config.set(item + "msg", List.of("&b" + runs[i - 1] + " message"));
		}
		file.saveConfig();
	}

	void plainMode() {
		set(plugin.s, "categories.use-categories", false);
		run("aw reload");
	}
}
