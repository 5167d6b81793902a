package unnamed;

/**
 * The tile the scene picked for a walk click, -1 while none is pending.
 */
public class TileSelection {

	static int selectedX = -1;
	static int selectedY = -1;
}
