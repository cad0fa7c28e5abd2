package me.Dortalix.AdvancedWarn.Files;

import me.Dortalix.AdvancedWarn.Main;

/**
 * data.yml in the plugin's data folder.
 */
public class DataFile extends ConfigFile {

	public DataFile(Main instance) {
		super(instance, "data.yml");
	}
}
