// Stand-in for the game server's in-game half: per player the packet loop both ways (opcodes masked
// by the ISAAC ciphers of the login), a 600 ms world tick that walks players and NPCs and sends the
// player, NPC and zone updates, and the ::commands typed in the client, which send the matching
// packets. Packet layouts: as the client's PacketHandler reads them and its senders write them.
package unnamed.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

final class Game {

	static final int PLAYER_UPDATE = 3, NPC_UPDATE = 4, ZONE_BASE = 6, MESSAGE = 7, IF_OPEN_ROOT = 8, IF_OPEN_SUB = 9,
			IF_CLOSE_SUB = 10, VARP = 11, FRIEND = 12, FRIEND_SERVER = 13, IGNORE_LIST = 14, REFLECTION_CHECK = 15,
			MUSIC = 16, SOUND = 17, LOGOUT = 18, PRIVATE_MESSAGE = 19, IF_SET_ITEMS = 20, HINT_ARROW = 21;
	/** Interface 0 child 2 of the cache: the Logout button (content type 205). */
	static final int LOGOUT_BUTTON = 0 << 16 | 2;
	/** Directions of a step, as the client's Checker.setSteps reads them. */
	static final int[] DX = {-1, 0, 1, -1, 1, -1, 0, 1}, DY = {1, 1, 1, 0, 0, -1, -1, -1};

	/** Client packet sizes: n fixed, -1 byte-sized, -2 short-sized, -3 unknown; and names for the log. */
	static final int[] SIZES = new int[256];
	static final String[] NAMES = new String[256];

	static {
		java.util.Arrays.fill(SIZES, -3);
		String[] t = ("4 -1 public-chat;46 -1 mouse;112 6 click;148 -2 keys;101 4 camera;153 1 focus;190 9 drag-item;202 -1 walk;"
				+ "70 -1 minimap-walk;58 0 idle;25 0 keep-alive;100 -1 reflection-reply;33 13 appearance;141 5 display;"
				+ "157 -1 remove-friend;120 -1 add-friend;121 -1 add-ignore;119 -1 remove-ignore;231 -1 command;84 0 close-interface;124 6 continue;38 -1 named-int;"
				+ "6 7 loc-op2;155 7 ground-item-op4;12 7 ground-item-op3;150 15 item-on-loc;123 8 widget-item-op7;"
				+ "56 3 player-op4;200 8 widget-item-op8;254 3 npc-op2;213 2 examine-loc;34 4 button;31 3 npc-op3;"
				+ "139 3 npc-op5;122 8 widget-item-op2;224 16 spell-on-widget;252 7 ground-item-op5;3 14 spell-on-widget-item;"
				+ "206 13 spell-on-loc;94 7 loc-op3;199 3 player-op1;175 3 player-op5;26 8 widget-item-op9;132 11 item-on-npc;"
				+ "88 8 widget-item-op4;229 3 player-op3;130 2 examine-npc;189 3 npc-op1;40 9 spell-on-npc;212 8 widget-item-op3;"
				+ "30 7 loc-op5;185 7 loc-op1;2 7 ground-item-op2;72 15 item-on-ground-item;246 8 widget-item-op5;"
				+ "156 2 examine-item;220 3 player-op8;165 8 widget-item-op1;95 3 player-op7;186 7 ground-item-op1;"
				+ "237 3 player-op2;107 16 item-on-widget-item;110 9 spell-on-player;76 3 npc-op4;37 11 item-on-player;"
				+ "218 3 player-op6;24 7 loc-op4;125 8 widget-item-op10;211 8 widget-item-op6;242 13 spell-on-ground-item").split(";");
		for (String d : t) {
			String[] f = d.split(" ");
			SIZES[Integer.parseInt(f[0])] = Integer.parseInt(f[1]);
			NAMES[Integer.parseInt(f[0])] = f[2];
		}
	}

	/** World state shared by the sessions, guarded by Game.class. */
	static final List<Game> games = new ArrayList<>();
	static final List<Npc> npcs = new ArrayList<>();
	/** Ground items {x, y, plane, id, amount} and added locations {x, y, plane, id, type, rotation}. */
	static final List<int[]> items = new ArrayList<>(), locs = new ArrayList<>();
	static final Random RANDOM = new Random();
	static Thread ticker;

	static final class Npc {
		int index, id, x, y, plane, spawnX, spawnY, step = -1, anim = -2;
		String text;
	}

	final Login.Session se;
	final Login.Account me;
	final OutputStream out;
	final Buf buf = new Buf();
	final List<Game> seenPlayers = new ArrayList<>();
	final List<Npc> seenNpcs = new ArrayList<>();
	final int[] varps;
	final List<String> friends, ignores;
	int baseX, baseY, destX = -1, destY, root = -1;
	boolean place = true, run, gone;
	final int[] steps = new int[2];
	int stepCount;
	/** Pending update blocks: appearance changed, animation (-2 none), spot animation, texts, hit. */
	boolean looks = true;
	int anim = -2, gfx = -1, hit = -1;
	String overhead, chat;
	boolean female;
	int[] kits = {0, 1, 2, 3, 4, 5, 6};
	int[] colors = new int[5];

	Game(Login.Session se, Socket s) throws IOException {
		this.se = se;
		this.me = se.account;
		varps = me.varps;
		friends = me.friends;
		ignores = me.ignores;
		this.out = s.getOutputStream();
		baseX = ((me.x >> 3) - 6) * 8;
		baseY = ((me.y >> 3) - 6) * 8;
	}

	/** Runs the session until the client's connection ends. */
	static void play(Login.Session se, Socket s, DataInputStream in) {
		Game g;
		try {
			g = new Game(se, s);
		} catch (IOException e) {
			return;
		}
		synchronized (Game.class) {
			games.add(g);
			if (ticker == null) {
				ticker = new Thread(Game::tickLoop);
				ticker.setDaemon(true);
				ticker.start();
			}
			g.zoneContents();
			g.root = 1;
			g.send(IF_OPEN_ROOT, 2).s(g.root).end();
			for (int v = 0; v < g.varps.length; v++) {
				if (g.varps[v] != 0) {
					g.send(VARP, 6).s(v).i(g.varps[v]).end();
				}
			}
			g.send(FRIEND_SERVER, 1).b(2).end();
			for (String f : g.friends) {
				g.friend(f);
			}
			g.ignores();
			g.online();
			g.message("Welcome, " + g.me.name + ". Commands: ::npc ::item ::obj ::anim ::gfx ::proj ::if ::msg ::friend ::reflect ::music ::logout.");
			g.message("Interfaces: ::if 2 1 4 options and buttons, ::if 3 1 4 character design, ::if 4 1 4 friends.");
			g.flush();
		}
		try {
			while (true) {
				int op = in.readUnsignedByte() - se.in.next() & 0xff;
				int size = SIZES[op];
				if (size == -3) {
					System.out.println("server: " + se.account.name + " unknown client packet " + op + ", closing");
					break;
				}
				size = size == -1 ? in.readUnsignedByte() : size == -2 ? in.readUnsignedShort() : size;
				byte[] p = new byte[size];
				in.readFully(p);
				synchronized (Game.class) {
					try {
						g.packet(op, new Buf(p));
					} catch (RuntimeException e) {
						System.out.println("server: " + se.account.name + " bad packet " + op + ": " + e);
					}
					g.flush();
				}
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			synchronized (Game.class) {
				games.remove(g);
				g.online();
			}
		}
	}

	static void tickLoop() {
		while (true) {
			try {
				Thread.sleep(600);
			} catch (InterruptedException e) {
				return;
			}
			synchronized (Game.class) {
				for (Npc n : npcs) {
					n.step = -1;
					int d = RANDOM.nextInt(8);
					if (RANDOM.nextInt(6) == 0 && Math.abs(n.x + DX[d] - n.spawnX) <= 2 && Math.abs(n.y + DY[d] - n.spawnY) <= 2) {
						n.step = d;
						n.x += DX[d];
						n.y += DY[d];
					}
				}
				for (Game g : games) {
					g.walk();
				}
				for (Game g : games) {
					g.updatePlayers();
					g.updateNpcs();
					g.flush();
				}
				for (Game g : games) {
					g.place = g.looks = false;
					g.anim = -2;
					g.gfx = g.hit = -1;
					g.overhead = g.chat = null;
					g.stepCount = 0;
				}
				for (Npc n : npcs) {
					n.anim = -2;
					n.text = null;
				}
			}
		}
	}

	/** One or two steps (running) toward the destination, one tile in each axis per step. */
	void walk() {
		for (int i = 0; i < (run ? 2 : 1) && destX != -1 && !place; i++) {
			int dx = Integer.signum(destX - me.x), dy = Integer.signum(destY - me.y);
			if (dx == 0 && dy == 0) {
				destX = -1;
				break;
			}
			for (int d = 0; d < 8; d++) {
				if (DX[d] == dx && DY[d] == dy) {
					steps[stepCount++] = d;
				}
			}
			me.x += dx;
			me.y += dy;
		}
		int lx = me.x - baseX, ly = me.y - baseY;
		if (lx < 16 || ly < 16 || lx >= 88 || ly >= 88) {
			rebuild();
		}
	}

	/** Sends the region rebuild for the current position and the zone contents of the new area. */
	void rebuild() {
		baseX = ((me.x >> 3) - 6) * 8;
		baseY = ((me.y >> 3) - 6) * 8;
		byte[] r = Login.rebuild(me.x, me.y, me.plane);
		send(Login.REBUILD, -2).bytes(r).end();
		place = true;
		stepCount = 0;
		zoneContents();
	}

	/** The ground items and added locations of the area, as zone updates. */
	void zoneContents() {
		for (int[] i : items) {
			zone(this, i[0], i[1], i[2], 145).intAlt(i[3]).b(128 - packed(i[0], i[1])).shortLE(i[4]).end();
		}
		for (int[] l : locs) {
			zone(this, l[0], l[1], l[2], 63).b(128 - (l[4] << 2 | l[5])).b(-packed(l[0], l[1])).shortAdd(l[3]).end();
		}
	}

	boolean near(int x, int y, int plane) {
		return plane == me.plane && Math.abs(x - me.x) <= 15 && Math.abs(y - me.y) <= 15;
	}

	void updatePlayers() {
		Buf b = send(PLAYER_UPDATE, -2);
		List<Game> blocks = new ArrayList<>();
		List<Game> added = new ArrayList<>();
		b.bitStart();
		boolean block = looks || anim != -2 || gfx != -1 || overhead != null || hit >= 0 || chat != null;
		if (place) {
			b.bits(1, 1).bits(2, 3).bits(2, me.plane).bits(7, me.x - baseX).bits(7, me.y - baseY).bits(1, block ? 1 : 0);
		} else if (stepCount > 0 || block) {
			moveBits(b.bits(1, 1), this, block);
		} else {
			b.bits(1, 0);
		}
		if (block) {
			blocks.add(this);
		}
		b.bits(8, seenPlayers.size());
		for (Iterator<Game> it = seenPlayers.iterator(); it.hasNext();) {
			Game o = it.next();
			boolean oBlock = o.anim != -2 || o.gfx != -1 || o.overhead != null || o.hit >= 0 || o.chat != null || o.looks;
			if (!games.contains(o) || o.place || !near(o.me.x, o.me.y, o.me.plane)) {
				b.bits(1, 1).bits(2, 3);
				it.remove();
			} else if (o.stepCount > 0 || oBlock) {
				moveBits(b.bits(1, 1), o, oBlock);
				if (oBlock) {
					blocks.add(o);
				}
			} else {
				b.bits(1, 0);
			}
		}
		for (Game o : games) {
			if (o != this && !o.place && !seenPlayers.contains(o) && near(o.me.x, o.me.y, o.me.plane) && seenPlayers.size() < 255) {
				b.bits(11, o.se.index).bits(5, o.me.x - me.x & 31).bits(5, o.me.y - me.y & 31).bits(1, 1).bits(1, 1);
				seenPlayers.add(o);
				blocks.add(o);
				added.add(o);
			}
		}
		if (!blocks.isEmpty()) {
			b.bits(11, 2047);
		}
		b.bitEnd();
		for (Game o : blocks) {
			o.playerBlock(b, added.contains(o));
		}
		b.end();
	}

	static void moveBits(Buf b, Game o, boolean block) {
		b.bits(2, o.stepCount);
		for (int i = 0; i < o.stepCount; i++) {
			b.bits(3, o.steps[i]);
		}
		b.bits(1, block ? 1 : 0);
	}

	void playerBlock(Buf b, boolean added) {
		int mask = (looks || added ? 1 : 0) | (anim != -2 ? 2 : 0) | (gfx != -1 ? 4 : 0) | (overhead != null ? 0x10 : 0)
				| (hit >= 0 ? 0x20 : 0) | (chat != null ? 0x40 : 0);
		b.b(mask);
		if ((mask & 1) != 0) {
			int at = b.n;
			b.b(0).b(female ? 1 : 0);
			int[] slots = new int[12];
			int[] index = {8, 11, 4, 6, 9, 7, 10};
			for (int i = 0; i < 7; i++) {
				slots[index[i]] = kits[i] < 0 ? 0 : 256 + kits[i];
			}
			for (int s : slots) {
				b.s(s);
			}
			for (int c : colors) {
				b.b(c);
			}
			b.s(65535);
			for (int i = 0; i < 7; i++) {
				b.s(0);
			}
			b.str(me.name).b(3).s(0).b(0).b(0);
			b.a[at] = (byte) (b.n - at - 1);
		}
		if ((mask & 2) != 0) {
			b.s(anim < 0 ? 65535 : anim).b(0);
		}
		if ((mask & 4) != 0) {
			b.s(gfx).i(0 << 16 | 100);
		}
		if ((mask & 0x10) != 0) {
			b.str(overhead);
		}
		if ((mask & 0x20) != 0) {
			b.b(hit).b(hit > 0 ? 1 : 0).b(10).b(10);
		}
		if ((mask & 0x40) != 0) {
			byte[] text = chat.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
			b.s(0).b(me.rights);
			(text.length < 128 ? b.b(text.length) : b.s(32768 + text.length)).bytes(text);
		}
	}

	void updateNpcs() {
		Buf b = send(NPC_UPDATE, -2);
		List<Npc> blocks = new ArrayList<>();
		b.bitStart().bits(8, seenNpcs.size());
		for (Iterator<Npc> it = seenNpcs.iterator(); it.hasNext();) {
			Npc n = it.next();
			boolean block = n.anim != -2 || n.text != null;
			if (!npcs.contains(n) || !near(n.x, n.y, n.plane)) {
				b.bits(1, 1).bits(2, 3);
				it.remove();
			} else if (n.step >= 0) {
				b.bits(1, 1).bits(2, 1).bits(3, n.step).bits(1, block ? 1 : 0);
			} else if (block) {
				b.bits(1, 1).bits(2, 0);
			} else {
				b.bits(1, 0);
			}
			if (block && seenNpcs.contains(n)) {
				blocks.add(n);
			}
		}
		for (Npc n : npcs) {
			if (!seenNpcs.contains(n) && near(n.x, n.y, n.plane) && seenNpcs.size() < 255) {
				boolean block = n.anim != -2 || n.text != null;
				b.bits(15, n.index).bits(3, 6).bits(1, block ? 1 : 0).bits(14, n.id).bits(1, 1);
				b.bits(5, n.x - me.x & 31).bits(5, n.y - me.y & 31);
				seenNpcs.add(n);
				if (block) {
					blocks.add(n);
				}
			}
		}
		if (!blocks.isEmpty()) {
			b.bits(15, 32767);
		}
		b.bitEnd();
		for (Npc n : blocks) {
			b.b((n.anim != -2 ? 0x10 : 0) | (n.text != null ? 0x80 : 0));
			if (n.anim != -2) {
				b.s(n.anim < 0 ? 65535 : n.anim).b(0);
			}
			if (n.text != null) {
				b.str(n.text);
			}
		}
		b.end();
	}

	static int packed(int x, int y) {
		return (x & 7) << 4 | y & 7;
	}

	/** Starts a zone packet at world tile x, y for viewer g (after its zone base); null-safe Buf
	 * that drops the packet when the tile is outside g's area. */
	static Buf zone(Game g, int x, int y, int plane, int op) {
		int lx = x - g.baseX, ly = y - g.baseY;
		if (plane != g.me.plane || lx < 0 || ly < 0 || lx >= 104 || ly >= 104) {
			return new Buf();
		}
		g.send(ZONE_BASE, 2).b(lx & ~7).b(ly & ~7).end();
		return g.send(op, Game.zoneSize(op));
	}

	static int zoneSize(int op) {
		return op == 145 || op == 113 ? 7 : op == 244 ? 3 : op == 186 ? 2 : op == 63 || op == 95 ? 4 : op == 101 ? 14 : op == 197 ? 6 : 5;
	}

	Buf send(int op, int size) {
		return buf.begin(op + se.out.next(), size);
	}

	void message(String text) {
		send(MESSAGE, -2).b(0).str("").str(text).end();
	}

	void flush() {
		if (buf.n > 0 && !gone) {
			try {
				out.write(buf.a, 0, buf.n);
				out.flush();
			} catch (IOException e) {
				gone = true;
			}
			buf.n = 0;
		}
	}

	void friend(String name) {
		Game f = null;
		for (Game o : games) {
			if (o.me.name.equalsIgnoreCase(name)) {
				f = o;
			}
		}
		send(FRIEND, -1).str(name).str("").s(f == null ? 0 : 1).end();
	}

	/** Tells the players who have this one as a friend that it is on (or, out of games, off) line. */
	void online() {
		for (Game o : games) {
			if (o != this && o.friends.stream().anyMatch(me.name::equalsIgnoreCase)) {
				o.friend(me.name);
				o.flush();
			}
		}
	}

	void ignores() {
		Buf b = send(IGNORE_LIST, -2).b(ignores.size());
		for (String name : ignores) {
			b.str(name).str("");
		}
		b.end();
	}

	/** Interface 2's inventory: widget id, slot count, per slot item id + 1 (0 empty) and amount (255: an int follows). */
	void items() {
		Buf b = send(IF_SET_ITEMS, -2).i(Cache.inventory).b(me.items.length / 2);
		for (int k = 0; k < me.items.length; k += 2) {
			b.s(me.items[k] + 1);
			if (me.items[k + 1] >= 255) {
				b.b(255).i(me.items[k + 1]);
			} else {
				b.b(me.items[k + 1]);
			}
		}
		b.end();
	}

	/** Handles one client packet (payload p) and logs it on one line. */
	void packet(int op, Buf p) {
		String log = NAMES[op] + " (" + op + ", " + p.a.length + " bytes)";
		if (op == 202 || op == 70) {
			int mode = -p.u8() & 0xff;
			int y = op == 202 ? p.shortLE() : p.shortAdd();
			int x = p.shortLEAdd();
			if (mode == 2 && me.rights >= 2) {
				teleport(x, y, me.plane);
			} else {
				destX = x;
				destY = y;
				run = mode == 1;
			}
			log += " to " + x + "," + y + (mode == 1 ? " running" : mode == 2 ? " teleport" : "");
		} else if (op == 4) {
			p.n = 2;
			int length = p.a[p.n] < 0 ? p.s() - 32768 : p.u8();
			chat = new String(p.a, p.n, Math.min(length, p.a.length - p.n), java.nio.charset.StandardCharsets.ISO_8859_1);
			log += " \"" + chat + "\"";
		} else if (op == 231) {
			String c = p.str();
			log += " ::" + c;
			command(c.trim().split(" +"));
		} else if (op == 33) {
			female = p.u8() == 1;
			for (int i = 0; i < 7; i++) {
				kits[i] = p.s8();
			}
			for (int i = 0; i < 5; i++) {
				colors[i] = p.u8();
			}
			looks = true;
			log += (female ? " female" : " male") + " kits " + java.util.Arrays.toString(kits) + " colours " + java.util.Arrays.toString(colors);
		} else if (op == 213 || op == 130 || op == 156) {
			int id = op == 156 ? p.shortLE() : p.shortAdd();
			String kind = op == 213 ? "location" : op == 130 ? "NPC" : "item";
			message("It is " + kind + " " + id + ".");
			log += " " + kind + " " + id;
		} else if (op == 12) {
			int y = p.s();
			p.u8();
			int id = p.s(), x = p.s();
			log += " take " + id + " at " + x + "," + y;
			for (int[] i : items) {
				if (i[0] == x && i[1] == y && i[2] == me.plane && i[3] == id) {
					items.remove(i);
					for (Game g : games) {
						zone(g, x, y, i[2], 244).b(packed(x, y) + 128).shortAdd(id).end();
					}
					message("You take item " + id + ".");
					break;
				}
			}
		} else if (op == 58) {
			// idle for too long: logged out as by the Logout button
			send(LOGOUT, 0).end();
			flush();
			gone = true;
		} else if (op == 34) {
			int w = p.i();
			log += " widget " + (w >> 16) + ":" + (w & 0xffff);
			int[] varp = Cache.VARP_BUTTONS.get(w);
			if (w == LOGOUT_BUTTON) {
				send(LOGOUT, 0).end();
				flush();
				gone = true;
			} else if (varp != null) {
				varps[varp[0]] = varp[1] == -1 ? 1 - varps[varp[0]] : varp[1];
				log += " varp " + varp[0] + " = " + varps[varp[0]];
			} else {
				message("Button " + (w >> 16) + ":" + (w & 0xffff) + ".");
			}
		} else if (op == 84) {
			if (root != -1) {
				log += " (sub-interfaces of " + root + ")";
			}
		} else if (op == 124) {
			int w = p.i();
			log += " widget " + (w >> 16) + ":" + (w & 0xffff) + " slot " + p.s();
			message("You continue.");
			send(IF_CLOSE_SUB, 4).i(w).end();
		} else if (op == 190) {
			int from = p.s(), insert = p.u8(), to = p.shortAdd();
			log += " slot " + from + " to " + to + (insert == 1 ? " inserting" : "");
			if (from < me.items.length / 2 && to < me.items.length / 2) {
				for (int k = 0; k < 2; k++) {
					int t = me.items[2 * from + k];
					me.items[2 * from + k] = me.items[2 * to + k];
					me.items[2 * to + k] = t;
				}
			}
		} else if (op == 120 || op == 121 || op == 119) {
			String name = p.str();
			log += " " + name;
			if (op == 120 && friends.stream().noneMatch(name::equalsIgnoreCase)) {
				friends.add(name);
				friend(name);
			} else if (op != 120) {
				ignores.removeIf(name::equalsIgnoreCase);
				if (op == 121) {
					ignores.add(name);
				}
				ignores();
			}
		} else if (op == 157) {
			String name = p.str();
			friends.removeIf(name::equalsIgnoreCase);
			log += " " + name;
		} else if (op == 100) {
			log += " " + reflectionReply(p);
		} else if (op == 141) {
			log += " mode " + p.u8() + " " + p.s() + "x" + p.s();
		} else if (op == 25 || op == 46 || op == 148 || op == 112 || op == 101 || op == 153) {
			// input reports and keep-alive: logged only
		} else if (op >= 0) {
			message("Nothing interesting happens (" + NAMES[op] + ").");
		}
		System.out.println("server: " + me.name + " " + log);
	}

	void teleport(int x, int y, int plane) {
		me.x = x;
		me.y = y;
		me.plane = plane;
		destX = -1;
		if (x - baseX < 16 || y - baseY < 16 || x - baseX >= 88 || y - baseY >= 88) {
			rebuild();
		}
		place = true;
	}

	static int arg(String[] c, int i, int def) {
		try {
			return c.length > i ? Integer.parseInt(c[i]) : def;
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** ::commands: each changes the world state and sends the packets that show it. */
	void command(String[] c) {
		String k = c[0].toLowerCase();
		int x = me.x, y = me.y, plane = me.plane;
		if (k.equals("npc")) {
			Npc n = new Npc();
			n.index = npcs.isEmpty() ? 1 : npcs.get(npcs.size() - 1).index + 1;
			n.id = arg(c, 1, 0);
			n.x = n.spawnX = x + 1;
			n.y = n.spawnY = y;
			n.plane = plane;
			n.text = "Hello, " + me.name + "!";
			npcs.add(n);
		} else if (k.equals("item")) {
			int[] i = {x, y, plane, arg(c, 1, 0), arg(c, 2, 1)};
			items.add(i);
			for (Game g : games) {
				zone(g, x, y, plane, 145).intAlt(i[3]).b(128 - packed(x, y)).shortLE(i[4]).end();
			}
		} else if (k.equals("obj")) {
			int[] l = {x, y + 1, plane, arg(c, 1, 0), arg(c, 2, 10), arg(c, 3, 0)};
			locs.add(l);
			for (Game g : games) {
				zone(g, l[0], l[1], plane, 63).b(128 - (l[4] << 2 | l[5])).b(-packed(l[0], l[1])).shortAdd(l[3]).end();
			}
		} else if (k.equals("objdel") || k.equals("objanim")) {
			// The location ::obj put north of the player (type arg 2, default 10): removed (186) or animated (95, sequence arg 1).
			int info = arg(c, 2, 10) << 2;
			for (Game g : games) {
				if (k.equals("objdel")) {
					zone(g, x, y + 1, plane, 186).b(packed(x, y + 1)).b(info).end();
				} else {
					zone(g, x, y + 1, plane, 95).b(128 + info).b(128 - packed(x, y + 1)).s(arg(c, 1, 0)).end();
				}
			}
			if (k.equals("objdel")) {
				locs.removeIf(l -> l[0] == x && l[1] == y + 1);
			}
		} else if (k.equals("area")) {
			// Area sound (160) on the player's tile: radius 2, one loop, after 25 cycles.
			for (Game g : games) {
				zone(g, x, y, plane, 160).b(packed(x, y)).s(arg(c, 1, 0)).b(2 << 4 | 1).b(25).end();
			}
		} else if (k.equals("anim")) {
			anim = arg(c, 1, -1);
			for (Npc n : npcs) {
				if (near(n.x, n.y, n.plane)) {
					n.anim = anim;
				}
			}
		} else if (k.equals("gfx")) {
			gfx = arg(c, 1, 0);
			for (Game g : games) {
				zone(g, x, y, plane, 197).b(packed(x, y)).s(gfx).b(0).s(0).end();
			}
		} else if (k.equals("proj")) {
			for (Game g : games) {
				zone(g, x, y, plane, 101).b(packed(x, y)).b(128).b(128 + 5).b(128).s(arg(c, 1, 0)).b(10).b(10).s(0).s(60).b(16).b(64).end();
			}
		} else if (k.equals("if")) {
			if (c.length > 1 && c[1].equals("close")) {
				send(IF_CLOSE_SUB, 4).i(arg(c, 2, root) << 16 | arg(c, 3, 0)).end();
			} else if (c.length > 3) {
				send(IF_OPEN_SUB, 7).i(arg(c, 2, 0) << 16 | arg(c, 3, 0)).s(arg(c, 1, 0)).b(arg(c, 4, 0)).end();
			} else {
				root = arg(c, 1, 0);
				send(IF_OPEN_ROOT, 2).s(root).end();
			}
			if (arg(c, 1, -1) == Cache.inventory >> 16) {
				items();
			}
		} else if (k.equals("msg")) {
			message(String.join(" ", java.util.Arrays.copyOfRange(c, 1, c.length)));
		} else if (k.equals("chat")) {
			chat = String.join(" ", java.util.Arrays.copyOfRange(c, 1, c.length));
		} else if (k.equals("pm") && c.length > 2) {
			for (Game g : games) {
				if (g.me.name.equalsIgnoreCase(c[1])) {
					g.send(PRIVATE_MESSAGE, -2).str(me.name).b(me.rights).str(String.join(" ", java.util.Arrays.copyOfRange(c, 2, c.length))).end();
					g.flush();
				}
			}
		} else if (k.equals("friend") && c.length > 1) {
			if (friends.stream().noneMatch(c[1]::equalsIgnoreCase)) {
				friends.add(c[1]);
			}
			if (c.length > 2) {
				send(FRIEND, -1).str(c[1]).str("").s(arg(c, 2, 0)).end();
			} else {
				friend(c[1]);
			}
		} else if (k.equals("reflect")) {
			reflectionCheck();
		} else if (k.equals("music")) {
			send(MUSIC, 2).s(arg(c, 1, 65535)).end();
		} else if (k.equals("hint")) {
			// Hint marker (21): type 1 a tile (x, y), 2 an NPC (the last spawned), 0 none.
			boolean npc = c.length > 1 && c[1].equals("npc") && !npcs.isEmpty();
			int type = npc ? 2 : c.length > 2 ? 1 : 0;
			send(HINT_ARROW, 5).b(type).s(npc ? npcs.get(npcs.size() - 1).index : arg(c, 1, 0)).s(arg(c, 2, 0)).end();
		} else if (k.equals("sound")) {
			send(SOUND, 5).s(arg(c, 1, 0)).b(1).s(arg(c, 2, 0)).end();
		} else if (k.equals("varp")) {
			varps[arg(c, 1, 0)] = arg(c, 2, 0);
			send(VARP, 6).s(arg(c, 1, 0)).i(arg(c, 2, 0)).end();
		} else if (k.equals("tele")) {
			teleport(arg(c, 1, x), arg(c, 2, y), arg(c, 3, plane));
		} else if (k.equals("hit")) {
			hit = arg(c, 1, 1);
		} else if (k.equals("say")) {
			overhead = String.join(" ", java.util.Arrays.copyOfRange(c, 1, c.length));
		} else if (k.equals("logout")) {
			send(LOGOUT, 0).end();
			flush();
			gone = true;
		}
	}

	/** Reflection kinds asked: 0 get int field, 2 field modifiers, 4 method modifiers, 3 invoke, and
	 * a missing class (answered with error -1). */
	static final String[][] CHECKS = {{"0", "unnamed.Client", "loopCycle"}, {"2", "unnamed.Client", "state"},
			{"4", "unnamed.PacketHandler", "readPacket", "I", "Z"}, {"3", "java.lang.Math", "abs", "I", "I"},
			{"0", "unnamed.NoSuchClass", "field"}};
	int checkId;

	void reflectionCheck() {
		Buf b = send(REFLECTION_CHECK, -2).i(checkId = RANDOM.nextInt()).b(CHECKS.length);
		for (String[] k : CHECKS) {
			int kind = Integer.parseInt(k[0]);
			b.b(kind).str(k[1]).str(k[2]);
			if (kind >= 3) {
				b.b(1).str(k[3]).str(k[4]);
			}
			if (kind == 3) {
				try {
					ByteArrayOutputStream o = new ByteArrayOutputStream();
					new ObjectOutputStream(o).writeObject(-5);
					b.i(o.size()).bytes(o.toByteArray());
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}
		b.end();
	}

	String reflectionReply(Buf p) {
		StringBuilder s = new StringBuilder("id " + (p.i() == checkId ? "ok" : "unknown"));
		for (String[] k : CHECKS) {
			int r = p.s8(), kind = Integer.parseInt(k[0]);
			s.append("; ").append(k[1]).append('.').append(k[2]).append(' ');
			if (r < 0) {
				s.append("error ").append(r);
			} else if (kind == 0 || kind == 2 || kind == 4) {
				s.append(p.i());
			} else if (kind == 3) {
				s.append(r == 1 ? "" + ((long) p.i() << 32 | p.i() & 0xffffffffL) : r == 2 ? p.str() : "type " + r);
			}
		}
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		crc.update(p.a, 0, p.n);
		return s.append("; crc ").append((int) crc.getValue() == p.i() ? "ok" : "wrong").toString();
	}

	/** Packet bytes: writes (big-endian unless named) with the client's obfuscated variants, bits,
	 * and reads of client payloads. */
	static final class Buf {
		byte[] a;
		int n, sizeAt, sizeType, bit;

		Buf() {
			a = new byte[5000];
		}

		Buf(byte[] p) {
			a = p;
		}

		Buf begin(int op, int size) {
			b(op);
			sizeType = size;
			sizeAt = n;
			if (size == -1) {
				b(0);
			} else if (size == -2) {
				s(0);
			}
			return this;
		}

		void end() {
			int len = n - sizeAt - (sizeType == -1 ? 1 : 2);
			if (sizeType == -1) {
				a[sizeAt] = (byte) len;
			} else if (sizeType == -2) {
				a[sizeAt] = (byte) (len >> 8);
				a[sizeAt + 1] = (byte) len;
			}
		}

		Buf b(int v) {
			if (n == a.length) {
				a = java.util.Arrays.copyOf(a, n * 2);
			}
			a[n++] = (byte) v;
			return this;
		}

		Buf s(int v) {
			return b(v >> 8).b(v);
		}

		Buf i(int v) {
			return s(v >> 16).s(v);
		}

		Buf shortLE(int v) {
			return b(v).b(v >> 8);
		}

		Buf shortAdd(int v) {
			return b(v >> 8).b(v + 128);
		}

		Buf intAlt(int v) {
			return b(v >> 16).b(v >> 24).b(v).b(v >> 8);
		}

		Buf str(String v) {
			return bytes(v.getBytes(Cache.TEXT)).b(0);
		}

		Buf bytes(byte[] v) {
			for (byte x : v) {
				b(x);
			}
			return this;
		}

		Buf bitStart() {
			bit = n * 8;
			return this;
		}

		Buf bits(int count, int v) {
			for (int k = count - 1; k >= 0; k--, bit++) {
				if ((bit & 7) == 0) {
					n = bit >> 3;
					b(0);
				}
				if ((v >> k & 1) != 0) {
					a[bit >> 3] |= 0x80 >> (bit & 7);
				}
			}
			return this;
		}

		void bitEnd() {
			n = bit + 7 >> 3;
		}

		int u8() {
			return a[n++] & 0xff;
		}

		int s8() {
			return a[n++];
		}

		int s() {
			return u8() << 8 | u8();
		}

		int i() {
			return s() << 16 | s();
		}

		int shortLE() {
			return u8() | u8() << 8;
		}

		int shortAdd() {
			return u8() << 8 | u8() - 128 & 0xff;
		}

		int shortLEAdd() {
			return u8() - 128 & 0xff | u8() << 8;
		}

		String str() {
			int start = n;
			while (a[n++] != 0) {
			}
			return new String(a, start, n - start - 1, Cache.TEXT);
		}
	}
}
