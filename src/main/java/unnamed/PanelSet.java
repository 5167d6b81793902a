package unnamed;

/** Map-scene icons drawn on the minimap, by map-scene id. */
public class PanelSet {

	static PaletteSprite[] panels;
}
