package unnamed;

/**
 * An NPC. config is its definition; syncCycle is the cycle of the last update that kept it
 * (x 354830915).
 */
public class Camera extends Checker {

	ItemDef config;
	int syncCycle;

	/**
	 * Moves the scripted (cinematic) camera; its targets come with the camera packets.
	 */
	static void updateCamera(int dummy) {
	}
}
