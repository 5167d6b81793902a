/*
 * A scene component whose model follows an animation sequence. The constructor looks up the
 * definition's sequence, advance moves the current frame on by elapsed ticks, and getModel asks
 * the definition for the model of that frame. The static helpers read an optional int from a
 * tagged stream, start or stop a music track, and rebuild the shown stack of ground items on a
 * tile.
 */
package unnamed;

public final class SceneTile extends BaseComponent {
    protected static int containerHeight;
    int regionId;
    int sizeX;
    int sizeY;
    int offsetX;
    int offsetY;
    int extent;
    int stage = 0;
    boolean done = false;
    AnimationSequence data;
    int tickCounter = 0;
    static ResourceNode cache;
    static int[][][] heights;

    /**
     * done starts true when the definition has no sequence (-1), so getModel then always asks
     * for model -1.
     */
    SceneTile(int regionId, int sizeX, int sizeY, int offsetX, int offsetY, int extentA, int extentB) {
        this.regionId = regionId * 900460523;
        this.sizeX = -1536923887 * sizeX;
        this.sizeY = sizeY * 1448924049;
        this.offsetX = offsetX * -1657580653;
        this.offsetY = -615285735 * offsetY;
        // extent holds the sum of the two extent arguments.
        this.extent = (extentA + extentB) * 1745880721;
        int typeD = KindValue.loadDefinition(this.regionId * 273203395).sequenceId * 28936275;
        if(typeD != -1) {
            this.done = false;
            this.data = SceneBuilder.getDefinition(typeD);
        } else {
            this.done = true;
        }

    }

    @Override
    protected final Model getModel(int rate) {
        Ligatures d = KindValue.loadDefinition(this.regionId * 273203395);
        Model model2;
        if(this.done) {
            model2 = d.getModel(-1);
        } else {
            model2 = d.getModel(stage * -540453505);
        }

        return model2;
    }

    /**
     * Adds rate to tickCounter and subtracts each frame length it exceeds, carrying the remainder
     * over. E.g. lengths [3,3] with counter 7 go to 4 at stage 1, then 1 at stage 2, which sets
     * done. A counter equal to the length stays on the frame.
     */
    final void advance(int rate) {
        if(!this.done) {
            this.tickCounter += -1637791935 * rate;

            while(this.tickCounter * 1809795265 > this.data.frameLengths[stage * -540453505]) {
                this.tickCounter -= -1637791935 * this.data.frameLengths[stage * -540453505];
                stage += 1850239615;
                if(stage * -540453505 >= this.data.frameIds.length) {
                    this.done = true;
                    break;
                }
            }

        }
    }

    /**
     * Tag 255 ends the stream and tag 0 opens a block of entries ended by 255. Each entry moves
     * the offset back, then needs a zero short followed by an int. Another tag, a nonzero short or
     * a second value throws; with no value the result is null.
     */
    static Integer readOptionalInt(PacketBuffer data, int dummy) {
        int count = 0;
        boolean hasValue = false;

        while(true) {
            int tag = data.readUnsignedByte();
            if(tag == 255) {
                if(hasValue) {
                    return Integer.valueOf(count);
                }

                return null;
            }

            if(tag != 0) {
                throw new IllegalStateException("");
            }

            while(data.readUnsignedByte() != 255) {
                data.offset -= 1303963473;
                int v = data.readUnsignedShort();
                if(v != 0) {
                    throw new IllegalStateException("");
                }

                if(hasValue) {
                    throw new IllegalStateException("");
                }

                count = data.readInt();
                hasValue = true;
            }
        }
    }

    /**
     * Track -1 stops the music (WorkerThread.stopMusic) unless selectionLocked. Another track is
     * handed to the music task only when the music volume is not 0 and selectionLocked is clear. The
     * track is recorded as currentSelection in every case.
     */
    static void playMusicTrack(int selectedTile, int dummy) {
        if(selectedTile == -1 && !GameState.selectionLocked) {
            WorkerThread.stopMusic();
        } else if(selectedTile != -1 && GameState.currentSelection * -759346757 != selectedTile && GameState.musicVolume * -250760527 != 0 && !GameState.selectionLocked) {
            ResourceNode f = CommandHandler.musicArchive;
            int level = GameState.musicVolume * -250760527;
            GlobalState.frameCounter = -438370161;
            GlobalState.bottomBar = f;
            GlobalState.trackGroup = selectedTile * -534518349;
            GlobalState.trackFile = 0;
            GlobalState.selectedIndex = level * 1862121751;
            SlotReleaser.musicLoop = false;
            StatBlock.count = 46493510;
        }

        GameState.currentSelection = -32697485 * selectedTile;
    }

    /**
     * An empty tile removes the stack. Otherwise the highest-scoring item is shown with the first
     * two items of other ids. The score is contrast, times 1+value when ambient is 1, e.g.
     * contrast 2 with value 9 gives 20 and beats contrast 10.
     */
    static final void updateGroundItems(int x, int y) {
        LinkedTileList cq2 = GameState.groundItems[ActionState.plane * -1093536619][x][y];
        if(cq2 == null) {
            CollisionMap.map.removeGroundStack(ActionState.plane * -1093536619, x, y);
        } else {
            // Any score above this floor wins; if none does, toDestroy stays null and the stack is
            // removed.
            long highestScore = -99999999L;
            ActionState toDestroy = null;

            for(ActionState candidate = (ActionState)cq2.first(); candidate != null; candidate = (ActionState)cq2.next()) {
                SceneObjectDef casted = GameState.getItemDefinition(candidate.id * 1500342151);
                long candidateScore = casted.contrast * -2063697793;
                if(casted.ambient * 833352093 == 1) {
                    candidateScore *= (long)(1 + candidate.value * 640802101);
                }

                if(candidateScore > highestScore) {
                    highestScore = candidateScore;
                    toDestroy = candidate;
                }
            }

            if(toDestroy == null) {
                CollisionMap.map.removeGroundStack(ActionState.plane * -1093536619, x, y);
            } else {
                // Adds the chosen item at the head of the tile list.
                cq2.addFirst(toDestroy);
                ActionState firstRemaining = null;
                ActionState secondRemaining = null;

                for(ActionState remaining = (ActionState)cq2.first(); remaining != null; remaining = (ActionState)cq2.next()) {
                    if(toDestroy.id * 1500342151 != remaining.id * 1500342151) {
                        if(firstRemaining == null) {
                            firstRemaining = remaining;
                        }

                        // The second item must differ in id from both the chosen item and the
                        // first one.
                        if(remaining.id * 1500342151 != firstRemaining.id * 1500342151 && secondRemaining == null) {
                            secondRemaining = remaining;
                        }
                    }
                }

                // The height is sampled at the tile centre (x*128+64, y*128+64) on the current
                // plane.
                CollisionMap.map.addGroundStack(ActionState.plane * -1093536619, x, y, SceneBuilder.getHeight(64 + x * 128, y * 128 + 64, ActionState.plane * -1093536619, -1847964236), toDestroy, x + (y << 7) + 1610612736, firstRemaining, secondRemaining);
            }
        }
    }
}
