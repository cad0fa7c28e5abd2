/*
 * Keeps the plugin in a static field shared by all instances; hasPerm returns the player's Bukkit
 * hasPermission result unchanged.
 */
package me.Dortalix.AdvancedWarn.Collector;

import me.Dortalix.AdvancedWarn.Main;

import org.bukkit.entity.Player;

public class User {
	
	static Main plugin;
	
	public User(Main instance){
		plugin = instance;
	}

	public boolean hasPerm(Player p, String perm){
		
		if(p.hasPermission(perm)){
			return true;
		} else {
			return false;
		}
	}
}
