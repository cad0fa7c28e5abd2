// Stand-in for the Bukkit API's Event: what the server hands to the plugin's listeners.
package org.bukkit.event;

public abstract class Event {
}
