package unnamed;

public class AmbientSounds {

	/**
	 * Records an ambient sound emitter over the location's footprint (fine units, 128 a tile);
	 * quarter turns swap the footprint's sides. A location with variants is kept as the target,
	 * so its sound is picked again when the variant changes.
	 */
	static void add(int plane, int x, int y, LocationDefinition location, int orientation, int unused) {
		int sizeX = location.ambientLight * 1832905927;
		int sizeY = location.contrast * 1221908201;
		if (orientation == 1 || orientation == 3) {
			int swap = sizeX;
			sizeX = sizeY;
			sizeY = swap;
		}
		LinkedNodeList node = new LinkedNodeList();
		node.plane = plane;
		node.x = x * 128;
		node.y = y * 128;
		node.maxX = (x + sizeX) * 128;
		node.maxY = (y + sizeY) * 128;
		node.target = location.multiLocIds != null ? location : null;
		node.location = location;
		LinkedNodeList.instances.addLast(node);
	}
}
