package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Against StartTest's stand-in: login, refusals, logout, reconnect, keep-alive and idle, recovery. */
class LoginTest {

	@BeforeAll
	static void start() throws Exception {
		StartTest.start();
	}

	@AfterEach
	void title() {
		if (state() != 10 && state() != 11) {
			ResetHelper.resetState((byte) 124);
		}
		if (NpcSync.flags * -1261736495 != 2) {
			StartTest.click(462, 321);
		}
		StartTest.server.login.capacity = 2000;
		StartTest.server.login.closeMillis = StartTest.server.login.relogMillis = 0;
		StartTest.server.login.recoveryOnline = true;
		Client.selectPorts();
	}

	static int state() {
		return Client.state * -684224463;
	}

	static String lines() {
		return NpcSync.buildTag + "|" + NpcSync.versionName + "|" + NpcSync.prefix;
	}

	/** The three lines of a reply code, as CursorDispatch.showLoginResponse shows them. */
	static String lines(String prefix) throws Exception {
		String text = "";
		for (int i = 1; i <= 3; ++i) {
			text += (i > 1 ? "|" : "") + Strings.class.getDeclaredField(prefix + i).get(null);
		}
		return text;
	}

	/** Keys as the key listener queues them: tab and enter by client code, other characters typed. */
	static void type(String keys) {
		for (char c : keys.toCharArray()) {
			Client.Input.queue(c == '\t' ? 80 : c == '\n' ? 84 : -1, c < ' ' ? '\0' : c);
		}
		StartTest.run(() -> Settings.queueStart * 418546577 == Settings.queueEnd * 1213257401);
	}

	/** "Existing User", a click on the name field, then name, Tab, password, Enter; runs until the attempt ends. */
	static void login(String name, String password) {
		enter(name, password);
		attempt();
	}

	/** Runs until the login attempt ends: refused (10, 11) or in game (30). */
	static void attempt() {
		StartTest.run(() -> state() != 20 && state() != 25);
	}

	static void enter(String name, String password) {
		StartTest.click(462, 291);
		StartTest.click(382, 260);
		assertEquals(2, NpcSync.flags * -1261736495);
		NpcSync.username = NpcSync.password = "";
		type(name + "\t" + password + "\n");
	}

	@Test
	void loginFromTheTitleEntersTheGame() {
		login("player", "password");
		assertEquals(30, state());
		assertEquals(3232 >> 3, SceneBuilder.counter * 1572449351);
		assertTrue(Client.localPlayerIndex * -1731449945 > 0);
		assertEquals(0, Client.playerRights * -624018989);
		// the login block went out enciphered: the name is not on the wire as typed
		assertFalse(new String(Client.loginBuffer.data, StandardCharsets.ISO_8859_1).contains("player\0"));
	}

	/** Logout button of interface 0 (content type 205), the server's logout, ::clientdrop without rights; a new login starts an empty chat box. */
	@Test
	void logout() {
		login("player", "password");
		type("::clientdrop\n::if 0\n");
		StartTest.run(() -> Client.rootInterfaceId * 1787246131 == 0);
		assertEquals(30, state());
		StartTest.click(95, 120);
		StartTest.run(() -> state() != 30);
		assertEquals(10, state());
		login("player", "password");
		StartTest.run(() -> ChatLine.recent.size() >= 2);
		assertEquals(1, ChatLine.recent.stream().filter(m -> m.startsWith("Welcome")).count(), "chat box cleared at login");
		type("::logout\n");
		StartTest.run(() -> state() != 30);
		assertEquals(10, state());
	}

	/** A lost connection (::clientdrop, then no data for 750 cycles) resumes; a refused reconnect ends on the title. */
	@Test
	void reconnect() throws Exception {
		login("mod", "password");
		BufferedSocketStream first = Client.serverConnection;
		type("::clientdrop\n");
		assertEquals(40, state());
		StartTest.run(() -> state() != 40);
		assertEquals(30, state());
		assertTrue(Client.serverConnection != first);
		StartTest.server.login.addAccount("mod:changed:2:1");
		StartTest.run(() -> {
			Client.netIdleCycles = 750 * 634560661;
			return state() != 30;
		});
		StartTest.run(() -> state() != 40);
		StartTest.server.login.addAccount("mod:password:2:1");
		assertEquals(10, state());
		assertEquals(lines("code3Line"), lines());
	}

	/** Keep-alives hold the session while nothing else is sent; both idle counts past 15000 send 58 and the server logs out. */
	@Test
	void stayConnected() {
		login("player", "password");
		int most = 0;
		for (int i = 0; i < 200; ++i) {
			Client.frame();
			most = Math.max(most, Client.keepAliveCycles * 1616238011);
		}
		assertTrue(most <= 51);
		assertEquals(30, state());
		InputHandler.idleCycles = 1644916051;
		Keyboard.idleCycles = 1359679155;
		StartTest.run(() -> Client.idleTimer * 790809277 > 0);
		assertTrue(Client.idleTimer * 790809277 > 240);
		InputHandler.idleCycles = Keyboard.idleCycles = 0;
		StartTest.run(() -> state() != 30);
		assertEquals(10, state());
	}

	@ParameterizedTest
	@CsvSource({"player,wrong,code3Line", "disabled,password,code4Line", "player,password,code7Line", "player,password,code10Line"})
	void refusedLoginShowsTheCodesLines(String name, String password, String code) throws Exception {
		StartTest.server.login.capacity = code.equals("code7Line") ? 0 : 2000;
		java.math.BigInteger modulus = SessionManager.rsaModulus;
		SessionManager.rsaModulus = code.equals("code10Line") ? modulus.subtract(java.math.BigInteger.TWO) : modulus;
		login(name, password);
		SessionManager.rsaModulus = modulus;
		assertEquals(10, state());
		assertEquals(lines(code), lines());
	}

	@Test
	void serverMessageAndEmptyFields() {
		login("notice", "password");
		assertEquals(10, state());
		assertEquals("Login refused for notice.|The stand-in server holds|this account.", lines());
		login("player", "");
		assertEquals(10, state());
		assertEquals("|Please enter your username|and password.", lines());
	}

	@Test
	void retry23OnceAndCountDown21() throws Exception {
		StartTest.server.login.addAccount("retry:password");
		StartTest.server.login.lingerMillis = 0;
		login("retry", "password");
		ResetHelper.resetState((byte) 124);
		Thread.sleep(200);
		StartTest.server.login.closeMillis = 60000;
		login("retry", "password");
		assertEquals(1, Client.loginAttempts * -857753919);
		assertEquals(lines("code23Line"), lines());
		StartTest.server.login.closeMillis = 0;
		StartTest.server.login.relogMillis = 5000;
		StartTest.click(462, 291);
		type("\n");
		StartTest.run(() -> NpcSync.prefix.endsWith(LoginText.retrySuffix));
		assertEquals(20, state());
		attempt();
		assertEquals(30, state());
		StartTest.server.login.lingerMillis = 30000;
	}

	/** A closed primary port falls back to the other one; both closed gives -2; a server that never answers, -3. */
	@Test
	void portFallbackAndConnectionErrors() throws Exception {
		try (ServerSocket closed = new ServerSocket(0); ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			Client.primaryPortValue = closed.getLocalPort();
			closed.close();
			Client.selectPorts();
			login("player", "password");
			assertEquals(30, state());
			assertEquals(StartTest.ports[1], ServerAddress.port * 751829209);
			ResetHelper.resetState((byte) 124);
			Client.fallbackPortValue = Client.primaryPortValue;
			Client.selectPorts();
			login("player", "password");
			assertEquals(lines("codeMinus2Line"), lines());
			new Thread(() -> {
				try {
					while (true) {
						silent.accept().getOutputStream().write(0);
					}
				} catch (IOException e) {
				}
			}).start();
			Client.primaryPortValue = Client.fallbackPortValue = silent.getLocalPort();
			Client.selectPorts();
			enter("player", "password");
			for (int i = 0; i < 9000 && state() == 20; ++i) {
				LoginHandler.runLoginStep((byte) 0);
			}
			assertEquals(lines("codeMinus3Line"), lines());
		} finally {
			Client.primaryPortValue = StartTest.ports[0];
			Client.fallbackPortValue = StartTest.ports[1];
		}
	}

	/** 56 asks for the code, 57 refuses a wrong one; a remembered device's token, saved and read back as at the start, skips it. */
	@Test
	void authenticatorCodeAndRememberedDevice() throws Exception {
		login("auth", "password");
		assertEquals(11, state());
		assertEquals(lines("code56Line"), lines());
		type("111111\n");
		attempt();
		assertEquals(lines("code57Line"), lines());
		for (boolean ticked : new boolean[] {false, true}) {
			StartTest.click(373 + Client.boldFont.stringWidth(Strings.optionLabel) + 20, 293 - Client.boldFont.lineHeight);
			assertEquals(ticked, NpcSync.enabled);
		}
		type("123456\n");
		attempt();
		assertEquals(30, state());
		Object token = EventPumpThread.preferences.settings.get(NameHasher.hash("auth"));
		ResetHelper.resetState((byte) 124);
		Client.loadPreferences(ClientAssets.cacheFile);
		assertEquals(token, EventPumpThread.preferences.settings.get(NameHasher.hash("auth")));
		login("auth", "password");
		assertEquals(30, state());
	}

	@ParameterizedTest
	@CsvSource({"player,true,success", "nobody,true,wrong", "social,true,socialAccount", "player,false,offline", "'',true,emptyInput"})
	void accountRecovery(String name, boolean online, String reply) throws Exception {
		StartTest.server.login.recoveryOnline = online;
		BrowserBridge.opened = null;
		StartTest.click(462, 291);
		StartTest.click(300, 350);
		assertEquals(5, NpcSync.flags * -1261736495);
		NpcSync.username = "";
		type(name + "\n");
		assertEquals(Strings.class.getDeclaredField(reply + "Line2").get(null), NpcSync.versionName);
		assertEquals(reply.equals("success") ? "http://" + Globals.host + ":" + StartTest.ports[2] + "/recovery?name=player" : null, BrowserBridge.opened);
		StartTest.click(reply.equals("success") ? 382 : 462, 321);
	}
}
