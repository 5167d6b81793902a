package unnamed;

public class StreamWriter {

	static int gcd(int a, int b) {
		while (b != 0) {
			int rest = a % b;
			a = b;
			b = rest;
		}
		return a;
	}

	/** Runs a menu entry saved when a widget drag started (SceneState.startWidgetDrag) at the release point. */
	static void runMenuEntry(EntityMover entry, int x, int y, byte unused) {
		if (entry != null) {
			FileStore.dispatchAction(entry.argX * 2058575135, entry.argY * 1718790501, entry.opcode * 620237057, entry.identifier * 2118565993, entry.action, entry.action, x, y, (byte) 0);
		}
	}
}
