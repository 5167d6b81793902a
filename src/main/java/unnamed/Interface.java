package unnamed;

/**
 * The game connection kept after a lost link (CursorDispatch.disconnect) while the client tries to
 * log in again (states 20 and 40); any other state change closes it.
 */
public class Interface {

	static BufferedSocketStream current;
}
