package unnamed;

/**
 * Empties the chat channel histories.
 */
public class ChatHistory {

	static void clear() {
		GameState.entryHistories.clear();
	}
}
