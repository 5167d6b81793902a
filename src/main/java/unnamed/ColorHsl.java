/*
 * Converts a packed 24-bit RGB colour into HSL-style component fields and reads that colour as
 * option 1 of an opcode stream, alongside several unrelated static helpers. readOptions reads
 * opcodes until it meets 0, and readOption stores the value of opcode 1 in timer. postDecode then
 * passes the stored timer to setColorRgb, so the colour fields are filled only after decoding
 * ends. The other statics set client and applet info, close a sub-interface, floor-divide, and
 * place the objects of one 8×8 map chunk into a scene.
 */
package unnamed;

import java.applet.Applet;

public class ColorHsl extends LinkedNode {
    public int hue;
    public int saturation;
    public int lightness;
    public int chroma;
    static IndexedArchive archive;
    int timer = 0;
    static AudioSink sink;
    public static Pool cache;
    static int paletteSize;

    static {
        cache = new Pool(64);
    }

    /**
     * Must run after readOptions so that timer already holds the option-1 value; the rate argument
     * is not used.
     */
    void postDecode(int rate) {
        this.setColorRgb(this.timer * -777226959, -311347148);
    }

    /**
     * Overwrites the three NpcSync strings; nothing is validated or merged with earlier values.
     */
    static void setClientInfo(String buildTag, String versionName, String prefix) {
        NpcSync.buildTag = buildTag;
        NpcSync.versionName = versionName;
        NpcSync.prefix = prefix;
    }

    /**
     * Only opcode 1 consumes bytes (a medium value into timer); any other opcode reads nothing, so
     * the next byte is taken as a new opcode.
     */
    void readOption(PacketBuffer data, int opcode, int var3, int var4) {
        if(opcode == 1) {
            this.timer = data.readMedium() * 1206961105;
        }

    }

    /**
     * Standard RGB-to-HSL conversion: each channel is divided by 256 into the range 0 to 255/256,
     * e.g. 0xFF8000 gives r≈0.996, g=0.5, b=0.
     */
    void setColorRgb(int colorRgb, int dummy) {
        double r = (colorRgb >> 16 & 255) / 256.0D;
        double g = (colorRgb >> 8 & 255) / 256.0D;
        double b = (colorRgb & 255) / 256.0D;
        double min = r;
        if(g < r) {
            min = g;
        }

        if(b < min) {
            min = b;
        }

        double max = r;
        if(g > r) {
            max = g;
        }

        if(b > max) {
            max = b;
        }

        double normHue = 0.0D;
        double saturation = 0.0D;
        // Luminance is the midpoint of the extremes, ≈0.498 for the example; when min equals max
        // the colour is grey and hue and saturation stay 0.
        double luminance = (min + max) / 2.0D;
        if(min != max) {
            // The 0.5 luminance boundary picks the saturation formula; the example has l≈0.498, so
            // s=(0.996-0)/(0.996+0)=1.
            if(luminance < 0.5D) {
                saturation = (max - min) / (max + min);
            }

            if(luminance >= 0.5D) {
                saturation = (max - min) / (2.0D - max - min);
            }

            // The channel that holds max picks the hue sector: red gives -1..1, green 1..3, blue
            // 3..5. The example gives (0.5-0)/0.996≈0.502, so hue≈0.084 after dividing by 6;
            // red-max colours with b>g stay negative.
            if(max == r) {
                normHue = (g - b) / (max - min);
            } else if(g == max) {
                normHue = (b - r) / (max - min) + 2.0D;
            } else if(b == max) {
                normHue = (r - g) / (max - min) + 4.0D;
            }
        }

        double hue = normHue / 6.0D;
        // The hue field takes the truncated saturation*256 and the saturation field the truncated
        // luminance*256; the example gives 256 and 127.
        this.hue = (int)(saturation * 256.0D) * -1484271685;
        this.saturation = (int)(luminance * 256.0D) * 1459226941;
        // Read values below 0 or above 255 are replaced; a fully saturated colour produces 256 and
        // takes the upper branch.
        if(this.hue * 625515891 < 0) {
            this.hue = 0;
        } else if(this.hue * 625515891 > 255) {
            this.hue = -532157627;
        }

        if(this.saturation * 983176725 < 0) {
            this.saturation = 0;
        } else if(this.saturation * 983176725 > 255) {
            this.saturation = -1559284797;
        }

        // Computes 512*s*min(l, 1-l), e.g. 0.498*1*512 ≈ 255 for the example.
        if(luminance > 0.5D) {
            this.lightness = (int)(512.0D * saturation * (1.0D - luminance)) * 1293709677;
        } else {
            this.lightness = (int)(luminance * saturation * 512.0D) * 1293709677;
        }

        // Greys yield 0 here and get the replacement value, so the product below never starts from
        // zero.
        if(this.lightness * 496779365 < 1) {
            this.lightness = 1293709677;
        }

        // Scales the lightness read value by the hue fraction and truncates, e.g. 255*0.084 ≈ 21.
        this.chroma = (int)(this.lightness * 496779365 * hue) * 266618867;
    }

    /**
     * A 0 opcode ends the block; var2 is forwarded and var3 is not used.
     */
    void readOptions(PacketBuffer data, int var2, int var3) {
        while(true) {
            int opcode = data.readUnsignedByte();
            if(opcode == 0) {
                return;
            }

            this.readOption(data, opcode, var2, 1991220509);
        }
    }

    /**
     * Stores both values in ClockSource statics, replacing earlier ones.
     */
    public static void setApplet(Applet applet, String dataDir) {
        ClockSource.applet = applet;
        ClockSource.dataDir = dataDir;
    }

    /**
     * The id and key are read before unlink, so they stay valid afterwards. Pending entries for
     * that id are dropped, the widget for the key is marked triggered, and the root interface is
     * redrawn when one is set.
     */
    static final void closeSubInterface(MapLocationLoader loader, boolean sendUpdates, int dummy) {
        int id = loader.sectorX * -1385416029;
        int entityKey = (int)loader.key;
        loader.unlink();
        if(sendUpdates) {
            SlotReleaser.unloadInterface(id);
        }

        for(PendingEntry next = (PendingEntry)GameState.pendingEntries.first(); next != null; next = (PendingEntry)GameState.pendingEntries.next()) {
            // The slot is the top 16 bits of the key, e.g. a key of 0x0005000000000000 gives 5.
            int slot = (int)(next.key >> 48 & 65535L);
            if(id == slot) {
                next.unlink();
            }
        }

        Widget widget = EntityCache.getWidget(entityKey);
        if(widget != null) {
            SettingsBlock.markTriggered(widget);
        }

        ResourceReader.compactPendingEntries((byte)13);
        if(Client.rootInterfaceId * 1787246131 != -1) {
            EntityMover.markInterfaceRedraw(Client.rootInterfaceId * 1787246131, 1);
        }

    }

    /**
     * Rounds toward negative infinity for a positive divisor. sign is 1 for a negative dividend,
     * e.g. -7/2: (1-7)/2 = -3, minus 1 = -4; for 7/2 sign is 0 and the result is 3.
     */
    public static int floorDiv(int dividend, int divisor, byte dummy) {
       int sign = dividend >>> 31;
       return (sign + dividend) / divisor - sign;
    }

    /**
     * The stream is a list of object-id deltas, each followed by position deltas. Only objects on
     * chunkPlane inside the 8×8 chunk at chunkX, chunkY are kept; they are rotated, offset by
     * baseX/baseY and passed to SceneBuilder.
     */
    static final void decodeRegion(byte[] arr, int plane, int baseX, int baseY, int chunkPlane, int chunkX, int chunkY, int rotation, SpriteScaler scene, CollisionMap[] collisionMaps, int dummy) {
        PacketBuffer data = new PacketBuffer(arr);
        // Starts at -1 so that a first delta of 1 gives object id 0.
        int objectId = -1;

        while(true) {
            int idDelta = data.readUnsignedSmart();
            if(idDelta == 0) {
                return;
            }

            objectId += idDelta;
            // Position restarts at 0 for each object, and every delta adds delta-1, so the first
            // delta of 1 means position 0.
            int position = 0;

            while(true) {
                int positionDelta = data.readUnsignedSmart();
                if(positionDelta == 0) {
                    break;
                }

                position += positionDelta - 1;
                // Packed as bits 0-5 y, 6-11 x, 12 and up level, e.g. 4161 = 4096+64+1 gives level
                // 1, x 1, y 1.
                int ofsY = position & 63;
                int ofsX = position >> 6 & 63;
                int lev = position >> 12;
                // The low two bits are the orientation and the rest the shape.
                int attributes = data.readUnsignedByte();
                int shape = attributes >> 2;
                int orientation = attributes & 3;
                if(chunkPlane == lev && ofsX >= chunkX && ofsX < chunkX + 8 && ofsY >= chunkY && ofsY < 8 + chunkY) {
                    LocationDefinition definition = LocationDefinition.getDefinition(objectId);
                    int sceneX = baseX + PacketBuffer.rotateCoord(ofsX & 7, ofsY & 7, rotation, definition.ambientLight * 1832905927, definition.contrast * 1221908201, orientation, 675644959);
                    int localX = ofsX & 7;
                    int localY = ofsY & 7;
                    int width = definition.ambientLight * 1832905927;
                    int length = definition.contrast * 1221908201;
                    // An odd orientation turns the footprint 90°, so the width and length swap
                    // before the rotated y is worked out.
                    if((orientation & 1) == 1) {
                        int swap = width;
                        width = length;
                        length = swap;
                    }

                    // y position of the object's footprint after rotating the chunk
                    int turns = rotation & 3;
                    int rotatedY;
                    if(turns == 0) {
                        rotatedY = localY;
                    } else if(turns == 1) {
                        rotatedY = 7 - localX - (width - 1);
                    } else if(turns == 2) {
                        rotatedY = 7 - localY - (length - 1);
                    } else {
                        rotatedY = localX;
                    }

                    int sceneY = rotatedY + baseY;
                    // Only scene coordinates 1..102 are placed; edge tiles are skipped.
                    if(sceneX > 0 && sceneY > 0 && sceneX < 103 && sceneY < 103) {
                        int collisionPlane = plane;
                        // Bit 2 of the plane-1 flags lowers the collision plane by one; at plane 0
                        // that gives -1, and a null collision map is passed.
                        if((Tiles.tileFlagsGrid[1][sceneX][sceneY] & 2) == 2) {
                            collisionPlane = plane - 1;
                        }

                        CollisionMap sc = null;
                        if(collisionPlane >= 0) {
                            sc = collisionMaps[collisionPlane];
                        }

                        // The chunk rotation and object orientation are summed modulo 4, e.g. 3+2
                        // = 5, and 5 & 3 = 1.
                        SceneBuilder.addObject(plane, sceneX, sceneY, objectId, rotation + orientation & 3, shape, scene, sc);
                    }
                }
            }
        }
    }
}
