package unnamed;

/**
 * Sets the minimap state (0 shown and clickable).
 */
public class ScreenState {

	static void setMode(int mode, int unused) {
		Client.interfaceMode = mode * -713504813;
	}
}
