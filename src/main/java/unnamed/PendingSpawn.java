package unnamed;

/**
 * A location change queued for one tile and layer: after remainingCycles the location id/type/
 * orientation is placed; after delay the previous one is put back.
 */
public class PendingSpawn extends LinkedNode {

	int plane; // x -1806974757
	int layer; // x -794083855
	int x; // x 754007907
	int y; // x 1618190275
	int id; // x -603699911
	int type; // x -1017767681
	int orientation; // x -1276256461
	int remainingCycles; // x -1170527733
	int delay; // x -786095411
	int previousId; // x -739777929
	int previousType; // x 143862221
	int previousOrientation; // x 707452421
}
