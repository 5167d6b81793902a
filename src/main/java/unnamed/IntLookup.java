package unnamed;

import java.util.HashMap;

/**
 * Reverse lookup of an int array: value to its index, -1 when absent (first index wins).
 */
public class IntLookup {

	final HashMap<Integer, Integer> indexes = new HashMap<>();

	public IntLookup(int[] values) {
		for (int i = values.length - 1; i >= 0; i--) {
			indexes.put(values[i], i);
		}
	}

	public int get(int value) {
		Integer index = indexes.get(value);
		return index == null ? -1 : index;
	}
}
