package unnamed;

/**
 * Drops a right-click menu left over from before the login.
 */
public class Minimap {

	static void reset(int unused) {
		Client.menuOpen = false;
		Client.menuOptionCount = 0;
	}
}
