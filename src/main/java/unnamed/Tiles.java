/*
 * Holds static tile grids for four planes, direction offset tables, and two random jitter values
 * chosen once when the class loads, plus three helpers. rotate maps one coordinate within an
 * 8-wide block by quarter turns. drawLetterbox paints black bars over whatever part of the window
 * the canvas leaves uncovered. openCacheFile resolves a named file under the cache directory,
 * proves it can be opened for writing, and remembers it in ClientAssets.cache; it throws until
 * ClientAssets.initialized is set.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.io.File;
import java.io.RandomAccessFile;

public final class Tiles {

    static byte[][][] overlayIds;
    static byte[][][] overlays;
    static int[][] flagsGrid;
    static int[] colorsA;
    static int[] lengths;
    static byte[][][] underlayIds;
    static int plane;
    static int[][][] tileHeights = new int[4][105][105];
    static byte[][][] tileFlagsGrid = new byte[4][104][104];
    static int minPlane = -1368485481;
    static int[] bitsLow = new int[] { 1, 2, 4, 8 };
    static int[] bitsHigh = new int[] { 16, 32, 64, 128 };
    /**
     * Index i of dirX and dirY gives one step: 0 is (1, 0), 1 is (0, -1), 2 is (-1, 0) and 3 is
     * (0, 1).
     */
    static int[] dirX = new int[] { 1, 0, -1, 0 };
    static int[] dirY = new int[] { 0, -1, 0, 1 };
    static int[] diagX = new int[] { 1, -1, -1, 1 };// Probably x on the diagonal
    static int[] diagY = new int[] { -1, -1, 1, 1 };// Probably y on the diagonal
    /**
     * Math.random() times 17 truncates to 0 through 16, so the offset before scaling lies between
     * -8 and 8; jitterY likewise lies between -16 and 16.
     */
    static int jitterX = ((int) (Math.random() * 17.0D) - 8) * 1624995311;
    static int jitterY = ((int) (Math.random() * 33.0D) - 16) * -1659611771;

    public static int rotate(int x, int y, int rotationSteps, byte dummy) {
        // Only the low two bits count, so 5 steps act as 1. Example: x 2 and y 5 with 3 steps give
        // 7 - 5 = 2.
        int rotation = rotationSteps & 3;
        return rotation == 0 ? x : (rotation == 1 ? y : (rotation == 2 ? 7 - x : 7 - y));
    }

    static void drawLetterbox(int dummy) {
        int leftBar = ClientConstants2.canvasX * -467838879;
        int topBar = ClientConstants2.canvasY * -1456024027;
        // Each bar is the part of the screen area the canvas does not cover on that side; the
        // right and bottom bars subtract the canvas size and the opposite bar from the full width
        // or height.
        int rightBar = ScreenSize.width * 1822130227 - EntityMover.canvasWidth * 2104430923 - leftBar;
        int bottomBar = SceneTile.containerHeight * -733282123 - HuffmanCodec.canvasHeight * -1064642111 - topBar;
        if (leftBar > 0 || rightBar > 0 || topBar > 0 || bottomBar > 0) {
            try {
                Container container = ClientConstants2.gameFrame.getContainer(-288911122);
                int left = 0;
                int top = 0;
                // Frame insets are added only when the container is the AppletFrame frame, so the
                // bars start inside its border.
                if (AppletFrame.frame == container) {
                    Insets insets = AppletFrame.frame.getInsets();
                    left = insets.left;
                    top = insets.top;
                }

                Graphics graphics = container.getGraphics();
                graphics.setColor(Color.black);
                if (leftBar > 0) {
                    graphics.fillRect(left, top, leftBar, SceneTile.containerHeight * -733282123);
                }

                if (topBar > 0) {
                    graphics.fillRect(left, top, ScreenSize.width * 1822130227, topBar);
                }

                if (rightBar > 0) {
                    graphics.fillRect(left + ScreenSize.width * 1822130227 - rightBar, top, rightBar, SceneTile.containerHeight * -733282123);
                }

                if (bottomBar > 0) {
                    graphics.fillRect(left, SceneTile.containerHeight * -733282123 + top - bottomBar, ScreenSize.width * 1822130227, bottomBar);
                }
            } catch (Exception e) {
                ;
            }
        }
    }

    public static File openCacheFile(String identifier, byte dummy) {
        if (!ClientAssets.initialized) {
            throw new RuntimeException("");
        } else {
            // A cached entry is returned without checking the file again.
            File cached = (File) ClientAssets.cache.get(identifier);
            if (cached != null) {
                return cached;
            } else {
                File file = new File(ClientAssets.cacheFile, identifier);
                RandomAccessFile raf = null;

                try {
                    // The parent directory must already exist; it is never created here.
                    File parent = new File(file.getParent());
                    if (!parent.exists()) {
                        throw new RuntimeException("");
                    } else {
                        // Rewrite the first byte to check that the file is writable
                        raf = new RandomAccessFile(file, "rw");
                        // Mode "rw" creates a missing file; on an empty file, read returns -1 and
                        // write keeps its low 8 bits, so the file gains one byte.
                        int value = raf.read();
                        raf.seek(0L);
                        raf.write(value);
                        raf.seek(0L);
                        raf.close();
                        // Only files that pass the check are cached, so a failing name is tried
                        // again on the next call.
                        ClientAssets.cache.put(identifier, file);
                        return file;
                    }
                } catch (Exception e) {
                    // The handle is closed on failure and any close error is ignored; the caller
                    // sees a RuntimeException with no message or cause.
                    try {
                        if (raf != null) {
                            raf.close();
                            raf = null;
                        }
                    } catch (Exception ignored) {
                        ;
                    }

                    throw new RuntimeException();
                }
            }
        }
    }

}
