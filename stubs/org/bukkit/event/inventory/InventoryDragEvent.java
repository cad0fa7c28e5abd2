// Stand-in for the Bukkit API's InventoryDragEvent: an item dragged across the open inventory.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

public class InventoryDragEvent extends InventoryInteractEvent {

	public InventoryDragEvent(InventoryView view) {
		super(view);
	}
}
