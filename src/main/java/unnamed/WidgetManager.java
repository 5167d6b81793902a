package unnamed;

import java.awt.Graphics;

/**
 * The monotonic clock's last reading and offset (Resampler.getMonotonicTime), and the "loading"
 * box drawn over the game view during a region change.
 */
public class WidgetManager {

	static long lastMillis;
	static long clockOffset;

	/**
	 * Draws text in a black box with a white border at the top left of the game view; with blit
	 * set, the frame is copied to the canvas at once.
	 */
	static void drawLoadingText(String text, boolean blit, int unused) {
		GameFont font = FontHolder.font;
		if (font == null || InputListener.renderer == null) {
			return;
		}
		int x = ClientConstants2.viewportX * -292311905 + 4;
		int y = ClientConstants2.viewportY * 123887831 + 4;
		int width = font.stringWidth(text) + 8;
		DrawUtil.fillRect(x, y, width, 22, 0);
		DrawUtil.drawRect(x, y, width, 22, 16777215);
		font.drawCenteredText(text, x + width / 2, y + 16, 16777215, 0);
		if (blit) {
			try {
				Graphics graphics = HuffmanCodec.canvas.getGraphics();
				InputListener.renderer.drawTo(graphics, 0, 0, 0);
			} catch (Exception e) {
				HuffmanCodec.canvas.repaint();
			}
		}
	}
}
