package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Least-recently-used cache of objects by key; put beyond capacity drops the oldest entry.
 */
public class Pool {

	final LinkedHashMap<Long, Object> entries;

	public Pool(final int capacity) {
		entries = new LinkedHashMap<Long, Object>(16, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<Long, Object> eldest) {
				return size() > capacity;
			}
		};
	}

	public Object get(long key) {
		return entries.get(key);
	}

	public void put(Object value, long key) {
		entries.put(key, value);
	}

	public void remove(long key) {
		entries.remove(key);
	}

	public void clear() {
		entries.clear();
	}
}
