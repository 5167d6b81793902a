package unnamed;

/**
 * Camera y in fine units (read x681386919), set by the scene draw.
 */
public class ViewportState {

	static int cameraY;
}
