/*
 * Handles three jobs: loading map chunks from two archives through caches, sending a username to a
 * web service and showing the reply, and a few decoders. chunkAt and loadChunkIndexed key each
 * chunk by its coordinates and return cached chunks first. They also charge each new chunk against
 * a budget the caller supplies. loadRegion and loadRegionFallback choose the coordinates from the
 * archive layout. login builds RSA- and XTEA-encrypted blocks, posts them base64-encoded, and
 * turns the reply into a three-line message. decodeLocations checks whether nearby location models
 * are loaded, and popQueue takes one key event from a shared ring.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.Random;

public class LoginClient {

	static Renderer[] overlayDefs;
	/**
	 * nodeCache keeps BitReaders from fallbackSource; chunkCache keeps built chunks from both
	 * sources, whose keys differ in bit 32.
	 */
	LinkedHashTable nodeCache = new LinkedHashTable(256);
	LinkedHashTable chunkCache = new LinkedHashTable(256);
	IndexedArchive dataSource;
	IndexedArchive fallbackSource;
	static Widget hoveredWidget;

	Chunk chunkAt(int chunkX, int chunkY, int[] budget) {
		// The key mixes both coordinates; for example chunkX 1 and chunkY 2 give (2 ^ 16) | 65536
		// = 65554.
		long key = chunkY ^ (chunkX << 4 & 65535 | chunkX >>> 12) | chunkX << 16;
		Chunk cached = (Chunk) this.chunkCache.get(key);
		if (cached != null) {
			return cached;
		}
		// A budget at or below zero blocks new loads but still allows cache hits. Each new chunk
		// subtracts its data length, so the budget can go negative.
		if (budget != null && budget[0] <= 0) {
			return null;
		}
		ChunkLoader loader = ChunkLoader.load(this.dataSource, chunkX, chunkY);
		if (loader == null) {
			return null;
		}
		Chunk built = loader.toChunk();
		this.chunkCache.put(built, key);
		if (budget != null) {
			budget[0] -= built.data.length;
		}
		return built;
	}

	Chunk loadChunkIndexed(int chunkX, int chunkY, int[] budget, byte unused) {
		// Same key as chunkAt with bit 32 flipped, so fallback chunks never collide with primary
		// ones.
		long key = (chunkY ^ (chunkX << 4 & 65535 | chunkX >>> 12) | chunkX << 16) ^ 4294967296L;
		Chunk cached = (Chunk) this.chunkCache.get(key);
		if (cached != null) {
			return cached;
		}
		if (budget != null && budget[0] <= 0) {
			return null;
		}
		// A reader stays in nodeCache while toChunk returns null, so a later call reuses it; it is
		// released only once a chunk has been built.
		BitReader reader = (BitReader) this.nodeCache.get(key);
		if (reader == null) {
			reader = BitReader.load(this.fallbackSource, chunkX, chunkY);
			if (reader == null) {
				return null;
			}
			this.nodeCache.put(reader, key);
		}
		Chunk built = reader.toChunk(budget);
		if (built == null) {
			return null;
		}
		reader.release();
		this.chunkCache.put(built, key);
		return built;
	}

	/**
	 * With exactly one group, i is the second coordinate and the first is 0. Otherwise i is the
	 * first coordinate and the second is 0, and that group must hold exactly one file, or a
	 * RuntimeException is thrown.
	 */
	public Chunk loadRegion(int i, int[] budget, byte unused) {
		if (this.dataSource.getGroupCount((byte) 0) != 1) {
			if (this.dataSource.getFileCount(i) == 1) {
				return this.chunkAt(i, 0, budget);
			}
			throw new RuntimeException();
		}
		return this.chunkAt(0, i, budget);
	}

	/**
	 * Trims the stored username; an empty name shows the empty-input message. A zero time from
	 * getMonotonicTime skips the request and shows message 5.
	 */
	static void login(int unused) {
		NpcSync.username = NpcSync.username.trim();
		if (NpcSync.username.length() == 0) {
			ColorHsl.setClientInfo(Strings.emptyInputLine1, Strings.emptyInputLine2, Strings.emptyInputLine3);
		} else {
			long time = Resampler.getMonotonicTime((short)255);
			int result;
			if (time == 0L) {
				result = 5;
			} else {
				String account = NpcSync.username;
				Random random = new SecureRandom();
				PacketBuffer blockA = new PacketBuffer(128);
				PacketBuffer blockB = new PacketBuffer(128);
				// These four ints are the XTEA key for both the username payload and the reply.
				// They mix two random ints with the time, which is also written into block A.
				int[] seeds = new int[] {
					random.nextInt(), random.nextInt(), (int) (time >> 32), (int) time
				};
				blockA.writeByte(10);
				for (int n = 0; n < 4; n++) {
					blockA.writeInt(random.nextInt());
				}
				blockA.writeInt(seeds[0]);
				blockA.writeInt(seeds[1]);
				blockA.writeLong(time);
				blockA.writeLong(0L);
				for (int n = 0; n < 4; n++) {
					blockA.writeInt(random.nextInt());
				}
				blockA.encryptRsa(KeyConstants.keyModulus, KeyConstants.keyExponent);
				blockB.writeByte(10);
				for (int n = 0; n < 3; n++) {
					blockB.writeInt(random.nextInt());
				}
				blockB.writeLong(random.nextLong());
				blockB.writeSixBytes(random.nextLong());
				FlagKind.writeSecureKey(blockB, 1414336477);
				blockB.writeLong(random.nextLong());
				blockB.encryptRsa(KeyConstants.keyModulus, KeyConstants.keyExponent);
				// Pads the length to a multiple of 8 because XTEA works on 8-byte blocks; for
				// example 13 becomes 16.
				int len = Strings.encodedLength(account);
				if (len % 8 != 0) {
					len += 8 - len % 8;
				}
				PacketBuffer payload = new PacketBuffer(len);
				payload.writeString(account);
				// Moves the payload's position to the padded length so encryptXtea covers the
				// padding too.
				payload.offset = len * 1303963473;
				payload.encryptXtea(seeds);
				// Layout: byte 2, then a one-byte length and block A, a one-byte length and block
				// B, and a two-byte length and the payload. The header bytes 1+1+1+2 make the
				// extra 5.
				PacketBuffer packet = new PacketBuffer(payload.offset * 1736753585 + blockB.offset * 1736753585 + blockA.offset * 1736753585 + 5);
				packet.writeByte(2);
				packet.writeByte(blockA.offset * 1736753585);
				packet.writeBytesFrom(blockA.data, 0, blockA.offset * 1736753585);
				packet.writeByte(blockB.offset * 1736753585);
				packet.writeBytesFrom(blockB.data, 0, blockB.offset * 1736753585);
				packet.writeShort(payload.offset * 1736753585);
				packet.writeBytesFrom(payload.data, 0, payload.offset * 1736753585);
				byte[] bytes = packet.data;
				String encoded = base64Encode(bytes, 0, bytes.length, 46321444);
				int status;
				request: {
					try {
						URL url = new URL(ClientUpdater.getBaseUrl("services", false) + "m=accountappeal/login.ws");
						URLConnection connection = url.openConnection();
						connection.setDoInput(true);
						connection.setDoOutput(true);
						connection.setConnectTimeout(5000);
						OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
						writer.write("data2=" + ArrowSpriteSet.urlEncode(encoded) + "&dest=" + ArrowSpriteSet.urlEncode("passwordchoice.ws"));
						writer.flush();
						InputStream inputStream = connection.getInputStream();
						PacketBuffer response = new PacketBuffer(new byte[1000]);
						// Reads until end of stream into a 1000-byte buffer; filling the buffer
						// without reaching the end gives status 5.
						do {
							int read = inputStream.read(response.data, response.offset * 1736753585, 1000 - response.offset * 1736753585);
							if (read == -1) {
								writer.close();
								inputStream.close();
								String text = new String(response.data);
								// Known plain-text prefixes map straight to a status. Anything
								// else is decrypted with seeds and stripped of trailing zero
								// bytes, then treated as a redirect.
								if (text.startsWith("OFFLINE")) {
									status = 4;
								} else if (text.startsWith("WRONG")) {
									status = 7;
								} else if (text.startsWith("RELOAD")) {
									status = 3;
								} else if (text.startsWith("Not permitted for social network accounts.")) {
									status = 6;
								} else {
									response.decryptXteaRange(seeds, 0, response.offset * 1736753585);
									while (response.offset * 1736753585 > 0 && response.data[response.offset * 1736753585 - 1] == 0) {
										response.offset -= 1303963473;
									}
									String redirect = new String(response.data, 0, response.offset * 1736753585);
									int isUrl;
									if (redirect == null) {
										isUrl = 0;
									} else {
										try {
											new URL(redirect);
											isUrl = 1;
										} catch (MalformedURLException malformedUrlException) {
											isUrl = 0;
										}
									}
									// A reply that parses as a URL is opened and gives status 2;
									// any other reply gives 5.
									if (isUrl != 0) {
										ClientUtils.openUrl(redirect, true, false);
										status = 2;
									} else {
										status = 5;
									}
								}
								break request;
							}
							response.offset += read * 1303963473;
						} while (response.offset * 1736753585 < 1000);
						status = 5;
					} catch (Throwable throwable) {
						throwable.printStackTrace();
						status = 5;
					}
				}
				result = status;
			}
			// Each status picks its three message lines; only status 2 also changes NpcSync.flags.
			switch (result) {
			case 2:
				ColorHsl.setClientInfo(Strings.blank, Strings.successLine2, Strings.successLine3);
				NpcSync.flags = -552582362;
				break;
			case 3:
				ColorHsl.setClientInfo(Strings.blank, Strings.reloadLine2, Strings.blank);
				break;
			case 4:
				ColorHsl.setClientInfo(Strings.offlineLine1, Strings.offlineLine2, Strings.offlineLine3);
				break;
			case 5:
				ColorHsl.setClientInfo(Strings.errorLine1, Strings.errorLine2, Strings.errorLine3);
				break;
			case 6:
				ColorHsl.setClientInfo(Strings.blank, Strings.socialAccountLine2, Strings.blank);
				break;
			case 7:
				ColorHsl.setClientInfo(Strings.wrongLine1, Strings.wrongLine2, Strings.wrongLine3);
				break;
			}
		}
	}

	public LoginClient(IndexedArchive dataSource, IndexedArchive fallbackSource) {
		this.dataSource = dataSource;
		this.fallbackSource = fallbackSource;
	}

	/**
	 * Standard base64 with = padding over bytes offset through offset+length; for example the two
	 * bytes of "Ma" become "TWE=". The fourth argument is ignored.
	 */
	public static String base64Encode(byte[] bytes, int offset, int length, int unused) {
		StringBuilder builder = new StringBuilder();
		for (int n = offset; n < length + offset; n += 3) {
			int b0 = bytes[n] & 255;
			builder.append(Base64.standardAlphabet[b0 >>> 2]);
			if (n < offset + length - 1) {
				int b1 = bytes[n + 1] & 255;
				builder.append(Base64.standardAlphabet[((b0 & 3) << 4) | b1 >>> 4]);
				if (n < offset + length - 2) {
					int b2 = bytes[2 + n] & 255;
					builder.append(Base64.standardAlphabet[((b1 & 15) << 2) | b2 >>> 6]).append(Base64.standardAlphabet[b2 & 63]);
				} else {
					builder.append(Base64.standardAlphabet[(b1 & 15) << 2]).append("=");
				}
			} else {
				builder.append(Base64.standardAlphabet[(b0 & 3) << 4]).append("==");
			}
		}
		return builder.toString();
	}

	public Chunk loadRegionFallback(int i, int[] budget, byte unused) {
		if (this.fallbackSource.getGroupCount((byte) -95) != 1) {
			if (this.fallbackSource.getFileCount(i) == 1) {
				return this.loadChunkIndexed(i, 0, budget, (byte) 127);
			}
			throw new RuntimeException();
		}
		return this.loadChunkIndexed(0, i, budget, (byte) 41);
	}

	/**
	 * Ids arrive as delta-encoded smarts ending in 0. Under each id come delta-encoded packed
	 * positions, also ending in 0, each followed by a byte whose upper six bits give the type. The
	 * low 6 bits of a position are y and the next 6 are x; for example 130 gives x 2, y 2. Returns
	 * false if any checked location's models are not ready.
	 */
	static final boolean decodeLocations(byte[] data, int baseX, int baseY) {
		boolean ok = true;
		PacketBuffer buffer = new PacketBuffer(data);
		int id = -1;
		while (true) {
			int idx = buffer.readUnsignedSmart();
			if (idx == 0) {
				break;
			}
			id += idx;
			int packed = 0;
			boolean skip = false;
			while (true) {
				if (skip) {
					// the remaining entries of this id are only consumed
					if (buffer.readUnsignedSmart() == 0) {
						break;
					}
					buffer.readUnsignedByte();
					continue;
				}
				int locType = buffer.readUnsignedSmart();
				if (locType == 0) {
					break;
				}
				packed += locType - 1;
				int localY = packed & 63;
				int localX = packed >> 6 & 63;
				int type = buffer.readUnsignedByte() >> 2;
				int worldX = localX + baseX;
				int worldY = localY + baseY;
				// Only positions strictly inside 1 to 102 on both axes are checked.
				if (worldX > 0 && worldY > 0 && worldX < 103 && worldY < 103) {
					LocationDefinition loc = LocationDefinition.getDefinition(id);
					// Type 22 in low detail is checked only if the location has fetch flags, a map
					// scene height of 1 or casts a shadow; every other type always counts. After
					// the first counted location, the rest of that id's entries are only read.
					if (type != 22 || !GameState.lowDetail || loc.fetchFlags * -1087968583 != 0 || loc.mapSceneHeight * 445231797 == 1 || loc.castsShadow) {
						skip = true;
						if (!loc.areModelsReady(16711680)) {
							ok = false;
							GameState.missingModelCount += 200080755;
						}
					}
				}
			}
		}
		return ok;
	}

	/**
	 * Under queueLock, returns false when the 128-slot ring is empty. Otherwise it copies the key
	 * code and character at the start slot into globals and advances start, wrapping from 127 to
	 * 0.
	 */
	public static final boolean popQueue(byte unused) {
		synchronized (Settings.queueLock) {
			if (Settings.queueEnd * 1213257401 == Settings.queueStart * 418546577) {
				return false;
			}
			ConfigCache.lastKeyCode = Settings.queueCodes[Settings.queueStart * 418546577] * 1952977483;
			ClientState.lastKeyChar = Settings.queueChars[Settings.queueStart * 418546577];
			Settings.queueStart = (Settings.queueStart * 418546577 + 1 & 127) * -201024143;
			return true;
		}
	}

}
