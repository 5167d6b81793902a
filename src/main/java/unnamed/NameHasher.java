package unnamed;

/**
 * Case-insensitive hash of a login name, the key of its stored device token.
 */
public class NameHasher {

	static int hash(String name) {
		return name.toLowerCase().hashCode();
	}
}
