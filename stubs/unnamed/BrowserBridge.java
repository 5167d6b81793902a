// Stand-in for the browser's script bridge (calls a function of the page that hosts the applet):
// there is no browser, so the call is printed. Pages to open are kept and printed, and launched
// only when there is a display.
package unnamed;

public class BrowserBridge {

	static void call(Object applet, String function, int unused) {
		System.out.println("browser call: " + function);
	}

	static String opened;

	/** True when nothing more is to be done (no display to show the page on). */
	static boolean open(String url) {
		opened = url;
		System.out.println("browser: open " + url);
		return java.awt.GraphicsEnvironment.isHeadless();
	}
}
