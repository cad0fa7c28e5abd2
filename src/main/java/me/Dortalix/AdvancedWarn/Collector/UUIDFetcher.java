package me.Dortalix.AdvancedWarn.Collector;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Looks a name up with the profile service, whose address is the system property aw.profile-api.
 */
public class UUIDFetcher {

	/**
	 * The id of that name. Any answer but 200 (an unknown name) gets no profile, which ends in a
	 * NullPointerException.
	 */
	public static UUID getUUID(String name) {
		String api = System.getProperty("aw.profile-api", "https://api.mojang.com/users/profiles/minecraft/");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(api + name).openConnection();
			JsonObject profile = null;
			if (connection.getResponseCode() == 200) {
				try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
					profile = new Gson().fromJson(in, JsonObject.class);
				}
			}
			String id = profile.get("id").getAsString();
			return UUID.fromString(id.replaceFirst("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
