package unnamed;

import java.io.FileOutputStream;

/**
 * Client-side options: debug output of definition names, and the item drag threshold in pixels
 * (::drag), kept in a cache-directory file.
 */
public class Loader {

	static boolean debug;
	static int dragThreshold = 5;

	static void saveSettings() {
		try (FileOutputStream out = new FileOutputStream(Tiles.openCacheFile("client_options.dat", (byte) 0))) {
			out.write(dragThreshold);
		} catch (Exception e) {
		}
	}
}
