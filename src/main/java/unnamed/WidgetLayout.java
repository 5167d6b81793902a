package unnamed;

public class WidgetLayout {

	static Cipher layoutFont;
	static Renderer[] layoutSprites;

	/**
	 * Sets the widget's x and y in its parent. Align 0 uses the raw offset, 1 centres plus offset,
	 * and 2 measures from the far edge. Align 3 takes raw/16384 of the parent, 4 centres plus that
	 * fraction, and any other value measures the fraction from the far edge. Centred, a 200 wide
	 * widget in 800 starts at 300.
	 */
	static void computeLayout(Widget widget, int parentWidth, int parentHeight, int dummy) {
		if ((widget.xOffsetB * 282167005) == 0)
			widget.layoutX = widget.relativeX * 208152933;
		else if ((widget.xOffsetB * 282167005) == 1)
			widget.layoutX = (widget.relativeX * 1254348635 + (parentWidth - widget.layoutWidth * 2096072399) / 2) * 1134861887;
		else if ((widget.xOffsetB * 282167005) == 2)
			widget.layoutX = (parentWidth - widget.layoutWidth * 2096072399 - widget.relativeX * 1254348635) * 1134861887;
		else if ((widget.xOffsetB * 282167005) == 3)
			widget.layoutX = (parentWidth * widget.relativeX * 1254348635 >> 14) * 1134861887;
		else if ((widget.xOffsetB * 282167005) == 4)
			widget.layoutX = ((parentWidth - widget.layoutWidth * 2096072399) / 2 + (parentWidth * widget.relativeX * 1254348635 >> 14)) * 1134861887;
		else
			widget.layoutX = (parentWidth - widget.layoutWidth * 2096072399 - (widget.relativeX * 1254348635 * parentWidth >> 14)) * 1134861887;
		if ((widget.yOffsetB * -1554609611) == 0)
			widget.layoutY = widget.relativeY * -157841519;
		else if ((widget.yOffsetB * -1554609611) == 1)
			widget.layoutY = ((parentHeight - widget.layoutHeight * 539675235) / 2 + widget.relativeY * 1905475965) * -457688411;
		else if ((widget.yOffsetB * -1554609611) == 2)
			widget.layoutY = (parentHeight - widget.layoutHeight * 539675235 - widget.relativeY * 1905475965) * -457688411;
		else if ((widget.yOffsetB * -1554609611) == 3)
			widget.layoutY = (widget.relativeY * 1905475965 * parentHeight >> 14) * -457688411;
		else if ((widget.yOffsetB * -1554609611) == 4)
			widget.layoutY = (((parentHeight * widget.relativeY * 1905475965 >> 14) + (parentHeight - widget.layoutHeight * 539675235) / 2)) * -457688411;
		else
			widget.layoutY = (parentHeight - widget.layoutHeight * 539675235 - (widget.relativeY * 1905475965 * parentHeight >> 14)) * -457688411;
		// Keeps the widget inside its parent. A negative position becomes 0, and an overflowing
		// one is pulled back so its far edge meets the parent's. A widget larger than its parent
		// ends up at a negative position.
		if (GameState.clampLayout && (widget.type * -1878336627) == 0) {
			if (widget.layoutX * -18591297 < 0)
				widget.layoutX = 0;
			else if (widget.layoutWidth * 2096072399 + widget.layoutX * -18591297 > parentWidth)
				widget.layoutX = (parentWidth - widget.layoutWidth * 2096072399) * 1134861887;
			if (widget.layoutY * -591061715 >= 0) {
				if (widget.layoutY * -591061715 + widget.layoutHeight * 539675235 > parentHeight)
					widget.layoutY = (parentHeight - widget.layoutHeight * 539675235) * -457688411;
			} else
				widget.layoutY = 0;
		}
	}

	static void layoutWidget(Widget widget) {
		// With no parent (-1), or a parent that does not resolve, the root
		// size is used.
		Widget parent = widget.parentKey * -1588791493 == -1 ? null : EntityCache.getWidget(widget.parentKey * -1588791493);
		int parentWidth, parentHeight;
		if (parent == null) {
			parentWidth = EntityMover.canvasWidth * 2104430923;
			parentHeight = HuffmanCodec.canvasHeight * -1064642111;
		} else {
			parentWidth = parent.layoutWidth * 2096072399;
			parentHeight = parent.layoutHeight * 539675235;
		}
		// Size must be computed before position, because alignment reads the widget's own width
		// and height.
		EntityMover.resizeWidget(widget, parentWidth, parentHeight, false);
		computeLayout(widget, parentWidth, parentHeight, -886687558);
	}

}
