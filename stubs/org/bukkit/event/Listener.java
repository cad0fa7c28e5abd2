// Stand-in for the Bukkit API's Listener: a class whose @EventHandler methods the server calls.
package org.bukkit.event;

public interface Listener {
}
