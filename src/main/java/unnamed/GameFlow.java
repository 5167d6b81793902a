/*
 * Changes the client state and redraws the current plane's view. setGameState compares the new
 * state with Client.state, drops assets or the kept connection depending on the old and new
 * states, loads the title screen or frees caches, and stores the new state last. buildScene either
 * shifts the map region or, when the plane has changed, clears the renderer's pixels, draws the
 * tiles from their flags, collects object markers and renders. addChatMessage forwards to
 * IsaacCipher.registerMessage with a null fourth argument.
 */
package unnamed;

public class GameFlow {

	static PooledFrame currentScreen;
	public static IndexedArchive menu;

	static void addChatMessage(int type, String sender, String text) {
		IsaacCipher.registerMessage(type, sender, text, null, 670743811);
	}

	/**
	 * Does nothing when newState matches the value read from Client.state.
	 */
	static void setGameState(int newState) {
		if (Client.state * -684224463 != newState) {
			// Leaving state 0 drops the logo, the font and the font metrics.
			if (Client.state * -684224463 == 0) {
				EventPumpThread.logo = null;
				ClientAssets.font = null;
				CommandHandler.fontMetrics = null;
			}

			// Entering state 20, 40 or 45 resets the login state, ticks and attempts to zero.
			if (newState == 20 || newState == 40 || newState == 45) {
				Client.loginState = 0;
				Client.loginTicks = 0;
				Client.loginAttempts = 0;
			}

			// The kept connection carries over only into states 20 and 40. Any other new state
			// closes it first.
			if (newState != 20 && newState != 40 && Interface.current != null) {
				Interface.current.close();
				Interface.current = null;
			}

			// Leaving state 25 zeroes two scene-region fields and the tick, and sets both hashes
			// to fixed non-zero values.
			if (Client.state * -684224463 == 25) {
				Client.sceneRegionX = 0;
				Client.sceneRegionY = 0;
				Client.sceneRegionHashA = 1619520155;
				Client.sceneRegionTick = 0;
				Client.sceneRegionHashB = -1369685237;
			}

			// States 5 and 10 load the title screen with true and 0. State 20 passes 4 only when
			// it comes from state 11. State 11 passes false and 4.
			if (newState != 5 && newState != 10) {
				if (newState == 20) {
					Checker.loadTitleScreen(HuffmanCodec.canvas, TerrainBuilder.pendingPlayer, true, Client.state * -684224463 == 11 ? 4 : 0);
				} else if (newState == 11) {
					Checker.loadTitleScreen(HuffmanCodec.canvas, TerrainBuilder.pendingPlayer, false, 4);
				} else if (NpcSync.dirty) {
					NpcSync.secondaryCache = null;
					NpcSync.tertiaryCache = null;
					if (!Client.keepModels) {
						SceneObjectDef.models = null;
					}

					if (!Client.keepSprites) {
						SharedHolder.instance = null;
						NpcSync.renderer = null;
					}

					if (!Client.keepObjects) {
						ObjectTypeTable.cache = null;
					}

					ResetHelper.muteIcons = null;
					NpcSync.primaryCache = null;
					ChatGroup.cache = null;
					Client.cameraBuffer = null;
					NpcSync.caches = null;
					ArrowSpriteSet.sprites = null;
					TextUtil.sharedNodes = null;
					TaskQueue.gameContext = null;
					LigatureTable.widths = null;
					PartyState.slots = null;
					ChatGroup.backgroundSprite = null;
					KindValue.cache = null;
					SoundPlayer.player = null;
					AssetHolder.instance = null;
					ClientConstants.cache = null;
					Projectile.active = null;
					ModeController.setMode(2, 1127013233);
					Client.resetView(true, (byte) 36);
					NpcSync.dirty = false;
				}
			} else {
				Checker.loadTitleScreen(HuffmanCodec.canvas, TerrainBuilder.pendingPlayer, true, 0);
			}

			// This assignment comes last, so every check above compares against the old state.
			Client.state = newState * -124925743;
		}
	}

	static final void buildScene() {
		// When rebuildReady is set and lastRegionId differs from the plane, the region is shifted
		// around the player's first path point, and nothing is drawn on this call.
		if(Client.rebuildReady && Client.lastRegionId * 1286856103 != ActionState.plane * -1093536619) {
			MapRegionShifter.shiftMapRegion(SceneBuilder.counter * 1572449351, TimeFormat.dayOfWeekIndex * -932948791, ActionState.plane * -1093536619, Actor.localPlayer.pathX[0], Actor.localPlayer.pathY[0], 220808185);
		} else {
			if(Client.lastPlane * -1923892843 != ActionState.plane * -1093536619) {
				// The plane is recorded before drawing, so the redraw runs once per plane change.
				Client.lastPlane = ActionState.plane * -863727871;
				int plane = ActionState.plane * -1093536619;
				int[] pixels = NpcSync.activeRenderer.pixels;
				int pixelCount = pixels.length;

				int n;
				for(n = 0; n < pixelCount; ++n) {
					pixels[n] = 0;
				}

				int m;
				int tile;
				// Rows 1-102 are laid out bottom-up. Row n starts at 24628 + (103 - n) * 2048, so
				// n = 102 starts at 26676. Each tile step moves 4 pixels, and a row step of 2048
				// is four lines of 512.
				for(n = 1; n < 103; ++n) {
					m = 24628 + (103 - n) * 2048;

					for(tile = 1; tile < 103; ++tile) {
						// A tile is drawn on its own plane when its flags have neither bit 8 nor
						// bit 16 set. Below plane 3, it is also drawn from the plane above when
						// that plane's flag has bit 8 set.
						if((Tiles.tileFlagsGrid[plane][tile][n] & 24) == 0) {
							CollisionMap.map.flagTile(pixels, m, 512, plane, tile, n);
						}

						if(plane < 3 && (Tiles.tileFlagsGrid[plane + 1][tile][n] & 8) != 0) {
							CollisionMap.map.flagTile(pixels, m, 512, 1 + plane, tile, n);
						}

						m += 4;
					}
				}

				// Each channel of n is 238 plus a random offset from -10 to 9, giving 228-247. The
				// value m has the same kind of offset in the top channel only; an offset of 0
				// gives 238 << 16.
				n = (238 + (int)(Math.random() * 20.0D) - 10 << 16) + (238 + (int)(Math.random() * 20.0D) - 10 << 8) + (238 + (int)(Math.random() * 20.0D) - 10);
				m = 238 + (int)(Math.random() * 20.0D) - 10 << 16;
				NpcSync.activeRenderer.clear();

				for(tile = 1; tile < 103; ++tile) {
					for(int x = 1; x < 103; ++x) {
						if((Tiles.tileFlagsGrid[plane][x][tile] & 24) == 0) {
							FrameSmoother.renderTileOverlay(plane, x, tile, n, m, -1750156853);
						}

						if(plane < 3 && (Tiles.tileFlagsGrid[plane + 1][x][tile] & 8) != 0) {
							FrameSmoother.renderTileOverlay(1 + plane, x, tile, n, m, -1995676366);
						}
					}
				}

				// The marker count restarts at zero on each redraw.
				Client.pendingObjectCount = 0;

				int worldX;
				for(tile = 0; tile < 104; ++tile) {
					for(int y = 0; y < 104; ++y) {
						int location = CollisionMap.map.getObjectInfo(ActionState.plane * -1093536619, tile, y);
						int value;
						if(location != 0) {
							// The definition id sits in 15 bits starting at bit 14, so a value of
							// 5 << 14 gives id 5.
							location = location >> 14 & 32767;
							LocationDefinition definition = LocationDefinition.getDefinition(location);
							value = definition.type * -845701083;
							// Only definitions with a non-negative type get a marker, and the type
							// also indexes Dispatcher.sprites.
							if(value >= 0) {
								int objectX = tile;
								int objectY = y;
								// Markers of the seven listed types stay on their own tile, and
								// the others may wander.
								if(value != 22 && value != 29 && value != 34 && value != 36 && value != 46 && value != 47 && value != 48) {
									int[][] flags = Client.collisionMaps[ActionState.plane * -1093536619].flags;

									// move the marker at random, up to three tiles, where the collision flags allow
									for(int attempt = 0; attempt < 10; ++attempt) {
										// Each of the ten tries picks one direction. A step that
										// is blocked, or that would pass the map edge or the
										// three-tile limit, uses up that try without moving.
										int direction = (int)(Math.random() * 4.0D);
										if(direction == 0 && objectX > 0 && objectX > tile - 3 && (flags[objectX - 1][objectY] & 19136776) == 0) {
											--objectX;
										}

										if(direction == 1 && objectX < 103 && objectX < tile + 3 && (flags[objectX + 1][objectY] & 19136896) == 0) {
											++objectX;
										}

										if(direction == 2 && objectY > 0 && objectY > y - 3 && (flags[objectX][objectY - 1] & 19136770) == 0) {
											--objectY;
										}

										if(direction == 3 && objectY < 103 && objectY < y + 3 && (flags[objectX][objectY + 1] & 19136800) == 0) {
											++objectY;
										}
									}
								}

								Client.objectRefs[Client.pendingObjectCount * -1281668133] = Dispatcher.sprites[value];
								Client.objectXs[Client.pendingObjectCount * -1281668133] = objectX;
								Client.objectYs[Client.pendingObjectCount * -1281668133] = objectY;
								Client.pendingObjectCount += 347322451;
							}
						}

						// Separately from the object scan, six fixed world coordinates each add a
						// marker with a set ObjectTypeTable type, placed exactly on that tile.
						worldX = SettingsBlock.baseX * -1719983039 + tile;
						value = MapLocationLoader.baseY * 803568843 + y;
						if(worldX == 3096 && value == 3511) {
							Client.objectRefs[Client.pendingObjectCount * -1281668133] = ObjectTypeTable.typeB;
							Client.objectXs[Client.pendingObjectCount * -1281668133] = tile;
							Client.objectYs[Client.pendingObjectCount * -1281668133] = y;
							Client.pendingObjectCount += 347322451;
						} else if(worldX == 3102 && value == 3497) {
							Client.objectRefs[Client.pendingObjectCount * -1281668133] = ObjectTypeTable.typeC;
							Client.objectXs[Client.pendingObjectCount * -1281668133] = tile;
							Client.objectYs[Client.pendingObjectCount * -1281668133] = y;
							Client.pendingObjectCount += 347322451;
						} else if(worldX == 3087 && value == 3510) {
							Client.objectRefs[Client.pendingObjectCount * -1281668133] = ObjectTypeTable.typeD;
							Client.objectXs[Client.pendingObjectCount * -1281668133] = tile;
							Client.objectYs[Client.pendingObjectCount * -1281668133] = y;
							Client.pendingObjectCount += 347322451;
						} else if(worldX == 3079 && value == 3492) {
							Client.objectRefs[Client.pendingObjectCount * -1281668133] = ObjectTypeTable.typeF;
							Client.objectXs[Client.pendingObjectCount * -1281668133] = tile;
							Client.objectYs[Client.pendingObjectCount * -1281668133] = y;
							Client.pendingObjectCount += 347322451;
						} else if(worldX == 3069 && value == 3517) {
							Client.objectRefs[Client.pendingObjectCount * -1281668133] = ObjectTypeTable.typeE;
							Client.objectXs[Client.pendingObjectCount * -1281668133] = tile;
							Client.objectYs[Client.pendingObjectCount * -1281668133] = y;
							Client.pendingObjectCount += 347322451;
						} else if(worldX == 3103 && value == 3481) {
							Client.objectRefs[Client.pendingObjectCount * -1281668133] = ObjectTypeTable.typeG;
							Client.objectXs[Client.pendingObjectCount * -1281668133] = tile;
							Client.objectYs[Client.pendingObjectCount * -1281668133] = y;
							Client.pendingObjectCount += 347322451;
						}
					}
				}

				// Rendering happens once, after all pixels and markers are in place.
				InputListener.renderer.render();
			}

		}
	}
}
