package unnamed;

/**
 * Per-row lightness sums of the underlay blend window (TerrainBuilder), 104 entries.
 */
public class ScratchBuffers {

	static int[] valueBuffer;
}
