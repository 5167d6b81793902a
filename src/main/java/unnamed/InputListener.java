package unnamed;

/**
 * The main frame buffer the game draws into, the buffer of the last update-server response,
 * and the report of unexpected errors: printed, and sent to the error-report address
 * (Client.errorReport) as GET ?c=revision&u=user&v1=java vendor&v2=java version&e=report.
 */
public class InputListener {

	static PooledFrame renderer;
	static PacketBuffer buffer;

	static void reportError(String message, Throwable error, byte unused) {
		String report = error != null ? describe(error) : "";
		if (message != null) {
			report += (error != null ? " | " : "") + message;
		}
		System.err.println("error: " + report);
		if (error != null) {
			error.printStackTrace();
		}
		if (Client.errorReport != null) {
			try {
				java.net.URLConnection connection = new java.net.URL(Client.errorReport + "?c=" + Client.revision + "&u=" + ArrowSpriteSet.urlEncode(String.valueOf(NpcSync.username))
						+ "&v1=" + ArrowSpriteSet.urlEncode(System.getProperty("java.vendor")) + "&v2=" + ArrowSpriteSet.urlEncode(System.getProperty("java.version"))
						+ "&e=" + ArrowSpriteSet.urlEncode(report.replace(':', '.').replace('@', '_'))).openConnection();
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(5000);
				connection.getInputStream().close();
			} catch (Exception e) {
			}
		}
	}

	/** A ClientException's message, then the frames "Class.method(line)" and the error itself. */
	static String describe(Throwable error) {
		StringBuilder report = new StringBuilder();
		if (error instanceof ClientException) {
			report.append(((ClientException) error).detailMessage).append(" | ");
			error = ((ClientException) error).cause;
		}
		if (error != null) {
			for (StackTraceElement frame : error.getStackTrace()) {
				report.append(frame.getClassName()).append('.').append(frame.getMethodName()).append('(').append(frame.getLineNumber()).append(") ");
			}
			report.append("| ").append(error);
		}
		return report.toString();
	}
}
