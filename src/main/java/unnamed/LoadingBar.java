/*
 * Draws a loading bar with centred white text in the middle of the game canvas, and offers two
 * character-class tests. drawMessage creates the font and its metrics once, draws into a cached
 * 304 by 34 offscreen image and copies that image to the canvas. If the image path throws, it
 * redraws the same shapes straight onto the canvas. Any other failure ends in a canvas repaint
 * request.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class LoadingBar {

    static int timer;
    static long lastTime;
    static String worldListUrl;

    /**
     * progress is multiplied by 3 into a 300-pixel track, so 0 to 100 fills it; at 50, 150 pixels
     * take the bar colour and the remaining 150 are black.
     */
    protected static final void drawMessage(int progress, String text, Color color, boolean clear, byte dummy) {
        try {
            Graphics graphics = HuffmanCodec.canvas.getGraphics();
            if (ClientAssets.font == null) {
                // Created once and then reused.
                ClientAssets.font = new Font("Helvetica", Font.BOLD, 13);
                CommandHandler.fontMetrics = HuffmanCodec.canvas.getFontMetrics(ClientAssets.font);
            }

            // clear blacks out the whole canvas before the bar is drawn.
            if (clear) {
                graphics.setColor(Color.black);
                graphics.fillRect(0, 0, EntityMover.canvasWidth * 2104430923, HuffmanCodec.canvasHeight * -1064642111);
            }

            // A null color falls back to a fixed RGB value.
            if (color == null) {
                color = new Color(140, 17, 17);
            }

            try {
                if (EventPumpThread.logo == null) {
                    EventPumpThread.logo = HuffmanCodec.canvas.createImage(304, 34);
                }

                Graphics imageGraphics = EventPumpThread.logo.getGraphics();
                imageGraphics.setColor(color);
                // Draws two nested outlines: the outer one in the bar colour, the inner one in
                // black.
                imageGraphics.drawRect(0, 0, 303, 33);
                imageGraphics.fillRect(2, 2, progress * 3, 30);
                imageGraphics.setColor(Color.black);
                imageGraphics.drawRect(1, 1, 301, 31);
                imageGraphics.fillRect(2 + progress * 3, 2, 300 - progress * 3, 30);
                imageGraphics.setFont(ClientAssets.font);
                imageGraphics.setColor(Color.white);
                // The text is centred across the 304-pixel width with its baseline 22 pixels down.
                imageGraphics.drawString(text, (304 - CommandHandler.fontMetrics.stringWidth(text)) / 2, 22);
                // Placing the image at half the canvas size minus 152 and minus 18 centres it on
                // the canvas.
                graphics.drawImage(EventPumpThread.logo, EntityMover.canvasWidth * 2104430923 / 2 - 152, HuffmanCodec.canvasHeight * -1064642111 / 2 - 18, null);
            } catch (Exception e) {
                // Draw straight onto the canvas when the offscreen image is unavailable
                int x = EntityMover.canvasWidth * 2104430923 / 2 - 152;
                int y = HuffmanCodec.canvasHeight * -1064642111 / 2 - 18;
                graphics.setColor(color);
                graphics.drawRect(x, y, 303, 33);
                graphics.fillRect(x + 2, y + 2, progress * 3, 30);
                graphics.setColor(Color.black);
                graphics.drawRect(x + 1, 1 + y, 301, 31);
                graphics.fillRect(x + 2 + progress * 3, y + 2, 300 - progress * 3, 30);
                graphics.setFont(ClientAssets.font);
                graphics.setColor(Color.white);
                graphics.drawString(text, x + (304 - CommandHandler.fontMetrics.stringWidth(text)) / 2, y + 22);
            }
        } catch (Exception e) {
            HuffmanCodec.canvas.repaint();
        }
    }

    static boolean isAsciiAlnum(char ch, int dummy) {
        return ch >= '0' && ch <= '9' || ch >= 'A' && ch <= 'Z' || ch >= 'a' && ch <= 'z';
    }

    /**
     * Accepts 1-127 and 160-255, plus any character in QuickSorter.HIGH_CHARS. 0 is never
     * printable.
     */
    public static boolean isPrintable(char ch, int dummy) {
        if (ch > 0 && ch < 128 || ch >= 160 && ch <= 255) {
            return true;
        } else if (ch != 0) {
            // Only characters 128 to 159 and those above 255 reach this linear search.
            char[] chars = QuickSorter.HIGH_CHARS;

            for (int i = 0; i < chars.length; ++i) {
                char other = chars[i];
                if (other == ch) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

}
