package unnamed;

/**
 * A cache archive backed by the disk store and the update server. Groups come from disk when
 * their CRC and version match the index, otherwise they are requested over the network
 * (NetworkPump) and written back to disk. The index itself is kept in the master store.
 */
public class ResourceNode extends IndexedArchive {

	int index;
	FileStore disk;
	FileStore masterDisk;

	public ResourceNode(FileStore disk, FileStore masterDisk, int index, boolean discardCompressed, boolean discardDecoded) {
		super(discardCompressed, discardDecoded);
		this.disk = disk;
		this.masterDisk = masterDisk;
		this.index = index;
		ClientUtils.entries[index] = this;
	}

	/**
	 * The master index gave this archive's index CRC and version: use the stored index if its
	 * CRC matches, else ask the server for it.
	 */
	void updateReference(int crc, int version) {
		byte[] data = masterDisk == null ? null : masterDisk.readFile(index);
		if (data != null && PacketBuffer.calculateCrc(data, 0, data.length, 0) == crc) {
			loadIndex(data);
		} else {
			request(255, index, crc, 0, true);
		}
	}

	/**
	 * A response from the server: the index, or a group with two spare bytes at the end that get
	 * its version before it is stored.
	 */
	void onLoaded(int file, byte[] data, boolean isIndex, boolean urgent, byte unused) {
		if (isIndex) {
			if (masterDisk != null) {
				Client.writeDisk(masterDisk, index, data);
			}
			loadIndex(data);
			return;
		}
		int version = groupVersions[file];
		data[data.length - 2] = (byte) (version >> 8);
		data[data.length - 1] = (byte) version;
		if (disk != null) {
			Client.writeDisk(disk, file, data);
		}
		groupData[file] = data;
	}

	@Override
	void onGroupFetch(int group, int unused) {
		fetch(group, true);
	}

	@Override
	void onGroupLoad(int group, int unused) {
		fetch(group, false);
	}

	void fetch(int group, boolean urgent) {
		if (groupData[group] != null) {
			return;
		}
		byte[] data = disk == null ? null : disk.readFile(group);
		if (data != null && data.length > 2 && PacketBuffer.calculateCrc(data, 0, data.length - 2, 0) == groupCrcs[group]
				&& ((data[data.length - 2] & 0xff) << 8 | data[data.length - 1] & 0xff) == (groupVersions[group] & 0xffff)) {
			groupData[group] = data;
		} else {
			request(index, group, groupCrcs[group], 2, urgent);
		}
	}

	/**
	 * Queues a server request unless one for the same key is already pending or in flight.
	 */
	void request(int type, int file, int crc, int padding, boolean urgent) {
		long key = (long) (type << 16 | file);
		if (ClientUtils.dataBuffer.get(key) != null || ClientUtils.headerBuffer.get(key) != null || ClientUtils.chunkBuffer.get(key) != null || ClientUtils.writeBuffer.get(key) != null) {
			return;
		}
		Request request = new Request();
		request.archive = this;
		request.expectedCrc = crc * -1975545549;
		request.padding = padding;
		if (urgent) {
			ClientUtils.dataBuffer.put(request, key);
			ClientUtils.dataOffset += 913411167;
		} else {
			ClientUtils.tracker.addRequest(request);
			ClientUtils.chunkBuffer.put(request, key);
			ClientUtils.chunkOffset += 61937553;
		}
	}

	/**
	 * Drops the decoded files of every registered archive; their group bytes stay.
	 */
	static void clearCaches(int unused, int unused2) {
		for (ResourceNode archive : ClientUtils.entries) {
			if (archive != null && archive.fileData != null) {
				archive.clearAllFiles(0);
			}
		}
	}
}
