package unnamed;

/**
 * Title screen images, dropped when the title screen is left.
 */
public class ChatGroup {

	static PaletteSprite[] cache;
	static Renderer backgroundSprite;
}
