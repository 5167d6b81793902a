package unnamed;

/**
 * Window mode sent at login and used by the canvas layout: 1 fixed, 2 resizable.
 */
public class DisplayMode {

	static int current(int unused) {
		return Client.resizableMode ? 2 : 1;
	}
}
