/*
 * renderTerrain turns the loaded per-plane map arrays into scene tiles in one ordered sequence. It
 * marks blocked tiles, steps the minimap colour jitter, derives per-vertex light from heights and
 * shading bytes, and blends underlay colours over a sliding window. It then hands every tile with
 * a floor to the scaler, drops that plane's source arrays, lights the scaler and finally merges
 * flagged tiles into occluders. The static arrays in Tiles, SessionManager, MapRegion and
 * SceneTile serve as its shared input and scratch space, and the per-plane arrays are set to null
 * as each plane finishes, so the map data must be loaded again before another call.
 * addPlayersToScene picks players by group and adds each visible one to the scene at its ground
 * height.
 */
package unnamed;

/**
 * Builds the scene tiles, minimap colours and occluders from the loaded map data.
 */
public class TerrainBuilder {

    static int state;
    static int counter;
    static IndexedArchive pendingPlayer;
    static Cipher xmlDecryptCipher;
    static int[] values;
    static int[] offsets;
    static int mode;

    /**
     * collisionPlanes needs four entries. SceneTile.heights and Tiles.tileHeights are read at
     * index 104 in both tile axes during the occluder pass, so they must be at least 105 wide
     * there; the other grids are read at 0 through 103.
     */
    static final void renderTerrain(SpriteScaler scaler, CollisionMap[] collisionPlanes, int dummy) {
        for(int plane = 0; plane < 4; ++plane) {
            for(int x = 0; x < 104; ++x) {
                for(int y = 0; y < 104; ++y) {
                    // Flag bit 1 marks a tile as blocked on the collision plane it resolves to.
                    if((Tiles.tileFlagsGrid[plane][x][y] & 1) == 1) {
                        int targetPlane = plane;
                        // Tiles flagged with bit 2 on plane 1 are resolved one plane lower.
                        if((Tiles.tileFlagsGrid[1][x][y] & 2) == 2) {
                            --targetPlane;
                        }

                        // A plane-0 tile that is redirected one plane lower gives -1 and sets no
                        // collision.
                        if(targetPlane >= 0) {
                            collisionPlanes[targetPlane].setBlocked(x, y, -565099536);
                        }
                    }
                }
            }
        }

        // Each call moves the hue jitter by a random step from -2 to 2 (Math.random times 5,
        // truncated, minus 2). Once its read value leaves -8..8 it is set back to a fixed value.
        // The lightness jitter below does the same within -16..16.
        Tiles.jitterX += ((int)(Math.random() * 5.0D) - 2) * 1624995311;
        if(Tiles.jitterX * -283354865 < -8) {
            Tiles.jitterX = -115060600;
        }

        if(Tiles.jitterX * -283354865 > 8) {
            Tiles.jitterX = 115060600;
        }

        Tiles.jitterY += ((int)(Math.random() * 5.0D) - 2) * -1659611771;
        if(Tiles.jitterY * -2025039027 < -16) {
            Tiles.jitterY = 783984560;
        }

        if(Tiles.jitterY * -2025039027 > 16) {
            Tiles.jitterY = -783984560;
        }

        for(int plane = 0; plane < 4; ++plane) {
            byte[][] shades = Tiles.overlays[plane];
            // The vertex light below uses -50 for x, -10 for the vertical and -50 for y, whose
            // squared length is 5100. sqrt truncates to 71, and 71 * 768 >> 8 is 213, the divisor
            // that scales the dot product.
            int lightLength = (int)Math.sqrt(5100.0D) * 768 >> 8;

            for(int y = 1; y < 103; ++y) {
                for(int x = 1; x < 103; ++x) {
                    int slopeX = Tiles.tileHeights[plane][x + 1][y] - Tiles.tileHeights[plane][x - 1][y];
                    int slopeY = Tiles.tileHeights[plane][x][y + 1] - Tiles.tileHeights[plane][x][y - 1];
                    // Adding 65536, which is 256 squared, fixes the vertical part of the
                    // unnormalised normal at 256, so each normal component comes out in units of
                    // 1/256. On flat ground both slopes are 0, length is 256, normalZ is 256, and
                    // light is -2560 / 213 + 96 = -12 + 96 = 84 before shading.
                    int length = (int)Math.sqrt((double)(slopeX * slopeX + 65536 + slopeY * slopeY));
                    int normalX = (slopeX << 8) / length;
                    int normalZ = 65536 / length;
                    int normalY = (slopeY << 8) / length;
                    int light = (normalZ * -10 + normalX * -50 + normalY * -50) / lightLength + 96;
                    // The bytes of Tiles.overlays for the tile and its four neighbours are
                    // weighted 1/2 for the tile, 1/4 for x-1 and y-1 and 1/8 for x+1 and y+1. The
                    // total is taken off the light and stored for the vertex at x, y.
                    int shade = (shades[x][y - 1] >> 2) + (shades[x - 1][y] >> 2) + (shades[x + 1][y] >> 3) + (shades[x][y + 1] >> 3) + (shades[x][y] >> 1);
                    Tiles.flagsGrid[x][y] = light - shade;
                }
            }

            // The five per-row arrays hold this plane's running column sums, so they are zeroed
            // before each plane; otherwise the previous plane's totals would carry over.
            // bodyModelIds, lengths, colorsA and valueBuffer take four fields of each underlay
            // definition, and tempBuffer counts the tiles that contributed.
            for(int y = 0; y < 104; ++y) {
                KitDefinition.bodyModelIds[y] = 0;
                Tiles.lengths[y] = 0;
                Tiles.colorsA[y] = 0;
                ScratchBuffers.valueBuffer[y] = 0;
                Renderer.tempBuffer[y] = 0;
            }

            // Underlay colours are blended over a sliding 11x11 window.
            for(int x = -5; x < 109; ++x) {
                for(int y = 0; y < 104; ++y) {
                    // Each step adds column x+5 and removes column x-5, and both are
                    // bounds-checked. For this reason x runs from -5 to 108, which lets the window
                    // enter and leave the grid.
                    int addX = x + 5;
                    if(addX >= 0 && addX < 104) {
                        int underlayId = Tiles.underlayIds[plane][addX][y] & 255;
                        if(underlayId > 0) {
                            ColorHsl definition = LocDefinition.getUnderlay(underlayId - 1);
                            KitDefinition.bodyModelIds[y] += definition.chroma * 244099387;
                            Tiles.lengths[y] += definition.hue * 625515891;
                            Tiles.colorsA[y] += definition.saturation * 983176725;
                            ScratchBuffers.valueBuffer[y] += definition.lightness * 496779365;
                            Renderer.tempBuffer[y] += 1;
                        }
                    }

                    int removeX = x - 5;
                    if(removeX >= 0 && removeX < 104) {
                        int underlayId = Tiles.underlayIds[plane][removeX][y] & 255;
                        if(underlayId > 0) {
                            ColorHsl definition = LocDefinition.getUnderlay(underlayId - 1);
                            KitDefinition.bodyModelIds[y] -= definition.chroma * 244099387;
                            Tiles.lengths[y] -= definition.hue * 625515891;
                            Tiles.colorsA[y] -= definition.saturation * 983176725;
                            ScratchBuffers.valueBuffer[y] -= definition.lightness * 496779365;
                            Renderer.tempBuffer[y] -= 1;
                        }
                    }
                }

                // Only columns 1..102 emit tiles. The same add-and-remove step runs along y over
                // the row sums, giving rectangle totals without re-summing the window for each
                // tile.
                if(x >= 1 && x < 103) {
                    int hueSum = 0;
                    int saturationSum = 0;
                    int lightnessSum = 0;
                    int hueWeightSum = 0;
                    int count = 0;

                    for(int y = -5; y < 109; ++y) {
                        int addY = y + 5;
                        if(addY >= 0 && addY < 104) {
                            hueSum += KitDefinition.bodyModelIds[addY];
                            saturationSum += Tiles.lengths[addY];
                            lightnessSum += Tiles.colorsA[addY];
                            hueWeightSum += ScratchBuffers.valueBuffer[addY];
                            count += Renderer.tempBuffer[addY];
                        }

                        int removeY = y - 5;
                        if(removeY >= 0 && removeY < 104) {
                            hueSum -= KitDefinition.bodyModelIds[removeY];
                            saturationSum -= Tiles.lengths[removeY];
                            lightnessSum -= Tiles.colorsA[removeY];
                            hueWeightSum -= ScratchBuffers.valueBuffer[removeY];
                            count -= Renderer.tempBuffer[removeY];
                        }

                        // Outside low detail every interior tile is processed. In low detail a
                        // tile is kept when plane 0 carries flag bit 2 at this spot, or when its
                        // own flag bit 16 is clear and getPlaneOffset equals the value read from
                        // Client.lastRegionId.
                        if(y >= 1 && y < 103 && (!ClientConstants2.lowDetail || (Tiles.tileFlagsGrid[0][x][y] & 2) != 0 || (Tiles.tileFlagsGrid[plane][x][y] & 16) == 0 && SceneState.getPlaneOffset(plane, x, y) == Client.lastRegionId * 1286856103)) {
                            // Tiles.minPlane ends up holding the lowest plane that reached this
                            // point.
                            if(plane < Tiles.minPlane * 2066106645) {
                                Tiles.minPlane = plane * -1445478851;
                            }

                            int underlayId = Tiles.underlayIds[plane][x][y] & 255;
                            int overlayId = Tiles.overlayIds[plane][x][y] & 255;
                            // A tile with neither an underlay nor an overlay adds nothing to the
                            // scaler.
                            if(underlayId > 0 || overlayId > 0) {
                                int heightSw = Tiles.tileHeights[plane][x][y];
                                int heightSe = Tiles.tileHeights[plane][x + 1][y];
                                int heightNe = Tiles.tileHeights[plane][1 + x][y + 1];
                                int heightNw = Tiles.tileHeights[plane][x][y + 1];
                                int lightSw = Tiles.flagsGrid[x][y];
                                int lightSe = Tiles.flagsGrid[1 + x][y];
                                int lightNe = Tiles.flagsGrid[x + 1][y + 1];
                                int lightNw = Tiles.flagsGrid[x][y + 1];
                                int underlayColor = -1;
                                int underlayMinimapColor = -1;
                                if(underlayId > 0) {
                                    // count is at least 1 here because the current tile, which has
                                    // an underlay, lies inside the window. The hue sum is scaled
                                    // by 256 and divided by the fourth sum, not by the count.
                                    int hue = hueSum * 256 / hueWeightSum;
                                    int saturation = saturationSum / count;
                                    int lightness = lightnessSum / count;
                                    underlayColor = ClientConstants2.packHsl(hue, saturation, lightness, 2113124323);
                                    // The minimap version adds the jitter. Hue wraps with & 255,
                                    // so 250 plus 8 gives 2, while lightness is clamped to 0..255.
                                    int jitteredHue = (hue + Tiles.jitterX * -283354865) & 255;
                                    int jitteredLightness = lightness + Tiles.jitterY * -2025039027;
                                    if(jitteredLightness < 0) {
                                        jitteredLightness = 0;
                                    } else if(jitteredLightness > 255) {
                                        jitteredLightness = 255;
                                    }

                                    underlayMinimapColor = ClientConstants2.packHsl(jitteredHue, saturation, jitteredLightness, 1874514574);
                                }

                                // On planes above 0, a tile whose four corner heights match gets
                                // 2340 ORed into SceneTile.heights. 2340 is 4 + 32 + 256 + 2048,
                                // the floor flag for each of the four occluder levels below. Two
                                // cases stop this: a missing underlay with a non-zero overlay
                                // shape, or an overlay whose visible field is false.
                                if(plane > 0) {
                                    boolean flat = true;
                                    if(underlayId == 0 && SessionManager.overlayShapes[plane][x][y] != 0) {
                                        flat = false;
                                    }

                                    if(overlayId > 0) {
                                        int overlayIndex = overlayId - 1;
                                        // Overlay definitions are cached by index. On a miss,
                                        // configArchive.getFile(4, overlayIndex) is read, and a
                                        // definition is built and cached even when no data comes
                                        // back, so the archive is not asked again for that index.
                                        SceneBuilder cached = (SceneBuilder)SceneBuilder.cache.get(overlayIndex);
                                        SceneBuilder overlay;
                                        if(cached != null) {
                                            overlay = cached;
                                        } else {
                                            byte[] data = SceneBuilder.configArchive.getFile(4, overlayIndex);
                                            SceneBuilder loaded = new SceneBuilder();
                                            if(data != null) {
                                                loaded.readData(new PacketBuffer(data), overlayIndex, 172561201);
                                            }

                                            loaded.update(2026077536);
                                            SceneBuilder.cache.put(loaded, overlayIndex);
                                            overlay = loaded;
                                        }

                                        if(!overlay.visible) {
                                            flat = false;
                                        }
                                    }

                                    if(flat && heightSw == heightSe && heightSw == heightNe && heightNw == heightSw) {
                                        SceneTile.heights[plane][x][y] |= 2340;
                                    }
                                }

                                // minimapColor stays 0 without an underlay. Otherwise the jittered
                                // colour is adjusted with lightness 96 and looked up in the
                                // palette.
                                int minimapColor = 0;
                                if(underlayMinimapColor != -1) {
                                    minimapColor = Rasterizer3D.colorPalette[UrlEncoder.adjustLightness(underlayMinimapColor, 96, (byte) -42)];
                                }

                                // An underlay-only tile passes shape 0, rotation 0, texture -1 and
                                // zero overlay colours.
                                if(overlayId == 0) {
                                    scaler.addTile(plane, x, y, 0, 0, -1, heightSw, heightSe, heightNe, heightNw, UrlEncoder.adjustLightness(underlayColor, lightSw, (byte) -70), UrlEncoder.adjustLightness(underlayColor, lightSe, (byte) -64), UrlEncoder.adjustLightness(underlayColor, lightNe, (byte) -126), UrlEncoder.adjustLightness(underlayColor, lightNw, (byte) -49), 0, 0, 0, 0, minimapColor, 0);
                                } else {
                                    // Stored shapes are passed one higher, so shape 0 occurs only
                                    // for tiles without an overlay.
                                    int shape = 1 + SessionManager.overlayShapes[plane][x][y];
                                    byte rotation = MapRegion.terrainData[plane][x][y];
                                    int overlayIndex = overlayId - 1;
                                    // This is the same cache lookup as in the flatness check
                                    // above.
                                    SceneBuilder cached = (SceneBuilder)SceneBuilder.cache.get(overlayIndex);
                                    SceneBuilder overlay;
                                    if(cached != null) {
                                        overlay = cached;
                                    } else {
                                        byte[] data = SceneBuilder.configArchive.getFile(4, overlayIndex);
                                        SceneBuilder loaded = new SceneBuilder();
                                        if(data != null) {
                                            loaded.readData(new PacketBuffer(data), overlayIndex, -588862085);
                                        }

                                        loaded.update(1358365794);
                                        SceneBuilder.cache.put(loaded, overlayIndex);
                                        overlay = loaded;
                                    }

                                    int texture = overlay.texture * 886010969;
                                    int overlayMinimapColor;
                                    int overlayColor;
                                    // A non-negative texture takes its minimap colour from the
                                    // texture loader and sets overlayColor to -1. The animFrame
                                    // match gives -2 for both colours and drops the texture. Any
                                    // other overlay packs its own HSL, with jitter added for the
                                    // minimap.
                                    if(texture >= 0) {
                                        overlayMinimapColor = SoundMixer.textureLoader.getHash(texture, -1469500798);
                                        overlayColor = -1;
                                    } else if(overlay.animFrame * -1819361419 == 16711935) {
                                        overlayColor = -2;
                                        texture = -1;
                                        overlayMinimapColor = -2;
                                    } else {
                                        overlayColor = ClientConstants2.packHsl(overlay.hue * 1355235691, overlay.saturation * 1145219457, overlay.lightness * -1337519989, 2029747383);
                                        int jitteredHue = (Tiles.jitterX * -283354865 + overlay.hue * 1355235691) & 255;
                                        int jitteredLightness = overlay.lightness * -1337519989 + Tiles.jitterY * -2025039027;
                                        if(jitteredLightness < 0) {
                                            jitteredLightness = 0;
                                        } else if(jitteredLightness > 255) {
                                            jitteredLightness = 255;
                                        }

                                        overlayMinimapColor = ClientConstants2.packHsl(jitteredHue, overlay.saturation * 1145219457, jitteredLightness, 2039529248);
                                    }

                                    int overlayMinimapRgb = 0;
                                    // A minimap colour of -2 leaves the RGB at 0 instead of
                                    // indexing the palette.
                                    if(overlayMinimapColor != -2) {
                                        overlayMinimapRgb = Rasterizer3D.colorPalette[ConfigCache.adjustOverlayLightness(overlayMinimapColor, 96, (byte) 69)];
                                    }

                                    // When animId does not read as -1, the minimap RGB is rebuilt
                                    // from prevHue, prevSaturation and prevLightness, using the
                                    // same jitter, wrap and clamp. This replaces the RGB computed
                                    // above.
                                    if(overlay.animId * -978801057 != -1) {
                                        int secondaryHue = (overlay.prevHue * -261851353 + Tiles.jitterX * -283354865) & 255;
                                        int secondaryLightness = Tiles.jitterY * -2025039027 + overlay.prevLightness * -496357951;
                                        if(secondaryLightness < 0) {
                                            secondaryLightness = 0;
                                        } else if(secondaryLightness > 255) {
                                            secondaryLightness = 255;
                                        }

                                        int secondaryMinimapColor = ClientConstants2.packHsl(secondaryHue, overlay.prevSaturation * 108950157, secondaryLightness, 1893954894);
                                        overlayMinimapRgb = Rasterizer3D.colorPalette[ConfigCache.adjustOverlayLightness(secondaryMinimapColor, 96, (byte) -16)];
                                    }

                                    // Each corner gets its own vertex light, applied to both the
                                    // underlay colour and the overlay colour.
                                    scaler.addTile(plane, x, y, shape, rotation, texture, heightSw, heightSe, heightNe, heightNw, UrlEncoder.adjustLightness(underlayColor, lightSw, (byte) -16), UrlEncoder.adjustLightness(underlayColor, lightSe, (byte) -87), UrlEncoder.adjustLightness(underlayColor, lightNe, (byte) -91), UrlEncoder.adjustLightness(underlayColor, lightNw, (byte) -117), ConfigCache.adjustOverlayLightness(overlayColor, lightSw, (byte) -24), ConfigCache.adjustOverlayLightness(overlayColor, lightSe, (byte) -107), ConfigCache.adjustOverlayLightness(overlayColor, lightNe, (byte) 73), ConfigCache.adjustOverlayLightness(overlayColor, lightNw, (byte) 10), minimapColor, overlayMinimapRgb);
                                }
                            }
                        }
                    }
                }
            }

            // Each interior tile's level comes from getPlaneOffset and is set after all of the
            // plane's tiles have been added.
            for(int y = 1; y < 103; ++y) {
                for(int x = 1; x < 103; ++x) {
                    scaler.setTileLevel(plane, x, y, SceneState.getPlaneOffset(plane, x, y));
                }
            }

            // These per-plane inputs are released once the plane is built, so any later read of
            // them for this plane would meet null.
            Tiles.underlayIds[plane] = null;
            Tiles.overlayIds[plane] = null;
            SessionManager.overlayShapes[plane] = null;
            MapRegion.terrainData[plane] = null;
            Tiles.overlays[plane] = null;
        }

        // Lighting runs once, after all four planes have been added.
        scaler.applyLighting(-50, -10, -50);

        // Tiles with flag bit 2 on plane 1 are linked only after lighting.
        for(int x = 0; x < 104; ++x) {
            for(int y = 0; y < 104; ++y) {
                if((Tiles.tileFlagsGrid[1][x][y] & 2) == 2) {
                    scaler.linkTile(x, y);
                }
            }
        }

        // Each level uses its own three bits: shifting by 3 gives 1, 2, 4 for level 0, then 8, 16,
        // 32 for level 1, up to 512, 1024, 2048 for level 3.
        int wallXFlag = 1;
        int wallYFlag = 2;
        int floorFlag = 4;

        // Merges runs of flagged tiles into occluders, level by level.
        for(int level = 0; level < 4; ++level) {
            if(level > 0) {
                wallXFlag <<= 3;
                wallYFlag <<= 3;
                floorFlag <<= 3;
            }

            // Planes 0 through level are scanned, and occluders may span planes only up to level.
            for(int plane = 0; plane <= level; ++plane) {
                for(int y = 0; y <= 104; ++y) {
                    for(int x = 0; x <= 104; ++x) {
                        // This bit marks a run along y at a fixed x. The run is grown along y,
                        // then extended down and up across planes while every tile of the run
                        // keeps the bit.
                        if((SceneTile.heights[plane][x][y] & wallXFlag) != 0) {
                            int minY = y;
                            int maxY = y;
                            int minPlane = plane;
                            int maxPlane = plane;

                            while(minY > 0 && (SceneTile.heights[plane][x][minY - 1] & wallXFlag) != 0) {
                                --minY;
                            }

                            while(maxY < 104 && (SceneTile.heights[plane][x][maxY + 1] & wallXFlag) != 0) {
                                ++maxY;
                            }

                            expandDown:
                            while(minPlane > 0) {
                                for(int index = minY; index <= maxY; ++index) {
                                    if((SceneTile.heights[minPlane - 1][x][index] & wallXFlag) == 0) {
                                        break expandDown;
                                    }
                                }

                                --minPlane;
                            }

                            expandUp:
                            while(maxPlane < level) {
                                for(int index = minY; index <= maxY; ++index) {
                                    if((SceneTile.heights[maxPlane + 1][x][index] & wallXFlag) == 0) {
                                        break expandUp;
                                    }
                                }

                                ++maxPlane;
                            }

                            // The run must cover at least 8 tile-plane cells, for example 4 tiles
                            // on 2 planes. Shorter runs keep their bits and are retried from their
                            // other tiles.
                            int area = (1 + (maxY - minY)) * (maxPlane - minPlane + 1);
                            if(area >= 8) {
                                int offset = 240;
                                // World coordinates use 128 units per tile, and the top sits 240
                                // units below the height at the highest plane.
                                int topHeight = Tiles.tileHeights[maxPlane][x][minY] - offset;
                                int bottomHeight = Tiles.tileHeights[minPlane][x][minY];
                                SpriteScaler.addOccluder(level, 1, x * 128, x * 128, minY * 128, maxY * 128 + 128, topHeight, bottomHeight);

                                // Bits are cleared over the whole span so that the same wall is
                                // not found again from another tile.
                                for(int clearPlane = minPlane; clearPlane <= maxPlane; ++clearPlane) {
                                    for(int clearY = minY; clearY <= maxY; ++clearY) {
                                        SceneTile.heights[clearPlane][x][clearY] &= ~wallXFlag;
                                    }
                                }
                            }
                        }

                        // Walls running along x at a fixed y are grown the same way and added as
                        // type 2.
                        if((SceneTile.heights[plane][x][y] & wallYFlag) != 0) {
                            int minX = x;
                            int maxX = x;
                            int minPlane = plane;
                            int maxPlane = plane;

                            while(minX > 0 && (SceneTile.heights[plane][minX - 1][y] & wallYFlag) != 0) {
                                --minX;
                            }

                            while(maxX < 104 && (SceneTile.heights[plane][maxX + 1][y] & wallYFlag) != 0) {
                                ++maxX;
                            }

                            expandDown:
                            while(minPlane > 0) {
                                for(int index = minX; index <= maxX; ++index) {
                                    if((SceneTile.heights[minPlane - 1][index][y] & wallYFlag) == 0) {
                                        break expandDown;
                                    }
                                }

                                --minPlane;
                            }

                            expandUp:
                            while(maxPlane < level) {
                                for(int index = minX; index <= maxX; ++index) {
                                    if((SceneTile.heights[1 + maxPlane][index][y] & wallYFlag) == 0) {
                                        break expandUp;
                                    }
                                }

                                ++maxPlane;
                            }

                            int area = (1 + (maxX - minX)) * (maxPlane - minPlane + 1);
                            if(area >= 8) {
                                int offset = 240;
                                int topHeight = Tiles.tileHeights[maxPlane][minX][y] - offset;
                                int bottomHeight = Tiles.tileHeights[minPlane][minX][y];
                                SpriteScaler.addOccluder(level, 2, minX * 128, 128 + maxX * 128, y * 128, y * 128, topHeight, bottomHeight);

                                for(int clearPlane = minPlane; clearPlane <= maxPlane; ++clearPlane) {
                                    for(int clearX = minX; clearX <= maxX; ++clearX) {
                                        SceneTile.heights[clearPlane][clearX][y] &= ~wallYFlag;
                                    }
                                }
                            }
                        }

                        // Floors stay on one plane. The run grows along y, then widens in x while
                        // every tile of the y-range is flagged. At least 4 tiles are needed, and
                        // both heights come from the corner tile at minX, minY.
                        if((SceneTile.heights[plane][x][y] & floorFlag) != 0) {
                            int minX = x;
                            int maxX = x;
                            int minY = y;
                            int maxY = y;

                            while(minY > 0 && (SceneTile.heights[plane][x][minY - 1] & floorFlag) != 0) {
                                --minY;
                            }

                            while(maxY < 104 && (SceneTile.heights[plane][x][maxY + 1] & floorFlag) != 0) {
                                ++maxY;
                            }

                            expandWest:
                            while(minX > 0) {
                                for(int index = minY; index <= maxY; ++index) {
                                    if((SceneTile.heights[plane][minX - 1][index] & floorFlag) == 0) {
                                        break expandWest;
                                    }
                                }

                                --minX;
                            }

                            expandEast:
                            while(maxX < 104) {
                                for(int index = minY; index <= maxY; ++index) {
                                    if((SceneTile.heights[plane][maxX + 1][index] & floorFlag) == 0) {
                                        break expandEast;
                                    }
                                }

                                ++maxX;
                            }

                            if((maxY - minY + 1) * (maxX - minX + 1) >= 4) {
                                int floorHeight = Tiles.tileHeights[plane][minX][minY];
                                SpriteScaler.addOccluder(level, 4, minX * 128, 128 + maxX * 128, minY * 128, maxY * 128 + 128, floorHeight, floorHeight);

                                for(int clearX = minX; clearX <= maxX; ++clearX) {
                                    for(int clearY = minY; clearY <= maxY; ++clearY) {
                                        SceneTile.heights[plane][clearX][clearY] &= ~floorFlag;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    static final void addPlayersToScene(PlayerGroup group, int dummy) {
        // Fine coordinates shifted right by 7 give tile coordinates, at 128 units per tile. When
        // the local player stands on the actionX/actionY tile, actionX is reset to 0.
        if(Actor.localPlayer.fineX * -1051150961 >> 7 == Client.actionX * -1846442735 && Actor.localPlayer.fineY * -844883935 >> 7 == Client.actionY * -1524315751) {
            Client.actionX = 0;
        }

        int count = ClientConstants2.playerCount * -796710281;
        // The local and selected groups each add exactly one player; every other group walks
        // playerIndices.
        if(group == PlayerGroup.localPlayer || PlayerGroup.selectedPlayer == group) {
            count = 1;
        }

        for(int index = 0; index < count; ++index) {
            Actor player;
            int tag;
            if(PlayerGroup.localPlayer == group) {
                player = Actor.localPlayer;
                tag = 33538048;
            } else if(group == PlayerGroup.selectedPlayer) {
                // Tags carry the player index shifted left by 14, while the local player uses a
                // fixed tag.
                player = ClientConstants2.players[GameState.focusedActorIndex * -208567815];
                tag = GameState.focusedActorIndex * -208567815 << 14;
            } else {
                player = ClientConstants2.players[ClientConstants2.playerIndices[index]];
                tag = ClientConstants2.playerIndices[index] << 14;
                // The focused player is skipped in the otherPlayers pass, since the selectedPlayer
                // group adds that index.
                if(group == PlayerGroup.otherPlayers && ClientConstants2.playerIndices[index] == GameState.focusedActorIndex * -208567815) {
                    continue;
                }
            }

            if(player != null && player.isVisible(-1231433691) && !player.hidden) {
                player.simplified = false;
                // In crowds, meaning more than 50 players in low detail or more than 200
                // otherwise, non-local players whose primary animation equals their idle one are
                // drawn simplified.
                if(((ClientConstants2.lowDetail && ClientConstants2.playerCount * -796710281 > 50) || ClientConstants2.playerCount * -796710281 > 200) && PlayerGroup.localPlayer != group && player.primaryAnim * -1834510973 == player.idleAnim * -71832567) {
                    player.simplified = true;
                }

                int tileX = player.fineX * -1051150961 >> 7;
                int tileY = player.fineY * -844883935 >> 7;
                // Players outside the 104x104 tile area are not added.
                if(tileX >= 0 && tileX < 104 && tileY >= 0 && tileY < 104) {
                    // While a model is set and loopCycle lies in [modelStartCycle, modelEndCycle),
                    // the player is added with explicit bounds. In that case it is never
                    // simplified and skips the once-per-cycle tile check.
                    if(player.model != null && Client.loopCycle * 1026470457 >= player.modelStartCycle * -106872329 && Client.loopCycle * 1026470457 < player.modelEndCycle * -1632611687) {
                        player.simplified = false;
                        player.tileHeight = SceneBuilder.getHeight(player.fineX * -1051150961, player.fineY * -844883935, ActionState.plane * -1093536619, -1847964236) * 1927276675;
                        CollisionMap.map.addEntityWithBounds(ActionState.plane * -1093536619, player.fineX * -1051150961, player.fineY * -844883935, player.tileHeight * 901097003, 60, player, player.orientation * 1933495885, tag, player.minX * 1919165871, player.minY * 993969261, player.maxX * -962033859, player.maxY * 1521604999);
                    } else {
                        // A player centred on a tile is added at most once per draw cycle.
                        if((player.fineX * -1051150961 & 127) == 64 && (player.fineY * -844883935 & 127) == 64) {
                            if(ClientConstants2.tileCycles[tileX][tileY] == ClientConstants2.drawCycle * -246782549) {
                                continue;
                            }

                            ClientConstants2.tileCycles[tileX][tileY] = ClientConstants2.drawCycle * -246782549;
                        }

                        // The ground height at the fine position on the current plane is stored on
                        // the player, and then the player is added with its renderFlag.
                        player.tileHeight = SceneBuilder.getHeight(player.fineX * -1051150961, player.fineY * -844883935, ActionState.plane * -1093536619, -1847964236) * 1927276675;
                        CollisionMap.map.addEntity(ActionState.plane * -1093536619, player.fineX * -1051150961, player.fineY * -844883935, player.tileHeight * 901097003, 60, player, player.orientation * 1933495885, tag, player.renderFlag);
                    }
                }
            }
        }

    }
}
