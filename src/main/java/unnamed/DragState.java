package unnamed;

/**
 * The inventory widget whose item is being dragged (slots in Client.dragSourceSlot and
 * dragTargetSlot); null when no item drag runs.
 */
public class DragState {

	static Widget draggedWidget;
}
