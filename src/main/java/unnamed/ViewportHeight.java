package unnamed;

/**
 * Camera height in fine units (read x113597655), set by the scene draw.
 */
public class ViewportHeight {

	static int cameraZ;
}
