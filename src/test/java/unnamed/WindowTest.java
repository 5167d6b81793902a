package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * Resizing the window (headless: the client shell that stands for it) and the
 * fixed/resizable buttons of interface 2 lay the canvas out again; the stand-in is told (141).
 */
class WindowTest {

	static final int FIXED = 2 << 16 | 48, RESIZABLE = 2 << 16 | 49;

	@AfterAll
	static void title() {
		resize(765, 503);
		InGame.leave();
	}

	/** Canvas width, height, x (DefinitionDecoder.updateCanvasLayout's results). */
	static int[] canvas() {
		return new int[] {EntityMover.canvasWidth * 2104430923, HuffmanCodec.canvasHeight * -1064642111, ClientConstants2.canvasX * -467838879};
	}

	static void resize(int width, int height) {
		ClientConstants2.frameHolder.setSize(width, height);
		InGame.frames(() -> ScreenSize.width * 1822130227 == width && SceneTile.containerHeight * -733282123 == height);
	}

	@Test
	void resizeAndModeButtonsRelayoutTheCanvas() throws Exception {
		InGame.enter("player");
		assertEquals(2, DisplayMode.current(0), "in game the window is resizable");
		InGame.open(2);
		InGame.log.clear();
		resize(1000, 700);
		assertEquals(1000, canvas()[0]);
		assertEquals(700, canvas()[1]);
		assertEquals(1000, InputListener.renderer.width * -568569227);
		assertTrue(InGame.await("display (141").endsWith("mode 2 1000x700"));

		InGame.click(InGame.at(FIXED), false);
		assertEquals(1, DisplayMode.current(0));
		assertEquals(765, canvas()[0]);
		assertEquals(503, canvas()[1]);
		assertEquals((1000 - 765) / 2, canvas()[2], "centred");
		assertEquals((1000 - 765) / 2, HuffmanCodec.canvas.getX());
		assertTrue(InGame.await("display (141").endsWith("mode 1 765x503"));
		resize(900, 600);
		assertEquals(765, canvas()[0], "fixed stays 765x503");
		assertEquals((900 - 765) / 2, canvas()[2]);

		InGame.click(new int[] {InGame.at(RESIZABLE)[0], InGame.at(RESIZABLE)[1]}, false);
		assertEquals(2, DisplayMode.current(0));
		assertEquals(900, canvas()[0]);
		assertEquals(600, canvas()[1]);
		assertTrue(InGame.await("display (141").endsWith("mode 2 900x600"));
	}
}
