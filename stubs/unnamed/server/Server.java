// Stand-in for the game server: listens on this machine only. The game ports take the update
// server (opcode 15) and game login (opcode 14); the HTTP port serves the world list and takes
// error reports, account recovery and the recovery page. Usage: Server [gamePort [fallbackPort
// [httpPort [revision]]]] [name:password[:rights[:members[:code[:status]]]] ...], or the system
// properties server.port, server.fallbackPort, server.httpPort, server.revision, server.accounts
// (comma-separated), server.key (RSA key file), server.clientProperties (file written for the client).
package unnamed.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicInteger;

public final class Server {

	static final InetAddress HOST = InetAddress.getLoopbackAddress();

	/** Worlds of the list: id, flags (1 members), activity, location (flag sprite). */
	public static final Object[][] WORLDS = {{1, 0, "Stand-in world", 0}, {2, 1, "Members stand-in", 0}};

	final Cache cache;
	/** Required update-server revision; -1 accepts any. */
	final int revision;
	/** Players in game (filled by the game login, part 2). */
	final AtomicInteger online = new AtomicInteger();
	public final ServerSocket[] game;
	public final HttpServer http;
	public final Login login;

	public Server(int port, int fallbackPort, int httpPort, int revision) throws IOException {
		this.cache = new Cache();
		this.revision = revision;
		game = new ServerSocket[] {new ServerSocket(port, 50, HOST), new ServerSocket(fallbackPort, 50, HOST)};
		http = HttpServer.create(new InetSocketAddress(HOST, httpPort), 0);
		http.createContext("/", this::web);
		login = new Login(this);
	}

	public static void main(String[] args) throws IOException {
		System.setProperty("server.key", System.getProperty("server.key", "server-key.properties"));
		String[] n = java.util.Arrays.stream(args).filter(a -> !a.contains(":")).toArray(String[]::new);
		Server s = new Server(arg(n, 0, "server.port", 43594), arg(n, 1, "server.fallbackPort", 43595),
				arg(n, 2, "server.httpPort", 8080), arg(n, 3, "server.revision", -1));
		for (String a : args) {
			if (a.contains(":")) {
				s.login.addAccount(a);
			}
		}
		s.start();
		s.login.writeClientProperties(new java.io.File(System.getProperty("server.clientProperties", "client.properties")));
		System.out.println("stand-in server on " + HOST.getHostAddress() + ": game " + s.game[0].getLocalPort() + "/"
				+ s.game[1].getLocalPort() + ", http " + s.http.getAddress().getPort());
	}

	static int arg(String[] args, int i, String property, int def) {
		return Integer.parseInt(args.length > i ? args[i] : System.getProperty(property, "" + def));
	}

	public void start() {
		http.start();
		for (ServerSocket ss : game) {
			daemon(() -> {
				while (!ss.isClosed()) {
					try {
						Socket s = ss.accept();
						daemon(() -> connection(s));
					} catch (IOException e) {
						// closed by stop
					}
				}
			});
		}
	}

	public void stop() throws IOException {
		http.stop(0);
		for (ServerSocket ss : game) {
			ss.close();
		}
	}

	static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	void connection(Socket s) {
		try (s) {
			s.setTcpNoDelay(true);
			DataInputStream in = new DataInputStream(s.getInputStream());
			int opcode = in.read();
			if (opcode == 15) {
				update(s, in);
			} else if (opcode == 14) {
				login(s, in);
			} else {
				System.out.println("server: unknown opcode " + opcode);
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	/** Game login (opcode 14) and the game itself: see Login. */
	void login(Socket s, DataInputStream in) throws IOException {
		login.run(s, in);
	}

	/**
	 * Update server: [15][int revision] is answered with 0 (or 6, out of date). Then 4-byte
	 * packets: [0|1][3-byte archive<<16|group] (normal|urgent request), [2|3][0 0 0] (logged
	 * in|out), [4][key][0 0] (XOR every later byte sent with key). Urgent requests go first.
	 */
	void update(Socket s, DataInputStream in) throws IOException {
		int rev = in.readInt();
		OutputStream out = s.getOutputStream();
		boolean ok = revision == -1 || rev == revision;
		out.write(ok ? 0 : 6);
		out.flush();
		if (!ok) {
			return;
		}
		ArrayDeque<Integer> urgent = new ArrayDeque<>(), normal = new ArrayDeque<>();
		int xor = 0;
		while (true) {
			while (urgent.isEmpty() && normal.isEmpty() || in.available() >= 4) {
				int type = in.readUnsignedByte();
				int key = in.readUnsignedByte() << 16 | in.readUnsignedShort();
				if (type == 1) {
					urgent.add(key);
				} else if (type == 0) {
					normal.add(key);
				} else if (type == 4) {
					xor = key >> 16;
				}
			}
			int key = (urgent.isEmpty() ? normal : urgent).poll();
			byte[] data = cache.get(key >> 16, key & 0xffff);
			if (data == null) {
				System.out.println("server: no file " + (key >> 16) + "/" + (key & 0xffff));
				continue;
			}
			out.write(frame(key, data, xor));
			out.flush();
		}
	}

	/** [archive][group short][compression][length int] then the rest of the container, with a
	 * 0xFF marker before each further 512-byte block of the reply; all XORed with xor. */
	static byte[] frame(int key, byte[] c, int xor) {
		byte[] b = new byte[c.length + 4 + c.length / 500];
		b[0] = (byte) (key >> 16);
		b[1] = (byte) (key >> 8);
		b[2] = (byte) key;
		System.arraycopy(c, 0, b, 3, 5);
		int n = 8;
		for (int i = 5; i < c.length; i++) {
			if (n % 512 == 0) {
				b[n++] = -1;
			}
			b[n++] = c[i];
		}
		b = java.util.Arrays.copyOf(b, n);
		for (int i = 0; i < n; i++) {
			b[i] ^= xor;
		}
		return b;
	}

	/** HTTP: world list (short count; per world id short, flags int, host, activity, location
	 * byte, population short) and error reports (logged). */
	void web(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath();
		byte[] body = new byte[0];
		int code = 200;
		if (path.startsWith("/world")) {
			Cache.Out o = new Cache.Out();
			o.writeShort(WORLDS.length);
			for (Object[] w : WORLDS) {
				o.writeShort((Integer) w[0]);
				o.writeInt((Integer) w[1]);
				o.string(HOST.getHostAddress());
				o.string((String) w[2]);
				o.write((Integer) w[3]);
				o.writeShort((Integer) w[0] == 1 ? online.get() : 0);
			}
			body = o.bytes();
		} else if (path.contains("accountappeal")) {
			body = login.recover(x.getRequestBody().readAllBytes());
		} else if (path.startsWith("/recovery")) {
			body = ("Account recovery page of the stand-in server: " + x.getRequestURI().getQuery()).getBytes(Cache.TEXT);
		} else if (path.contains("error")) {
			System.out.println("server: error report " + x.getRequestURI().getRawQuery() + " "
					+ new String(x.getRequestBody().readAllBytes(), Cache.TEXT));
		} else {
			code = 404;
		}
		x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		x.getResponseBody().write(body);
		x.close();
	}
}
