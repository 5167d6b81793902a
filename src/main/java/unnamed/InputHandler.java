package unnamed;

/**
 * Mouse press state, filled by the mouse listener: press point (lastButton = x, dragState = y),
 * the button held now (hoverX) and the idle counter (clickState).
 */
public class InputHandler {

	static int lastButton;
	static int dragState;
	static int hoverX;
	static int clickState;
}
