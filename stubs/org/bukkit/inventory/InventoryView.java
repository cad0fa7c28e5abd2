// Stand-in for the Bukkit API's InventoryView: an inventory as one player has it open, with its title.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class InventoryView {

	private final Player player;
	private final Inventory top;

	public InventoryView(Player player, Inventory top) {
		this.player = player;
		this.top = top;
	}

	public Player getPlayer() {
		return player;
	}

	public Inventory getTopInventory() {
		return top;
	}

	public String getTitle() {
		return top.getTitle();
	}
}
