/*
 * Static string pieces for building text (separators, parentheses, an arrow, a line break and a
 * colour close tag), plus refresh, which empties SceneBuilder.cache.
 */
package unnamed;

public class TextTags {

    static int pendingCount;

    static String trueText = "true";

    static String listSeparator = ",";

    static String pipeText = "|";

    static String openParen = " (";

    static String closeParen = ")";

    static String arrowText = "->";

    static String lineBreakTag = "<br>";

    static String colorCloseTag = "</col>";

    public static void refresh(int dummy) {
        SceneBuilder.cache.clear();
    }
}
