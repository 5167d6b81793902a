/*
 * An animated scene object chooses its animation frame from the client loop cycle and builds a
 * model placed at the averaged ground height of its footprint; the class also holds static helpers
 * for the per-cycle client update. getModel moves frameIndex and timeOffset forward on each call,
 * so repeated calls continue the animation, and the constructor can take over a previous
 * AnimatedLocation's frame position when both play the same sequence. tick runs one client cycle:
 * it reads up to 100 incoming packets, then in state 30 either answers pending reflection checks
 * or queues mouse, click, key, camera and focus packets. It then updates spawns, actors, widgets,
 * drags, camera smoothing and idle timers, and writes Client.outBuffer to the server connection.
 * All of this state lives in static fields of Client, Settings and related classes and carries
 * over between cycles.
 */
package unnamed;

import java.awt.datatransfer.StringSelection;
import java.io.IOException;

public class AnimatedLocation extends BaseComponent {

   static BufferedSocketStream bufferPool;

   static int tickCounter;

   static int frameTick;

   public static NodeCache sceneCache;

   /**
    * Loop cycle at which the current frame began; getModel sets it to the loop cycle minus the
    * time already spent inside the current frame.
    */
   int timeOffset;

   /**
    * Index into the sequence's frameLengths and frameIds arrays for the frame now shown.
    */
   int frameIndex;

   /**
    * Null when the object has no animation, or once getModel finds the frame index out of range
    * even after looping back; the definition's model is then built without an animation.
    */
   AnimationSequence sequence;

   /**
    * Id passed to LocationDefinition.getDefinition to find this object's definition.
    */
   int locationId;

   /**
    * Model type passed to the definition's getModel.
    */
   int type;

   /**
    * Orientations 1 and 3 swap the footprint's x and y sizes in getModel.
    */
   int orientation;

   /**
    * Selects the height layer from Tiles.tileHeights.
    */
   int plane;

   /**
    * Tile coordinates of the footprint's origin; getModel derives the four corner heights and the
    * scene position from them.
    */
   int tileX;

   int tileY;

   /**
    * Sorts the whole worlds index range using the two keys and flags. Does nothing while
    * worlds is null. The last parameter is never read.
    */
   static void sortWorlds(int key, boolean firstFlag, int secondKey, boolean secondFlag, int unused) {
      if(PacketDispatcher.worlds != null) {
         // The range is inclusive at both ends, so an array of length 1 gives 0 to 0 and an empty
         // one gives 0 to -1.
         IndexSorter.sortIndices(0, PacketDispatcher.worlds.length - 1, key, firstFlag, secondKey, secondFlag);
      }
   }

   @Override
   protected final Model getModel(int elapsed) {
      if(this.sequence != null) {
         // The elapsed argument is ignored and replaced by the cycles since timeOffset, so the
         // result depends only on the stored state and the loop cycle.
         elapsed = Client.loopCycle * 1026470457 - this.timeOffset * 232977877;
         if(elapsed > 100 && this.sequence.loopOffset * -730053273 > 0) {
            elapsed = 100;
         }

         // Advance through the frames that have fully elapsed, looping back by the frame step.
         while(elapsed > this.sequence.frameLengths[1177933807 * this.frameIndex]) {
            // Each pass uses up the whole current frame; for example, elapsed 12 against a frame
            // of length 5 leaves 7 and moves on, and if the next frame has length 10 the loop
            // stops there.
            elapsed -= this.sequence.frameLengths[1177933807 * this.frameIndex];
            this.frameIndex -= 1312016625;
            // Past the last frame, the index is moved back by loopOffset; if it is still outside
            // frameIds, the animation is dropped and the object stays on its final pose.
            if(1177933807 * this.frameIndex >= this.sequence.frameIds.length) {
               this.frameIndex -= this.sequence.loopOffset * -1421528567;
               if(1177933807 * this.frameIndex < 0 || 1177933807 * this.frameIndex >= this.sequence.frameIds.length) {
                  this.sequence = null;
                  break;
               }
            }
         }

         // Keeps the time left over inside the current frame (7 in the example above), so the next
         // call resumes mid-frame.
         this.timeOffset = (Client.loopCycle * 1026470457 - elapsed) * 1425972093;
      }

      // An object with multiLocIds resolves to one of its variants, and that variant can be null,
      // in which case no model is built.
      LocationDefinition definition = LocationDefinition.getDefinition(-997778447 * this.locationId);
      if(definition.multiLocIds != null) {
         definition = definition.getMultiLoc(-415230102);
      }

      if(definition == null) {
         return null;
      } else {
         int sizeX;
         int sizeY;
         // The definition's contrast and ambientLight values are used here as the footprint sizes,
         // and they are swapped for orientations 1 and 3.
         if(1 == this.orientation * -1419052347 || 3 == this.orientation * -1419052347) {
            sizeX = definition.contrast * 1221908201;
            sizeY = definition.ambientLight * 1832905927;
         } else {
            sizeX = definition.ambientLight * 1832905927;
            sizeY = definition.contrast * 1221908201;
         }

         // Because >> binds more loosely than +, (1 + sizeX >> 1) means (sizeX + 1) / 2; with
         // tileX 10 and sizeX 3 this gives minX 11 and maxX 12, and with sizeX 1 it gives 10 and
         // 11.
         int minX = (sizeX >> 1) + tileX * -526863773;
         int maxX = tileX * -526863773 + (1 + sizeX >> 1);
         // The same halves are applied to the y axis, with the odd half rounded up for the upper
         // corner and down for the lower one.
         int upperHalf = sizeY + 1 >> 1;
         int lowerHalf = sizeY >> 1;
         int minY = lowerHalf + tileY * -1950454251;
         int maxY = upperHalf + tileY * -1950454251;
         int[][] heights = Tiles.tileHeights[this.plane * -1063916643];
         // Averages the four corner heights by shifting right by 2; corners 10, 20, 30 and 40 give
         // 100 >> 2 = 25.
         int averageHeight = heights[maxX][minY] + heights[minX][minY] + heights[maxX][maxY] + heights[minX][maxY] >> 2;
         // The scene position is the tile times 128 plus the size times 64, which is the
         // footprint's centre; tileX 10 with sizeX 2 gives 1280 + 128 = 1408.
         int sceneX = (tileX * -526863773 << 7) + (sizeX << 6);
         int sceneY = (sizeY << 6) + (tileY * -1950454251 << 7);
         // The sequence may have been set to null by the loop above, in which case the model is
         // built without an animation.
         return definition.getModel(this.type * -2011819951, this.orientation * -1419052347, heights, sceneX, averageHeight, sceneY, this.sequence, frameIndex * 1177933807, (byte)46);
      }
   }

   /**
    * Called once per client cycle; every branch of the state-30 frame update ends in a return, so
    * the reflection loop below only repeats while checks are pending.
    */
   static final void tick(int unused) {
      // statusCountdown is stepped only while it is above 1, and idleTimer only while it is
      // positive.
      if(Client.statusCountdown * 1777370383 > 1) {
         Client.statusCountdown += 833238545;
      }

      if(Client.idleTimer * 790809277 > 0) {
         Client.idleTimer -= 1069547669;
      }

      // The flag is cleared before disconnect runs, so a forced disconnect fires once and skips
      // the rest of this cycle.
      if(Client.forceDisconnect) {
         Client.forceDisconnect = false;
         CursorDispatch.disconnect();
      } else {
         // Without an open menu, the list is reset to a single Cancel entry with opcode 1006 and
         // an empty target.
         if(!Client.menuOpen) {
            Client.menuActions[0] = Strings.cancel;
            Client.menuTargets[0] = "";
            Client.menuOpcodes[0] = 1006;
            Client.menuOptionCount = -439682997;
         }

         // All work happens in the condition: packets are read until readPacket returns false or
         // 100 have been handled in this cycle.
         for(int packet = 0; packet < 100 && PacketHandler.readPacket(99986753); ++packet) {
            ;
         }

         // The input, scene and widget updates below run only in state 30.
         if(30 == Client.state * -684224463) {
            // Pending reflection checks are answered before the regular frame update runs.
            while(true) {
               int hasPendingCheck;
               if(ResetHelper.reflectionChecks.peekFirst() == null) {
                  hasPendingCheck = 0;
               } else {
                  hasPendingCheck = 1;
               }

               if(hasPendingCheck == 0) {
                  // The recorder's lock is held while xs, ys and count are read and compacted, so
                  // the three stay consistent with each other.
                  synchronized(ClientState.mouseRecorder.lock) {
                     // With recording off, collected samples are discarded instead of sent.
                     if(!Client.mouseRecordingEnabled) {
                        ClientState.mouseRecorder.count = 0;
                     } else if(0 != MouseHandler.lastPressButton * 332680755 || ClientState.mouseRecorder.count * 1467290427 >= 40) {
                        Client.outBuffer.writeOpcode(46);
                        Client.outBuffer.writeByte(0);
                        int start = Client.outBuffer.offset * 1736753585;
                        int processed = 0;

                        // The size limit is checked before each sample, so the payload can pass
                        // 240 by one sample's bytes but still fits in the length byte.
                        for(int index = 0; index < ClientState.mouseRecorder.count * 1467290427 && Client.outBuffer.offset * 1736753585 - start < 240; ++index) {
                           ++processed;
                           int y = ClientState.mouseRecorder.ys[index];
                           // Coordinates are clamped to 0 to 764 and 0 to 502 so they fit the
                           // packed form y * 765 + x; x 100 and y 10 pack to 7750.
                           if(y < 0) {
                              y = 0;
                           } else if(y > 502) {
                              y = 502;
                           }

                           int x = ClientState.mouseRecorder.xs[index];
                           if(x < 0) {
                              x = 0;
                           } else if(x > 764) {
                              x = 764;
                           }

                           int packed = y * 765 + x;
                           // A sample of (-1, -1) is sent as 524287, which is above the largest
                           // clamped packing of 502 * 765 + 764 = 384794.
                           if(ClientState.mouseRecorder.ys[index] == -1 && ClientState.mouseRecorder.xs[index] == -1) {
                              x = -1;
                              y = -1;
                              packed = 524287;
                           }

                           // A repeated position writes nothing and only advances mouseIdleCount
                           // while it is below 2047; that count is then carried in the next
                           // movement that is written.
                           if(x == Client.lastMouseX * 2119156689 && y == Client.lastMouseY * -121615191) {
                              if(Client.mouseIdleCount * -272517943 < 2047) {
                                 Client.mouseIdleCount += 1183622521;
                              }
                           } else {
                              // The deltas are taken against the previous position before
                              // lastMouseX and lastMouseY are overwritten.
                              int dx = x - Client.lastMouseX * 2119156689;
                              Client.lastMouseX = x * -357731023;
                              int dy = y - Client.lastMouseY * -121615191;
                              Client.lastMouseY = y * -1290332263;
                              // Short form for small moves: with idle count 2, dx 3 and dy -1, the
                              // value is (2 << 12) + (35 << 6) + 31 = 8192 + 2240 + 31 = 10463.
                              if(Client.mouseIdleCount * -272517943 < 8 && dx >= -32 && dx <= 31 && dy >= -32 && dy <= 31) {
                                 dx += 32;
                                 dy += 32;
                                 Client.outBuffer.writeShort((Client.mouseIdleCount * -272517943 << 12) + (dx << 6) + dy);
                                 Client.mouseIdleCount = 0;
                              } else if(Client.mouseIdleCount * -272517943 < 8) {
                                 // Medium form for larger moves with an idle count under 8: the
                                 // count sits above bit 19, 8388608 is added, and the packed
                                 // position fills the low bits.
                                 Client.outBuffer.writeMedium((Client.mouseIdleCount * -272517943 << 19) + 8388608 + packed);
                                 Client.mouseIdleCount = 0;
                              } else {
                                 // Int form for any move once the idle count is 8 or more, even a
                                 // small one, with 1073741824 subtracted from the combined value.
                                 Client.outBuffer.writeInt(packed + ((Client.mouseIdleCount * -272517943 << 19) - 1073741824));
                                 Client.mouseIdleCount = 0;
                              }
                           }
                        }

                        Client.outBuffer.writeByteBackward(Client.outBuffer.offset * 1736753585 - start);
                        // When the size limit stopped the loop early, the unsent samples are moved
                        // to the front of xs and ys; with 50 samples and 45 sent, entries 45 to 49
                        // become 0 to 4.
                        if(processed >= ClientState.mouseRecorder.count * 1467290427) {
                           ClientState.mouseRecorder.count = 0;
                        } else {
                           ClientState.mouseRecorder.count -= processed * -1310568973;

                           for(int index = 0; index < ClientState.mouseRecorder.count * 1467290427; ++index) {
                              ClientState.mouseRecorder.xs[index] = ClientState.mouseRecorder.xs[index + processed];
                              ClientState.mouseRecorder.ys[index] = ClientState.mouseRecorder.ys[processed + index];
                           }
                        }
                     }
                  }

                  // Button 4 is reported only when debugMode is off, while buttons 1 and 2 are
                  // always reported.
                  if(MouseHandler.lastPressButton * 332680755 == 1 || !CommandHandler.debugMode && 4 == MouseHandler.lastPressButton * 332680755 || MouseHandler.lastPressButton * 332680755 == 2) {
                     // Time since the previous click divided by 50 and capped at 4095, so elapsed
                     // << 1 still fits in a short.
                     long delta = (MouseHandler.clickTime * 2897677675691321901L - Client.lastClickTime * 4100527249519372519L) / 50L;
                     if(delta > 4095L) {
                        delta = 4095L;
                     }

                     Client.lastClickTime = 5371195094577630667L * MouseHandler.clickTime;
                     // The press position is clamped to the canvas, from 0 to its width and
                     // height.
                     int clickY = InputHandler.pressY * -1013575437;
                     if(clickY < 0) {
                        clickY = 0;
                     } else if(clickY > HuffmanCodec.canvasHeight * -1064642111) {
                        clickY = HuffmanCodec.canvasHeight * -1064642111;
                     }

                     int clickX = InputHandler.pressX * 1837550337;
                     if(clickX < 0) {
                        clickX = 0;
                     } else if(clickX > EntityMover.canvasWidth * 2104430923) {
                        clickX = EntityMover.canvasWidth * 2104430923;
                     }

                     int elapsed = (int)delta;
                     Client.outBuffer.writeOpcode(112);
                     // The low bit marks button 2; a raw delta of 300 gives 6, and a button-2
                     // click then writes 6 * 2 + 1 = 13.
                     Client.outBuffer.writeShort((MouseHandler.lastPressButton * 332680755 == 2?1:0) + (elapsed << 1));
                     Client.outBuffer.writeShort(clickX);
                     Client.outBuffer.writeShort(clickY);
                  }

                  // Sends the queued keys with a short length placeholder; each key gets a 3-byte
                  // time delta, capped at 16777215, and the key code written negated.
                  if(Keyboard.pendingKeyCount * 81863853 > 0) {
                     Client.outBuffer.writeOpcode(148);
                     Client.outBuffer.writeShort(0);
                     int start = Client.outBuffer.offset * 1736753585;
                     // One timestamp is taken for the whole batch, and lastKeyTime is moved to it
                     // on each key.
                     long now = Resampler.getMonotonicTime((short)255);

                     for(int index = 0; index < Keyboard.pendingKeyCount * 81863853; ++index) {
                        long delta = now - 4213148856860628735L * Client.lastKeyTime;
                        if(delta > 16777215L) {
                           delta = 16777215L;
                        }

                        Client.lastKeyTime = -1468476784576452353L * now;
                        Client.outBuffer.writeMediumLE((int)delta);
                        Client.outBuffer.writeByteNegate(Keyboard.pendingKeys[index]);
                     }

                     Client.outBuffer.writeShortBackward(Client.outBuffer.offset * 1736753585 - start);
                  }

                  // cameraPacketDelay is stepped only while positive; a camera update is sent only
                  // after it reaches zero or below.
                  if(Client.cameraPacketDelay * -1031864773 > 0) {
                     Client.cameraPacketDelay += 62051597;
                  }

                  // Any of flags 96 to 99 marks the camera as moved, so held flags make the packet
                  // repeat each time the delay runs out.
                  if(Settings.flags[96] || Settings.flags[97] || Settings.flags[98] || Settings.flags[99]) {
                     Client.cameraMoved = true;
                  }

                  // Sends pitch and yaw and restarts the delay, so camera packets are spaced out
                  // in time.
                  if(Client.cameraMoved && Client.cameraPacketDelay * -1031864773 <= 0) {
                     Client.cameraPacketDelay = -1241031940;
                     Client.cameraMoved = false;
                     Client.outBuffer.writeOpcode(101);
                     Client.outBuffer.writeShortLE(Client.cameraPitch * 1608861963);
                     Client.outBuffer.writeShort(Client.cameraYaw * -1072839225);
                  }

                  // The focus state (opcode 153) is sent only when ClientUtil.canvasFocused changes,
                  // never repeated on every tick.
                  if(ClientUtil.canvasFocused && !Client.focusSent) {
                     Client.focusSent = true;
                     Client.outBuffer.writeOpcode(153);
                     Client.outBuffer.writeByte(1);
                  }

                  if(!ClientUtil.canvasFocused && Client.focusSent) {
                     Client.focusSent = false;
                     Client.outBuffer.writeOpcode(153);
                     Client.outBuffer.writeByte(0);
                  }

                  // buildScene can change the client state; if it leaves 30, the rest of the
                  // update is skipped for this cycle.
                  GameFlow.buildScene();
                  if(Client.state * -684224463 != 30) {
                     return;
                  }

                  // Each pending spawn either restores the object it replaced once its delay
                  // reaches zero, or places its new object when remainingCycles reaches zero.
                  for(PendingSpawn spawn = (PendingSpawn)Client.pendingSpawns.first(); spawn != null; spawn = (PendingSpawn)Client.pendingSpawns.next()) {
                     if(spawn.delay * -786095411 > 0) {
                        spawn.delay -= 917740037;
                     }

                     // Restores the previous object (previousId and its orientation and type) once
                     // the delay has run out.
                     if(spawn.delay * -786095411 == 0) {
                        // Type 11 is checked as 10, and types 5 to 8 as 4, but spawnObject still
                        // gets the original type; while that model is not loaded, the entry stays
                        // linked and is retried on the next cycle.
                        if(spawn.previousId * -739777929 >= 0) {
                           int id = spawn.previousId * -739777929;
                           int type = spawn.previousType * 143862221;
                           LocationDefinition definition = LocationDefinition.getDefinition(id);
                           if(type == 11) {
                              type = 10;
                           }

                           if(type >= 5 && type <= 8) {
                              type = 4;
                           }

                           if(!definition.isTypeLoaded(type, (byte)72)) {
                              continue;
                           }
                        }

                        // After the previous object is restored, the entry is removed from the
                        // list.
                        SceneEntry.spawnObject(spawn.plane * -1806974757, spawn.layer * -794083855, spawn.x * 754007907, spawn.y * 1618190275, spawn.previousId * -739777929, spawn.previousOrientation * 707452421, spawn.previousType * 143862221, (byte)104);
                        spawn.unlink();
                     } else {
                        // remainingCycles is stepped only while positive.
                        if(spawn.remainingCycles * -1170527733 > 0) {
                           spawn.remainingCycles -= 1930203555;
                        }

                        // The new object is placed only on tiles 1 to 102 in both axes; entries
                        // outside that range are never placed here.
                        if(spawn.remainingCycles * -1170527733 == 0 && spawn.x * 754007907 >= 1 && spawn.y * 1618190275 >= 1 && spawn.x * 754007907 <= 102 && spawn.y * 1618190275 <= 102) {
                           // Uses the same type mapping and loaded check as the restore path,
                           // skipping to the next cycle until the model is available.
                           if(spawn.id * -603699911 >= 0) {
                              int id = spawn.id * -603699911;
                              int type = spawn.type * -1017767681;
                              LocationDefinition definition = LocationDefinition.getDefinition(id);
                              if(type == 11) {
                                 type = 10;
                              }

                              if(type >= 5 && type <= 8) {
                                 type = 4;
                              }

                              if(!definition.isTypeLoaded(type, (byte)-44)) {
                                 continue;
                              }
                           }

                           // Places the new object and resets remainingCycles.
                           SceneEntry.spawnObject(spawn.plane * -1806974757, spawn.layer * -794083855, spawn.x * 754007907, spawn.y * 1618190275, spawn.id * -603699911, spawn.orientation * -1276256461, spawn.type * -1017767681, (byte)29);
                           spawn.remainingCycles = -1930203555;
                           // The entry is dropped when both ids are -1, or when the new object
                           // matches the previous one in id, orientation and type; otherwise it
                           // stays linked so its delay branch can later restore the previous
                           // object.
                           if(spawn.previousId * -739777929 == spawn.id * -603699911 && spawn.previousId * -739777929 == -1) {
                              spawn.unlink();
                           } else if(spawn.id * -603699911 == spawn.previousId * -739777929 && spawn.orientation * -1276256461 == spawn.previousOrientation * 707452421 && spawn.type * -1017767681 == spawn.previousType * 143862221) {
                              spawn.unlink();
                           }
                        }
                     }
                  }

                  // netIdleCycles is stepped each cycle, and once it exceeds 750 the client
                  // disconnects and stops this update.
                  SoundSystem.updateSoundEffects((byte)4);
                  Client.netIdleCycles += 634560661;
                  if(Client.netIdleCycles * -1278530883 > 750) {
                     CursorDispatch.disconnect();
                     return;
                  }

                  // Index -1 handles slot 2047 before the listed players, so the local player is
                  // updated first.
                  for(int index = -1; index < Client.playerCount * -796710281; ++index) {
                     int playerIndex;
                     if(index == -1) {
                        playerIndex = 2047;
                     } else {
                        playerIndex = Client.playerIndices[index];
                     }

                     Actor player = Client.players[playerIndex];
                     if(player != null) {
                        ClientState.updateActor(player);
                     }
                  }

                  PacketHandler.updateNpcs((byte)26);

                  // Same order as above: a player's overhead text is cleared when its
                  // overheadCycle reaches zero.
                  for(int index = -1; index < Client.playerCount * -796710281; ++index) {
                     int playerIndex;
                     if(index == -1) {
                        playerIndex = 2047;
                     } else {
                        playerIndex = Client.playerIndices[index];
                     }

                     Actor player = Client.players[playerIndex];
                     if(player != null && player.overheadCycle * -1182929285 > 0) {
                        player.overheadCycle += 43859789;
                        if(player.overheadCycle * -1182929285 == 0) {
                           player.overheadText = null;
                        }
                     }
                  }

                  // NPCs clear their overhead text in the same way, using localIndices to find
                  // them.
                  for(int index = 0; index < Client.npcCount * 1974577941; ++index) {
                     int npcIndex = Client.localIndices[index];
                     Camera npc = Client.npcs[npcIndex];
                     if(npc != null && npc.overheadCycle * -1182929285 > 0) {
                        npc.overheadCycle += 43859789;
                        if(npc.overheadCycle * -1182929285 == 0) {
                           npc.overheadText = null;
                        }
                     }
                  }

                  Client.elapsedCycles += 1025500629;
                  // While pendingFlag is set, pendingState is stepped until it reaches 400, which
                  // then clears the flag.
                  if(Client.pendingFlag * 27331731 != 0) {
                     Client.pendingState += 1858266516;
                     if(Client.pendingState * 822284833 >= 400) {
                        Client.pendingFlag = 0;
                     }
                  }

                  // The pending widget is marked once busy reaches 15, and then released.
                  if(PacketState.pendingWidget != null) {
                     Client.busy -= 1024681153;
                     if(Client.busy * 756602047 >= 15) {
                        SettingsBlock.markTriggered(PacketState.pendingWidget);
                        PacketState.pendingWidget = null;
                     }
                  }

                  Widget previousFloorDefs = LoginClient.hoveredWidget;
                  Widget previousSceneHolder = MapRegionShifter.hoveredTooltip;
                  LoginClient.hoveredWidget = null;
                  MapRegionShifter.hoveredTooltip = null;
                  Client.activeWidget = null;
                  Client.widgetHovered = false;
                  Client.widgetActive = false;
                  Client.keyQueueSize = 0;

                  // Drains at most 128 key events per cycle into the queue arrays.
                  while(LoginClient.popQueue((byte)0) && Client.keyQueueSize * 858685769 < 128) {
                     // With rights of 2 or more, flag 82 set and key code 66, the key is not
                     // queued; instead each entry of copyEntries is copied to the clipboard as a
                     // "key:value" line, for example "a:1\n".
                     if(Client.playerRights * -624018989 >= 2 && Settings.flags[82] && 66 == ConfigCache.lastKeyCode * 875997027) {
                        String text = "";

                        for(SceneEntry entry : (Iterable<SceneEntry>)Client.copyEntries) {
                           text = text + entry.key + ':' + entry.value + '\n';
                        }

                        Client.clipboard.setContents(new StringSelection(text), null);
                     } else {
                        Client.queuedKeyCodes[Client.keyQueueSize * 858685769] = ConfigCache.lastKeyCode * 875997027;
                        Client.queuedKeyChars[Client.keyQueueSize * 858685769] = ClientState.lastKeyChar;
                        Client.keyQueueSize -= 840810247;
                     }
                  }

                  // The root interface is drawn over the full canvas only when loadDefinitions
                  // returns true for it.
                  int root = Client.rootInterfaceId * 1787246131;
                  int width = EntityMover.canvasWidth * 2104430923;
                  int height = HuffmanCodec.canvasHeight * -1064642111;
                  if(ModelLoader.loadDefinitions(root)) {
                     TimeFormat.renderWidgets(Widget.childGroups[root], -1, 0, 0, width, height, 0, 0, (byte)-1);
                  }

                  Client.widgetCycle -= 718730433;

                  ClientUpdater updater;
                  Widget widget;
                  while(true) {
                     // Scripts run in a fixed order: exit scripts first, then regular scripts,
                     // then idle scripts, and the rest of the update runs only after all three
                     // queues are empty.
                     updater = (ClientUpdater)GameState.exitScriptQueue.poll();
                     if(updater == null) {
                        break;
                     }

                     widget = updater.source;
                     // A script whose widget has a seed2 of 0 or more is skipped when its parent
                     // is missing, the parent's children are null or too short, or that slot now
                     // holds a different widget.
                     if(widget.seed2 * -1395083971 >= 0) {
                        Widget parent = EntityCache.getWidget(widget.parentKey * -1588791493);
                        if(parent == null || parent.children == null || widget.seed2 * -1395083971 >= parent.children.length || widget != parent.children[widget.seed2 * -1395083971]) {
                           continue;
                        }
                     }

                     Widget.flushAll(updater);
                  }

                  while(true) {
                     updater = (ClientUpdater)GameState.scriptQueue.poll();
                     if(updater == null) {
                        while(true) {
                           updater = (ClientUpdater)GameState.idleScriptQueue.poll();
                           if(updater == null) {
                              // Menu handling runs only after all three script queues are drained.
                              PendingActions.processMenu((byte)62);
                              if(Client.draggedWidget != null) {
                                 Client.runPendingAction(-865322127);
                              }

                              // The dragged widget is marked every cycle while the drag lasts.
                              if(DragState.draggedWidget != null) {
                                 SettingsBlock.markTriggered(DragState.draggedWidget);
                                 Client.dragCycles -= 1668586499;
                                 // A drag is resolved when no button is held any more.
                                 if(0 == InputHandler.heldButton * 445478637) {
                                    if(Client.dragStarted) {
                                       // Items are rearranged only when the drop lands on the same
                                       // container at a different slot.
                                       if(DragState.draggedWidget == ClientState.hoveredContainer && Client.dragTargetSlot * 1169293109 != Client.dragSourceSlot * -1636511263) {
                                          widget = DragState.draggedWidget;
                                          int insert = 0;
                                          // Insert mode requires insertMode 1, content type 206
                                          // and an occupied target slot, meaning gridX above 0.
                                          if(Client.insertMode * -297298743 == 1 && widget.contentType * -202095703 == 206) {
                                             insert = 1;
                                          }

                                          if(widget.gridX[Client.dragTargetSlot * 1169293109] <= 0) {
                                             insert = 0;
                                          }

                                          // With flag 29, the item moves outright: the target
                                          // takes the source's contents and the source is emptied
                                          // to -1 and 0.
                                          if(PacketDispatcher.hasFlag29(Client.getWidgetFlags(widget))) {
                                             int source = Client.dragSourceSlot * -1636511263;
                                             int target = Client.dragTargetSlot * 1169293109;
                                             widget.gridX[target] = widget.gridX[source];
                                             widget.gridY[target] = widget.gridY[source];
                                             widget.gridX[source] = -1;
                                             widget.gridY[source] = 0;
                                          } else if(insert == 1) {
                                             // Moves the item one slot at a time with adjacent
                                             // swaps; source 5 and target 2 swap (4,5), then
                                             // (3,4), then (2,3), shifting the items in between by
                                             // one.
                                             int source = Client.dragSourceSlot * -1636511263;
                                             int target = Client.dragTargetSlot * 1169293109;

                                             while(target != source) {
                                                if(source > target) {
                                                   widget.swapSlots(source - 1, source);
                                                   --source;
                                                } else if(source < target) {
                                                   widget.swapSlots(source + 1, source);
                                                   ++source;
                                                }
                                             }
                                          } else {
                                             // Otherwise, the two slots simply trade contents.
                                             widget.swapSlots(Client.dragTargetSlot * 1169293109, Client.dragSourceSlot * -1636511263);
                                          }

                                          // Reports the source slot, the insert flag, the target
                                          // slot and the widget seed, whichever way the items were
                                          // rearranged.
                                          Client.outBuffer.writeOpcode(190);
                                          Client.outBuffer.writeShort(Client.dragSourceSlot * -1636511263);
                                          Client.outBuffer.writeByte(insert);
                                          Client.outBuffer.writeShortAdd(Client.dragTargetSlot * 1169293109);
                                          Client.outBuffer.writeIntLE(DragState.draggedWidget.seed * 1582464481);
                                       }
                                    } else if(Client.mouseButtonOption * -696348949 != 1 && !Client.isShiftEntry(Client.menuOptionCount * 1324290403 - 1, (byte)1) || Client.menuOptionCount * 1324290403 <= 2) {
                                       // A released click that never became a drag runs the saved
                                       // menu entry, if there is one, at the press position.
                                       if(Client.menuOptionCount * 1324290403 > 0) {
                                          StatBlock.runSavedMenuEntry(Client.dragStartX * 302755351, Client.dragStartY * 757042921, 2025742685);
                                       }
                                    } else {
                                       // Reached when the button option is 1 or the last entry is
                                       // a shift entry, and there are more than two entries; the
                                       // menu then opens at the press position.
                                       MenuControl.openMenu(Client.dragStartX * 302755351, Client.dragStartY * 757042921, -1704451650);
                                    }

                                    // Ends the drag and clears the recorded press so it is not
                                    // handled again.
                                    Client.busy = -1656876938;
                                    MouseHandler.lastPressButton = 0;
                                    DragState.draggedWidget = null;
                                 } else if(Client.dragCycles * 1856246101 >= Loader.dragThreshold && (MouseInput.mouseX * -1031552075 > Client.dragStartX * 302755351 + Loader.dragThreshold || MouseInput.mouseX * -1031552075 < Client.dragStartX * 302755351 - Loader.dragThreshold || MouseInput.mouseY * 1941423145 > Client.dragStartY * 757042921 + Loader.dragThreshold || MouseInput.mouseY * 1941423145 < Client.dragStartY * 757042921 - Loader.dragThreshold)) {
                                    // The drag starts only after dragThreshold cycles and a move
                                    // of more than dragThreshold pixels on either axis; with a
                                    // threshold of 5 and a start x of 100, x 106 starts it.
                                    Client.dragStarted = true;
                                 }
                              }

                              // selectedX is reset to -1 after sending, so each tile selection is
                              // reported once.
                              if(TileSelection.selectedX != -1) {
                                 int selectedX = TileSelection.selectedX;
                                 int selectedY = TileSelection.selectedY;
                                 Client.outBuffer.writeOpcode(202);
                                 Client.outBuffer.writeByte(5);
                                 // Writes 2 when flags 82 and 81 are both set, 1 when only 82 is
                                 // set, and 0 otherwise.
                                 Client.outBuffer.writeByteNegate(Settings.flags[82]?(Settings.flags[81]?2:1):0);
                                 // Adds the region base to the local tile to get world
                                 // coordinates.
                                 Client.outBuffer.writeShortLE(selectedY + MapLocationLoader.baseY * 803568843);
                                 Client.outBuffer.writeShortLEAdd(SettingsBlock.baseX * -1719983039 + selectedX);
                                 TileSelection.selectedX = -1;
                                 Client.pendingX = InputHandler.pressX * 826736851;
                                 Client.pendingY = InputHandler.pressY * 1481500837;
                                 Client.pendingFlag = 1579020699;
                                 Client.pendingState = 0;
                                 Client.actionX = selectedX * -2075522063;
                                 Client.actionY = selectedY * -700155223;
                              }

                              // When the hovered widget changes, both the old and the new one are
                              // marked.
                              if(previousFloorDefs != LoginClient.hoveredWidget) {
                                 if(previousFloorDefs != null) {
                                    SettingsBlock.markTriggered(previousFloorDefs);
                                 }

                                 if(LoginClient.hoveredWidget != null) {
                                    SettingsBlock.markTriggered(LoginClient.hoveredWidget);
                                 }
                              }

                              // A tooltip change is marked only while the tooltip is fully shown,
                              // that is, when tooltipCycle equals tooltipDelay.
                              if(MapRegionShifter.hoveredTooltip != previousSceneHolder && Client.tooltipCycle * -486881813 == Client.tooltipDelay * -886888511) {
                                 if(previousSceneHolder != null) {
                                    SettingsBlock.markTriggered(previousSceneHolder);
                                 }

                                 if(MapRegionShifter.hoveredTooltip != null) {
                                    SettingsBlock.markTriggered(MapRegionShifter.hoveredTooltip);
                                 }
                              }

                              // While a tooltip target is hovered, tooltipCycle is stepped until
                              // it equals tooltipDelay, which marks the target; otherwise it is
                              // stepped the other way while positive.
                              if(MapRegionShifter.hoveredTooltip != null) {
                                 if(Client.tooltipCycle * -486881813 < Client.tooltipDelay * -886888511) {
                                    Client.tooltipCycle -= 1586742589;
                                    if(Client.tooltipCycle * -486881813 == Client.tooltipDelay * -886888511) {
                                       SettingsBlock.markTriggered(MapRegionShifter.hoveredTooltip);
                                    }
                                 }
                              } else if(Client.tooltipCycle * -486881813 > 0) {
                                 Client.tooltipCycle += 1586742589;
                              }

                              // The camera focus follows the local player plus the drifting
                              // offsets.
                              int focusX = Actor.localPlayer.fineX * -1051150961 + Client.cameraOffsetX * 895187159;
                              int focusY = Actor.localPlayer.fineY * -844883935 + Client.cameraOffsetY * 1521718985;
                              // A gap of more than 500 on either axis snaps the focus at once
                              // instead of easing it.
                              if(LaunchInfo.focusX * 1220633301 - focusX < -500 || LaunchInfo.focusX * 1220633301 - focusX > 500 || CameraFocus.focusY * -307703921 - focusY < -500 || CameraFocus.focusY * -307703921 - focusY > 500) {
                                 LaunchInfo.focusX = focusX * 664454781;
                                 CameraFocus.focusY = focusY * -910069905;
                              }

                              // Otherwise the focus closes 1/16 of the gap per cycle; a gap of 160
                              // moves 10, and gaps under 16 move nothing because of integer
                              // division.
                              if(focusX != LaunchInfo.focusX * 1220633301) {
                                 LaunchInfo.focusX += (focusX - LaunchInfo.focusX * 1220633301) / 16 * 664454781;
                              }

                              if(focusY != CameraFocus.focusY * -307703921) {
                                 CameraFocus.focusY += (focusY - CameraFocus.focusY * -307703921) / 16 * -910069905;
                              }

                              // In debug mode, holding button 4 sets camera velocity from mouse
                              // movement; dragMouse jumps to the mouse on a one-pixel delta and
                              // otherwise takes the average.
                              if(InputHandler.heldButton * 445478637 == 4 && CommandHandler.debugMode) {
                                 int deltaY = MouseInput.mouseY * 1941423145 - Client.dragMouseY * 1339067343;
                                 Client.pitchVelocity = deltaY * 1567445826;
                                 Client.dragMouseY = (-1 == deltaY || deltaY == 1?MouseInput.mouseY * 1941423145:(MouseInput.mouseY * 1941423145 + Client.dragMouseY * 1339067343) / 2) * 1592826671;
                                 int deltaX = Client.dragMouseX * 1206638939 - MouseInput.mouseX * -1031552075;
                                 Client.yawVelocity = deltaX * -1378477786;
                                 Client.dragMouseX = (deltaX == -1 || deltaX == 1?MouseInput.mouseX * -1031552075:(Client.dragMouseX * 1206638939 + MouseInput.mouseX * -1031552075) / 2) * 1453371091;
                              } else {
                                 // Flags 96 and 97 ease the yaw velocity halfway toward -24 or 24
                                 // each cycle, and with neither set it halves; from 0, holding 97
                                 // gives 12 and then 18.
                                 if(Settings.flags[96]) {
                                    Client.yawVelocity += (-24 - 1415836059 * Client.yawVelocity) / 2 * 1458244755;
                                 } else if(Settings.flags[97]) {
                                    Client.yawVelocity += (24 - Client.yawVelocity * 1415836059) / 2 * 1458244755;
                                 } else {
                                    Client.yawVelocity = Client.yawVelocity * 1415836059 / 2 * 1458244755;
                                 }

                                 // Flags 98 and 99 ease the pitch velocity toward 12 or -12 in the
                                 // same way.
                                 if(Settings.flags[98]) {
                                    Client.pitchVelocity += (12 - Client.pitchVelocity * 152271457) / 2 * 783722913;
                                 } else if(Settings.flags[99]) {
                                    Client.pitchVelocity += (-12 - Client.pitchVelocity * 152271457) / 2 * 783722913;
                                 } else {
                                    Client.pitchVelocity = Client.pitchVelocity * 152271457 / 2 * 783722913;
                                 }

                                 Client.dragMouseY = MouseInput.mouseY * 1995560583;
                                 Client.dragMouseX = MouseInput.mouseX * 12538927;
                              }

                              // Yaw wraps with & 2047; 2040 plus 10 becomes 2050 & 2047 = 2.
                              Client.cameraYaw = (Client.yawVelocity * 1415836059 / 2 + Client.cameraYaw * -1072839225 & 2047) * -1768657929;
                              Client.cameraPitch += Client.pitchVelocity * 152271457 / 2 * -1054721373;
                              // A pitch below 128 or above 383 is replaced by a fixed value.
                              if(1608861963 * Client.cameraPitch < 128) {
                                 Client.cameraPitch = -1860349568;
                              }

                              if(1608861963 * Client.cameraPitch > 383) {
                                 Client.cameraPitch = -231360035;
                              }

                              // The pitch limit looks at tiles up to 4 away from the focus tile,
                              // and only when the focus lies between tiles 4 and 99 so the scan
                              // stays inside the height arrays.
                              int centerX = LaunchInfo.focusX * 1220633301 >> 7;
                              int centerY = CameraFocus.focusY * -307703921 >> 7;
                              int centerHeight = SceneBuilder.getHeight(LaunchInfo.focusX * 1220633301, CameraFocus.focusY * -307703921, ActionState.plane * -1093536619, -1847964236);
                              int maxRise = 0;
                              if(centerX > 3 && centerY > 3 && centerX < 100 && centerY < 100) {
                                 for(int localX = centerX - 4; localX <= centerX + 4; ++localX) {
                                    for(int localY = centerY - 4; localY <= centerY + 4; ++localY) {
                                       int level = ActionState.plane * -1093536619;
                                       // Below level 3, a tile with bit 2 set in tileFlagsGrid[1]
                                       // is sampled one level higher.
                                       if(level < 3 && (Tiles.tileFlagsGrid[1][localX][localY] & 2) == 2) {
                                          ++level;
                                       }

                                       // maxRise keeps the largest amount by which the focus
                                       // height exceeds a sampled tile.
                                       int rise = centerHeight - Tiles.tileHeights[level][localX][localY];
                                       if(rise > maxRise) {
                                          maxRise = rise;
                                       }
                                    }
                                 }
                              }

                              // The target is 192 per unit of rise, kept between 32768 and 98048;
                              // a rise of 200 gives 38400.
                              int targetLimit = maxRise * 192;
                              if(targetLimit > 98048) {
                                 targetLimit = 98048;
                              }

                              if(targetLimit < 32768) {
                                 targetLimit = 32768;
                              }

                              // The limit moves toward the target by 1/24 of the gap when rising
                              // and 1/80 when falling.
                              if(targetLimit > Client.cameraPitchLimit * 1355677181) {
                                 Client.cameraPitchLimit += (targetLimit - Client.cameraPitchLimit * 1355677181) / 24 * 575129429;
                              } else if(targetLimit < Client.cameraPitchLimit * 1355677181) {
                                 Client.cameraPitchLimit += (targetLimit - 1355677181 * Client.cameraPitchLimit) / 80 * 575129429;
                              }

                              if(Client.cinematicCamera) {
                                 Camera.updateCamera(1922739140);
                              }

                              // All five shakeCycles counters advance every cycle.
                              for(int index = 0; index < 5; ++index) {
                                 Client.shakeCycles[index]++;
                              }

                              // When both mouse and keyboard have been idle for more than 15000
                              // cycles, opcode 58 is sent and the keyboard count is set back to
                              // 14500, so it must pass 15000 again before the next send.
                              int mouseIdle = FrameSmoother.tickMouseIdle(1047312202);
                              int keyboardIdle = Keyboard.idleCycles * -1749813373;
                              if(mouseIdle > 15000 && keyboardIdle > 15000) {
                                 Client.idleTimer = 1098944898;
                                 Keyboard.setIdleCycles(14500, -1907240865);
                                 Client.outBuffer.writeOpcode(58);
                              }

                              // After more than 500 cycles, a random value from 0 to 7 picks which
                              // offsets step; 5 steps the x and pitch offsets but not y.
                              Client.cameraOffsetCycle -= 313931489;
                              if(Client.cameraOffsetCycle * 1201042143 > 500) {
                                 Client.cameraOffsetCycle = 0;
                                 int random = (int)(Math.random() * 8.0D);
                                 if((random & 1) == 1) {
                                    Client.cameraOffsetX += Client.cameraOffsetXStep * 2125379875;
                                 }

                                 if((random & 2) == 2) {
                                    Client.cameraOffsetY += Client.cameraOffsetYStep * 175688279;
                                 }

                                 if((random & 4) == 4) {
                                    Client.cameraPitchOffset += Client.cameraYawOffsetStep * -1834363803;
                                 }
                              }

                              // At each bound (x ±50, y ±55, pitch ±40) the step is set to a value
                              // of the opposite sign, so the offset drifts back.
                              if(Client.cameraOffsetX * 895187159 < -50) {
                                 Client.cameraOffsetXStep = 993942234;
                              }

                              if(Client.cameraOffsetX * 895187159 > 50) {
                                 Client.cameraOffsetXStep = -993942234;
                              }

                              if(Client.cameraOffsetY * 1521718985 < -55) {
                                 Client.cameraOffsetYStep = -849707682;
                              }

                              if(Client.cameraOffsetY * 1521718985 > 55) {
                                 Client.cameraOffsetYStep = 849707682;
                              }

                              if(Client.cameraPitchOffset * 823763991 < -40) {
                                 Client.cameraYawOffsetStep = 1630497051;
                              }

                              if(Client.cameraPitchOffset * 823763991 > 40) {
                                 Client.cameraYawOffsetStep = -1630497051;
                              }

                              // The minimap angle and zoom drift the same way, within ±60 and -20
                              // to 10.
                              Client.minimapOffsetCycle -= 141465501;
                              if(-1657513653 * Client.minimapOffsetCycle > 500) {
                                 Client.minimapOffsetCycle = 0;
                                 int random = (int)(8.0D * Math.random());
                                 if((random & 1) == 1) {
                                    Client.minimapAngleOffset += Client.minimapAngleStep * 581496885;
                                 }

                                 if((random & 2) == 2) {
                                    Client.minimapZoom += Client.minimapZoomStep * -642661791;
                                 }
                              }

                              if(Client.minimapAngleOffset * 1847328669 < -60) {
                                 Client.minimapAngleStep = 87705858;
                              }

                              if(Client.minimapAngleOffset * 1847328669 > 60) {
                                 Client.minimapAngleStep = -87705858;
                              }

                              if(Client.minimapZoom * 461573195 < -20) {
                                 Client.minimapZoomStep = 1679310403;
                              }

                              if(Client.minimapZoom * 461573195 > 10) {
                                 Client.minimapZoomStep = -1679310403;
                              }

                              // Notices whose hash is older than getMonotonicTime() / 1000 - 5 are
                              // announced in chat, with one suffix for a positive value and
                              // another for zero.
                              for(MessageNode notice = (MessageNode)Client.loginNotices.removeLast(); notice != null; notice = (MessageNode)Client.loginNotices.removeFirst()) {
                                 if(1588448769 * notice.hash < Resampler.getMonotonicTime((short)255) / 1000L - 5L) {
                                    if(notice.value > 0) {
                                       GameFlow.addChatMessage(5, "", notice.name + Strings.activeNoticeSuffix);
                                    }

                                    if(notice.value == 0) {
                                       GameFlow.addChatMessage(5, "", notice.name + Strings.inactiveNoticeSuffix);
                                    }

                                    notice.unlink();
                                 }
                              }

                              // After more than 50 cycles, opcode 25 is written; this makes the
                              // buffer non-empty, so the flush below runs and resets
                              // keepAliveCycles.
                              Client.keepAliveCycles -= 1630754957;
                              if(Client.keepAliveCycles * 1616238011 > 50) {
                                 Client.outBuffer.writeOpcode(25);
                              }

                              // The buffer is flushed only when a connection exists; an
                              // IOException disconnects the client.
                              try {
                                 if(Client.serverConnection != null && Client.outBuffer.offset * 1736753585 > 0) {
                                    Client.serverConnection.write(Client.outBuffer.data, 0, Client.outBuffer.offset * 1736753585);
                                    // The offset and keep-alive counter are reset only after a
                                    // successful write.
                                    Client.outBuffer.offset = 0;
                                    Client.keepAliveCycles = 0;
                                 }
                              } catch (IOException exception) {
                                 CursorDispatch.disconnect();
                              }

                              return;
                           }

                           // Idle scripts go through the same stale-widget check as the other two
                           // queues.
                           widget = updater.source;
                           if(widget.seed2 * -1395083971 >= 0) {
                              Widget parent = EntityCache.getWidget(widget.parentKey * -1588791493);
                              if(parent == null || parent.children == null || widget.seed2 * -1395083971 >= parent.children.length || widget != parent.children[widget.seed2 * -1395083971]) {
                                 continue;
                              }
                           }

                           Widget.flushAll(updater);
                        }
                     }

                     // Regular scripts get the same check before flushAll runs them.
                     widget = updater.source;
                     if(widget.seed2 * -1395083971 >= 0) {
                        Widget parent = EntityCache.getWidget(widget.parentKey * -1588791493);
                        if(parent == null || parent.children == null || widget.seed2 * -1395083971 >= parent.children.length || widget != parent.children[widget.seed2 * -1395083971]) {
                           continue;
                        }
                     }

                     Widget.flushAll(updater);
                  }
               }

               Client.outBuffer.writeOpcode(100);
               Client.outBuffer.writeByte(0);
               int start = Client.outBuffer.offset * 1736753585;
               FrameSmoother.writeReflectionResults(Client.outBuffer, -204347374);
               Client.outBuffer.writeByteBackward(Client.outBuffer.offset * 1736753585 - start);
            }
         }
      }
   }

   /**
    * Lays out the root interface at the same width and height used for rendering.
    * The byte is never read.
    */
   static final void layoutRootInterface(boolean redraw, byte unused) {
      // Uses the same root id and canvas size that tick uses for rendering, so layout and drawing
      // match.
      TaskQueue.layoutInterface(Client.rootInterfaceId * 1787246131, EntityMover.canvasWidth * 2104430923, HuffmanCodec.canvasHeight * -1064642111, redraw, -573394678);
   }

   /**
    * Each argument is stored in its field, and a sequence id of -1 leaves the object without an
    * animation.
    */
   AnimatedLocation(int locationId, int type, int orientation, int plane, int tileX, int tileY, int sequenceId, boolean randomStart, BaseComponent previous) {
      this.locationId = locationId * -1855818479;
      this.type = type * 2082289841;
      this.orientation = orientation * 1764783117;
      this.plane = plane * -562105675;
      this.tileX = tileX * 1996185419;
      this.tileY = tileY * 1401352509;
      // A new animation starts at frame 0 of the current loop cycle unless one of the branches
      // below changes that.
      if(sequenceId != -1) {
         this.sequence = SceneBuilder.getDefinition(sequenceId);
         this.frameIndex = 0;
         this.timeOffset = Client.loopCycle * -1371305771 - 1425972093;
         // Continue the previous location's animation when it plays the same sequence.
         if(this.sequence.replayMode * -991178587 == 0 && previous != null && previous instanceof AnimatedLocation) {
            AnimatedLocation previousLocation = (AnimatedLocation)previous;
            if(previousLocation.sequence == this.sequence) {
               // Takes over the previous object's frame and timing and returns early, so the
               // random start below never applies in this case.
               this.frameIndex = 1 * previousLocation.frameIndex;
               this.timeOffset = 1 * previousLocation.timeOffset;
               return;
            }
         }

         // A random start picks any frame and a random time within it, so objects created in the
         // same cycle usually show different frames; it is skipped when loopOffset is -1.
         if(randomStart && this.sequence.loopOffset * -730053273 != -1) {
            this.frameIndex = (int)(Math.random() * this.sequence.frameIds.length) * -1312016625;
            this.timeOffset -= (int)(Math.random() * this.sequence.frameLengths[this.frameIndex * 1177933807]) * 1425972093;
         }
      }

   }
}
