// Stand-in for the Bukkit API's server console as a sender: it holds every permission, and what it
// receives is kept in messages and printed.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {

	public final List<String> messages = new ArrayList<>();
	private final Server server;

	public ConsoleCommandSender(Server server) {
		this.server = server;
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}

	@Override
	public boolean hasPermission(String permission) {
		return true;
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		server.print(message);
	}
}
