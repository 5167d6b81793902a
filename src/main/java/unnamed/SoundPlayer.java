package unnamed;

import java.nio.charset.Charset;

public class SoundPlayer {

	/**
	 * Title-screen flame noise, a power-of-two length.
	 */
	static int[] noise;
	static int[] player;

	static String decodeString(byte[] data, int offset, int length, int unused) {
		return new String(data, offset, length, Charset.forName("windows-1252"));
	}

	/**
	 * Sizes and places every widget whose parent is parentId within width by height, then lays
	 * out the contents of each container the same way.
	 */
	static void layoutChildren(Widget[] widgets, int parentId, int width, int height, boolean propagate, int unused) {
		for (Widget widget : widgets) {
			if (widget != null && widget.parentKey * -1588791493 == parentId) {
				EntityMover.resizeWidget(widget, width, height, propagate);
				WidgetLayout.computeLayout(widget, width, height, 0);
				if (widget.type * -1878336627 == 0) {
					BufferPool.layoutContainer(widgets, widget, propagate);
				}
			}
		}
	}
}
