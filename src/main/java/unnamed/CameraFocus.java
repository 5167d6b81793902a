package unnamed;

/**
 * Camera focus y in fine units (read x-307703921); it follows the local player.
 */
public class CameraFocus {

	static int focusY;
}
