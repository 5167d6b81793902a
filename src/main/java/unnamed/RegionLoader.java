package unnamed;

/**
 * Game state 25: loads the map groups of the last rebuild (terrain "m", locations "l" with the
 * rebuild's XTEA keys), waits for the locations' models, then decodes terrain and locations into
 * the scene and the collision maps and enters state 30. Dynamic regions copy 8x8 chunks, rotated.
 */
final class RegionLoader {

	static int[] ids;
	static byte[][] terrain;
	static byte[][] locations;

	/** One state-25 tick: keep-alive, then the next loading step; true once the scene is built. */
	static boolean load() {
		EntityCache.flushOutput(false, 0);
		int count = PacketHandler.regionIds.length;
		if (ids != PacketHandler.regionIds) {
			ids = PacketHandler.regionIds;
			terrain = new byte[count][];
			locations = new byte[count][];
		}
		boolean ready = true;
		for (int i = 0; i < count; ++i) {
			if (PacketHandler.terrainGroups[i] != -1 && terrain[i] == null) {
				terrain[i] = MapStore.archive.getFile(PacketHandler.terrainGroups[i], 0);
				ready &= terrain[i] != null;
			}
			if (PacketHandler.locationGroups[i] != -1 && locations[i] == null) {
				locations[i] = MapStore.archive.getFileWithKeys(PacketHandler.locationGroups[i], 0, PacketHandler.regionKeys[i]);
				ready &= locations[i] != null;
			}
		}
		if (!ready) {
			return false;
		}
		int baseX = SettingsBlock.baseX * -1719983039;
		int baseY = MapLocationLoader.baseY * 803568843;
		boolean dynamic = GameState.dynamicRegion;
		for (int i = 0; i < count; ++i) {
			if (locations[i] != null) {
				ready &= LoginClient.decodeLocations(locations[i], dynamic ? 10 : (ids[i] >> 8) * 64 - baseX, dynamic ? 10 : (ids[i] & 255) * 64 - baseY);
			}
		}
		if (!ready) {
			return false;
		}
		if (SpriteRenderer.instance == null) {
			IndexedArchive sprites = FontStore.spriteArchive;
			SpriteRenderer.instance = ClientUpdater.loadSprites(sprites, "compass", "")[0];
			Dispatcher.sprites = ClientUpdater.loadSprites(sprites, "mapfunction", "");
			PanelSet.panels = TimeFormat.loadSpriteGroup(sprites, "mapscene", "", 0);
			SceneEffects.hitmarks = ClientUpdater.loadSprites(sprites, "hitmarks", "");
		}
		SpriteScaler scene = CollisionMap.map;
		CollisionMap[] maps = Client.collisionMaps;
		scene.clear();
		for (int p = 0; p < 4; ++p) {
			maps[p].reset((byte) 0);
			for (int x = 0; x < 104; ++x) {
				java.util.Arrays.fill(Tiles.tileFlagsGrid[p][x], (byte) 0);
			}
		}
		RegionAllocator.allocateRegions();
		if (!dynamic) {
			for (int i = 0; i < count; ++i) {
				int x = (ids[i] >> 8) * 64 - baseX;
				int y = (ids[i] & 255) * 64 - baseY;
				if (terrain[i] != null) {
					decodeTerrain(terrain[i], -1, 0, 0, 0, x, y, 0);
				} else {
					ClientUtils.setTileRegion(x, y, 64, 64, 0);
				}
			}
			for (int i = 0; i < count; ++i) {
				if (locations[i] != null) {
					MapLocationLoader.decodeLocations(locations[i], (ids[i] >> 8) * 64 - baseX, (ids[i] & 255) * 64 - baseY, scene, maps);
				}
			}
		} else {
			for (int pass = 0; pass < 2; ++pass) {
				for (int p = 0; p < 4; ++p) {
					for (int cx = 0; cx < 13; ++cx) {
						for (int cy = 0; cy < 13; ++cy) {
							int chunk = PacketHandler.regionChunks[p][cx][cy];
							int from = -1;
							// chunk: plane << 24 | world chunk x << 14 | world chunk y << 3 | rotation << 1
							for (int i = 0; chunk != -1 && i < count; ++i) {
								if (ids[i] == ((chunk >> 14 & 1023) / 8 << 8) + (chunk >> 3 & 2047) / 8 && (pass == 0 ? terrain : locations)[i] != null) {
									from = i;
								}
							}
							int sourceX = (chunk >> 14 & 7) * 8;
							int sourceY = (chunk >> 3 & 7) * 8;
							int rotation = chunk >> 1 & 3;
							if (pass == 1) {
								if (from != -1) {
									ColorHsl.decodeRegion(locations[from], p, cx * 8, cy * 8, chunk >> 24 & 3, sourceX, sourceY, rotation, scene, maps, 0);
								}
							} else if (from != -1) {
								decodeTerrain(terrain[from], chunk >> 24 & 3, sourceX, sourceY, p, cx * 8, cy * 8, rotation);
							} else if (p == 0) {
								ClientUtils.setTileRegion(cx * 8, cy * 8, 8, 8, 0);
							}
						}
					}
				}
			}
		}
		TerrainBuilder.renderTerrain(scene, maps, 0);
		for (int x = 0; x < 104; ++x) {
			for (int y = 0; y < 104; ++y) {
				SceneTile.updateGroundItems(x, y);
			}
		}
		for (PendingSpawn spawn = (PendingSpawn) Client.pendingSpawns.first(); spawn != null; spawn = (PendingSpawn) Client.pendingSpawns.next()) {
			spawn.remainingCycles = 0;
		}
		GameFlow.setGameState(30);
		return true;
	}

	/**
	 * The terrain of one region: for plane 0..3, x 0..63, y 0..63 a tile's opcodes up to its
	 * height: 0 default height (noise on plane 0, 240 above the plane below), 1 height byte,
	 * 2..49 overlay byte with shape (op-2)/4 and rotation (op-2)&3, 50..81 tile flags op-49,
	 * 82+ underlay op-81. With chunkPlane -1 every tile goes to (x+toX, y+toY) on its plane;
	 * else only the 8x8 chunk at (chunkX, chunkY) of chunkPlane, turned by rotation, to plane
	 * toPlane at (toX, toY).
	 */
	static void decodeTerrain(byte[] data, int chunkPlane, int chunkX, int chunkY, int toPlane, int toX, int toY, int rotation) {
		PacketBuffer in = new PacketBuffer(data);
		int baseX = SettingsBlock.baseX * -1719983039;
		int baseY = MapLocationLoader.baseY * 803568843;
		for (int z = 0; z < 4; ++z) {
			for (int x = 0; x < 64; ++x) {
				for (int y = 0; y < 64; ++y) {
					int plane = z, tx = x + toX, ty = y + toY;
					if (chunkPlane != -1) {
						boolean inside = z == chunkPlane && x >= chunkX && x < chunkX + 8 && y >= chunkY && y < chunkY + 8;
						plane = toPlane;
						tx = inside ? toX + Tiles.rotate(x & 7, y & 7, rotation, (byte) 0) : -1;
						ty = toY + CKeyComparator.rotateY(x & 7, y & 7, rotation);
					}
					boolean keep = tx >= 0 && ty >= 0 && tx < 104 && ty < 104;
					if (keep) {
						Tiles.tileFlagsGrid[plane][tx][ty] = 0;
					}
					while (true) {
						int op = in.readUnsignedByte();
						if (op <= 1) {
							int height = op == 1 ? in.readUnsignedByte() : 0;
							if (keep) {
								int below = plane == 0 ? 0 : Tiles.tileHeights[plane - 1][tx][ty];
								if (op == 1) {
									Tiles.tileHeights[plane][tx][ty] = below - (height == 1 ? 0 : height) * 8;
								} else {
									Tiles.tileHeights[plane][tx][ty] = plane == 0 ? -noiseHeight(tx + baseX + 932731, ty + baseY + 556238) * 8 : below - 240;
								}
							}
							break;
						}
						if (op <= 49) {
							byte overlay = in.readByte();
							if (keep) {
								Tiles.overlayIds[plane][tx][ty] = overlay;
								SessionManager.overlayShapes[plane][tx][ty] = (byte) ((op - 2) / 4);
								MapRegion.terrainData[plane][tx][ty] = (byte) (op - 2 + rotation & 3);
							}
						} else if (keep && op <= 81) {
							Tiles.tileFlagsGrid[plane][tx][ty] = (byte) (op - 49);
						} else if (keep) {
							Tiles.underlayIds[plane][tx][ty] = (byte) (op - 81);
						}
					}
				}
			}
		}
	}

	/** Default ground depth of a tile, 10..60, from three octaves of SceneBuilder.smoothNoise. */
	static int noiseHeight(int x, int y) {
		int n = SceneBuilder.smoothNoise(x + 45365, y + 91923, 4) - 128 + (SceneBuilder.smoothNoise(x + 10294, y + 37821, 2) - 128 >> 1) + (SceneBuilder.smoothNoise(x, y, 1) - 128 >> 2);
		n = (int) (n * 0.3) + 35;
		return n < 10 ? 10 : n > 60 ? 60 : n;
	}
}
