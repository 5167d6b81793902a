package unnamed;

/**
 * Map state marker; none is the state set at login.
 */
public class SpotAnimation {

	public static final SpotAnimation none = new SpotAnimation();
}
