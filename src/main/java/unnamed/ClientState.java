package unnamed;

/**
 * Per-tick actor movement, the mouse motion recorder, the inventory under an item drag and the
 * character of the key event last taken from the key queue.
 */
public class ClientState {

	static Recorder mouseRecorder = new Recorder();
	static Widget hoveredContainer;
	static char lastKeyChar;

	/**
	 * Samples the pointer every 50 ms while running (the start-up starts its thread); count is
	 * read x1467290427.
	 */
	static final class Recorder implements Runnable {

		Object lock = new Object();
		int count;
		int[] xs = new int[500];
		int[] ys = new int[500];
		volatile boolean running = true;

		@Override
		public void run() {
			while (this.running) {
				synchronized (this.lock) {
					int n = this.count * 1467290427;
					if (n < 500) {
						this.xs[n] = MouseInput.mouseX * -1031552075;
						this.ys[n] = MouseInput.mouseY * 1941423145;
						this.count = (n + 1) * -1310568973;
					}
				}
				TimeFormat.sleepMillis(50L);
			}
		}
	}

	/**
	 * One tick of an actor: a forced move (its two legs), else a step along the queued path; then
	 * turning toward the target orientation and the animations.
	 */
	static final void updateActor(Checker actor) {
		int cycle = Client.loopCycle * 1026470457;
		int start = actor.startTick * 1613108255;
		int end = actor.endTick * 468464431;
		if (start > cycle) {
			PathSteering.applyMovement(actor, 0);
		} else if (end >= cycle && end > start) {
			RegionAllocator.stepForcedMove(actor);
		} else {
			walk(actor);
		}
		int orientation = actor.orientation * 1933495885;
		int diff = actor.targetOrientation * -1099823629 - orientation & 2047;
		int speed = actor.turnSpeed * -1936020065;
		if (diff != 0 && speed > 0) {
			orientation += diff > 1024 ? -Math.min(speed, 2048 - diff) : Math.min(speed, diff);
			actor.orientation = (orientation & 2047) * 1352080005;
		}
		EntityUpdater.updateAnimations(actor);
	}

	/**
	 * Moves toward the oldest queued tile, 4 fine units a tick walking and 8 running, 4 more while
	 * over two steps wait; more than two tiles away it jumps. The pose follows the movement.
	 */
	static void walk(Checker actor) {
		int count = actor.stepCount * -1429276161;
		int pose = actor.idleAnim * -71832567;
		if (count > 0) {
			int half = actor.sizeInTiles * -357547515 * 64;
			int targetX = actor.pathX[count - 1] * 128 + half;
			int targetY = actor.pathY[count - 1] * 128 + half;
			int x = actor.fineX * -1051150961;
			int y = actor.fineY * -844883935;
			int dx = targetX - x;
			int dy = targetY - y;
			if (dx < -256 || dx > 256 || dy < -256 || dy > 256) {
				x = targetX;
				y = targetY;
			} else if (dx != 0 || dy != 0) {
				boolean run = actor.pathRun[count - 1];
				int speed = (run ? 8 : 4) + (count > 2 ? 4 : 0);
				x += Math.max(-speed, Math.min(speed, dx));
				y += Math.max(-speed, Math.min(speed, dy));
				int facing = dx > 0 ? (dy > 0 ? 1280 : dy < 0 ? 1792 : 1536) : dx < 0 ? (dy > 0 ? 768 : dy < 0 ? 256 : 512) : (dy > 0 ? 1024 : 0);
				actor.targetOrientation = facing * 1686641467;
				pose = run && actor.runAnim != -1 ? actor.runAnim : actor.walkAnim;
			}
			actor.fineX = x * 373606767;
			actor.fineY = y * -1030657055;
			if (x == targetX && y == targetY) {
				actor.stepCount = (count - 1) * -519240193;
			}
		}
		if (pose != actor.primaryAnim * -1834510973) {
			actor.primaryAnim = pose * -304340693;
			actor.primaryFrame = 0;
			actor.primaryTicks = 0;
		}
	}
}
