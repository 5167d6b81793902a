package unnamed;

public class PowerOfTwo {

	/** The largest power of two not above size (size itself when it is one). */
	static int floor(int size, int unused) {
		return Integer.highestOneBit(size);
	}
}
