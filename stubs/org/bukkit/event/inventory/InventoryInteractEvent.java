// Stand-in for the Bukkit API's InventoryInteractEvent: a player acting on an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/**
 * Concrete here, unlike the abstract Bukkit class, so it can be built directly.
 */
public class InventoryInteractEvent extends Event implements Cancellable {

	private final InventoryView view;
	private boolean cancelled;

	public InventoryInteractEvent(InventoryView view) {
		this.view = view;
	}

	public Player getWhoClicked() {
		return view.getPlayer();
	}

	public InventoryView getView() {
		return view;
	}

	public Inventory getInventory() {
		return view.getTopInventory();
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
