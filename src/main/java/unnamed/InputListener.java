package unnamed;

/**
 * The main frame buffer the game draws into, the buffer of the last update-server response,
 * and the report of unexpected errors from worker threads.
 */
public class InputListener {

	static PooledFrame renderer;
	static PacketBuffer buffer;

	static void reportError(String message, Throwable error, byte unused) {
		System.err.println("error: " + (message != null ? message : "") + (error != null ? " " + error : ""));
		if (error != null) {
			error.printStackTrace();
		}
	}
}
