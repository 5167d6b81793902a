package unnamed;

/**
 * Mouse press state, filled by the mouse listener: press point (pressX, pressY),
 * the button held now (heldButton) and the idle counter (idleCycles).
 */
public class InputHandler {

	static int pressX;
	static int pressY;
	static int heldButton;
	static int idleCycles;
}
