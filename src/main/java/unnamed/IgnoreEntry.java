package unnamed;

/**
 * A name on the ignore list, with the name it had before a rename.
 */
public class IgnoreEntry {

	String name;
	String previousName;
}
