package unnamed;

public class ClientUtil {

	/** The canvas has keyboard focus (set by the focus listener). */
	static volatile boolean canvasFocused;
}
