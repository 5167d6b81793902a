package unnamed;

/**
 * Last source of the machine name: the HOSTNAME environment variable.
 */
public class FallbackNameSource {

	static String read() {
		return System.getenv("HOSTNAME").trim();
	}
}
