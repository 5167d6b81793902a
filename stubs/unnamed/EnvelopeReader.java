// Stand-in for the synthesizer's envelope (the synthesizer is not in the tree): keeps the
// segments read after a filter, each a duration and a level.
package unnamed;

public class EnvelopeReader {

	int[] durations;
	int[] levels;

	void decode(PacketBuffer buffer) {
		int count = buffer.readUnsignedByte();
		this.durations = new int[count];
		this.levels = new int[count];
		for (int i = 0; i < count; i++) {
			this.durations[i] = buffer.readUnsignedShort();
			this.levels[i] = buffer.readUnsignedShort();
		}
	}
}
