package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * The design interface (3) changes body parts, colours and gender locally
 * (content types 300-325), shows the designed appearance's model (327) and accept (326) sends it.
 */
class DesignTest {

	/** Interface 3's children: row r has "<" at 4 + 3r and ">" at 6 + 3r (parts 0-6, then colours 0-4). */
	static int back(int row) {
		return 3 << 16 | 4 + 3 * row;
	}

	static int next(int row) {
		return 3 << 16 | 6 + 3 * row;
	}

	static final int MODEL = 3 << 16 | 3, MALE = 3 << 16 | 40, FEMALE = 3 << 16 | 41, ACCEPT = 3 << 16 | 42;

	@AfterAll
	static void title() {
		InGame.leave();
	}

	static int part(AppearanceKit look, int part) {
		return look.slots[AppearanceKit.SLOT_INDEXES[part]] - 256;
	}

	@Test
	void designChangesTheModelAndAcceptSendsIt() throws Exception {
		InGame.enter("player");
		InGame.open(3);
		AppearanceKit look = Client.designAppearance;
		InGame.click(InGame.at(MALE), false);
		assertEquals(0, part(look, 0));
		InGame.click(InGame.at(next(0)), false);
		assertEquals(14, part(look, 0), "the next male head kit");
		InGame.click(InGame.at(next(0)), false);
		assertEquals(0, part(look, 0), "wraps around");
		InGame.click(InGame.at(back(0)), false);
		assertEquals(14, part(look, 0));
		InGame.click(InGame.at(next(7)), false);
		assertEquals(1, look.colors[0]);
		InGame.pause(100);
		assertEquals(look.hash, ObjectTypeTable.designHash, "the model shown is rebuilt for the new look");
		assertEquals(3, EntityCache.getWidget(MODEL).modelA * 1661118609, "player appearance model");
		assertFalse(InGame.log.stream().anyMatch(line -> line.contains("button (34")), "local buttons send nothing");

		InGame.click(InGame.at(FEMALE), false);
		assertTrue(look.female);
		for (int part = 0; part < 7; ++part) {
			assertEquals(7 + part, part(look, part));
		}
		InGame.click(InGame.at(MALE), false);
		assertFalse(look.female);
		assertEquals(0, part(look, 0));
		InGame.click(InGame.at(next(0)), false);

		InGame.click(InGame.at(ACCEPT), false);
		assertTrue(InGame.await("appearance (33").endsWith("male kits [14, 1, 2, 3, 4, 5, 6] colours [1, 0, 0, 0, 0]"));
		InGame.await("widget 3:42");
		InGame.frames(() -> Actor.localPlayer.appearance != null && part(Actor.localPlayer.appearance, 0) == 14);
		assertEquals(14, part(Actor.localPlayer.appearance, 0), "the stand-in's appearance update");
	}
}
