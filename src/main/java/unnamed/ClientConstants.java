package unnamed;

public class ClientConstants {

	/** Smallest window width the canvas is laid out for (read x-1833536733). */
	static int minimumWidth = 765 * -390572917;
	/** Title-screen sprites, dropped when the game starts. */
	static PaletteSprite[] cache;
}
