package unnamed;

/**
 * Second game port, tried after a failed connection to the primary one (read x-1508305177).
 */
public class PortConfig {

	static int fallbackPort;
}
