// Stand-in for the renderer's frame buffer: an int[] backed BufferedImage that the 2D code draws
// into (render() makes it the current target) and that is blitted to the AWT canvas.
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

public class PooledFrame {

	final BufferedImage image;
	final Component component;
	int[] pixels;
	int width;

	PooledFrame(int width, int height, Component component) {
		this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		this.pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
		this.width = width * -1467126307;
		this.component = component;
	}

	void render() {
		Rasterizer2D.setTarget(pixels, image.getWidth(), image.getHeight());
	}

	void drawTo(Graphics graphics, int x, int y, int unused) {
		graphics.drawImage(image, x, y, component);
	}
}
