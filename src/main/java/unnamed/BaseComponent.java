/*
 * Subclasses supply a model through getModel, and draw fetches it, copies its selectedIndex and
 * forwards every drawing argument unchanged. Two static helpers sit alongside: one flags stored
 * rectangles for redraw when they overlap a box, and the other turns an int into grouped,
 * colour-tagged text.
 */
package unnamed;

public abstract class BaseComponent extends LinkedNode {

    public int selectedIndex = 878907848;

    /**
     * Copies the model's selectedIndex, then draws the model. Nothing happens when
     * getModel gives null.
     */
    void draw(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, int tag) {
        Model m = this.getModel(1560023972);
        if(m != null) {
            this.selectedIndex = m.selectedIndex * 1;
            m.draw(orientation, pitchSin, pitchCos, yawSin, yawCos, x, y, z, tag);
        }
    }

    /**
     * Overlap is strict: a rectangle at rectX 0 with width 10 only touches a box at x 10, so it
     * fails the first test and is not flagged.
     */
    static final void flagOverlappingRects(int x, int y, int width, int height, byte dummy) {
        for(int index = 0; index < ClientConstants2.rectCount * -2099955589; ++index) {
            if(ClientConstants2.rectX[index] + ClientConstants2.rectWidth[index] > x && ClientConstants2.rectX[index] < width + x && ClientConstants2.rectY[index] + ClientConstants2.rectHeight[index] > y && ClientConstants2.rectY[index] < height + y) {
                ClientConstants2.rectRedraw[index] = true;
            }
        }

    }

    static final String formatNumberWithColor(int value, byte dummy) {
        String text = Integer.toString(value);

        // Separators go in every three digits from the right, and the loop stops before position 0
        // so that no separator leads the text.
        for(int position = text.length() - 3; position > 0; position -= 3) {
            text = text.substring(0, position) + TextTags.listSeparator + text.substring(position);
        }

        // The length tests count the inserted separators as well as the digits.
        if(text.length() > 9) {
            return " " + ColorTagHelper.toColorTag(65408) + text.substring(0, text.length() - 8) + Strings.millionSuffix + " " + TextTags.openParen + text + TextTags.closeParen + TextTags.colorCloseTag;
        } else {
            return text.length() > 6 ? " " + ColorTagHelper.toColorTag(16777215) + text.substring(0, text.length() - 4) + Strings.thousandSuffix + " " + TextTags.openParen + text + TextTags.closeParen + TextTags.colorCloseTag : " " + ColorTagHelper.toColorTag(16776960) + text + TextTags.colorCloseTag;
        }
    }

    /**
     * The default returns null, so draw does nothing unless a subclass overrides this.
     */
    protected Model getModel(int dummy) {
        return null;
    }
}
