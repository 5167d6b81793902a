package unnamed;

/**
 * Camera focus x in fine units (read x1220633301); it follows the local player.
 */
public class LaunchInfo {

	static int focusX;
}
