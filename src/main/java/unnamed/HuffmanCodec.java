/*
 * Builds a prefix code from a table of per-symbol bit lengths and uses it to pack bytes into a bit
 * stream and unpack them again. The constructor fills codeWords with each symbol's code,
 * left-aligned in an int, and flattens the decoding tree into codeTree. encode reads codeWords and
 * decode walks codeTree, so the two directions agree only when both are built from the same length
 * table. Bits are written and read most significant first.
 */
package unnamed;

import java.awt.Canvas;

public class HuffmanCodec {

	/**
	 * One length per symbol value; a length of 0 means the symbol has no code, and encode throws
	 * on it.
	 */
	byte[] codeLengths;
	public static int canvasHeight;
	public static Canvas canvas;

	static int[] codecTable;
	/**
	 * For a 0 bit the walk moves to the next index; for a 1 bit it jumps to the index stored at
	 * the node. A negative entry is a leaf holding ~symbol.
	 */
	int[] codeTree;
	int[] codeWords;

	public int encode(byte[] src, int srcOffset, int amount, byte[] dst, int offset, int dummy) {
		int misc = 0;
		// The position is tracked in bits from the start of dst.
		int bitoffset = offset << 3;
		for (int index = srcOffset, end = srcOffset + amount; index < end; index++) {
			int data = src[index] & 0xff;
			int code = codeWords[data];
			int length = codeLengths[data];
			if (length == 0)
				throw new RuntimeException("");
			int firstbyte = bitoffset >> 3, shift = bitoffset & 7;
			// misc carries the last partial byte. When a code starts on a byte boundary (shift 0),
			// -shift >> 31 is 0 and clears it; otherwise it is -1 and keeps it, so the new bits
			// are ORed into the earlier ones.
			misc &= -shift >> 31;
			// With shift 3 and length 10 the code ends at bit 12, so lastbyte is firstbyte + 1 and
			// two bytes are written.
			int lastbyte = firstbyte + (shift + length - 1 >> 3);
			dst[firstbyte] = (byte) (misc |= code >>> 24 + shift);
			if (firstbyte < lastbyte) {
				dst[++firstbyte] = (byte) (misc = code >>> 16 + shift);
				if (firstbyte < lastbyte) {
					dst[++firstbyte] = (byte) (misc = code >>> 8 + shift);
					if (firstbyte < lastbyte) {
						dst[++firstbyte] = (byte) (misc = code >>> shift);
						if (firstbyte < lastbyte)
							dst[++firstbyte] = (byte) (misc = code << 8 - shift);
					}
				}
			}
			bitoffset += length;
		}
		// Returns the number of bytes touched, counting a partial last byte: 13 bits from offset 0
		// gives 2.
		return (bitoffset + 7 >> 3) - offset;
	}

	public HuffmanCodec(byte[] codeLengths) {
		int codeCount = codeLengths.length;
		codeWords = new int[codeCount];
		this.codeLengths = codeLengths;
		// lenCount[n] holds the next free code of length n, left-aligned the same way as
		// codeWords.
		int[] lenCount = new int[33];
		codeTree = new int[8];
		int nodeIndex = 0;
		for (int i = 0; i < codeCount; i++) {
			byte codeLength = codeLengths[i];
			if (codeLength != 0) {
				// mask is the lowest bit that a code of this length occupies.
				int mask = 1 << 32 - codeLength;
				int prevCode = lenCount[codeLength];
				codeWords[i] = prevCode;
				int nextCode;
				// If that bit is clear, the next code of this length just sets it, and shorter
				// lengths whose next code was the same value are moved on. If it is set, the next
				// code is taken from the next shorter length.
				if ((prevCode & mask) == 0) {
					nextCode = prevCode | mask;
					for (int next = codeLength - 1; next >= 1; next--) {
						int length = lenCount[next];
						if (length != prevCode)
							break;
						mask = 1 << 32 - next;
						if ((length & mask) != 0) {
							lenCount[next] = lenCount[next - 1];
							break;
						}
						lenCount[next] = length | mask;
					}
				} else
					nextCode = lenCount[codeLength - 1];
				lenCount[codeLength] = nextCode;
				// Longer lengths that still share the old code are moved past it, so no later code
				// starts with this one.
				for (int next = 1 + codeLength; next <= 32; next++) {
					if (lenCount[next] == prevCode)
						lenCount[next] = nextCode;
				}
				int index = 0;
				for (int bit = 0; bit < codeLength; bit++) {
					mask = Integer.MIN_VALUE >>> bit;
					if ((prevCode & mask) != 0) {
						if (codeTree[index] == 0)
							codeTree[index] = nodeIndex;
						index = codeTree[index];
					} else
						index++;
					// The tree array doubles whenever the walk reaches past its end.
					if (index >= codeTree.length) {
						int[] tree = new int[codeTree.length * 2];
						for (int j = 0; j < codeTree.length; j++)
							tree[j] = codeTree[j];
						codeTree = tree;
					}
					mask >>>= 1;
				}
				// The leaf stores ~i, which is negative for every symbol, so decode can tell a
				// leaf from a link.
				codeTree[index] = ~i;
				if (index >= nodeIndex)
					nodeIndex = index + 1;
			}
		}
	}

	public int decode(byte[] src, int srcOffset, byte[] dst, int offset, int len, int dummy) {
		// len counts symbols to output, not input bytes.
		if (len == 0)
			return 0;
		int index = 0, end = len + offset;
		int position = srcOffset;
		while (true) {
			byte data = src[position];
			// The byte is signed, so a negative value means its top bit is set.
			if (data < 0) // 1xxxxxxx
				index = codeTree[index];
			else
				index++; // 0xxxxxxx
			int code = codeTree[index];
			if (code < 0) {
				dst[offset++] = (byte) ~code;
				if (offset >= end)
					break;
				index = 0;
			}
			if ((data & 64) != 0) // x1xxxxxx
				index = codeTree[index];
			else
				index++; // x0xxxxxx
			if ((code = codeTree[index]) < 0) {
				dst[offset++] = (byte) ~code;
				if (offset >= end)
					break;
				index = 0;
			}
			if ((data & 32) != 0) // xx1xxxxx
				index = codeTree[index];
			else
				index++; // xx0xxxxx
			if ((code = codeTree[index]) < 0) {
				dst[offset++] = (byte) ~code;
				if (offset >= end)
					break;
				index = 0;
			}
			if ((data & 16) != 0) // xxx1xxxx
				index = codeTree[index];
			else
				index++; // xxx0xxxx
			if ((code = codeTree[index]) < 0) {
				dst[offset++] = (byte) ~code;
				if (offset >= end)
					break;
				index = 0;
			}
			if ((data & 8) != 0) // xxxx1xxx
				index = codeTree[index];
			else
				index++; // xxxx0xxx
			if ((code = codeTree[index]) < 0) {
				dst[offset++] = (byte) ~code;
				if (offset >= end)
					break;
				index = 0;
			}
			if ((data & 4) != 0) // xxxxx1xx
				index = codeTree[index];
			else
				index++; // xxxxx0xx
			if ((code = codeTree[index]) < 0) {
				dst[offset++] = (byte) ~code;
				if (offset >= end)
					break;
				index = 0;
			}
			if ((data & 2) != 0) // xxxxxx1x
				index = codeTree[index];
			else
				index++; // xxxxxx0x
			if ((code = codeTree[index]) < 0) {
				dst[offset++] = (byte) ~code;
				if (offset >= end)
					break;
				index = 0;
			}
			if ((data & 1) != 0) // xxxxxxx1
				index = codeTree[index];
			else
				index++; // xxxxxxx0
			if ((code = codeTree[index]) < 0) {
				dst[offset++] = (byte) ~code;
				if (offset >= end)
					break;
				index = 0;
			}
			position++;
		}
		// The break leaves position on the byte that held the last symbol's final bit, so 1 is
		// added: symbols ending in the third byte give 3.
		return 1 + position - srcOffset;
	}

	static final void updateEntity(int groupId, int dummy) {
		// Animations are updated only when the group's definitions load.
		if (ModelLoader.loadDefinitions(groupId))
			KeyConstants.updateAnimations(Widget.childGroups[groupId], -1, 1023306095);
	}

}
