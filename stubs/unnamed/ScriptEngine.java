// Stand-in for the client-script interpreter. No line of the tree defines a script instruction or
// the script file format, so an event is run as far as the tree goes: its call (script id, then
// the arguments) has the event placeholders filled in (pointer x/y relative to the widget, widget
// id, child index, key code and char) and is kept as the last call; the event is then consumed.
package unnamed;

public class ScriptEngine {

	static int runs;
	static int lastScript = -1;
	static Object[] lastArgs;

	static void run(ClientUpdater event, int opLimit) {
		Object[] call = event.args;
		if (call == null || call.length == 0 || !(call[0] instanceof Integer)) {
			return;
		}
		Object[] args = new Object[call.length - 1];
		Widget widget = event.source;
		for (int i = 1; i < call.length; ++i) {
			Object arg = call[i];
			if (arg instanceof Integer) {
				int v = (Integer) arg;
				arg = v == -2147483647 ? event.mouseX * -1033212463 : v == -2147483646 ? event.mouseY * 1595122943
						: v == -2147483645 ? widget.seed * 1582464481 : v == -2147483643 ? widget.seed2 * -1395083971
						: v == -2147483640 ? event.keyCode * 593982463 : v == -2147483639 ? event.keyChar * 1474769073 : v;
			}
			args[i - 1] = arg;
		}
		lastScript = (Integer) call[0];
		lastArgs = args;
		++runs;
	}
}
