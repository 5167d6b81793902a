/*
 * Reads and writes values in a byte array at a cursor. It covers big-endian, little-endian and
 * mixed byte orders, bytes biased by +128, negated or taken from 128, NUL-terminated and
 * length-prefixed strings, variable-length integers and bit-level reads. The cursor is kept
 * scaled, and every method decodes it on use and re-encodes each advance, so code that sets offset
 * directly must multiply the real position by the step. XTEA, RSA and CRC-32 work over the bytes
 * already written, and most of them reset offset first. Bit reads use bitPosition, which beginBits
 * sets from offset and endBits copies back, so byte methods called between the two do not see bit
 * progress. Static helpers for player menu entries, archive setup and coordinate rotation sit here
 * too.
 */
package unnamed;

import java.math.BigInteger;

public class PacketBuffer extends LinkedNode {

	public void writeByte(int tempInt) {
		// Pre-increments offset by one step, decodes it and subtracts one, so the byte lands at
		// the old position and offset ends one past it; e.g. position 5 writes data[5] and leaves
		// position 6. Every sequential read and write below uses this idiom.
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) tempInt;
	}

	public void writeShort(int tempInt) {
		// Big-endian, high byte first, so 0x1234 writes 0x12 then 0x34; bits above 16 are dropped.
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempInt >> 8);
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) tempInt;
	}

	public void writeMedium(int tempInt) {
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempInt >> 16);
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempInt >> 8);
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) tempInt;
	}

	public void writeInt(int tempInt) {
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempInt >> 24);
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempInt >> 16);
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempInt >> 8);
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) tempInt;
	}

	public void writeSixBytes(long tempLong) {
		// Six bytes big-endian, starting with bits 40..47; the top 16 bits of the long are
		// discarded.
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempLong >> 40);
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempLong >> 32);
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempLong >> 24);
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempLong >> 16);
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempLong >> 8);
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) tempLong;
	}

	public void writeLong(long tempLong) {
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempLong >> 56);
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempLong >> 48);
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempLong >> 40);
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempLong >> 32);
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempLong >> 24);
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempLong >> 16);
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempLong >> 8);
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) tempLong;
	}

	public void writeString(String tempString) {
		// A NUL inside the string would end it early in readString, so it is rejected.
		if (tempString.indexOf('\0') >= 0)
			throw new IllegalArgumentException("");
		else {
			// The encoder's return value is taken as the byte count written, and offset moves that
			// many steps before the terminating zero is written.
			offset += 1303963473 * Windows1252Encoder.encodeWindows1252(tempString, 0, tempString.length(), data, offset * 1736753585, 452054574);
			data[(offset += 1303963473) * 1736753585 - 1] = 0;
		}
	}

	public void writeFlaggedString(String tempString, byte flag) {
		if (tempString.indexOf('\0') >= 0) {
			if (flag == 0)
				throw new IllegalArgumentException("");
		} else {
			// Writes a leading zero, the encoded text and a terminating zero, the layout
			// readCheckedString expects; when the string contains NUL and flag is nonzero, nothing
			// is written.
			data[(offset += 1303963473) * 1736753585 - 1] = 0;
			offset += 1303963473 * Windows1252Encoder.encodeWindows1252(tempString, 0, tempString.length(), data, offset * 1736753585, -99292191);
			data[(offset += 1303963473) * 1736753585 - 1] = 0;
		}
	}

	public void writeIntBackward(int tempInt) {
		// Back-fills tempInt as a big-endian int into the four bytes just before the last tempInt
		// bytes written, without moving offset; e.g. position 20 and tempInt 10 writes data[6..9].
		data[offset * 1736753585 - tempInt - 4] = (byte) (tempInt >> 24);
		data[offset * 1736753585 - tempInt - 3] = (byte) (tempInt >> 16);
		data[offset * 1736753585 - tempInt - 2] = (byte) (tempInt >> 8);
		data[offset * 1736753585 - tempInt - 1] = (byte) tempInt;
	}

	public void writeIntLE(int tempInt) {
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) tempInt;
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempInt >> 8);
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempInt >> 16);
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempInt >> 24);
	}

	public void writeByteBackward(int tempByte) {
		// Same back-fill for one byte: data[offset - tempByte - 1] gets tempByte truncated to 8
		// bits.
		data[offset * 1736753585 - tempByte - 1] = (byte) tempByte;
	}

	public void writeSmart(int tempInt) {
		// Values 0..127 take one byte with the top bit clear; 128..32767 take two bytes with 32768
		// added so the first byte's top bit is set, which readUnsignedSmart tests. E.g. 300 writes
		// 0x81 0x2C.
		if (tempInt >= 0 && tempInt < 128)
			writeByte(tempInt);
		else if (tempInt >= 0 && tempInt < 32768)
			writeShort(32768 + tempInt);
		else
			throw new IllegalArgumentException();
	}

	public int readUnsignedByte() {
		// Masking with 0xff makes a stored -1 read back as 255.
		return data[(offset += 1303963473) * 1736753585 - 1] & 0xff;
	}

	public byte readByte() {
		return data[(offset += 1303963473) * 1736753585 - 1];
	}

	public int readUnsignedShort() {
		// Advances two bytes first; the reads then index the two bytes just passed, with the high
		// byte at -2.
		offset -= 1687040350;
		return (data[offset * 1736753585 - 1] & 0xff) + ((data[offset * 1736753585 - 2] & 0xff) << 8);
	}

	public int readShort() {
		offset -= 1687040350;
		int value = ((data[offset * 1736753585 - 2] & 0xff) << 8) + (data[offset * 1736753585 - 1] & 0xff);
		// Sign-extends the 16-bit value; bytes 0xFF 0xFE give 65534, returned as -2.
		if (value > 32767)
			value -= 65536;
		return value;
	}

	public int readMedium() {
		// Advances three bytes, then assembles them high to low as an unsigned value 0..16777215.
		offset -= 383076877;
		return ((data[offset * 1736753585 - 3] & 0xff) << 16) + ((data[offset * 1736753585 - 2] & 0xff) << 8) + (data[offset * 1736753585 - 1] & 0xff);
	}

	public int readInt() {
		// Advances four bytes and reads them big-endian; the result can be negative.
		offset += 920886596;
		return ((data[offset * 1736753585 - 4] & 0xff) << 24) + ((data[offset * 1736753585 - 3] & 0xff) << 16) + ((data[offset * 1736753585 - 2] & 0xff) << 8) + (data[offset * 1736753585 - 1] & 0xff);
	}

	public long readLong() {
		// Masking keeps each half unsigned; without it a low half of -1 would sign-extend and
		// subtract one from the high half.
		long l = readInt() & 0xffffffffL;
		long l1 = readInt() & 0xffffffffL;
		return (l << 32) + l1;
	}

	public String readNullableString() {
		// Peeks without advancing: a zero first byte means null and is consumed. An empty string
		// from writeString is a single zero, so it reads back as null here.
		if (data[offset * 1736753585] == 0) {
			offset += 1303963473;
			return null;
		} else
			return readString();
	}

	public String readString() {
		int start = offset * 1736753585;
		// Scans up to the zero terminator; offset ends just past it.
		while (data[(offset += 1303963473) * 1736753585 - 1] != 0)
			;
		// Length excludes the terminator, so "ab\0" at position 10 gives start 10, offset 13,
		// length 2.
		int length = offset * 1736753585 - start - 1;
		if (length == 0)
			return "";
		else
			return SoundPlayer.decodeString(data, start, length, 1956190973);
	}

	public String readCheckedString() {
		// Requires the leading zero that writeFlaggedString writes before the text.
		if (data[(offset += 1303963473) * 1736753585 - 1] != 0)
			throw new IllegalStateException("");
		int start = offset * 1736753585;
		while (data[(offset += 1303963473) * 1736753585 - 1] != 0)
			;
		int length = offset * 1736753585 - start - 1;
		if (length == 0)
			return "";
		else
			return SoundPlayer.decodeString(data, start, length, 1579949569);
	}

	public void writeShortAdd(int tempInt) {
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempInt >> 8);
		// The low byte is biased by +128; readShortAdd removes the bias.
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempInt + 128);
	}

	public void readBytes(byte[] bytes, int start, int length) {
		for (int i = start; i < length + start; i++)
			bytes[i] = data[(offset += 1303963473) * 1736753585 - 1];
	}

	public int readSmallSmart() {
		// Peeks at the first byte without consuming it, to choose the width.
		int result = data[offset * 1736753585] & 0xff;
		// One-byte values 0..127 map to -64..63; two-byte values 32768..65535 have 49152
		// subtracted, giving -16384..16383.
		if (result < 128)
			return readUnsignedByte() - 64;
		else
			return readUnsignedShort() - 49152;
	}

	public int readUnsignedSmart() {
		int result = data[offset * 1736753585] & 0xff;
		// Inverse of writeSmart: a clear top bit means one byte, otherwise the two-byte value less
		// the 32768 marker.
		if (result < 128)
			return readUnsignedByte();
		else
			return readUnsignedShort() - 32768;
	}

	public int readIntSmart() {
		// A negative first byte (top bit set) selects a four-byte int with that bit cleared;
		// otherwise an unsigned short, which then holds 0..32767.
		return data[offset * 1736753585] < 0 ? readInt() & 0x7fffffff : readUnsignedShort();
	}

	/**
	 * Encrypts in place, with 32-round XTEA, the whole 8-byte blocks between position 0 and the
	 * current offset.
	 */
	public void encryptXtea(int[] keys) {
		int round = 32;
		// Integer division drops a trailing partial block; e.g. offset 20 gives 2 blocks, so bytes
		// 16..19 are not encrypted.
		int blocks = offset * 1736753585 / 8;
		offset = 0;
		for (int i = 0; i < blocks; i++) {
			int v0 = readInt();
			int v1 = readInt();
			int sum = 0;
			// The usual XTEA delta, written as a signed int.
			int delta = -1640531527;
			for (int n = round; n-- > 0;) {
				v0 += v1 + (v1 << 4 ^ v1 >>> 5) ^ sum + keys[sum & 3];
				sum += delta;
				v1 += v0 + (v0 << 4 ^ v0 >>> 5) ^ sum + keys[sum >>> 11 & 3];
			}
			// Steps back over the 8 bytes just read, so the two writeInt calls overwrite them in
			// place.
			offset -= 1841773192;
			writeInt(v0);
			writeInt(v1);
		}
	}

	/**
	 * Decrypts the whole 8-byte blocks in data[start, end) and puts the caller's offset back
	 * afterwards.
	 */
	public void decryptXteaRange(int[] keys, int start, int end) {
		int round = 32;
		int previousOffset = offset * 1736753585;
		// Converts the plain start index into the scaled form offset expects.
		offset = start * 1303963473;
		int blocks = (end - start) / 8;
		for (int i = 0; i < blocks; i++) {
			int v0 = readInt();
			int v1 = readInt();
			// Decryption starts with sum at delta times the 32 rounds and runs the rounds in
			// reverse order.
			int sum = -957401312;
			int delta = -1640531527;
			for (int n = round; n-- > 0;) {
				v1 -= v0 + (v0 << 4 ^ v0 >>> 5) ^ keys[sum >>> 11 & 3] + sum;
				sum -= delta;
				v0 -= v1 + (v1 << 4 ^ v1 >>> 5) ^ sum + keys[sum & 3];
			}
			offset -= 1841773192;
			writeInt(v0);
			writeInt(v1);
		}
		offset = previousOffset * 1303963473;
	}

	public int crcFrom(int i) {
		// CRC-32 of data[i, offset), appended as a big-endian int after those bytes; checkCrc
		// verifies this layout when i is 0.
		int crc = calculateCrc(data, i, offset * 1736753585, 59142782);
		writeInt(crc);
		return crc;
	}

	public int readUnsignedShortLE() {
		// Little-endian: the first byte is the low one, the second the high one.
		offset -= 1687040350;
		return (data[offset * 1736753585 - 2] & 0xff) + ((data[offset * 1736753585 - 1] & 0xff) << 8);
	}

	public int readUnsignedByteAdd() {
		// Removes the +128 bias of writeByteAdd; e.g. stored 0x85 gives 5.
		return data[(offset += 1303963473) * 1736753585 - 1] - 128 & 0xff;
	}

	public int readUnsignedByteNegated() {
		// Undoes writeByteNegate: negating again and masking gives back the low 8 bits.
		return 0 - data[(offset += 1303963473) * 1736753585 - 1] & 0xff;
	}

	public int readUnsignedByteSub() {
		// Inverse of writeByteSubtract, because 128 - (128 - v) = v.
		return 128 - data[(offset += 1303963473) * 1736753585 - 1] & 0xff;
	}

	public byte readByteAdd() {
		// Signed form of the +128 bias removal.
		return (byte) (data[(offset += 1303963473) * 1736753585 - 1] - 128);
	}

	public byte readByteSub() {
		return (byte) (128 - data[(offset += 1303963473) * 1736753585 - 1]);
	}

	public void writeShortLE(int tempInt) {
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) tempInt;
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempInt >> 8);
	}

	public int readShortAdd() {
		offset -= 1687040350;
		// Reverses writeShortAdd: writeShortAdd(0x1234) writes 0x12, 0xB4 and this returns 0x1234.
		return ((data[offset * 1736753585 - 2] & 0xff) << 8) + (data[offset * 1736753585 - 1] - 128 & 0xff);
	}

	public int readShortSigned() {
		offset -= 1687040350;
		// Like readShortAdd, but values above 32767 are sign-extended.
		int value = ((data[offset * 1736753585 - 2] & 0xff) << 8) + (data[offset * 1736753585 - 1] - 128 & 0xff);
		if (value > 32767)
			value -= 65536;
		return value;
	}

	/**
	 * Reads the layout writeShortLEAdd writes, sign-extended: low + 128 first, then high.
	 */
	public int readShortAltSigned() {
		offset -= 1687040350;
		int value = ((data[offset * 1736753585 - 1] & 0xff) << 8) + (data[offset * 1736753585 - 2] - 128 & 0xff);
		if (value > 32767)
			value -= 65536;
		return value;
	}

	public int readMediumAlt() {
		offset -= 383076877;
		// Byte order is high, low, middle.
		return ((data[offset * 1736753585 - 3] & 0xff) << 16) + ((data[offset * 1736753585 - 1] & 0xff) << 8) + (data[offset * 1736753585 - 2] & 0xff);
	}

	public void writeIntAlt(int tempInt) {
		// Byte order is bits 16..23, 24..31, 0..7, 8..15; readIntAltTwo reads this layout back.
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempInt >> 16);
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempInt >> 24);
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) tempInt;
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempInt >> 8);
	}

	/**
	 * Byte order 8..15, 0..7, 24..31, 16..23 bits, the layout writeIntMiddle writes.
	 */
	public int readIntAlt() {
		offset += 920886596;
		return ((data[offset * 1736753585 - 1] & 0xff) << 16) + ((data[offset * 1736753585 - 2] & 0xff) << 24) + ((data[offset * 1736753585 - 4] & 0xff) << 8) + (data[offset * 1736753585 - 3]
				& 0xff);
	}

	public int readIntAltTwo() {
		offset += 920886596;
		// In stream order the bytes hold bits 16, 24, 0 and 8 upward, matching writeIntAlt.
		return (data[offset * 1736753585 - 2] & 0xff) + ((data[offset * 1736753585 - 4] & 0xff) << 16) + ((data[offset * 1736753585 - 3] & 0xff) << 24) + ((data[offset * 1736753585 - 1] & 0xff)
				<< 8);
	}

	public void readBytesAdd(byte[] bytes, int start, int length) {
		for (int i = start; i < start + length; i++)
			bytes[i] = (byte) (data[(offset += 1303963473) * 1736753585 - 1] - 128);
	}

	public void writeBytesFrom(byte[] bytes, int start, int length) {
		for (int i = start; i < start + length; i++)
			data[(offset += 1303963473) * 1736753585 - 1] = bytes[i];
	}

	public void writeByteAdd(int tempInt) {
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (128 + tempInt);
	}

	public void writeShortLEAdd(int tempInt) {
		// Low byte first with +128 added, then the high byte.
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempInt + 128);
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempInt >> 8);
	}

	public void writeMediumLE(int tempInt) {
		// Byte order is middle, high, low.
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempInt >> 8);
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempInt >> 16);
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) tempInt;
	}

	public void encryptRsa(BigInteger exponent, BigInteger modulus) {
		// Every byte written so far becomes the plaintext.
		byte[] plain = new byte[offset * 1736753585];
		offset = 0;
		readBytes(plain, 0, plain.length);
		// BigInteger reads the bytes as a signed big-endian number, and toByteArray returns the
		// minimal two's-complement form, so the ciphertext length can differ from the modulus
		// length.
		byte[] encrypted = new BigInteger(plain).modPow(exponent, modulus).toByteArray();
		offset = 0;
		// Offset ends at the ciphertext length, which replaces the earlier content length.
		writeBytesFrom(encrypted, 0, encrypted.length);
	}

	/**
	 * CRC-32 of data[start, end).
	 */
	public static int calculateCrc(byte[] data, int start, int end, int unused) {
		// Starts at all ones and inverts at the end, the usual CRC-32 convention that matches the
		// table built below.
		int crc = -1;
		for (int i = start; i < end; i++)
			crc = crc >>> 8 ^ crcTable[(crc ^ data[i]) & 0xff];
		return ~crc;
	}

	/**
	 * Stream cipher used by writeOpcode; it is null until seedCipher runs, so writeOpcode throws
	 * NullPointerException before then.
	 */
	Cipher cipher;
	/**
	 * Absolute bit index into data for readBits, kept apart from offset.
	 */
	int bitPosition;

	/**
	 * Opcodes are masked with the next value of the stream cipher.
	 */
	public void writeOpcode(int opcode) {
		// The sum is truncated to a byte, so it wraps modulo 256.
		writeByte(opcode + cipher.nextInt());
	}

	public void seedCipher(int[] seeds) {
		cipher = new Cipher(seeds);
	}

	public void beginBits() {
		// Turns the byte position into a bit index.
		bitPosition = offset * 1736753585 * 8;
	}

	/**
	 * Reads count bits, most significant first.
	 */
	public int readBits(int count) {
		int index = bitPosition >> 3;
		// room is the number of unread bits left in the current byte.
		int room = 8 - (bitPosition & 7);
		int value = 0;
		bitPosition += count;
		// While more bits are wanted than the current byte holds, its remaining low bits are taken
		// whole and shifted up into place. Trace: with bitPosition 5 and count 6, room is 3, the
		// low 3 bits of data[0] fill bits 3..5, and 3 bits remain.
		for (; count > room; room = 8) {
			value += (data[index++] & (1 << room) - 1) << count - room;
			count -= room;
		}
		if (count == room)
			value += data[index] & (1 << room) - 1;
		else
			value += data[index] >> room - count & (1 << count) - 1;
		return value;
	}

	public int bitsAvailable(int end) {
		// Bits left before byte index end; e.g. end 10 and bitPosition 75 leave 5.
		return end * 8 - bitPosition;
	}

	public void endBits() {
		// Rounds up to the next whole byte, so bit 11 continues at byte 2.
		offset = (bitPosition + 7) / 8 * 1303963473;
	}

	/**
	 * One entry per byte value for the reflected CRC-32 polynomial 0xEDB88320, each built by eight
	 * shift-and-conditional-xor steps.
	 */
	static int[] crcTable = new int[256];
	static {
		for (int i = 0; i < 256; i++) {
			int res = i;
			for (int j = 0; j < 8; j++)
				if ((res & 1) == 1)
					res = res >>> 1 ^ 0xedb88320;
				else
					res >>>= 1;
			crcTable[i] = res;
		}
	}

	public void writeUtf8(CharSequence charsequence) {
		int charsequenceLength = charsequence.length();
		int totalLength = 0;
		// The first pass counts encoded bytes because the length prefix must come before the text:
		// up to 0x7F takes one byte, up to 0x7FF two, else three. Each char is encoded on its own,
		// so a surrogate pair takes six bytes.
		for (int i = 0; i < charsequenceLength; i++) {
			char character = charsequence.charAt(i);
			if (character <= '\177')
				totalLength++;
			else if (character <= '\u07FF')
				totalLength += 2;
			else
				totalLength += 3;
		}
		// Leading zero marker, which readStringBytes requires.
		this.data[(this.offset += 1303963473) * 1736753585 - 1] = 0;

		writeVarInt(totalLength);

		// start_position is scaled and the local offset is a plain index; the last two lines
		// convert the byte count back to steps.
		int start_position = this.offset;
		byte[] data = this.data;
		int position = this.offset * 1736753585;
		int offset = position;
		int endCharsequenceLength = charsequence.length();
		for (int index = 0; index < endCharsequenceLength; index++) {
			char character = charsequence.charAt(index);
			if (character <= '\177')
				data[offset++] = (byte) character;
			else if (character <= '\u07FF') {
				// E.g. 'é' (0xE9) becomes 0xC3 0xA9.
				data[offset++] = (byte) (0xC0 | character >> 6);
				data[offset++] = (byte) (0x80 | character & 0x3F);
			} else {
				data[offset++] = (byte) (0xE0 | character >> 12);
				data[offset++] = (byte) (0x80 | character >> 6 & 0x3F);
				data[offset++] = (byte) (0x80 | character & 0x3F);
			}
		}
		offset -= position;
		this.offset = start_position + offset * 1303963473;
	}

	/**
	 * Inverse of writeIntLE.
	 */
	public int readIntLittleEndian() {
		offset += 920886596;
		return ((data[offset * 1736753585 - 1] & 0xff) << 24) + ((data[offset * 1736753585 - 2] & 0xff) << 16) + ((data[offset * 1736753585 - 3] & 0xff) << 8) + (data[offset * 1736753585 - 4] & 0xff);
	}

	public int readShortAltUnsigned() {
		offset -= 1687040350;
		// Inverse of writeShortLEAdd, unsigned.
		return (data[offset * 1736753585 - 2] - 128 & 0xff) + ((data[offset * 1736753585 - 1] & 0xff) << 8);
	}

	public void writeByteNegate(int tempByte) {
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (0 - tempByte);
	}

	public void writeVarInt(int tempInt) {
		// Writes 7-bit groups high first, with 0x80 set on every byte but the last, and starts at
		// the highest nonzero group, so it writes at most five bytes. The byte cast in writeByte
		// drops bits above each group. E.g. 300 writes 0x82 then 0x2C.
		if ((tempInt & 0xFFFFFF80) != 0) {
			if ((tempInt & 0xFFFFC000) != 0) {
				if ((tempInt & 0xFFE00000) != 0) {
					if ((tempInt & 0xF0000000) != 0)
						writeByte(tempInt >>> 28 | 0x80);
					writeByte(tempInt >>> 21 | 0x80);
				}
				writeByte(tempInt >>> 14 | 0x80);
			}
			writeByte(tempInt >>> 7 | 0x80);
		}
		writeByte(tempInt & 0x7F);
	}

	public int readVarInt(int i) {
		int value = 0;
		int current;
		// A negative byte has its top bit set, so its low 7 bits are merged and shifted before the
		// next byte is read; 0x82 0x2C gives 2 << 7 | 44 = 300.
		for (current = data[(offset += 1303963473) * 1736753585 - 1]; current < 0;
				current = data[(offset += 1303963473) * 1736753585 - 1]) value = (value | current & 0x7f) << 7;
		return value | current;
	}

	public String readStringBytes() {
		if (data[(offset += 1303963473) * 1736753585 - 1] != 0)
			throw new IllegalStateException("");
		else {
			int i = readVarInt(-2040339769);
			// Rejects a length that would run past the end of the array.
			if (i + offset * 1736753585 > data.length)
				throw new IllegalStateException("");
			else {
				String s = Utf8Decoder.decode(data, offset * 1736753585, i);
				// Advances past the decoded bytes; the length counts bytes, not chars.
				offset += i * 1303963473;
				return s;
			}
		}
	}

	static FlagKind cachedCipher;
	/**
	 * Backing array; reads and writes index it directly, so running past its end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public byte[] data;
	static Request keyHolder;
	// Stored scaled: the real position is offset * 1736753585, one step is 1303963473.
	public int offset;

	public PacketBuffer(byte indata[]) {
		// Wraps the given array as it is and starts at position 0.
		data = indata;
		offset = 0;
	}

	static final void addPlayerMenuOptions(Actor player, int index, int x, int y, int unused) {
		// Skips the local player and stops once the menu holds 400 entries.
		if (Actor.localPlayer != player && Client.menuOptionCount * 1324290403 < 400) {
			String text;
			// A zero skillLevel shows the combat level with a colour chosen by the level
			// difference; otherwise the skill level is shown with no colour.
			if (player.skillLevel * 1775825441 == 0) {
				String name = player.name;
				int level = player.combatLevel * 2145271731;
				// Positive when the local player's combat level is higher; the nine branches below
				// pick a colour band from it, e.g. local 50 against 57 gives -7, the "< -6" band.
				int levelDifference = Actor.localPlayer.combatLevel * 2145271731 - level;

				String colorTag;
				if (levelDifference < -9)
					colorTag = ColorTagHelper.toColorTag(16711680);
				else if (levelDifference < -6)
					colorTag = ColorTagHelper.toColorTag(16723968);
				else if (levelDifference < -3)
					colorTag = ColorTagHelper.toColorTag(16740352);
				else if (levelDifference < 0)
					colorTag = ColorTagHelper.toColorTag(16756736);
				else if (levelDifference > 9)
					colorTag = ColorTagHelper.toColorTag(65280);
				else if (levelDifference > 6)
					colorTag = ColorTagHelper.toColorTag(4259584);
				else if (levelDifference > 3)
					colorTag = ColorTagHelper.toColorTag(8453888);
				else if (levelDifference > 0)
					colorTag = ColorTagHelper.toColorTag(12648192);
				else
					colorTag = ColorTagHelper.toColorTag(16776960);

				text = name + colorTag + " " + TextTags.openParen + Strings.levelLabel + player.combatLevel * 2145271731 + TextTags.closeParen;
			} else
				text = player.name + " " + TextTags.openParen + Strings.skillSuffix + player.skillLevel * 1775825441 + TextTags.closeParen;
			// Item-use mode adds a single entry of type 14; a selected spell adds type 15 only
			// when bit 8 of SampleQueueThread.count is set; otherwise each non-null player action
			// adds an entry.
			if (GameState.cursorMode * -1710049223 == 1)
				SceneState.queueEntry(Strings.itemTargetAction, GameState.selectedItemName + " " + TextTags.arrowText + " " + ColorTagHelper.toColorTag(16777215) + text, 14, index, x, y);
			else if (GameState.spellSelected) {
				if ((SampleQueueThread.count * 253871613 & 8) == 8)
					SceneState.queueEntry(GameState.selectedSpellAction, GameState.selectedSpellName + " " + TextTags.arrowText + " " + ColorTagHelper.toColorTag(16777215) + text, 15, index, x, y);
			} else
				for (int slot = 7; slot >= 0; slot--)
					if (GameState.playerActions[slot] != null) {
						int priority = 0;
						// An attack option is left out when primaryKind is typeD. It gets 2000
						// when primaryKind is typeB, or when it is typeA and the target's combat
						// level is above the local player's. When both players have a nonzero
						// team, the same team forces 2000 and different teams force 0, overriding
						// the earlier choice.
						if (GameState.playerActions[slot].equalsIgnoreCase(Strings.attackOption)) {
							if (KindValue.typeD == GameState.primaryKind)
								continue;
							if (GameState.primaryKind == KindValue.typeB || GameState.primaryKind == KindValue.typeA && player.combatLevel * 2145271731 > Actor.localPlayer.combatLevel * 2145271731)
								priority = 2000;
							if (Actor.localPlayer.teamId * -1891106653 != 0 && player.teamId * -1891106653 != 0)
								if (Actor.localPlayer.teamId * -1891106653 == player.teamId * -1891106653)
									priority = 2000;
								else
									priority = 0;
						} else if (GameState.playerActionPriorities[slot])
							priority = 2000;
						// The slot's chat offset is added to the priority to give the entry's
						// order value.
						int order = priority + GameState.chatOffsets[slot];

						SceneState.queueEntry(GameState.playerActions[slot], ColorTagHelper.toColorTag(16777215) + text, order, index, x, y);
					}
			// Replaces the target text of the first entry with opcode 23, if there is one, with
			// this player's text.
			for (int entry = 0; entry < Client.menuOptionCount * 1324290403; entry++)
				if (GameState.menuOpcodes[entry] == 23) {
					GameState.menuTargets[entry] = ColorTagHelper.toColorTag(16777215) + text;
					break;
				}
		}
	}

	public byte readByteNegated(byte tempByte) {
		// The parameter is not used; the stored byte is negated, which undoes writeByteNegate.
		return (byte) (0 - data[(offset += 1303963473) * 1736753585 - 1]);
	}

	public void writeIntMiddle(int tempInt) {
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempInt >> 8);
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) tempInt;
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempInt >> 24);
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (tempInt >> 16);
	}

	public PacketBuffer(int tempInt) {
		data = BufferPool.takeBuffer(tempInt, -670647699);
		offset = 0;
	}

	public void writeShortBackward(int tempInt) {
		// Back-fills a big-endian short just before the last tempInt bytes, without moving offset.
		data[offset * 1736753585 - tempInt - 2] = (byte) (tempInt >> 8);
		data[offset * 1736753585 - tempInt - 1] = (byte) tempInt;
	}

	public void writeByteSubtract(int tempInt) {
		// Stores 128 minus the value; readUnsignedByteSub reverses it.
		data[(offset += 1303963473) * 1736753585 - 1] = (byte) (128 - tempInt);
	}

	public boolean checkCrc() {
		// Steps back over the trailing 4-byte checksum, and readInt then reads it again, so offset
		// must sit just after it on entry.
		offset -= 920886596;
		int d = calculateCrc(data, 0, offset * 1736753585, 59142782);
		return readInt() == d;
	}

	public static void initItemDefinitions(IndexedArchive archive, IndexedArchive archiveSecondary, boolean hdEnabled, GameFont g, byte unused) {
		// Keeps the archives, the boolean and the font in static fields for later use.
		SceneObjectDef.modelCache = archive;
		ResourceFlags.secondaryArchive = archiveSecondary;
		Flags.membersWorld = hdEnabled;

		SceneObjectDef.instanceCount = SceneObjectDef.modelCache.getFileCount(10) * 1768098109;

		FontHolder.font = g;

	}

	public static int rotateCoord(int coordinate, int coordinate2, int orientation, int sceneSize, int size, int start, int unused) {
		// An odd rotation swaps the two sizes
		if ((start & 0x1) == 1) {
			int temp = sceneSize;
			sceneSize = size;
			size = temp;
		}

		// Only the low two bits choose one of the four rotations.
		orientation &= 3;
		if (orientation == 0) {
			return coordinate;
		} else if (orientation == 1) {
			return coordinate2;
		} else if (orientation == 2) {
			// Orientation 2 mirrors coordinate against 7, less the extent; coordinate 2 gives 5
			// with sceneSize 1 and 4 with sceneSize 2.
			return 7 - coordinate - (sceneSize - 1);
		} else {
			// Orientation 3 does the same to coordinate2 with size, after any swap above.
			return 7 - coordinate2 - (size - 1);
		}
	}
}
