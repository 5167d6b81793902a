/*
 * Adjusts the lightness bits of packed colour values and caches fonts loaded by id.
 */
package unnamed;

import java.util.HashMap;

public class ConfigCache {
    public static int lastKeyCode;
    static Renderer[] sprites;
    static int loginMessageLength;

    // Scales the low 7 bits of a packed colour by the given factor, clamped to 2..126
    static final int adjustOverlayLightness(int colour, int factor, byte _unused) {
        // -2 returns the marker 12345678, and -1 returns the clamped factor alone. Otherwise bits
        // 7 to 15 are kept. Example: colour 0x234A has low bits 74, so factor 64 gives 74*64/128 =
        // 37, and the result is 0x2300 + 37 = 8997.
        if(colour == -2) {
            return 12345678;
        } else if(colour == -1) {
            if(factor < 2) {
                factor = 2;
            } else if(factor > 126) {
                factor = 126;
            }

            return factor;
        } else {
            factor = (colour & 127) * factor / 128;
            if(factor < 2) {
                factor = 2;
            } else if(factor > 126) {
                factor = 126;
            }

            return (colour & 65408) + factor;
        }
    }

    /**
     * A null result is never cached, so a font that fails to load is attempted again on every
     * call.
     */
    static GameFont getCachedFont(int id, byte _unused) {
        GameFont font = (GameFont)FontStore.cache.get(id);
        if(font != null) {
            return font;
        } else {
            font = DefinitionLoader.loadFont(FontStore.spriteArchive, FontStore.fontArchive, id, 0, (byte) 0);
            if(font != null) {
                FontStore.cache.put(font, id);
            }

            return font;
        }
    }

    static {
        new HashMap();
    }
}
