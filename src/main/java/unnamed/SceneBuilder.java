/*
 * Places map locations into the scene, samples interpolated ground height and holds a colour
 * definition decoded from an opcode stream. `addObject` reads location definitions and tile height
 * and flag grids from `Tiles`, passes models to the given scene, and writes side data into
 * `Tiles.overlays`, `SceneTile.heights` and the collision map. `readData` feeds each opcode to
 * `readOpcode`, and `update` then turns the decoded RGB values into hue, saturation and lightness
 * through `setRgb`. The remaining static helpers format a date string, load and cache animation
 * sequences, and blend grid noise.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Each instance carries one colour definition: `readOpcode` fills the raw values and `update`
 * derives the HSL fields from them. The static members serve scene building and are used without
 * an instance.
 */
public class SceneBuilder extends LinkedNode {

   public static IndexedArchive configArchive;
   public static boolean enabled;
   static int counter;
   static int cameraX;
   static Renderer[] slots;
   static int lastX;
   static int lastY;
   public static Pool cache = new Pool(64);
   /**
    * Written only by `setRgb`, so these fields hold whichever colour that method converted last.
    */
   public int hue;
   public int saturation;
   public int lightness;
   /**
    * Raw RGB value set by opcode 1; `update` converts it last, so it decides the final hue,
    * saturation and lightness.
    */
   public int animFrame = 0;
   public int texture = 564096023;
   public boolean visible = true;
   /**
    * Optional second RGB value set by opcode 7. `update` converts it only when its multiplied read
    * is not -1.
    */
   public int animId = -411774367;
   /**
    * Snapshot of the HSL that `update` derives from `animId`, copied before `animFrame` overwrites
    * the live fields.
    */
   public int prevHue;
   public int prevSaturation;
   public int prevLightness;


   // Adds a location of the given type to the scene and updates shading, occlusion and collision data.
   static void addObject(int plane, int x, int y, int id, int orientation, int type, SpriteScaler scene, CollisionMap collisionMap) {
      // In low detail mode, tiles whose plane-0 flag bit 2 is clear are filtered. They are dropped
      // when this plane's bit 16 is set, or when the plane offset does not match the client's
      // current value.
      if(GameState.lowDetail && (Tiles.tileFlagsGrid[0][x][y] & 2) == 0) {
         if((Tiles.tileFlagsGrid[plane][x][y] & 16) != 0) {
            return;
         }

         if(SceneState.getPlaneOffset(plane, x, y) != Client.lastRegionId * 1286856103) {
            return;
         }
      }

      // Tracks the lowest plane that has received a location, comparing and storing through the
      // field's multipliers.
      if(plane < Tiles.minPlane * 2066106645) {
         Tiles.minPlane = plane * -1445478851;
      }

      LocationDefinition location = LocationDefinition.getDefinition(id);
      int sizeX;
      int sizeY;
      // Orientations 1 and 3 turn the footprint a quarter turn, so the two size values swap. A
      // 2-by-3 location becomes 3-by-2.
      if(orientation != 1 && orientation != 3) {
         sizeX = location.ambientLight * 1832905927;
         sizeY = location.contrast * 1221908201;
      } else {
         sizeX = location.contrast * 1221908201;
         sizeY = location.ambientLight * 1832905927;
      }

      int offsetX;
      int offsetY;
      // Picks the two tile columns whose corner heights are averaged. For x=10, sizeX=3 these are
      // 11 and 12. A footprint running past 104 falls back to x and x+1, so the height lookup
      // stays inside the grid.
      if(sizeX + x <= 104) {
         offsetX = x + (sizeX >> 1);
         offsetY = (sizeX + 1 >> 1) + x;
      } else {
         offsetX = x;
         offsetY = x + 1;
      }

      int occlusionX;
      int occlusionY;
      if(y + sizeY <= 104) {
         occlusionX = (sizeY >> 1) + y;
         occlusionY = y + (1 + sizeY >> 1);
      } else {
         occlusionX = y;
         occlusionY = 1 + y;
      }

      int[][] heights = Tiles.tileHeights[plane];
      // Average of the four corner heights around the footprint centre. It is passed to the scene
      // as the location's base height.
      int heightMidX = (heights[offsetY][occlusionY] + heights[offsetY][occlusionX] + heights[offsetX][occlusionX] + heights[offsetX][occlusionY]) >> 2;
      // Fine-unit centre of the footprint at 128 units per tile. For x=10, sizeX=3 this gives
      // 1280+192=1472. `currentHeight` below is the same for y.
      int heightMidY = (x << 7) + (sizeX << 6);
      int currentHeight = (sizeY << 6) + (y << 7);
      // Packs x into bits 0-6, y into bits 7-13 and the location id from bit 14 up, then sets bit
      // 30. For x=5, y=3, id=2 the value is 5+384+32768+2^30.
      int tileUid = (y << 7) + x + (id << 14) + 1073741824;
      if(location.fetchFlags * -1087968583 == 0) {
         // Subtracting `Integer.MIN_VALUE` wraps around and sets bit 31, so the key turns negative
         // when this flag is 0.
         tileUid -= Integer.MIN_VALUE;
      }

      // Type goes in the low 6 bits and orientation in bits 6-7. For type 10 with orientation 2
      // this is 10+128=138, or 394 once bit 8 is added below.
      int uid = type + (orientation << 6);
      if(location.minimapIcon * 1493581111 == 1) {
         uid += 256;
      }

      if(location.hasMorphOptions((byte) 3)) {
         AmbientSounds.add(plane, x, y, location, orientation, -206976648);
      }

      // Type 22 is added only outside low detail mode, or when one of these definition flags asks
      // for it.
      if(type == 22) {
         if(!GameState.lowDetail || location.fetchFlags * -1087968583 != 0 || location.mapSceneHeight * 445231797 == 1 || location.castsShadow) {
            BaseComponent object;
            // A location with no map function and no morph ids gets its model built now. Otherwise
            // an `AnimatedLocation` carries the id and map function so the model can be produced
            // later. Every branch below makes the same choice.
            if(location.mapFunction * 181561261 == -1 && location.multiLocIds == null) {
               object = location.getAnimatedModel(22, orientation, heights, heightMidY, heightMidX, currentHeight, 2053790860);
            } else {
                  object = new AnimatedLocation(id, 22, orientation, plane, x, y, location.mapFunction * 181561261, true, null);
            }

            scene.addSprite(plane, x, y, heightMidX, object, tileUid, uid);
            // Type 22 touches collision only when this flag is exactly 1. The other branches check
            // for any non-zero value.
            if(location.mapSceneHeight * 445231797 == 1 && collisionMap != null) {
               collisionMap.markTile(x, y, 268736529);
            }

         }
      } else if(type != 10 && type != 11) {
         // Types 10, 11 and 22 are already handled, so this branch takes 12-21 and 23 upward as a
         // single-tile entry with a footprint-sized collision block.
         if(type >= 12) {
            BaseComponent object;
            if(location.mapFunction * 181561261 == -1 && location.multiLocIds == null) {
               object = location.getAnimatedModel(type, orientation, heights, heightMidY, heightMidX, currentHeight, 917059467);
            } else {
                  object = new AnimatedLocation(id, type, orientation, plane, x, y, location.mapFunction * 181561261, true, null);
            }

            scene.addSprite(plane, x, y, heightMidX, 1, 1, object, 0, tileUid, uid);
            // Only types 12 and 14-17 above plane 0 OR this bit mask into the tile's height-flag
            // word.
            if(type >= 12 && type <= 17 && type != 13 && plane > 0) {
               SceneTile.heights[plane][x][y] = (short)(SceneTile.heights[plane][x][y] | 2340);
            }

            if(location.mapSceneHeight * 445231797 != 0 && collisionMap != null) {
               collisionMap.addBlock(x, y, sizeX, sizeY, location.solid, -811648827);
            }
         } else if(type == 0) {
            BaseComponent object;
            if(location.mapFunction * 181561261 == -1 && location.multiLocIds == null) {
               object = location.getAnimatedModel(0, orientation, heights, heightMidY, heightMidX, currentHeight, 1995636436);
            } else {
                  object = new AnimatedLocation(id, 0, orientation, plane, x, y, location.mapFunction * 181561261, true, null);
            }

            // Type 0 registers one model with the `Tiles.dirX` value for its orientation. Each
            // orientation then marks its own pair of tile corners in `overlays` with 50 when the
            // definition is clipped.
            scene.addSprite(plane, x, y, heightMidX, object, null, Tiles.dirX[orientation], 0, tileUid, uid);
            if(orientation == 0) {
               if(location.clipped) {
                  Tiles.overlays[plane][x][y] = 50;
                  Tiles.overlays[plane][x][1 + y] = 50;
               }

               if(location.interactive) {
                  SceneTile.heights[plane][x][y] = (short)(SceneTile.heights[plane][x][y] | 585);
               }
            } else if(orientation == 1) {
               if(location.clipped) {
                  Tiles.overlays[plane][x][y + 1] = 50;
                  Tiles.overlays[plane][x + 1][y + 1] = 50;
               }

               if(location.interactive) {
                  SceneTile.heights[plane][x][1 + y] = (short)(SceneTile.heights[plane][x][y + 1] | 1170);
               }
            } else if(orientation == 2) {
               if(location.clipped) {
                  Tiles.overlays[plane][x + 1][y] = 50;
                  Tiles.overlays[plane][1 + x][y + 1] = 50;
               }

               if(location.interactive) {
                  SceneTile.heights[plane][x + 1][y] = (short)(SceneTile.heights[plane][1 + x][y] | 585);
               }
            } else if(orientation == 3) {
               if(location.clipped) {
                  Tiles.overlays[plane][x][y] = 50;
                  Tiles.overlays[plane][1 + x][y] = 50;
               }

               if(location.interactive) {
                  SceneTile.heights[plane][x][y] = (short)(SceneTile.heights[plane][x][y] | 1170);
               }
            }

            // Collision is skipped when the caller passes no map or the definition's flag is zero.
            // The same guard appears in each branch.
            if(location.mapSceneHeight * 445231797 != 0 && collisionMap != null) {
               collisionMap.markTile(x, y, type, orientation, location.solid, -44953324);
            }

            // A non-16 map icon id from the definition is forwarded to the scene for this tile.
            if(location.mapIconId * 1661784949 != 16) {
               scene.setMapIcon(plane, x, y, location.mapIconId * 1661784949);
            }
         } else if(type == 1) {
            BaseComponent object;
            if(location.mapFunction * 181561261 == -1 && location.multiLocIds == null) {
               object = location.getAnimatedModel(1, orientation, heights, heightMidY, heightMidX, currentHeight, 2144708541);
            } else {
                  object = new AnimatedLocation(id, 1, orientation, plane, x, y, location.mapFunction * 181561261, true, null);
            }

            // Type 1 takes its direction value from `Tiles.dirY`, not `dirX`. It marks a single
            // corner, which rotates with orientation.
            scene.addSprite(plane, x, y, heightMidX, object, null, Tiles.dirY[orientation], 0, tileUid, uid);
            if(location.clipped) {
               if(orientation == 0) {
                  Tiles.overlays[plane][x][1 + y] = 50;
               } else if(orientation == 1) {
                  Tiles.overlays[plane][1 + x][1 + y] = 50;
               } else if(orientation == 2) {
                  Tiles.overlays[plane][1 + x][y] = 50;
               } else if(orientation == 3) {
                  Tiles.overlays[plane][x][y] = 50;
               }
            }

            if(location.mapSceneHeight * 445231797 != 0 && collisionMap != null) {
               collisionMap.markTile(x, y, type, orientation, location.solid, -998297127);
            }
         } else if(type == 2) {
            // Second orientation of the pair, one quarter turn on and wrapped to 0-3. Orientation
            // 3 gives 0.
            int orientationEnd = 1 + orientation & 3;
            BaseComponent objectEast;
            BaseComponent objectSouth;
            if(location.mapFunction * 181561261 == -1 && location.multiLocIds == null) {
               // Type 2 builds two models: one with orientation+4 and one with the next
               // orientation. Both go into a single `addSprite` call.
               objectEast = location.getAnimatedModel(2, 4 + orientation, heights, heightMidY, heightMidX, currentHeight, 1645110031);
               objectSouth = location.getAnimatedModel(2, orientationEnd, heights, heightMidY, heightMidX, currentHeight, 1636195738);
            } else {
                  objectEast = new AnimatedLocation(id, 2, 4 + orientation, plane, x, y, location.mapFunction * 181561261, true, null);
               objectSouth = new AnimatedLocation(id, 2, orientationEnd, plane, x, y, location.mapFunction * 181561261, true, null);
            }

            scene.addSprite(plane, x, y, heightMidX, objectEast, objectSouth, Tiles.dirX[orientation], Tiles.dirX[orientationEnd], tileUid, uid);
            if(location.interactive) {
               if(orientation == 0) {
                  SceneTile.heights[plane][x][y] = (short)(SceneTile.heights[plane][x][y] | 585);
                  SceneTile.heights[plane][x][y + 1] = (short)(SceneTile.heights[plane][x][1 + y] | 1170);
               } else if(orientation == 1) {
                  SceneTile.heights[plane][x][1 + y] = (short)(SceneTile.heights[plane][x][1 + y] | 1170);
                  SceneTile.heights[plane][1 + x][y] = (short)(SceneTile.heights[plane][1 + x][y] | 585);
               } else if(orientation == 2) {
                  SceneTile.heights[plane][1 + x][y] = (short)(SceneTile.heights[plane][x + 1][y] | 585);
                  SceneTile.heights[plane][x][y] = (short)(SceneTile.heights[plane][x][y] | 1170);
               } else if(orientation == 3) {
                  SceneTile.heights[plane][x][y] = (short)(SceneTile.heights[plane][x][y] | 1170);
                  SceneTile.heights[plane][x][y] = (short)(SceneTile.heights[plane][x][y] | 585);
               }
            }

            if(location.mapSceneHeight * 445231797 != 0 && collisionMap != null) {
               collisionMap.markTile(x, y, type, orientation, location.solid, -1896507846);
            }

            if(location.mapIconId * 1661784949 != 16) {
               scene.setMapIcon(plane, x, y, location.mapIconId * 1661784949);
            }
         } else if(type == 3) {
            BaseComponent object;
            if(location.mapFunction * 181561261 == -1 && location.multiLocIds == null) {
               object = location.getAnimatedModel(3, orientation, heights, heightMidY, heightMidX, currentHeight, 2036625276);
            } else {
               object = new AnimatedLocation(id, 3, orientation, plane, x, y, location.mapFunction * 181561261, true, null);
            }

            scene.addSprite(plane, x, y, heightMidX, object, null, Tiles.dirY[orientation], 0, tileUid, uid);
            if(location.clipped) {
                  if(orientation == 0) {
                     Tiles.overlays[plane][x][y + 1] = 50;
                  } else if(orientation == 1) {
                     Tiles.overlays[plane][1 + x][1 + y] = 50;
                  } else if(orientation == 2) {
                     Tiles.overlays[plane][x + 1][y] = 50;
                  } else if(orientation == 3) {
                     Tiles.overlays[plane][x][y] = 50;
                  }
            }

            if(location.mapSceneHeight * 445231797 != 0 && collisionMap != null) {
               collisionMap.markTile(x, y, type, orientation, location.solid, -297680746);
            }
         } else if(type == 9) {
            BaseComponent dynamic;
            if(location.mapFunction * 181561261 == -1 && location.multiLocIds == null) {
               dynamic = location.getAnimatedModel(type, orientation, heights, heightMidY, heightMidX, currentHeight, 1347450502);
            } else {
               dynamic = new AnimatedLocation(id, type, orientation, plane, x, y, location.mapFunction * 181561261, true, null);
            }

            scene.addSprite(plane, x, y, heightMidX, 1, 1, dynamic, 0, tileUid, uid);
            if(location.mapSceneHeight * 445231797 != 0 && collisionMap != null) {
               collisionMap.addBlock(x, y, sizeX, sizeY, location.solid, 1144191199);
            }

            if(location.mapIconId * 1661784949 != 16) {
               scene.setMapIcon(plane, x, y, location.mapIconId * 1661784949);
            }
         } else {
            BaseComponent dynamic;
            if(type == 4) {
               if(location.mapFunction * 181561261 == -1 && location.multiLocIds == null) {
                  dynamic = location.getAnimatedModel(4, orientation, heights, heightMidY, heightMidX, currentHeight, 1572777473);
               } else {
                  dynamic = new AnimatedLocation(id, 4, orientation, plane, x, y, location.mapFunction * 181561261, true, null);
               }

               scene.addSprite(plane, x, y, heightMidX, dynamic, null, Tiles.dirX[orientation], 0, 0, 0, tileUid, uid);
            } else {
               int offsetMagnitude;
               int objectInfo;
               BaseComponent objectFirst;
               int offset9timesDirX;
               int offset9timesDirY;
               if(type == 5) {
                  offsetMagnitude = 16;
                  // Types 5, 6 and 8 look up the wall already stored on this tile. The id is
                  // decoded from bit 14 upward, the same layout as `tileUid`.
                  objectInfo = scene.getWallInfo(plane, x, y);
                  if(objectInfo != 0) {
                        // An existing wall replaces the default offset of 16 with that wall
                        // definition's `mapIconId` value. Types 6 and 8 use half of it, against a
                        // default of 8.
                        offsetMagnitude = LocationDefinition.getDefinition(objectInfo >> 14 & 32767).mapIconId * 1661784949;
                  }

                  if(location.mapFunction * 181561261 == -1 && location.multiLocIds == null) {
                     objectFirst = location.getAnimatedModel(4, orientation, heights, heightMidY, heightMidX, currentHeight, 507368404);
                  } else {
                        objectFirst = new AnimatedLocation(id, 4, orientation, plane, x, y, location.mapFunction * 181561261, true, null);
                  }

                  // The offset is scaled by the unit direction for the orientation. With magnitude
                  // 16 and a `dirX` of -1 this gives -16.
                  offset9timesDirX = offsetMagnitude * Tiles.dirX[orientation];
                  offset9timesDirY = offsetMagnitude * Tiles.dirY[orientation];
                  scene.addSprite(plane, x, y, heightMidX, objectFirst, null, Tiles.dirX[orientation], 0, offset9timesDirX, offset9timesDirY, tileUid, uid);
               } else if(type == 6) {
                  offsetMagnitude = 8;
                  objectInfo = scene.getWallInfo(plane, x, y);
                  if(objectInfo != 0) {
                        offsetMagnitude = LocationDefinition.getDefinition(objectInfo >> 14 & 32767).mapIconId * 1661784949 / 2;
                  }

                  if(location.mapFunction * 181561261 == -1 && location.multiLocIds == null) {
                     objectFirst = location.getAnimatedModel(4, 4 + orientation, heights, heightMidY, heightMidX, currentHeight, 1588364867);
                  } else {
                        objectFirst = new AnimatedLocation(id, 4, 4 + orientation, plane, x, y, location.mapFunction * 181561261, true, null);
                  }

                  offset9timesDirX = Tiles.diagX[orientation] * offsetMagnitude;
                  offset9timesDirY = Tiles.diagY[orientation] * offsetMagnitude;
                  scene.addSprite(plane, x, y, heightMidX, objectFirst, null, 256, orientation, offset9timesDirX, offset9timesDirY, tileUid, uid);
               } else if(type == 7) {
                  // Here the value is the opposite orientation, not an offset: 0↔2 and 1↔3. It
                  // selects the model variant 4+that and is passed as the scene's orientation
                  // argument.
                  offsetMagnitude = orientation + 2 & 3;
                  if(location.mapFunction * 181561261 == -1 && location.multiLocIds == null) {
                     objectFirst = location.getAnimatedModel(4, 4 + offsetMagnitude, heights, heightMidY, heightMidX, currentHeight, 2145027723);
                  } else {
                        objectFirst = new AnimatedLocation(id, 4, 4 + offsetMagnitude, plane, x, y, location.mapFunction * 181561261, true, null);
                  }

                  scene.addSprite(plane, x, y, heightMidX, objectFirst, null, 256, offsetMagnitude, 0, 0, tileUid, uid);
               } else if(type == 8) {
                  offsetMagnitude = 8;
                  objectInfo = scene.getWallInfo(plane, x, y);
                  if(objectInfo != 0) {
                        offsetMagnitude = LocationDefinition.getDefinition(objectInfo >> 14 & 32767).mapIconId * 1661784949 / 2;
                  }

                  // Type 8 pairs the model at orientation+4 with the one facing the opposite way,
                  // such as 1 with 3. Both share one diagonal offset.
                  int startOrientation = orientation + 2 & 3;
                  BaseComponent objectSecond;
                  if(location.mapFunction * 181561261 == -1 && location.multiLocIds == null) {
                     objectFirst = location.getAnimatedModel(4, orientation + 4, heights, heightMidY, heightMidX, currentHeight, 1130444215);
                     objectSecond = location.getAnimatedModel(4, startOrientation + 4, heights, heightMidY, heightMidX, currentHeight, 1190994787);
                  } else {
                        objectFirst = new AnimatedLocation(id, 4, 4 + orientation, plane, x, y, location.mapFunction * 181561261, true, null);
                     objectSecond = new AnimatedLocation(id, 4, 4 + startOrientation, plane, x, y, location.mapFunction * 181561261, true, null);
                  }

                  scene.addSprite(plane, x, y, heightMidX, objectFirst, objectSecond, 256, orientation, Tiles.diagX[orientation] * offsetMagnitude, Tiles.diagY[orientation] * offsetMagnitude, tileUid, uid);
               }
            }
         }
      } else {
         BaseComponent dynamic;
         if(location.mapFunction * 181561261 == -1 && location.multiLocIds == null) {
            dynamic = location.getAnimatedModel(10, orientation, heights, heightMidY, heightMidX, currentHeight, 1468923263);
         } else {
               dynamic = new AnimatedLocation(id, 10, orientation, plane, x, y, location.mapFunction * 181561261, true, null);
         }

         // Types 10 and 11 are placed over their full footprint, with 256 passed for type 11 and 0
         // for type 10. Overlays change only when a model exists, the scene accepts it and the
         // definition is clipped.
         if(dynamic != null && scene.addSprite(plane, x, y, heightMidX, sizeX, sizeY, dynamic, type == 11?256:0, tileUid, uid) && location.clipped) {
            // Overlay strength is a quarter of the model height capped at 30, or 15 when the
            // object is not a `Model`. A height of 80 gives 20, and a height of 200 gives 30.
            int offsetMagnitudeFin = 15;
            if(dynamic instanceof Model) {
               offsetMagnitudeFin = ((Model)dynamic).getModelHeight() / 4;
               if(offsetMagnitudeFin > 30) {
                  offsetMagnitudeFin = 30;
               }
            }

            // The inclusive bounds visit every corner of the footprint, (sizeX+1)*(sizeY+1)
            // points. A corner is raised only when the new value is higher, so overlapping
            // locations keep the larger one.
            for(int aDx = 0; aDx <= sizeX; ++aDx) {
               for(int aDy = 0; aDy <= sizeY; ++aDy) {
                  if(offsetMagnitudeFin > Tiles.overlays[plane][aDx + x][aDy + y]) {
                     Tiles.overlays[plane][x + aDx][y + aDy] = (byte)offsetMagnitudeFin;
                  }
               }
            }
         }

         if(location.mapSceneHeight * 445231797 != 0 && collisionMap != null) {
            collisionMap.addBlock(x, y, sizeX, sizeY, location.solid, -1066605189);
         }
      }

   }

   // Bilinearly interpolates the tile heights around a fine-grained (128 units per tile) position.
   static final int getHeight(int x, int y, int plane, int j) {
      // Shifting by 7 gives the tile index and masking with 127 gives the position inside the
      // tile. For x=300 these are tile 2 and offset 44.
      int x_j = x >> 7;
      int y_j = y >> 7;
      if(x_j >= 0 && y_j >= 0 && x_j <= 103 && y_j <= 103) {
         int credit = plane;
         // Below plane 3, a set bit 2 in the plane-1 flags makes the lookup use the next plane up.
         if(plane < 3 && (Tiles.tileFlagsGrid[1][x_j][y_j] & 2) == 2) {
            credit = plane + 1;
         }

         int x_l = x & 127;
         int y_l = y & 127;
         // Blends along x at row y and at row y+1, reading one index past the tile, up to 104.
         // With corner heights 0 and 128 and an x offset of 64, the result is 64.
         int offsetX = Tiles.tileHeights[credit][x_j][y_j] * (128 - x_l) + x_l * Tiles.tileHeights[credit][x_j + 1][y_j] >> 7;
         int offsetY = Tiles.tileHeights[credit][x_j][y_j + 1] * (128 - x_l) + x_l * Tiles.tileHeights[credit][1 + x_j][1 + y_j] >> 7;
         // The two row blends are then mixed along y the same way, and shifting by 7 divides by
         // 128.
         return offsetX * (128 - y_l) + offsetY * y_l >> 7;
      } else {
         // Positions outside tiles 0-103 return height 0 and read no arrays.
         return 0;
      }
   }

   /**
    * Reads opcodes until a zero byte, so the buffer position ends just past the terminator.
    * Opcodes other than 1, 2, 5 and 7 consume no bytes in `readOpcode`.
    */
   public void readData(PacketBuffer buffer, int i, int j) {
      while(true) {
         int opcode = buffer.readUnsignedByte();
         if(opcode == 0) {
            return;
         }

         this.readOpcode(buffer, opcode, i, (short)-1841);
      }
   }

   // Converts an RGB colour into hue, saturation and lightness components.
   void setRgb(int rgb, byte j) {
      // Dividing by 256 rather than 255 puts each channel in 0..255/256, so full intensity is
      // about 0.996.
      double r = (rgb >> 16 & 255) / 256.0D;
      double g = (rgb >> 8 & 255) / 256.0D;
      double b = (rgb & 255) / 256.0D;
      double minColor = r;
      if(g < r) {
         minColor = g;
      }

      if(b < minColor) {
         minColor = b;
      }

      double maxColor = r;
      if(g > r) {
         maxColor = g;
      }

      if(b > maxColor) {
         maxColor = b;
      }

      double hue = 0.0D;
      double saturation = 0.0D;
      // Lightness is the mean of the extremes. For pure red, 0xFF0000, this is about 0.498.
      double lightness = (minColor + maxColor) / 2.0D;
      // A grey has equal extremes, so hue and saturation stay 0. This also avoids dividing by zero
      // below.
      if(minColor != maxColor) {
         if(lightness < 0.5D) {
            saturation = (maxColor - minColor) / (maxColor + minColor);
         }

         if(lightness >= 0.5D) {
            saturation = (maxColor - minColor) / (2.0D - maxColor - minColor);
         }

         // Hue is measured in sixths of the colour circle from the strongest channel. Magenta
         // (0xFF00FF) hits the red case first and gives -1, which later truncates to -42. Hue is
         // never clamped.
         if(maxColor == r) {
            hue = (g - b) / (maxColor - minColor);
         } else if(maxColor == g) {
            hue = (b - r) / (maxColor - minColor) + 2.0D;
         } else if(maxColor == b) {
            hue = 4.0D + (r - g) / (maxColor - minColor);
         }
      }

      // The sixths are scaled to 0-256 and cast, truncating toward zero, then stored through a
      // multiplier.
      this.hue = (int)(256.0D * (hue / 6.0D)) * 1149821763;
      this.saturation = (int)(saturation * 256.0D) * -1869113727;
      this.lightness = (int)(lightness * 256.0D) * -1901275357;
      // Saturation and lightness read through their multipliers. Values below 0 become 0 and
      // values above 255 are replaced by fixed constants. Pure red computes a saturation of 256
      // and hits this upper case.
      if(this.saturation * 1145219457 < 0) {
         this.saturation = 0;
      } else if(this.saturation * 1145219457 > 255) {
         this.saturation = 117369471;
      }

      if(this.lightness * -1337519989 < 0) {
         this.lightness = 0;
      } else if(this.lightness * -1337519989 > 255) {
         this.lightness = 506088413;
      }
   }

   public static String formatHttpDate(long timestamp) {
      // Uses the shared calendar in `TimeFormat`, so each call resets its time before reading the
      // fields.
      TimeFormat.calendar.setTime(new Date(timestamp));
      // `DAY_OF_WEEK` is 1-based while `MONTH` is 0-based. The day index is lowered by one, and
      // the month is used as it stands.
      int dayOfWeek = TimeFormat.calendar.get(Calendar.DAY_OF_WEEK);
      int dayOfMonth = TimeFormat.calendar.get(Calendar.DAY_OF_MONTH);
      int month = TimeFormat.calendar.get(Calendar.MONTH);
      int year = TimeFormat.calendar.get(Calendar.YEAR);
      int hour = TimeFormat.calendar.get(Calendar.HOUR_OF_DAY);
      int minute = TimeFormat.calendar.get(Calendar.MINUTE);
      int second = TimeFormat.calendar.get(Calendar.SECOND);
      // Each two-digit field is written as tens then units, so 7 becomes "07". The year is not
      // padded, and " GMT" is appended as fixed text.
      return TimeFormat.dayNames[dayOfWeek - 1] + ", " + dayOfMonth / 10 + dayOfMonth % 10 + "-" + TimeFormat.monthNames[0][month] + "-" + year + " " + hour / 10 + hour % 10 + ":" + minute / 10 + minute % 10 + ":" + second / 10 + second % 10 + " GMT";
   }

   public void update(int j) {
      // The `animId` colour is converted first and saved into the prev fields. This order matters
      // because the following `setRgb` call overwrites hue, saturation and lightness.
      if(this.animId * -978801057 != -1) {
         this.setRgb(this.animId * -978801057, (byte)100);
         this.prevHue = this.hue * 1008037405;
         this.prevSaturation = this.saturation * 80170949;
         this.prevLightness = this.lightness * -951588533;
      }

      // Runs on every call, so the live HSL fields always end up describing `animFrame`.
      this.setRgb(this.animFrame * -1819361419, (byte)61);
   }

   void readOpcode(PacketBuffer buffer, int optcode, int i, short dummy) {
      // Opcodes 1 and 7 each read a medium value, opcode 2 reads one unsigned byte and opcode 5
      // reads nothing. Each value is stored through its field's multiplier.
      if(optcode == 1) {
         this.animFrame = buffer.readMedium() * 504551645;
      } else if(optcode == 2) {
         this.texture = buffer.readUnsignedByte() * -564096023;
      } else if(optcode == 5) {
         this.visible = false;
      } else if(optcode == 7) {
         this.animId = buffer.readMedium() * 411774367;
      }
   }

   public static AnimationSequence getDefinition(int id) {
      // Returns the cached sequence when one exists. Otherwise it loads group 12, file id from the
      // animation archive.
      AnimationSequence animation = (AnimationSequence)AnimationSequence.cache.get(id);
      if(animation == null) {
         byte[] data = AnimationSequence.animationArchive.getFile(12, id);
         animation = new AnimationSequence();
         animation.id = id;
         // A missing file still yields a sequence carrying only its id. It is post-processed and
         // cached, so later calls for that id stop reading the archive.
         if(data != null) {
            animation.decode(new PacketBuffer(data), (byte)-20);
         }

         animation.postDecode(-1874858378);
         AnimationSequence.cache.put(animation, id);
      }

      return animation;
   }

   /**
    * Value noise at a coarser grid: the integer lattice noise at the four surrounding cells is
    * blended by position within the cell.
    */
   static final int smoothNoise(int x, int y, int scale) {
      int x_2 = x / scale;
      // Masking with scale-1 equals the remainder only when scale is a power of two and x is
      // non-negative. For x=37 and scale=8, the cell is 4 and the offset is 5.
      int x_3 = x & scale - 1;
      int y_2 = y / scale;
      int y_3 = y & scale - 1;
      int t1 = ObjectTypeTable.noise(x_2, y_2);
      int t2 = ObjectTypeTable.noise(x_2 + 1, y_2);
      int t3 = ObjectTypeTable.noise(x_2, y_2 + 1);
      int t4 = ObjectTypeTable.noise(x_2 + 1, y_2 + 1);
      // Blends along x on the lower and upper rows, then blends those two results along y with the
      // y offset.
      int i1 = KeyConstants.interpolate(t1, t2, x_3, scale, -1085912552);
      int i2 = KeyConstants.interpolate(t3, t4, x_3, scale, 1526004661);
      return KeyConstants.interpolate(i1, i2, y_3, scale, -117542228);
   }
}
