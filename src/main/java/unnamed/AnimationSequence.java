package unnamed;

/**
 * Animation sequence definition (config group 12): frame ids (frame group << 16 | file) with
 * their lengths in cycles, loop offset, interleave mask and playback rules.
 */
public class AnimationSequence extends LinkedNode {

	public static IndexedArchive animationArchive;
	public static IndexedArchive skeletonArchive;
	public static IndexedArchive frameArchive;
	public static Pool cache = new Pool(64);
	static Pool frameGroups = new Pool(100);
	public int id;
	public int[] frameIds;
	public int[] frameLengths;
	int[] mask;
	public int loopOffset = -71042647;
	public boolean keepsActive = false;
	public int priority = 95448973;
	public int slot5Override = 2114784625;
	public int slot3Override = 1711498285;
	public int maxLoops = 1546644807;
	public int movePause = -962573011;
	public int replayMode = 1228877402;
	/** Per frame: sound id << 8 | radius << 4 | plays (0: none), as the area sound packet packs them. */
	int[] frameSounds;

	void decode(PacketBuffer buffer, byte unused) {
		while (true) {
			int opcode = buffer.readUnsignedByte();
			if (opcode == 0) {
				return;
			}

			this.readOpcode(buffer, opcode);
		}
	}

	void readOpcode(PacketBuffer buffer, int opcode) {
		int count;
		int i;
		if (opcode == 1) {
			count = buffer.readUnsignedShort();
			this.frameLengths = new int[count];
			this.frameIds = new int[count];
			for (i = 0; i < count; ++i) {
				this.frameLengths[i] = buffer.readUnsignedShort();
			}

			for (i = 0; i < count; ++i) {
				this.frameIds[i] = buffer.readUnsignedShort();
			}

			for (i = 0; i < count; ++i) {
				this.frameIds[i] += buffer.readUnsignedShort() << 16;
			}
		} else if (opcode == 2) {
			this.loopOffset = buffer.readUnsignedShort() * 71042647;
		} else if (opcode == 3) {
			count = buffer.readUnsignedByte();
			this.mask = new int[count + 1];
			for (i = 0; i < count; ++i) {
				this.mask[i] = buffer.readUnsignedByte();
			}

			this.mask[count] = 9999999;
		} else if (opcode == 4) {
			this.keepsActive = true;
		} else if (opcode == 5) {
			this.priority = buffer.readUnsignedByte() * 1737076713;
		} else if (opcode == 6) {
			this.slot5Override = buffer.readUnsignedShort() * -2114784625;
		} else if (opcode == 7) {
			this.slot3Override = buffer.readUnsignedShort() * -1711498285;
		} else if (opcode == 8) {
			this.maxLoops = buffer.readUnsignedByte() * -1936635187;
		} else if (opcode == 9) {
			this.movePause = buffer.readUnsignedByte() * 962573011;
		} else if (opcode == 10) {
			buffer.readUnsignedByte();
		} else if (opcode == 11) {
			this.replayMode = buffer.readUnsignedByte() * -1533044947;
		} else if (opcode == 12) {
			// Chat-head frames: not kept.
			count = buffer.readUnsignedByte();
			buffer.offset += count * 4 * 1303963473;
		} else if (opcode == 13) {
			count = buffer.readUnsignedByte();
			this.frameSounds = new int[count];
			for (i = 0; i < count; ++i) {
				this.frameSounds[i] = buffer.readMedium();
			}
		}
	}

	/**
	 * Without its own setting, a sequence with an interleave mask pauses movement like mode 2.
	 */
	void postDecode(int unused) {
		if (this.movePause * -1239714469 == -1) {
			this.movePause = (this.mask != null ? 2 : 0) * 962573011;
		}
	}

	/**
	 * Null when the frame's group is not loaded yet.
	 */
	static SpriteFrame getFrame(int frameId) {
		SpriteArchive group = (SpriteArchive)frameGroups.get(frameId >> 16);
		if (group == null) {
			group = Resampler.createIndexedGroup(frameArchive, skeletonArchive, frameId >> 16, false, 0);
			if (group == null) {
				return null;
			}

			frameGroups.put(group, frameId >> 16);
		}

		return group.entries[frameId & 65535];
	}

	/**
	 * A copy of the model posed at the given frame (unposed while the frame is loading).
	 */
	Model animate(Model model, int frame, int unused) {
		return model.animate(this.frameIds == null ? null : getFrame(this.frameIds[frame]), null, null);
	}

	/**
	 * This sequence drives the transform groups of its mask, the other sequence the rest.
	 */
	Model applySequences(Model model, int frame, AnimationSequence other, int otherFrame, int unused) {
		if (this.mask == null || other.frameIds == null) {
			return this.animate(model, frame, 0);
		}

		SpriteFrame own = this.frameIds == null ? null : getFrame(this.frameIds[frame]);
		return model.animate(getFrame(other.frameIds[otherFrame]), own, this.mask);
	}
}
