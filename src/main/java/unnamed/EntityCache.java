/*
 * Batches outgoing packets and flushes them to the server connection. It also resolves widgets
 * from packed ids through the widget group cache, loading a group's definitions on demand.
 */
package unnamed;

import java.io.IOException;

public class EntityCache {

	int[] childIds;
	Sound childSource;
	int cacheVersion;
	String[] childNames;

	public static TaskQueue cacheHolder;

	public EntityCache() {
		cacheVersion = 154706627;
	}

	static final void flushOutput(boolean flushAnyway, int dummy) {
		NetworkPump.processNetworkBuffer(0);
		Client.keepAliveCycles -= 1630754957;
		// keepAliveCycles advances on every call. The opcode-25 packet goes out once it reaches 50, or
		// at once when forced.
		if (Client.keepAliveCycles * 1616238011 >= 50 || flushAnyway) {
			Client.keepAliveCycles = 0;
			// The counter is reset even when nothing can be written, that is while
			// connectionFailed is set or there is no connection.
			if (!GameState.connectionFailed && GameState.serverConnection != null) {
				GameState.outBuffer.writeOpcode(25);
				try {
					GameState.serverConnection.write(GameState.outBuffer.data, 0, GameState.outBuffer.offset * 1736753585);
					// The offset is rewound only after a successful write; on IOException the data
					// stays in the buffer.
					GameState.outBuffer.offset = 0;
				} catch (IOException ex) {
					GameState.connectionFailed = true;
				}
			}
		}
	}

	static void sendCommand(int cmd0, int cmd1, short dummy) {
		GameState.outBuffer.writeOpcode(124);
		GameState.outBuffer.writeInt(cmd0);
		GameState.outBuffer.writeShort(cmd1);
	}

	public static Widget getChild(int groupId, int childId, short dummy) {
		Widget group = getWidget(groupId);
		// A childId of -1 asks for the group widget itself. A missing group, no child list or an
		// index past its end gives null.
		return childId == -1 ? group : group == null || group.children == null || childId >= group.children.length ? null : group.children[childId];
	}

	public static Widget getWidget(int id) {
		// The high 16 bits hold the group and the low 16 the child, so 0x00020005 is group 2,
		// child 5.
		int groupId = id >> 16, childId = id & 0xFFFF;
		// A cached entry is used as it is; otherwise the group's definitions are loaded first, and
		// null comes back when loading fails.
		if ((Widget.childGroups[groupId] != null && Widget.childGroups[groupId][childId] != null) || ModelLoader.loadDefinitions(groupId))
			return Widget.childGroups[groupId][childId];
		return null;
	}

}
