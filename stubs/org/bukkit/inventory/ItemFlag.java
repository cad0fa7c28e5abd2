// Stand-in for the Bukkit API's ItemFlag: the flags the plugin's menus set on items.
package org.bukkit.inventory;

public enum ItemFlag {
	HIDE_ATTRIBUTES, HIDE_ENCHANTS
}
