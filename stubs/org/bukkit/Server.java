// Stand-in for the game server behind the Bukkit API: the online players, the console, the plugin
// commands and listeners, and the commands it would run itself, which are printed and kept in ran.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server {

	public final Map<String, Player> players = new LinkedHashMap<>();
	public final Map<String, PluginCommand> commands = new HashMap<>();
	public final List<String> ran = new ArrayList<>();
	private final PrintStream out;
	private final ConsoleCommandSender console = new ConsoleCommandSender(this);
	private final PluginManager pluginManager = new PluginManager();

	public Server(PrintStream out) {
		this.out = out;
		Bukkit.setServer(this);
	}

	/** Prints a line with its colour codes written as &x. */
	public void print(String line) {
		out.println(line.replace('\u00a7', '&'));
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public Player getPlayerExact(String name) {
		return players.get(name.toLowerCase());
	}

	/** The player of that name, else the first online whose name starts with it, ignoring case. */
	public Player getPlayer(String name) {
		if (getPlayerExact(name) != null) {
			return getPlayerExact(name);
		}
		for (Player player : players.values()) {
			if (player.getName().toLowerCase().startsWith(name.toLowerCase())) {
				return player;
			}
		}
		return null;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Runs a plugin command's executor with the typed label; false from it sends the usage line. A
	 * command no plugin owns is printed and kept as run.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			ran.add(commandLine);
			print("[" + sender.getName() + " runs] " + commandLine);
			return false;
		}
		try {
			if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
				sender.sendMessage(command.getUsage().replace("<command>", words[0]));
			}
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			e.printStackTrace();
		}
		return true;
	}
}
