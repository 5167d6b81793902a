/*
 * Keeps pools of byte arrays in three fixed sizes and hands them back out. It also checks a name
 * against the friends list and lays out a container widget's children, using sizes that can be
 * overridden. The pool counters and arrays are shared static state, and takeBuffer, the only
 * method here that touches them, does so under its lock.
 */
package unnamed;

import java.awt.Frame;

public class BufferPool {

	protected static Frame pooledFrame;
	static int poolCounter;
	static int poolCount100 = 0, poolCount5000 = 0, poolCount30000 = 0;
	/**
	 * The pools hold up to 1000, 250 and 50 arrays; all counters start at 0, so every pool starts
	 * empty.
	 */
	static byte[][] buffers100 = new byte[1000][], buffers5000 = new byte[250][], buffers30000 = new byte[50][];

	// Reuses a pooled buffer of one of the standard sizes when one is available.
	static synchronized byte[] takeBuffer(int size, int dummy) {
		// Only requests for exactly 100, 5000 or 30000 bytes are served from a pool, and only
		// while its counter is positive. Any other size, or an empty pool, falls through to a new
		// zeroed array. A reused array comes back with whatever it held, not cleared.
		if (size == 100 && poolCount100 * -785538163 > 0) {
			// The counter is stepped before indexing, and the slot it then names is read and
			// nulled, so the pool keeps no reference to the array it hands out.
			byte[] buf = buffers100[(poolCount100 += 971614395) * -785538163];
			buffers100[poolCount100 * -785538163] = null;
			return buf;
		} else if (size == 5000 && poolCount5000 * 341503845 > 0) {
			byte[] buf = buffers5000[(poolCount5000 += 1583109523) * 341503845];
			buffers5000[poolCount5000 * 341503845] = null;
			return buf;
		} else if (size == 30000 && poolCount30000 * 296777743 > 0) {
			byte[] buf = buffers30000[(poolCount30000 += 611879185) * 296777743];
			buffers30000[poolCount30000 * 296777743] = null;
			return buf;
		} else
			return new byte[size];
	}

	static boolean isFriend(String name, boolean toHighlight, int dummy) {
		// A null name is never a friend, and the list is not read.
		if (name == null)
			return false;
		TextUtil.cleanDisplayName(name, GameState.nameFormat, -1745441588);
		for (int index = 0; index < GameState.friendCount * 389772333; index++) {
			// Names match ignoring case, and the first match ends the scan.
			if (name.equalsIgnoreCase(GameState.friends[index].name))
				return true;
		}
		return false;
	}

	static void layoutContainer(Widget[] children, Widget widget, boolean resize) {
		// A nonzero alphaA or targetId replaces the computed layout width or height as the size
		// passed to the children.
		int adjustedX = widget.alphaA * -538927815 != 0 ? widget.alphaA * -538927815 : widget.layoutWidth * 2096072399;
		int adjustedY = widget.targetId * -124837617 != 0 ? widget.targetId * -124837617 : widget.layoutHeight * 539675235;
		SoundPlayer.layoutChildren(children, widget.seed * 1582464481, adjustedX, adjustedY, resize, -2123161981);
		if (widget.children != null)
			SoundPlayer.layoutChildren(widget.children, widget.seed * 1582464481, adjustedX, adjustedY, resize, 190530324);
		// An opened sub-interface registered under this widget's seed is laid out with the same
		// size as the widget's own children.
		MapLocationLoader locationLoader = (MapLocationLoader) GameState.openSubInterfaces.get(widget.seed * 1582464481);
		if (locationLoader != null)
			TaskQueue.layoutInterface(locationLoader.sectorX * -1385416029, adjustedX, adjustedY, resize, 1266230661);
		if ((widget.contentType * -202095703) == 1337) {
		}
	}

}
