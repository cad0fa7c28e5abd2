// Stand-in for the usage-statistics client that Main creates: it sends nothing.
package me.Dortalix.AdvancedWarn;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {

	public Metrics(JavaPlugin plugin) {
	}
}
