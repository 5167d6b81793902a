// Stand-in holder for one title-screen sprite (released with the other title-screen assets).
package unnamed;

public class AssetHolder {

	static PaletteSprite instance;
}
