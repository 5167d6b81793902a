// Stand-in for the renderer's frame-buffer factory: builds a PooledFrame for the canvas and makes it
// the current 2D target.
package unnamed;

import java.awt.Component;

public class ImageFactory {

	static PooledFrame create(int width, int height, Component component, byte unused) {
		PooledFrame frame = new PooledFrame(width, height, component);
		frame.render();
		return frame;
	}

	// The old frame buffer's contents are gone: everything is drawn again.
	static void invalidate(int unused) {
		Client.fullRedraw = true;
	}
}
