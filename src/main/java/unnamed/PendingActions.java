package unnamed;

public class PendingActions {

	/**
	 * The menu pass of the game tick, after the widget pass built this frame's menu entries. The
	 * resize events queued during layout (EntityMover.resizeWidget) run first and the typed keys go to
	 * the chat line. Then this frame's press works the menu, unless a widget drag holds the mouse:
	 * with the menu open, leaving its box closes it and a left press runs the entry under it and
	 * closes it; with it closed, a left press on an item option of a draggable inventory starts the
	 * item drag (its release runs the entry), else a left press runs the top entry, or opens the
	 * menu when the options ask a left click to, and a right press opens it.
	 */
	static void processMenu(byte unused) {
		sortMenu();
		for (LinkedNode event = GameState.resizeQueue.first(); event != null; event = GameState.resizeQueue.first()) {
			event.unlink();
			Widget.flushAll((ClientUpdater) event);
		}
		ChatLine.handleKeys();
		if (DragState.draggedWidget != null || GameState.draggedWidget != null) {
			return;
		}
		int button = MouseHandler.lastPressButton * 332680755;
		boolean left = button == 1 || !CommandHandler.debugMode && button == 4;
		int pressX = InputHandler.pressX * 1837550337, pressY = InputHandler.pressY * -1013575437;
		int count = Client.menuOptionCount * 1324290403;
		if (Client.menuOpen) {
			int mouseX = MouseInput.mouseX * -1031552075, mouseY = MouseInput.mouseY * 1941423145;
			if (!left && (mouseX < MenuControl.x - 10 || mouseX > MenuControl.x + MenuControl.width + 10 || mouseY < MenuControl.y - 10 || mouseY > MenuControl.y + MenuControl.height + 10)) {
				Client.menuOpen = false;
			}
			if (left) {
				int entry = MenuControl.entryAt(pressX, pressY);
				Client.menuOpen = false;
				if (entry != -1) {
					runEntry(entry, pressX, pressY);
				}
			}
			return;
		}
		int top = count - 1;
		if (left && top >= 0) {
			int opcode = Client.menuOpcodes[top];
			if (opcode >= 33 && opcode <= 43 || opcode == 1005) {
				Widget widget = EntityCache.getWidget(ClientConstants2.menuArgsY[top]);
				if (widget != null && (Client.getWidgetFlags(widget) >> 28 & 1) != 0) {
					DragState.draggedWidget = widget;
					Client.dragSourceSlot = ClientConstants2.menuArgsX[top] * 1985163809;
					Client.dragTargetSlot = ClientConstants2.menuArgsX[top] * -1255302371;
					Client.dragStartX = pressX * -1776916057;
					Client.dragStartY = pressY * -1031526055;
					Client.dragCycles = 0;
					Client.dragStarted = false;
					saveEntry(top);
					SettingsBlock.markTriggered(widget);
					return;
				}
			}
		}
		if (left && (Client.mouseButtonOption * -696348949 == 1 || Client.isShiftEntry(top, (byte) 0)) && count > 2) {
			button = 2;
		} else if (left && count > 0) {
			runEntry(top, pressX, pressY);
		}
		if (button == 2 && count > 0) {
			MenuControl.openMenu(pressX, pressY, 0);
		}
	}

	/**
	 * Sinks this frame's entries of opcode 1000 and above, which are never the left-click default,
	 * below the others; each group keeps its queued order.
	 */
	static void sortMenu() {
		for (boolean moved = true; moved;) {
			moved = false;
			for (int i = Client.menuOptionCount * 1324290403 - 1; i > 0; --i) {
				if (Client.menuOpcodes[i] >= 1000 && Client.menuOpcodes[i - 1] < 1000) {
					String action = Client.menuActions[i];
					Client.menuActions[i] = Client.menuActions[i - 1];
					Client.menuActions[i - 1] = action;
					String target = Client.menuTargets[i];
					Client.menuTargets[i] = Client.menuTargets[i - 1];
					Client.menuTargets[i - 1] = target;
					for (int[] values : new int[][] {Client.menuOpcodes, ClientConstants2.menuIdentifiers, ClientConstants2.menuArgsX, ClientConstants2.menuArgsY}) {
						int value = values[i];
						values[i] = values[i - 1];
						values[i - 1] = value;
					}
					moved = true;
				}
			}
		}
	}

	/** Keeps menu entry i as the saved entry (ModelLoader.sharedCache), as a widget drag does. */
	static void saveEntry(int i) {
		EntityMover entry = new EntityMover();
		entry.opcode = Client.menuOpcodes[i] * -1691816191;
		entry.identifier = ClientConstants2.menuIdentifiers[i] * 1319292889;
		entry.argX = ClientConstants2.menuArgsX[i] * -337649953;
		entry.argY = ClientConstants2.menuArgsY[i] * -1803001747;
		entry.action = Client.menuActions[i];
		ModelLoader.sharedCache = entry;
	}

	/** Runs menu entry i at the press point through the saved-entry path (FileStore.dispatchAction). */
	static void runEntry(int i, int x, int y) {
		saveEntry(i);
		StatBlock.runSavedMenuEntry(x, y, 0);
	}
}
