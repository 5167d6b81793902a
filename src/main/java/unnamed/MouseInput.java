package unnamed;

/**
 * Current pointer position, filled by the mouse listener.
 */
public class MouseInput {

	static int mouseX;
	static int mouseY;
}
