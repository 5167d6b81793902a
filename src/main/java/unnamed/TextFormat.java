package unnamed;

public class TextFormat {

	/** Typed text shown on screen: '<' and '>' become the <lt> and <gt> tags so they are drawn, not read as tags. */
	static String formatInput(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); ++i) {
			char ch = text.charAt(i);
			out.append(ch == '<' ? "<lt>" : ch == '>' ? "<gt>" : String.valueOf(ch));
		}
		return out.toString();
	}
}
