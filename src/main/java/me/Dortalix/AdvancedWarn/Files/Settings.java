package me.Dortalix.AdvancedWarn.Files;

import me.Dortalix.AdvancedWarn.Main;

/**
 * settings.yml in the plugin's data folder.
 */
public class Settings extends ConfigFile {

	public Settings(Main instance) {
		super(instance, "settings.yml");
	}
}
