package me.Dortalix.AdvancedWarn.Files;

import me.Dortalix.AdvancedWarn.Main;

/**
 * categories-gui.yml in the plugin's data folder.
 */
public class cGUI extends ConfigFile {

	public cGUI(Main instance) {
		super(instance, "categories-gui.yml");
	}
}
