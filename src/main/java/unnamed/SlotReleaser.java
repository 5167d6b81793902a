/*
 * Unloads an interface group by clearing its archive files and dropping its widgets other than
 * type 2, and it holds a music-loop flag. The constructor throws, so the class is never
 * instantiated.
 */
package unnamed;

public class SlotReleaser {

	public static boolean musicLoop;

	static public void unloadInterface(int param) {
		// Runs only for a group whose flag is set, and the flag is cleared only when the child
		// array exists.
		if(param != -1 && Widget.flags[param]) {
			Widget.sceneArchive.clearGroupFiles(param, -1803791194);
			if(Widget.childGroups[param] != null) {
				int allRemoved = 1;

				// keep children of type 2, drop the rest
				for(int index = 0; index < Widget.childGroups[param].length; ++index) {
					if(Widget.childGroups[param][index] != null) {
						if(Widget.childGroups[param][index].type * -1878336627 != 2) {
							Widget.childGroups[param][index] = null;
						} else {
							allRemoved = 0;
						}
					}
				}

				// The child array itself is dropped only when no type-2 child remained in it.
				if(allRemoved != 0) {
					Widget.childGroups[param] = null;
				}

				Widget.flags[param] = false;
			}

		}
	}

	SlotReleaser() {
		throw new Error();
	}
}
