// Stand-in for the Bukkit API's PluginDescriptionFile: what plugin.yml says of the plugin.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

	private final Map<String, Object> values;

	/**
	 * Unlike Bukkit, rejects no plugin.yml missing name, version or main.
	 */
	public PluginDescriptionFile(InputStream pluginYml) {
		values = new Yaml().load(pluginYml);
	}

	public String getName() {
		return (String) values.get("name");
	}

	public String getVersion() {
		return String.valueOf(values.get("version"));
	}

	public String getMain() {
		return (String) values.get("main");
	}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands() {
		return (Map<String, Map<String, Object>>) values.get("commands");
	}
}
