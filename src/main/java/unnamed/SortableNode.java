package unnamed;

/**
 * Entry of a sortable list (the comparators order it by name, world, time, rank or cost).
 */
public class SortableNode {

	String name;
	/** World key; stored scaled, read as sortKey * 1435047135. */
	int sortKey;
	/** Read as depth * 7457134724198763425L. */
	long depth;
	Info entry;
	Info info;

	public String getName() {
		return name;
	}

	static class Info {
		/** Read as cost * 1903220993. */
		int cost;
		/** Read as rank * 122603887. */
		int rank;
	}
}
