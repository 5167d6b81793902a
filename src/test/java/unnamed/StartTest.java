package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import unnamed.server.Server;

/** The start against the stand-in server, headless: loading to the title, then world select. */
class StartTest {

	static int[] ports = new int[3];
	static Server server;

	@BeforeAll
	static void start() throws Exception {
		if (server != null) {
			return;
		}
		for (int i = 0; i < 3; ++i) {
			try (ServerSocket free = new ServerSocket(0)) {
				ports[i] = free.getLocalPort();
			}
		}
		server = new Server(ports[0], ports[1], ports[2], -1);
		server.start();
		String host = InetAddress.getLoopbackAddress().getHostAddress();
		System.setProperty("java.awt.headless", "true");
		System.setProperty("client.host", host);
		System.setProperty("client.port", "" + ports[0]);
		System.setProperty("client.fallbackPort", "" + ports[1]);
		System.setProperty("client.worldList", "http://" + host + ":" + ports[2] + "/worldlist.ws");
		System.setProperty("client.webService", "http://" + host + ":" + ports[2] + "/");
		for (String key : new String[] {"login", "recovery"}) {
			System.setProperty("client." + key + "RsaExponent", server.login.exponent.toString());
			System.setProperty("client." + key + "RsaModulus", server.login.modulus.toString());
		}
		System.setProperty("client.cache", Files.createTempDirectory("cache").toString());
		System.setProperty("client.buildType", "2");
		System.setProperty("client.errorReport", "http://" + host + ":" + ports[2] + "/clienterror.ws");
		Client.start();
		run(() -> Client.state * -684224463 == 10);
	}

	static void run(BooleanSupplier done) {
		for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			Client.frame();
		}
	}

	static void click(int x, int y) {
		synchronized (Client.input) {
			Client.input.x = Client.input.pressX = x + NpcSync.seed * -468945023;
			Client.input.y = Client.input.pressY = y;
		}
		Client.frame();
		Client.input.pressButton = 1;
		Client.frame();
	}

	@Test
	void startReachesTitleWithArchivesOnDisk() throws Exception {
		assertEquals(10, Client.state * -684224463);
		run(() -> {
			synchronized (WorkerThread.requests) {
				return WorkerThread.requests.first() == null;
			}
		});
		for (ResourceNode archive : Client.archives) {
			assertNotNull(archive.masterDisk.readFile(archive.index));
			for (int group : archive.groupIds) {
				assertNotNull(archive.disk.readFile(group), "archive " + archive.index + " group " + group);
			}
		}
	}

	/** A read that starts in the read window and runs into a pending write gets the written bytes in place. */
	@Test
	void cacheFileReadSeesPendingWrite() throws Exception {
		File file = File.createTempFile("cache", ".dat");
		byte[] bytes = new byte[100];
		for (int i = 0; i < bytes.length; ++i) {
			bytes[i] = (byte) i;
		}
		Files.write(file.toPath(), bytes);
		BufferedStreamCache cache = new BufferedStreamCache(new DataSource(file, "rw", -1L), 16, 16);
		cache.seek(10L);
		cache.read(new byte[1], 0, 1, 0);
		cache.seek(30L);
		cache.write(new byte[] {-1, -1, -1, -1}, 0, 4, 0);
		cache.seek(20L);
		byte[] read = new byte[16];
		cache.read(read, 0, read.length, 0);
		assertEquals("[20, 21, 22, 23, 24, 25, 26, 27, 28, 29, -1, -1, -1, -1, 34, 35]", Arrays.toString(read));
	}

	@Test
	void worldSelectSortsAndSelects() {
		click(50, 480);
		run(() -> NpcSync.worldSelectOpen);
		assertTrue(NpcSync.worldSelectOpen);
		click(300, 10);
		assertEquals(1, PartyState.levels[0]);
		PartyState first = PacketDispatcher.worlds[0];
		assertTrue(first.amount * 1685233739 > PacketDispatcher.worlds[1].amount * 1685233739);
		click(380, 250);
		assertFalse(NpcSync.worldSelectOpen);
		assertEquals(first.name, Globals.host);
		assertEquals(first.amount * 1685233739, GameState.realmMode * 1425499025);
		assertEquals(ports[0], ServerAddress.port * 751829209);
	}

	/** World 1 carries flag 33554432 and the filter lacks it: only world 2 is drawn, in the one cell of the grid. */
	@Test
	void worldSelectLeavesFilteredWorldsOut() {
		Server.WORLDS[0][1] = 33554432;
		try {
			click(50, 480);
			run(() -> NpcSync.worldSelectOpen);
			click(380, 285);
			assertTrue(NpcSync.worldSelectOpen);
			click(380, 260);
			assertFalse(NpcSync.worldSelectOpen);
			assertEquals(2, GameState.realmMode * 1425499025);
		} finally {
			Server.WORLDS[0][1] = 0;
		}
	}

	@Test
	void titleDrawsAfterLongWorldSelect() {
		click(50, 480);
		run(() -> NpcSync.worldSelectOpen);
		for (int i = 0; i < 300; ++i) {
			Client.tick();
		}
		click(730, 10);
		assertFalse(NpcSync.worldSelectOpen);
		Client.draw();
	}
}
