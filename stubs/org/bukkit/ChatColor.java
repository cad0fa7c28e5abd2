// Stand-in for the Bukkit API's ChatColor: the colours the plugin names, and the code translation and
// stripping, handed on to the served net.md_5.bungee.api.ChatColor.
package org.bukkit;

public enum ChatColor {
	AQUA, DARK_AQUA, DARK_RED, GRAY, GREEN, RED, WHITE;

	@Override
	public String toString() {
		return net.md_5.bungee.api.ChatColor.of(name()).toString();
	}

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, textToTranslate);
	}

	public static String stripColor(String input) {
		return net.md_5.bungee.api.ChatColor.stripColor(input);
	}
}
