package unnamed;

public class CallbackDispatcher {

	/**
	 * Tells a loaded interface group that its sub-interfaces changed (arg 1, after one closed):
	 * every container in it, and every sub-interface opened inside, is redrawn.
	 */
	static void dispatchCallbacks(Widget[] widgets, int arg) {
		for (Widget widget : widgets) {
			if (widget != null && widget.type * -1878336627 == 0) {
				SettingsBlock.markTriggered(widget);
				if (widget.children != null) {
					dispatchCallbacks(widget.children, arg);
				}
				MapLocationLoader subInterface = (MapLocationLoader) GameState.openSubInterfaces.get(widget.seed * 1582464481);
				if (subInterface != null) {
					EntityMover.markInterfaceRedraw(subInterface.sectorX * -1385416029, arg);
				}
			}
		}
	}
}
