package unnamed;

/**
 * The open right-click menu's box on the canvas. Drawing the menu and choosing from it are left
 * to the menu pass (left.md).
 */
public class MenuControl {

	static int x;
	static int y;
	static int width;
	static int height;

	/** Opens the menu at the press point: one 15-pixel row per entry, kept inside the canvas. */
	static final void openMenu(int mouseX, int mouseY, int unused) {
		int count = Client.menuOptionCount * 1324290403;
		int widest = 0;
		for (int i = 0; i < count; ++i) {
			widest = Math.max(widest, FontHolder.font.stringWidth(Client.menuActions[i] + " " + Client.menuTargets[i]));
		}
		width = widest + 8;
		height = count * 15 + 22;
		x = Math.max(0, Math.min(mouseX - width / 2, EntityMover.loginTimer * 2104430923 - width));
		y = Math.max(0, Math.min(mouseY, HuffmanCodec.codecCount * -1064642111 - height));
		Client.menuOpen = true;
	}
}
