package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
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

	@Test
	void worldSelectSortsAndSelects() {
		click(50, 480);
		run(() -> NpcSync.strict);
		assertTrue(NpcSync.strict);
		click(300, 10);
		assertEquals(1, PartyState.levels[0]);
		PartyState first = PacketDispatcher.tileBuffers[0];
		assertTrue(first.amount * 1685233739 > PacketDispatcher.tileBuffers[1].amount * 1685233739);
		click(380, 250);
		assertFalse(NpcSync.strict);
		assertEquals(first.name, Globals.host);
		assertEquals(first.amount * 1685233739, GameState.realmMode * 1425499025);
		assertEquals(ports[0], ServerAddress.port * 751829209);
	}

	@Test
	void titleDrawsAfterLongWorldSelect() {
		click(50, 480);
		run(() -> NpcSync.strict);
		for (int i = 0; i < 300; ++i) {
			Client.tick();
		}
		click(730, 10);
		assertFalse(NpcSync.strict);
		Client.draw();
	}
}
