/*
 * Builds context menu entries for the scene entities under the cursor, and drives a
 * request/response stream that fetches files for archives. addEntityMenuOptions decodes each
 * packed key in Model.entityKeys and queues entries through SceneState.queueEntry, deferring the
 * focused player's entries to the end. processNetworkBuffer keeps its progress in ClientUtils and
 * PacketBuffer.keyHolder between calls. Each call sends queued requests, then reads response
 * headers and bodies in pieces, unmasks them with a XOR byte, checks CRC32 and hands finished
 * files to their archive. closeFileStore closes that stream.
 */
package unnamed;

import java.io.IOException;

public class NetworkPump {

	static StreamHandle stream;
	static int pending;

	static final void addEntityMenuOptions(int mouseX, int mouseY, int offsetX, int offsetY, int guard) {
		// With no item or spell selected, an opcode 23 entry at the cursor position minus the
		// offset is queued before any entity entries.
		if (GameState.cursorMode * -1710049223 == 0 && !GameState.spellSelected) {
			SceneState.queueEntry(Strings.sceneAction, "", 23, 0, mouseX - offsetX, mouseY - offsetY);
		}

		// deferredKey keeps the focused player's full key so its tile can be recovered at the end.
		// lastKey skips only consecutive duplicate keys.
		int deferredKey = -1;
		int lastKey = -1;

		for (int index = 0; index < Model.entityCount; ++index) {
			int key = Model.entityKeys[index];
			// the key packs the tile position, the entity id and the entity kind
			int tileX = key & 127;
			// Example: key (2<<29)|(100<<14)|(5<<7)|3 gives tileX 3, tileY 5, id 100 and kind 2.
			int tileY = key >> 7 & 127;
			int kind = key >> 29 & 3;
			int id = key >> 14 & 32767;
			if (lastKey != key) {
				lastKey = key;
				LocationDefinition locDef;
				String[] actions;
				// Kind 2 keys are used only when getFlagsAt returns a non-negative value. The
				// continue statements skip just this key.
				if (kind == 2 && CollisionMap.map.getFlagsAt(ActionState.plane * -1093536619, tileX, tileY, key) >= 0) {
					locDef = LocationDefinition.getDefinition(id);
					if (locDef.multiLocIds != null) {
						locDef = locDef.getMultiLoc(-190961142);
					}

					if (locDef == null) {
						continue;
					}

					// Item-target entries use opcode 1. Spell entries use opcode 2 and are queued
					// only when bit 4 of SampleQueueThread.count is set. Otherwise the
					// definition's own actions are listed.
					if (GameState.cursorMode * -1710049223 == 1) {
						SceneState.queueEntry(Strings.itemTargetAction, GameState.selectedItemName + " " + TextTags.arrowText + " " + ColorTagHelper.toColorTag(65535) + locDef.name, 1, key, tileX, tileY);
					} else if (GameState.spellSelected) {
						if ((SampleQueueThread.count * 253871613 & 4) == 4) {
							SceneState.queueEntry(GameState.selectedSpellAction, GameState.selectedSpellName + " " + TextTags.arrowText + " " + ColorTagHelper.toColorTag(65535) + locDef.name, 2, key, tileX, tileY);
						}
					} else {
						actions = locDef.actions;
						if (GameState.showActionIndices) {
							actions = TextUtil.prefixWithIndex(actions);
						}

						int actionIndex;
						if (actions != null) {
							// Slots are visited from 4 down to 0, so up to five slots are read.
							// Slots 0 to 4 map to opcodes 3, 4, 5, 6 and 1001.
							for (actionIndex = 4; actionIndex >= 0; --actionIndex) {
								if (actions[actionIndex] != null) {
									int opcode = 0;
									if (actionIndex == 0) {
										opcode = 3;
									}

									if (actionIndex == 1) {
										opcode = 4;
									}

									if (actionIndex == 2) {
										opcode = 5;
									}

									if (actionIndex == 3) {
										opcode = 6;
									}

									if (actionIndex == 4) {
										opcode = 1001;
									}

									SceneState.queueEntry(actions[actionIndex], ColorTagHelper.toColorTag(65535) + locDef.name, opcode, key, tileX, tileY);
								}
							}
						}

						// The info entry is always added, carrying the definition index shifted
						// into the id position with no tile or kind bits.
						SceneState.queueEntry(Strings.infoAction, ColorTagHelper.toColorTag(65535) + locDef.name, 1002, locDef.index * 1944152765 << 14, tileX, tileY);
					}
				}

				if (kind == 1) {
					Camera camera = GameState.npcs[id];
					if (camera == null) {
						continue;
					}

					// When a size-1 NPC sits at the center of its tile (low 7 fine bits equal 64),
					// other size-1 NPCs and all players at exactly the same fine position are
					// listed before this NPC.
					if (camera.config.size * 951781961 == 1 && (camera.fineX * -1051150961 & 127) == 64 && (camera.fineY * -844883935 & 127) == 64) {
						for (int i = 0; i < Client.npcCount * 1974577941; ++i) {
							Camera other = GameState.npcs[GameState.localIndices[i]];
							if (other != null && camera != other && other.config.size * 951781961 == 1 && other.fineX * -1051150961 == camera.fineX * -1051150961 && other.fineY * -844883935 == camera.fineY * -844883935) {
								SettingsBlock.addNpcMenuEntries(other.config, GameState.localIndices[i], tileX, tileY, 691442848);
							}
						}

						for (int i = 0; i < Client.playerCount * -796710281; ++i) {
							Actor actor = GameState.players[GameState.playerIndices[i]];
							if (actor != null && camera.fineX * -1051150961 == actor.fineX * -1051150961 && actor.fineY * -844883935 == camera.fineY * -844883935) {
								PacketBuffer.addPlayerMenuOptions(actor, GameState.playerIndices[i], tileX, tileY, -2069332470);
							}
						}
					}

					SettingsBlock.addNpcMenuEntries(camera.config, id, tileX, tileY, 350086051);
				}

				if (kind == 0) {
					Actor actor = GameState.players[id];
					if (actor == null) {
						continue;
					}

					// Centered players get the same stacking treatment: size-1 NPCs and other
					// players sharing the exact fine position are listed first.
					if ((actor.fineX * -1051150961 & 127) == 64 && (actor.fineY * -844883935 & 127) == 64) {
						for (int i = 0; i < Client.npcCount * 1974577941; ++i) {
							Camera camera = GameState.npcs[GameState.localIndices[i]];
							if (camera != null && camera.config.size * 951781961 == 1 && camera.fineX * -1051150961 == actor.fineX * -1051150961 && actor.fineY * -844883935 == camera.fineY * -844883935) {
								SettingsBlock.addNpcMenuEntries(camera.config, GameState.localIndices[i], tileX, tileY, 1444042458);
							}
						}

						for (int i = 0; i < Client.playerCount * -796710281; ++i) {
							Actor other = GameState.players[GameState.playerIndices[i]];
							if (other != null && actor != other && actor.fineX * -1051150961 == other.fineX * -1051150961 && other.fineY * -844883935 == actor.fineY * -844883935) {
								PacketBuffer.addPlayerMenuOptions(other, GameState.playerIndices[i], tileX, tileY, -1666349144);
							}
						}
					}

					// the focused actor's entries are added after all others
					if (GameState.focusedActorIndex * -208567815 != id) {
						PacketBuffer.addPlayerMenuOptions(actor, id, tileX, tileY, -1762739084);
					} else {
						deferredKey = key;
					}
				}

				if (kind == 3) {
					// The ground item list is indexed by plane, then tileX and tileY, and a
					// missing list adds nothing.
					LinkedTileList tileList = GameState.groundItems[ActionState.plane * -1093536619][tileX][tileY];
					if (tileList != null) {
						for (ActionState item = (ActionState) tileList.first(); item != null; item = (ActionState) tileList.next()) {
							SceneObjectDef objectDef = GameState.getItemDefinition(item.id * 1500342151);
							// Ground items use opcodes 16 (item target), 17 (spell, only when bit
							// 1 of count is set), 18 to 22 (slots 0 to 4) and 1004 (info). Their
							// identifier is the item id, not the key.
							if (GameState.cursorMode * -1710049223 == 1) {
								SceneState.queueEntry(Strings.itemTargetAction, GameState.selectedItemName + " " + TextTags.arrowText + " " + ColorTagHelper.toColorTag(16748608) + objectDef.name, 16, item.id * 1500342151, tileX, tileY);
							} else if (GameState.spellSelected) {
								if ((SampleQueueThread.count * 253871613 & 1) == 1) {
									SceneState.queueEntry(GameState.selectedSpellAction, GameState.selectedSpellName + " " + TextTags.arrowText + " " + ColorTagHelper.toColorTag(16748608) + objectDef.name, 17, item.id * 1500342151, tileX, tileY);
								}
							} else {
								actions = objectDef.actions;
								if (GameState.showActionIndices) {
									actions = TextUtil.prefixWithIndex(actions);
								}

								// Slot 2 always yields an entry. When actions is null or slot 2 is
								// empty, the default action is queued there with opcode 20.
								for (int actionIndex = 4; actionIndex >= 0; --actionIndex) {
									if (actions != null && actions[actionIndex] != null) {
										int opcode = 0;
										if (actionIndex == 0) {
											opcode = 18;
										}

										if (actionIndex == 1) {
											opcode = 19;
										}

										if (actionIndex == 2) {
											opcode = 20;
										}

										if (actionIndex == 3) {
											opcode = 21;
										}

										if (actionIndex == 4) {
											opcode = 22;
										}

										SceneState.queueEntry(actions[actionIndex], ColorTagHelper.toColorTag(16748608) + objectDef.name, opcode, item.id * 1500342151, tileX, tileY);
									} else if (actionIndex == 2) {
										SceneState.queueEntry(Strings.defaultAction, ColorTagHelper.toColorTag(16748608) + objectDef.name, 20, item.id * 1500342151, tileX, tileY);
									}
								}

								SceneState.queueEntry(Strings.infoAction, ColorTagHelper.toColorTag(16748608) + objectDef.name, 1004, item.id * 1500342151, tileX, tileY);
							}
						}
					}
				}
			}
		}

		if (deferredKey != -1) {
			// The tile of the focused player is rebuilt from the low 14 bits of the saved key.
			PacketBuffer.addPlayerMenuOptions(GameState.players[GameState.focusedActorIndex * -208567815], GameState.focusedActorIndex * -208567815, deferredKey & 127, deferredKey >> 7 & 127, -1956531586);
		}

	}

	public static void closeFileStore(int guard) {
		// The field is not cleared, so later null checks still see the closed stream.
		if (ClientUtils.fileStore != null) {
			ClientUtils.fileStore.close();
		}

	}

	/**
	 * Returns true when nothing is outstanding, when it is waiting for data, or when it made
	 * progress. Returns false when there is no stream or after a failure, having closed and
	 * cleared the stream.
	 */
	public static boolean processNetworkBuffer(int guard) {
		long now = Resampler.getMonotonicTime((short) 255);
		int elapsed = (int) (now - LoadingBar.lastTime * -2138204234370644471L);
		LoadingBar.lastTime = now * 4667296355062474809L;
		// Each call adds at most 200 to the idle counter. Any received byte resets it, and passing
		// 30000 with no data raises the IOException below.
		if (elapsed > 200) {
			elapsed = 200;
		}

		ClientUtils.fileCount += elapsed * 508368235;
		// All four counters at zero means no request is queued or in flight, so the stream is not
		// touched.
		if (ClientUtils.writeOffset * 1479147795 == 0 && ClientUtils.headerOffset * -1432304815 == 0 && ClientUtils.chunkOffset * -1715959439 == 0 && ClientUtils.dataOffset * 1403506591 == 0) {
			return true;
		} else if (ClientUtils.fileStore == null) {
			return false;
		} else {
			try {
				int available;
				int headerSize;
				Request request;
				PacketBuffer packet;
				if (ClientUtils.fileCount * 689860419 > 30000) {
					throw new IOException();
				} else {
					// Up to 20 urgent requests are kept in flight. Each is sent as 4 bytes (marker
					// 1 and a 3-byte key) and filed by key in headerBuffer so its response can be
					// matched.
					while (ClientUtils.headerOffset * -1432304815 < 20 && ClientUtils.dataOffset * 1403506591 > 0) {
						Request urgent = (Request) ClientUtils.dataBuffer.takeFirst();
						packet = new PacketBuffer(4);
						packet.writeByte(1);
						packet.writeMedium((int) urgent.key);
						ClientUtils.fileStore.write(packet.data, 0, 4);
						ClientUtils.headerBuffer.put(urgent, urgent.key);
						ClientUtils.dataOffset -= 913411167;
						ClientUtils.headerOffset += 111830449;
					}

					// Normal requests follow the same limit and 4-byte layout, with marker 0, and
					// are filed in writeBuffer.
					while (ClientUtils.writeOffset * 1479147795 < 20 && ClientUtils.chunkOffset * -1715959439 > 0) {
						request = ClientUtils.tracker.poll();
						packet = new PacketBuffer(4);
						packet.writeByte(0);
						packet.writeMedium((int) request.key);
						ClientUtils.fileStore.write(packet.data, 0, 4);
						request.detachFromQueue();
						ClientUtils.writeBuffer.put(request, request.key);
						ClientUtils.chunkOffset -= 61937553;
						ClientUtils.writeOffset -= 434769637;
					}

					// At most 100 read steps run per call, and the call returns as soon as no
					// bytes are waiting.
					for (int iteration = 0; iteration < 100; ++iteration) {
						available = ClientUtils.fileStore.available();
						if (available < 0) {
							throw new IOException();
						} else if (available == 0) {
							return true;
						} else {
							ClientUtils.fileCount = 0;
							headerSize = 0;
							// With no current request, an 8-byte response header is read: 1 index
							// byte, 2 id bytes, 1 type byte and a 4-byte length. At each 512-byte
							// block boundary a single marker byte is read instead.
							if (PacketBuffer.keyHolder == null) {
								headerSize = 8;
							} else if (ClientUtils.indexCount * -1706250695 == 0) {
								headerSize = 1;
							}

							int value;
							if (headerSize > 0) {
								// Partial header bytes build up in indexBuffer across calls, and
								// the call returns until the header is complete.
								int toRead = headerSize - ClientUtils.indexBuffer.offset * 1736753585;
								if (toRead > available) {
									toRead = available;
								}

								ClientUtils.fileStore.readFully(ClientUtils.indexBuffer.data, ClientUtils.indexBuffer.offset * 1736753585, toRead);
								if (ClientUtils.flag != 0) {
									for (value = 0; value < toRead; ++value) {
										ClientUtils.indexBuffer.data[value + ClientUtils.indexBuffer.offset * 1736753585] ^= ClientUtils.flag;
									}
								}

								ClientUtils.indexBuffer.offset += toRead * 1303963473;
								if (ClientUtils.indexBuffer.offset * 1736753585 < headerSize) {
									return true;
								}

								int amount;
								if (PacketBuffer.keyHolder == null) {
									ClientUtils.indexBuffer.offset = 0;
									value = ClientUtils.indexBuffer.readUnsignedByte();
									final int fileId = ClientUtils.indexBuffer.readUnsignedShort();
									amount = ClientUtils.indexBuffer.readUnsignedByte();
									final int length = ClientUtils.indexBuffer.readInt();
									// Example: index 2, file 300 gives key 131372. The urgent
									// table is checked first, urgentRequest records which table
									// matched, and a key found in neither throws.
									long requestKey = fileId + (value << 16);
									request = (Request) ClientUtils.headerBuffer.get(requestKey);
									ResourceFlags.urgentRequest = true;
									if (request == null) {
										request = (Request) ClientUtils.writeBuffer.get(requestKey);
										ResourceFlags.urgentRequest = false;
									}

									if (request == null) {
										throw new IOException();
									}

									// Type 0 takes a 5-byte prefix and any other type takes 9. The
									// type byte and length are written back at the buffer start so
									// the body follows them.
									int headerLength = amount == 0 ? 5 : 9;
									PacketBuffer.keyHolder = request;
									ClientUtils.streamBuffer = new PacketBuffer(PacketBuffer.keyHolder.padding + headerLength + length);
									ClientUtils.streamBuffer.writeByte(amount);
									ClientUtils.streamBuffer.writeInt(length);
									ClientUtils.indexCount = -1914240952;
									ClientUtils.indexBuffer.offset = 0;
								} else if (ClientUtils.indexCount * -1706250695 == 0) {
									// A marker byte of -1 continues the body. Any other byte drops
									// the current request, so the next step reads a fresh header.
									if (ClientUtils.indexBuffer.data[0] == -1) {
										ClientUtils.indexCount = -776151031;
										ClientUtils.indexBuffer.offset = 0;
									} else {
										PacketBuffer.keyHolder = null;
									}
								}
							} else {
								value = ClientUtils.streamBuffer.data.length - PacketBuffer.keyHolder.padding;
								// Each chunk is limited by the rest of the 512-byte block, the
								// rest of the body, and the bytes available.
								int amount = 512 - ClientUtils.indexCount * -1706250695;
								if (amount > value - ClientUtils.streamBuffer.offset * 1736753585) {
									amount = value - ClientUtils.streamBuffer.offset * 1736753585;
								}

								if (amount > available) {
									amount = available;
								}

								ClientUtils.fileStore.readFully(ClientUtils.streamBuffer.data, ClientUtils.streamBuffer.offset * 1736753585, amount);
								if (ClientUtils.flag != 0) {
									for (int i = 0; i < amount; ++i) {
										ClientUtils.streamBuffer.data[i + ClientUtils.streamBuffer.offset * 1736753585] ^= ClientUtils.flag;
									}
								}

								ClientUtils.streamBuffer.offset += amount * 1303963473;
								ClientUtils.indexCount += amount * -776151031;
								if (value == ClientUtils.streamBuffer.offset * 1736753585) {
									// This key is index 255, file 255 under the key formula above.
									// Its body is read as a pair of ints for each of the 256
									// non-null entries.
									if (PacketBuffer.keyHolder.key == 16711935L) {
										InputListener.buffer = ClientUtils.streamBuffer;

										for (int i = 0; i < 256; ++i) {
											ResourceNode node = ClientUtils.entries[i];
											if (node != null) {
												InputListener.buffer.offset = i * 1841773192 - 2070117227;
												node.updateReference(InputListener.buffer.readInt(), InputListener.buffer.readInt());
											}
										}
									} else {
										// The CRC32 covers the body without padding. A mismatch
										// drops the stream and picks a new XOR byte from 1 to 255.
										ClientUtils.crc.reset();
										ClientUtils.crc.update(ClientUtils.streamBuffer.data, 0, value);
										int checksum = (int) ClientUtils.crc.getValue();
										if (checksum != PacketBuffer.keyHolder.expectedCrc * 492229115) {
											try {
												ClientUtils.fileStore.close();
											} catch (Exception ignored) {
												;
											}

											ClientUtils.pendingCount -= 671763761;
											ClientUtils.fileStore = null;
											ClientUtils.flag = (byte) (Math.random() * 255.0D + 1.0D);
											return false;
										}

										ClientUtils.pendingCount = 0;
										ClientUtils.totalCount = 0;
										// The archive receives the file id (low 16 bits), the
										// data, whether bits 16 to 23 are all set, and which queue
										// the request came from.
										PacketBuffer.keyHolder.archive.onLoaded((int) (PacketBuffer.keyHolder.key & 65535L), ClientUtils.streamBuffer.data, (PacketBuffer.keyHolder.key & 16711680L) == 16711680L, ResourceFlags.urgentRequest, (byte) 91);
									}

									// The request is unlinked, its queue's in-flight slot is
									// released, and state is reset so the next step reads a new
									// header.
									PacketBuffer.keyHolder.unlink();
									if (ResourceFlags.urgentRequest) {
										ClientUtils.headerOffset -= 111830449;
									} else {
										ClientUtils.writeOffset += 434769637;
									}

									ClientUtils.indexCount = 0;
									PacketBuffer.keyHolder = null;
									ClientUtils.streamBuffer = null;
								} else {
									// A partial chunk short of the block boundary waits for more
									// data. At exactly 512 the count resets so the next step reads
									// the marker byte.
									if (ClientUtils.indexCount * -1706250695 != 512) {
										return true;
									}

									ClientUtils.indexCount = 0;
								}
							}
						}
					}

					return true;
				}
			} catch (IOException e) {
				// Any IOException closes and clears the stream, increments totalCount and returns
				// false. This covers the idle limit, a negative available count and an unknown
				// response key.
				try {
					ClientUtils.fileStore.close();
				} catch (Exception ignored) {
					;
				}

				ClientUtils.totalCount += 629140595;
				ClientUtils.fileStore = null;
				return false;
			}
		}
	}
}
