package unnamed;

/**
 * Identity kit (config group 3): body part type, body models, head models and recolours. The
 * statics hold the kit archives and count, the underlay lookup and the music volume setter.
 */
public class LocDefinition extends LinkedNode {

	static IndexedArchive mapSprites;
	static IndexedArchive mapObjects;
	static int count;
	int type = 930688349;
	boolean hidden;
	int[] modelIds;
	int[] headModelIds = {-1, -1, -1, -1, -1};
	short[] recolorFrom;
	short[] recolorTo;

	void decode(PacketBuffer buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte();
			if (opcode == 0) {
				return;
			}

			if (opcode == 1) {
				this.type = buffer.readUnsignedByte() * -930688349;
			} else if (opcode == 2) {
				this.modelIds = ItemDef.readIds(buffer);
			} else if (opcode == 3) {
				this.hidden = true;
			} else if (opcode == 40) {
				int n = buffer.readUnsignedByte();
				this.recolorFrom = new short[n];
				this.recolorTo = new short[n];
				for (int i = 0; i < n; ++i) {
					this.recolorFrom[i] = (short)buffer.readUnsignedShort();
					this.recolorTo[i] = (short)buffer.readUnsignedShort();
				}
			} else if (opcode >= 60 && opcode < 65) {
				this.headModelIds[opcode - 60] = buffer.readUnsignedShort();
			}
		}
	}

	static boolean ready(int[] ids) {
		if (ids != null) {
			for (int id : ids) {
				if (id != -1 && mapObjects.getFile(id, 0) == null) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Merged, recoloured models of the ids (-1 skipped); null when there are none or one is
	 * missing.
	 */
	ModelData merge(int[] ids) {
		if (ids == null) {
			return null;
		}

		ModelData[] parts = new ModelData[ids.length];
		int n = 0;
		for (int id : ids) {
			if (id != -1) {
				ModelData part = ModelData.load(mapObjects, id, 0);
				if (part == null) {
					return null;
				}

				parts[n++] = part;
			}
		}

		if (n == 0) {
			return null;
		}

		ModelData data = n == 1 ? parts[0] : new ModelData(parts, n);
		if (this.recolorFrom != null) {
			for (int i = 0; i < this.recolorFrom.length; ++i) {
				data.recolor(this.recolorFrom[i], this.recolorTo[i]);
			}
		}

		return data;
	}

	boolean isModelReady() {
		return ready(this.modelIds);
	}

	ModelData buildModel() {
		return this.merge(this.modelIds);
	}

	boolean isMultiReady() {
		return ready(this.headModelIds);
	}

	ModelData buildMultiModel() {
		return this.merge(this.headModelIds);
	}

	/**
	 * Underlay definition (config group 1), cached; a missing file still gives a default.
	 */
	static ColorHsl getUnderlay(int id) {
		ColorHsl underlay = (ColorHsl)ColorHsl.cache.get(id);
		if (underlay == null) {
			byte[] data = ColorHsl.archive.getFile(1, id);
			underlay = new ColorHsl();
			if (data != null) {
				underlay.readOptions(new PacketBuffer(data), id, 0);
			}

			underlay.postDecode(0);
			ColorHsl.cache.put(underlay, id);
		}

		return underlay;
	}

	/**
	 * While a music fade or switch is running the volume is kept for the next track.
	 */
	static void setMusicVolume(int volume) {
		if (GlobalState.frameCounter * 216145519 != 0) {
			GlobalState.selectedIndex = volume * 1862121751;
		} else {
			GlobalState.activeWidget.setVolume(volume);
		}
	}
}
