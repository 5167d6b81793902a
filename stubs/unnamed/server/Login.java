// Stand-in for the game server: game login (opcode 14), the account table, sessions (with reconnect),
// its RSA key pair, the client properties file and the account-recovery web service. Protocol and
// reply codes: as the client's LoginHandler reads and writes them.
package unnamed.server;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Login {

	/** Opcode of the first packet, the region rebuild (as SIZES and the client's region loader read it). */
	public static final int REBUILD = 73;
	static final String[] DEFAULT_ACCOUNTS = {"player:password:0:1", "mod:password:2:1", "auth:password:0:1:123456",
			"disabled:password:0:0:-1:4", "notice:password:0:0:-1:29", "social:password:0:0:-1:-1"};
	static final SecureRandom RANDOM = new SecureRandom();

	/** name:password[:rights[:members[:authenticator code, -1 none[:status]]]]; status 0 plays, -1 is a
	 * social-network account (plays, no recovery), any other is the login reply code it gets. */
	static final class Account {
		final String name, password;
		final int rights, members, otp, status;
		final Set<Integer> devices = ConcurrentHashMap.newKeySet();
		int x = 3232, y = 3232, plane;
		/** Kept across logins: varps (options), friends and ignored names, interface 2's inventory (item id, amount; -1 empty). */
		final int[] varps = new int[4000];
		final java.util.List<String> friends = new java.util.ArrayList<>(), ignores = new java.util.ArrayList<>();
		final int[] items = {0, 100, 1, 1, 2, 3, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0};

		Account(String[] f) {
			name = f[0];
			password = f[1];
			rights = f.length > 2 ? Integer.parseInt(f[2]) : 0;
			members = f.length > 3 ? Integer.parseInt(f[3]) : 0;
			otp = f.length > 4 ? Integer.parseInt(f[4]) : -1;
			status = f.length > 5 ? Integer.parseInt(f[5]) : 0;
		}
	}

	/** A player in game: its socket (null while the connection is lost) and both ciphers. */
	static final class Session {
		final Account account;
		final int index;
		volatile Socket socket;
		Isaac in, out;

		Session(Account account, int index) {
			this.account = account;
			this.index = index;
		}
	}

	final Server server;
	public final BigInteger exponent, modulus;
	final BigInteger secret;
	final int[] crcs = new int[Cache.ARCHIVES];
	final Map<String, Account> accounts = new ConcurrentHashMap<>();
	final Map<String, Session> sessions = new HashMap<>();
	final Map<String, Long> leftAt = new HashMap<>();
	final BitSet indices = new BitSet();
	/** After a logout the account gets 23 (retry) for closeMillis, then 21 with a countdown until
	 * relogMillis; a lost connection can resume (reply 15) for lingerMillis. */
	public volatile int closeMillis, relogMillis, lingerMillis = 30000, capacity = 2000;
	public volatile boolean recoveryOnline = true;

	/** Key pair from the file named by property server.key (made there if absent), else a new one. */
	Login(Server server) throws IOException {
		this.server = server;
		for (int a = 0; a < Cache.ARCHIVES; a++) {
			crcs[a] = Cache.crc(server.cache.index[a]);
		}
		for (String a : DEFAULT_ACCOUNTS) {
			addAccount(a);
		}
		for (String a : System.getProperty("server.accounts", "").split(",")) {
			if (a.contains(":")) {
				addAccount(a);
			}
		}
		Properties k = new Properties();
		String path = System.getProperty("server.key");
		File f = path == null ? null : new File(path);
		if (f != null && f.exists()) {
			try (FileReader r = new FileReader(f)) {
				k.load(r);
			}
		}
		if (k.getProperty("modulus") == null) {
			// 512 + 511-bit primes: the modulus stays under 2^1023, so a block's bytes fit the
			// client's 128-byte recovery buffers.
			BigInteger e = BigInteger.valueOf(65537), p, q, phi;
			do {
				p = BigInteger.probablePrime(512, RANDOM);
				q = BigInteger.probablePrime(511, RANDOM);
				phi = p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE));
			} while (!e.gcd(phi).equals(BigInteger.ONE));
			k.setProperty("exponent", e.toString(16));
			k.setProperty("modulus", p.multiply(q).toString(16));
			k.setProperty("private", e.modInverse(phi).toString(16));
			if (f != null) {
				try (FileWriter w = new FileWriter(f)) {
					k.store(w, "stand-in server RSA key (hex)");
				}
			}
		}
		exponent = new BigInteger(k.getProperty("exponent"), 16);
		modulus = new BigInteger(k.getProperty("modulus"), 16);
		secret = new BigInteger(k.getProperty("private"), 16);
	}

	public void addAccount(String spec) {
		Account a = new Account(spec.split(":"));
		accounts.put(a.name.toLowerCase(), a);
	}

	/** What the client's start reads (README "Start"): host, ports, web addresses, the RSA public key
	 * (one key pair serves login and account recovery). */
	public void writeClientProperties(File f) throws IOException {
		String host = Server.HOST.getHostAddress(), web = "http://" + host + ":" + server.http.getAddress().getPort() + "/";
		Properties p = new Properties();
		p.setProperty("client.host", host);
		p.setProperty("client.port", "" + server.game[0].getLocalPort());
		p.setProperty("client.fallbackPort", "" + server.game[1].getLocalPort());
		p.setProperty("client.worldList", web + "worldlist.ws");
		p.setProperty("client.webService", web);
		p.setProperty("client.errorReport", web + "clienterror.ws");
		p.setProperty("client.loginRsaExponent", exponent.toString());
		p.setProperty("client.loginRsaModulus", modulus.toString());
		p.setProperty("client.recoveryRsaExponent", exponent.toString());
		p.setProperty("client.recoveryRsaModulus", modulus.toString());
		p.setProperty("client.buildType", "2");
		try (FileWriter w = new FileWriter(f)) {
			p.store(w, "client settings written by the stand-in server");
		}
	}

	static String string(ByteBuffer b) {
		int start = b.position();
		while (b.get() != 0) {
		}
		return new String(b.array(), start, b.position() - start - 1, Cache.TEXT);
	}

	/**
	 * After [14]: reply 0, then [16 new | 18 reconnect][short size][int 91][RSA block][login block].
	 * The login block is read as sent, or XTEA-deciphered with the seeds when it does not parse.
	 */
	void run(Socket s, DataInputStream in) throws IOException {
		OutputStream out = s.getOutputStream();
		out.write(0);
		out.flush();
		int type = in.readUnsignedByte();
		byte[] p = new byte[in.readUnsignedShort()];
		in.readFully(p);
		byte[] m = null;
		int[] seeds = new int[4], sent = null;
		String user = null;
		for (int len = Math.min(p.length - 4, modulus.bitLength() / 8 + 1); len > 0 && user == null; len--) {
			byte[] c = Arrays.copyOfRange(p, 4, 4 + len);
			BigInteger ci = new BigInteger(c);
			if (ci.signum() <= 0 || ci.compareTo(modulus) >= 0 || !Arrays.equals(ci.toByteArray(), c)) {
				continue;
			}
			m = ci.modPow(secret, modulus).toByteArray();
			if (m[0] != 1 || m.length < 27 || m[m.length - 1] != 0) {
				continue;
			}
			ByteBuffer rb = ByteBuffer.wrap(m);
			for (int i = 0; i < 4; i++) {
				seeds[i] = rb.getInt(2 + 4 * i);
			}
			for (int variant = 0; variant < 3 && user == null; variant++) {
				byte[] t = Arrays.copyOfRange(p, 4 + len, p.length);
				if (variant > 0) {
					Cache.xtea(t, 0, t.length, seeds, variant == 2);
				}
				try {
					ByteBuffer b = ByteBuffer.wrap(t);
					String name = string(b);
					b.position(b.position() + 5 + 24);
					string(b);
					b.position(b.position() + 4 + 16);
					if (b.get() != 1) {
						continue;
					}
					string(b);
					string(b);
					string(b);
					b.position(b.position() + 4);
					sent = new int[Cache.ARCHIVES];
					b.asIntBuffer().get(sent);
					// a wrong key can decipher to a block that parses by chance: its name is not text
					if (b.remaining() == 4 * Cache.ARCHIVES + 24 && name.matches("[ -~£]+")) {
						user = name;
					}
				} catch (RuntimeException malformed) {
					// not this variant
				}
			}
		}
		Session se = null;
		int code = 10, mode = user == null ? 1 : m[1];
		long wait = 0;
		synchronized (this) {
			Account a = user == null ? null : accounts.get(user.toLowerCase());
			if (user != null) {
				String pw = new String(m, 26, m.length - 27, Cache.TEXT);
				code = decide(a, pw, type, mode, ByteBuffer.wrap(m).getInt(18), sent, ByteBuffer.wrap(p).getInt());
				se = a == null ? null : sessions.get(a.name.toLowerCase());
				wait = relogMillis - (System.currentTimeMillis() - leftAt.getOrDefault(user.toLowerCase(), 0L));
			}
			if (code == 2) {
				int index = indices.nextClearBit(1);
				indices.set(index);
				se = new Session(a, index);
				sessions.put(a.name.toLowerCase(), se);
				server.online.incrementAndGet();
			}
			if (code == 2 || code == 15) {
				if (se.socket != null) {
					se.socket.close();
				}
				se.socket = s;
				se.in = new Isaac(seeds);
				for (int i = 0; i < 4; i++) {
					seeds[i] += 50;
				}
				se.out = new Isaac(seeds);
			}
		}
		Cache.D r = Cache.d().b(code);
		if (code == 21) {
			r.b((int) Math.max(0, Math.min(255, (wait + 999) / 1000 - 3)));
		} else if (code == 29) {
			Cache.D msg = Cache.d().t("Login refused for " + user + ".", "The stand-in server holds", "this account.");
			r.s(msg.n).bytes(msg.end());
		} else if (code == 2) {
			Account a = se.account;
			boolean remember = mode == 2 && a.otp >= 0;
			int token = remember ? RANDOM.nextInt() | 1 : 0;
			if (remember) {
				a.devices.add(token);
			}
			byte[] first = rebuild(a.x, a.y, a.plane);
			r.b(remember ? 1 : 0).i(token).b(a.rights, 0).s(se.index).b(a.members, REBUILD).s(first.length).bytes(first);
		}
		out.write(r.end());
		out.flush();
		System.out.println("server: login " + user + " -> " + code);
		if (code == 2 || code == 15) {
			play(se, s, in);
		}
	}

	/** The reply code for a login (checks in the order below). */
	int decide(Account a, String pw, int type, int mode, int credential, int[] sent, int revision) {
		if (server.revision != -1 && revision != server.revision || !Arrays.equals(sent, crcs)) {
			return 6;
		}
		if (a == null || !a.password.equals(pw)) {
			return 3;
		}
		if (a.status > 0) {
			return a.status;
		}
		String key = a.name.toLowerCase();
		Session se = sessions.get(key);
		// a reconnect may come before the server sees the old connection go (e.g. ::clientdrop)
		if (se != null && type == 18) {
			return 15;
		}
		if (se != null && se.socket != null) {
			return 5;
		}
		if (se != null) {
			end(se);
		}
		long since = System.currentTimeMillis() - leftAt.getOrDefault(key, 0L);
		if (since < closeMillis) {
			return 23;
		}
		if (since < relogMillis) {
			return 21;
		}
		if (sessions.size() >= capacity) {
			return 7;
		}
		if (a.otp >= 0 && !(mode == 0 && a.devices.contains(credential))) {
			if (mode < 2) {
				return 56;
			}
			if (credential >>> 8 != a.otp) {
				return 57;
			}
		}
		return 2;
	}

	/**
	 * Region rebuild (opcode REBUILD): centre chunk x, y (short), plane, the player's tile
	 * relative to the base ((chunk - 6) * 8) as bytes, region count (short), then per region
	 * id (x << 8 | y, short) and the four XTEA keys (ints) of its location group.
	 */
	static byte[] rebuild(int x, int y, int plane) {
		int cx = x >> 3, cy = y >> 3;
		Cache.D d = Cache.d().s(cx, cy).b(plane, x - (cx - 6) * 8, y - (cy - 6) * 8);
		int x0 = cx - 6 >> 3, x1 = cx + 6 >> 3, y0 = cy - 6 >> 3, y1 = cy + 6 >> 3;
		d.s((x1 - x0 + 1) * (y1 - y0 + 1));
		for (int rx = x0; rx <= x1; rx++) {
			for (int ry = y0; ry <= y1; ry++) {
				d.s(rx << 8 | ry).i(Cache.keys(rx, ry));
			}
		}
		return d.end();
	}

	/** In game (Game.play) until the client goes; the session then waits lingerMillis for a
	 * reconnect (opcode 18) before it ends. */
	void play(Session se, Socket s, DataInputStream in) {
		Game.play(se, s, in);
		synchronized (this) {
			if (se.socket != s) {
				return;
			}
			se.socket = null;
		}
		try {
			Thread.sleep(lingerMillis);
		} catch (InterruptedException e) {
			// end now
		}
		synchronized (this) {
			if (se.socket == null) {
				end(se);
			}
		}
	}

	void end(Session se) {
		String key = se.account.name.toLowerCase();
		if (sessions.remove(key, se)) {
			indices.clear(se.index);
			leftAt.put(key, System.currentTimeMillis());
			server.online.decrementAndGet();
		}
	}

	/**
	 * Account recovery (POST data2=base64([2][len][RSA block A][len][RSA block B][short len][XTEA
	 * payload])): OFFLINE when switched off, RELOAD when unreadable, WRONG for an unknown account,
	 * the social-network words for such an account, else the recovery page's address, XTEA-enciphered
	 * with block A's seeds (two ints, then the clock's high and low ints).
	 */
	byte[] recover(byte[] body) {
		if (!recoveryOnline) {
			return "OFFLINE".getBytes(Cache.TEXT);
		}
		try {
			String data = null;
			for (String kv : new String(body, StandardCharsets.ISO_8859_1).split("&")) {
				if (kv.startsWith("data2=")) {
					data = URLDecoder.decode(kv.substring(6), StandardCharsets.UTF_8);
				}
			}
			ByteBuffer b = ByteBuffer.wrap(Base64.getDecoder().decode(data));
			byte[] block = new byte[b.get() == 2 ? b.get() & 255 : -1];
			b.get(block);
			int skip = b.get() & 255;
			b.position(b.position() + skip);
			byte[] payload = new byte[b.getShort() & 0xffff];
			b.get(payload);
			BigInteger c = new BigInteger(block);
			ByteBuffer m = ByteBuffer.wrap(c.modPow(secret, modulus).toByteArray());
			if (c.signum() <= 0 || c.compareTo(modulus) >= 0 || m.get(0) != 10 || m.capacity() != 57) {
				return "RELOAD".getBytes(Cache.TEXT);
			}
			long time = m.getLong(25);
			int[] seeds = {m.getInt(17), m.getInt(21), (int) (time >> 32), (int) time};
			Cache.xtea(payload, 0, payload.length, seeds, false);
			Account a = accounts.get(string(ByteBuffer.wrap(payload)).trim().toLowerCase());
			if (a == null) {
				return "WRONG".getBytes(Cache.TEXT);
			}
			if (a.status == -1) {
				return "Not permitted for social network accounts.".getBytes(Cache.TEXT);
			}
			byte[] page = ("http://" + Server.HOST.getHostAddress() + ":" + server.http.getAddress().getPort()
					+ "/recovery?name=" + URLEncoder.encode(a.name, StandardCharsets.UTF_8)).getBytes(Cache.TEXT);
			page = Arrays.copyOf(page, page.length + 7 & ~7);
			Cache.xtea(page, 0, page.length, seeds, true);
			return page;
		} catch (RuntimeException e) {
			return "RELOAD".getBytes(Cache.TEXT);
		}
	}
}
