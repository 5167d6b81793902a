package unnamed;

public class TextFixes {

	/** A debug command's text fix; what it fixes is not known from the tree, so it does nothing. */
	static void apply() {
	}
}
