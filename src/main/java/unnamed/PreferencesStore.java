package unnamed;

import java.io.FileOutputStream;

/**
 * Writes the preferences record (EventPumpThread.preferences) to its cache-directory file.
 */
public class PreferencesStore {

	static void save(int unused) {
		try (FileOutputStream out = new FileOutputStream(Tiles.openCacheFile("preferences.dat", (byte) 0))) {
			PacketBuffer record = EventPumpThread.preferences.encode();
			out.write(record.data, 0, record.offset * 1736753585);
		} catch (Exception e) {
		}
	}
}
