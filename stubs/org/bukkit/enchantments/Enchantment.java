// Stand-in for the Bukkit API's Enchantment: the one the plugin's menus add for the glow.
package org.bukkit.enchantments;

public enum Enchantment {
	DURABILITY
}
