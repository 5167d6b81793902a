/*
 * Decodes one incoming packet that changes the area around the local player and applies it to
 * shared client state. handlePacket compares GameState.packetId against a fixed set of ids and,
 * for the one that matches, reads that packet's fields from GameState.inBuffer in the exact order
 * they arrive. Most branches turn a packed byte into a tile next to the current region base and
 * drop the packet if the tile falls outside the loaded grid. Results go into GameState lists
 * (ground items, projectiles, graphics, queued sounds), into EntityUpdater route entries, or onto
 * scene location nodes. Two small helpers test a bit and install animation archives, and one
 * clears a cache.
 */
package unnamed;

public class PacketDispatcher {

   static PartyState[] worlds;
   static PacketDispatcher primary = new PacketDispatcher();
   static PacketDispatcher secondary = new PacketDispatcher();
   static PacketDispatcher tertiary = new PacketDispatcher();
   static PacketDispatcher quaternary = new PacketDispatcher();

   /**
    * Shifts right by 29 and keeps one bit, so the result is true exactly when bit 29 is set:
    * 0x20000000 gives true, 0x1FFFFFFF gives false.
    */
   public static boolean hasFlag29(int value) {
      return (value >> 29 & 1) != 0;
   }

   /**
    * Expects packetId and inBuffer to already hold the current packet, with the read position at
    * its payload. At most one branch runs, because all of them test the same id. Each branch must
    * read its fields in wire order, since a read that is skipped or reordered shifts every later
    * field. Packets whose tile is out of range still consume their bytes before being ignored.
    */
   static final void handlePacket() {
      // Removes one ground item. The item id is compared only on its low 15 bits, the same mask
      // that packet 113 uses.
      if(-2146869835 * GameState.packetId == 244) {
         int packed = GameState.inBuffer.readUnsignedByteAdd();
         // The packed byte holds a tile offset: bits 4 to 6 give x and bits 0 to 2 give y, each 0
         // to 7, added to the region base. For example, 0x35 gives x offset 3 and y offset 5.
         int tileX = -1886971203 * ResourceFlags.baseX + (packed >> 4 & 7);
         int tileY = packed & 7;
         tileY += 616951789 * GameState.baseY;
         int itemId = GameState.inBuffer.readShortAdd();
         // The ground-item grid is 104 by 104, so a tile outside 0 to 103 on either axis is
         // dropped after its bytes have been read.
         if(tileX >= 0 && tileY >= 0 && tileX < 104 && tileY < 104) {
            LinkedTileList items = GameState.groundItems[-1093536619 * ActionState.plane][tileX][tileY];
            if(items != null) {
               ActionState item;
               for(item = (ActionState)items.first(); item != null; item = (ActionState)items.next()) {
                  // Only the first matching item is unlinked, so duplicates of the same id on one
                  // tile are removed one per packet.
                  if(1500342151 * item.id == (itemId & 32767)) {
                     item.unlink();
                     break;
                  }
               }

               // A tile whose list is now empty has its slot reset to null, so later code can
               // treat null as "no items here", which packet 145 relies on when it adds items.
               if(items.first() == null) {
                  GameState.groundItems[ActionState.plane * -1093536619][tileX][tileY] = null;
               }

               // The tile's displayed items are refreshed after the list changes. If the tile had
               // no list, nothing is removed and no refresh happens.
               SceneTile.updateGroundItems(tileX, tileY);
               return;
            }
         }
      } else if(-2146869835 * GameState.packetId == 113) {
         // Changes the quantity of one ground item. Both the id and the old value must match, so a
         // stale old value leaves every item unchanged, although the tile is still refreshed.
         int packed = GameState.inBuffer.readUnsignedByte();
         int tileX = -1886971203 * ResourceFlags.baseX + (packed >> 4 & 7);
         int tileY = packed & 7;
         tileY += 616951789 * GameState.baseY;
         int itemId = GameState.inBuffer.readUnsignedShort();
         int oldValue = GameState.inBuffer.readUnsignedShort();
         int newValue = GameState.inBuffer.readUnsignedShort();
         if(tileX >= 0 && tileY >= 0 && tileX < 104 && tileY < 104) {
            LinkedTileList items = GameState.groundItems[ActionState.plane * -1093536619][tileX][tileY];
            if(items != null) {
               ActionState item;
               for(item = (ActionState)items.first(); item != null; item = (ActionState)items.next()) {
                  if((itemId & 32767) == 1500342151 * item.id && oldValue == 640802101 * item.value) {
                     item.value = 1890405661 * newValue;
                     break;
                  }
               }

               SceneTile.updateGroundItems(tileX, tileY);
               return;
            }
         }
      } else if(-2146869835 * GameState.packetId == 186) {
         // Queues a location change with id -1 at the tile, on the layer that the type maps to.
         // Unlike packet 63, it carries no object id.
         int packed = GameState.inBuffer.readUnsignedByte();
         int tileX = (packed >> 4 & 7) + -1886971203 * ResourceFlags.baseX;
         int tileY = (packed & 7) + 616951789 * GameState.baseY;
         int typeInfo = GameState.inBuffer.readUnsignedByte();
         // The type byte holds the location type in its upper six bits and the orientation in its
         // low two bits. For example, 43 gives type 10 and orientation 3.
         int type = typeInfo >> 2;
         int orientation = typeInfo & 3;
         // GameState.objectTypes maps each location type to the scene layer it occupies. The type
         // comes from six bits, so it lies in 0 to 63.
         int layer = GameState.objectTypes[type];
         if(tileX >= 0 && tileY >= 0 && tileX < 104 && tileY < 104) {
            EntityUpdater.addRouteEntry(-1093536619 * ActionState.plane, tileX, tileY, layer, -1, type, orientation, 0, -1);
         }
      } else {
         // Same as packet 186, but it also carries an object id and reads its fields in a
         // different order and encoding.
         if(-2146869835 * GameState.packetId == 63) {
            int typeInfo = GameState.inBuffer.readUnsignedByteSub();
            int type = typeInfo >> 2;
            int orientation = typeInfo & 3;
            int layer = GameState.objectTypes[type];
            int packed = GameState.inBuffer.readUnsignedByteNegated();
            int tileX = -1886971203 * ResourceFlags.baseX + (packed >> 4 & 7);
            int tileY = 616951789 * GameState.baseY + (packed & 7);
            int objectId = GameState.inBuffer.readShortAdd();
            if(tileX >= 0 && tileY >= 0 && tileX < 104 && tileY < 104) {
               EntityUpdater.addRouteEntry(-1093536619 * ActionState.plane, tileX, tileY, layer, objectId, type, orientation, 0, -1);
            }
         } else if(-2146869835 * GameState.packetId == 101) {
            int packed = GameState.inBuffer.readUnsignedByte();
            int tileX = packed >> 4 & 7;
            int tileY = packed & 7;
            tileX += -1886971203 * ResourceFlags.baseX;
            tileY += 616951789 * GameState.baseY;
            // The target tile is the source tile plus a signed byte offset per axis. Both tiles
            // must lie inside the grid, and a graphic id of 65535 means no projectile is created.
            int targetTileX = tileX + GameState.inBuffer.readByteAdd();
            int targetTileY = tileY + GameState.inBuffer.readByteAdd();
            int targetIndex = GameState.inBuffer.readByteSub();
            int graphicId = GameState.inBuffer.readUnsignedShort();
            // The start and end heights arrive as bytes scaled by 4, so they range from 0 to 1020.
            int startHeight = GameState.inBuffer.readUnsignedByte() * 4;
            int endHeight = GameState.inBuffer.readUnsignedByte() * 4;
            int startDelay = GameState.inBuffer.readUnsignedShort();
            int endDelay = GameState.inBuffer.readUnsignedShort();
            int slope = GameState.inBuffer.readUnsignedByte();
            int startDistance = GameState.inBuffer.readUnsignedByte();
            if(tileX >= 0 && tileY >= 0 && tileX < 104 && tileY < 104 && targetTileX >= 0 && targetTileY >= 0 && targetTileX < 104 && targetTileY < 104 && graphicId != 65535) {
               // Tile coordinates are converted to fine units of 128 per tile, plus 64 to reach
               // the tile centre. For example, tile 10 becomes 1344.
               int startX = tileX * 128 + 64;
               int startY = tileY * 128 + 64;
               int endX = targetTileX * 128 + 64;
               int endY = targetTileY * 128 + 64;
               // The start and end delays are relative, so they are added to the current loop
               // cycle. The vertical position is the ground height at the point minus the packet's
               // height.
               Projectile projectile = new Projectile(graphicId, ActionState.plane * -1093536619, startX, startY, SceneBuilder.getHeight(startX, startY, ActionState.plane * -1093536619, -1847964236) - startHeight, startDelay + 1026470457 * Client.loopCycle, endDelay + 1026470457 * Client.loopCycle, slope, startDistance, targetIndex, endHeight);
               projectile.setTarget(endX, endY, SceneBuilder.getHeight(endX, endY, ActionState.plane * -1093536619, -1847964236) - endHeight, startDelay + 1026470457 * Client.loopCycle, 289504084);
               GameState.projectiles.add(projectile);
            }
         } else if(-2146869835 * GameState.packetId == 245) {
            // Attaches a location model to a player for a span of cycles. The start and end cycles
            // are relative to the current loop cycle.
            int endCycle = GameState.inBuffer.readUnsignedShortLE();
            int typeInfo = GameState.inBuffer.readUnsignedByte();
            int type = typeInfo >> 2;
            int orientation = typeInfo & 3;
            int layer = GameState.objectTypes[type];
            int playerIndex = GameState.inBuffer.readIntAltTwo();
            int packed = GameState.inBuffer.readUnsignedByte();
            int tileX = -1886971203 * ResourceFlags.baseX + (packed >> 4 & 7);
            int tileY = 616951789 * GameState.baseY + (packed & 7);
            int startCycle = GameState.inBuffer.readUnsignedShortLE();
            byte minOffsetX = GameState.inBuffer.readByte();
            int locId = GameState.inBuffer.readShortAdd();
            byte maxOffsetX = GameState.inBuffer.readByteNegated((byte)-45);
            byte minOffsetY = GameState.inBuffer.readByte();
            byte maxOffsetY = GameState.inBuffer.readByte();
            Actor player;
            // The index is compared with the local player's index first, so the local player is
            // resolved through Actor.localPlayer rather than the players array. Any other index is
            // looked up directly, and an empty slot skips the packet.
            if(GameState.localPlayerIndex * -1731449945 == playerIndex) {
               player = Actor.localPlayer;
            } else {
               player = GameState.players[playerIndex];
            }

            if(player != null) {
               LocationDefinition definition = LocationDefinition.getDefinition(locId);
               int sizeX;
               int sizeY;
               // For orientation 1 or 3 the location is rotated a quarter turn, so its two extents
               // swap axes.
               if(orientation != 1 && orientation != 3) {
                  sizeX = 1832905927 * definition.ambientLight;
                  sizeY = 1221908201 * definition.contrast;
               } else {
                  sizeX = 1221908201 * definition.contrast;
                  sizeY = 1832905927 * definition.ambientLight;
               }

               // These pick the tiles at half the footprint, with the east and north values
               // rounding up. For sizeX 3 at tile 10, westX is 11 and eastX is 12.
               int westX = tileX + (sizeX >> 1);
               int eastX = tileX + (sizeX + 1 >> 1);
               int southY = tileY + (sizeY >> 1);
               int northY = tileY + (sizeY + 1 >> 1);
               int[][] heights = Tiles.tileHeights[-1093536619 * ActionState.plane];
               // The location's height is the integer mean of the four corner heights, with the
               // shift by 2 dividing the sum by 4.
               int height = heights[eastX][northY] + heights[westX][northY] + heights[eastX][southY] + heights[westX][southY] >> 2;
               // The model centre in fine units is the tile times 128 plus half the size times
               // 128. For tileX 10 and sizeX 2 this gives 1280 + 128 = 1408.
               int centerX = (tileX << 7) + (sizeX << 6);
               int centerY = (tileY << 7) + (sizeY << 6);
               Model model = definition.getModelScaled(type, orientation, heights, centerX, height, centerY, (short)-3855);
               if(model != null) {
                  // A route entry is queued with id -1 for the same cycles, offset by one, and the
                  // player's model fields are set only when a model was produced.
                  EntityUpdater.addRouteEntry(-1093536619 * ActionState.plane, tileX, tileY, layer, -1, 0, 0, startCycle + 1, 1 + endCycle);
                  player.modelStartCycle = 1198116807 * (1026470457 * Client.loopCycle + startCycle);
                  player.modelEndCycle = 1856627113 * (1026470457 * Client.loopCycle + endCycle);
                  player.model = model;
                  player.x = -37536128 * tileX + -18768064 * sizeX;
                  player.y = -256665216 * tileY + sizeY * 2019151040;
                  player.height = -530497367 * height;
                  byte swap;
                  // The offset pairs can arrive in either order. They are swapped so that min is
                  // never greater than max before being added to the tile.
                  if(minOffsetX > maxOffsetX) {
                     swap = minOffsetX;
                     minOffsetX = maxOffsetX;
                     maxOffsetX = swap;
                  }

                  if(minOffsetY > maxOffsetY) {
                     swap = minOffsetY;
                     minOffsetY = maxOffsetY;
                     maxOffsetY = swap;
                  }

                  player.minX = -426487473 * (tileX + minOffsetX);
                  player.maxX = -957413355 * (tileX + maxOffsetX);
                  player.minY = 440657253 * (tileY + minOffsetY);
                  player.maxY = 568630327 * (maxOffsetY + tileY);
               }
            }
         }

         // Queues a sound at a tile. This test and the one for packet 145 are plain ifs after the
         // earlier chain, and they run only when no earlier id matched, because all the ids
         // differ.
         if(-2146869835 * GameState.packetId == 160) {
            int packed = GameState.inBuffer.readUnsignedByte();
            int tileX = ResourceFlags.baseX * -1886971203 + (packed >> 4 & 7);
            int tileY = packed & 7;
            tileY += GameState.baseY * 616951789;
            int soundId = GameState.inBuffer.readUnsignedShort();
            int soundInfo = GameState.inBuffer.readUnsignedByte();
            // The info byte holds the radius in its upper four bits (0 to 15) and the loop count
            // in its low three bits (0 to 7). The fourth bit is not used.
            int radius = soundInfo >> 4 & 15;
            int loops = soundInfo & 7;
            int delay = GameState.inBuffer.readUnsignedByte();
            if(tileX >= 0 && tileY >= 0 && tileX < 104 && tileY < 104) {
               int range = 1 + radius;
               // The sound is kept only if the local player stands inside the square of radius+1
               // tiles around the tile, the feature is enabled, the type is non-zero and fewer
               // than 50 are stored. Past 50, further sounds are dropped, not overwritten.
               if(Actor.localPlayer.pathX[0] >= tileX - range && Actor.localPlayer.pathX[0] <= range + tileX && Actor.localPlayer.pathY[0] >= tileY - range && Actor.localPlayer.pathY[0] <= range + tileY && -1977859941 * GameState.ambientVolume != 0 && loops > 0 && GameState.queuedSoundCount * 1104054789 < 50) {
                  GameState.queuedSoundIds[GameState.queuedSoundCount * 1104054789] = soundId;
                  GameState.queuedSoundLoops[1104054789 * GameState.queuedSoundCount] = loops;
                  GameState.queuedSoundDelays[1104054789 * GameState.queuedSoundCount] = delay;
                  GameState.queuedSoundOwners[1104054789 * GameState.queuedSoundCount] = null;
                  // The position packs x into bits 16 and up, y into bits 8 to 15, and the radius
                  // into the low bits. For tileX 5, tileY 7 and radius 3 this gives 327680 + 1792
                  // + 3 = 329475.
                  GameState.queuedSoundPositions[GameState.queuedSoundCount * 1104054789] = radius + (tileX << 16) + (tileY << 8);
                  // This advances the stored count by one slot. The queue arrays are indexed by
                  // the count, so all five must be written before it moves.
                  GameState.queuedSoundCount += 1213510349;
               }
            }
         }

         // Adds a ground item with the given quantity. The tile's list is created on first use,
         // and the new item goes after any items already there.
         if(-2146869835 * GameState.packetId == 145) {
            int itemId = GameState.inBuffer.readIntAltTwo();
            int packed = GameState.inBuffer.readUnsignedByteSub();
            int tileX = ResourceFlags.baseX * -1886971203 + (packed >> 4 & 7);
            int tileY = GameState.baseY * 616951789 + (packed & 7);
            int quantity = GameState.inBuffer.readUnsignedShortLE();
            if(tileX >= 0 && tileY >= 0 && tileX < 104 && tileY < 104) {
               ActionState groundItem = new ActionState();
               groundItem.id = itemId * -535318985;
               groundItem.value = quantity * 1890405661;
               if(GameState.groundItems[ActionState.plane * -1093536619][tileX][tileY] == null) {
                  GameState.groundItems[ActionState.plane * -1093536619][tileX][tileY] = new LinkedTileList();
               }

               GameState.groundItems[ActionState.plane * -1093536619][tileX][tileY].add(groundItem);
               SceneTile.updateGroundItems(tileX, tileY);
            }
         } else if(-2146869835 * GameState.packetId == 95) {
            // Starts an animation on an existing location. The layer selects which scene node is
            // looked up, and a missing node leaves the scene unchanged.
            int typeInfo = GameState.inBuffer.readUnsignedByteAdd();
            int type = typeInfo >> 2;
            int orientation = typeInfo & 3;
            int layer = GameState.objectTypes[type];
            int packed = GameState.inBuffer.readUnsignedByteSub();
            int tileX = -1886971203 * ResourceFlags.baseX + (packed >> 4 & 7);
            int tileY = 616951789 * GameState.baseY + (packed & 7);
            int animationId = GameState.inBuffer.readUnsignedShort();
            // This bound is 103 rather than 104, so tiles on the last row and column are ignored
            // for this packet.
            if(tileX >= 0 && tileY >= 0 && tileX < 103 && tileY < 103) {
               if(layer == 0) {
                  ArrowSpriteSet decoration = CollisionMap.map.getWallDecoration(-1093536619 * ActionState.plane, tileX, tileY);
                  if(decoration != null) {
                     // The object id is read from bits 14 to 28 of the node's packed field.
                     int objectId = -1209998417 * decoration.packedInfo >> 14 & 32767;
                     // Type 2 gets two animated parts: one at orientation + 4, and one at the next
                     // orientation wrapped to 0 to 3. For orientation 3, the second part uses 0.
                     if(type == 2) {
                        decoration.wallA = new AnimatedLocation(objectId, 2, orientation + 4, ActionState.plane * -1093536619, tileX, tileY, animationId, false, decoration.wallA);
                        decoration.wallB = new AnimatedLocation(objectId, 2, 1 + orientation & 3, ActionState.plane * -1093536619, tileX, tileY, animationId, false, decoration.wallB);
                     } else {
                        decoration.wallA = new AnimatedLocation(objectId, type, orientation, ActionState.plane * -1093536619, tileX, tileY, animationId, false, decoration.wallA);
                     }
                  }
               }

               if(layer == 1) {
                  MapRegionShifter wall = CollisionMap.map.getWall(-1093536619 * ActionState.plane, tileX, tileY);
                  if(wall != null) {
                     int objectId = -133424889 * wall.speedFactor >> 14 & 32767;
                     // Types 4 and 5 use orientation as given. Types 6 and 8 add 4, and type 7
                     // turns it by two quarters before adding 4. Type 8 sets both nodes. Other
                     // types leave this node unchanged.
                     if(type == 4 || type == 5) {
                        wall.firstNode = new AnimatedLocation(objectId, 4, orientation, ActionState.plane * -1093536619, tileX, tileY, animationId, false, wall.firstNode);
                     }

                     if(type == 6) {
                        wall.firstNode = new AnimatedLocation(objectId, 4, orientation + 4, ActionState.plane * -1093536619, tileX, tileY, animationId, false, wall.firstNode);
                     }

                     if(type == 7) {
                        wall.firstNode = new AnimatedLocation(objectId, 4, (orientation + 2 & 3) + 4, ActionState.plane * -1093536619, tileX, tileY, animationId, false, wall.firstNode);
                     }

                     if(type == 8) {
                        wall.firstNode = new AnimatedLocation(objectId, 4, orientation + 4, ActionState.plane * -1093536619, tileX, tileY, animationId, false, wall.firstNode);
                        wall.secondNode = new AnimatedLocation(objectId, 4, (orientation + 2 & 3) + 4, ActionState.plane * -1093536619, tileX, tileY, animationId, false, wall.secondNode);
                     }
                  }
               }

               if(layer == 2) {
                  LigatureTable groundObject = CollisionMap.map.getGroundDecoration(ActionState.plane * -1093536619, tileX, tileY);
                  // Type 11 is handled as type 10 for the animated ground object.
                  if(type == 11) {
                     type = 10;
                  }

                  if(groundObject != null) {
                     // Each new AnimatedLocation receives the node's current one as its last
                     // argument before replacing it, so the prior value is handed on rather than
                     // dropped.
                     groundObject.font = new AnimatedLocation(2064355509 * groundObject.offsetX >> 14 & 32767, type, orientation, ActionState.plane * -1093536619, tileX, tileY, animationId, false, groundObject.font);
                  }
               }

               if(layer == 3) {
                  TextUtil floorDecoration = CollisionMap.map.getObject(ActionState.plane * -1093536619, tileX, tileY);
                  if(floorDecoration != null) {
                     int objectId = 714830667 * floorDecoration.flags >> 14 & 32767;
                     // Locations on layer 3 are always animated as type 22, whatever type the
                     // packet carried.
                     floorDecoration.font = new AnimatedLocation(objectId, 22, orientation, ActionState.plane * -1093536619, tileX, tileY, animationId, false, floorDecoration.font);
                  }
               }
            }
         } else if(-2146869835 * GameState.packetId == 197) {
            // Spawns a still graphic at the centre of a tile. The delay is passed with the current
            // loop cycle, and the height is the ground height minus the offset byte.
            int packed = GameState.inBuffer.readUnsignedByte();
            int tileX = -1886971203 * ResourceFlags.baseX + (packed >> 4 & 7);
            int tileY = 616951789 * GameState.baseY + (packed & 7);
            int graphicId = GameState.inBuffer.readUnsignedShort();
            int heightOffset = GameState.inBuffer.readUnsignedByte();
            int delay = GameState.inBuffer.readUnsignedShort();
            if(tileX >= 0 && tileY >= 0 && tileX < 104 && tileY < 104) {
               int x = 64 + tileX * 128;
               int y = 64 + tileY * 128;
               SceneTile graphic = new SceneTile(graphicId, ActionState.plane * -1093536619, x, y, SceneBuilder.getHeight(x, y, ActionState.plane * -1093536619, -1847964236) - heightOffset, delay, 1026470457 * Client.loopCycle);
               GameState.graphicsObjects.add(graphic);
            }
         }
      }

   }

   /**
    * Empties KitDefinition.cache. The parameter is not read.
    */
   public static void flushRender(int ignored) {
      KitDefinition.cache.clear();
   }

   /**
    * Installs the three archives on AnimationSequence in a fixed order: animations, then
    * skeletons, then frames. The last parameter is not read.
    */
   public static void setResources(IndexedArchive archiveA, IndexedArchive archiveB, IndexedArchive archiveC, int ignored) {
      AnimationSequence.animationArchive = archiveA;
      AnimationSequence.skeletonArchive = archiveB;
      AnimationSequence.frameArchive = archiveC;
   }


}
