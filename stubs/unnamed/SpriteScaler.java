// Stand-in for the renderer's scene graph: keeps what the map and packet code add per plane and
// tile (walls, wall decorations, objects, floor decorations, ground item piles, actors, minimap
// colours) and answers the per-tile queries. It draws the minimap tiles and a plain 3D view: flat
// ground tiles in their minimap colour, what models stand on them, and a bar for each actor.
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
		int actorTag;
		int minimapColour;
		int level;
		int displacement;
		Tile bridge;
	}

	final Tile[][][] tiles = new Tile[4][104][104];
	final List<Tile> actorTiles = new ArrayList<>();
	final List<int[]> effects = new ArrayList<>();
	// Screen point of a walk click, resolved to a tile by the next draw (-1 none).
	static int clickX = -1;
	static int clickY;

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
		// Projectiles and spot animations: a small square at their point for this frame.
		if (!(actor instanceof Checker)) {
			effects.add(new int[] {fineX, fineY, height, actor instanceof Projectile ? 65535 : 16711935});
			return true;
		}
		Tile tile = tiles[plane][fineX >> 7][fineY >> 7];
		tile.actor = actor;
		tile.actorTag = (tag & 16383) == 0 ? tag + (fineX >> 7) + (fineY >> 7 << 7) : tag;
		actorTiles.add(tile);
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

	// A walk click at a point of the 3D view (relative to it): the next draw finds its tile, which
	// the game tick then sends.
	void walkTo(int plane, int x, int y) {
		clickX = x + ClientConstants2.viewportX * -292311905;
		clickY = y + ClientConstants2.viewportY * 123887831;
	}

	// Draws planes 0..top within 25 tiles of the camera at (camX, camHeight, camY) fine units, far
	// to near. Tiles under the mouse give their tags to Model.entityKeys (nearest last) and a
	// pending walk click picks its tile. The actors added for this frame are dropped afterwards.
	void draw(int camX, int camHeight, int camY, int pitch, int yaw, int top, int mouseX, int mouseY) {
		int ps = Rasterizer3D.sine[pitch & 2047], pc = Rasterizer3D.cosine[pitch & 2047];
		int ys = Rasterizer3D.sine[yaw & 2047], yc = Rasterizer3D.cosine[yaw & 2047];
		List<int[]> order = new ArrayList<>();
		for (int x = Math.max(0, (camX >> 7) - 25); x <= Math.min(103, (camX >> 7) + 25); ++x) {
			for (int y = Math.max(0, (camY >> 7) - 25); y <= Math.min(103, (camY >> 7) + 25); ++y) {
				int dx = x * 128 + 64 - camX, dy = y * 128 + 64 - camY;
				order.add(new int[] {x, y, dx * dx + dy * dy});
			}
		}
		order.sort((a, b) -> Integer.compare(b[2], a[2]));
		Model.entityCount = 0;
		int[] sx = new int[4], sy = new int[4];
		for (int p = 0; p <= top; ++p) {
			int[][] h = Tiles.tileHeights[p];
			for (int[] o : order) {
				int x = o[0], y = o[1];
				Tile tile = tiles[p][x][y];
				boolean seen = true;
				for (int c = 0; c < 4; ++c) {
					int cx = x + (c == 1 || c == 2 ? 1 : 0), cy = y + (c >= 2 ? 1 : 0);
					seen &= project(cx * 128 - camX, h[cx][cy] - camHeight, cy * 128 - camY, ps, pc, ys, yc, sx, sy, c);
				}
				if (!seen) {
					continue;
				}
				if (tile.minimapColour != 0) {
					Rasterizer3D.fillTriangle(sx[0], sy[0], sx[1], sy[1], sx[2], sy[2], tile.minimapColour);
					Rasterizer3D.fillTriangle(sx[0], sy[0], sx[2], sy[2], sx[3], sy[3], tile.minimapColour);
				}
				if (clickX != -1 && inside(sx, sy, clickX, clickY)) {
					TileSelection.selectedX = x;
					TileSelection.selectedY = y;
					clickX = -1;
				}
				boolean hovered = inside(sx, sy, mouseX, mouseY);
				int height = h[x][y] - camHeight;
				BaseComponent[] parts = {tile.floorDecoration == null ? null : tile.floorDecoration.font, tile.wall == null ? null : tile.wall.wallA,
						tile.wall == null ? null : tile.wall.wallB, tile.object == null ? null : tile.object.font,
						tile.wallDecoration == null ? null : tile.wallDecoration.firstNode, tile.wallDecoration == null ? null : tile.wallDecoration.secondNode};
				for (BaseComponent part : parts) {
					if (part != null) {
						part.draw(0, ps, pc, ys, yc, x * 128 + 64 - camX, height, y * 128 + 64 - camY, 0);
					}
				}
				for (int layer = 0; layer < 5; ++layer) {
					if (hovered && tile.tags[layer] != 0 && Model.entityCount < 1000) {
						Model.entityKeys[Model.entityCount++] = tile.tags[layer];
					}
				}
				if (tile.actor instanceof Checker) {
					Checker actor = (Checker) tile.actor;
					int fx = actor.fineX * -1051150961 - camX, fy = actor.fineY * -844883935 - camY;
					int ground = SceneBuilder.getHeight(actor.fineX * -1051150961, actor.fineY * -844883935, p, 0) - camHeight;
					actor.draw(actor.orientation * 1933495885, ps, pc, ys, yc, fx, ground, fy, 0);
					if (project(fx, ground, fy, ps, pc, ys, yc, sx, sy, 0) && project(fx, ground - 192, fy, ps, pc, ys, yc, sx, sy, 1)) {
						int w = Math.max(2, (sy[0] - sy[1]) / 5);
						DrawUtil.fillRect(sx[0] - w / 2, sy[1], w, sy[0] - sy[1], actor instanceof Actor ? 16777215 : 16776960);
						if (mouseX >= sx[0] - w / 2 && mouseX < sx[0] + w / 2 + 1 && mouseY >= sy[1] && mouseY < sy[0] && Model.entityCount < 1000) {
							Model.entityKeys[Model.entityCount++] = tile.actorTag;
						}
					}
				}
			}
		}
		for (int[] e : effects) {
			if (project(e[0] - camX, e[2] - camHeight, e[1] - camY, ps, pc, ys, yc, sx, sy, 0)) {
				DrawUtil.fillRect(sx[0] - 3, sy[0] - 3, 6, 6, e[3]);
			}
		}
		effects.clear();
		for (Tile tile : actorTiles) {
			tile.actor = null;
		}
		actorTiles.clear();
		clickX = -1;
	}

	// Camera-relative point to the screen (as Model.draw); false when too near or behind.
	static boolean project(int x, int y, int z, int ps, int pc, int ys, int yc, int[] sx, int[] sy, int i) {
		int rx = z * ys + x * yc >> 16;
		int rz = z * yc - x * ys >> 16;
		int ry = y * pc - rz * ps >> 16;
		rz = y * ps + rz * pc >> 16;
		if (rz < 50) {
			return false;
		}
		sx[i] = Rasterizer3D.centerX + (rx << 9) / rz;
		sy[i] = Rasterizer3D.centerY + (ry << 9) / rz;
		return true;
	}

	// Point in the convex quad (either winding).
	private static boolean inside(int[] sx, int[] sy, int px, int py) {
		int sign = 0;
		for (int i = 0; i < 4; ++i) {
			int j = (i + 1) & 3;
			long cross = (long) (sx[j] - sx[i]) * (py - sy[i]) - (long) (sy[j] - sy[i]) * (px - sx[i]);
			int s = Long.signum(cross);
			if (s != 0) {
				if (sign != 0 && s != sign) {
					return false;
				}
				sign = s;
			}
		}
		return true;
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
