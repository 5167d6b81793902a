package unnamed;

/**
 * Last press of the mouse listener: its code (lastPressButton: 0 none, 1 left, 2 right, 4 middle) and
 * time; clickCount is reset at login.
 */
public class MouseHandler {

	static int lastPressButton;
	static long clickTime;
	static int clickCount;
}
