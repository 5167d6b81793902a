package unnamed;

public class FlagListener {

	/** Flags.membersWorld (members world) is about to change: items built under the old value are dropped. */
	static void onChange() {
		Caches.renderCache.clear();
		Caches.modelCacheMap.clear();
	}
}
