package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * The stand-in opens interface 2 (options, buttons, inventory) in the game frame's box;
 * its buttons, item options, item drag and close reach the stand-in.
 */
class InterfaceTest {

	/** Children of interface 2 (stubs/unnamed/server/Cache.options): the first option row, "Press me", continue, inventory, close. */
	static final int CLOSE = 2 << 16 | 3, CHAT_EFFECTS = 2 << 16 | 30, PRESS_ME = 2 << 16 | 43, CONTINUE = 2 << 16 | 44, INVENTORY = 2 << 16 | 46;

	@AfterAll
	static void title() {
		InGame.leave();
	}

	static int[] slot(int slot) {
		int[] point = InGame.at(INVENTORY);
		Widget inventory = EntityCache.getWidget(INVENTORY);
		return new int[] {point[0] - inventory.layoutWidth * 2096072399 / 2 + slot % 4 * 42 + 16, point[1] - inventory.layoutHeight * 539675235 / 2 + slot / 4 * 42 + 16};
	}

	@Test
	void buttonsItemsAndClose() throws Exception {
		InGame.enter("player");
		InGame.open(2);
		assertEquals(1, Client.rootInterfaceId * 1787246131);

		InGame.click(InGame.at(PRESS_ME), false);
		assertTrue(InGame.await("button (34").endsWith("widget 2:43"));
		InGame.frames(() -> "Button 2:43.".equals(InGame.lastMessage()));
		assertEquals("Button 2:43.", InGame.lastMessage());

		InGame.click(InGame.at(CHAT_EFFECTS), false);
		assertTrue(InGame.await("widget 2:30").endsWith("varp 7 = 1"));
		assertEquals(1, Varps.values[7]);
		assertTrue(CommandHandler.meetsRequirements(EntityCache.getWidget(CHAT_EFFECTS), 0));
		InGame.click(InGame.at(CHAT_EFFECTS), false);
		assertTrue(InGame.await("widget 2:30").endsWith("varp 7 = 0"));

		InGame.click(InGame.at(CONTINUE), false);
		InGame.await("continue (124");
		InGame.frames(() -> Client.dialogWidget == null);
		assertNull(Client.dialogWidget);

		// Interface 2's inventory from the stand-in: coins (item 0) x 100, knife, bread x 3.
		Widget inventory = EntityCache.getWidget(INVENTORY);
		assertEquals(1, inventory.gridX[0]);
		assertEquals(100, inventory.gridY[0]);
		InGame.click(slot(0), true);
		assertTrue(Client.menuOpen);
		InGame.choose("Examine");
		assertTrue(InGame.await("examine-item").endsWith("item 0"));
		InGame.click(slot(2), true);
		InGame.choose("Inspect");
		InGame.await("widget-item-op7");

		InGame.mouse(MouseEvent.MOUSE_MOVED, slot(0)[0], slot(0)[1], false);
		InGame.mouse(MouseEvent.MOUSE_PRESSED, slot(0)[0], slot(0)[1], false);
		for (int step = 1; step <= 6; ++step) {
			InGame.mouse(MouseEvent.MOUSE_DRAGGED, slot(0)[0] + step * 21, slot(0)[1], false);
		}
		InGame.mouse(MouseEvent.MOUSE_RELEASED, slot(3)[0], slot(3)[1], false);
		assertTrue(InGame.await("drag-item").endsWith("slot 0 to 3"));
		assertEquals(1, inventory.gridX[3]);
		assertEquals(100, inventory.gridY[3]);
		assertTrue(inventory.gridX[0] <= 0);

		InGame.click(InGame.at(CLOSE), false);
		InGame.await("close-interface (84");
		assertNull(Client.openSubInterfaces.get(1 << 16 | 4));
		InGame.say("::if 2 1 4");
		InGame.frames(() -> EntityCache.getWidget(INVENTORY).gridX[3] == 1);
		assertEquals(1, EntityCache.getWidget(INVENTORY).gridX[3], "the stand-in keeps the swap");
	}

	static final int TOOLTIP = 2 << 16 | 50, SCRIPT_BOX = 2 << 16 | 51, SPRITE = 2 << 16 | 52;

	/** A tooltip (type 8), a sprite (type 5) and a new-format widget whose events reach the script-engine stand-in. */
	@Test
	void tooltipAndScriptEvents() throws Exception {
		InGame.enter("player");
		InGame.open(2);
		int[] press = InGame.at(PRESS_ME);
		InGame.mouse(MouseEvent.MOUSE_MOVED, press[0], press[1], false);
		InGame.pause(100);
		assertEquals(EntityCache.getWidget(TOOLTIP), MapRegionShifter.hoveredTooltip);
		assertEquals(51, EntityCache.getWidget(SPRITE).getSprite(false, 0).width, "sprite widget");

		int runs = ScriptEngine.runs;
		int[] box = InGame.at(SCRIPT_BOX);
		InGame.mouse(MouseEvent.MOUSE_MOVED, box[0], box[1], false);
		InGame.pause(100);
		assertEquals(1001, ScriptEngine.lastScript, "pointer enters");
		assertEquals(40, ScriptEngine.lastArgs[0], "pointer x in the widget");
		assertEquals(SCRIPT_BOX, ScriptEngine.lastArgs[1]);
		InGame.mouse(MouseEvent.MOUSE_PRESSED, box[0], box[1], false);
		InGame.mouse(MouseEvent.MOUSE_RELEASED, box[0], box[1], false);
		assertEquals(1002, ScriptEngine.lastScript, "press");
		InGame.say("::varp 2 1");
		InGame.frames(() -> ScriptEngine.lastScript == 1003);
		assertEquals(1003, ScriptEngine.lastScript, "varp 2 changed");
		assertTrue(ScriptEngine.runs >= runs + 3);
	}
}
