package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/** Server messages and public chat in the chat box, and the chat line's ::commands. */
class ChatTest {

	@AfterAll
	static void title() {
		InGame.leave();
	}

	static String message(String line) {
		InGame.frames(() -> line.equals(InGame.lastMessage()));
		return InGame.lastMessage();
	}

	@Test
	void messagesAndPublicChatShowInTheChatBox() throws Exception {
		InGame.enter("player");
		InGame.say("::msg Hello from the stand-in");
		InGame.await("::msg Hello");
		assertEquals("Hello from the stand-in", message("Hello from the stand-in"));
		assertTrue(((EntryHistory) GameState.entryHistories.get(0)) != null);
		InGame.say("Hi everyone");
		assertTrue(InGame.await("public-chat").endsWith("\"Hi everyone\""));
		assertEquals("player: Hi everyone", message("player: Hi everyone"));
	}

	/** Client commands: their effect, and whether the code also sends them (231) to the server. */
	@Test
	void clientCommandsByRights() throws Exception {
		InGame.enter("player");
		File folder = ClientAssets.cacheFile;
		boolean roofs = EventPumpThread.preferences.enabled;
		InGame.say("::toggleroof");
		InGame.await("::toggleroof");
		assertEquals(!roofs, EventPumpThread.preferences.enabled);
		assertEquals(roofs ? 0 : 1, Files.readAllBytes(new File(folder, "preferences.dat").toPath())[1]);
		assertEquals(roofs ? "Roofs will only be removed selectively" : "Roofs are now all HIDDEN", InGame.lastMessage());
		InGame.say("::toggleroof");
		InGame.await("::toggleroof");

		InGame.say("::drag 7");
		assertEquals(7, Loader.dragThreshold);
		assertEquals(7, Files.readAllBytes(new File(folder, "client_options.dat").toPath())[0]);
		assertEquals("Item dragging threshold set to 7.", InGame.lastMessage());
		InGame.say("::drag 99");
		assertEquals(7, Loader.dragThreshold);
		InGame.say("::drag 5");
		boolean debug = Client.debugOptions;
		InGame.say("::optiondebug");
		assertEquals(!debug, Client.debugOptions);
		InGame.say("::optiondebug");
		InGame.say("::fpson");
		assertTrue(Client.showFps);
		InGame.say("::displayfps");
		assertFalse(Client.showFps);
		InGame.await("::displayfps");
		assertFalse(InGame.log.stream().anyMatch(l -> l.contains("::drag") || l.contains("::optiondebug")));

		// Rights 0: gc, clientdrop and errortest only go to the server.
		InGame.say("::clientdrop");
		InGame.await("::clientdrop");
		InGame.say("::errortest");
		InGame.await("::errortest");
		assertEquals(30, LoginTest.state());
		assertFalse(InGame.log.stream().anyMatch(l -> l.contains("error report")));

		// Rights 2: clientdrop drops the connection; the client reconnects.
		InGame.enter("mod");
		InGame.say("::gc");
		InGame.await("::gc");
		InGame.say("::clientdrop");
		assertEquals(40, LoginTest.state());
		InGame.frames(() -> LoginTest.state() == 30);
		assertEquals(30, LoginTest.state());
	}
}
