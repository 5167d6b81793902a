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
		java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(b);
		for (int p = 5; keys != null && p < b.length; p += 8) {
			int v0 = bb.getInt(p), v1 = bb.getInt(p + 4), sum = 0;
			for (int n = 0; n < 32; n++) {
				v0 += (v1 << 4 ^ v1 >>> 5) + v1 ^ sum + keys[sum & 3];
				sum -= 1640531527;
				v1 += (v0 << 4 ^ v0 >>> 5) + v0 ^ sum + keys[sum >>> 11 & 3];
			}
			bb.putInt(p, v0).putInt(p + 4, v1);
		}
		return b;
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

	static Group[] frames() { return new Group[0]; }
	static Group[] skeletons() { return new Group[0]; }

	/** Config groups (1 underlays, 3 kits, 4 overlays, 6 locations, 8 enums, 9 NPCs, 10 items,
	 * 12 sequences, 13 spot animations, 14 varbits, 16 varps): for now one empty definition each. */
	static Group[] configs() {
		Group[] g = new Group[17];
		for (int id : new int[] {1, 3, 4, 6, 8, 9, 10, 12, 13, 14, 16}) {
			g[id] = new Group(null, new byte[] {0});
		}
		return g;
	}

	static Group[] interfaces() { return new Group[0]; }
	static Group[] soundEffects() { return new Group[0]; }
	static Group[] maps() { return new Group[0]; }
	static Group[] music() { return new Group[0]; }
	static Group[] models() { return new Group[0]; }
	static Group[] sprites() { return new Group[0]; }
	static Group[] textures() { return new Group[0]; }
	static Group[] binary() { return new Group[0]; }
	static Group[] jingles() { return new Group[0]; }
	static Group[] scripts() { return new Group[0]; }
	static Group[] fonts() { return new Group[0]; }
	static Group[] samples() { return new Group[0]; }
	static Group[] instruments() { return new Group[0]; }
}
