package unnamed;

/**
 * A widget script event: the widget, the script call (script id and arguments) and the mouse or
 * key input it reacts to. The statics are loaders and helpers of the login and title screens.
 */
public class ClientUpdater extends LinkedNode {

	Widget source;
	Object[] args;
	boolean isMouseEvent;
	int mouseX;
	int mouseY;
	int keyCode;
	int keyChar;

	static Renderer[] loadSprites(IndexedArchive archive, String group, String file) {
		int groupId = archive.findGroupId(group);
		return SessionManager.tryLoadArchive(archive, groupId, archive.findFileInGroup(groupId, file, (byte) 0), (byte) 0);
	}

	/** Web address of a service on the game host, e.g. http://host/services/. */
	static String getBaseUrl(String service, boolean secure) {
		return (Client.webService != null ? Client.webService : (secure ? "https://" : "http://") + Globals.host + "/") + service + "/";
	}

	/**
	 * New cooling map for the title flames: smoothed random noise with the sprite's shape cut
	 * out, so that shape burns brightest.
	 */
	static void buildFlameNoise(PaletteSprite sprite) {
		int[] map = SoundPlayer.noise;
		int[] next = new int[map.length];
		java.util.Arrays.fill(map, 0);
		for (int i = 0; i < 5000; ++i) {
			map[(int) (Math.random() * map.length)] = (int) (Math.random() * 256.0D);
		}
		for (int pass = 0; pass < 20; ++pass) {
			for (int i = 128; i < map.length - 128; ++i) {
				next[i] = (map[i - 1] + map[i + 1] + map[i - 128] + map[i + 128]) / 4;
			}
			int[] swap = map;
			map = next;
			next = swap;
		}
		if (sprite != null) {
			for (int row = 0; row < sprite.innerHeight; ++row) {
				for (int col = 0; col < sprite.innerWidth; ++col) {
					int index = col + sprite.offsetX + 16 + (row + sprite.offsetY + 16 << 7);
					if (sprite.pixels[col + row * sprite.innerWidth] != 0 && index < map.length) {
						map[index] = 0;
					}
				}
			}
		}
		SoundPlayer.noise = map;
	}

	/** A varp changed (ColorTagHelper.applyClientOption): widgets showing varps are redrawn. */
	static void update() {
		Client.resetView(true, (byte) 0);
	}
}
