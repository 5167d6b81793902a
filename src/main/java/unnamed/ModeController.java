package unnamed;

/**
 * Sets the window mode (1 fixed, 2 resizable; see DisplayMode.current).
 */
public class ModeController {

	static void setMode(int mode, int unused) {
		Client.resizableMode = mode == 2;
	}
}
