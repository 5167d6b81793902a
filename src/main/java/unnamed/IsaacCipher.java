package unnamed;

/**
 * Adds chat messages: each message type keeps its own history in GameState.entryHistories.
 */
public class IsaacCipher {

	static void registerMessage(int type, String sender, String text, String name, int unused) {
		EntryHistory history = (EntryHistory) GameState.entryHistories.get(type);
		if (history == null) {
			history = new EntryHistory();
			GameState.entryHistories.put(history, type);
		}
		history.addEntry(type, sender, text, name, 0);
		ChatLine.add(sender, text);
	}
}
