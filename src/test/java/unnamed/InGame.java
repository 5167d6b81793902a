package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.event.MouseEvent;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * In game through the start's own path (title login as LoginTest does, then the region load to
 * state 30) against StartTest's stand-in, whose log lines (System.out) are kept for the tests.
 */
class InGame {

	static final List<String> log = new CopyOnWriteArrayList<>();
	static String account;

	static {
		PrintStream out = System.out;
		StringBuilder line = new StringBuilder();
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public synchronized void write(int b) {
				out.write(b);
				if (b == '\n') {
					log.add(line.toString());
					line.setLength(0);
				} else {
					line.append((char) b);
				}
			}
		}, true));
	}

	/** Logs in as name (password "password") unless already in game as name. */
	static void enter(String name) throws Exception {
		StartTest.start();
		if (name.equals(account) && LoginTest.state() == 30) {
			return;
		}
		leave();
		LoginTest.login(name, "password");
		StartTest.run(() -> LoginTest.state() == 30);
		assertEquals(30, LoginTest.state());
		account = name;
		await("login " + name + " -> 2");
		frames(() -> Actor.localPlayer != null && Actor.localPlayer.name != null);
	}

	/** Back to the title's login page, as LoginTest leaves it. */
	static void leave() {
		account = null;
		if (StartTest.server != null) {
			new LoginTest().title();
		}
	}

	/** Types a line into the chat line and presses Enter. */
	static void say(String line) {
		log.clear();
		LoginTest.type(line + "\n");
	}

	/** Runs frames until the stand-in logs a line containing text; returns that line. */
	static String await(String text) {
		String[] found = new String[1];
		frames(() -> {
			for (String line : log) {
				if (line.contains(text)) {
					found[0] = line;
					return true;
				}
			}
			return false;
		});
		if (found[0] == null) {
			fail("no log line with \"" + text + "\" in " + log);
		}
		return found[0];
	}

	/** Runs frames until done (10 s at most). */
	static void frames(BooleanSupplier done) {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			Client.frame();
		}
	}

	/** Runs frames for about ms milliseconds. */
	static void pause(long ms) {
		long end = System.currentTimeMillis() + ms;
		frames(() -> System.currentTimeMillis() >= end);
	}

	/** A mouse event through the canvas's listener (MouseEvent.MOUSE_*), then a few frames; a press starts a new log. */
	static void mouse(int id, int x, int y, boolean right) {
		MouseEvent e = new MouseEvent(HuffmanCodec.canvas, id, System.currentTimeMillis(), 0, x, y, 1, false, right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1);
		if (id == MouseEvent.MOUSE_PRESSED) {
			log.clear();
			Client.input.mousePressed(e);
		} else if (id == MouseEvent.MOUSE_RELEASED) {
			Client.input.mouseReleased(e);
		} else if (id == MouseEvent.MOUSE_DRAGGED) {
			Client.input.mouseDragged(e);
		} else {
			Client.input.mouseMoved(e);
		}
		pause(60);
	}

	static void click(int[] point, boolean right) {
		mouse(MouseEvent.MOUSE_MOVED, point[0], point[1], right);
		mouse(MouseEvent.MOUSE_PRESSED, point[0], point[1], right);
		mouse(MouseEvent.MOUSE_RELEASED, point[0], point[1], right);
	}

	/** Clicks the open menu's entry with this action (and target, if given). */
	static void choose(String action) {
		int count = Client.menuOptionCount * 1324290403;
		for (int i = 0; i < count; ++i) {
			if (Client.menuActions[i].equals(action)) {
				click(new int[] {MenuControl.x + 5, MenuControl.y + (count - 1 - i) * 15 + 26}, false);
				return;
			}
		}
		fail("no menu entry " + action + " in " + java.util.Arrays.asList(Client.menuActions).subList(0, count));
	}

	/** Canvas point at the middle of a laid-out widget (group << 16 | child), through its parents and sub-interface mounts. */
	static int[] at(int id) {
		Widget widget = EntityCache.getWidget(id);
		int[] point = {widget.layoutWidth * 2096072399 / 2, widget.layoutHeight * 539675235 / 2};
		while (widget != null) {
			point[0] += widget.layoutX * -18591297;
			point[1] += widget.layoutY * -591061715;
			int parent = widget.parentKey * -1588791493;
			if (parent == -1) {
				int group = widget.seed * 1582464481 >> 16;
				for (Object node : Client.openSubInterfaces) {
					if (((MapLocationLoader) node).sectorX * -1385416029 == group) {
						parent = (int) ((LinkedNode) node).key;
					}
				}
			}
			widget = parent == -1 ? null : EntityCache.getWidget(parent);
		}
		return point;
	}

	/** Opens the game frame (root interface 1) and interface group in its box (child 4), as ::if does. */
	static void open(int group) {
		say("::if 1");
		await("::if 1");
		say("::if " + group + " 1 4");
		frames(() -> Client.openSubInterfaces.get(1 << 16 | 4) != null && Widget.childGroups[group] != null);
		pause(100);
	}

	/** The last chat-box line. */
	static String lastMessage() {
		return ChatLine.recent.peekLast();
	}
}
