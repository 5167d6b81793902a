// Stand-in for the renderer's unlit model data: vertex and face arrays with the plain transforms
// (merge, scale, translate, recolour, retexture) and lighting into a Model. The model file format
// is not decoded: a model file that exists loads as an empty placeholder model.
package unnamed;

public class ModelData {

	int vertexCount;
	int faceCount;
	int[] vertexX;
	int[] vertexY;
	int[] vertexZ;
	int[] faceA;
	int[] faceB;
	int[] faceC;
	short[] faceColor;
	short[] faceTexture;

	static ModelData load(IndexedArchive archive, int group, int file) {
		return archive.getFile(group, file) == null ? null : new ModelData(new ModelData[0], 0);
	}

	ModelData(ModelData[] parts, int count) {
		for (int i = 0; i < count; ++i) {
			vertexCount += parts[i].vertexCount;
			faceCount += parts[i].faceCount;
		}
		vertexX = new int[vertexCount];
		vertexY = new int[vertexCount];
		vertexZ = new int[vertexCount];
		faceA = new int[faceCount];
		faceB = new int[faceCount];
		faceC = new int[faceCount];
		faceColor = new short[faceCount];
		faceTexture = new short[faceCount];
		int v = 0;
		int f = 0;
		for (int i = 0; i < count; ++i) {
			ModelData part = parts[i];
			for (int j = 0; j < part.faceCount; ++j, ++f) {
				faceA[f] = part.faceA[j] + v;
				faceB[f] = part.faceB[j] + v;
				faceC[f] = part.faceC[j] + v;
				faceColor[f] = part.faceColor[j];
				faceTexture[f] = part.faceTexture[j];
			}
			System.arraycopy(part.vertexX, 0, vertexX, v, part.vertexCount);
			System.arraycopy(part.vertexY, 0, vertexY, v, part.vertexCount);
			System.arraycopy(part.vertexZ, 0, vertexZ, v, part.vertexCount);
			v += part.vertexCount;
		}
	}

	// Scale factors are in 1/128 units.
	void scale(int x, int y, int z) {
		for (int i = 0; i < vertexCount; ++i) {
			vertexX[i] = vertexX[i] * x / 128;
			vertexY[i] = vertexY[i] * y / 128;
			vertexZ[i] = vertexZ[i] * z / 128;
		}
	}

	void translate(int x, int y, int z) {
		for (int i = 0; i < vertexCount; ++i) {
			vertexX[i] += x;
			vertexY[i] += y;
			vertexZ[i] += z;
		}
	}

	// Quarter turns about the vertical axis.
	void rotate(int quarterTurns) {
		for (int turn = 0; turn < (quarterTurns & 3); ++turn) {
			for (int i = 0; i < vertexCount; ++i) {
				int x = vertexX[i];
				vertexX[i] = vertexZ[i];
				vertexZ[i] = -x;
			}
		}
	}

	void recolor(short from, short to) {
		for (int i = 0; i < faceCount; ++i) {
			if (faceColor[i] == from) {
				faceColor[i] = to;
			}
		}
	}

	void retexture(short from, short to) {
		for (int i = 0; i < faceCount; ++i) {
			if (faceTexture[i] == from) {
				faceTexture[i] = to;
			}
		}
	}

	// Flat lighting: each face's HSL colour gets its lightness scaled by the angle between its
	// normal and the light vector, then is looked up in the palette.
	Model toModel(int ambient, int contrast, int lightX, int lightY, int lightZ) {
		Model model = new Model(vertexX.clone(), vertexY.clone(), vertexZ.clone(), faceA, faceB, faceC);
		double lightLength = Math.sqrt(lightX * lightX + lightY * lightY + lightZ * lightZ);
		for (int i = 0; i < faceCount; ++i) {
			int a = faceA[i], b = faceB[i], c = faceC[i];
			long ux = vertexX[b] - vertexX[a], uy = vertexY[b] - vertexY[a], uz = vertexZ[b] - vertexZ[a];
			long vx = vertexX[c] - vertexX[a], vy = vertexY[c] - vertexY[a], vz = vertexZ[c] - vertexZ[a];
			double nx = uy * vz - uz * vy, ny = uz * vx - ux * vz, nz = ux * vy - uy * vx;
			double length = Math.sqrt(nx * nx + ny * ny + nz * nz) * lightLength;
			double cos = length == 0 ? 0 : Math.max(0, -(nx * lightX + ny * lightY + nz * lightZ) / length);
			int hsl = faceColor[i] & 0xffff;
			int light = Math.min(127, (int) ((hsl & 127) * (ambient + contrast * cos / 8) / 128));
			model.faceRgb[i] = Rasterizer3D.colorPalette[hsl & ~127 | light];
		}
		return model;
	}
}
