package me.Dortalix.AdvancedWarn.Files;

import me.Dortalix.AdvancedWarn.Main;

/**
 * warn-gui.yml in the plugin's data folder.
 */
public class wGUI extends ConfigFile {

	public wGUI(Main instance) {
		super(instance, "warn-gui.yml");
	}
}
