/*
 * Decodes a packed list of placed objects for one map block and hands each placement to
 * SceneBuilder.addObject. The stream is object-id groups, each holding tile positions, and each
 * group ends at a zero delta. Placements are clamped to the inner tiles, shifted to world
 * coordinates, and given a collision map from the passed array.
 */
package unnamed;

public class MapLocationLoader extends LinkedNode {

   int sectorX;
   int sectorY;
   static int baseY;
   boolean loaded = false;

   /**
    * objectId starts at -1, so a first id delta of 1 gives object 0; a zero id delta ends the
    * whole stream.
    */
   static final void decodeLocations(byte[] data, int offsetX, int offsetY, SpriteScaler scene, CollisionMap[] collisionMaps) {
      PacketBuffer buffer = new PacketBuffer(data);
      int objectId = -1;

      while(true) {
         int idDelta = buffer.readUnsignedSmart();
         if(idDelta == 0) {
            return;
         }

         objectId += idDelta;
         int position = 0;

         while(true) {
            int positionDelta = buffer.readUnsignedSmart();
            if(positionDelta == 0) {
               break;
            }

            // A position delta is one more than the step, so 1 repeats the current tile; for
            // example, 4161 gives plane 1, localX 1, localY 1.
            position += positionDelta - 1;
            int localY = position & 63;
            int localX = position >> 6 & 63;
            int plane = position >> 12;
            int attributes = buffer.readUnsignedByte();
            // The upper six bits of the attribute byte are the type, the low two are the
            // orientation.
            int type = attributes >> 2;
            int orientation = attributes & 3;
            int x = localX + offsetX;
            int y = localY + offsetY;
            // Only tiles 1 to 102 on each axis pass, so edge rows and columns are dropped.
            if(x > 0 && y > 0 && x < 103 && y < 103) {
               int collisionPlane = plane;
               int worldX = x + -1719983039 * SettingsBlock.baseX;
               int worldY = y + baseY * 803568843;
               // these specific tiles on plane 0 are skipped
               if(worldX != 3092 || worldY != 3507 || plane != 0) {
                  if(worldX == 3092 && worldY == 3506 && plane == 0) {
                     ;
                  } else if(worldX == 3093 && worldY == 3506 && plane == 0) {
                     ;
                  } else if(worldX == 3092 && worldY == 3514 && plane == 0) {
                     ;
                  } else if(worldX == 3093 && worldY == 3514 && plane == 0) {
                     ;
                  } else if(worldX == 3092 && worldY == 3513 && plane == 0) {
                     ;
                  } else {
                     // This checks flag bit 2 on plane 1 whatever the object's plane; on plane 0
                     // it drops collisionPlane to -1, which leaves the collision map null.
                     if((Tiles.tileFlagsGrid[1][x][y] & 2) == 2) {
                        collisionPlane = plane - 1;
                     }

                     CollisionMap collisionMap = null;
                     if(collisionPlane >= 0) {
                        collisionMap = collisionMaps[collisionPlane];
                     }

                     SceneBuilder.addObject(plane, x, y, objectId, orientation, type, scene, collisionMap);
                  }
               }
            }
         }
      }
   }
}
