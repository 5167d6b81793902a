package unnamed;

/**
 * Location (map object) definition, config group 6. Scrambled ints, read with the multiplier next
 * to them: ambientLight = size x, contrast = size y, fetchFlags = interaction (0 none),
 * mapSceneHeight = collision (0 none, 1 also blocks a floor decoration's tile), mapFunction =
 * sequence, mapIconId = wall decoration offset, translateX = map scene, type = map function,
 * minimapIcon = 1 for a flagged tag, index = id.
 */
public class LocationDefinition extends LinkedNode {

	static Pool cache = new Pool(64);
	static Pool models = new Pool(100);
	int index;
	String name = "null";
	String[] actions = new String[5];
	int[] modelIds;
	int[] modelTypes;
	int ambientLight = -275442441;
	int contrast = -1373937319;
	int fetchFlags = 1009648759;
	int minimapIcon;
	int mapSceneHeight = 503994170;
	int mapFunction = 81554395;
	int mapIconId = -455979568;
	int translateX = -2079915545;
	int type = -1896577965;
	boolean solid = true;
	boolean clipped = true;
	boolean castsShadow;
	boolean interactive;
	boolean contoured;
	int lightAmbient;
	int lightContrast;
	int scaleX = 128;
	int scaleY = 128;
	int scaleZ = 128;
	int offsetX;
	int offsetY;
	int offsetZ;
	short[] recolorFrom;
	short[] recolorTo;
	short[] retextureFrom;
	short[] retextureTo;
	int[] multiLocIds;
	int varbitId = -1;
	int varpId = -1;
	public int soundId = -1;
	public int soundDistance;
	public int soundMin;
	public int soundMax;
	public int[] soundIds;

	static LocationDefinition getDefinition(int id) {
		LocationDefinition def = (LocationDefinition)cache.get(id);
		if (def == null) {
			byte[] data = ConfigStore.configArchive.getFile(6, id);
			def = new LocationDefinition();
			def.index = id * -1673633643;
			if (data != null) {
				def.decode(new PacketBuffer(data));
			}

			// Without its own setting, a location is interactive when it has a plain model or an
			// action.
			if (def.fetchFlags * -1087968583 == -1) {
				int interaction = def.modelIds != null && (def.modelTypes == null || def.modelTypes[0] == 10) ? 1 : 0;
				for (String action : def.actions) {
					if (action != null) {
						interaction = 1;
					}
				}

				def.fetchFlags = interaction * -1009648759;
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
				count = buffer.readUnsignedByte();
				this.modelIds = new int[count];
				this.modelTypes = new int[count];
				for (i = 0; i < count; ++i) {
					this.modelIds[i] = buffer.readUnsignedShort();
					this.modelTypes[i] = buffer.readUnsignedByte();
				}
			} else if (opcode == 2) {
				this.name = buffer.readString();
			} else if (opcode == 5) {
				this.modelIds = ItemDef.readIds(buffer);
				this.modelTypes = null;
			} else if (opcode == 14) {
				this.ambientLight = buffer.readUnsignedByte() * -275442441;
			} else if (opcode == 15) {
				this.contrast = buffer.readUnsignedByte() * -1373937319;
			} else if (opcode == 17) {
				this.mapSceneHeight = 0;
				this.solid = false;
			} else if (opcode == 18) {
				this.solid = false;
			} else if (opcode == 19) {
				this.fetchFlags = buffer.readUnsignedByte() * -1009648759;
			} else if (opcode == 21) {
				this.contoured = true;
			} else if (opcode == 22) {
				this.castsShadow = true;
			} else if (opcode == 23) {
				this.interactive = true;
			} else if (opcode == 24) {
				count = buffer.readUnsignedShort();
				this.mapFunction = (count == 65535 ? -1 : count) * -81554395;
			} else if (opcode == 27) {
				this.mapSceneHeight = -1895486563;
			} else if (opcode == 28) {
				this.mapIconId = buffer.readUnsignedByte() * -28498723;
			} else if (opcode == 29) {
				this.lightAmbient = buffer.readByte();
			} else if (opcode >= 30 && opcode < 35) {
				this.actions[opcode - 30] = buffer.readString();
				if (this.actions[opcode - 30].equalsIgnoreCase(Strings.hiddenMarker)) {
					this.actions[opcode - 30] = null;
				}
			} else if (opcode == 39) {
				this.lightContrast = buffer.readByte() * 25;
			} else if (opcode == 40 || opcode == 41) {
				count = buffer.readUnsignedByte();
				short[] from = new short[count];
				short[] to = new short[count];
				for (i = 0; i < count; ++i) {
					from[i] = (short)buffer.readUnsignedShort();
					to[i] = (short)buffer.readUnsignedShort();
				}

				if (opcode == 40) {
					this.recolorFrom = from;
					this.recolorTo = to;
				} else {
					this.retextureFrom = from;
					this.retextureTo = to;
				}
			} else if (opcode == 60) {
				this.type = buffer.readUnsignedShort() * 1896577965;
			} else if (opcode == 64) {
				this.clipped = false;
			} else if (opcode == 65) {
				this.scaleX = buffer.readUnsignedShort();
			} else if (opcode == 66) {
				this.scaleY = buffer.readUnsignedShort();
			} else if (opcode == 67) {
				this.scaleZ = buffer.readUnsignedShort();
			} else if (opcode == 68) {
				this.translateX = buffer.readUnsignedShort() * 2079915545;
			} else if (opcode == 69 || opcode == 75 || opcode == 81) {
				buffer.readUnsignedByte();
			} else if (opcode == 70) {
				this.offsetX = buffer.readShort();
			} else if (opcode == 71) {
				this.offsetY = buffer.readShort();
			} else if (opcode == 72) {
				this.offsetZ = buffer.readShort();
			} else if (opcode == 73) {
				this.minimapIcon = 1217661063;
			} else if (opcode == 77 || opcode == 92) {
				this.varbitId = buffer.readUnsignedShort();
				this.varpId = buffer.readUnsignedShort();
				this.varbitId = this.varbitId == 65535 ? -1 : this.varbitId;
				this.varpId = this.varpId == 65535 ? -1 : this.varpId;
				this.multiLocIds = ItemDef.readVariants(buffer, opcode == 92);
			} else if (opcode == 78) {
				this.soundId = buffer.readUnsignedShort();
				this.soundDistance = buffer.readUnsignedByte();
			} else if (opcode == 79) {
				this.soundMin = buffer.readUnsignedShort();
				this.soundMax = buffer.readUnsignedShort();
				this.soundDistance = buffer.readUnsignedByte();
				this.soundIds = ItemDef.readIds(buffer);
			} else if (opcode == 249) {
				// Parameters: not kept.
				count = buffer.readUnsignedByte();
				for (i = 0; i < count; ++i) {
					boolean text = buffer.readUnsignedByte() == 1;
					buffer.readMedium();
					if (text) {
						buffer.readString();
					} else {
						buffer.readInt();
					}
				}
			}
		}
	}

	/**
	 * The variant for the current varbit or varp value (the last one when out of range); null
	 * for a variant id of -1.
	 */
	final LocationDefinition getMultiLoc(int unused) {
		int value = -1;
		if (this.varbitId != -1) {
			value = Ligatures.lookup(this.varbitId);
		} else if (this.varpId != -1) {
			value = Varps.values[this.varpId];
		}

		int next = value >= 0 && value < this.multiLocIds.length - 1 ? this.multiLocIds[value] : this.multiLocIds[this.multiLocIds.length - 1];
		return next == -1 ? null : getDefinition(next);
	}

	/**
	 * True when this location or one of its variants has an ambient sound.
	 */
	final boolean hasMorphOptions(byte unused) {
		if (this.multiLocIds == null) {
			return this.soundId != -1 || this.soundIds != null;
		}

		for (int id : this.multiLocIds) {
			if (id != -1 && getDefinition(id).hasMorphOptions(unused)) {
				return true;
			}
		}

		return false;
	}

	final boolean areModelsReady(int unused) {
		if (this.modelIds != null) {
			for (int id : this.modelIds) {
				if (Archives.store.getFile(id, 0) == null) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Whether the model used for the shape type is loaded (true when there is none).
	 */
	final boolean isTypeLoaded(int type, byte unused) {
		if (this.modelTypes == null) {
			return type != 10 || this.areModelsReady(0);
		}

		for (int i = 0; i < this.modelTypes.length; ++i) {
			if (this.modelTypes[i] == type) {
				return Archives.store.getFile(this.modelIds[i], 0) != null;
			}
		}

		return true;
	}

	/**
	 * Unlit model for the shape type turned to the orientation, null when the location has no
	 * model of that type or it is still loading. Untyped models serve type 10 only.
	 */
	final ModelData buildData(int type, int orientation) {
		ModelData data = null;
		if (this.modelTypes == null) {
			if (type == 10 && this.modelIds != null) {
				ModelData[] parts = new ModelData[this.modelIds.length];
				for (int i = 0; i < parts.length; ++i) {
					parts[i] = ModelData.load(Archives.store, this.modelIds[i], 0);
					if (parts[i] == null) {
						return null;
					}
				}

				data = parts.length == 1 ? parts[0] : new ModelData(parts, parts.length);
			}
		} else {
			for (int i = 0; i < this.modelTypes.length; ++i) {
				if (this.modelTypes[i] == type) {
					data = ModelData.load(Archives.store, this.modelIds[i], 0);
				}
			}
		}

		if (data == null) {
			return null;
		}

		if (this.scaleX != 128 || this.scaleY != 128 || this.scaleZ != 128) {
			data.scale(this.scaleX, this.scaleY, this.scaleZ);
		}

		data.rotate(orientation & 3);
		if (this.offsetX != 0 || this.offsetY != 0 || this.offsetZ != 0) {
			data.translate(this.offsetX, this.offsetY, this.offsetZ);
		}

		int i;
		if (this.recolorFrom != null) {
			for (i = 0; i < this.recolorFrom.length; ++i) {
				data.recolor(this.recolorFrom[i], this.recolorTo[i]);
			}
		}

		if (this.retextureFrom != null) {
			for (i = 0; i < this.retextureFrom.length; ++i) {
				data.retexture(this.retextureFrom[i], this.retextureTo[i]);
			}
		}

		return data;
	}

	/**
	 * The lit model for the shape type and orientation, laid over the ground when contoured; (x,
	 * y) is the footprint centre in fine units and height its ground height.
	 */
	final Model getModelScaled(int type, int orientation, int[][] heights, int x, int height, int y, short unused) {
		long key = ((long)(this.index * 1944152765) << 10) + (type << 3) + orientation;
		Model model = (Model)models.get(key);
		if (model == null) {
			ModelData data = this.buildData(type, orientation);
			if (data == null) {
				return null;
			}

			model = data.toModel(64 + this.lightAmbient, 768 + this.lightContrast, -50, -10, -50);
			models.put(model, key);
		}

		return this.contoured ? model.contour(heights, x, height, y) : model;
	}

	final BaseComponent getAnimatedModel(int type, int orientation, int[][] heights, int x, int height, int y, int unused) {
		return this.getModelScaled(type, orientation, heights, x, height, y, (short)0);
	}

	/**
	 * As getModelScaled, posed at the sequence frame when a sequence is given.
	 */
	final Model getModel(int type, int orientation, int[][] heights, int x, int height, int y, AnimationSequence sequence, int frame, byte unused) {
		Model model = this.getModelScaled(type, orientation, heights, x, height, y, (short)0);
		return model == null || sequence == null ? model : sequence.animate(model, frame, 0);
	}
}
