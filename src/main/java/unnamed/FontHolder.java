package unnamed;

/**
 * The small font used for item counts on icons.
 */
public class FontHolder {

	public static GameFont font;
}
