package unnamed;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * A wall decoration in the scene graph (location tag and its one or two renderables). The
 * statics are the world-select sort arrows and the form encoding of the account-recovery post.
 */
public class ArrowSpriteSet {

	static PaletteSprite[] sprites;

	/** Location tag (read x-1209998417): id in bits 14-28. */
	int packedInfo;
	BaseComponent wallA;
	BaseComponent wallB;

	static String urlEncode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}
}
