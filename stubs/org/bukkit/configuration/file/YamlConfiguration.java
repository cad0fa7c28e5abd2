// Stand-in for the Bukkit API's YamlConfiguration: loads and saves a configuration as UTF-8 YAML with
// the served SnakeYAML; a missing file loads empty.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			if (file.exists() && new Yaml().load(Files.readString(file.toPath())) instanceof Map<?, ?> values) {
				fill(config, values);
			}
		} catch (IOException e) {
			// A read failure throws here, unlike Bukkit's loadConfiguration, which logs it and
			// returns an empty configuration.
			throw new UncheckedIOException(e);
		}
		return config;
	}

	@Override
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		options.setWidth(Integer.MAX_VALUE);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), new Yaml(options).dump(plain(this)));
	}

	private static void fill(ConfigurationSection section, Map<?, ?> values) {
		values.forEach((key, value) -> {
			if (value instanceof Map<?, ?> child) {
				fill(section.createSection(String.valueOf(key)), child);
			} else {
				section.set(String.valueOf(key), value);
			}
		});
	}

	private static Map<String, Object> plain(ConfigurationSection section) {
		Map<String, Object> values = new LinkedHashMap<>();
		section.getValues(false).forEach((key, value) ->
				values.put(key, value instanceof ConfigurationSection child ? plain(child) : value));
		return values;
	}
}
