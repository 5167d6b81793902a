// Stand-in for the browser's script bridge (calls a function of the page that hosts the applet):
// there is no browser, so the call is printed.
package unnamed;

public class BrowserBridge {

	static void call(Object applet, String function, int unused) {
		System.out.println("browser call: " + function);
	}
}
