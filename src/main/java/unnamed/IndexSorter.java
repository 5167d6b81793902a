package unnamed;

/**
 * Two-column sort of the world list.
 */
public class IndexSorter {

	static void sortIndices(int lo, int hi, int column, boolean descending, int secondColumn, boolean secondDescending) {
		PartyState.sortEntries(PacketDispatcher.worlds, lo, hi, new int[]{column, secondColumn}, new int[]{descending ? 1 : 0, secondDescending ? 1 : 0});
	}
}
