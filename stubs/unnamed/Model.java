// Stand-in for the renderer's lit model: vertex and face arrays with one RGB colour per face, drawn
// plainly (rotate, move, perspective project, painter's order, flat triangles) into the 2D target.
package unnamed;

public class Model extends BaseComponent {

	static int entityCount;
	static int[] entityKeys = new int[1000];
	int[] vertexX;
	int[] vertexY;
	int[] vertexZ;
	int[] faceA;
	int[] faceB;
	int[] faceC;
	int[] faceRgb;
	int extent;
	boolean itemModel;

	Model(int[] vertexX, int[] vertexY, int[] vertexZ, int[] faceA, int[] faceB, int[] faceC) {
		this.vertexX = vertexX;
		this.vertexY = vertexY;
		this.vertexZ = vertexZ;
		this.faceA = faceA;
		this.faceB = faceB;
		this.faceC = faceC;
		this.faceRgb = new int[faceA.length];
	}

	@Override
	protected Model getModel(int dummy) {
		return this;
	}

	// A posed copy. The model file format is not decoded, so models carry no vertex groups for the
	// frames' transforms to move: the copy comes back unposed.
	Model animate(SpriteFrame frame, SpriteFrame secondFrame, int[] secondGroups) {
		Model copy = new Model(vertexX.clone(), vertexY.clone(), vertexZ.clone(), faceA, faceB, faceC);
		copy.faceRgb = faceRgb;
		copy.extent = extent;
		copy.itemModel = itemModel;
		return copy;
	}

	// A copy whose vertices follow the ground: each moves by the ground height under it (bilinear
	// over the tile corner heights) minus height; (x, y) is the model's position.
	Model contour(int[][] tileHeights, int x, int height, int y) {
		Model copy = animate(null, null, null);
		for (int i = 0; i < vertexX.length; ++i) {
			int gx = x + vertexX[i], gy = y + vertexZ[i], fx = gx & 127, fy = gy & 127;
			int tx = Math.max(0, Math.min(gx >> 7, tileHeights.length - 2));
			int ty = Math.max(0, Math.min(gy >> 7, tileHeights[0].length - 2));
			int south = tileHeights[tx][ty] * (128 - fx) + tileHeights[tx + 1][ty] * fx >> 7;
			int north = tileHeights[tx][ty + 1] * (128 - fx) + tileHeights[tx + 1][ty + 1] * fx >> 7;
			copy.vertexY[i] += (south * (128 - fy) + north * fy >> 7) - height;
		}
		return copy;
	}

	// extent is the model's height (highest minus lowest vertex).
	void calculateBounds() {
		int min = 0;
		int max = 0;
		for (int y : vertexY) {
			min = Math.min(min, y);
			max = Math.max(max, y);
		}
		extent = (max - min) * -54955667;
	}

	int getModelHeight() {
		calculateBounds();
		return extent * -695779227;
	}

	// Turns the model by orientation + yaw about the vertical axis and by roll, moves it by
	// (dx, dy, dz), pitches the whole (so an offset of (0, zoom * sin, zoom * cos) puts the model
	// zoom straight ahead) and draws it around the projection centre.
	void render(int orientation, int yaw, int roll, int pitch, int dx, int dy, int dz) {
		int n = vertexX.length;
		int[] xs = new int[n], ys = new int[n], zs = new int[n];
		for (int i = 0; i < n; ++i) {
			int x = vertexX[i], y = vertexY[i], z = vertexZ[i], s, c, t;
			s = Rasterizer3D.sine[orientation + yaw & 2047];
			c = Rasterizer3D.cosine[orientation + yaw & 2047];
			t = z * s + x * c >> 16;
			z = z * c - x * s >> 16;
			x = t;
			s = Rasterizer3D.sine[roll & 2047];
			c = Rasterizer3D.cosine[roll & 2047];
			t = y * s + x * c >> 16;
			y = y * c - x * s >> 16;
			x = t;
			y += dy;
			z += dz;
			s = Rasterizer3D.sine[pitch & 2047];
			c = Rasterizer3D.cosine[pitch & 2047];
			t = y * c - z * s >> 16;
			z = y * s + z * c >> 16;
			xs[i] = x + dx;
			ys[i] = t;
			zs[i] = z;
		}
		drawFaces(xs, ys, zs);
	}

	// Scene draw: the model turned by orientation at camera-relative (x, y, z), seen through the
	// camera's pitch and yaw (given as sine and cosine).
	@Override
	void draw(int orientation, int pitchSin, int pitchCos, int yawSin, int yawCos, int x, int y, int z, int tag) {
		int n = vertexX.length;
		int[] xs = new int[n], ys = new int[n], zs = new int[n];
		int s = Rasterizer3D.sine[orientation & 2047], c = Rasterizer3D.cosine[orientation & 2047];
		for (int i = 0; i < n; ++i) {
			int vx = (vertexZ[i] * s + vertexX[i] * c >> 16) + x;
			int vz = (vertexZ[i] * c - vertexX[i] * s >> 16) + z;
			int vy = vertexY[i] + y;
			xs[i] = vz * yawSin + vx * yawCos >> 16;
			vz = vz * yawCos - vx * yawSin >> 16;
			ys[i] = vy * pitchCos - vz * pitchSin >> 16;
			zs[i] = vy * pitchSin + vz * pitchCos >> 16;
		}
		drawFaces(xs, ys, zs);
	}

	private void drawFaces(int[] xs, int[] ys, int[] zs) {
		Integer[] order = new Integer[faceA.length];
		for (int i = 0; i < order.length; ++i) {
			order[i] = i;
		}
		java.util.Arrays.sort(order, (p, q) -> zs[faceA[q]] + zs[faceB[q]] + zs[faceC[q]] - zs[faceA[p]] - zs[faceB[p]] - zs[faceC[p]]);
		for (int f : order) {
			int a = faceA[f], b = faceB[f], c = faceC[f];
			if (zs[a] >= 50 && zs[b] >= 50 && zs[c] >= 50) {
				Rasterizer3D.fillTriangle(Rasterizer3D.centerX + (xs[a] << 9) / zs[a], Rasterizer3D.centerY + (ys[a] << 9) / zs[a],
						Rasterizer3D.centerX + (xs[b] << 9) / zs[b], Rasterizer3D.centerY + (ys[b] << 9) / zs[b],
						Rasterizer3D.centerX + (xs[c] << 9) / zs[c], Rasterizer3D.centerY + (ys[c] << 9) / zs[c], faceRgb[f]);
			}
		}
	}
}
