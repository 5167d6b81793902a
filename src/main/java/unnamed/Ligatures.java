package unnamed;

/**
 * Spot animation definition (config group 13): model, sequence, scale, rotation, lighting and
 * recolours. lookup reads a varbit (config group 14: varp, lowest bit, highest bit).
 */
public class Ligatures extends LinkedNode {

	static Pool cache = new Pool(64);
	static Pool models = new Pool(30);
	static Pool varbits = new Pool(64);
	static IndexedArchive archive;
	int id;
	int modelId;
	int sequenceId = 1140458533;
	int scaleXY = 128;
	int scaleZ = 128;
	int rotation;
	int ambient;
	int contrast;
	short[] recolorFrom;
	short[] recolorTo;

	void read(PacketBuffer buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte();
			if (opcode == 0) {
				return;
			}

			if (opcode == 1) {
				this.modelId = buffer.readUnsignedShort() * 1666841131;
			} else if (opcode == 2) {
				int sequence = buffer.readUnsignedShort();
				this.sequenceId = (sequence == 65535 ? -1 : sequence) * -1140458533;
			} else if (opcode == 4) {
				this.scaleXY = buffer.readUnsignedShort();
			} else if (opcode == 5) {
				this.scaleZ = buffer.readUnsignedShort();
			} else if (opcode == 6) {
				this.rotation = buffer.readUnsignedShort();
			} else if (opcode == 7) {
				this.ambient = buffer.readUnsignedByte();
			} else if (opcode == 8) {
				this.contrast = buffer.readUnsignedByte();
			} else if (opcode == 40) {
				int count = buffer.readUnsignedByte();
				this.recolorFrom = new short[count];
				this.recolorTo = new short[count];
				for (int i = 0; i < count; ++i) {
					this.recolorFrom[i] = (short)buffer.readUnsignedShort();
					this.recolorTo[i] = (short)buffer.readUnsignedShort();
				}
			}
		}
	}

	/**
	 * The lit model, posed at the sequence frame unless frame is -1. Null while the model loads.
	 */
	final Model getModel(int frame) {
		Model model = (Model)models.get(this.id * 668756005);
		if (model == null) {
			ModelData data = ModelData.load(Archives.store, this.modelId * 1166865539, 0);
			if (data == null) {
				return null;
			}

			if (this.recolorFrom != null) {
				for (int i = 0; i < this.recolorFrom.length; ++i) {
					data.recolor(this.recolorFrom[i], this.recolorTo[i]);
				}
			}

			if (this.scaleXY != 128 || this.scaleZ != 128) {
				data.scale(this.scaleXY, this.scaleZ, this.scaleXY);
			}

			data.rotate(this.rotation / 90);
			model = data.toModel(64 + this.ambient, 850 + this.contrast, -30, -50, -30);
			models.put(model, this.id * 668756005);
		}

		if (frame == -1 || this.sequenceId * 28936275 == -1) {
			return model;
		}

		return SceneBuilder.getDefinition(this.sequenceId * 28936275).animate(model, frame, 0);
	}

	/**
	 * The varbit's bits of its varp.
	 */
	static int lookup(int id) {
		int[] bits = (int[])varbits.get(id);
		if (bits == null) {
			bits = new int[3];
			byte[] data = archive.getFile(14, id);
			if (data != null) {
				PacketBuffer buffer = new PacketBuffer(data);
				for (int opcode = buffer.readUnsignedByte(); opcode != 0; opcode = buffer.readUnsignedByte()) {
					if (opcode == 1) {
						bits[0] = buffer.readUnsignedShort();
						bits[1] = buffer.readUnsignedByte();
						bits[2] = buffer.readUnsignedByte();
					}
				}
			}

			varbits.put(bits, id);
		}

		int width = bits[2] - bits[1];
		return Varps.values[bits[0]] >>> bits[1] & (width >= 31 ? -1 : (1 << width + 1) - 1);
	}
}
