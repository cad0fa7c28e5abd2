package me.Dortalix.AdvancedWarn.Files;

import me.Dortalix.AdvancedWarn.Main;

/**
 * messages.yml in the plugin's data folder.
 */
public class Messages extends ConfigFile {

	public Messages(Main instance) {
		super(instance, "messages.yml");
	}
}
