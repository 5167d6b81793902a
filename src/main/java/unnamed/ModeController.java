package unnamed;

/**
 * Sets the window mode (1 fixed, 2 resizable; see DisplayMode.current): on a change the canvas
 * is laid out again and, in game, the server told.
 */
public class ModeController {

	/** A change of mode lays the canvas out again once the window exists. */
	static void setMode(int mode, int unused) {
		if (Client.resizableMode != (mode == 2)) {
			Client.resizableMode = mode == 2;
			if (ClientConstants2.frameHolder != null) {
				DefinitionDecoder.updateCanvasLayout();
				DisplayMode.send();
			}
		}
	}

	/** The window-mode buttons of an interface (content types 1340 fixed, 1341 resizable; FrameSmoother.handleWidgetEvent). */
	static boolean button(int content) {
		if (content == 1340 || content == 1341) {
			setMode(content - 1339, 0);
			return true;
		}
		return false;
	}
}
