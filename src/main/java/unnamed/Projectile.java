package unnamed;

/**
 * A projectile flying from a source point to a target over startCycle..endCycle, leaving the
 * source startDistance units along its way and rising at the slope's angle. Its speeds are set
 * by setTarget.
 */
public class Projectile extends BaseComponent {

	static int[] active;
	static int[] blurBuffer = new int[32768];

	int graphicId;
	int plane;
	int sourceX;
	int sourceY;
	int sourceZ;
	int startCycle;
	int endCycle;
	int slope;
	int startDistance;
	int targetIndex;
	int endHeight;
	boolean moving;
	double x;
	double y;
	double z;
	double speedX;
	double speedY;
	double speed;
	double speedZ;
	double accelerationZ;

	/**
	 * The widget drag-depth levels (flag bits 17-19) above widget, or null for depth 0 or a
	 * missing parent.
	 */
	static Widget findDragParent(Widget widget, int dummy) {
		int depth = Widget.getSlotType(GameState.getWidgetFlags(widget), 0);
		if (depth == 0) {
			return null;
		}
		for (int i = 0; i < depth && widget != null; ++i) {
			widget = EntityCache.getWidget(widget.parentKey * -1588791493);
		}
		return widget;
	}

	Projectile(int graphicId, int plane, int sourceX, int sourceY, int sourceZ, int startCycle, int endCycle, int slope, int startDistance, int targetIndex, int endHeight) {
		this.graphicId = graphicId;
		this.plane = plane;
		this.sourceX = sourceX;
		this.sourceY = sourceY;
		this.sourceZ = sourceZ;
		this.startCycle = startCycle;
		this.endCycle = endCycle;
		this.slope = slope;
		this.startDistance = startDistance;
		this.targetIndex = targetIndex;
		this.endHeight = endHeight;
	}

	/**
	 * Aims at (x, y, z) from the given cycle: the speeds reach the target at endCycle + 1, and the
	 * vertical acceleration makes the arc land at height z.
	 */
	final void setTarget(int x, int y, int z, int cycle, int dummy) {
		if (!this.moving) {
			double dx = x - this.sourceX;
			double dy = y - this.sourceY;
			double distance = Math.sqrt(dx * dx + dy * dy);
			this.x = this.sourceX + dx * this.startDistance / distance;
			this.y = this.sourceY + dy * this.startDistance / distance;
			this.z = this.sourceZ;
		}
		double cycles = this.endCycle + 1 - cycle;
		this.speedX = (x - this.x) / cycles;
		this.speedY = (y - this.y) / cycles;
		this.speed = Math.sqrt(this.speedX * this.speedX + this.speedY * this.speedY);
		if (!this.moving) {
			this.speedZ = -this.speed * Math.tan(this.slope * 0.02454369D);
		}
		this.accelerationZ = 2.0D * (z - this.z - this.speedZ * cycles) / (cycles * cycles);
	}

	/** Moves the projectile on by the given cycles along its arc. */
	final void advance(int cycles) {
		this.moving = true;
		this.x += this.speedX * cycles;
		this.y += this.speedY * cycles;
		this.z += this.speedZ * cycles + 0.5D * this.accelerationZ * cycles * cycles;
		this.speedZ += this.accelerationZ * cycles;
	}
}
