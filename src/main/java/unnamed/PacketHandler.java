package unnamed;

public class PacketHandler {

	/**
	 * Reads and handles one server packet; false when none is waiting. The packet reader is not
	 * written yet, so this reports no packet.
	 */
	static boolean readPacket(int unused) {
		return false;
	}

	/**
	 * Per-tick movement and animation of the listed NPCs (the players get the same before it).
	 */
	static void updateNpcs(byte unused) {
		for (int index = 0; index < Client.npcCount * 1974577941; ++index) {
			Camera npc = Client.npcs[Client.localIndices[index]];
			if (npc != null) {
				ClientState.updateActor(npc);
			}
		}
	}
}
