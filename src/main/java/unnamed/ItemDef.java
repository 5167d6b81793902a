package unnamed;

/**
 * NPC definition (config group 9): models, name, size, movement animations, menu actions, combat
 * level, recolours, scale, lighting and variants chosen by a varbit or varp.
 */
public class ItemDef extends LinkedNode {

	static Pool cache = new Pool(64);
	static Pool models = new Pool(50);
	int id;
	String name = "null";
	int size = 1718814713;
	int sizeY = -1830636768;
	int idleAnim = 1598109613;
	int walkAnim = -1427958701;
	int turnAnim = -649257213;
	int runAnim = -1026201259;
	int walkBackAnim = -311586531;
	int turnLeftAnim = 231700955;
	int turnRightAnim = 2101411769;
	String[] actions = new String[5];
	int combatLevel = -1335533653;
	int[] variants;
	int varbitId = -1;
	int varpId = -1;
	boolean interactable = true;
	boolean ownerOnly;
	int[] modelIds;
	int[] headModelIds;
	short[] recolorFrom;
	short[] recolorTo;
	int scaleXY = 128;
	int scaleZ = 128;
	int ambient;
	int contrast;

	static ItemDef get(int id) {
		ItemDef def = (ItemDef)cache.get(id);
		if (def == null) {
			byte[] data = ConfigStore.configArchive.getFile(9, id);
			def = new ItemDef();
			def.id = id * 691439225;
			if (data != null) {
				def.decode(new PacketBuffer(data));
			}

			cache.put(def, id);
		}

		return def;
	}

	void decode(PacketBuffer buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte();
			if (opcode == 0) {
				return;
			}

			int count;
			int i;
			if (opcode == 1) {
				this.modelIds = readIds(buffer);
			} else if (opcode == 2) {
				this.name = buffer.readString();
			} else if (opcode == 12) {
				this.size = buffer.readUnsignedByte() * 1718814713;
			} else if (opcode == 13) {
				this.idleAnim = buffer.readUnsignedShort() * -1598109613;
			} else if (opcode == 14) {
				this.walkAnim = buffer.readUnsignedShort() * 1427958701;
			} else if (opcode == 15) {
				this.turnLeftAnim = buffer.readUnsignedShort() * -231700955;
			} else if (opcode == 16) {
				this.turnRightAnim = buffer.readUnsignedShort() * -2101411769;
			} else if (opcode == 17) {
				this.walkAnim = buffer.readUnsignedShort() * 1427958701;
				this.walkBackAnim = buffer.readUnsignedShort() * 311586531;
				this.turnLeftAnim = buffer.readUnsignedShort() * -231700955;
				this.turnRightAnim = buffer.readUnsignedShort() * -2101411769;
			} else if (opcode == 18) {
				this.turnAnim = buffer.readUnsignedShort() * 649257213;
			} else if (opcode == 19) {
				this.runAnim = buffer.readUnsignedShort() * 1026201259;
			} else if (opcode >= 30 && opcode < 35) {
				this.actions[opcode - 30] = buffer.readString();
				if (this.actions[opcode - 30].equalsIgnoreCase(Strings.hiddenMarker)) {
					this.actions[opcode - 30] = null;
				}
			} else if (opcode == 40) {
				count = buffer.readUnsignedByte();
				this.recolorFrom = new short[count];
				this.recolorTo = new short[count];
				for (i = 0; i < count; ++i) {
					this.recolorFrom[i] = (short)buffer.readUnsignedShort();
					this.recolorTo[i] = (short)buffer.readUnsignedShort();
				}
			} else if (opcode == 60) {
				this.headModelIds = readIds(buffer);
			} else if (opcode == 95) {
				this.combatLevel = buffer.readUnsignedShort() * 1335533653;
			} else if (opcode == 97) {
				this.scaleXY = buffer.readUnsignedShort();
			} else if (opcode == 98) {
				this.scaleZ = buffer.readUnsignedShort();
			} else if (opcode == 100) {
				this.ambient = buffer.readByte();
			} else if (opcode == 101) {
				this.contrast = buffer.readByte() * 5;
			} else if (opcode == 102) {
				buffer.readUnsignedShort();
			} else if (opcode == 103) {
				this.sizeY = buffer.readUnsignedShort() * -1533602407;
			} else if (opcode == 106 || opcode == 118) {
				this.varbitId = buffer.readUnsignedShort();
				this.varpId = buffer.readUnsignedShort();
				this.varbitId = this.varbitId == 65535 ? -1 : this.varbitId;
				this.varpId = this.varpId == 65535 ? -1 : this.varpId;
				this.variants = ItemDef.readVariants(buffer, opcode == 118);
			} else if (opcode == 107) {
				this.interactable = false;
			} else if (opcode == 111) {
				this.ownerOnly = true;
			}
		}
	}

	static int[] readIds(PacketBuffer buffer) {
		int[] ids = new int[buffer.readUnsignedByte()];
		for (int i = 0; i < ids.length; ++i) {
			ids[i] = buffer.readUnsignedShort();
		}

		return ids;
	}

	/**
	 * The variant for the current varbit or varp value (the last one when out of range); null
	 * for a variant id of -1.
	 */
	final ItemDef resolve() {
		int value = -1;
		if (this.varbitId != -1) {
			value = Ligatures.lookup(this.varbitId);
		} else if (this.varpId != -1) {
			value = Varps.values[this.varpId];
		}

		int next = value >= 0 && value < this.variants.length - 1 ? this.variants[value] : this.variants[this.variants.length - 1];
		return next == -1 ? null : get(next);
	}

	/**
	 * Merged and recoloured models of the ids, or null while any is still loading.
	 */
	final ModelData loadModels(int[] ids) {
		ModelData[] parts = new ModelData[ids.length];
		for (int i = 0; i < ids.length; ++i) {
			parts[i] = ModelData.load(Archives.store, ids[i], 0);
			if (parts[i] == null) {
				return null;
			}
		}

		ModelData data = parts.length == 1 ? parts[0] : new ModelData(parts, parts.length);
		if (this.recolorFrom != null) {
			for (int i = 0; i < this.recolorFrom.length; ++i) {
				data.recolor(this.recolorFrom[i], this.recolorTo[i]);
			}
		}

		return data;
	}

	/**
	 * The unlit head model, null while loading or when there is none.
	 */
	final ModelData buildMergedModel(byte unused) {
		if (this.variants != null) {
			ItemDef variant = this.resolve();
			return variant == null ? null : variant.buildMergedModel(unused);
		}

		return this.headModelIds == null ? null : this.loadModels(this.headModelIds);
	}

	/**
	 * The lit body model posed by the sequences (either may be null), null while loading.
	 */
	final Model buildModelOverlaid(AnimationSequence primary, int primaryFrame, AnimationSequence secondary, int secondaryFrame, int unused) {
		if (this.variants != null) {
			ItemDef variant = this.resolve();
			return variant == null ? null : variant.buildModelOverlaid(primary, primaryFrame, secondary, secondaryFrame, unused);
		}

		Model model = (Model)models.get(this.id * 1380254665);
		if (model == null) {
			if (this.modelIds == null) {
				return null;
			}

			ModelData data = this.loadModels(this.modelIds);
			if (data == null) {
				return null;
			}

			if (this.scaleXY != 128 || this.scaleZ != 128) {
				data.scale(this.scaleXY, this.scaleZ, this.scaleXY);
			}

			model = data.toModel(64 + this.ambient, 850 + this.contrast, -30, -50, -30);
			models.put(model, this.id * 1380254665);
		}

		if (primary != null && secondary != null) {
			return primary.applySequences(model, primaryFrame, secondary, secondaryFrame, 0);
		} else if (primary != null) {
			return primary.animate(model, primaryFrame, 0);
		} else {
			return secondary != null ? secondary.animate(model, secondaryFrame, 0) : model;
		}
	}

	/** Reads a variant list (65535 = none); the entry after the last is the default, read first when withLast. */
	static int[] readVariants(PacketBuffer buffer, boolean withLast) {
		int last = -1;
		if (withLast) {
			last = buffer.readUnsignedShort();
			last = last == 65535 ? -1 : last;
		}

		int count = buffer.readUnsignedByte();
		int[] variants = new int[count + 2];
		for (int i = 0; i <= count; ++i) {
			variants[i] = buffer.readUnsignedShort();
			variants[i] = variants[i] == 65535 ? -1 : variants[i];
		}

		variants[count + 1] = last;
		return variants;
	}
}
