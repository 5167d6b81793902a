/*
 * Holds a two-level index of groups and files read from a packed index block, and unpacks group
 * data on demand into per-file byte arrays. loadIndex must run first: it fills the id, CRC,
 * version, count and name-hash tables, and every later lookup indexes these by group id.
 * Compressed group bytes sit in groupData, which this class never fills; the onGroupFetch and
 * onGroupLoad hooks are empty here. decodeGroup unpacks a group, decrypting it with XTEA when keys
 * are given, and splits it into fileData slots. Two flags decide whether compressed bytes and
 * decoded files are dropped after use.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.zip.GZIPInputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

public abstract class IndexedArchive {

    /**
     * Unpacks a container: type byte (0 none, 1 headerless bzip2, 2 gzip), stored length, and for
     * types 1 and 2 the unpacked length before the data. Throws RuntimeException on bad data.
     */
    static byte[] decompressBlock(byte[] data) {
        PacketBuffer buffer = new PacketBuffer(data);
        int type = buffer.readUnsignedByte();
        int length = buffer.readInt();
        // The stored length must fit after the 5-byte type-and-length prefix; a negative or
        // oversized value throws before any output is allocated.
        if (length < 0 || length > data.length - 5) {
            throw new RuntimeException();
        }
        if (type == 0) {
            byte[] out = new byte[length];
            buffer.readBytes(out, 0, length);
            return out;
        }
        // For types 1 and 2 the next int is the unpacked size, which sets the output length that
        // readFully must fill exactly.
        byte[] out = new byte[buffer.readInt()];
        // Packed data starts at offset 9: the type byte plus two ints.
        InputStream in = new ByteArrayInputStream(data, 9, length);
        try {
            // Type 1 data has no bzip2 signature, so the four bytes "BZh1" are put in front of it
            // before decoding; any other nonzero type is read as gzip.
            if (type == 1) {
                in = new BZip2CompressorInputStream(new SequenceInputStream(new ByteArrayInputStream(new byte[] {'B', 'Z', 'h', '1'}), in));
            } else {
                in = new GZIPInputStream(in);
            }
            // readFully throws an IOException if the stream ends before out is full, and that
            // surfaces as a RuntimeException.
            new DataInputStream(in).readFully(out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out;
    }

    public int checksum;

    int groupCount;

    int[] groupIds;

    int[] groupCrcs;

    int[] groupVersions;

    int[] fileCounts;

    int[][] fileIds;

    Object[] groupData;

    Object[][] fileData;

    int[] nameHashes;

    IntLookup nameIndex;

    int[][] fileNameHashes;

    IntLookup[] fileNameIndexes;

    boolean discardCompressed;

    boolean discardDecoded;

    void loadIndex(byte[] data) {
        // The checksum covers the raw index bytes as received, before they are unpacked.
        this.checksum = PacketBuffer.calculateCrc(data, 0, data.length, 59142782) * -1190064981;
        PacketBuffer buffer = new PacketBuffer(decompressBlock(data));
        // Only protocols 5, 6 and 7 are accepted; 7 switches ids and counts from unsigned shorts
        // to readIntSmart.
        int protocol = buffer.readUnsignedByte();
        if (protocol < 5 || protocol > 7) {
            throw new RuntimeException("");
        }
        if (protocol >= 6) {
            // Protocol 6 and later carry an extra int, which is read and dropped.
            buffer.readInt();
        }
        // A nonzero flags byte means name-hash tables follow the group ids.
        int flags = buffer.readUnsignedByte();
        if (protocol >= 7) {
            // groupCount is stored scaled, and every loop below uses groupCount * 103919905 as the
            // number of groups.
            this.groupCount = buffer.readIntSmart() * -1593896223;
        } else {
            this.groupCount = buffer.readUnsignedShort() * -1593896223;
        }
        int last = 0;
        int max = -1;
        this.groupIds = new int[this.groupCount * 103919905];
        if (protocol >= 7) {
            // Group ids are delta-coded: each value adds to the previous id. For example, deltas
            // 3, 2 and 5 give ids 3, 5 and 10, so max is 10.
            for (int i = 0; i < this.groupCount * 103919905; i++) {
                int[] ids = this.groupIds;
                int id = buffer.readIntSmart() + last;
                last = id;
                ids[i] = id;
                if (this.groupIds[i] > max) {
                    max = this.groupIds[i];
                }
            }
        } else {
            for (int i = 0; i < this.groupCount * 103919905; i++) {
                int[] ids = this.groupIds;
                int id = buffer.readUnsignedShort() + last;
                last = id;
                ids[i] = id;
                if (this.groupIds[i] > max) {
                    max = this.groupIds[i];
                }
            }
        }
        // The per-group tables are indexed by group id, not by position, so they have max + 1
        // entries and gaps where no group exists. With zero groups, max stays -1 and the tables
        // are empty.
        this.groupCrcs = new int[max + 1];
        this.groupVersions = new int[max + 1];
        this.fileCounts = new int[max + 1];
        this.fileIds = new int[max + 1][];
        this.groupData = new Object[max + 1];
        this.fileData = new Object[max + 1][];
        if (flags != 0) {
            this.nameHashes = new int[max + 1];
            for (int i = 0; i < this.groupCount * 103919905; i++) {
                this.nameHashes[this.groupIds[i]] = buffer.readInt();
            }
            this.nameIndex = new IntLookup(this.nameHashes);
        }
        // The buffer is read strictly in sequence, so the sections must come in this order: names,
        // CRCs, versions, file counts, file ids, then file name hashes.
        for (int i = 0; i < this.groupCount * 103919905; i++) {
            this.groupCrcs[this.groupIds[i]] = buffer.readInt();
        }
        for (int i = 0; i < this.groupCount * 103919905; i++) {
            this.groupVersions[this.groupIds[i]] = buffer.readInt();
        }
        for (int i = 0; i < this.groupCount * 103919905; i++) {
            this.fileCounts[this.groupIds[i]] = buffer.readUnsignedShort();
        }
        if (protocol >= 7) {
            for (int i = 0; i < this.groupCount * 103919905; i++) {
                int id = this.groupIds[i];
                int count = this.fileCounts[id];
                int last2 = 0;
                int max2 = -1;
                this.fileIds[id] = new int[count];
                // File ids are delta-coded again, restarting from 0 in each group. Deltas 0, 1 and
                // 4 give ids 0, 1 and 5, so the group gets a slot array of length 6.
                for (int slot = 0; slot < count; slot++) {
                    this.fileIds[id][slot] = buffer.readIntSmart() + last2;
                    last2 = this.fileIds[id][slot];
                    if (last2 > max2) {
                        max2 = last2;
                    }
                }
                this.fileData[id] = new Object[(max2 + 1)];
            }
        } else {
            for (int i = 0; i < this.groupCount * 103919905; i++) {
                int id2 = this.groupIds[i];
                int count2 = this.fileCounts[id2];
                int last3 = 0;
                int max3 = -1;
                this.fileIds[id2] = new int[count2];
                for (int slot2 = 0; slot2 < count2; slot2++) {
                    this.fileIds[id2][slot2] = buffer.readUnsignedShort() + last3;
                    last3 = this.fileIds[id2][slot2];
                    if (last3 > max3) {
                        max3 = last3;
                    }
                }
                this.fileData[id2] = new Object[(max3 + 1)];
            }
        }
        if (flags != 0) {
            this.fileNameHashes = new int[(max + 1)][];
            this.fileNameIndexes = new IntLookup[(max + 1)];
            for (int i = 0; i < this.groupCount * 103919905; i++) {
                int id3 = this.groupIds[i];
                int count3 = this.fileCounts[id3];
                // The file name hashes for each group are sized like its slot array and indexed by
                // file id, not by position.
                this.fileNameHashes[id3] = new int[this.fileData[id3].length];
                for (int slot3 = 0; slot3 < count3; slot3++) {
                    this.fileNameHashes[id3][this.fileIds[id3][slot3]] = buffer.readInt();
                }
                this.fileNameIndexes[id3] = new IntLookup(this.fileNameHashes[id3]);
            }
        }
    }

    void onGroupLoad(int id, int dummy) {
    }

    /**
     * Same as getFileWithKeys with no decryption keys.
     */
    public byte[] getFile(int groupId, int fileId) {
        return getFileWithKeys(groupId, fileId, null);
    }

    public byte[] getFileWithKeys(int groupId, int fileId, int[] keys) {
        // Out-of-range group or file ids and groups with no slot array return null instead of
        // throwing.
        if (groupId < 0 || groupId >= this.fileData.length) {
            return null;
        }
        if (this.fileData[groupId] == null || fileId < 0 || fileId >= this.fileData[groupId].length) {
            return null;
        }
        // If the file is not yet decoded and the group cannot be decoded, the fetch hook is asked
        // once and decoding is tried again; null means the group bytes are still missing.
        if (this.fileData[groupId][fileId] == null && !decodeGroup(groupId, keys, (byte) -29)) {
            onGroupFetch(groupId, 337574752);
            if (!decodeGroup(groupId, keys, (byte) -21)) {
                return null;
            }
        }
        byte[] result = AudioSink.getBytes(this.fileData[groupId][fileId], false, 977351994);
        // With discardDecoded, each file can be read only once from the cache; the next read must
        // decode the group again, which needs groupData to still be present.
        if (this.discardDecoded) {
            this.fileData[groupId][fileId] = null;
        }
        return result;
    }

    /**
     * id must be a valid group index, or the array access throws.
     */
    public boolean isGroupLoaded(int id) {
        if (this.groupData[id] == null) {
            onGroupFetch(id, 337574752);
            return this.groupData[id] != null;
        }
        return true;
    }

    /**
     * Requests every missing group, even after one has failed, and returns false if any group is
     * still absent afterwards.
     */
    public boolean ensureAllGroups(byte salt) {
        boolean allOk = true;
        for (int i = 0; i < this.groupIds.length; i++) {
            int group = this.groupIds[i];
            if (this.groupData[group] == null) {
                onGroupFetch(group, 337574752);
                if (this.groupData[group] == null) {
                    allOk = false;
                }
            }
        }
        return allOk;
    }

    /**
     * With exactly one group slot, index is a file id in group 0; otherwise index is a group id,
     * and that group must have exactly one file slot, or a RuntimeException is thrown.
     */
    public byte[] getSingleFile(int index, byte salt) {
        if (this.fileData.length != 1) {
            if (this.fileData[index].length == 1) {
                return getFileDecoded(index, 0, 2038970353);
            }
            throw new RuntimeException();
        }
        return getFileDecoded(0, index, 2089513295);
    }

    void onGroupFetch(int id, int dummy) {
    }

    /**
     * Returns the index's own array, so changing it changes the index.
     */
    public int[] getFileIds(int groupId, int dummy) {
        return this.fileIds[groupId];
    }

    IndexedArchive(boolean discardCompressed, boolean discardDecoded) {
        this.discardCompressed = discardCompressed;
        this.discardDecoded = discardDecoded;
    }

    /**
     * Returns max group id + 1, which counts gaps, not the number of groups listed.
     */
    public int getGroupCount(byte salt) {
        return this.fileData.length;
    }

    /**
     * Only the decoded files are cleared; groupData stays, so the files can be decoded again if it
     * was kept.
     */
    public void clearGroupFiles(int groupId, int dummy) {
        for (int i = 0; i < this.fileData[groupId].length; i++) {
            this.fileData[groupId][i] = null;
        }
    }

    /**
     * The name is lowercased before hashing, so lookups ignore case. fileNameIndexes exists only
     * if the index had a nonzero flags byte.
     */
    public int findFileInGroup(int groupId, String name, byte salt) {
        String name2 = name.toLowerCase();
        return this.fileNameIndexes[groupId].get(GameState.hashString(name2));
    }

    public byte[] getFileByName(String groupName, String fileName, byte salt) {
        String groupName2 = groupName.toLowerCase();
        String fileName2 = fileName.toLowerCase();
        int group = this.nameIndex.get(GameState.hashString(groupName2));
        int file = this.fileNameIndexes[group].get(GameState.hashString(fileName2));
        return getFile(group, file);
    }

    public boolean isFileLoadedByName(String groupName, String fileName, byte salt) {
        String groupName2 = groupName.toLowerCase();
        String fileName2 = fileName.toLowerCase();
        int group = this.nameIndex.get(GameState.hashString(groupName2));
        int file = this.fileNameIndexes[group].get(GameState.hashString(fileName2));
        return isFileCached(group, file, 934753108);
    }

    /**
     * If a group with the empty name exists, name is read as a file in that group; otherwise it is
     * read as a group holding a file with the empty name.
     */
    public boolean isGroupReadyByName(String name, byte salt) {
        if (findGroupId("") != -1) {
            return isFileLoadedByName("", name, (byte) 25);
        }
        return isFileLoadedByName(name, "", (byte) 22);
    }

    public void loadGroupByName(String name, int dummy) {
        String name2 = name.toLowerCase();
        int id = this.nameIndex.get(GameState.hashString(name2));
        // The load hook is called only when the name resolves to an id of 0 or more.
        if (id >= 0) {
            onGroupLoad(id, -553152107);
        }
    }

    public int findGroupId(String name) {
        String name2 = name.toLowerCase();
        return this.nameIndex.get(GameState.hashString(name2));
    }

    /**
     * Returns the slot array length, which is the highest file id + 1, and may differ from
     * fileCounts.
     */
    public int getFileCount(int groupId) {
        return this.fileData[groupId].length;
    }

    /**
     * Works like getFileWithKeys without keys, but it never clears the slot, even when
     * discardDecoded is set.
     */
    public byte[] getFileDecoded(int groupId, int fileId, int dummy) {
        if (groupId >= 0 && groupId < this.fileData.length && this.fileData[groupId] != null && fileId >= 0 && fileId < this.fileData[groupId].length) {
            if (this.fileData[groupId][fileId] == null && !decodeGroup(groupId, null, (byte) -75)) {
                onGroupFetch(groupId, 337574752);
                if (!decodeGroup(groupId, null, (byte) -64)) {
                    return null;
                }
            }
            return AudioSink.getBytes(this.fileData[groupId][fileId], false, 485601372);
        }
        return null;
    }

    /**
     * Uses the same id mapping as getSingleFile, but goes through getFile, so discardDecoded
     * clears the slot after the read.
     */
    public byte[] getFileFlat(int id, int dummy) {
        if (this.fileData.length == 1) {
            return getFile(0, id);
        }
        if (this.fileData[id].length == 1) {
            return getFile(id, 0);
        }
        throw new RuntimeException();
    }

    boolean decodeGroup(int groupId, int[] keys, byte salt) {
        // Returns false when the group's compressed bytes are absent; callers then ask
        // onGroupFetch and try again.
        if (this.groupData[groupId] == null) {
            return false;
        }
        int count = this.fileCounts[groupId];
        int[] ids = this.fileIds[groupId];
        Object[] slot = this.fileData[groupId];
        boolean ready = true;
        int i = 0;
        // If every listed file is already decoded, nothing is unpacked. A group with zero files
        // always returns true here.
        while (true) {
            if (i >= count) {
                break;
            } else if (slot[ids[i]] == null) {
                ready = false;
                break;
            } else {
                i++;
            }
        }
        if (ready) {
            return true;
        }
        byte[] compressed;
        if (keys == null || (keys[0] == 0 && keys[1] == 0 && keys[2] == 0 && keys[3] == 0)) {
            compressed = AudioSink.getBytes(this.groupData[groupId], false, -1593384725);
        } else {
            byte[] decoded = AudioSink.getBytes(this.groupData[groupId], true, 1312918592);
            PacketBuffer buf = new PacketBuffer(decoded);
            // Decryption starts at byte 5, so the type byte and stored length stay readable for
            // decompressBlock.
            buf.decryptXteaRange(keys, 5, buf.data.length);
            compressed = decoded;
        }
        try {
            compressed = decompressBlock(compressed);
        } catch (RuntimeException e) {
            // The rethrown error records whether keys were given, the group id, the length, a CRC
            // of all bytes, a CRC without the last two bytes, the expected group CRC and the index
            // checksum.
            String prefix = "" + (keys != null) + "," + groupId + "," + compressed.length + ",";
            String withChecksum = prefix + PacketBuffer.calculateCrc(compressed, 0, compressed.length, 59142782) + ",";
            throw GameState.wrapError(e, (withChecksum + PacketBuffer.calculateCrc(compressed, 0, compressed.length - 2, 59142782) + "," + this.groupCrcs[groupId] + "," + (this.checksum * -212693501)));
        }
        // Once the group is unpacked, dropping the compressed bytes means any later decode must
        // fetch the group again.
        if (this.discardCompressed) {
            this.groupData[groupId] = null;
        }
        // count is 1 here, because a group with zero files has already returned true.
        if (count <= 1) {
            if (this.discardDecoded) {
                slot[ids[0]] = compressed;
            } else {
                slot[ids[0]] = GameState.copyBytes(compressed, false, 2115200711);
            }
        } else {
            // A multi-file block ends with one byte holding the chunk count. Before that byte come
            // chunkCount * count ints giving chunk sizes, and the file data sits before them. In a
            // group with 2 files, 1 chunk and ints 3 and 2, the data is 5 + 3 bytes, and with a
            // length of 17, cursor is 16 - 8 = 8.
            int end = compressed.length - 1;
            int blockCount = compressed[end] & 255;
            int cursor = end - ((blockCount * 4) * count);
            PacketBuffer buf2 = new PacketBuffer(compressed);
            int[] fileSize = new int[count];
            buf2.offset = cursor * 1303963473;
            for (int block = 0; block < blockCount; block++) {
                int stepSize = 0;
                for (int slot2 = 0; slot2 < count; slot2++) {
                    // Within each chunk row the sizes are delta-coded: ints 3 and 2 give sizes 3
                    // and 5.
                    stepSize += buf2.readInt();
                    fileSize[slot2] = fileSize[slot2] + stepSize;
                }
            }
            byte[][] stagedBytes = new byte[count][];
            for (int index = 0; index < count; index++) {
                stagedBytes[index] = new byte[fileSize[index]];
                // After allocation, fileSize is reused as each file's write position for the copy
                // pass.
                fileSize[index] = 0;
            }
            buf2.offset = cursor * 1303963473;
            int payloadOffset = 0;
            for (int block2 = 0; block2 < blockCount; block2++) {
                int chunkSize = 0;
                for (int slot3 = 0; slot3 < count; slot3++) {
                    chunkSize += buf2.readInt();
                    // Chunks are interleaved: row by row, and within a row file by file, with the
                    // payload read in order from offset 0.
                    System.arraycopy(compressed, payloadOffset, stagedBytes[slot3], fileSize[slot3], chunkSize);
                    fileSize[slot3] = fileSize[slot3] + chunkSize;
                    payloadOffset += chunkSize;
                }
            }
            for (int slot4 = 0; slot4 < count; slot4++) {
                // Without discardDecoded, the stored value passes through GameState.copyBytes;
                // with it, the staged array is stored directly.
                if (!this.discardDecoded) {
                    this.fileData[groupId][ids[slot4]] = GameState.copyBytes(stagedBytes[slot4], false, 1361758543);
                } else {
                    this.fileData[groupId][ids[slot4]] = stagedBytes[slot4];
                }
            }
        }
        return true;
    }

    public void clearAllFiles(int dummy) {
        for (int i = 0; i < this.fileData.length; i++) {
            // Groups without a slot array are skipped.
            if (this.fileData[i] != null) {
                for (int j = 0; j < this.fileData[i].length; j++) {
                    this.fileData[i][j] = null;
                }
            }
        }
    }

    /**
     * Reports whether a file can be served without a fetch: it is true when the file is decoded or
     * its group's compressed bytes are present. Nothing is decoded here.
     */
    public boolean isFileCached(int group, int file, int dummy) {
        if (group < 0 || group >= this.fileData.length || this.fileData[group] == null || file < 0 || file >= this.fileData[group].length) {
            return false;
        }
        if (this.fileData[group][file] != null) {
            return true;
        }
        if (this.groupData[group] != null) {
            return true;
        }
        onGroupFetch(group, 337574752);
        return this.groupData[group] != null;
    }
}
