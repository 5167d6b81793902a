package unnamed;

/**
 * A moving actor of the scene, player (Actor) or NPC (Camera). Positions are fine units, 128 per
 * tile; pathX/pathY hold the queued tiles, newest first. Scrambled ints are read with the
 * multiplier next to them.
 */
public abstract class Checker extends BaseComponent {

	static final int[] STEP_X = {-1, 0, 1, -1, 1, -1, 0, 1};
	static final int[] STEP_Y = {1, 1, 1, 0, 0, -1, -1, -1};

	int fineX; // x -1051150961
	int fineY; // x -844883935
	int sizeInTiles; // size in tiles, x -357547515
	int turnSpeed; // turn speed, x -1936020065
	int[] pathX = new int[10];
	int[] pathY = new int[10];
	boolean[] pathRun = new boolean[10];
	int stepCount; // queued steps, x -1429276161
	int orientation; // x 1933495885
	int targetOrientation; // x -1099823629
	int moveDirection; // forced-move facing 0-3, x 894665061
	int moveProgress;
	int startTick; // forced move start cycle, x 1613108255
	int endTick; // x 468464431
	int moveStartX; // forced move start tile x, read x -1540093824 (x128)
	int moveStartY; // start tile y, x 1615118976 (x128)
	int moveEndX; // end tile x, x -97802112 (x128)
	int moveEndY; // end tile y, x 1475045504 (x128)
	boolean active;
	int primaryAnim = 304340693; // pose sequence, x -1834510973 (-1)
	int primaryFrame; // x 1209298591
	int primaryTicks; // x -676399777
	int overlayAnim = -1940983775; // sequence, x 1287875615 (-1)
	int overlayFrame; // x -1478048169
	int overlayTicks; // x -1340589219
	int overlayPhase; // start delay, x -82959261
	int animationLoops; // x -1688240061
	int animationStepCount; // stepCount when the sequence started, x -2051913933
	int secondaryAnim = -1325550547; // spot animation, x -1444330405 (-1)
	int secondaryFrame; // x -2034852903
	int secondaryTicks; // x 1260104611
	int spotAnimStart; // start cycle, x -1244118181
	int spotAnimHeight; // height, written x 1119651467
	int idleAnim; // x -71832567
	int walkAnim;
	int turnAnim;
	int runAnim;
	int walkBackAnim;
	int turnLeftAnim;
	int turnRightAnim;
	String overheadText;
	int overheadCycle; // x -1182929285
	int targetIndex = -357265433; // x 1253370921 (-1)
	int healthBarCycle; // health bar end cycle
	int health; // health
	int maxHealth; // maximum health
	int hitDamage;
	int hitCycle;
	int[] hitDamages = new int[4];
	int[] hitTypes = new int[4];
	int[] hitCycles = new int[4];

	/**
	 * Prepares the title screen on canvas from the title archive (Client.TitleScreen.load); step 4
	 * opens the authenticator page.
	 */
	static void loadTitleScreen(java.awt.Component canvas, IndexedArchive archive, boolean clear, int step) {
		Client.TitleScreen.load(archive, clear, step);
	}

	/**
	 * Queues the tile one step in direction 0-7 (0 north-west, then row by row to 7 south-east).
	 */
	final void setSteps(int direction, boolean run) {
		this.queueStep(this.pathX[0] + STEP_X[direction], this.pathY[0] + STEP_Y[direction], run);
	}

	/**
	 * A tile within 8 of the newest one is queued as a walk step unless teleport is set; any other
	 * tile clears the path and places the actor on it.
	 */
	final void moveTo(int x, int y, boolean teleport, byte dummy) {
		int dx = x - this.pathX[0];
		int dy = y - this.pathY[0];
		if (!teleport && dx >= -8 && dx <= 8 && dy >= -8 && dy <= 8) {
			this.queueStep(x, y, false);
			return;
		}
		this.stepCount = 0;
		this.pathX[0] = x;
		this.pathY[0] = y;
		int size = this.sizeInTiles * -357547515;
		this.fineX = (x * 128 + size * 64) * 373606767;
		this.fineY = (y * 128 + size * 64) * -1030657055;
	}

	private void queueStep(int x, int y, boolean run) {
		int count = this.stepCount * -1429276161;
		if (count < 9) {
			this.stepCount = ++count * -519240193;
		}
		for (int i = count; i > 0; --i) {
			this.pathX[i] = this.pathX[i - 1];
			this.pathY[i] = this.pathY[i - 1];
			this.pathRun[i] = this.pathRun[i - 1];
		}
		this.pathX[0] = x;
		this.pathY[0] = y;
		this.pathRun[0] = run;
	}

	/**
	 * Shows a hit mark for 70 cycles in the first of the four slots that has expired.
	 */
	final void addHitSplat(int damage, int type, int cycle) {
		for (int i = 0; i < 4; ++i) {
			if (this.hitCycles[i] <= cycle) {
				this.hitDamages[i] = damage;
				this.hitTypes[i] = type;
				this.hitCycles[i] = cycle + 70;
				return;
			}
		}
	}
}
