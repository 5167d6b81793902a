package unnamed;

/**
 * An envelope of the sound-effect synthesizer: segments, each ramping from the previous level to
 * its level over its duration; durations and levels are in 1/65536 of the sound and of full scale.
 */
public class EnvelopeReader {

	int[] durations = new int[0];
	int[] levels = new int[0];

	void decode(PacketBuffer buffer) {
		int count = buffer.readUnsignedByte();
		this.durations = new int[count];
		this.levels = new int[count];
		for (int i = 0; i < count; i++) {
			this.durations[i] = buffer.readUnsignedShort();
			this.levels[i] = buffer.readUnsignedShort();
		}
	}

	/**
	 * The level at position (0-65535); the first segment starts at its own level, and an empty
	 * envelope is at full scale.
	 */
	int at(int position) {
		int start = 0;
		int level = this.levels.length == 0 ? 65535 : this.levels[0];
		for (int i = 0; i < this.levels.length; i++) {
			int end = start + this.durations[i];
			if (position < end) {
				return level + (int) ((long) (this.levels[i] - level) * (position - start) / this.durations[i]);
			}
			start = end;
			level = this.levels[i];
		}
		return level;
	}
}
