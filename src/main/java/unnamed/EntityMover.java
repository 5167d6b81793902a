package unnamed;

public class EntityMover {

	int identifier;
	int argY;
	String action;
	int argX;
	int opcode;

	public static void setUnderlayArchive(IndexedArchive archive) {
		ColorHsl.archive = archive;
	}

	public static void refresh() {
		Caches.renderCache.clear();
	}

	/**
	 * Width goes in layoutWidth and height in layoutHeight. Mode 0 uses the raw size and mode 1 the
	 * parent size minus it. Mode 2 takes raw/16384 of the parent size, so 8192 on a 600 parent
	 * gives 300.
	 */
	static void resizeWidget(Widget widget, int width, int height, boolean propagate) {
		int oldX = widget.layoutWidth * 2096072399;
		int oldY = widget.layoutHeight * 539675235;
		if ((widget.xOffsetA * -865812299) == 0)
			widget.layoutWidth = widget.width * -311266815;
		else if ((widget.xOffsetA * -865812299) == 1)
			widget.layoutWidth = (width - widget.width * -769280817) * -517619665;
		else if ((widget.xOffsetA * -865812299) == 2)
			widget.layoutWidth = (widget.width * -769280817 * width >> 14) * -517619665;
		if ((widget.yOffsetA * -39629627) == 0)
			widget.layoutHeight = widget.height * -71498513;
		else if ((widget.yOffsetA * -39629627) == 1)
			widget.layoutHeight = (height - widget.height * 791903853) * -189135029;
		else if ((widget.yOffsetA * -39629627) == 2)
			widget.layoutHeight = (height * widget.height * 791903853 >> 14) * -189135029;
		// Mode 4 runs after both axes so it can scale from the other axis' size already computed
		// above. The ratio comes from aspectWidth and aspectHeight.
		if ((widget.xOffsetA * -865812299) == 4)
			widget.layoutWidth = widget.aspectWidth * -292993385 * widget.layoutHeight * 539675235 / (widget.aspectHeight * 2112087779) * -517619665;
		if ((widget.yOffsetA * -39629627) == 4)
			widget.layoutHeight = widget.layoutWidth * 2096072399 * widget.aspectHeight * 2112087779 / (widget.aspectWidth * -292993385) * -189135029;
		// When clamping, a widget under 5 on both axes has both sizes reset. Otherwise only a
		// non-positive axis is reset.
		if (GameState.clampLayout && (widget.type * -1878336627) == 0) {
			if (widget.layoutHeight * 539675235 < 5 && widget.layoutWidth * 2096072399 < 5) {
				widget.layoutHeight = -945675145;
				widget.layoutWidth = 1706868971;
			} else {
				if (widget.layoutHeight * 539675235 <= 0)
					widget.layoutHeight = -945675145;
				if (widget.layoutWidth * 2096072399 <= 0)
					widget.layoutWidth = 1706868971;
			}
		}
		if ((widget.contentType * -202095703) == 1337)
			GameState.viewportWidget = widget;
		// A resize handler is queued only when asked to propagate and the size really changed.
		// layoutWidget passes false, so it never queues one.
		if (propagate && widget.resizeHandler != null && (oldX != widget.layoutWidth * 2096072399 || oldY != widget.layoutHeight * 539675235)) {
			ClientUpdater update = new ClientUpdater();
			update.source = widget;
			update.args = widget.resizeHandler;
			GameState.resizeQueue.add(update);
		}
	}

	static final void markInterfaceRedraw(int id, int arg) {
		// Callbacks run only if the group's definitions load.
		if (ModelLoader.loadDefinitions(id))
			CallbackDispatcher.dispatchCallbacks(Widget.childGroups[id], arg);
	}

	/**
	 * layoutWidget reads this as the root width when a widget has no parent.
	 */
	public static int canvasWidth;

}
