package unnamed;

/**
 * Decodes an indexed sprite file into the SpriteData tables. The file ends with the frame count
 * (2 bytes); before it sit the full width and height, the palette size minus one, then offsets,
 * widths and heights per frame (2 bytes each), and before those the palette (3 bytes per colour,
 * index 0 transparent). The frames' index bytes come first, each frame a flag byte (bit 0: column
 * order) and width * height indices.
 */
public class SpriteDecoder {

	static void decode(byte[] data, int unused) {
		PacketBuffer buffer = new PacketBuffer(data);
		buffer.offset = (data.length - 2) * 1303963473;
		int count = buffer.readUnsignedShort();
		SpriteData.frameStep = count * 1133427271;
		SpriteData.tileSeedX = new int[count];
		SpriteData.tileSeedY = new int[count];
		CursorDispatch.modelIds = new int[count];
		GameState.frameWidths = new int[count];
		KindValue.data = new byte[count][];
		buffer.offset = (data.length - 7 - count * 8) * 1303963473;
		SpriteData.maxWidth = buffer.readUnsignedShort() * 2054985485;
		SpriteData.maxHeight = buffer.readUnsignedShort() * -1324487299;
		int paletteSize = buffer.readUnsignedByte() + 1;

		int i;
		for (i = 0; i < count; ++i) {
			SpriteData.tileSeedX[i] = buffer.readUnsignedShort();
		}

		for (i = 0; i < count; ++i) {
			SpriteData.tileSeedY[i] = buffer.readUnsignedShort();
		}

		for (i = 0; i < count; ++i) {
			CursorDispatch.modelIds[i] = buffer.readUnsignedShort();
		}

		for (i = 0; i < count; ++i) {
			GameState.frameWidths[i] = buffer.readUnsignedShort();
		}

		buffer.offset = (data.length - 7 - count * 8 - (paletteSize - 1) * 3) * 1303963473;
		Timer.palette = new int[paletteSize];
		for (i = 1; i < paletteSize; ++i) {
			Timer.palette[i] = buffer.readMedium();
			if (Timer.palette[i] == 0) {
				Timer.palette[i] = 1;
			}
		}

		buffer.offset = 0;
		for (i = 0; i < count; ++i) {
			int width = CursorDispatch.modelIds[i];
			int height = GameState.frameWidths[i];
			byte[] pixels = KindValue.data[i] = new byte[width * height];
			if ((buffer.readUnsignedByte() & 1) == 0) {
				for (int p = 0; p < pixels.length; ++p) {
					pixels[p] = buffer.readByte();
				}
			} else {
				for (int x = 0; x < width; ++x) {
					for (int y = 0; y < height; ++y) {
						pixels[x + y * width] = buffer.readByte();
					}
				}
			}
		}
	}
}
