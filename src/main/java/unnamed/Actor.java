package unnamed;

/**
 * A player. localPlayer is the one this client controls (slot 2047 of Client.players). model is
 * a location merged into the player from cycle modelStartCycle to modelEndCycle, spanning tiles minX..maxX by
 * minY..maxY.
 */
public class Actor extends Checker {

	static Actor localPlayer;

	String name;
	AppearanceKit appearance;
	int combatLevel; // x 2145271731
	int skillLevel; // x 1775825441
	int teamId; // x -1891106653
	boolean hidden;
	boolean simplified;
	boolean renderFlag;
	int tileHeight; // x 901097003
	Model model;
	int modelStartCycle; // x -106872329
	int modelEndCycle; // x -1632611687
	int x;
	int y;
	int height;
	int minX; // x 1919165871
	int maxX; // x -962033859
	int minY; // x 993969261
	int maxY; // x 1521604999

	/**
	 * A player is drawn once its appearance is known.
	 */
	final boolean isVisible(int dummy) {
		return this.appearance != null;
	}
}
