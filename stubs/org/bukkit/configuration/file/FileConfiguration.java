// Stand-in for the Bukkit API's FileConfiguration: a configuration that saves to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {

	public abstract void save(File file) throws IOException;
}
