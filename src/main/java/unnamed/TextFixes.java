package unnamed;

public class TextFixes {

	/** A debug command's text fix; what it fixes is not known from the tree (left.md). */
	static void apply() {
	}
}
