package unnamed;

public class ActionDispatch {

	/** The music archive of the track being faded out (cleared with AnimatedLocation.sceneCache). */
	static IndexedArchive packetSink;

	/** Whether index is a colour the appearance slot offers. */
	static boolean isValidColor(int slot, int index, int unused) {
		return index >= 0 && index < KitDefinitions.kitIds[slot].length;
	}

	/**
	 * Widget op chosen from the menu (actions 57 and 1007). The op packet and op script of this
	 * protocol are not in the tree: only the widget is redrawn.
	 */
	static void sendAction(int op, int widgetId, int childIndex, int itemId, String target, int unused) {
		Widget widget = EntityCache.getChild(widgetId, childIndex, (short) 0);
		if (widget != null) {
			SettingsBlock.markTriggered(widget);
		}
	}
}
