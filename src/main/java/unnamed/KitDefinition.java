package unnamed;

/**
 * Varp definition (config group 16); settingType is the client setting the varp drives (0 none). The
 * statics also hold a terrain-blend scratch row and a lookup by key.
 */
public class KitDefinition extends LinkedNode {

	static Pool cache = new Pool(64);
	static int[] bodyModelIds;
	int settingType;

	static KitDefinition getKit(int id, byte unused) {
		KitDefinition def = (KitDefinition)cache.get(id);
		if (def == null) {
			byte[] data = ConfigStore.configArchive.getFile(16, id);
			def = new KitDefinition();
			if (data != null) {
				PacketBuffer buffer = new PacketBuffer(data);
				for (int opcode = buffer.readUnsignedByte(); opcode != 0; opcode = buffer.readUnsignedByte()) {
					if (opcode == 5) {
						def.settingType = buffer.readUnsignedShort() * 687270953;
					}
				}
			}

			cache.put(def, id);
		}

		return def;
	}

	/**
	 * The first value whose key matches, or null.
	 */
	static Keyed findKeyed(Keyed[] values, int key, int unused) {
		for (Keyed value : values) {
			if (value.getKey(0) == key) {
				return value;
			}
		}

		return null;
	}
}
