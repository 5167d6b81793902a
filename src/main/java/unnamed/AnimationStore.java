package unnamed;

/**
 * Holds the archive whose checksum is sent first at login, and a value cleared at login.
 */
public class AnimationStore {

	public static IndexedArchive archive;
	public static Object current;
}
