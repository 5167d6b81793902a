package unnamed;

import java.applet.Applet;

/**
 * Host environment: the applet, its data directory and the lower-case OS name.
 */
public class ClockSource {

	static Applet applet;
	static String dataDir;
	static String osName = System.getProperty("os.name", "").toLowerCase();
}
