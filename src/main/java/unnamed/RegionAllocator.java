/*
 * Allocates the per-plane map arrays for a region and moves an entity along a forced path.
 * allocateRegions creates fresh 4-plane grids of 104 by 104 tiles, some 105 by 105, plus 104-entry
 * scratch rows, and stores them in static fields owned by other classes. stepForcedMove places a
 * Checker's fine position on the line between its start and end points according to the client
 * cycle, then sets its orientation from moveDirection.
 */
package unnamed;

public final class RegionAllocator {

    static void allocateRegions() {
        Tiles.minPlane = -1368485481;
        // Each call replaces the arrays, discarding any previous contents.
        Tiles.underlayIds = new byte[4][104][104];
        Tiles.overlayIds = new byte[4][104][104];
        SessionManager.overlayShapes = new byte[4][104][104];
        MapRegion.terrainData = new byte[4][104][104];
        // These grids are one entry larger than the tile grids in each horizontal dimension.
        SceneTile.heights = new int[4][105][105];
        Tiles.overlays = new byte[4][105][105];
        Tiles.flagsGrid = new int[105][105];
        KitDefinition.bodyModelIds = new int[104];
        Tiles.lengths = new int[104];
        Tiles.colorsA = new int[104];
        ScratchBuffers.valueBuffer = new int[104];
        Renderer.tempBuffer = new int[104];
    }

    static final void stepForcedMove(Checker checker) {
        // The position is recomputed at endTick, when there is no overlay, while the overlay is
        // not in phase 0, or when the next tick would pass the current overlay frame's length;
        // otherwise only the orientation below is updated.
        if (Client.loopCycle * 1026470457 == checker.endTick * 468464431 || checker.overlayAnim * 1287875615 == -1 || checker.overlayPhase * -82959261 != 0 || checker.overlayTicks * -1340589219 + 1 > SceneBuilder.getDefinition(checker.overlayAnim * 1287875615).frameLengths[checker.overlayFrame * -1478048169]) {

            // endTick must differ from startTick, since duration is used as a divisor; with
            // duration 10, elapsed 4, from 0 and to 100, the result is (400 + 0 * 6) / 10 = 40
            // before scaling.
            int duration = checker.endTick * 468464431 - checker.startTick * 1613108255;
            int elapsed = Client.loopCycle * 1026470457 - checker.startTick * 1613108255;
            int fromX = checker.moveStartX * -1540093824 + checker.sizeInTiles * -1408204480;
            int fromY = checker.moveStartY * 1615118976 + checker.sizeInTiles * -1408204480;
            int toX = checker.sizeInTiles * -1408204480 + checker.moveEndX * -97802112;
            int toY = checker.sizeInTiles * -1408204480 + checker.moveEndY * 1475045504;

            // Linear interpolation between the start and end offsets.
            checker.fineX = (elapsed * toX + fromX * (duration - elapsed)) / duration * 373606767;
            checker.fineY = (elapsed * toY + fromY * (duration - elapsed)) / duration * -1030657055;
        }

        // Progress is reset whether or not the position changed.
        checker.moveProgress = 0;
        // Only directions 0 to 3 set targetOrientation. Any other value keeps the previous one.
        if (checker.moveDirection * 894665061 == 0) {
            checker.targetOrientation = 544009216;
        }

        if (checker.moveDirection * 894665061 == 1) {
            checker.targetOrientation = 816013824;
        }

        if (checker.moveDirection * 894665061 == 2) {
            checker.targetOrientation = 0;
        }

        if (checker.moveDirection * 894665061 == 3) {
            checker.targetOrientation = 272004608;
        }

        // orientation is assigned even when moveDirection left targetOrientation unchanged.
        checker.orientation = checker.targetOrientation * -131283649;
    }
}
