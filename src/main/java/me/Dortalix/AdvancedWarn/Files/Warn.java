package me.Dortalix.AdvancedWarn.Files;

import me.Dortalix.AdvancedWarn.Main;

/**
 * warns.yml in the plugin's data folder.
 */
public class Warn extends ConfigFile {

	public Warn(Main instance) {
		super(instance, "warns.yml");
	}
}
