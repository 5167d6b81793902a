// Stand-in for the game server's cache: built in code at start. Per archive a reference table
// (protocol 6) and its groups, each packed as a container [compression][length]([raw length])data;
// the master reference (255/255) holds a CRC32 and version per archive.
package unnamed.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

final class Cache {

	static final int ARCHIVES = 16;
	static final int VERSION = 1;
	static final Charset TEXT = Charset.forName("windows-1252");

	/** A group: optional name, its files by file id, optional XTEA keys for its container. */
	static final class Group {
		final String name;
		final byte[][] files;
		int[] keys;

		Group(String name, byte[]... files) {
			this.name = name;
			this.files = files;
		}
	}

	/** Containers: index[archive] is the reference table, groups[archive][group] a group. */
	final byte[][] index = new byte[ARCHIVES][];
	final byte[][][] groups = new byte[ARCHIVES][][];
	final byte[] master;

	Cache() throws IOException {
		Out m = new Out();
		for (int a = 0; a < ARCHIVES; a++) {
			Group[] g = groups(a);
			groups[a] = new byte[g.length][];
			for (int i = 0; i < g.length; i++) {
				if (g[i] != null) {
					groups[a][i] = pack(join(g[i].files), 2, g[i].keys);
				}
			}
			index[a] = pack(table(g, groups[a]), 2, null);
			m.writeInt(crc(index[a]));
			m.writeInt(VERSION);
		}
		master = pack(m.bytes(), 0, null);
	}

	/** The container for an update-server key, or null when there is none. */
	byte[] get(int archive, int group) {
		if (archive == 255) {
			return group == 255 ? master : group < ARCHIVES ? index[group] : null;
		}
		if (archive >= ARCHIVES || group >= groups[archive].length) {
			return null;
		}
		return groups[archive][group];
	}

	static int crc(byte[] b) {
		CRC32 c = new CRC32();
		c.update(b);
		return (int) c.getValue();
	}

	static int hash(String s) {
		int h = 0;
		for (byte b : s.getBytes(TEXT)) {
			h = h * 31 + (b & 255);
		}
		return h;
	}

	/** Reference table: ids, names when any group is named, CRCs, versions, file ids 0..n-1. */
	static byte[] table(Group[] g, byte[][] packed) throws IOException {
		Out o = new Out();
		boolean named = false;
		int count = 0;
		for (Group x : g) {
			if (x != null) {
				count++;
				named |= x.name != null;
			}
		}
		o.write(6);
		o.writeInt(VERSION);
		o.write(named ? 1 : 0);
		o.writeShort(count);
		int last = 0;
		for (int i = 0; i < g.length; i++) {
			if (g[i] != null) {
				o.writeShort(i - last);
				last = i;
			}
		}
		if (named) {
			for (Group x : g) {
				if (x != null) {
					o.writeInt(x.name == null ? 0 : hash(x.name));
				}
			}
		}
		for (int i = 0; i < g.length; i++) {
			if (g[i] != null) {
				o.writeInt(crc(packed[i]));
			}
		}
		for (Group x : g) {
			if (x != null) {
				o.writeInt(VERSION);
			}
		}
		for (Group x : g) {
			if (x != null) {
				o.writeShort(x.files.length);
			}
		}
		for (Group x : g) {
			if (x != null) {
				for (int f = 0; f < x.files.length; f++) {
					o.writeShort(f == 0 ? 0 : 1);
				}
			}
		}
		if (named) {
			for (Group x : g) {
				if (x != null) {
					for (int f = 0; f < x.files.length; f++) {
						o.writeInt(0);
					}
				}
			}
		}
		return o.bytes();
	}

	/** One file as is; several as their bytes followed by one block of sizes and the count 1. */
	static byte[] join(byte[][] files) throws IOException {
		if (files.length == 1) {
			return files[0];
		}
		Out o = new Out();
		for (byte[] f : files) {
			o.write(f);
		}
		int last = 0;
		for (byte[] f : files) {
			o.writeInt(f.length - last);
			last = f.length;
		}
		o.write(1);
		return o.bytes();
	}

	/**
	 * Container of type 0 (none) or 2 (gzip). With keys it is gzip, the stream padded inside its
	 * length to whole 8-byte blocks from byte 5, which are XTEA-enciphered (the client deciphers
	 * whole blocks up to its two-byte version trailer).
	 */
	static byte[] pack(byte[] data, int type, int[] keys) throws IOException {
		Out o = new Out();
		if (keys == null && type == 0) {
			o.write(0);
			o.writeInt(data.length);
			o.write(data);
			return o.bytes();
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(z)) {
			gz.write(data);
		}
		while (keys != null && (z.size() + 4) % 8 != 0) {
			z.write(0);
		}
		o.write(2);
		o.writeInt(z.size());
		o.writeInt(data.length);
		z.writeTo(o.buf);
		byte[] b = o.bytes();
		if (keys != null) {
			xtea(b, 5, b.length, keys, true);
		}
		return b;
	}

	/** XTEA over the whole 8-byte blocks of b[from, to): the forward rounds, or their inverse. */
	static void xtea(byte[] b, int from, int to, int[] k, boolean forward) {
		java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(b);
		for (int p = from; p + 8 <= to; p += 8) {
			int v0 = bb.getInt(p), v1 = bb.getInt(p + 4), sum = forward ? 0 : -957401312;
			for (int n = 0; n < 32; n++) {
				if (forward) {
					v0 += (v1 << 4 ^ v1 >>> 5) + v1 ^ sum + k[sum & 3];
					sum -= 1640531527;
					v1 += (v0 << 4 ^ v0 >>> 5) + v0 ^ sum + k[sum >>> 11 & 3];
				} else {
					v1 -= (v0 << 4 ^ v0 >>> 5) + v0 ^ sum + k[sum >>> 11 & 3];
					sum += 1640531527;
					v0 -= (v1 << 4 ^ v1 >>> 5) + v1 ^ sum + k[sum & 3];
				}
			}
			bb.putInt(p, v0).putInt(p + 4, v1);
		}
	}

	static final class Out extends DataOutputStream {
		final ByteArrayOutputStream buf;

		Out() {
			this(new ByteArrayOutputStream());
		}

		private Out(ByteArrayOutputStream b) {
			super(b);
			buf = b;
		}

		byte[] bytes() {
			return buf.toByteArray();
		}

		void string(String s) throws IOException {
			write(s.getBytes(TEXT));
			write(0);
		}
	}

	/** Groups of an archive, by group id (null: no such group). Content hooks, one per archive. */
	static Group[] groups(int archive) {
		switch (archive) {
		case 0: return frames();
		case 1: return skeletons();
		case 2: return configs();
		case 3: return interfaces();
		case 4: return soundEffects();
		case 5: return maps();
		case 6: return music();
		case 7: return models();
		case 8: return sprites();
		case 9: return textures();
		case 10: return binary();
		case 11: return jingles();
		case 12: return scripts();
		case 13: return fonts();
		case 14: return samples();
		default: return instruments();
		}
	}

	/** Definition writer: b bytes, s shorts, m a medium, i ints, t strings (windows-1252 + 0), z zeros. */
	static final class D {
		byte[] a = new byte[64];
		int n;

		D b(int... v) {
			for (int x : v) {
				if (n == a.length) {
					a = java.util.Arrays.copyOf(a, n * 2);
				}
				a[n++] = (byte) x;
			}
			return this;
		}

		D s(int... v) {
			for (int x : v) {
				b(x >> 8, x);
			}
			return this;
		}

		D bytes(byte[] v) {
			for (byte x : v) {
				b(x);
			}
			return this;
		}

		D m(int v) {
			return b(v >> 16, v >> 8, v);
		}

		D i(int... v) {
			for (int x : v) {
				s(x >> 16, x);
			}
			return this;
		}

		D t(String... v) {
			for (String x : v) {
				for (byte c : x.getBytes(TEXT)) {
					b(c);
				}
				b(0);
			}
			return this;
		}

		D z(int count) {
			while (count-- > 0) {
				b(0);
			}
			return this;
		}

		/** Unsigned smart: one byte below 128, else a short + 32768. */
		D smart(int v) {
			return v < 128 ? b(v) : s(v + 32768);
		}

		byte[] end() {
			return java.util.Arrays.copyOf(a, n);
		}
	}

	static D d() {
		return new D();
	}

	static Group one(String name, byte[]... files) {
		return new Group(name, files);
	}

	/** The map region with locations (its terrain "m50_50" and locations "l50_50"), and its XTEA keys. */
	static final int REGION_X = 50, REGION_Y = 50;
	static final int[] MAP_KEYS = new java.security.SecureRandom().ints(4).toArray();

	/** Location group keys of a region (0s: no such group, or not enciphered). */
	static int[] keys(int rx, int ry) {
		return rx == REGION_X && ry == REGION_Y ? MAP_KEYS : new int[4];
	}

	/** Frame group 0: one frame on skeleton 0 that moves nothing. Skeleton 0: one level, no bones. */
	static Group[] frames() { return new Group[] {one(null, new byte[] {0, 0, 1, 0})}; }
	static Group[] skeletons() { return new Group[] {one(null, new byte[] {1, 0, 0})}; }

	/** Config groups by id, each file a definition in its decoder's opcodes (as its client decoder reads them). */
	static Group[] configs() {
		Group[] g = new Group[17];
		g[1] = one(null, d().b(1).m(0x4a7a2a).b(0).end());
		// Kits 0-6: male body parts 0-6; 7-13: female parts 7-13; 14-20: a second choice of male parts 0-6.
		byte[][] kits = new byte[21][];
		for (int kit = 0; kit < 21; kit++) {
			kits[kit] = d().b(1, kit % 14, 2, 1).s(0).b(0).end();
		}
		g[3] = one(null, kits);
		g[4] = one(null, d().b(1).m(0x8c7a5a).b(7).m(0x8c7a5a).b(0).end());
		g[5] = one(null, d().b(2).s(28).b(0).end());
		g[6] = one(null, d().b(1, 1).s(0).b(10, 2).t("Tree").b(14, 1, 15, 1, 30).t("Chop down").b(68).s(0).b(0).end(),
				d().b(1, 1).s(1).b(0, 2).t("Wall").b(0).end(),
				d().b(1, 1).s(1).b(0, 2).t("Door").b(30).t("Open").b(0).end(),
				d().b(1, 1).s(0).b(22, 2).t("Sign").b(60).s(1).b(0).end());
		g[8] = one(null, d().b(1, 'i', 2, 's', 3).t("").b(5).s(1).i(0).t("Stand-in").b(0).end());
		g[9] = one(null, d().b(1, 1).s(0).b(2).t("Guide").b(12, 1, 13).s(0).b(14).s(0).b(30).t("Talk-to").b(95).s(2).b(0).end(),
				d().b(1, 1).s(0).b(2).t("Goblin").b(12, 1, 13).s(0).b(14).s(0).b(30).t("Attack").b(95).s(2).b(0).end());
		g[10] = one(null, d().b(1).s(0).b(2).t("Coins").b(11, 12).i(1).b(0).end(),
				d().b(1).s(1).b(2).t("Knife").b(12).i(10).b(35).t("Wield").b(0).end(),
				d().b(1).s(0).b(2).t("Bread").b(12).i(4).b(35).t("Eat").b(0).end());
		// Sequence 0: one frame of 10 cycles; sequence 1: two, the second's sound effect 0 (radius 2, played once).
		g[12] = one(null, d().b(1).s(1, 10, 0, 0).b(0).end(), d().b(1).s(2, 10, 10, 0, 0, 0, 0).b(13, 2).m(0).m(2 << 4 | 1).b(0).end());
		g[13] = one(null, d().b(1).s(0).b(2).s(0).b(0).end());
		g[14] = one(null, d().b(1).s(0).b(0, 3, 0).end());
		// Varps 0-10; those of interface 2's options carry their client option type (opcode 5).
		byte[][] varps = new byte[11][];
		java.util.Arrays.fill(varps, new byte[] {0});
		for (Object[] o : OPTIONS) {
			varps[(Integer) o[1]] = d().b(5).s((Integer) o[2]).b(0).end();
		}
		g[16] = one(null, varps);
		return g;
	}

	/**
	 * Interfaces (Widget.decode format). 0, the root: a panel with the Logout button (content type
	 * 205) and at 200,0 an empty 400x330 box (child 3) that takes sub-interfaces (::if 2 0 3);
	 * 1 the game frame (H17); 2 options and buttons, 3 character design, 4 friends and ignore.
	 */
	static Group[] interfaces() {
		return new Group[] {one(null, widget(0, 0, 0, 0, 0, 190, 261, 65535).s(0).b(0).end(),
				widget(3, 0, 0, 0, 0, 190, 261, 0).b(1).i(0x3e3529, 0, 0, 0).end(),
				widget(4, 1, 205, 45, 110, 100, 20, 0).b(1, 0, 0).s(1).b(0).t("Logout", "").i(0xffff00, 0, 0, 0).t("Logout").end(),
				widget(0, 0, 0, 200, 0, 400, 330, 65535).s(0).b(0).end()), gameFrame(), options(), design(), friends()};
	}

	/**
	 * Interface 1, the game frame the server opens at login: 3D view (content type 1337), minimap
	 * (1338, a circle of radius 73 centred at 98,73 of its box, where the hint marker's edge arrows
	 * lie) and compass (1339), masked by sprites; child 4, an empty 400x330 box over the 3D view,
	 * takes sub-interfaces (::if 2 1 4).
	 */
	static Group gameFrame() {
		return one(null, widget(0, 0, 0, 0, 0, 765, 503, 65535).s(0).b(0).end(), widget(0, 0, 1337, 4, 4, 512, 334, 0).s(0).b(0).end(),
				widget(5, 0, 1338, 565, 9, 196, 146, 0).i(spriteId("mapmask"), -1).end(), widget(5, 0, 1339, 550, 4, 33, 33, 0).i(spriteId("compassmask"), -1).end(),
				widget(0, 0, 0, 60, 4, 400, 330, 65535).s(0).b(0).end());
	}

	static int spriteId(String name) {
		for (int i = 0; ; i++) {
			if (SPRITES[i][0].equals(name)) {
				return i;
			}
		}
	}

	/** Widget.decode header: type, button type, content type, x, y, size, opacity, parent, hover, no conditions or scripts. */
	static D widget(int type, int button, int content, int x, int y, int w, int h, int parent) {
		return widget(type, button, content, x, y, w, h, parent, -1, -1);
	}

	/** With a varp: the script [5 varp] (legacy value "varp's value"), and with value >= 0 the condition "equals value". */
	static D widget(int type, int button, int content, int x, int y, int w, int h, int parent, int varp, int value) {
		D d = d().b(type, button).s(content, x, y, w, h).b(0).s(parent, 65535);
		d = value < 0 ? d.b(0) : d.b(1, 1).s(value);
		return varp < 0 ? d.b(0) : d.b(1).s(3, 5, varp, 0);
	}

	/** An interface's widgets in child order, under the container child 0 (400x330) with a background. */
	static final class Ui {
		final java.util.List<byte[]> files = new java.util.ArrayList<>();
		final int group;
		/** The parent child of the widgets added next (0: the interface's container). */
		int parent;

		Ui(int group, String title) {
			this.group = group;
			files.add(widget(0, 0, 0, 0, 0, 400, 330, 65535).s(0).b(0).end());
			files.add(widget(3, 0, 0, 0, 0, 400, 330, 0).b(1).i(0x2e2b23, 0, 0, 0).end());
			text(10, 4, 200, 0, title, "", 0, 0, -1, -1, null);
		}

		/**
		 * A text (type 4, font 1, left aligned unless a button with a text) in colour 0xff981f, white for buttons,
		 * yellow when hovered, green (or alt) when the varp condition holds; a button of type 1 plain,
		 * 3 close, 4 toggle, 5 select, 6 continue with its menu text. Returns the widget id.
		 */
		int text(int x, int y, int w, int content, String text, String alt, int button, int varp, int value, int script, String action) {
			int colour = button == 0 ? 0xff981f : 0xffffff;
			D d = widget(4, button, content, x, y, w, 18, parent, varp >= 0 ? varp : script, value).b(button == 0 || text.isEmpty() ? 0 : 1, 1, 0).s(1).b(0)
					.t(text, alt).i(colour, 0x00ff00, button == 0 ? 0 : 0xffff00, 0x00ff00);
			files.add(action == null ? d.end() : d.t(action).end());
			return group << 16 | files.size() - 1;
		}

		Group end() {
			return one(null, files.toArray(new byte[0][]));
		}
	}

	/** Options of interface 2: name, varp, client option type (config 16 opcode 5), lowest value, values (0: a toggle). */
	static final Object[][] OPTIONS = {{"Brightness", 2, 1, 1, 4}, {"Music volume", 3, 3, 0, 5}, {"Effect volume", 4, 4, 0, 5},
			{"Area sounds", 5, 10, 0, 5}, {"One mouse button", 6, 5, 0, 0}, {"Chat effects off", 7, 6, 0, 0},
			{"Split private chat", 8, 9, 0, 0}, {"Player attack option", 9, 18, 0, 4}, {"NPC attack option", 10, 22, 0, 4}};
	/** Varp buttons of interface 2 by widget id: {varp, value}, value -1 for a toggle. */
	static final java.util.Map<Integer, int[]> VARP_BUTTONS = new java.util.HashMap<>();
	/** Interface 2's inventory (4x2 slots) and its "Press me" and continue buttons. */
	static int inventory, pressMe, continueButton;

	/**
	 * Interface 2: a row of select buttons (or one toggle) per option, plain and continue buttons,
	 * a legacy value, an inventory, window-mode buttons (content types 1340 fixed, 1341 resizable).
	 */
	static Group options() {
		Ui ui = new Ui(2, "Options");
		ui.text(340, 4, 50, 0, "Close", "", 3, -1, -1, -1, null);
		for (int r = 0; r < OPTIONS.length; r++) {
			Object[] o = OPTIONS[r];
			int y = 26 + r * 22, varp = (Integer) o[1], low = (Integer) o[3], count = (Integer) o[4];
			ui.text(10, y, 150, 0, (String) o[0], "", 0, -1, -1, -1, null);
			for (int k = 0; k < Math.max(count, 1); k++) {
				int id = count == 0 ? ui.text(170, y, 40, 0, "Off", "On", 4, varp, 1, -1, "Toggle")
						: ui.text(170 + k * 44, y, 40, 0, "" + (low + k), "", 5, varp, low + k, -1, "Select");
				VARP_BUTTONS.put(id, new int[] {varp, count == 0 ? -1 : low + k});
			}
		}
		pressMe = ui.text(10, 228, 90, 0, "Press me", "", 1, -1, -1, -1, "Press");
		continueButton = ui.text(10, 250, 190, 0, "Click here to continue", "", 6, -1, -1, -1, "");
		ui.text(10, 272, 190, 0, "Brightness: %1", "", 0, -1, -1, 2, null);
		D d = widget(2, 0, 0, 220, 228, 4, 2, 0).b(1, 1, 1, 0).b(10, 10).z(20).t("Inspect", "", "", "", "").t("", "").s(0);
		ui.files.add(d.end());
		inventory = 2 << 16 | ui.files.size() - 1;
		ui.text(10, 300, 60, 0, "Window", "", 0, -1, -1, -1, null);
		ui.text(80, 300, 50, 1340, "Fixed", "", 1, -1, -1, -1, "Fixed");
		ui.text(140, 300, 70, 1341, "Resizable", "", 1, -1, -1, -1, "Resizable");
		// A tooltip (type 8) over "Press me": shown while the pointer is on it.
		ui.files.add(widget(8, 0, 0, 10, 228, 90, 18, 0).t("Sends button 2:43<br>to the stand-in").end());
		// A new-format rectangle (Widget.decodeAlt) with script events: pointer enters (opsT: script
		// 1001 with the pointer x and the widget id), press (opsBd: 1002), varp 2 changed (opsX: 1003).
		D box = d().b(255, 3).s(0, 240, 4, 80, 18).b(0, 0, 0, 0).s(0).b(0).i(0x5a4a2a).b(1, 0).z(4).t("").b(0, 0, 0, 0).t("");
		for (int ops = 0; ops < 18; ops++) {
			box = ops == 1 ? box.b(3, 0).i(1001).b(0).i(-2147483647).b(0).i(-2147483645) : ops == 11 ? box.b(1, 0).i(1002)
					: ops == 5 ? box.b(1, 0).i(1003) : box.b(0);
		}
		ui.files.add(box.b(1).i(2).b(0, 0).end());
		// A sprite (type 5): sprite group "compass", frame 0.
		ui.files.add(widget(5, 0, 0, 300, 120, 51, 51, 0).i(spriteId("compass"), -1).end());
		return ui.end();
	}

	static final String[] PARTS = {"Head", "Jaw", "Torso", "Arms", "Hands", "Legs", "Feet"};
	static final String[] COLOURS = {"Hair", "Torso", "Legs", "Feet", "Skin"};

	/**
	 * Interface 3, character design: the model of the appearance being designed (type 6, content
	 * type 327), arrows per body part (content types 300-313) and colour (314-323), male (324),
	 * female (325) and accept (326).
	 */
	static Group design() {
		Ui ui = new Ui(3, "Character design");
		D model = widget(6, 0, 327, 20, 30, 130, 250, 0).s(0, 65535, 65535, 65535, 600, 150, 0);
		ui.files.add(model.end());
		for (int r = 0; r < 12; r++) {
			int y = 28 + r * 22, content = r < 7 ? 300 + 2 * r : 314 + 2 * (r - 7);
			ui.text(170, y, 20, content, "<", "", 1, -1, -1, -1, "Back");
			ui.text(200, y, 100, 0, r < 7 ? PARTS[r] : COLOURS[r - 7] + " colour", "", 0, -1, -1, -1, null);
			ui.text(310, y, 20, content + 1, ">", "", 1, -1, -1, -1, "Next");
		}
		ui.text(20, 300, 60, 324, "Male", "", 1, -1, -1, -1, "Male");
		ui.text(90, 300, 60, 325, "Female", "", 1, -1, -1, -1, "Female");
		ui.text(320, 300, 70, 326, "Accept", "", 1, -1, -1, -1, "Accept");
		return ui.end();
	}

	/**
	 * Interface 4, friends and ignore: 40 friend lines (content types 1-40: name and world, menu
	 * "Remove") in a scrolling box (child 4), 12 ignore lines (401-412), "Add friend" (501),
	 * "Add ignore" (514), close.
	 */
	static Group friends() {
		Ui ui = new Ui(4, "Friends");
		ui.text(210, 4, 150, 0, "Ignore", "", 0, -1, -1, -1, null);
		ui.files.add(widget(0, 0, 0, 10, 26, 180, 264, 0).s(40 * 22).b(0).end());
		ui.parent = 4;
		for (int r = 0; r < 40; r++) {
			ui.text(0, r * 22, 180, 1 + r, "", "", 1, -1, -1, -1, "Remove");
		}
		ui.parent = 0;
		for (int r = 0; r < 12; r++) {
			ui.text(210, 26 + r * 22, 180, 401 + r, "", "", 1, -1, -1, -1, "Remove");
		}
		ui.text(10, 300, 120, 501, "Add friend", "", 1, -1, -1, -1, "Add friend");
		ui.text(210, 300, 120, 514, "Add ignore", "", 1, -1, -1, -1, "Add ignore");
		ui.text(340, 300, 50, 0, "Close", "", 3, -1, -1, -1, null);
		return ui.end();
	}

	/**
	 * Effect 0 (client ChunkLoader format): one square tone rising 220-440 Hz, fading out over
	 * 400 ms, through one resonant pole pair (~520 Hz).
	 */
	static Group[] soundEffects() {
		return new Group[] {one(null, d().b(1, 1).s(220, 440).b(2).s(0, 0, 65535, 65535).b(2).s(0, 65535, 65535, 0)
				.s(25, 0, 400).b(1).s(0, 0).b(0).s(32768, 2000).s(0, 0).end())};
	}

	/**
	 * Regions 50..52 (both axes): terrain (per plane, x, y: opcodes until 0; 2..49 overlay byte
	 * follows, shape (op-2)/4, rotation (op-2)&3; 82+ underlay op-81; 0 alone: default height) with
	 * grass and two crossing paths on plane 0; region 50,50 has locations (unsigned smarts, as
	 * MapLocationLoader reads them): trees, a wall and a door. The locations group is
	 * XTEA-enciphered with MAP_KEYS.
	 */
	static Group[] maps() {
		D t = d();
		for (int z = 0; z < 4; z++) {
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					if (z == 0 && (x == 32 || y == 32)) {
						t.b(2, 1);
					}
					if (z == 0) {
						t.b(82);
					}
					t.b(0);
				}
			}
		}
		int[][] objects = {{0, 24, 24, 10, 0}, {0, 26, 42, 10, 0}, {0, 40, 26, 10, 0}, {0, 44, 44, 10, 0},
				{1, 36, 36, 0, 0}, {1, 36, 38, 0, 0}, {2, 36, 37, 0, 0}, {3, 30, 34, 22, 0}};
		D l = d();
		int last = -1, pos = 0;
		for (int[] o : objects) {
			if (o[0] != last) {
				if (last >= 0) {
					l.b(0);
				}
				l.smart(o[0] - last);
				last = o[0];
				pos = 0;
			}
			l.smart((o[1] << 6 | o[2]) - pos + 1).b(o[3] << 2 | o[4]);
			pos = o[1] << 6 | o[2];
		}
		Group[] groups = new Group[10];
		groups[0] = one("l" + REGION_X + "_" + REGION_Y, l.b(0, 0).end());
		groups[0].keys = MAP_KEYS;
		for (int r = 0; r < 9; r++) {
			groups[r + 1] = one("m" + (50 + r / 3) + "_" + (50 + r % 3), t.end());
		}
		return groups;
	}

	/** Music tracks by name, each a list of unsigned-short sample ids (archive 14): both play sample 1. */
	static Group[] music() { return new Group[] {one("title_music", new byte[] {0, 1}), one("track_1", new byte[] {0, 1})}; }

	/** Models 0 and 1: empty (18 zero bytes: no vertices, no faces); the client has no model decoder yet. */
	static Group[] models() { return new Group[] {one(null, new byte[18]), one(null, new byte[18])}; }

	/** Sprite colours (index 0 is transparent); 16 and up: the title background's 64 shades. */
	static final int[] PALETTE = new int[80];

	static {
		int[] fixed = {0, 0x111111, 0x2a2a2a, 0x555555, 0xaaaaaa, 0xc8a030, 0x7a5a10, 0xc02020, 0x30a040, 0x3060c0, 0xffffff, 0x102040};
		System.arraycopy(fixed, 0, PALETTE, 0, fixed.length);
		for (int i = 0; i < 64; i++) {
			PALETTE[16 + i] = (i / 4 + 4) << 16 | (i / 3 + 8) << 8 | i / 2 + 24;
		}
	}

	interface Paint {
		int at(int frame, int x, int y, int w, int h);
	}

	static int box(int x, int y, int w, int h, int fill, int border) {
		return x == 0 || y == 0 || x == w - 1 || y == h - 1 ? border : fill;
	}

	/** Named sprite groups: fonts 0-2 (blank), the world list's (sl_*), the title screen's (title_*), the hint marker's icon and arrow (mapmarker). */
	static final Object[][] SPRITES = {{"font_small", 256, 0, 11, null}, {"font_plain", 256, 0, 12, null}, {"font_bold", 256, 0, 12, null},
			{"sl_back", 8, 88, 19, (Paint) (f, x, y, w, h) -> box(x, y, w, h, f % 2 == 0 ? 2 : 3, f < 2 ? 4 : f < 4 ? 9 : f < 6 ? 5 : 7)},
			{"sl_flags", 16, 30, 15, (Paint) (f, x, y, w, h) -> box(x, y, w, h, 7 + f % 5, 1)},
			{"sl_arrows", 4, 15, 15, (Paint) (f, x, y, w, h) -> Math.abs(x - 7) <= (f % 2 == 0 ? y : 14 - y) / 2 ? (f < 2 ? 4 : 10) : 0},
			{"sl_stars", 2, 15, 15, (Paint) (f, x, y, w, h) -> (x - 7) * (x - 7) + (y - 7) * (y - 7) < 36 ? (f == 0 ? 4 : 5) : 0},
			{"sl_button", 1, 100, 35, (Paint) (f, x, y, w, h) -> box(x, y, w, h, 11, 5)},
			{"title_background", 1, 383, 503, (Paint) (f, x, y, w, h) -> 16 + y * 63 / h},
			{"title_logo", 1, 200, 60, (Paint) (f, x, y, w, h) -> box(x, y, w, h, (x / 10 + y / 10) % 2 == 0 ? 5 : 6, 1)},
			{"title_box", 1, 360, 200, (Paint) (f, x, y, w, h) -> box(x, y, w, h, 1, 4)},
			{"title_button", 1, 147, 40, (Paint) (f, x, y, w, h) -> box(x, y, w, h, 2, 4)},
			{"title_checkbox", 2, 15, 15, (Paint) (f, x, y, w, h) -> f == 1 && (x == y || x == 14 - y) ? 8 : box(x, y, w, h, 1, 4)},
			{"title_mute", 2, 32, 32, (Paint) (f, x, y, w, h) -> f == 1 && Math.abs(x - y) < 2 ? 7 : box(x, y, w, h, x > 8 && x < 14 && y > 6 && y < 26 ? 10 : 2, 4)},
			{"title_runes", 12, 32, 32, (Paint) (f, x, y, w, h) -> Math.abs(x - 16) + Math.abs(y - 16) < 6 + f ? 10 : 0},
			{"texture_0", 1, 64, 64, (Paint) (f, x, y, w, h) -> 16 + (x / 8 + y / 8) % 2 * 32},
			{"mapmask", 1, 196, 146, (Paint) (f, x, y, w, h) -> (x - 98) * (x - 98) + (y - 73) * (y - 73) <= 5329 ? 0 : 1},
			{"compassmask", 1, 33, 33, (Paint) (f, x, y, w, h) -> (x - 16) * (x - 16) + (y - 16) * (y - 16) <= 256 ? 0 : 1},
			{"compass", 1, 51, 51, (Paint) (f, x, y, w, h) -> x == 25 || y == 25 ? (y < 18 ? 7 : 10) : 2},
			{"mapfunction", 4, 11, 11, (Paint) (f, x, y, w, h) -> (x - 5) * (x - 5) + (y - 5) * (y - 5) > 25 ? 0 : box(x, y, w, h, 5 + f, 1)},
			{"mapscene", 2, 12, 12, (Paint) (f, x, y, w, h) -> box(x, y, w, h, 8, 1)},
			{"mapmarker", 2, 30, 30, (Paint) (f, x, y, w, h) -> f == 0 ? (Math.abs(x - 15) + Math.abs(y - 15) <= 5 ? 5 : 0) : y >= 6 && y <= 24 && Math.abs(x - 15) <= (y - 6) / 2 ? 7 : 0},
			{"hitmarks", 3, 24, 24, (Paint) (f, x, y, w, h) -> Math.abs(x - 12) + Math.abs(y - 12) < 12 ? 7 + f : 0}};

	static Group[] sprites() {
		Group[] g = new Group[SPRITES.length];
		for (int i = 0; i < g.length; i++) {
			Object[] s = SPRITES[i];
			g[i] = one((String) s[0], sprite((Integer) s[1], (Integer) s[2], (Integer) s[3], (Paint) s[4]));
		}
		return g;
	}

	/**
	 * Sprite file as SpriteDecoder reads it: frames (flag byte 0, w*h palette indices from paint,
	 * null = all transparent), the palette colours, then max width/height, palette size - 1,
	 * per-frame x and y offsets, widths, heights, and the frame count last.
	 */
	static byte[] sprite(int count, int w, int h, Paint paint) {
		D d = d();
		for (int i = 0; i < count; i++) {
			d.b(0);
			for (int p = 0; p < w * h; p++) {
				d.b(paint == null ? 0 : paint.at(i, p % w, p / w, w, h));
			}
		}
		for (int i = 1; i < PALETTE.length; i++) {
			d.m(PALETTE[i]);
		}
		d.s(w, h).b(PALETTE.length - 1).z(4 * count);
		for (int i = 0; i < count; i++) {
			d.s(w);
		}
		for (int i = 0; i < count; i++) {
			d.s(h);
		}
		return d.s(count).end();
	}

	/** Texture 0 (SpriteTexture format): average colour, no alpha, one frame (sprite group "texture_0"), no animation. */
	static Group[] textures() {
		int frame = 0;
		while (!SPRITES[frame][0].equals("texture_0")) {
			frame++;
		}
		return new Group[] {one(null, d().s(0x4a2a).b(0, 1).s(frame).i(0).b(0, 0).end())};
	}
	static Group[] binary() { return new Group[0]; }
	static Group[] jingles() { return new Group[0]; }
	static Group[] scripts() { return new Group[0]; }

	/** Font metrics for sprite fonts 0-2 (same group ids and names): 256 advance widths, then 1 for the bold font. */
	static Group[] fonts() {
		Group[] g = new Group[3];
		for (int i = 0; i < 3; i++) {
			byte[] widths = new byte[257];
			java.util.Arrays.fill(widths, 0, 256, (byte) 6);
			widths[256] = (byte) (i == 2 ? 1 : 0);
			g[i] = one((String) SPRITES[i][0], widths);
		}
		return g;
	}

	/** Bits written least significant first, byte by byte (the mirror of VorbisDecoder.readBits). */
	private static final class Bits {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		int current, used;

		Bits w(long value, int count) {
			for (int i = 0; i < count; i++) {
				current |= (int) (value >>> i & 1) << used;
				if (++used == 8) {
					out.write(current);
					current = used = 0;
				}
			}
			return this;
		}

		/** A codeword of a canonical book, its top bit first (VorbisCodebook.readEntry). */
		Bits code(int code, int length) {
			for (int b = length - 1; b >= 0; b--) {
				w(code >>> b, 1);
			}
			return this;
		}

		byte[] end() {
			if (used > 0) {
				out.write(current);
				current = used = 0;
			}
			return out.toByteArray();
		}
	}

	/** Vorbis float (VorbisCodebook.unpackFloat): 21-bit mantissa, exponent biased by 788, sign bit 31. */
	static int packFloat(float v) {
		if (v == 0) {
			return 0;
		}
		int e = Math.getExponent(v);
		return (v < 0 ? 1 << 31 : 0) | e - 20 + 788 << 21 | (int) Math.round(Math.abs(v) * Math.pow(2, 20 - e));
	}

	/** A codebook of entries all of one length (ordered, a single run), with no lookup. */
	static Bits book(Bits b, int dims, int entries, int length) {
		return b.w(0x564342, 24).w(dims, 16).w(entries, 24).w(1, 1).w(length - 1, 5).w(entries, 32 - Integer.numberOfLeadingZeros(entries));
	}

	/** Floor 0 (short blocks) and 1 (long): residue ranges, floor range bits, the tone's bin. */
	static final int[] RESIDUE_END = {128, 1024}, RANGE_BITS = {7, 10}, TONE_BIN = {5, 40};
	/** Flat floor Y (times multiplier 2: 214, amplitude 0.075) and the tone's book value: X ~ 0.52. */
	static final int FLOOR_Y = 107, TONE = 7;

	/**
	 * The setup (blocks 256 and 2048; books 0 floor master (2 entries), 1 floor Y (128), 2 residue
	 * classes (dims 2, 4 entries), 3 residue values (dims 2, lattice -8..7); floors, residues,
	 * mappings and modes 0 short and 1 long) and sample 1: a ~440 Hz tone, 1 s at 22050 Hz, looping.
	 */
	static Group[] samples() {
		Bits s = new Bits().w(8, 4).w(11, 4).w(3, 8);
		book(s, 1, 2, 1).w(0, 4);
		book(s, 1, 128, 7).w(0, 4);
		book(s, 2, 4, 2).w(0, 4);
		book(s, 2, 256, 8).w(1, 4).w(packFloat(-8), 32).w(packFloat(1), 32).w(3, 4).w(0, 1);
		for (int i = 0; i < 16; i++) {
			s.w(i, 4);
		}
		s.w(0, 6).w(0, 16).w(1, 6);
		for (int f = 0; f < 2; f++) {
			int r = RANGE_BITS[f];
			s.w(1, 16).w(1, 5).w(0, 4).w(1, 3).w(1, 2).w(0, 8).w(0, 8).w(2, 8).w(1, 2).w(r, 4).w(1 << r - 2, r).w(3 << r - 2, r);
		}
		s.w(1, 6);
		for (int r = 0; r < 2; r++) {
			s.w(1, 16).w(0, 24).w(RESIDUE_END[r], 24).w(31, 24).w(1, 6).w(2, 8).w(0, 3).w(0, 1).w(1, 3).w(0, 1).w(3, 8);
		}
		s.w(1, 6);
		for (int m = 0; m < 2; m++) {
			s.w(0, 16).w(0, 1).w(0, 1).w(0, 2).w(0, 8).w(m, 8).w(m, 8);
		}
		s.w(1, 6);
		for (int m = 0; m < 2; m++) {
			s.w(m, 1).w(0, 16).w(0, 16).w(m, 8);
		}
		int rate = 22050, count = 22050;
		D d = d().i(rate, count, 0, count);
		// Short, long blocks until their centres pass count samples after the first's, then short.
		java.util.List<Integer> modes = new java.util.ArrayList<>(java.util.List.of(0, 1));
		for (int covered = 64 + 512; covered + 512 + 64 < count; covered += 1024) {
			modes.add(1);
		}
		modes.add(0);
		for (int p = 0; p < modes.size(); p++) {
			int mode = modes.get(p);
			Bits b = new Bits().w(0, 1).w(mode, 1);
			if (mode == 1) {
				b.w(modes.get(p - 1), 1).w(modes.get(p + 1), 1);
			}
			// Floor: used, Y0 = Y1 = FLOOR_Y, master entry 0 (both middle points: no book, on the line).
			b.w(1, 1).w(FLOOR_Y, 7).w(FLOOR_Y, 7).code(0, 1);
			// Residue: per pair of partitions a classword (class 1 where the tone is), then per
			// class-1 partition 16 value entries (v0 + 8) + 16 (v1 + 8), one of them carrying TONE.
			int bin = TONE_BIN[mode], partitions = RESIDUE_END[mode] / 32;
			for (int j = 0; j < partitions; j += 2) {
				int c0 = j == bin / 32 ? 1 : 0, c1 = j + 1 == bin / 32 ? 1 : 0;
				b.code(c0 * 2 + c1, 2);
				for (int q = j; q < j + 2; q++) {
					for (int e = 0; q == bin / 32 && e < 16; e++) {
						int k = q * 32 + e * 2;
						b.code((k == bin ? TONE : 0) + 8 + 16 * ((k + 1 == bin ? TONE : 0) + 8), 8);
					}
				}
			}
			byte[] packet = b.end();
			d.s(packet.length).bytes(packet);
		}
		return new Group[] {one("setup", s.end()), one(null, d.end())};
	}
	static Group[] instruments() { return new Group[0]; }
}
