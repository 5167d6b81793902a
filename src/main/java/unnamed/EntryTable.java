package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Records by id, listed by a debug command. */
public class EntryTable {

	static Map<Integer, EntryRecord> entries = new HashMap<>();
}
