package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;

/**
 * Fetches a web resource (the world list) through the task queue. The statics are widget-input
 * state: the selected item's widget and the frames a widget drag has lasted.
 */
public class ResourceReader {

	/** Widget id of the selected item (read x-1356904377). */
	static int slot;
	/** Frames since the widget drag started (read x1969654907). */
	static int dragCycles;

	AsyncRequest request;

	ResourceReader(TaskQueue queue, URL url) {
		this.request = queue.queueStream(url, (byte) 0);
	}

	/** The whole response once the stream has opened, null while it is still opening. */
	byte[] readResponse() throws IOException {
		if (this.request.state == 0) {
			return null;
		}
		if (this.request.state != 1) {
			throw new IOException("request failed");
		}
		try (DataInputStream in = (DataInputStream) this.request.result) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			for (int read; (read = in.read(chunk)) != -1;) {
				out.write(chunk, 0, read);
			}
			return out.toByteArray();
		}
	}

	/** After a sub-interface closed: the parents of the ones still open are redrawn. */
	static void compactPendingEntries(byte unused) {
		// Its own iterator: callers (SessionManager.closeInterface) walk the table with first/next.
		for (Object node : GameState.openSubInterfaces) {
			Widget parent = EntityCache.getWidget((int) ((LinkedNode) node).key);
			if (parent != null) {
				SettingsBlock.markTriggered(parent);
			}
		}
	}
}
