package unnamed;

/**
 * Static window, viewport and player-stat state, on top of GameState.
 */
public class ClientConstants2 extends GameState {

	public static ClientShell frameHolder;
	public static ClientShell gameFrame;
	public static int canvasX;
	public static int canvasY;
	public static int fixedCanvasWidth = 994247345;
	public static int fixedCanvasHeight = -1943197525;
	public static int viewportX;
	public static int viewportY;
	public static int viewportWidth;
	public static int viewportHeight;
	public static int viewportScale;
	public static int minZoom = 256;
	public static int maxZoom = 256;
	public static int minFov = 1;
	public static int maxFov = 32767;
	public static int zoomFloor = 1;
	public static int zoomCeiling = 32767;
	public static int minScale = 256;
	public static int maxScale = 256;
	public static int rectCount;
	public static int[] rectX = new int[100];
	public static int[] rectY = new int[100];
	public static int[] rectWidth = new int[100];
	public static int[] rectHeight = new int[100];
	public static int currentRenderKey;
	public static int drawCycle;
	public static int[][] tileCycles = new int[104][104];
	public static Renderer[] sidebarSprites;
	public static int filterFlags;
	public static boolean filterOptions;

	// The press point of a widget drag, relative to the widget; not the item-drag Client.dragStartX.
	public static int dragStartX;
	public static int dragStartY;
	public static boolean dragging;
	public static int[] menuArgsX = new int[500];
	public static int[] menuArgsY = new int[500];
	public static int[] menuIdentifiers = new int[500];

	public static int[] currentLevels = new int[25];
	public static int[] baseLevels = new int[25];
	public static int[] experience = new int[25];
	public static int energy;
	public static int weight;
	public static boolean membersMode;

	/**
	 * Packs 0-255 hue, saturation and lightness into the 16-bit HSL of the colour palette.
	 */
	static int packHsl(int hue, int saturation, int lightness, int unused) {
		return (hue / 4 << 10) + (saturation / 32 << 7) + lightness / 2;
	}

	static void clearScene(int unused) {
		CollisionMap.map.clear();
	}
}
