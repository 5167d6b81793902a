/*
 * Static client-wide fields: panel and bar archives, selected index, active widget, track ids and
 * a frame counter.
 */
package unnamed;

public class GlobalState {

	public static int selectedIndex;
	public static IndexedArchive leftPanel;
	public static IndexedArchive rightPanel;
	public static ModeSwitch activeWidget;
	public static IndexedArchive topBar;
	public static IndexedArchive bottomBar;
	public static int trackFile;
	public static int trackGroup;
	public static int frameCounter = 0;

}
