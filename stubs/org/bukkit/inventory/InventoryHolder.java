// Stand-in for the Bukkit API's InventoryHolder: what may own an inventory (the plugin passes none).
package org.bukkit.inventory;

public interface InventoryHolder {
}
