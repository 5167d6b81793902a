package unnamed;

/**
 * A chat line listed as "key:value" (sender and text) when the entries are copied.
 */
public class SceneEntry {

	String key;
	String value;

	/**
	 * Replaces the location of a layer (0 wall, 1 wall decoration, 2 object, 3 floor decoration)
	 * on a tile: the old one leaves the scene and the collision map, then id (unless -1) is
	 * added. Edge tiles and, in low detail, other planes are skipped.
	 */
	static final void spawnObject(int plane, int layer, int x, int y, int id, int orientation, int type, byte dummy) {
		if (x < 1 || y < 1 || x > 102 || y > 102 || GameState.lowDetail && plane != ActionState.plane * -1093536619) {
			return;
		}
		SpriteScaler scene = CollisionMap.map;
		int tag = scene.getTag(plane, x, y, layer);
		if (tag != 0) {
			int flags = scene.getFlagsAt(plane, x, y, tag);
			int oldOrientation = flags >> 6 & 3;
			LocationDefinition old = LocationDefinition.getDefinition(tag >> 14 & 32767);
			int clipType = old.mapSceneHeight * 445231797;
			CollisionMap collision = Client.collisionMaps[plane];
			scene.remove(plane, x, y, layer);
			if (layer == 0 && clipType != 0) {
				collision.setWall(x, y, flags & 31, oldOrientation, old.solid, false);
			}
			if (layer == 2 && clipType != 0) {
				int sizeX = old.ambientLight * 1832905927;
				int sizeY = old.contrast * 1221908201;
				if ((oldOrientation & 1) == 1) {
					collision.setBlock(x, y, sizeY, sizeX, old.solid, false);
				} else {
					collision.setBlock(x, y, sizeX, sizeY, old.solid, false);
				}
			}
			if (layer == 3 && clipType == 1) {
				collision.flag(x, y, 0x40000, false, false);
			}
		}
		if (id >= 0) {
			// renderTerrain released the shadow grid of the plane after the region load.
			if (Tiles.overlays[plane] == null) {
				Tiles.overlays[plane] = new byte[105][105];
			}
			SceneBuilder.addObject(plane, x, y, id, orientation, type, scene, Client.collisionMaps[plane]);
		}
	}
}
