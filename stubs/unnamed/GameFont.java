// Stand-in for the renderer's bitmap font: text is drawn with an AWT font into the current
// Rasterizer2D target (y is the baseline); <col=rrggbb> and </col> tags change the colour, <lt> and
// <gt> are drawn as < and >, other tags are skipped, <br> breaks lines in boxed text.
package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class GameFont {

	static final java.util.regex.Pattern TAG = java.util.regex.Pattern.compile("<([^>]*)>");
	final Font font;
	final FontMetrics metrics;
	int lineHeight;

	GameFont(int size, boolean bold) {
		font = new Font("Helvetica", bold ? Font.BOLD : Font.PLAIN, size);
		metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(font);
		lineHeight = metrics.getAscent();
	}

	// A font of the cache: the glyphs' height and its metrics file (256 advance widths, measured
	// here by the AWT font instead, then a style byte, 1 for bold).
	GameFont(int size, byte[] fontMetrics) {
		this(size, fontMetrics.length > 256 && fontMetrics[256] == 1);
	}

	int stringWidth(String text) {
		return text == null ? 0 : metrics.stringWidth(TAG.matcher(text).replaceAll(m -> m.group(1).equals("lt") ? "<" : m.group(1).equals("gt") ? ">" : ""));
	}

	void drawCenteredText(String text, int x, int y, int rgb, int shadow) {
		drawText(text, x - stringWidth(text) / 2, y, rgb, shadow);
	}

	// A shadow colour of -1 means no shadow.
	void drawText(String text, int x, int y, int rgb, int shadow) {
		if (text != null) {
			if (shadow != -1) {
				paint(text, x + 1, y + 1, shadow, false);
			}
			paint(text, x, y, rgb, true);
		}
	}

	// Text in a box: horizontal 0 left, 1 centre, 2 right; vertical 0 top, 1 middle, 2 bottom.
	void drawSprite(String text, int x, int y, int width, int height, int rgb, int shadow, int horizontal, int vertical, int lineSpacing) {
		String[] lines = text.split("<br>");
		int step = lineSpacing == 0 ? lineHeight : lineSpacing;
		int lineY = y + lineHeight + (height - step * lines.length) * vertical / 2;
		for (String line : lines) {
			drawText(line, x + (width - stringWidth(line)) * horizontal / 2, lineY, rgb, shadow);
			lineY += step;
		}
	}

	private void paint(String text, int x, int y, int rgb, boolean tags) {
		int colour = rgb;
		for (int i = 0; i < text.length();) {
			int close = text.charAt(i) == '<' ? text.indexOf('>', i) : -1;
			String part;
			if (close > 0) {
				String tag = text.substring(i + 1, close);
				i = close + 1;
				if (tag.equals("lt") || tag.equals("gt")) {
					part = tag.equals("lt") ? "<" : ">";
				} else {
					if (tags && tag.startsWith("col=")) {
						colour = Integer.parseInt(tag.substring(4), 16);
					} else if (tags && tag.equals("/col")) {
						colour = rgb;
					}
					continue;
				}
			} else {
				int end = text.indexOf('<', i + 1);
				part = text.substring(i, end < 0 ? text.length() : end);
				i += part.length();
			}
			int w = metrics.stringWidth(part);
			if (w == 0) {
				continue;
			}
			BufferedImage image = new BufferedImage(w, metrics.getHeight(), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = image.createGraphics();
			g.setFont(font);
			g.drawString(part, 0, metrics.getAscent());
			for (int row = 0; row < image.getHeight(); ++row) {
				for (int col = 0; col < w; ++col) {
					if (image.getRGB(col, row) >>> 24 >= 128) {
						Rasterizer2D.plot(x + col, y - metrics.getAscent() + row, colour);
					}
				}
			}
			x += w;
		}
	}
}
