/*
 * Groups static helpers that share no state with each other: looking up an archive entry by group
 * and file name, checking that a string is an integer in a given radix, matching a name against
 * the ignore list, and drawing a minimap marker. The instance fields are not used by these
 * methods.
 */
package unnamed;

public final class MiscUtil {

    int offsetX;
    int offsetY;
    int rotation;
    BaseComponent leftPanel;
    BaseComponent rightPanel;
    BaseComponent centerPanel;
    int pressedKey;
    static int tickCounter;
    int selectedIndex;
    static PanelSet panelSet;

    /**
     * Resolves the group name, then the file name inside that group, and returns null when
     * SpriteData.load reports failure; otherwise it returns the result of
     * EntryHistory.createState.
     */
    public static PaletteSprite lookupEntry(IndexedArchive archive, String group, String file, byte arg) {
        int groupIndex = archive.findGroupId(group);
        int fileIndex = archive.findFileInGroup(groupIndex, file, (byte) 'H');
        return !SpriteData.load(archive, groupIndex, fileIndex)?null:EntryHistory.createState(1318850648);
    }

    /**
     * A radix outside 2 to 36 throws IllegalArgumentException. Only the first character may be a
     * sign, and '+' only when allowPlus is set; an empty string or a lone sign returns false
     * because no digit was seen.
     */
    public static boolean isValidInteger(CharSequence sequence, int radix, boolean allowPlus, int unused) {
        if(radix >= 2 && radix <= 36) {
            boolean negative = false;
            boolean digitsExist = false;
            int acc = 0;
            int length = sequence.length();

            for(int idx = 0; idx < length; ++idx) {
                char ch = sequence.charAt(idx);

                if(idx == 0) { //Unpack sign
                    if(ch == '-') {
                        negative = true;
                        continue;
                    }

                    if(ch == '+' && allowPlus) {
                        continue;
                    }
                }

                int digit;

                if(ch >= '0' && ch <= '9') {
                    digit = ch - '0';
                } else if(ch >= 'A' && ch <= 'Z') {
                    // 'A' minus '7' and 'a' minus 'W' are both 10 in ASCII, so letters of either
                    // case map to 10 to 35.
                    digit = ch - '7';
                } else {
                    if(ch < 'a' || ch > 'z') {
                        return false;
                    }

                    digit = ch - 'W';
                }

                if(digit >= radix) {
                    return false;
                }

                // Digits are accumulated with the sign applied, so the negative range, one larger
                // than the positive one, still fits.
                if(negative) {
                    digit = -digit;
                }

                int next = acc * radix + digit;

                // Overflow check
                if(next / radix != acc) {
                    return false;
                }

                acc = next;
                digitsExist = true;
            }

            return digitsExist;
        } else {
            throw new IllegalArgumentException("");
        }
    }

    /**
     * Null names are never ignored. The name and each entry's current and previous names are
     * normalised the same way before a case-insensitive match, so either name of an entry matches.
     */
    static boolean isIgnored(String name) {
        if(name != null) {
            String lowerCaseName = TextUtil.cleanDisplayName(name, GameState.nameFormat, -1743170604);

            for(int i = 0; i < GameState.ignoreCount * 601840989; ++i) {
                IgnoreEntry entry = GameState.ignoreList[i];
                if(lowerCaseName.equalsIgnoreCase(TextUtil.cleanDisplayName(entry.name, GameState.nameFormat, -1684054978))) {
                    return true;
                }

                if(lowerCaseName.equalsIgnoreCase(TextUtil.cleanDisplayName(entry.previousName, GameState.nameFormat, -1855057700))) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    static final void drawMinimapMarker(int x, int y, int dx, int dy, Renderer renderer, ClickHandler clickHandler, int unused) {
        int distanceSq = dy * dy + dx * dx;
        int angle;
        // Between squared distances 4225 and 90000 (65 and 300, both excluded) an edge marker
        // pointing at the target is drawn; closer or farther targets go to drawMinimapIcon
        // instead.
        if(distanceSq > 4225 && distanceSq < 90000) {
            // The mask keeps the combined angle within 0 to 2047.
            angle = GameState.minimapAngleOffset * 1847328669 + GameState.cameraYaw * -1072839225 & 2047;
            int sin = Rasterizer3D.sine[angle];
            int cos = Rasterizer3D.cosine[angle];
            // Dividing by zoom plus 256 scales the rotation down as zoom grows; at zoom 0 the
            // factor is 1.
            sin = sin * 256 / (GameState.minimapZoom * 461573195 + 256);
            cos = cos * 256 / (GameState.minimapZoom * 461573195 + 256);
            // The shift by 16 drops the fixed-point fraction of the rotated offset.
            int rotatedX = dy * sin + dx * cos >> 16;
            int rotatedY = dy * cos - dx * sin >> 16;
            double theta = Math.atan2(rotatedX, rotatedY);
            // The marker sits on an ellipse of radius 63 across and 57 down, with the 20 by 20
            // sprite placed by the -10 and -20 offsets.
            int markerX = (int)(Math.sin(theta) * 63.0D);
            int markerY = (int)(Math.cos(theta) * 57.0D);
            DefinitionDecoder.renderer.drawRotated(x + 94 + 4 + markerX - 10, 83 + y - markerY - 20, 20, 20, 15, 15, theta, 256);
        } else {
            LoginHandler.drawMinimapIcon(x, y, dx, dy, renderer, clickHandler, (byte)126);
        }
    }
}
