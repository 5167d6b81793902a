package unnamed;

import java.util.Arrays;
import java.util.Comparator;

/**
 * One entry of the world list: id, flags, host, activity, location and population. The statics
 * hold the list size and its sort order: modes are the sort columns, most significant first, and
 * levels their directions (1 = descending).
 */
public class PartyState {

	static int count;
	static int[] modes = {0, 1, 2, 3};
	static int[] levels = {0, 0, 0, 0};
	static int[] slots;
	static int[] paletteB;
	int amount;
	int flagBits;
	String name;
	String label;
	int spriteIndex;
	int population;
	int index;

	boolean isActive() {
		return (this.flagBits * 438674181 & 1) != 0;
	}

	boolean isLeader() {
		return (this.flagBits * 438674181 & 4) != 0;
	}

	boolean isReserved() {
		return (this.flagBits * 438674181 & 1073741824) != 0;
	}

	boolean isFull() {
		return (this.flagBits * 438674181 & 536870912) != 0;
	}

	/**
	 * Column 0 is the id, 1 the population (unknown last), 2 the location, 3 the activity.
	 */
	static int compare(PartyState a, PartyState b, int column, boolean descending) {
		int result;
		if (column == 1) {
			int pa = a.population * 1599434219 == -1 ? 2001 : a.population * 1599434219;
			int pb = b.population * 1599434219 == -1 ? 2001 : b.population * 1599434219;
			result = Integer.compare(pa, pb);
		} else if (column == 2) {
			result = Integer.compare(a.spriteIndex * -1139554955, b.spriteIndex * -1139554955);
		} else if (column == 3) {
			result = String.valueOf(a.label).compareTo(String.valueOf(b.label));
		} else {
			result = Integer.compare(a.amount * 1685233739, b.amount * 1685233739);
		}

		return descending ? -result : result;
	}

	/**
	 * Sorts entries lo..hi by the columns in turn, ties falling to the next column.
	 */
	static void sortEntries(PartyState[] entries, int lo, int hi, int[] columns, int[] directions) {
		Arrays.sort(entries, lo, hi + 1, new Comparator<PartyState>() {
			@Override
			public int compare(PartyState a, PartyState b) {
				for (int i = 0; i < columns.length; ++i) {
					int result = PartyState.compare(a, b, columns[i], directions[i] == 1);
					if (result != 0) {
						return result;
					}
				}

				return 0;
			}
		});
	}

	/**
	 * Sorts strings lo..hi case-insensitively, moving the matching shorts along.
	 */
	static void sort(String[] strings, short[] shorts, int lo, int hi) {
		for (int i = lo + 1; i <= hi; ++i) {
			String s = strings[i];
			short v = shorts[i];
			int j = i - 1;
			while (j >= lo && strings[j].compareToIgnoreCase(s) > 0) {
				strings[j + 1] = strings[j];
				shorts[j + 1] = shorts[j];
				--j;
			}

			strings[j + 1] = s;
			shorts[j + 1] = v;
		}
	}
}
