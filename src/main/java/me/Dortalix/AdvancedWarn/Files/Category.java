package me.Dortalix.AdvancedWarn.Files;

import me.Dortalix.AdvancedWarn.Main;

/**
 * categories.yml in the plugin's data folder.
 */
public class Category extends ConfigFile {

	public Category(Main instance) {
		super(instance, "categories.yml");
	}
}
