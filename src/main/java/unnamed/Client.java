package unnamed;

import java.applet.Applet;
import java.awt.datatransfer.Clipboard;
import java.net.URL;
import java.util.ArrayList;

/**
 * Static state of the running client. GameState and ClientConstants2 extend this holder, so a
 * name used under any of the three classes is one field.
 */
public class Client {

	public static int state;
	public static int loopCycle;
	public static int elapsedCycles;
	public static int statusCountdown;
	public static int idleTimer;
	public static int netIdleCycles;
	public static int keepAliveCycles;
	public static int busy;
	public static int widgetCycle;
	public static boolean forceDisconnect;
	public static boolean fullRedraw;
	public static boolean hasFocus;
	public static boolean focusSent;
	public static boolean lowDetail;
	public static boolean resizableMode;
	public static boolean showFps;
	public static boolean debugOptions;
	public static boolean keepModels;
	public static boolean keepSprites;
	public static boolean keepObjects;
	public static Object cameraBuffer;
	public static Applet gameApplet;
	public static Clipboard clipboard;
	public static Iterable copyEntries = new ArrayList();
	public static AudioSink effectsPlayer;
	public static int buildType;

	public static BufferedSocketStream serverConnection;
	public static PacketBuffer outBuffer = new PacketBuffer(5000);
	public static PacketBuffer inBuffer = new PacketBuffer(5000);
	public static PacketBuffer loginBuffer = new PacketBuffer(5000);
	public static int packetId;
	public static int incomingPacketSize;
	public static int lastOpcode;
	public static int secondLastOpcode;
	public static int thirdLastOpcode;

	public static int loginState;
	public static int loginTicks;
	public static int loginAttempts;
	public static int loginRetryDelay;
	public static boolean loginPending;
	public static int loginStepA;
	public static int loginStepB;
	public static int loginStepC;
	public static String sessionToken;
	public static int affiliateId;
	public static int clientType;
	public static byte[] randomData = new byte[24];
	public static IndexedArchive soundEffectArchive;
	public static IndexedArchive binaryArchive;
	public static IndexedArchive patchArchive;
	public static int playerRights;
	public static boolean accountFlagged;
	public static int localPlayerIndex;
	public static int membersFlag;
	public static int systemUpdateTimer;

	public static long lastClickTime;
	public static long lastKeyTime;
	public static int lastMouseX;
	public static int lastMouseY;
	public static int mouseIdleCount;
	public static boolean mouseRecordingEnabled;
	public static int keyQueueSize;
	public static int[] queuedKeyCodes = new int[128];
	public static char[] queuedKeyChars = new char[128];

	public static Actor[] players = new Actor[2048];
	public static int[] playerIndices = new int[2048];
	public static int playerCount;
	public static PacketBuffer[] playerAppearanceBuffers = new PacketBuffer[2048];
	public static Camera[] npcs = new Camera[32768];
	public static int[] localIndices = new int[32768];
	public static int npcCount;
	public static int focusedActorIndex = 787648439;
	public static String[] playerActions = new String[8];
	public static boolean[] playerActionPriorities = new boolean[8];
	public static NodeRing projectiles = new NodeRing();
	public static NodeRing graphicsObjects = new NodeRing();
	public static LinkedTileList pendingSpawns = new LinkedTileList();
	public static LinkedTileList[][][] groundItems = new LinkedTileList[4][104][104];
	public static CollisionMap[] collisionMaps = {new CollisionMap(), new CollisionMap(), new CollisionMap(), new CollisionMap()};
	public static SpotAnimation currentMapState;
	public static SpotAnimation previousMapState;

	public static int lastRegionId;
	public static int lastPlane = -1611844029;
	public static boolean rebuildReady;
	public static int sceneRegionX;
	public static int sceneRegionY;
	public static int sceneRegionTick;
	public static int sceneRegionHashA = 1619520155;
	public static int sceneRegionHashB = -1369685237;
	public static int pendingObjectCount;
	public static Renderer[] objectRefs = new Renderer[1000];
	public static int[] objectXs = new int[1000];
	public static int[] objectYs = new int[1000];
	public static int hintArrowType;

	public static int cameraPitch = -1860349568;
	public static int cameraYaw;
	public static int cameraPitchLimit;
	public static int cameraPacketDelay;
	public static boolean cameraMoved;
	public static int cameraMoveState;
	public static boolean cinematicCamera;
	public static int cameraTargetX;
	public static int cameraTargetY;
	public static int cameraTargetZ;
	public static int pitchVelocity;
	public static int yawVelocity;
	public static int dragMouseX;
	public static int dragMouseY;
	public static int[] shakeCycles = new int[5];
	public static int cameraOffsetCycle;
	public static int cameraOffsetX;
	public static int cameraOffsetXStep;
	public static int cameraOffsetY;
	public static int cameraOffsetYStep;
	public static int cameraPitchOffset;
	public static int cameraYawOffsetStep;
	public static int minimapOffsetCycle;
	public static int minimapAngleOffset;
	public static int minimapAngleStep;
	public static int minimapZoom;
	public static int minimapZoomStep;
	public static int interfaceMode;

	public static int pendingX;
	public static int pendingY;
	public static int pendingFlag;
	public static int pendingState;
	public static int actionX;
	public static int actionY;
	public static boolean destinationVisible;

	public static boolean menuOpen;
	public static int menuOptionCount;
	public static String[] menuActions = new String[500];
	public static String[] menuTargets = new String[500];
	public static int[] menuOpcodes = new int[500];
	public static int mouseButtonOption;
	public static int insertMode;
	public static int cursorMode;
	public static boolean spellSelected;
	public static int maskedSetting = -1834997571;

	public static int rootInterfaceId = 1855539973;
	public static LinkedHashTable openSubInterfaces = new LinkedHashTable(8);
	public static int[] interfaceTargets = new int[20];
	public static boolean[] rectRedraw = new boolean[100];
	public static Widget activeWidget;
	public static Widget draggedWidget;
	public static Widget dialogWidget;
	public static Widget selectedWidget;
	public static boolean widgetHovered;
	public static boolean widgetActive;
	public static int tooltipCycle;
	public static int tooltipDelay;
	public static LinkedTileList primaryUpdates = new LinkedTileList();
	public static LinkedTileList secondaryUpdates = new LinkedTileList();
	public static LinkedTileList finalUpdates = new LinkedTileList();
	public static int dragCycles;
	public static boolean dragStarted;
	public static int dragStartX;
	public static int dragStartY;
	public static int dragSourceSlot;
	public static int dragTargetSlot;
	public static AppearanceKit designAppearance = new AppearanceKit();
	public static SlotEntry[] tradeSlots = new SlotEntry[8];

	public static int friendCount;
	public static IgnoreEntry[] friends = new IgnoreEntry[400];
	public static int ignoreCount;
	public static int friendServerStatus;
	public static int friendSyncBase;
	public static int friendSyncTime;
	public static Priority nameFormat;
	public static LinkedQueue loginNotices = new LinkedQueue();

	/**
	 * Click mask of a widget: the per-slot entry set by the server, else the widget's own flags.
	 */
	static int getWidgetFlags(Widget widget) {
		PendingEntry entry = (PendingEntry) GameState.pendingEntries.get(((long) (widget.seed * 1582464481) << 32) + (long) (widget.seed2 * -1395083971));
		return entry != null ? entry.value : widget.layoutFlags * 770935883;
	}

	/**
	 * Item definition of group 10, decoded once and cached. Noted, bought and placeholder items are
	 * built from their template and linked items.
	 */
	static SceneObjectDef getItemDefinition(int id) {
		SceneObjectDef def = (SceneObjectDef) GameState.itemDefinitions.get((long) id);
		if (def != null) {
			return def;
		}
		byte[] data = SceneObjectDef.modelCache.getFile(10, id);
		def = new SceneObjectDef();
		def.cacheKey = id * -1222204029;
		if (data != null) {
			def.readAll(new PacketBuffer(data));
		}
		if (def.mapIconB * -993125921 != -1) {
			def.applyOverrides(getItemDefinition(def.mapIconB * -993125921), getItemDefinition(def.mapIconA * -1776131735));
		}
		if (def.decorB * -1715175993 != -1) {
			def.applyVariant(getItemDefinition(def.decorB * -1715175993), getItemDefinition(def.decorA * -210825537));
		}
		if (def.varpId != -1) {
			def.applyDefaults(getItemDefinition(def.varpId), getItemDefinition(def.varbitId));
		}
		GameState.itemDefinitions.put(def, (long) id);
		return def;
	}

	/**
	 * Whether the menu entry opens the menu on a left click instead of running: the low-priority
	 * widget op 1007.
	 */
	static boolean isShiftEntry(int index, byte unused) {
		if (index < 0) {
			return false;
		}
		int opcode = menuOpcodes[index];
		if (opcode >= 2000) {
			opcode -= 2000;
		}
		return opcode == 1007;
	}

	/**
	 * Opens a URL: 0 Windows, 1 Mac, 2 other systems, 3 through the hosting page.
	 */
	static void launchUrl(String url, int mode) {
		try {
			if (mode == 0) {
				Runtime.getRuntime().exec(new String[] {"rundll32", "url.dll,FileProtocolHandler", url});
			} else if (mode == 1) {
				Runtime.getRuntime().exec(new String[] {"open", url});
			} else if (mode == 2) {
				Runtime.getRuntime().exec(new String[] {"xdg-open", url});
			} else if (gameApplet != null) {
				gameApplet.getAppletContext().showDocument(new URL(url), "_blank");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Asks for a redraw of the whole view, as at login.
	 */
	static void resetView(boolean full, byte unused) {
		fullRedraw = full;
		if (full) {
			for (int index = 0; index < rectRedraw.length; index++) {
				rectRedraw[index] = true;
			}
		}
	}

	/**
	 * Steps the widget drag started by SceneState.initScene: it becomes a drag once the mouse
	 * moves past the threshold; on release a click that never became a drag runs the saved menu
	 * entry, and the drag ends.
	 */
	static void runPendingAction(int unused) {
		SettingsBlock.markTriggered(draggedWidget);
		ResourceReader.dragCycles++;
		if (InputHandler.hoverX * 445478637 != 0) {
			int dx = MouseInput.mouseX * -1031552075 - InputHandler.lastButton * 1837550337;
			int dy = MouseInput.mouseY * 1941423145 - InputHandler.dragState * -1013575437;
			int limit = Loader.dragThreshold;
			if (ResourceReader.dragCycles >= limit && (dx > limit || dx < -limit || dy > limit || dy < -limit)) {
				ClientConstants2.dragging = true;
			}
			return;
		}
		if (!ClientConstants2.dragging && ModelLoader.sharedCache != null) {
			StatBlock.flushBuffer(InputHandler.lastButton * 1837550337, InputHandler.dragState * -1013575437, 0);
		}
		draggedWidget = null;
		GameState.dragParentWidget = null;
		GameState.dropTargetWidget = null;
	}
}
