/*
 * Text helpers for player-facing strings: cleanDisplayName trims and filters a name into its
 * stored form, toSentenceCase capitalises sentence starts, and prefixWithIndex numbers five
 * entries. The instance fields are not used by these static methods.
 */
package unnamed;

public final class TextUtil {

    static Widget[] sharedSlots;

    int startOffset;

    int endOffset;

    int rowCount;

    public int flags;

    public BaseComponent font;

    int ownerId;

    static PaletteSprite[] sharedNodes;

    /**
     * Returns null for null input, for a trimmed length under 1 or above maxNameLength(coord), or
     * when no character survives filtering.
     */
    public static String cleanDisplayName(CharSequence input, Priority coord, int success) {
        boolean hasBad;
        if (input == null) {
            return null;
        }
        int start = 0;
        int end = input.length();
        while (start < end) {
            char leadChar = input.charAt(start);
            // Leading characters 160, space, underscore and hyphen are skipped; the end is trimmed
            // by ActionState.isTrimChar instead.
            if (leadChar == 160 || leadChar == ' ' || leadChar == '_' || leadChar == '-') {
                hasBad = true;
            } else {
                hasBad = false;
            }
            if (!hasBad) {
                break;
            }
            start++;
        }
        while (end > start && ActionState.isTrimChar(input.charAt(end - 1), 696219286)) {
            end--;
        }
        // The length limit applies to the trimmed raw text, before characters are dropped or
        // mapped.
        int valid = end - start;
        if (valid < 1 || valid > BlockDecompressor.maxNameLength(coord, -1373253709)) {
            return null;
        }
        StringBuilder cleaned = new StringBuilder(valid);
        for (int index = start; index < end; index++) {
            boolean keep;
            char ch = input.charAt(index);
            // Control characters are dropped, ASCII letters and digits are kept, and any other
            // character is kept only if it appears in allowedChars or extraChars.
            if (Character.isISOControl(ch)) {
                keep = false;
            } else if (LoadingBar.isAsciiAlnum(ch, -364521760)) {
                keep = true;
            } else {
                char[] allowed = CharTables.allowedChars;
                int i = 0;
                search:
                while (true) {
                    if (i >= allowed.length) {
                        char[] extra = CharTables.extraChars;
                        for (int j = 0; j < extra.length; j++) {
                            if (extra[j] == ch) {
                                keep = true;
                                break search;
                            }
                        }
                        keep = false;
                        break;
                    } else if (ch == allowed[i]) {
                        keep = true;
                        break;
                    } else {
                        i++;
                    }
                }
            }
            if (keep) {
                // Each kept character goes through Settings.mapChar, and a result of 0 drops it.
                char encoded = Settings.mapChar(ch, (byte) 7);
                if (encoded != 0) {
                    cleaned.append(encoded);
                }
            }
        }
        if (cleaned.length() == 0) {
            return null;
        }
        return cleaned.toString();
    }

    /**
     * prevKind is 0 after a letter, so the next letter is lowercased; it is 2 at the start or
     * after '.', '?' or '!', so the next character is title-cased; and it is 1 otherwise. Spaces
     * keep state 2, so "hELLO. wORLD" becomes "Hello. World".
     */
    public static String toSentenceCase(String text, int dummy) {
        char out;
        int length = text.length();
        char[] buffer = new char[length];
        int prevKind = 2;
        for (int i = 0; i < length; i++) {
            char ch = text.charAt(i);
            if (prevKind == 0) {
                ch = Character.toLowerCase(ch);
            } else if (prevKind == 2 || Character.isUpperCase(ch)) {
                // Code points 181 and 402 are left unchanged instead of being title-cased.
                if (ch == 181 || ch == 402) {
                    out = ch;
                } else {
                    out = Character.toTitleCase(ch);
                }
                ch = out;
            }
            if (Character.isLetter(ch)) {
                prevKind = 0;
            } else if (ch == '.' || ch == '?' || ch == '!') {
                prevKind = 2;
            } else if (Character.isSpaceChar(ch)) {
                prevKind = prevKind == 2 ? 2 : 1;
            } else {
                prevKind = 1;
            }
            buffer[i] = ch;
        }
        return new String(buffer);
    }

    /**
     * Always returns five entries, "0: " to "4: ", each followed by the matching input string when
     * it is non-null. A non-null input must have at least five elements.
     */
    static String[] prefixWithIndex(String[] input) {
        String[] result = new String[5];
        for (int slot = 0; slot < 5; slot++) {
            result[slot] = slot + ": ";
            if (input != null && input[slot] != null) {
                result[slot] = result[slot] + input[slot];
            }
        }
        return result;
    }
}
