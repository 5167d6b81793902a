package unnamed;

/**
 * The platform session: its sound device channels, and whether the game session is up with the
 * primary game port (read x-1805689375) the login tries first.
 */
public class Session extends SoundDevice {

	static boolean active;
	static int primaryPort;
}
