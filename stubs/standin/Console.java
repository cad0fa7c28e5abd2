// The console of the stand-in server, playing the server's part: it starts the web stand-ins and the
// plugin in <folder>/plugins/<plugin name>/ (folder: the first argument, default target/server), then
// takes one line at a time: join <name> [op], quit <name>, as <name> <command>, click <name> <slot>,
// stop (or the end of input), or any other line as a console command.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Console {

	public final Server server;
	public final JavaPlugin plugin;

	public Console(File folder, PrintStream out) throws Exception {
		WebStandIns.start();
		server = new Server(out);
		plugin = JavaPlugin.enable(server, new File(folder, "plugins"));
	}

	public static void main(String[] args) throws Exception {
		Console console = new Console(new File(args.length > 0 ? args[0] : "target/server"), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			if (!line.isBlank()) {
				System.out.println("> " + line.trim());
				try {
					console.run(line.trim());
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
		console.plugin.onDisable();
		WebStandIns.stop();
	}

	public void run(String line) {
		String[] words = line.split(" ", 3);
		Player player = words.length > 1 ? server.getPlayerExact(words[1]) : null;
		switch (words[0]) {
		case "join":
			player = new Player(server, words[1], words.length > 2 && words[2].equals("op"));
			server.players.put(words[1].toLowerCase(), player);
			server.getPluginManager().callEvent(new PlayerJoinEvent(player));
			break;
		case "quit":
			player.closeInventory();
			server.players.remove(words[1].toLowerCase());
			break;
		case "as":
			server.dispatchCommand(player, words[2].replaceFirst("^/", ""));
			break;
		case "click":
			server.getPluginManager().callEvent(new InventoryClickEvent(player.getOpenInventory(), Integer.parseInt(words[2])));
			break;
		default:
			server.dispatchCommand(server.getConsoleSender(), line.replaceFirst("^/", ""));
		}
	}
}
