package unnamed;

public class PathSteering {

	int pathX;

	int pathY;
	int pathFlags;

	static void applyMovement(Checker checker, int dummy) {
		// dx is the number of cycles left until startTick. Each call moves fineX and fineY a
		// 1/dx share of their remaining gap to the end point, so the gap closes evenly.
		int dx = checker.startTick * 1613108255 - Client.loopCycle * 1026470457;
		int dy = checker.moveStartX * -1540093824 + checker.sizeInTiles * -1408204480;
		int dz = checker.sizeInTiles * -1408204480 + checker.moveStartY * 1615118976;
		checker.fineX += (dy - checker.fineX * -1051150961) / dx * 373606767;
		checker.fineY += (dz - checker.fineY * -844883935) / dx * -1030657055;
		checker.moveProgress = 0;
		// Only directions 0 to 3 set targetOrientation. Any other value leaves the previous
		// orientation in place.
		if ((checker.moveDirection * 894665061) == 0)
			checker.targetOrientation = 544009216;
		if ((checker.moveDirection * 894665061) == 1)
			checker.targetOrientation = 816013824;
		if ((checker.moveDirection * 894665061) == 2)
			checker.targetOrientation = 0;
		if ((checker.moveDirection * 894665061) == 3)
			checker.targetOrientation = 272004608;
	}

	// Puts the given key first and keeps the other entries in their order.
	static void sortWorldsByColumn(int key, int value, int dummy) {
		// If key occurs once among the four keys, exactly three others follow it and all four
		// slots are filled.
		int[] newKeys = new int[4], newValues = new int[4];
		newKeys[0] = key;
		newValues[0] = value;
		int newcount = 1;
		for (int j = 0; j < 4; j++) {
			if (PartyState.modes[j] != key) {
				newKeys[newcount] = PartyState.modes[j];
				newValues[newcount] = PartyState.levels[j];
				newcount++;
			}
		}
		PartyState.modes = newKeys;
		PartyState.levels = newValues;
		PartyState.sortEntries(PacketDispatcher.worlds, 0, PacketDispatcher.worlds.length - 1, PartyState.modes, PartyState.levels);
	}

}
