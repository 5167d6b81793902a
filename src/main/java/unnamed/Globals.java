package unnamed;

/**
 * Host name of the game server.
 */
public class Globals {

	static String host;
}
