package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Static game state: world, interfaces, menus, and helpers the archives use.
 */
public class GameState extends Client {

	public static int baseY;
	public static boolean dynamicRegion;
	public static int regionResetCount;
	public static boolean regionResetFlag;
	public static int mapLoading;
	public static int missingModelCount;
	public static int[] objectTypes = {0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3};
	public static int[] spawnOffsets = {768, 1024, 1280, 512, 1536, 256, 0, 1792};
	public static int[] removeIndices = new int[32768];
	public static int removeCount;
	public static int[] extendedIndices = new int[32768];
	public static int extendedCount;
	public static int realmMode;
	public static int screenWidth;
	public static boolean paused;
	public static boolean connectionFailed;
	public static int pendingEntity;
	public static int selectedX;
	public static int selectedId;
	public static String selectedItemName;
	public static String selectedSpellAction;
	public static String selectedSpellName;
	public static boolean showActionIndices;
	public static boolean sceneMenuDisabled;
	public static boolean selectionActive;
	public static int[] chatOffsets = {44, 45, 46, 47, 48, 49, 50, 51};
	public static KindValue primaryKind = KindValue.typeA;
	public static KindValue secondaryKind = KindValue.typeA;
	public static int chatEffectSetting;
	/** Volumes start as option value 0 (loudest) sets them: 255, 127, 127. */
	public static int musicVolume = 2109930159;
	public static int effectVolume = 631129145;
	public static int ambientVolume = -1246157843;
	public static int currentSelection = 32697485;
	public static boolean musicPending;
	public static boolean selectionLocked;
	public static int queuedSoundCount;
	public static int[] queuedSoundIds = new int[50];
	public static int[] queuedSoundLoops = new int[50];
	public static int[] queuedSoundDelays = new int[50];
	public static int[] queuedSoundPositions = new int[50];
	public static Object[] queuedSoundOwners = new Object[50];
	public static IgnoreEntry[] ignoreList = new IgnoreEntry[100];
	public static LinkedHashTable entryHistories = new LinkedHashTable(128);
	public static Pool modelCache = new Pool(64);
	public static Pool itemDefinitions = new Pool(64);
	public static Pool kitDefinitions = new Pool(64);
	public static int[] frameWidths;
	public static boolean hideScrollbar;
	public static boolean noSidebar;
	public static boolean redrawRightPanel;

	public static LinkedHashTable pendingEntries = new LinkedHashTable(512);
	public static boolean clampLayout;
	public static boolean filterWidgets;
	public static Widget viewportWidget;
	public static Widget dragParentWidget;
	public static Widget dropTargetWidget;
	public static boolean draggedWidgetDrawn;
	public static int draggedWidgetX;
	public static int draggedWidgetY;
	public static boolean dragParentDrawn;
	public static int dragParentX;
	public static int dragParentY;
	public static boolean scrollbarDragged;
	public static int scrollbarDragMargin;
	public static int mouseWheelRotation;
	public static LinkedTileList scriptQueue = new LinkedTileList();
	public static LinkedTileList exitScriptQueue = new LinkedTileList();
	public static LinkedTileList idleScriptQueue = new LinkedTileList();
	public static LinkedTileList resizeQueue = new LinkedTileList();
	public static int varpChangeCount;
	public static int[] changedVarps = new int[32];
	public static int inventoryChangeCount;
	public static int[] changedInventories = new int[32];
	public static int statChangeCount;
	public static int[] changedStats = new int[32];
	public static int invUpdateCycle;
	public static int keyUpdateCycle;
	public static int scriptUpdateCycle;
	public static int chatUpdateCycle;
	public static int stockUpdateCycle;
	public static int timerUpdateCycle;

	/**
	 * Stored form of a decoded file: the bytes themselves, or a copy when asked.
	 */
	static Object copyBytes(byte[] data, boolean copy, int unused) {
		return copy ? data.clone() : data;
	}

	/**
	 * Name hash of the archive name tables: h = 31 * h + byte, over the Windows-1252 bytes.
	 */
	static int hashString(String name) {
		int hash = 0;
		for (byte b : name.getBytes(Charset.forName("windows-1252"))) {
			hash = hash * 31 + (b & 255);
		}
		return hash;
	}

	static ClientException wrapError(Throwable cause, String message) {
		if (cause instanceof ClientException) {
			ClientException error = (ClientException) cause;
			error.detailMessage = error.detailMessage + ' ' + message;
			return error;
		}
		return new ClientException(cause, message);
	}

	/**
	 * Tells the update server whether the player is logged in (2) or not (3). A failed write
	 * drops the socket and is counted like the other update-server write errors.
	 */
	static void applyConnectionMode(boolean loggedIn, byte unused) {
		if (ClientUtils.fileStore == null) {
			return;
		}
		try {
			PacketBuffer header = new PacketBuffer(4);
			header.writeByte(loggedIn ? 2 : 3);
			header.writeMedium(0);
			ClientUtils.fileStore.write(header.data, 0, 4);
		} catch (IOException e) {
			try {
				ClientUtils.fileStore.close();
			} catch (Exception closeError) {
			}
			ClientUtils.totalCount += 629140595;
			ClientUtils.fileStore = null;
		}
	}

	/**
	 * Identity kit of config group 3, decoded once and cached.
	 */
	static LocDefinition getLocDefinition(int id, int unused) {
		LocDefinition def = (LocDefinition) kitDefinitions.get(id);
		if (def != null) {
			return def;
		}
		byte[] data = LocDefinition.mapSprites.getFile(3, id);
		def = new LocDefinition();
		if (data != null) {
			def.decode(new PacketBuffer(data));
		}
		kitDefinitions.put(def, id);
		return def;
	}
}
