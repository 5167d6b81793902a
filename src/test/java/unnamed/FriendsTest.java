package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * The friends interface (4) lists friends with their worlds and the ignore list;
 * adding and removing reach the stand-in; a friend's log-in shows after 5 s; ignored private
 * messages are dropped; the name rules.
 */
class FriendsTest {

	/** Interface 4's children: friend line r at 5 + r (content type 1 + r) in the scrolling box 4, ignore line r at 45 + r (401 + r). */
	static final int LIST = 4 << 16 | 4, FRIEND_0 = 4 << 16 | 5, IGNORE_0 = 4 << 16 | 45, ADD_FRIEND = 4 << 16 | 57, ADD_IGNORE = 4 << 16 | 58;

	@AfterAll
	static void title() {
		InGame.leave();
	}

	static int friends() {
		return Client.friendCount * 389772333;
	}

	static int ignored() {
		return GameState.ignoreCount * 601840989;
	}

	@Test
	void friendsListShowsAndChanges() throws Exception {
		InGame.enter("player");
		InGame.open(4);
		int count = friends();
		InGame.click(InGame.at(ADD_FRIEND), false);
		assertEquals("Enter name of friend to add to list", ChatLine.prompt);
		InGame.say("Alice");
		assertTrue(InGame.await("add-friend (120").endsWith(" Alice"));
		InGame.frames(() -> friends() == count + 1);
		assertEquals("Alice " + ColorTagHelper.toColorTag(16711680) + "Offline", FriendList.line(count + 1));

		InGame.say("::friend Alice 3");
		InGame.frames(() -> FriendList.line(count + 1).endsWith("World 3"));
		assertTrue(FriendList.line(count + 1).endsWith("World 3"));
		assertFalse(("Alice" + Strings.activeNoticeSuffix).equals(InGame.lastMessage()), "shown after 5 s");
		InGame.frames(() -> ("Alice" + Strings.activeNoticeSuffix).equals(InGame.lastMessage()));
		assertEquals("Alice" + Strings.activeNoticeSuffix, InGame.lastMessage());

		InGame.click(InGame.at(FRIEND_0 + count), true);
		InGame.choose("Remove");
		assertTrue(InGame.await("remove-friend (157").endsWith(" Alice"));
		assertEquals(count, friends());

		InGame.click(InGame.at(ADD_IGNORE), false);
		InGame.say("Carol");
		assertTrue(InGame.await("add-ignore (121").endsWith(" Carol"));
		InGame.frames(() -> ignored() == 1);
		assertEquals("Carol", FriendList.line(401));
		assertTrue(MiscUtil.isIgnored("carol"));
		InGame.click(InGame.at(IGNORE_0), true);
		InGame.choose("Remove");
		assertTrue(InGame.await("remove-ignore (119").endsWith(" Carol"));
		InGame.frames(() -> ignored() == 0);
		assertEquals(0, ignored());

		// The friend list scrolls: wheel and the scroll bar's down arrow (scroll position = cycleTime).
		Widget list = EntityCache.getWidget(LIST);
		int[] middle = InGame.at(LIST);
		InGame.mouse(java.awt.event.MouseEvent.MOUSE_MOVED, middle[0], middle[1], false);
		Client.input.mouseWheelMoved(new java.awt.event.MouseWheelEvent(HuffmanCodec.canvas, java.awt.event.MouseEvent.MOUSE_WHEEL,
				System.currentTimeMillis(), 0, middle[0], middle[1], 0, false, java.awt.event.MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 2));
		InGame.pause(100);
		assertEquals(90, list.cycleTime * -650026719);
		int[] down = {middle[0] + list.layoutWidth * 2096072399 / 2 + 8, middle[1] + list.layoutHeight * 539675235 / 2 - 8};
		InGame.mouse(java.awt.event.MouseEvent.MOUSE_MOVED, down[0], down[1], false);
		InGame.mouse(java.awt.event.MouseEvent.MOUSE_PRESSED, down[0], down[1], false);
		InGame.mouse(java.awt.event.MouseEvent.MOUSE_RELEASED, down[0], down[1], false);
		assertTrue(list.cycleTime * -650026719 > 90);
	}

	/** A server packet handed to PacketHandler as the packet loop does. */
	static void packet(int opcode, PacketBuffer payload) {
		int size = payload.offset * 1736753585;
		System.arraycopy(payload.data, 0, Client.inBuffer.data, 0, size);
		Client.inBuffer.offset = 0;
		Client.incomingPacketSize = size * 20645833;
		PacketHandler.handle(opcode);
	}

	static void privateMessage(String sender, String text) {
		PacketBuffer payload = new PacketBuffer(100);
		payload.writeString(sender);
		payload.writeByte(0);
		payload.writeString(text);
		packet(PacketHandler.PRIVATE_MESSAGE, payload);
	}

	@Test
	void ignoreCheckNameRulesAndAdding() throws Exception {
		InGame.enter("player");
		IgnoreEntry entry = new IgnoreEntry();
		entry.name = "Dave_Jones";
		entry.previousName = "Old Dave";
		GameState.ignoreList[0] = entry;
		GameState.ignoreCount = 1879695093;
		privateMessage("dave jones", "hidden");
		privateMessage("old_dave", "hidden too");
		privateMessage("Eve", "shown");
		assertEquals("Eve: shown", InGame.lastMessage());

		// Names: edges trimmed, spaces and dashes as '_', lower case, 12 characters (20 at priority level 7).
		assertEquals("bob_smith", TextUtil.cleanDisplayName(" _Bob Smith- ", null, 0));
		assertNull(TextUtil.cleanDisplayName(" _- ", null, 0));
		assertNull(TextUtil.cleanDisplayName("abcdefghijklm", null, 0));
		assertEquals(12, BlockDecompressor.maxNameLength(Priority.high, 0));
		assertEquals(20, BlockDecompressor.maxNameLength(new Priority(7, ""), 0));
		assertEquals("abcdefghijklm", TextUtil.cleanDisplayName("abcdefghijklm", new Priority(7, ""), 0));

		InGame.log.clear();
		FriendList.add("Dave Jones", true);
		assertEquals("dave_jones is already on your ignore list.", InGame.lastMessage());
		FriendList.add("Player", true);
		assertEquals("You can't add yourself to your own friend list.", InGame.lastMessage());
		FriendList.add("  ", true);
		FriendList.add("Frank", true);
		assertTrue(InGame.await("add-friend").endsWith(" Frank"));
		InGame.frames(() -> BufferPool.isFriend("FRANK", true, 0));
		assertTrue(BufferPool.isFriend("FRANK", true, 0));
		assertFalse(BufferPool.isFriend(null, true, 0));
		FriendList.add("frank", true);
		assertEquals("frank is already on your friend list.", InGame.lastMessage());
		assertEquals(1, InGame.log.stream().filter(line -> line.contains("add-friend")).count());
		FriendList.removeFriend("Frank");
		InGame.await("remove-friend");
		GameState.ignoreCount = 0;
	}
}
