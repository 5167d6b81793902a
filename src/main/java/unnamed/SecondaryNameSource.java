package unnamed;

/**
 * Second source of the machine name: the COMPUTERNAME environment variable.
 */
public class SecondaryNameSource {

	static String read() {
		return System.getenv("COMPUTERNAME").trim();
	}
}
