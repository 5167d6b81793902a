package unnamed;

/**
 * Sets the window mode (1 fixed, 2 resizable; see DisplayMode.current).
 */
public class ModeController {

	/** A change of mode lays the canvas out again once the window exists. */
	static void setMode(int mode, int unused) {
		if (Client.resizableMode != (mode == 2)) {
			Client.resizableMode = mode == 2;
			if (ClientConstants2.frameHolder != null) {
				DefinitionDecoder.updateCanvasLayout();
			}
		}
	}
}
