package unnamed;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The server packet loop: one packet per readPacket call (opcode through the inbound cipher, size
 * from SIZES, payload), handed to its handler, which reads its layout.
 */
public class PacketHandler {

	static final int REBUILD = 73, REBUILD_DYNAMIC = 2, PLAYER_UPDATE = 3, NPC_UPDATE = 4, NPC_UPDATE_LARGE = 5,
			ZONE_BASE = 6, MESSAGE = 7, IF_OPEN_ROOT = 8, IF_OPEN_SUB = 9, IF_CLOSE_SUB = 10, VARP = 11,
			FRIEND = 12, FRIEND_SERVER = 13, IGNORE_LIST = 14, REFLECTION_CHECK = 15, MUSIC = 16, SOUND = 17,
			LOGOUT = 18, PRIVATE_MESSAGE = 19, IF_SET_ITEMS = 20, HINT_ARROW = 21;

	/** Payload size per opcode: n fixed, -1 byte-sized, -2 short-sized, -3 unknown opcode. */
	static final int[] SIZES = new int[256];

	static {
		java.util.Arrays.fill(SIZES, -3);
		int[] sizes = {REBUILD, -2, REBUILD_DYNAMIC, -2, PLAYER_UPDATE, -2, NPC_UPDATE, -2, NPC_UPDATE_LARGE, -2,
				ZONE_BASE, 2, MESSAGE, -2, IF_OPEN_ROOT, 2, IF_OPEN_SUB, 7, IF_CLOSE_SUB, 4, VARP, 6, FRIEND, -1,
				FRIEND_SERVER, 1, IGNORE_LIST, -2, REFLECTION_CHECK, -2, MUSIC, 2, SOUND, 5, LOGOUT, 0,
				PRIVATE_MESSAGE, -2, IF_SET_ITEMS, -2, HINT_ARROW, 5, 244, 3, 113, 7, 186, 2, 63, 4, 101, 14, 245, 16, 160, 5, 145, 7, 95, 4, 197, 6};
		for (int i = 0; i < sizes.length; i += 2) {
			SIZES[sizes[i]] = sizes[i + 1];
		}
	}

	/** The map region of the last rebuild: region ids (x << 8 | y), XTEA keys of their location
	 * files, and the map archive groups of terrain ("m<x>_<y>") and locations ("l<x>_<y>"). */
	static int[] regionIds = new int[0];
	static int[][] regionKeys = new int[0][];
	static int[] terrainGroups = new int[0];
	static int[] locationGroups = new int[0];
	/** Dynamic region chunks [plane][x][y]: -1 empty, else plane << 24 | chunkX << 14 | chunkY << 3 | rotation << 1. */
	static int[][][] regionChunks;

	static final int[] blockIndices = new int[2048];

	/**
	 * Reads and handles one server packet; false when no whole packet is waiting. An I/O error
	 * drops the connection; an unknown opcode or a handler error is reported and logs out.
	 */
	static boolean readPacket(int unused) {
		BufferedSocketStream connection = Client.serverConnection;
		if (connection == null) {
			return false;
		}
		PacketBuffer in = Client.inBuffer;
		int opcode = Client.packetId * -2146869835;
		try {
			int available = connection.available();
			if (available == 0) {
				return false;
			}
			if (opcode == -1) {
				connection.readFully(in.data, 0, 1);
				opcode = in.data[0] - in.cipher.nextInt() & 0xff;
				Client.packetId = opcode * 426797213;
				Client.incomingPacketSize = SIZES[opcode] * 20645833;
				--available;
				if (SIZES[opcode] == -3) {
					InputListener.reportError("unknown packet " + opcode + "," + lastOpcodes(), null, (byte) 0);
					ResetHelper.resetState((byte) 124);
					Client.packetId = -426797213;
					return true;
				}
			}
			int size = Client.incomingPacketSize * 1964753529;
			if (size == -1) {
				if (available < 1) {
					return false;
				}
				connection.readFully(in.data, 0, 1);
				size = in.data[0] & 0xff;
				--available;
			} else if (size == -2) {
				if (available < 2) {
					return false;
				}
				connection.readFully(in.data, 0, 2);
				size = (in.data[0] & 0xff) << 8 | in.data[1] & 0xff;
				available -= 2;
			}
			Client.incomingPacketSize = size * 20645833;
			if (available < size) {
				return false;
			}
			connection.readFully(in.data, 0, size);
			in.offset = 0;
			Client.netIdleCycles = 0;
			Client.thirdLastOpcode = Client.secondLastOpcode * -1223323799 * -1844699783;
			Client.secondLastOpcode = Client.lastOpcode * 1156397117 * -1540362023;
			Client.lastOpcode = opcode * -1437130987;
			handle(opcode);
		} catch (IOException e) {
			CursorDispatch.disconnect();
		} catch (Exception e) {
			InputListener.reportError("packet " + opcode + "," + Client.incomingPacketSize * 1964753529 + "," + lastOpcodes(), e, (byte) 0);
			ResetHelper.resetState((byte) 124);
		}
		Client.packetId = -426797213;
		return true;
	}

	static String lastOpcodes() {
		return Client.lastOpcode * 1156397117 + "," + Client.secondLastOpcode * -1223323799 + "," + Client.thirdLastOpcode * -1483162423;
	}

	/**
	 * Runs the handler of one packet whose payload is in Client.inBuffer from offset 0 (also the
	 * first packet of the login, which is the region rebuild).
	 */
	static void handle(int opcode) {
		PacketBuffer in = Client.inBuffer;
		int size = Client.incomingPacketSize * 1964753529;
		if (opcode == REBUILD || opcode == REBUILD_DYNAMIC) {
			rebuildRegion(in, opcode == REBUILD_DYNAMIC);
		} else if (opcode == PLAYER_UPDATE) {
			updatePlayers(in, size);
		} else if (opcode == NPC_UPDATE || opcode == NPC_UPDATE_LARGE) {
			NpcSync.updateNpcs(opcode == NPC_UPDATE_LARGE);
		} else if (opcode == ZONE_BASE) {
			ResourceFlags.baseX = in.readUnsignedByte() * 1231171733;
			GameState.baseY = in.readUnsignedByte() * -559168027;
		} else if (opcode == MESSAGE) {
			int type = in.readUnsignedByte();
			String sender = in.readString();
			GameFlow.addChatMessage(type, sender, in.readString());
		} else if (opcode == PRIVATE_MESSAGE) {
			String sender = in.readString();
			in.readUnsignedByte();
			String text = in.readString();
			if (!MiscUtil.isIgnored(sender)) {
				GameFlow.addChatMessage(3, sender, text);
			}
		} else if (opcode == IF_OPEN_ROOT) {
			openRoot(in.readUnsignedShort());
		} else if (opcode == IF_OPEN_SUB) {
			int parent = in.readInt();
			int group = in.readUnsignedShort();
			openSub(parent, group, in.readUnsignedByte());
		} else if (opcode == IF_CLOSE_SUB) {
			MapLocationLoader node = (MapLocationLoader) Client.openSubInterfaces.get(in.readInt());
			if (node != null) {
				ColorHsl.closeSubInterface(node, true, 0);
			}
			if (Client.dialogWidget != null) {
				SettingsBlock.markTriggered(Client.dialogWidget);
				Client.dialogWidget = null;
			}
		} else if (opcode == VARP) {
			setVarp(in.readUnsignedShort(), in.readInt());
		} else if (opcode == FRIEND) {
			friendStatus(in.readString(), in.readString(), in.readUnsignedShort());
		} else if (opcode == FRIEND_SERVER) {
			Client.friendServerStatus = in.readUnsignedByte();
		} else if (opcode == IGNORE_LIST) {
			int count = in.readUnsignedByte();
			for (int i = 0; i < count; ++i) {
				IgnoreEntry entry = new IgnoreEntry();
				entry.name = in.readString();
				entry.previousName = in.readString();
				GameState.ignoreList[i] = entry;
			}
			GameState.ignoreCount = count * 1879695093;
		} else if (opcode == REFLECTION_CHECK) {
			reflectionCheck(in, size);
		} else if (opcode == MUSIC) {
			int track = in.readUnsignedShort();
			SceneTile.playMusicTrack(track == 65535 ? -1 : track, 0);
		} else if (opcode == SOUND) {
			int id = in.readUnsignedShort();
			int loops = in.readUnsignedByte();
			int delay = in.readUnsignedShort();
			if (GameState.effectVolume * 696556151 != 0 && loops != 0 && GameState.queuedSoundCount * 1104054789 < 50) {
				int n = GameState.queuedSoundCount * 1104054789;
				GameState.queuedSoundIds[n] = id;
				GameState.queuedSoundLoops[n] = loops;
				GameState.queuedSoundDelays[n] = delay;
				GameState.queuedSoundOwners[n] = null;
				GameState.queuedSoundPositions[n] = 0;
				GameState.queuedSoundCount += 1213510349;
			}
		} else if (opcode == HINT_ARROW) {
			Client.hintArrowType = in.readUnsignedByte();
			Client.hintArrowX = in.readUnsignedShort();
			Client.hintArrowY = in.readUnsignedShort();
		} else if (opcode == IF_SET_ITEMS) {
			setItems(in);
		} else if (opcode == LOGOUT) {
			ResetHelper.resetState((byte) 124);
		} else {
			// The zone updates read GameState.packetId themselves.
			Client.packetId = opcode * 426797213;
			PacketDispatcher.handlePacket();
		}
	}

	/** The login's first packet (LoginHandler, state 10) is the region rebuild. */
	static void firstPacket() {
		try {
			rebuildRegion(Client.inBuffer, false);
		} catch (RuntimeException e) {
			InputListener.reportError("first packet", e, (byte) 0);
		}
	}

	/**
	 * Region rebuild: chunk (zone) position, plane and the local player's tile, the chunk
	 * templates when dynamic, then per region its id and the XTEA keys of its locations. Loading starts through
	 * MapRegionShifter.shiftMapRegion (game state 25).
	 */
	static void rebuildRegion(PacketBuffer in, boolean dynamic) {
		int chunkX = in.readUnsignedShort();
		int chunkY = in.readUnsignedShort();
		int plane = in.readUnsignedByte();
		int x = in.readUnsignedByte();
		int y = in.readUnsignedByte();
		if (dynamic) {
			regionChunks = new int[4][13][13];
			in.beginBits();
			for (int p = 0; p < 4; ++p) {
				for (int cx = 0; cx < 13; ++cx) {
					for (int cy = 0; cy < 13; ++cy) {
						regionChunks[p][cx][cy] = in.readBits(1) == 1 ? in.readBits(26) : -1;
					}
				}
			}
			in.endBits();
		}
		int count = in.readUnsignedShort();
		regionIds = new int[count];
		regionKeys = new int[count][4];
		terrainGroups = new int[count];
		locationGroups = new int[count];
		for (int i = 0; i < count; ++i) {
			regionIds[i] = in.readUnsignedShort();
			for (int k = 0; k < 4; ++k) {
				regionKeys[i][k] = in.readInt();
			}
			String name = (regionIds[i] >> 8) + "_" + (regionIds[i] & 255);
			terrainGroups[i] = MapStore.archive == null ? -1 : MapStore.archive.findGroupId("m" + name);
			locationGroups[i] = MapStore.archive == null ? -1 : MapStore.archive.findGroupId("l" + name);
		}
		if (NpcSync.activeRenderer == null) {
			NpcSync.activeRenderer = new Renderer(512, 512);
		}
		GameState.dynamicRegion = dynamic;
		Client.rebuildReady = dynamic;
		initPlayer(Actor.localPlayer);
		MapRegionShifter.shiftMapRegion(chunkX, chunkY, plane, x, y, 0);
	}

	/** Players are one tile wide and turn 32 units a cycle. */
	static void initPlayer(Actor player) {
		player.sizeInTiles = 1093548749;
		player.turnSpeed = 32 * 1094266463;
	}

	/**
	 * Player update: the local player's movement, then the listed players (kept, moved or
	 * removed), the added players, and the update blocks, like NpcSync.updateNpcs.
	 */
	static void updatePlayers(PacketBuffer in, int size) {
		int blocks = 0;
		Actor local = Actor.localPlayer;
		in.beginBits();
		if (in.readBits(1) == 1) {
			int type = in.readBits(2);
			if (type == 3) {
				int plane = in.readBits(2);
				int x = in.readBits(7);
				int y = in.readBits(7);
				ActionState.plane = plane * 1191917245;
				local.moveTo(x, y, true, (byte) 14);
			} else {
				moveBits(in, local, type);
			}
			if (in.readBits(1) == 1) {
				blockIndices[blocks++] = 2047;
			}
		}
		int count = in.readBits(8);
		int held = Client.playerCount * -796710281;
		if (count > held) {
			throw new RuntimeException("local players more than num local stored");
		}
		for (int i = count; i < held; ++i) {
			Client.players[Client.playerIndices[i]] = null;
		}
		int kept = 0;
		for (int i = 0; i < count; ++i) {
			int index = Client.playerIndices[i];
			if (in.readBits(1) == 0) {
				Client.playerIndices[kept++] = index;
				continue;
			}
			int type = in.readBits(2);
			if (type == 3) {
				Client.players[index] = null;
				continue;
			}
			Client.playerIndices[kept++] = index;
			moveBits(in, Client.players[index], type);
			if (in.readBits(1) == 1) {
				blockIndices[blocks++] = index;
			}
		}
		while (in.bitsAvailable(size) >= 23) {
			int index = in.readBits(11);
			if (index == 2047) {
				break;
			}
			if (Client.players[index] == null) {
				Client.players[index] = new Actor();
				initPlayer(Client.players[index]);
			}
			Actor player = Client.players[index];
			Client.playerIndices[kept++] = index;
			int dx = in.readBits(5);
			int dy = in.readBits(5);
			if (in.readBits(1) == 1) {
				blockIndices[blocks++] = index;
			}
			boolean teleport = in.readBits(1) == 1;
			player.moveTo(local.pathX[0] + (dx > 15 ? dx - 32 : dx), local.pathY[0] + (dy > 15 ? dy - 32 : dy), teleport, (byte) 14);
		}
		Client.playerCount = kept * -549466297;
		in.endBits();
		for (int i = 0; i < blocks; ++i) {
			playerBlock(in, Client.players[blockIndices[i]], blockIndices[i]);
		}
		if (in.offset * 1736753585 != size) {
			throw new RuntimeException("Buffer position was " + in.offset * 1736753585 + "," + size);
		}
	}

	/** Movement type 0 (none), 1 (walk a step) or 2 (run two steps); directions as Checker.setSteps. */
	static void moveBits(PacketBuffer in, Checker actor, int type) {
		for (int i = 0; i < type; ++i) {
			actor.setSteps(in.readBits(3), type == 2);
		}
	}

	/**
	 * One player's update blocks: mask byte (0x80 adds a second byte above it), then in order
	 * 0x1 appearance, 0x2 animation, 0x4 spot animation, 0x8 face actor, 0x10 overhead text,
	 * 0x20 hit, 0x40 chat (text as ChatLine.compress writes it), 0x100 forced movement.
	 */
	static void playerBlock(PacketBuffer in, Actor player, int index) {
		int mask = in.readUnsignedByte();
		if ((mask & 0x80) != 0) {
			mask |= in.readUnsignedByte() << 8;
		}
		int cycle = Client.loopCycle * 1026470457;
		if ((mask & 0x1) != 0) {
			int end = in.readUnsignedByte() + in.offset * 1736753585;
			boolean female = in.readUnsignedByte() == 1;
			int[] slots = new int[12];
			for (int i = 0; i < 12; ++i) {
				slots[i] = in.readUnsignedShort();
			}
			int[] colors = new int[5];
			for (int i = 0; i < 5; ++i) {
				colors[i] = in.readUnsignedByte();
			}
			int npc = in.readUnsignedShort();
			int[] anims = new int[7];
			for (int i = 0; i < 7; ++i) {
				anims[i] = in.readUnsignedShort();
				if (anims[i] == 65535) {
					anims[i] = -1;
				}
			}
			player.idleAnim = anims[0] * -597073351;
			player.turnAnim = anims[1];
			player.walkAnim = anims[2];
			player.walkBackAnim = anims[3];
			player.turnLeftAnim = anims[4];
			player.turnRightAnim = anims[5];
			player.runAnim = anims[6];
			player.name = in.readString();
			player.combatLevel = in.readUnsignedByte() * -522156165;
			player.skillLevel = in.readUnsignedShort() * -161541663;
			player.teamId = in.readUnsignedByte() * -65883381;
			player.hidden = in.readUnsignedByte() == 1;
			if (player.appearance == null) {
				player.appearance = new AppearanceKit();
			}
			player.appearance.set(slots, colors, female, npc == 65535 ? -1 : npc);
			in.offset = end * 1303963473;
		}
		if ((mask & 0x2) != 0) {
			int id = in.readUnsignedShort();
			TextureCache.applyMove(player, id == 65535 ? -1 : id, in.readUnsignedByte(), (byte) 0);
		}
		if ((mask & 0x4) != 0) {
			player.secondaryAnim = in.readUnsignedShort() * 1325550547;
			int info = in.readInt();
			player.spotAnimHeight = (info >> 16) * 1119651467;
			player.spotAnimStart = (cycle + (info & 0xFFFF)) * 433468627;
			player.secondaryFrame = 0;
			player.secondaryTicks = 0;
			if (player.spotAnimStart * -1244118181 > cycle) {
				player.secondaryFrame = 708692887;
			}
			if (player.secondaryAnim * -1444330405 == 65535) {
				player.secondaryAnim = -1325550547;
			}
		}
		if ((mask & 0x8) != 0) {
			int target = in.readUnsignedShort();
			player.targetIndex = (target == 65535 ? -1 : target) * 357265433;
		}
		if ((mask & 0x10) != 0) {
			player.overheadText = in.readString();
			player.overheadCycle = -91011604;
		}
		if ((mask & 0x20) != 0) {
			player.addHitSplat(in.readUnsignedByte(), in.readUnsignedByte(), cycle);
			player.healthBarCycle = cycle * 1810132455 - 2012164012;
			player.health = in.readUnsignedByte() * -1158152579;
			player.maxHealth = in.readUnsignedByte() * 1033095941;
		}
		if ((mask & 0x40) != 0) {
			in.readUnsignedShort();
			int rights = in.readUnsignedByte();
			String text = ChatLine.decompress(in, 80);
			if (player.name != null && (index == 2047 || !MiscUtil.isIgnored(player.name))) {
				player.overheadText = text;
				player.overheadCycle = -91011604;
				GameFlow.addChatMessage(2, (rights > 0 ? InteractionUtils.imgTag(rights - 1) : "") + player.name, text);
			}
		}
		if ((mask & 0x100) != 0) {
			player.moveStartX = in.readUnsignedByte() * -1883404047;
			player.moveStartY = in.readUnsignedByte() * 2135164749;
			player.moveEndX = in.readUnsignedByte() * -507555407;
			player.moveEndY = in.readUnsignedByte() * -1558822351;
			player.startTick = (cycle + in.readUnsignedShort()) * -607885345;
			player.endTick = (cycle + in.readUnsignedShort()) * 1210315727;
			player.moveDirection = in.readUnsignedByte() * 884983917;
			player.stepCount = 0;
		}
	}

	static void openRoot(int group) {
		int old = Client.rootInterfaceId * 1787246131;
		if (old != -1 && old != group) {
			SlotReleaser.unloadInterface(old);
		}
		Client.rootInterfaceId = group * -1855539973;
		ModelLoader.loadDefinitions(group);
		EntityMover.markInterfaceRedraw(group, 1);
		Client.fullRedraw = true;
	}

	/** Opens group in the widget parent (group << 16 | child); type 0 modal, 1 overlay, 3 side. */
	static void openSub(int parent, int group, int type) {
		MapLocationLoader old = (MapLocationLoader) Client.openSubInterfaces.get(parent);
		if (old != null) {
			ColorHsl.closeSubInterface(old, old.sectorX * -1385416029 != group, 0);
		}
		MapLocationLoader node = new MapLocationLoader();
		node.sectorX = group * 1961576715;
		node.sectorY = type * -169279215;
		Client.openSubInterfaces.put(node, parent);
		ModelLoader.loadDefinitions(group);
		Widget widget = EntityCache.getWidget(parent);
		if (widget != null) {
			SettingsBlock.markTriggered(widget);
		}
		ResourceReader.compactPendingEntries((byte) 0);
		if (Client.rootInterfaceId * 1787246131 != -1) {
			EntityMover.markInterfaceRedraw(Client.rootInterfaceId * 1787246131, 1);
		}
	}

	static void setVarp(int id, int value) {
		Varps.serverValues[id] = value;
		if (Varps.values[id] != value) {
			Varps.values[id] = value;
		}
		ColorTagHelper.applyClientOption(id, (short) 0);
		GameState.changedVarps[GameState.varpChangeCount * -539970213 & 31] = id;
		GameState.varpChangeCount += -1071090989;
	}

	/**
	 * An inventory widget's contents (old-format type 2: gridX = item id + 1, 0 empty; gridY =
	 * amount): widget id, slot count, per slot u16 id + 1 and u8 amount (255: an int follows).
	 */
	static void setItems(PacketBuffer in) {
		Widget widget = EntityCache.getWidget(in.readInt());
		int count = in.readUnsignedByte();
		for (int slot = 0; slot < count; ++slot) {
			int item = in.readUnsignedShort();
			int amount = in.readUnsignedByte();
			amount = amount == 255 ? in.readInt() : amount;
			if (widget != null && widget.gridX != null && slot < widget.gridX.length) {
				widget.gridX[slot] = item;
				widget.gridY[slot] = amount;
			}
		}
		SettingsBlock.markTriggered(widget);
	}

	/** Friend worlds by name (0 offline), for the online/offline notices. */
	static final java.util.HashMap<String, Integer> friendWorlds = new java.util.HashMap<>();

	/** Adds or renames a friend; a world change across online/offline is noticed once the list
	 * is loaded (friendServerStatus 2). */
	static void friendStatus(String name, String previous, int world) {
		int count = Client.friendCount * 389772333;
		IgnoreEntry friend = null;
		for (int i = 0; i < count; ++i) {
			IgnoreEntry entry = Client.friends[i];
			if (entry.name.equalsIgnoreCase(name) || entry.name.equalsIgnoreCase(previous)) {
				friend = entry;
			}
		}
		if (friend == null) {
			if (count >= Client.friends.length) {
				return;
			}
			friend = Client.friends[count] = new IgnoreEntry();
			Client.friendCount = (count + 1) * 681507749;
		} else if (Client.friendServerStatus == 2 && world > 0 != friendWorlds.getOrDefault(friend.name.toLowerCase(), 0) > 0) {
			Client.loginNotices.insertFirst(new MessageNode(name, world));
		}
		if (friend.name != null) {
			friendWorlds.remove(friend.name.toLowerCase());
		}
		friendWorlds.put(name.toLowerCase(), world);
		friend.name = name;
		friend.previousName = previous;
	}

	/**
	 * Reflection check: int id, byte count, then per item a kind byte (0 get int field, 1 set int
	 * field, 2 field modifiers, 3 invoke method, 4 method modifiers), class and member names; kind
	 * 1 adds the int to set; kinds 3 and 4 add the parameter types (byte count, names) and the
	 * return type; kind 3 then each serialized argument (int length, bytes). Answered by
	 * FrameSmoother.writeReflectionResults in the next tick.
	 */
	static void reflectionCheck(PacketBuffer in, int size) {
		ReflectionCache check = new ReflectionCache();
		check.id = in.readInt() * -924051709;
		int count = in.readUnsignedByte();
		check.count = count * -514768457;
		check.kinds = new int[count];
		check.errorCodes = new int[count];
		check.newValues = new int[count];
		check.arguments = new byte[count][][];
		check.fields = new Field[count];
		check.methods = new Method[count];
		for (int i = 0; i < count; ++i) {
			try {
				int kind = in.readUnsignedByte();
				check.kinds[i] = kind;
				String className = in.readString();
				String member = in.readString();
				if (kind == 1) {
					check.newValues[i] = in.readInt();
				}
				if (kind <= 2) {
					Field field = ClientException.classForDescriptor(className, 0).getDeclaredField(member);
					field.setAccessible(true);
					check.fields[i] = field;
				} else {
					Class[] types = new Class[in.readUnsignedByte()];
					String[] typeNames = new String[types.length];
					for (int k = 0; k < types.length; ++k) {
						typeNames[k] = in.readString();
					}
					String returnType = in.readString();
					if (kind == 3) {
						check.arguments[i] = new byte[types.length][];
						for (int k = 0; k < types.length; ++k) {
							check.arguments[i][k] = new byte[in.readInt()];
							in.readBytes(check.arguments[i][k], 0, check.arguments[i][k].length);
						}
					}
					for (int k = 0; k < types.length; ++k) {
						types[k] = ClientException.classForDescriptor(typeNames[k], 0);
					}
					Method method = ClientException.classForDescriptor(className, 0).getDeclaredMethod(member, types);
					if (method.getReturnType() != ClientException.classForDescriptor(returnType, 0)) {
						throw new NoSuchMethodException(member);
					}
					method.setAccessible(true);
					check.methods[i] = method;
				}
			} catch (ClassNotFoundException e) {
				check.errorCodes[i] = -1;
			} catch (SecurityException e) {
				check.errorCodes[i] = -2;
			} catch (NullPointerException e) {
				check.errorCodes[i] = -3;
			} catch (Exception e) {
				check.errorCodes[i] = -4;
			} catch (Throwable e) {
				check.errorCodes[i] = -5;
			}
		}
		ResetHelper.reflectionChecks.add(check);
	}

	/**
	 * Per-tick movement and animation of the listed NPCs (the players get the same before it).
	 */
	static void updateNpcs(byte unused) {
		for (int index = 0; index < Client.npcCount * 1974577941; ++index) {
			Camera npc = Client.npcs[Client.localIndices[index]];
			if (npc != null) {
				ClientState.updateActor(npc);
			}
		}
	}
}
