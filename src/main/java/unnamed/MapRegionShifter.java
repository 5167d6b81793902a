/*
 * Handles a change of the loaded map area: when the target chunk, or the plane in a dynamic
 * region, differs from the stored one, it records the new values, shows the loading state and
 * moves every tracked position by the base delta. NPC and player paths, ground items, pending
 * spawns and the action target are updated in place through shared static state in GameState,
 * Client and related classes. Projectile and graphics object lists are then cleared.
 */
package unnamed;

public final class MapRegionShifter {

    int regionX;
    int regionY;
    static Widget hoveredTooltip;
    int originX;
    int originY;
    int planeOffset;
    public BaseComponent firstNode;
    public BaseComponent secondNode;
    public int speedFactor = 0;
    int pendingCount;
    static BufferedSocketStream modelLoader;
    int flagBits;
    int idleTicks = 0;

    /**
     * Rebases the loaded area when the chunk changes. Entities, ground items and pending location
     * changes are moved by the base delta so they keep their world position.
     */
    static final void shiftMapRegion(int chunkX, int chunkY, int plane, int tileX, int tileY, int level) {
        // Runs when either chunk coordinate differs, or when the plane differs in a dynamic
        // region; && binds tighter than ||, so outside a dynamic region a plane change alone is
        // ignored.
        if(SceneBuilder.counter * 1572449351 != chunkX || TimeFormat.dayOfWeekIndex * -932948791 != chunkY || Client.lastRegionId * 1286856103 != plane && GameState.dynamicRegion) {
            SceneBuilder.counter = chunkX * -1338229385;
            TimeFormat.dayOfWeekIndex = chunkY * -846461575;
            Client.lastRegionId = plane * 1070529047;
            if(!GameState.dynamicRegion) {
                // Outside a dynamic region the stored plane is kept at 0.
                Client.lastRegionId = 0;
            }

            GameFlow.setGameState(25);
            WidgetManager.drawLoadingText(Strings.loadingText, true, -1714673297);
            // The old bases are captured before the new ones, derived from the chunk minus 6, are
            // stored, so the delta is new minus old.
            int oldBaseX = SettingsBlock.baseX * -1719983039;
            int oldBaseY = MapLocationLoader.baseY * 803568843;
            SettingsBlock.baseX = (chunkX - 6) * -82354680;
            MapLocationLoader.baseY = (chunkY - 6) * -627030248;
            int deltaX = SettingsBlock.baseX * -1719983039 - oldBaseX;
            int deltaY = MapLocationLoader.baseY * 803568843 - oldBaseY;
            oldBaseX = SettingsBlock.baseX * -1719983039;
            oldBaseY = MapLocationLoader.baseY * 803568843;

            int i;
            Camera camera;
            // All 32768 NPC slots and all 2048 player slots are scanned; each keeps 10 path steps
            // that are shifted along with its fine position.
            for(i = 0; i < 32768; ++i) {
                camera = GameState.npcs[i];
                if(camera != null) {
                    for(int step = 0; step < 10; ++step) {
                        camera.pathX[step] -= deltaX;
                        camera.pathY[step] -= deltaY;
                    }

                    camera.fineX -= deltaX * 577025920;
                    camera.fineY -= deltaY * 1219883136;
                }
            }

            for(i = 0; i < 2048; ++i) {
                Actor actor = GameState.players[i];
                if(actor != null) {
                    for(int step = 0; step < 10; ++step) {
                        actor.pathX[step] -= deltaX;
                        actor.pathY[step] -= deltaY;
                    }

                    actor.fineX -= deltaX * 577025920;
                    actor.fineY -= deltaY * 1219883136;
                }
            }

            ActionState.plane = plane * 1191917245;
            // tileX and tileY are consumed here before being reused as loop counters below, so
            // this call must stay ahead of the tile loop; level is likewise reused without its
            // value being read.
            Actor.localPlayer.moveTo(tileX, tileY, false, (byte)14);
            byte startX = 0;
            byte endX = 104;
            byte stepX = 1;
            // The copy direction follows the sign of the delta so each source tile is read before
            // it is overwritten. Example: with deltaX 8 the walk goes up, and tile 0 takes tile 8
            // before tile 8 takes tile 16; with deltaX -8 it goes down from 103, which takes tile
            // 95.
            if(deltaX < 0) {
                startX = 103;
                endX = -1;
                stepX = -1;
            }

            byte startY = 0;
            byte endY = 104;
            byte stepY = 1;
            if(deltaY < 0) {
                startY = 103;
                endY = -1;
                stepY = -1;
            }

            // Move tile contents so they stay at the same world position
            for(tileX = startX; tileX != endX; tileX += stepX) {
                for(tileY = startY; tileY != endY; tileY += stepY) {
                    int srcX = deltaX + tileX;
                    int srcY = tileY + deltaY;

                    for(level = 0; level < 4; ++level) {
                        // Sources outside the 104 by 104 grid have no data, so those tiles are
                        // cleared on all four levels.
                        if(srcX >= 0 && srcY >= 0 && srcX < 104 && srcY < 104) {
                            GameState.groundItems[level][tileX][tileY] = GameState.groundItems[level][srcX][srcY];
                        } else {
                            GameState.groundItems[level][tileX][tileY] = null;
                        }
                    }
                }
            }

            for(PendingSpawn map = (PendingSpawn)GameState.pendingSpawns.first(); map != null; map = (PendingSpawn)GameState.pendingSpawns.next()) {
                map.x -= deltaX * -401458613;
                map.y -= deltaY * -1241200405;
                // Pending location changes shifted outside the area are unlinked from the list.
                if(map.x * 754007907 < 0 || map.y * 1618190275 < 0 || map.x * 754007907 >= 104 || map.y * 1618190275 >= 104) {
                    map.unlink();
                }
            }

            // The action target is shifted only when its X is non-zero.
            if(Client.actionX * -1846442735 != 0) {
                Client.actionX -= deltaX * -2075522063;
                GameState.actionY -= deltaY * -700155223;
            }

            GameState.regionResetCount = 0;
            GameState.regionResetFlag = false;
            GameState.lastPlane = -1611844029;
            GameState.projectiles.clear();
            GameState.graphicsObjects.clear();
        }
    }
}
