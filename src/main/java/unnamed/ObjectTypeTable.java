package unnamed;

/**
 * The interface draw pass, the terrain noise, and title and minimap sprites.
 */
public class ObjectTypeTable {

	/** Marker icons for six fixed world tiles on the minimap. */
	static Renderer typeB;
	static Renderer typeC;
	static Renderer typeD;
	static Renderer typeE;
	static Renderer typeF;
	static Renderer typeG;
	/** The title-screen logo. */
	static PaletteSprite scrollBar;
	/** Built location models, dropped at logout unless Client.keepObjects. */
	static Pool cache;

	/**
	 * Draws the widgets whose parent is parentId, clipped to the box and offset by (x, y). Only
	 * the walk is here (left.md): containers recurse with their scroll offset and into their
	 * sub-interfaces; drawing a widget's own content is left.
	 */
	static final void drawInterface(Widget[] widgets, int parentId, int clipLeft, int clipTop, int clipRight, int clipBottom, int x, int y, int slot, int unused) {
		for (Widget widget : widgets) {
			if (widget == null || widget.widthMode * -1588791493 != parentId || widget.type * -1878336627 != 0
					|| widget.hidden && BufferedSocketStream.isEnabled(widget, (byte) 0)) {
				continue;
			}
			int left = widget.loadStage * -18591297 + x;
			int top = widget.changeCount * -591061715 + y;
			int right = Math.min(left + widget.scrollTicks * 2096072399, clipRight);
			int bottom = Math.min(top + widget.ticks * 539675235, clipBottom);
			int boxLeft = Math.max(left, clipLeft);
			int boxTop = Math.max(top, clipTop);
			if (boxLeft >= right || boxTop >= bottom) {
				continue;
			}
			int id = widget.seed * 1582464481;
			int scrolledX = left - widget.cycle * 706996303;
			int scrolledY = top - widget.cycleTime * -650026719;
			drawInterface(widgets, id, boxLeft, boxTop, right, bottom, scrolledX, scrolledY, slot, unused);
			if (widget.children != null) {
				drawInterface(widget.children, id, boxLeft, boxTop, right, bottom, scrolledX, scrolledY, slot, unused);
			}
			MapLocationLoader subInterface = (MapLocationLoader) GameState.openSubInterfaces.get(id);
			if (subInterface != null) {
				KeyConstants.drawWidgetLayers(subInterface.sectorX * -1385416029, boxLeft, boxTop, right, bottom, left, top, slot, 0);
			}
		}
	}

	/** Smoothed lattice noise, 0..255: corners weigh 1/16, sides 1/8 and the centre 1/4. */
	static final int noise(int x, int y) {
		int corners = rawNoise(x - 1, y - 1) + rawNoise(x + 1, y - 1) + rawNoise(x - 1, y + 1) + rawNoise(x + 1, y + 1);
		int sides = rawNoise(x - 1, y) + rawNoise(x + 1, y) + rawNoise(x, y - 1) + rawNoise(x, y + 1);
		return corners / 16 + sides / 8 + rawNoise(x, y) / 4;
	}

	// Integer hash noise (the common 15731 / 789221 / 1376312589 lattice hash), 0..255.
	private static int rawNoise(int x, int y) {
		int n = x + y * 57;
		n ^= n << 13;
		return (n * (n * n * 15731 + 789221) + 1376312589 & Integer.MAX_VALUE) >> 19 & 255;
	}
}
