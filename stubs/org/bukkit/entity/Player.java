// Stand-in for the Bukkit API's Player: a name, an id derived from the name whatever its case, op (an
// op holds every permission, a non-op none), the messages received (kept and printed), and the
// inventory open.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {

	public final List<String> messages = new ArrayList<>();
	private final Server server;
	private final String name;
	private final boolean op;
	private InventoryView view;

	public Player(Server server, String name, boolean op) {
		this.server = server;
		this.name = name;
		this.op = op;
	}

	/** The id of a name, which the profile stand-in gives too. */
	public static UUID idFor(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name.toLowerCase()).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return idFor(name);
	}

	@Override
	public boolean hasPermission(String permission) {
		return op;
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		server.print("[to " + name + "] " + message);
	}

	public InventoryView getOpenInventory() {
		return view;
	}

	/**
	 * Rejects a missing inventory before anything changes; else closes any open inventory first, then
	 * prints the title and each filled slot.
	 */
	public InventoryView openInventory(Inventory inventory) {
		if (inventory == null) {
			throw new IllegalArgumentException("No inventory to open");
		}
		closeInventory();
		view = new InventoryView(this, inventory);
		server.print("[" + name + " opens] " + inventory.getTitle());
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null) {
				server.print("  " + slot + ": " + item.getType() + " " + item.getItemMeta().getDisplayName() + " " + item.getItemMeta().getLore());
			}
		}
		return view;
	}

	public void closeInventory() {
		if (view != null) {
			InventoryView closing = view;
			view = null;
			server.print("[" + name + " closes] " + closing.getTitle());
			server.getPluginManager().callEvent(new InventoryCloseEvent(closing));
		}
	}

	public void updateInventory() {
	}
}
