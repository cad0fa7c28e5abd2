// Stand-in for the Bukkit API's Material: the item types that the plugin and its default menus name.
package org.bukkit;

public enum Material {
	ARROW, BARRIER, CHEST, DIAMOND_BLOCK, DIAMOND_SWORD, EMERALD_BLOCK, ENDER_CHEST, GOLDEN_APPLE, GRASS_BLOCK,
	PAPER, REDSTONE_BLOCK, RED_CONCRETE, RED_WOOL;

	/** The material of that name, whatever its case; null for an unknown name. */
	public static Material matchMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equalsIgnoreCase(name)) {
				return material;
			}
		}
		return null;
	}
}
