package unnamed;

/**
 * Smallest container height used for layout (read x1147884439): 503.
 */
public class WindowDefaults {

	static int minimumHeight = -1009708895;
}
