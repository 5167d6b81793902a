package unnamed;

/**
 * Collision flags of one plane, one int per tile of the 104x104 region. Wall bits: 0x1 NW, 0x2 N,
 * 0x4 NE, 0x8 E, 0x10 SE, 0x20 S, 0x40 SW, 0x80 W; 0x100 object; the same shifted left by 9 when
 * they also block projectiles; 0x40000 floor decoration; 0x200000 blocked floor. Border tiles have
 * every bit below 0x1000000 set.
 */
public class CollisionMap {

	static final int[] SIDE = {128, 2, 8, 32};
	static final int[] CORNER = {1, 4, 16, 64};
	static final int[] DX = {-1, 0, 1, 0, -1, 1, 1, -1};
	static final int[] DY = {0, 1, 0, -1, 1, 1, -1, -1};

	static SpriteScaler map = new SpriteScaler();
	static Pool cache = new Pool(64);
	static int overlayX; // x -2044555587

	int[][] flags = new int[104][104];

	CollisionMap() {
		this.reset((byte) 0);
	}

	/**
	 * Clears every tile; the outer rows and columns (0, and 99 up) stay blocked as border.
	 */
	void reset(byte dummy) {
		for (int x = 0; x < 104; ++x) {
			for (int y = 0; y < 104; ++y) {
				this.flags[x][y] = x == 0 || y == 0 || x >= 99 || y >= 99 ? 0xFFFFFF : 0;
			}
		}
	}

	void setBlocked(int x, int y, int dummy) {
		this.flags[x][y] |= 0x200000;
	}

	/**
	 * Blocks the tile of a solid floor decoration.
	 */
	void markTile(int x, int y, int dummy) {
		this.flags[x][y] |= 0x40000;
	}

	/**
	 * Adds a wall of the given type (0 straight, 1 and 3 diagonal corner, 2 L-shaped) and
	 * orientation 0-3.
	 */
	void markTile(int x, int y, int type, int orientation, boolean solid, int dummy) {
		this.setWall(x, y, type, orientation, solid, true);
	}

	void addBlock(int x, int y, int sizeX, int sizeY, boolean solid, int dummy) {
		this.setBlock(x, y, sizeX, sizeY, solid, true);
	}

	/**
	 * A wall sets its side (or corner) bit on its tile and the opposite bit on the neighbour it
	 * faces.
	 */
	void setWall(int x, int y, int type, int orientation, boolean solid, boolean set) {
		if (type == 1 || type == 3) {
			this.flag(x, y, CORNER[orientation], solid, set);
			this.flag(x + DX[orientation + 4], y + DY[orientation + 4], CORNER[orientation + 2 & 3], solid, set);
			return;
		}
		for (int side = orientation; side <= (type == 2 ? orientation + 1 : orientation); ++side) {
			int o = side & 3;
			this.flag(x, y, SIDE[o], solid, set);
			this.flag(x + DX[o], y + DY[o], SIDE[o + 2 & 3], solid, set);
		}
	}

	void setBlock(int x, int y, int sizeX, int sizeY, boolean solid, boolean set) {
		for (int tileX = x; tileX < x + sizeX; ++tileX) {
			for (int tileY = y; tileY < y + sizeY; ++tileY) {
				this.flag(tileX, tileY, 256, solid, set);
			}
		}
	}

	void flag(int x, int y, int bits, boolean solid, boolean set) {
		if (x >= 0 && y >= 0 && x < 104 && y < 104) {
			if (solid) {
				bits |= bits << 9;
			}
			if (set) {
				this.flags[x][y] |= bits;
			} else {
				this.flags[x][y] &= ~bits;
			}
		}
	}
}
