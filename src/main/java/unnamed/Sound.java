package unnamed;

public class Sound {

	/**
	 * While set, widgets get no hover or press.
	 */
	static Widget active;

	/**
	 * Leaves spell targeting: clears the flag and refreshes the spell's widget.
	 */
	static void clearSpellSelection(short unused) {
		if (GameState.spellSelected) {
			Widget widget = EntityCache.getChild(AbstractSmoother.selectedSpellWidget * -464823961, GameState.selectedId * -1911127929, (short) 0);
			GameState.spellSelected = false;
			SettingsBlock.markTriggered(widget);
		}
	}
}
