/*
 * Wraps a Component so this Canvas paints by forwarding paint and update to it. A separate static
 * helper tests whether a file can be opened read-write by rewriting its first byte in place,
 * optionally deleting it afterwards.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Graphics;
import java.io.File;
import java.io.RandomAccessFile;

public final class DelegatingCanvas extends Canvas {
    Component target;

    @Override
    public final void update(Graphics graphics) {
        this.target.update(graphics);
    }

    DelegatingCanvas(Component target) {
        this.target = target;
    }

    @Override
    public final void paint(Graphics graphics) {
        this.target.paint(graphics);
    }

    public static boolean probeFile(File file, boolean deleteAfter) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // On an empty file read returns -1, and write stores its low byte, so the file gains
            // one 0xFF byte.
            int val = raf.read();

            raf.seek(0L);
            raf.write(val);
            raf.seek(0L);
            // Closed before the optional delete; the try-with-resources close that follows has no
            // effect on an already closed file.
            raf.close();

            if (deleteAfter) {
                // The result of delete is ignored, so true is returned even if the file remains.
                file.delete();
            }

            return true;

        } catch (Exception e) {
            // Any failure to open, read, seek or write, such as a missing or read-only file, is
            // reported as false.
            return false;
        }
    }
}
