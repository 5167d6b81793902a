package unnamed;

import java.applet.Applet;

/**
 * Host environment: the applet, its data directory, the lower-case OS name, and the OS command
 * that opens a URL in the browser.
 */
public class ClockSource {

	static Applet applet;
	static String dataDir;
	static String osName = System.getProperty("os.name", "").toLowerCase();

	/**
	 * Mode 0 uses the Windows URL handler, mode 1 the macOS open command.
	 */
	static void runBrowserCommand(String url, int mode) {
		try {
			if (mode == 0) {
				new ProcessBuilder("rundll32", "url.dll,FileProtocolHandler", url).start();
			} else {
				new ProcessBuilder("open", url).start();
			}
		} catch (Exception e) {
		}
	}
}
