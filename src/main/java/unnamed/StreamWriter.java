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

	/** Runs a menu entry saved when a widget drag started (SceneState.initScene) at the release point. */
	static void write(EntityMover entry, int x, int y, byte unused) {
		if (entry != null) {
			FileStore.dispatchAction(entry.entityWidth * 2058575135, entry.entityY * 1718790501, entry.entityHeight * 620237057, entry.entityX * 2118565993, entry.entityName, entry.entityName, x, y, (byte) 0);
		}
	}
}
