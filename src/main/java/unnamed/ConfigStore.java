package unnamed;

/**
 * The config and interface archives, whose checksums are sent at login.
 */
public class ConfigStore {

	public static IndexedArchive configArchive;
	public static IndexedArchive interfaceArchive;
}
