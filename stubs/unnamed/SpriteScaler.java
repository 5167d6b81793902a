// Stand-in for the renderer's scene graph: keeps what the map and packet code add per plane and
// tile (walls, wall decorations, objects, floor decorations, ground item piles, actors, minimap
// colours) and answers the per-tile queries; of the drawing it does only the minimap tiles.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SpriteScaler {

	static final List<int[]> occluders = new ArrayList<>();
	static int[] zoomScales;
	static int viewportWidth;
	static int viewportHeight;

	static final class Tile {
		// Tags and flags per layer: 0 wall, 1 wall decoration, 2 object, 3 floor decoration, 4 pile.
		final int[] tags = new int[5];
		final int[] flags = new int[5];
		ArrowSpriteSet wall;
		MapRegionShifter wallDecoration;
		LigatureTable object;
		TextUtil floorDecoration;
		BaseComponent[] pile;
		BaseComponent actor;
		int minimapColour;
		int level;
		int displacement;
		Tile bridge;
	}

	final Tile[][][] tiles = new Tile[4][104][104];

	SpriteScaler() {
		clear();
	}

	void clear() {
		occluders.clear();
		for (Tile[][] plane : tiles) {
			for (Tile[] row : plane) {
				for (int y = 0; y < row.length; ++y) {
					row[y] = new Tile();
				}
			}
		}
	}

	static void addOccluder(int plane, int type, int minX, int maxX, int minY, int maxY, int top, int bottom) {
		occluders.add(new int[] {plane, type, minX, maxX, minY, maxY, top, bottom});
	}

	// Zoom scale table and viewport size; the 3D projection is centred on the viewport.
	static void configure(int[] scales, int minZoom, int maxZoom, int width, int height) {
		zoomScales = scales;
		viewportWidth = width;
		viewportHeight = height;
		Rasterizer3D.setSize(width / 2, height / 2);
	}

	// Ground tile: of the shape, heights and colours only the minimap colour is kept.
	void addTile(int plane, int x, int y, int shape, int rotation, int texture, int heightSw, int heightSe, int heightNe, int heightNw, int underSw, int underSe, int underNe, int underNw, int overSw, int overSe, int overNe, int overNw, int underlayRgb, int overlayRgb) {
		tiles[plane][x][y].minimapColour = overlayRgb != 0 ? overlayRgb : underlayRgb;
	}

	void setTileLevel(int plane, int x, int y, int level) {
		tiles[plane][x][y].level = level;
	}

	// Models arrive lit (ModelData.toModel), so there is nothing left to light here.
	void applyLighting(int lightX, int lightY, int lightZ) {
	}

	// A bridge: the tile's planes 1-3 move down one; the old ground tile stays under plane 0.
	void linkTile(int x, int y) {
		Tile ground = tiles[0][x][y];
		for (int p = 0; p < 3; ++p) {
			tiles[p][x][y] = tiles[p + 1][x][y];
		}
		tiles[3][x][y] = new Tile();
		tiles[0][x][y].bridge = ground;
	}

	// Wall-decoration displacement of the tile.
	void setMapIcon(int plane, int x, int y, int displacement) {
		tiles[plane][x][y].displacement = displacement;
	}

	private Tile put(int plane, int x, int y, int layer, int tag, int flags) {
		Tile tile = tiles[plane][x][y];
		tile.tags[layer] = tag;
		tile.flags[layer] = flags;
		return tile;
	}

	// Floor decoration.
	void addSprite(int plane, int x, int y, int height, BaseComponent renderable, int tag, int flags) {
		TextUtil floor = new TextUtil();
		floor.font = renderable;
		floor.flags = tag * 1874525795;
		put(plane, x, y, 3, tag, flags).floorDecoration = floor;
	}

	// Object of sizeX by sizeY tiles, kept at its south-west tile.
	boolean addSprite(int plane, int x, int y, int height, int sizeX, int sizeY, BaseComponent renderable, int orientation, int tag, int flags) {
		LigatureTable object = new LigatureTable();
		object.font = renderable;
		object.offsetX = tag * -1618158179;
		put(plane, x, y, 2, tag, flags).object = object;
		return true;
	}

	// Wall of up to two parts.
	void addSprite(int plane, int x, int y, int height, BaseComponent first, BaseComponent second, int firstFlags, int secondFlags, int tag, int flags) {
		ArrowSpriteSet wall = new ArrowSpriteSet();
		wall.wallA = first;
		wall.wallB = second;
		wall.packedInfo = tag * -289909937;
		put(plane, x, y, 0, tag, flags).wall = wall;
	}

	// Wall decoration of up to two parts, moved by (offsetX, offsetY).
	void addSprite(int plane, int x, int y, int height, BaseComponent first, BaseComponent second, int partFlags, int orientation, int offsetX, int offsetY, int tag, int flags) {
		MapRegionShifter decoration = new MapRegionShifter();
		decoration.firstNode = first;
		decoration.secondNode = second;
		decoration.speedFactor = tag * -1713765193;
		put(plane, x, y, 1, tag, flags).wallDecoration = decoration;
	}

	// An actor drawn this frame on the tile of its fine position.
	boolean addEntity(int plane, int fineX, int fineY, int height, int size, BaseComponent actor, int orientation, int tag, boolean simplified) {
		tiles[plane][fineX >> 7][fineY >> 7].actor = actor;
		return true;
	}

	boolean addEntityWithBounds(int plane, int fineX, int fineY, int height, int size, BaseComponent actor, int orientation, int tag, int minX, int minY, int maxX, int maxY) {
		return addEntity(plane, fineX, fineY, height, size, actor, orientation, tag, false);
	}

	// Ground item pile: top item with up to two more under it.
	void addGroundStack(int plane, int x, int y, int height, BaseComponent top, int tag, BaseComponent middle, BaseComponent bottom) {
		put(plane, x, y, 4, tag, 0).pile = new BaseComponent[] {top, middle, bottom};
	}

	void removeGroundStack(int plane, int x, int y) {
		put(plane, x, y, 4, 0, 0).pile = null;
	}

	// A walk click on a tile: queued for the next game tick.
	void walkTo(int plane, int x, int y) {
		TileSelection.selectedX = x;
		TileSelection.selectedY = y;
	}

	ArrowSpriteSet getWallDecoration(int plane, int x, int y) {
		return tiles[plane][x][y].wall;
	}

	MapRegionShifter getWall(int plane, int x, int y) {
		return tiles[plane][x][y].wallDecoration;
	}

	LigatureTable getGroundDecoration(int plane, int x, int y) {
		return tiles[plane][x][y].object;
	}

	TextUtil getObject(int plane, int x, int y) {
		return tiles[plane][x][y].floorDecoration;
	}

	int getTag(int plane, int x, int y, int layer) {
		return tiles[plane][x][y].tags[layer];
	}

	int getWallInfo(int plane, int x, int y) {
		return getTag(plane, x, y, 0);
	}

	int getDecorInfo(int plane, int x, int y) {
		return getTag(plane, x, y, 2);
	}

	int getObjectInfo(int plane, int x, int y) {
		return getTag(plane, x, y, 3);
	}

	// Takes the wall, wall decoration, object or floor decoration off the tile.
	void remove(int plane, int x, int y, int layer) {
		Tile tile = put(plane, x, y, layer, 0, 0);
		if (layer == 0) {
			tile.wall = null;
		} else if (layer == 1) {
			tile.wallDecoration = null;
		} else if (layer == 2) {
			tile.object = null;
		} else {
			tile.floorDecoration = null;
		}
	}

	// Flags of the wall, decoration, object or floor decoration with this tag, or -1.
	int getFlagsAt(int plane, int x, int y, int tag) {
		Tile tile = tiles[plane][x][y];
		for (int layer = 0; layer < 4; ++layer) {
			if (tile.tags[layer] == tag) {
				return tile.flags[layer];
			}
		}
		return -1;
	}

	// The tile's 4x4 minimap square, rows width apart.
	void flagTile(int[] pixels, int offset, int width, int plane, int x, int y) {
		int colour = tiles[plane][x][y].minimapColour;
		if (colour != 0) {
			for (int row = 0; row < 4; ++row, offset += width) {
				java.util.Arrays.fill(pixels, offset, offset + 4, colour);
			}
		}
	}
}
