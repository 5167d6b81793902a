package unnamed;

/**
 * An item container (itemIds with their amounts, kept in entryCache by id), plus
 * the interface group loader.
 */
public class ModelLoader extends LinkedNode {

	static LinkedHashTable entryCache = new LinkedHashTable(32);
	/** The menu entry saved when a widget drag starts (SceneState.startWidgetDrag). */
	static EntityMover sharedCache;

	int[] itemIds;
	int[] amounts;

	/**
	 * Decodes interface group into Widget.childGroups once its files are available (the first
	 * byte -1 marks the newer format). False while the group is still being fetched.
	 */
	static boolean loadDefinitions(int group) {
		if (group < 0) {
			return false;
		}
		if (Widget.flags[group]) {
			return true;
		}
		if (!Widget.sceneArchive.isGroupLoaded(group)) {
			return false;
		}
		int count = Widget.sceneArchive.getFileCount(group);
		if (Widget.childGroups[group] == null) {
			Widget.childGroups[group] = new Widget[count];
		}
		for (int i = 0; i < count; i++) {
			if (Widget.childGroups[group][i] == null) {
				byte[] data = Widget.sceneArchive.getFile(group, i);
				if (data != null) {
					Widget widget = Widget.childGroups[group][i] = new Widget();
					widget.seed = ((group << 16) + i) * -1262844383;
					if (data[0] == -1) {
						widget.decodeAlt(new PacketBuffer(data));
					} else {
						widget.decode(new PacketBuffer(data));
					}
				}
			}
		}
		Widget.flags[group] = true;
		return true;
	}

	/**
	 * Records in a new pending spawn what its tile and layer hold now, to be put back later.
	 */
	static void savePreviousLocation(PendingSpawn spawn) {
		int plane = spawn.plane * -1806974757;
		int x = spawn.x * 754007907;
		int y = spawn.y * 1618190275;
		int tag = CollisionMap.map.getTag(plane, x, y, spawn.layer * -794083855);
		int id = -1;
		int type = 0;
		int orientation = 0;
		if (tag != 0) {
			int flags = CollisionMap.map.getFlagsAt(plane, x, y, tag);
			id = tag >> 14 & 32767;
			type = flags & 31;
			orientation = flags >> 6 & 3;
		}
		spawn.previousId = id * -1211852985;
		spawn.previousType = type * -540677371;
		spawn.previousOrientation = orientation * 1878736589;
	}
}
