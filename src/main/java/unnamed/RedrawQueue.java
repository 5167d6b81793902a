package unnamed;

/**
 * Asks for the whole canvas to be drawn again on the next frame.
 */
public class RedrawQueue {

	static void requestRedraw(int unused) {
		Client.fullRedraw = true;
	}
}
