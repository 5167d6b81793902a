package unnamed;

import java.net.InetAddress;

/**
 * First source of the machine name: the local host name.
 */
public class PrimaryNameSource {

	static String read() throws Exception {
		return InetAddress.getLocalHost().getHostName();
	}
}
