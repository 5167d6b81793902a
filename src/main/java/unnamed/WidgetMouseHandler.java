package unnamed;

/**
 * Menu entries of the old-format widget under the pointer (FileStore.dispatchAction runs them):
 * buttons by button type, and for inventories (type 2) the options of the hovered item (the menu
 * pass starts an item drag from them); during a drag the hovered slot is the drop target. It also
 * marks the hovered widget, or the one its hover redirect names (LoginClient.hoveredWidget), and the
 * hovered tooltip (type 8). Entries take (option, target, action, item id, slot, widget id).
 */
public class WidgetMouseHandler {

	static void handleMouseOver(Widget widget, int x, int y) {
		int id = widget.seed * 1582464481;
		int redirect = widget.hoverRedirect * -1224986539;
		LoginClient.hoveredWidget = redirect >= 0 ? EntityCache.getWidget((id & ~65535) + redirect) : widget;
		if (widget.type * -1878336627 == 8) {
			MapRegionShifter.hoveredTooltip = widget;
		}
		int buttonType = widget.buttonType * -1021998289;
		int content = widget.contentType * -202095703;
		if ((content >= 1 && content <= 200 || content >= 401 && content <= 500) && FriendList.line(content) == null) {
			buttonType = 0;
		}
		int flags = widget.layoutFlags * 770935883;
		if (buttonType == 1 || buttonType == 4 || buttonType == 5) {
			SceneState.queueEntry(widget.fontName, "", buttonType == 1 ? 24 : buttonType == 4 ? 28 : 29, 0, -1, id);
		} else if (buttonType == 2 && !GameState.spellSelected && (flags >> 11 & 63) != 0) {
			SceneState.queueEntry(widget.tooltipName, ColorTagHelper.toColorTag(65280) + widget.tooltipAction, 25, 0, -1, id);
		} else if (buttonType == 3) {
			SceneState.queueEntry("Close", "", 26, 0, 0, id);
		} else if (buttonType == 6 && GameState.dialogWidget == null) {
			SceneState.queueEntry(widget.fontName, "", 30, 0, -1, id);
		}
		if (widget.type * -1878336627 != 2 || widget.gridX == null) {
			return;
		}
		int columns = widget.width * -769280817;
		int padX = widget.scrollWidth * 1620079109;
		int padY = widget.scrollHeight * -1753308347;
		for (int slot = 0; slot < widget.gridX.length; ++slot) {
			int left = slot % columns * (32 + padX);
			int top = slot / columns * (32 + padY);
			if (slot < 20 && widget.optionIds != null) {
				left += widget.optionIds[slot];
				top += widget.optionSlots[slot];
			}
			if (x < left || y < top || x >= left + 32 || y >= top + 32) {
				continue;
			}
			if (DragState.draggedWidget != null) {
				ClientState.hoveredContainer = widget;
				Client.dragTargetSlot = slot * -1255302371;
			}
			int item = widget.gridX[slot] - 1;
			if (item >= 0) {
				addItemEntries(widget, id, flags, slot, item);
			}
			return;
		}
	}

	/**
	 * With an item selected: use it on this one (31, if the inventory takes targets); with a spell
	 * selected: cast on it (32, spell mask 16). Otherwise, the last queued being the top entry:
	 * Examine (1005), the inventory's own options (43-39), the item's inventory options 4-3
	 * (37-36), Use (38, if the inventory allows it) and options 2-0 (35-33).
	 */
	static void addItemEntries(Widget widget, int id, int flags, int slot, int item) {
		SceneObjectDef def = Client.getItemDefinition(item);
		String name = ColorTagHelper.toColorTag(16748608) + def.name;
		if (GameState.cursorMode * -1710049223 == 1) {
			if ((flags >> 31 & 1) != 0) {
				SceneState.queueEntry(Strings.itemTargetAction, GameState.selectedItemName + " " + TextTags.arrowText + " " + name, 31, item, slot, id);
			}
			return;
		}
		if (GameState.spellSelected) {
			if ((SampleQueueThread.count * 253871613 & 16) != 0 && (flags >> 31 & 1) != 0) {
				SceneState.queueEntry(GameState.selectedSpellAction, GameState.selectedSpellName + " " + TextTags.arrowText + " " + name, 32, item, slot, id);
			}
			return;
		}
		SceneState.queueEntry(Strings.infoAction, name, 1005, item, slot, id);
		for (int i = 4; i >= 0; --i) {
			if (widget.options != null && widget.options[i] != null) {
				SceneState.queueEntry(widget.options[i], name, 39 + i, item, slot, id);
			}
		}
		String[] options = def.optionNames;
		for (int i = 4; i >= 0; --i) {
			if (options != null && options[i] != null) {
				SceneState.queueEntry(options[i], name, 33 + i, item, slot, id);
			}
			if (i == 3 && (flags >> 30 & 1) != 0) {
				SceneState.queueEntry(Strings.itemTargetAction, name, 38, item, slot, id);
			}
		}
	}
}
