package unnamed;

/**
 * Inventory definition (config group 5): the number of slots.
 */
public class ConfigDefinition extends LinkedNode {

	static Pool cache = new Pool(64);
	static IndexedArchive archive;
	int size;

	void decode(PacketBuffer buffer, int unused) {
		for (int opcode = buffer.readUnsignedByte(); opcode != 0; opcode = buffer.readUnsignedByte()) {
			if (opcode == 2) {
				this.size = buffer.readUnsignedShort();
			}
		}
	}
}
