package unnamed;

/**
 * The open right-click menu's box on the canvas: opened, drawn and chosen from by the menu pass
 * (PendingActions.processMenu). Entries are listed from the last queued (top) down.
 */
public class MenuControl {

	static int x;
	static int y;
	static int width;
	static int height;

	/** Opens the menu at the press point: one 15-pixel row per entry, kept inside the canvas. */
	static final void openMenu(int mouseX, int mouseY, int unused) {
		int count = Client.menuOptionCount * 1324290403;
		int widest = FontHolder.font.stringWidth(Strings.chooseOption);
		for (int i = 0; i < count; ++i) {
			widest = Math.max(widest, FontHolder.font.stringWidth(Client.menuActions[i] + " " + Client.menuTargets[i]));
		}
		width = widest + 8;
		height = count * 15 + 22;
		x = Math.max(0, Math.min(mouseX - width / 2, EntityMover.canvasWidth * 2104430923 - width));
		y = Math.max(0, Math.min(mouseY, HuffmanCodec.canvasHeight * -1064642111 - height));
		Client.menuOpen = true;
	}

	/** The entry under the point, or -1. */
	static int entryAt(int pointX, int pointY) {
		int count = Client.menuOptionCount * 1324290403;
		for (int i = 0; i < count; ++i) {
			int rowY = y + (count - 1 - i) * 15 + 31;
			if (pointX > x && pointX < x + width && pointY > rowY - 13 && pointY < rowY + 3) {
				return i;
			}
		}
		return -1;
	}

	/** The open menu: title bar, entries, the one under the pointer in yellow. */
	static void drawMenu() {
		GameFont font = FontHolder.font;
		int count = Client.menuOptionCount * 1324290403;
		DrawUtil.fillRect(x, y, width, height, 6116423);
		DrawUtil.fillRect(x + 1, y + 1, width - 2, 16, 0);
		DrawUtil.drawRect(x + 1, y + 18, width - 2, height - 19, 0);
		font.drawText(Strings.chooseOption, x + 3, y + 14, 6116423, -1);
		int hovered = entryAt(MouseInput.mouseX * -1031552075, MouseInput.mouseY * 1941423145);
		for (int i = 0; i < count; ++i) {
			String target = Client.menuTargets[i];
			font.drawText(Client.menuActions[i] + (target == null || target.isEmpty() ? "" : " " + target), x + 3, y + (count - 1 - i) * 15 + 31, i == hovered ? 16776960 : 16777215, 0);
		}
	}
}
