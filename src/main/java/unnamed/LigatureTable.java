/*
 * Holds a few per-instance int fields and offsets, plus a static mapping of five special Latin
 * letters to single ASCII letters.
 */
package unnamed;

public final class LigatureTable {

    public BaseComponent font;
    public static String label;
    int fieldA;
    int fieldB;
    public int offsetX = 0;
    int offsetY = 0;
    int fieldD;
    int fieldE;
    int fieldF;
    int fieldG;
    int fieldH;
    int fieldI;
    int fieldJ;
    int fieldK;
    int fieldM;
    static int[] widths;

    /**
     * Æ and Œ give 'E', æ and œ give 'e', ß gives 's', and anything else gives '\0'.
     */
    public static char foldLigature(char ch, int dummy) {
        return ch == '\u00c6' ? 'E' : (ch == '\u00e6' ? 'e' : (ch == '\u00df' ? 's' : (ch == '\u0152' ? 'E' : (ch == '\u0153' ? 'e' : '\0'))));
    }

}
