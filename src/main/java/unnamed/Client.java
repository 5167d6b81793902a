package unnamed;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Properties;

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
	/** The hint marker: type 0 none, 1 the tile hintArrowX, hintArrowY, 2 the NPC and 3 the player of index hintArrowX. */
	public static int hintArrowType;
	static int hintArrowX;
	static int hintArrowY;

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
			def.toNoted(getItemDefinition(def.mapIconB * -993125921), getItemDefinition(def.mapIconA * -1776131735));
		}
		if (def.decorB * -1715175993 != -1) {
			def.toBought(getItemDefinition(def.decorB * -1715175993), getItemDefinition(def.decorA * -210825537));
		}
		if (def.varpId != -1) {
			def.toPlaceholder(getItemDefinition(def.varpId), getItemDefinition(def.varbitId));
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
		if (BrowserBridge.open(url)) {
			return;
		}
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
	 * Steps the widget drag started by SceneState.startWidgetDrag: it becomes a drag once the mouse
	 * moves past the threshold; on release a click that never became a drag runs the saved menu
	 * entry, and the drag ends.
	 */
	static void runPendingAction(int unused) {
		SettingsBlock.markTriggered(draggedWidget);
		ResourceReader.dragCycles++;
		if (InputHandler.heldButton * 445478637 != 0) {
			int dx = MouseInput.mouseX * -1031552075 - InputHandler.pressX * 1837550337;
			int dy = MouseInput.mouseY * 1941423145 - InputHandler.pressY * -1013575437;
			int limit = Loader.dragThreshold;
			if (ResourceReader.dragCycles >= limit && (dx > limit || dx < -limit || dy > limit || dy < -limit)) {
				ClientConstants2.dragging = true;
			}
			return;
		}
		if (!ClientConstants2.dragging && ModelLoader.sharedCache != null) {
			StatBlock.runSavedMenuEntry(InputHandler.pressX * 1837550337, InputHandler.pressY * -1013575437, 0);
		}
		draggedWidget = null;
		GameState.dragParentWidget = null;
		GameState.dropTargetWidget = null;
	}

	// The start: settings, window and input, signlink and disk cache, archives, and the frame loop.

	static final Properties settings = new Properties();
	static String webService;
	static String errorReport;
	static int revision;
	static int primaryPortValue;
	static int fallbackPortValue;
	static ResourceNode[] archives = new ResourceNode[16];
	static GameFont boldFont;
	static GameFont smallFont;
	static GameFont plainFont;
	static FrameSmoother pacer;
	static Input input = new Input();
	static volatile boolean resized;
	static volatile boolean stopped;
	static int loadingStep;
	static int updateStep;
	static int updateDelay;
	static int updateFailures;
	static long updateStart;
	static AsyncRequest updateRequest;
	static BufferedSocketStream updateStream;
	static int errorCount;

	public static void main(String[] args) throws Exception {
		start();
		while (!stopped) {
			frame();
		}
		MapRegion.detachInput(HuffmanCodec.canvas, (byte) 0);
		HuffmanCodec.canvas.removeMouseListener(input);
		HuffmanCodec.canvas.removeMouseMotionListener(input);
		HuffmanCodec.canvas.removeMouseWheelListener(input);
		NetworkPump.closeFileStore(0);
		while (true) {
			synchronized (WorkerThread.requests) {
				if (WorkerThread.requests.first() == null) {
					break;
				}
			}
			Thread.sleep(10L);
		}
		EntityCache.cacheHolder.shutdown((byte) 0);
		for (ResourceNode archive : archives) {
			archive.disk.indexFile.sync(0);
		}
		archives[0].masterDisk.indexFile.sync(0);
		archives[0].disk.dataFile.sync(0);
		System.exit(0);
	}

	/** A setting: system property, else the client.config file, else the default. */
	static String setting(String name, String value) {
		return System.getProperty(name, settings.getProperty(name, value));
	}

	static void start() throws IOException {
		String path = System.getProperty("client.config");
		if (path != null) {
			try (InputStream in = new FileInputStream(path)) {
				settings.load(in);
			}
		}
		Globals.host = setting("client.host", "localhost");
		primaryPortValue = Integer.parseInt(setting("client.port", "43594"));
		fallbackPortValue = Integer.parseInt(setting("client.fallbackPort", "43595"));
		selectPorts();
		LoadingBar.worldListUrl = setting("client.worldList", "http://" + Globals.host + ":8080/worldlist.ws");
		webService = setting("client.webService", null);
		errorReport = setting("client.errorReport", "http://" + Globals.host + ":8080/clienterror.ws");
		revision = Integer.parseInt(setting("client.revision", "91"));
		buildType = Integer.parseInt(setting("client.buildType", "0")) * -73128997;
		sessionToken = "";
		GameState.realmMode = Integer.parseInt(setting("client.world", "1")) * -1172587151;
		SessionManager.rsaExponent = new BigInteger(setting("client.loginRsaExponent", SessionManager.rsaExponent.toString()));
		SessionManager.rsaModulus = new BigInteger(setting("client.loginRsaModulus", SessionManager.rsaModulus.toString()));
		KeyConstants.keyModulus = new BigInteger(setting("client.recoveryRsaExponent", KeyConstants.keyModulus.toString()));
		KeyConstants.keyExponent = new BigInteger(setting("client.recoveryRsaModulus", KeyConstants.keyExponent.toString()));

		EntityCache.cacheHolder = new TaskQueue();
		File folder = new File(setting("client.cache", new File(System.getProperty("user.home"), ".unnamed_cache").getPath()));
		folder.mkdirs();
		ClientAssets.cacheFile = folder;
		ClientAssets.initialized = true;
		BufferedStreamCache data = cacheFile("cache.dat", 104857600L, 5200);
		FileStore master = new FileStore(255, data, cacheFile("cache.idx255", 1048576L, 6000), 500000);
		for (int i = 0; i < 16; ++i) {
			archives[i] = new ResourceNode(new FileStore(i, data, cacheFile("cache.idx" + i, 1048576L, 6000), 1000000), master, i, false, true);
		}
		AnimationStore.archive = archives[0];
		SkeletonStore.archive = archives[1];
		ConfigStore.configArchive = archives[2];
		ConfigStore.interfaceArchive = archives[3];
		soundEffectArchive = archives[4];
		MapStore.archive = archives[5];
		CommandHandler.musicArchive = archives[6];
		Archives.store = archives[7];
		SpriteStore.archive = archives[8];
		TerrainBuilder.pendingPlayer = archives[8];
		TextureStore.archive = archives[9];
		binaryArchive = archives[10];
		PlatformInfoHolder.jingleArchive = archives[11];
		BufferedSocketStream.cipherKeys = archives[12];
		GlyphStore.archive = archives[13];
		SampleStore.archive = archives[14];
		patchArchive = archives[15];
		// The master index (255/255) gives each archive's index CRC and version.
		ClientUtils.dataBuffer.put(new Request(), 16711935L);
		ClientUtils.dataOffset += 913411167;

		loadPreferences(folder);
		GlobalState.activeWidget = new ModeSwitch();
		// The loading bar's fonts, until setArchives loads the cache's.
		boldFont = new GameFont(12, true);
		smallFont = new GameFont(11, false);
		plainFont = new GameFont(12, false);
		window();
		ColorHsl.setApplet(gameApplet, folder.getPath());
		EntityCache.cacheHolder.queueThread(ClientState.mouseRecorder, 10, (byte) 0);
		SoundSystem.start(EntityCache.cacheHolder, HuffmanCodec.canvas);
		pacer = new FrameSmoother();
	}

	/**
	 * The preferences PreferencesStore.save and Loader.saveSettings keep in the cache folder: the
	 * SettingsBlock record (roofs, title music, device tokens) and the item drag threshold.
	 */
	static void loadPreferences(File folder) {
		try {
			EventPumpThread.preferences = new SettingsBlock(new PacketBuffer(Files.readAllBytes(new File(folder, "preferences.dat").toPath())));
		} catch (Exception e) {
			EventPumpThread.preferences = new SettingsBlock();
		}
		try {
			Loader.dragThreshold = Files.readAllBytes(new File(folder, "client_options.dat").toPath())[0];
		} catch (Exception e) {
		}
	}

	static BufferedStreamCache cacheFile(String name, long limit, int readSize) throws IOException {
		return new BufferedStreamCache(new DataSource(Tiles.openCacheFile(name, (byte) 0), "rw", limit), readSize, 0);
	}

	static void selectPorts() {
		Session.primaryPort = primaryPortValue * 1098229281;
		ServerAddress.port = primaryPortValue * -169574551;
		PortConfig.fallbackPort = fallbackPortValue * -417358633;
	}

	/**
	 * The window: a Frame holding the canvas, laid out by DefinitionDecoder.updateCanvasLayout.
	 * Headless, the canvas and frame buffer are made at the fixed size and nothing is shown.
	 */
	static void window() {
		HuffmanCodec.canvas = new Canvas() {
			@Override
			public void paint(Graphics g) {
				fullRedraw = true;
			}

			@Override
			public void update(Graphics g) {
				fullRedraw = true;
			}
		};
		ComponentAdapter resize = new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				resized = true;
			}
		};
		ClientConstants2.frameHolder = ClientConstants2.gameFrame = new ClientShell();
		if (GraphicsEnvironment.isHeadless()) {
			// No window: the shell stands for it, at the fixed size until resized.
			ClientConstants2.frameHolder.setSize(765, 503);
			ClientConstants2.frameHolder.add(HuffmanCodec.canvas);
			ClientConstants2.frameHolder.addComponentListener(resize);
			DefinitionDecoder.updateCanvasLayout();
			return;
		}
		clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		Frame frame = AppletFrame.frame = new Frame("Client");
		frame.setLayout(null);
		frame.setBackground(java.awt.Color.black);
		frame.add(HuffmanCodec.canvas);
		frame.addNotify();
		java.awt.Insets insets = frame.getInsets();
		frame.setSize(765 + insets.left + insets.right, 503 + insets.top + insets.bottom);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		frame.addComponentListener(resize);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				stopped = true;
			}
		});
		DefinitionDecoder.updateCanvasLayout();
		HuffmanCodec.canvas.setFocusTraversalKeysEnabled(false);
		Settings.inputHandler = input;
		HuffmanCodec.canvas.addKeyListener(input);
		HuffmanCodec.canvas.addFocusListener(input);
		HuffmanCodec.canvas.addMouseListener(input);
		HuffmanCodec.canvas.addMouseMotionListener(input);
		HuffmanCodec.canvas.addMouseWheelListener(input);
		Settings.inputState = 0;
		HuffmanCodec.canvas.requestFocus();
	}

	/** One frame: the logic ticks FrameSmoother.computeStep asks for, then one draw. */
	static void frame() {
		if (resized) {
			resized = false;
			DefinitionDecoder.updateCanvasLayout();
			DisplayMode.send();
		}
		int ticks = pacer.computeStep(20, 1, 0);
		try {
			for (int i = 0; i < ticks; ++i) {
				tick();
			}
			draw();
		} catch (Throwable e) {
			if (errorCount++ < 10) {
				InputListener.reportError("state " + state * -684224463, e, (byte) 0);
			}
		}
	}

	static void tick() {
		loopCycle += 650746889;
		input.poll();
		MusicLoader.step();
		if (!NetworkPump.processNetworkBuffer(0)) {
			connectUpdateServer();
		}
		int current = state * -684224463;
		if (current == 25) {
			loadRegion();
		}
		if (current == 25 || current == 30) {
			AnimatedLocation.tick(0);
			return;
		}
		if (current == 0 || current == 5) {
			load();
		} else if (current == 20 || current == 40) {
			LoginHandler.runLoginStep((byte) 0);
		}
		if (current >= 5 && current <= 20) {
			if (!NpcSync.worldSelectOpen) {
				NpcSync.position += -2005965371;
			}
			TitleScreen.tick(current);
		}
		while (LoginClient.popQueue((byte) 0)) {
			if (current == 10 || current == 11) {
				TitleScreen.key(ConfigCache.lastKeyCode * 875997027, ClientState.lastKeyChar);
			}
		}
	}

	/** State 25: RegionLoader loads the rebuild's map groups (keep-alives meanwhile), then state 30. */
	static void loadRegion() {
		RegionLoader.load();
	}

	/**
	 * Connects to the update server when NetworkPump has work but no connection: socket through
	 * the signlink, [15][revision], reply 0, then MapRegion.resetConnection. Failures wait and
	 * switch between the two ports.
	 */
	static void connectUpdateServer() {
		if (updateDelay > 0) {
			--updateDelay;
			return;
		}
		try {
			if (updateStep == 0) {
				updateRequest = EntityCache.cacheHolder.queueSocket(Globals.host, (updateFailures & 1) == 0 ? primaryPortValue : fallbackPortValue);
				updateStep = 1;
			}
			if (updateStep == 1) {
				if (updateRequest.state == 2) {
					throw new IOException();
				}
				if (updateRequest.state != 1) {
					return;
				}
				updateStream = new BufferedSocketStream((Socket) updateRequest.result, EntityCache.cacheHolder);
				PacketBuffer hello = new PacketBuffer(5);
				hello.writeByte(15);
				hello.writeInt(revision);
				updateStream.write(hello.data, 0, 5);
				updateStart = System.currentTimeMillis();
				updateStep = 2;
			}
			if (updateStep == 2) {
				if (updateStream.available() > 0) {
					int reply = updateStream.read();
					if (reply != 0) {
						NpcSync.label = "Update server refused the client (" + reply + ")";
						throw new IOException();
					}
					MapRegion.resetConnection(updateStream, state * -684224463 > 20, 0);
					updateStream = null;
					updateStep = 0;
					updateFailures = 0;
				} else if (System.currentTimeMillis() - updateStart > 30000L) {
					throw new IOException();
				}
			}
		} catch (IOException e) {
			if (updateStream != null) {
				updateStream.close();
				updateStream = null;
			}
			updateStep = 0;
			updateDelay = 50 * Math.min(++updateFailures, 5);
		}
	}

	/**
	 * Loading: every archive's index, then the sprites (the title shows in state 5), then every
	 * group of every archive, which are handed to their loaders before the title screen.
	 */
	static void load() {
		int ready = 0;
		int total = 0;
		for (ResourceNode archive : archives) {
			if (loadingStep == 0) {
				total += 1;
				ready += archive.groupIds != null ? 1 : 0;
			} else if (loadingStep == 1 ? archive == archives[8] : true) {
				archive.ensureAllGroups((byte) 0);
				for (int group : archive.groupIds) {
					total += 1;
					ready += archive.groupData[group] != null ? 1 : 0;
				}
			}
		}
		int percent = total == 0 ? 100 : ready * 100 / total;
		NpcSync.label = (loadingStep == 0 ? "Checking for updates - " : "Loading archives - ") + percent + "%";
		NpcSync.magic = percent * 3 * -1606690423;
		if (ready < total) {
			return;
		}
		if (loadingStep == 1) {
			GameFlow.setGameState(5);
		} else if (loadingStep == 2) {
			setArchives();
			GameFlow.setGameState(10);
		}
		++loadingStep;
	}

	static int fileCount(IndexedArchive archive, int group) {
		return group < archive.fileData.length && archive.fileData[group] != null ? archive.fileData[group].length : 0;
	}

	/** Hands the loaded archives to the definition loaders; the fonts of the loading bar give way to the cache's. */
	static void setArchives() {
		boldFont = CommandHandler.loadFromArchive(archives[8], archives[13], "font_bold", "", 0);
		smallFont = CommandHandler.loadFromArchive(archives[8], archives[13], "font_small", "", 0);
		plainFont = CommandHandler.loadFromArchive(archives[8], archives[13], "font_plain", "", 0);
		Renderer[] markers = ClientUpdater.loadSprites(archives[8], "mapmarker", "");
		ObjectTypeTable.hintIcon = markers[0];
		DefinitionDecoder.renderer = markers[1];
		ResourceNode config = archives[2];
		PacketDispatcher.setResources(config, archives[1], archives[0], 0);
		if (fileCount(config, 3) > 0) {
			SpriteArchive.setSources(config, archives[7]);
		}
		LocDefinition.mapSprites = config;
		LocDefinition.mapObjects = archives[7];
		EntityMover.setUnderlayArchive(config);
		SceneBuilder.configArchive = config;
		ConfigDefinition.archive = config;
		Ligatures.archive = config;
		FrameSmoother.setHandler(config, 0);
		LoginHandler.setBuffers(config, archives[7], 0);
		if (fileCount(config, 10) > 0) {
			PacketBuffer.initItemDefinitions(config, archives[7], ClientConstants2.membersMode, smallFont, (byte) 0);
		}
		FontHolder.font = smallFont;
		DefinitionLoader.varpCount = fileCount(config, 16) * 1572075539;
		Widget.sceneArchive = archives[3];
		Widget.flags = new boolean[archives[3].getGroupCount((byte) 0)];
		Widget.childGroups = new Widget[Widget.flags.length][];
		Widget.archive = archives[8];
		Widget.fallbackArchive = archives[13];
		Widget.modelArchive = archives[7];
		FontStore.spriteArchive = archives[8];
		FontStore.fontArchive = archives[13];
		if (fileCount(archives[9], 0) > 0) {
			SoundMixer.textureLoader = new TextureCache(archives[9], archives[8], 20, 0.8D, 128);
		}
	}

	static void draw() {
		int current = state * -684224463;
		if (fullRedraw && AppletFrame.frame != null) {
			Tiles.drawLetterbox(0);
		}
		InputListener.renderer.render();
		if (current == 0) {
			LoadingBar.drawMessage(NpcSync.magic * -2136314695 / 3, NpcSync.label, null, fullRedraw, (byte) 0);
		} else if (current >= 5 && current <= 20) {
			// Drawn in full every frame, so text of a page left behind never shows through.
			Rasterizer2D.clear();
			FileStore.drawGameScreen(boldFont, smallFont, plainFont, true, (byte) 0);
		} else {
			ObjectTypeTable.drawGame();
			if (current != 30) {
				WidgetManager.drawLoadingText(current == 40 ? "Connection lost - please wait." : Strings.loadingText, false, 0);
			}
			Graphics graphics = HuffmanCodec.canvas.getGraphics();
			if (graphics != null) {
				InputListener.renderer.drawTo(graphics, 0, 0, 0);
			}
		}
		fullRedraw = false;
	}

	/** Queues a write for the disk thread (WorkerThread), starting it when it is not running. */
	static void writeDisk(FileStore store, int id, byte[] data) {
		DiskRequest request = new DiskRequest();
		request.store = store;
		request.key = id;
		request.data = data;
		synchronized (WorkerThread.requests) {
			WorkerThread.requests.add(request);
		}
		synchronized (WorkerThread.lock) {
			if (WorkerThread.activeCount == 0) {
				new Thread(new WorkerThread()).start();
			}
			WorkerThread.activeCount = 825228632;
		}
	}

	/**
	 * Mouse, wheel, key and focus listener. AWT threads write the pending fields; poll copies them
	 * into the client's input fields once a tick.
	 */
	static final class Input implements Settings.Handler, MouseListener, MouseMotionListener, MouseWheelListener {

		static final int[] KEY_CODES = new int[256];
		int x = -1;
		int y = -1;
		int button;
		int pressButton;
		int pressX;
		int pressY;
		long pressTime;
		int wheel;
		int keyCount;
		int[] keys = new int[128];
		boolean keyPressed;

		static {
			java.util.Arrays.fill(KEY_CODES, -1);
			int[] pairs = {27, 13, 9, 80, 16, 81, 17, 82, 32, 83, 10, 84, 8, 85, 37, 96, 39, 97, 38, 98, 40, 99};
			for (int i = 0; i < pairs.length; i += 2) {
				KEY_CODES[pairs[i]] = pairs[i + 1];
			}
			for (int i = 0; i < 12; ++i) {
				KEY_CODES[112 + i] = i + 1;
			}
		}

		synchronized void poll() {
			MouseInput.mouseX = x * 555569821;
			MouseInput.mouseY = y * -1197860839;
			InputHandler.heldButton = button * 1181046501;
			MouseHandler.lastPressButton = pressButton * 1531927803;
			InputHandler.pressX = pressX * 1148335361;
			InputHandler.pressY = pressY * -1590458309;
			MouseHandler.clickTime = pressTime * -7251449813798046299L;
			pressButton = 0;
			GameState.mouseWheelRotation = wheel * 1547349623;
			wheel = 0;
			Keyboard.pendingKeyCount = keyCount * -1947214043;
			System.arraycopy(keys, 0, Keyboard.pendingKeys, 0, keyCount);
			Keyboard.idleCycles = keyPressed ? 0 : Keyboard.idleCycles + 365711147;
			keyCount = 0;
			keyPressed = false;
		}

		static void queue(int code, char ch) {
			synchronized (Settings.queueLock) {
				int end = Settings.queueEnd * 1213257401;
				if ((end + 1 & 127) != Settings.queueStart * 418546577) {
					Settings.queueCodes[end] = code;
					Settings.queueChars[end] = ch;
					Settings.queueEnd = (end + 1 & 127) * 290082697;
				}
			}
		}

		@Override
		public synchronized void keyPressed(KeyEvent e) {
			keyPressed = true;
			int code = e.getKeyCode() < 256 ? KEY_CODES[e.getKeyCode()] : -1;
			if (code >= 0) {
				Settings.flags[code] = true;
				queue(code, '\0');
				if (keyCount < 128) {
					keys[keyCount++] = code;
				}
			}
			e.consume();
		}

		@Override
		public void keyReleased(KeyEvent e) {
			int code = e.getKeyCode() < 256 ? KEY_CODES[e.getKeyCode()] : -1;
			if (code >= 0) {
				Settings.flags[code] = false;
			}
			e.consume();
		}

		@Override
		public void keyTyped(KeyEvent e) {
			char ch = e.getKeyChar();
			if (ch >= ' ' && ch != 127 && LoadingBar.isPrintable(ch, 0)) {
				queue(-1, ch);
			}
			e.consume();
		}

		@Override
		public void focusGained(FocusEvent e) {
			ClientUtil.canvasFocused = true;
		}

		@Override
		public void focusLost(FocusEvent e) {
			ClientUtil.canvasFocused = false;
			java.util.Arrays.fill(Settings.flags, false);
		}

		@Override
		public synchronized void mousePressed(MouseEvent e) {
			x = pressX = e.getX();
			y = pressY = e.getY();
			pressButton = button = e.getButton() == MouseEvent.BUTTON3 || e.isMetaDown() ? 2 : e.getButton() == MouseEvent.BUTTON2 ? 4 : 1;
			pressTime = System.currentTimeMillis();
			InputHandler.idleCycles = 0;
		}

		@Override
		public synchronized void mouseReleased(MouseEvent e) {
			button = 0;
		}

		@Override
		public synchronized void mouseMoved(MouseEvent e) {
			x = e.getX();
			y = e.getY();
			InputHandler.idleCycles = 0;
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			mouseMoved(e);
		}

		@Override
		public synchronized void mouseExited(MouseEvent e) {
			x = -1;
			y = -1;
		}

		@Override
		public synchronized void mouseWheelMoved(MouseWheelEvent e) {
			wheel += e.getWheelRotation();
		}

		@Override
		public void mouseClicked(MouseEvent e) {
		}

		@Override
		public void mouseEntered(MouseEvent e) {
		}
	}

	/**
	 * The title screen: its set-up (Checker.loadTitleScreen), the clicks on its login pages, world
	 * button, mute button and world select, and the keys typed into its fields. Title x is canvas x
	 * less NpcSync.seed; the login box is centred on title x 382.
	 */
	static final class TitleScreen {

		static void load(IndexedArchive archive, boolean clear, int step) {
			if (step == 4) {
				NpcSync.flags = 4 * -807924943;
			}
			if (clear) {
				resetView(true, (byte) 0);
			}
			if (NpcSync.dirty) {
				return;
			}
			NpcSync.dirty = true;
			if (!EventPumpThread.preferences.inverted) {
				MusicLoader.playTitle();
			}
			SharedHolder.instance = background(archive, false);
			NpcSync.renderer = background(archive, true);
			ObjectTypeTable.titleLogo = sprites(archive, "title_logo", 1)[0];
			NpcSync.secondaryCache = sprites(archive, "title_box", 1)[0];
			NpcSync.tertiaryCache = sprites(archive, "title_button", 1)[0];
			PaletteSprite[] box = sprites(archive, "title_checkbox", 2);
			NpcSync.primaryCache = box[0];
			KindValue.cache = box[1];
			ResetHelper.muteIcons = sprites(archive, "title_mute", 2);
			SceneObjectDef.models = sprites(archive, "title_runes", 12);
			GameState.screenWidth = 765 * -279417147;
			EntryHistory.tileFlags = new int[32768];
			SoundPlayer.noise = new int[32768];
			ClientUpdater.buildFlameNoise(null);
			HuffmanCodec.codecTable = new int[256];
			LigatureTable.widths = new int[256];
			PartyState.paletteB = new int[256];
			KindValue.table = new int[256];
			for (int i = 0; i < 256; ++i) {
				int r = i < 64 ? i * 4 : 255;
				int g = i < 64 ? 0 : i < 128 ? (i - 64) * 4 : 255;
				int b = i < 128 ? 0 : i < 192 ? (i - 128) * 4 : 255;
				LigatureTable.widths[i] = r << 16 | g << 8 | b;
				PartyState.paletteB[i] = g << 16 | r << 8 | b;
				KindValue.table[i] = b << 16 | g << 8 | r;
			}
			NpcSync.level = 0;
			if (step != 4) {
				NpcSync.flags = NpcSync.username.length() > 0 ? 2 * -807924943 : 0;
			}
		}

		/** Sprites of a named group; a group that is missing gives empty sprites. */
		static PaletteSprite[] sprites(IndexedArchive archive, String name, int count) {
			PaletteSprite[] sprites = null;
			try {
				sprites = TimeFormat.loadSpriteGroup(archive, name, "", 0);
			} catch (RuntimeException e) {
			}
			if (sprites == null || sprites.length < count) {
				sprites = new PaletteSprite[count];
				for (int i = 0; i < count; ++i) {
					sprites[i] = new PaletteSprite();
				}
			}
			return sprites;
		}

		static Renderer background(IndexedArchive archive, boolean mirror) {
			try {
				Renderer sprite = ClientUpdater.loadSprites(archive, "title_background", "")[0];
				if (mirror) {
					sprite.flipHorizontal();
				}
				return sprite;
			} catch (RuntimeException e) {
				return new Renderer(0, 0);
			}
		}

		static boolean button(int x, int y, int centreX, int centreY) {
			return x >= centreX - 73 && x < centreX + 73 && y >= centreY - 20 && y < centreY + 20;
		}

		static void tick(int current) {
			if (SampleQueueThread.soundSource != null && ClientAssets.loadWorldList()) {
				NpcSync.worldSelectOpen = true;
				fullRedraw = true;
			}
			if (current != 10 && current != 11 || MouseHandler.lastPressButton * 332680755 != 1) {
				return;
			}
			int x = InputHandler.pressX * 1837550337 - NpcSync.seed * -468945023;
			int y = InputHandler.pressY * -1013575437;
			if (NpcSync.worldSelectOpen) {
				worldSelect(x, y);
				return;
			}
			if (x >= 5 && x < 105 && y >= 463 && y < 498 && SampleQueueThread.soundSource == null) {
				ClientAssets.loadWorldList();
			}
			if (x >= 725 && x < 765 && y >= 463) {
				EventPumpThread.preferences.inverted = !EventPumpThread.preferences.inverted;
				PreferencesStore.save(0);
				if (EventPumpThread.preferences.inverted) {
					WorkerThread.stopMusic();
				} else {
					MusicLoader.playTitle();
				}
			}
			int page = NpcSync.flags * -1261736495;
			if (page == 0) {
				if (button(x, y, 302, 291)) {
					ClientUtils.openUrl(ClientUpdater.getBaseUrl("create", false), true, false);
				} else if (button(x, y, 462, 291)) {
					setPage(2);
				}
			} else if (page == 1) {
				if (button(x, y, 302, 321)) {
					setPage(2);
				} else if (button(x, y, 462, 321)) {
					setPage(0);
				}
			} else if (page == 2) {
				if (y >= 251 && y < 270) {
					NpcSync.level = 0;
				} else if (y >= 270 && y < 286) {
					NpcSync.level = 510740173;
				} else if (button(x, y, 302, 321)) {
					login();
				} else if (button(x, y, 462, 321)) {
					NpcSync.password = "";
					setPage(0);
				} else if (y >= 345 && y < 362 && x >= 232 && x < 532) {
					setPage(5);
				}
			} else if (page == 4) {
				int box = 373 + boldFont.stringWidth(Strings.optionLabel) + 15;
				int top = 288 - boldFont.lineHeight;
				if (x >= box && x < box + 15 && y >= top && y < top + 15) {
					NpcSync.enabled = !NpcSync.enabled;
				} else if (button(x, y, 302, 321)) {
					key(84, '\0');
				} else if (button(x, y, 462, 321)) {
					MaskedInput.text = "";
					setPage(0);
					GameFlow.setGameState(10);
				} else if (y >= 345 && y < 365) {
					ClientUtils.openUrl(ClientUpdater.getBaseUrl("authenticator", false), true, false);
				}
			} else if (page == 5) {
				if (button(x, y, 302, 321)) {
					LoginClient.login(0);
				} else if (button(x, y, 462, 321)) {
					setPage(2);
				}
			} else if (page == 6 && button(x, y, 382, 321)) {
				setPage(2);
			}
		}

		static void setPage(int page) {
			NpcSync.flags = page * -807924943;
			NpcSync.level = 0;
			ColorHsl.setClientInfo("", "", "");
		}

		static void login() {
			if (NpcSync.username.trim().length() == 0 || NpcSync.password.length() == 0) {
				ColorHsl.setClientInfo("", "Please enter your username", "and password.");
				return;
			}
			NpcSync.mode = EventPumpThread.preferences.settings.containsKey(NameHasher.hash(NpcSync.username)) ? new Mode(0) : Mode.defaultMode;
			ColorHsl.setClientInfo("", "Connecting to server...", "");
			loginState = 0;
			loginAttempts = 0;
			GameFlow.setGameState(20);
		}

		/** A key event of the title screen: typing into the focused field, tab, enter, backspace. */
		static void key(int code, char ch) {
			int page = NpcSync.flags * -1261736495;
			int field = NpcSync.level * -763095547;
			if (page == 4) {
				if (code == 85 && MaskedInput.text.length() > 0) {
					MaskedInput.text = MaskedInput.text.substring(0, MaskedInput.text.length() - 1);
				} else if (code == 84 && MaskedInput.text.length() == 6) {
					AuthState.otpCode = Integer.parseInt(MaskedInput.text) * 1721221401;
					NpcSync.mode = new Mode(NpcSync.enabled ? 2 : 3);
					MaskedInput.text = "";
					loginState = 0;
					GameFlow.setGameState(20);
				} else if (NpcSync.digits.indexOf(ch) >= 0 && ch != 0 && MaskedInput.text.length() < 6) {
					MaskedInput.text += ch;
				}
				return;
			}
			if (page != 2 && page != 5) {
				return;
			}
			String text = page == 2 && field == 1 ? NpcSync.password : NpcSync.username;
			if (code == 85 && text.length() > 0) {
				text = text.substring(0, text.length() - 1);
			} else if (code == 80 || code == 98 || code == 99 || code == 84 && page == 2 && field == 0) {
				NpcSync.level = page == 2 ? (field ^ 1) * 510740173 : 0;
			} else if (code == 84) {
				if (page == 2) {
					login();
				} else {
					LoginClient.login(0);
				}
			} else if (ch != 0 && NpcSync.charset.indexOf(ch) >= 0 && text.length() < (page == 2 && field == 1 ? 20 : 320)) {
				text += ch;
			}
			if (page == 2 && field == 1) {
				NpcSync.password = text;
			} else {
				NpcSync.username = text;
			}
		}

		/**
		 * World select: the column arrows sort (PathSteering.sortWorldsByColumn), Cancel closes, a click
		 * on the world under the mouse (NpcSync.hoveredWorld, set by EntryHistory.drawWorldSelect) selects it.
		 */
		static void worldSelect(int x, int y) {
			if (y >= 4 && y < 20) {
				for (int column = 0; column < 4; ++column) {
					int left = 280 + column * 110;
					if (x >= left && x < left + 30) {
						PathSteering.sortWorldsByColumn(column, x < left + 15 ? 0 : 1, 0);
						return;
					}
				}
				if (x < 708 || x >= 758) {
					return;
				}
			} else if (NpcSync.hoveredWorld * 624623853 >= 0) {
				PartyState world = PacketDispatcher.worlds[NpcSync.hoveredWorld * 624623853];
				Globals.host = world.name;
				GameState.realmMode = world.amount * 1685233739 * -1172587151;
				ClientConstants2.membersMode = world.isActive();
				selectPorts();
			} else {
				return;
			}
			NpcSync.worldSelectOpen = false;
			fullRedraw = true;
		}
	}
}
