package unnamed;

/**
 * Empties the chat channel histories and the chat box.
 */
public class ChatHistory {

	static void clear() {
		GameState.entryHistories.clear();
		ChatLine.recent.clear();
	}
}
