// Stand-in for the Bukkit API's ConfigurationSection: values under dotted paths, in insertion order. An
// empty segment ("categories.", ".punishments") names the section itself, and setting null removes.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

	private final Map<String, Object> map = new LinkedHashMap<>();

	/** The section that holds the last segment of the path, made on the way when create is set. */
	private ConfigurationSection parent(String[] keys, boolean create) {
		ConfigurationSection section = this;
		for (int i = 0; i < keys.length - 1 && section != null; i++) {
			if (keys[i].isEmpty()) {
				continue;
			}
			if (create && !(section.map.get(keys[i]) instanceof ConfigurationSection)) {
				section.map.put(keys[i], new ConfigurationSection());
			}
			Object child = section.map.get(keys[i]);
			section = child instanceof ConfigurationSection ? (ConfigurationSection) child : null;
		}
		return section;
	}

	public Object get(String path) {
		String[] keys = path.split("\\.", -1);
		ConfigurationSection section = parent(keys, false);
		String last = keys[keys.length - 1];
		if (section == null || last.isEmpty()) {
			return section;
		}
		return section.map.get(last);
	}

	public void set(String path, Object value) {
		String[] keys = path.split("\\.", -1);
		ConfigurationSection section = parent(keys, value != null);
		if (section == null) {
			return;
		}
		if (value == null) {
			section.map.remove(keys[keys.length - 1]);
		} else {
			section.map.put(keys[keys.length - 1], value);
		}
	}

	public ConfigurationSection createSection(String path) {
		ConfigurationSection section = new ConfigurationSection();
		set(path, section);
		return section;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	/** Keys in insertion order; deep keys are dotted. */
	public Set<String> getKeys(boolean deep) {
		return getValues(deep).keySet();
	}

	public Map<String, Object> getValues(boolean deep) {
		Map<String, Object> values = new LinkedHashMap<>();
		map.forEach((key, value) -> {
			values.put(key, value);
			if (deep && value instanceof ConfigurationSection) {
				((ConfigurationSection) value).getValues(true).forEach((child, v) -> values.put(key + "." + child, v));
			}
		});
		return values;
	}

	/** The text form of any value, a list too, or null. */
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		return getInt(path, 0);
	}

	public int getInt(String path, int def) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public boolean isList(String path) {
		return get(path) instanceof List;
	}

	/** A new list of the entries' text, empty when the path holds no list. */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List) {
			for (Object entry : (List<?>) get(path)) {
				list.add(String.valueOf(entry));
			}
		}
		return list;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}
}
