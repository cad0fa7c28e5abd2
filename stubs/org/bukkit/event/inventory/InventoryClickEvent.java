// Stand-in for the Bukkit API's InventoryClickEvent: a click on one slot of the open inventory.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {

	private final int slot;

	public InventoryClickEvent(InventoryView view, int slot) {
		super(view);
		this.slot = slot;
	}

	public int getSlot() {
		return slot;
	}

	public ItemStack getCurrentItem() {
		return getInventory().getItem(slot);
	}

	public Inventory getClickedInventory() {
		return getInventory();
	}
}
