package me.Dortalix.AdvancedWarn;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Asks the update service, whose address is the system property aw.update-api, for the latest
 * published version of the resource.
 */
public class UpdateChecker {

	static Main plugin;

	private final int resourceId;

	public UpdateChecker(Main instance, int resourceId) {
		plugin = instance;
		this.resourceId = resourceId;
	}

	/**
	 * True when the latest published version differs from plugin.yml's; a failure throws.
	 */
	public boolean checkForUpdates() throws Exception {
		String api = System.getProperty("aw.update-api", "https://api.spigotmc.org/legacy/update.php?resource=");
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(api + resourceId).openStream(), StandardCharsets.UTF_8))) {
			return !in.readLine().equals(plugin.getDescription().getVersion());
		}
	}
}
