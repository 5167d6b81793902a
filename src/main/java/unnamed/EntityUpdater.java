/*
 * Advances per-tick animation state on a Checker and queues spawn entries. updateAnimations runs
 * three tracks in order: a primary sequence that loops back to frame 0, a secondary sequence
 * resolved through a KindValue definition that starts at spotAnimStart and plays once, and an
 * overlay sequence with a loop limit and a pause phase. Each track moves a frame forward only when
 * its tick count passes the current frame's length, and AnimationEvents.onFrame is told about each
 * new frame. addRouteEntry finds or creates the PendingSpawn at a plane, tile and layer and
 * overwrites its timing fields. Checker fields are read and written through fixed multiplier
 * constants, so each read must keep the multiplier already paired with that field.
 */
package unnamed;

public class EntityUpdater {

    static final void updateAnimations(Checker checker) {

        // Cleared on every call; only the overlay branch can set it again, from seq.keepsActive.
        checker.active = false;
        if (checker.primaryAnim * -1834510973 != -1) {

            AnimationSequence seq = SceneBuilder.getDefinition(checker.primaryAnim * -1834510973);
            // A missing sequence, or one without frame data, overwrites primaryAnim with a
            // constant instead of advancing this track.
            if (seq == null || seq.frameIds == null) {

                checker.primaryAnim = 304340693;

            } else {

                checker.primaryTicks -= 1996052833;
                // The frame bound is checked before frameLengths is indexed; the tick count is
                // reset at the same time as the frame moves on.
                if (checker.primaryFrame * 1209298591 < seq.frameIds.length
                    && checker.primaryTicks * -676399777 > seq.frameLengths[checker.primaryFrame * 1209298591]) {

                    checker.primaryTicks = -1996052833;
                    checker.primaryFrame += 2036804959;
                    AnimationEvents.onFrame(seq, checker.primaryFrame * 1209298591, checker.fineX * -1051150961, checker.fineY * -844883935, (byte) -97);

                }

                // Running past the last frame wraps the primary track back to frame 0 with zero
                // ticks, so it loops indefinitely.
                if (checker.primaryFrame * 1209298591 >= seq.frameIds.length) {

                    checker.primaryTicks = 0;
                    checker.primaryFrame = 0;
                    AnimationEvents.onFrame(seq, checker.primaryFrame * 1209298591, checker.fineX * -1051150961, checker.fineY * -844883935, (byte) -103);

                }
            }
        }

        // The secondary track waits until the client cycle reaches spotAnimStart; before that its
        // state is left untouched.
        if (checker.secondaryAnim * -1444330405 != -1 && Client.loopCycle * 1026470457 >= checker.spotAnimStart * -1244118181) {
            // A negative frame is clamped to 0 before it is used as an index.
            if (checker.secondaryFrame * -2034852903 < 0) {
                checker.secondaryFrame = 0;
            }

            // The sequence id comes from the KindValue definition rather than from secondaryAnim
            // directly.
            int animId = KindValue.loadDefinition(checker.secondaryAnim * -1444330405).sequenceId * 28936275;
            if (animId == -1) {
                checker.secondaryAnim = -1325550547;
            } else {
                AnimationSequence animSeq = SceneBuilder.getDefinition(animId);
                if (animSeq == null || animSeq.frameIds == null) {
                    checker.secondaryAnim = -1325550547;
                } else {
                    checker.secondaryTicks += 200007691;
                    if (checker.secondaryFrame * -2034852903 < animSeq.frameIds.length
                        && checker.secondaryTicks * 1260104611 > animSeq.frameLengths[checker.secondaryFrame * -2034852903]) {
                        checker.secondaryTicks = 200007691;
                        checker.secondaryFrame -= 708692887;
                        AnimationEvents.onFrame(animSeq, checker.secondaryFrame * -2034852903, checker.fineX * -1051150961, checker.fineY * -844883935, (byte) -10);
                    }

                    // The second clause is implied by the first, so this fires whenever the frame
                    // has passed the last one; unlike the primary track, the secondary track then
                    // ends instead of wrapping.
                    if (checker.secondaryFrame * -2034852903 >= animSeq.frameIds.length && (checker.secondaryFrame * -2034852903 < 0 || checker.secondaryFrame * -2034852903 >= animSeq.frameIds.length)) {
                        checker.secondaryAnim = -1325550547;
                    }
                }
            }
        }

        // With an overlay in phase 0 or 1 whose sequence has movePause 1, pending animation steps,
        // and a client cycle past both startTick and endTick, the phase is set and the method
        // returns, skipping the overlay advance and the phase increment below.
        if (checker.overlayAnim * 1287875615 != -1
            && checker.overlayPhase * -82959261 <= 1
            && SceneBuilder.getDefinition(checker.overlayAnim * 1287875615).movePause * -1239714469 == 1
            && checker.animationStepCount * -2051913933 > 0
            && checker.startTick * 1613108255 <= Client.loopCycle * 1026470457
            && checker.endTick * 468464431 < Client.loopCycle * 1026470457) {

            checker.overlayPhase = -88244917;
            return;
        }

        // The overlay only advances while its phase is 0.
        if (checker.overlayAnim * 1287875615 != -1 && checker.overlayPhase * -82959261 == 0) {
            AnimationSequence seq = SceneBuilder.getDefinition(checker.overlayAnim * 1287875615);

            if (seq == null || seq.frameIds == null) {

                checker.overlayAnim = -1940983775;

            } else {

                checker.overlayTicks += 1531506933;
                if (checker.overlayFrame * -1478048169 < seq.frameIds.length
                    && checker.overlayTicks * -1340589219 > seq.frameLengths[checker.overlayFrame * -1478048169]) {

                    checker.overlayTicks = 1531506933;
                    checker.overlayFrame -= 857897625;
                    AnimationEvents.onFrame(seq, checker.overlayFrame * -1478048169, checker.fineX * -1051150961, checker.fineY * -844883935, (byte) -35);
                }

                // Past the last frame the overlay rewinds by loopOffset and counts one loop; with
                // 10 frames and a loopOffset of 4, frame 10 becomes 6.
                if (checker.overlayFrame * -1478048169 >= seq.frameIds.length) {

                    checker.overlayFrame -= seq.loopOffset * 200896369;
                    checker.animationLoops -= 643773333;
                    // Play continues only while the loop count stays below maxLoops and the
                    // rewound frame is a valid index; otherwise the overlay is cleared.
                    if (checker.animationLoops * -1688240061 < seq.maxLoops * 1170452997) {
                        if (checker.overlayFrame * -1478048169 >= 0 && checker.overlayFrame * -1478048169 < seq.frameIds.length) {
                            AnimationEvents.onFrame(seq, checker.overlayFrame * -1478048169, checker.fineX * -1051150961, checker.fineY * -844883935, (byte) -60);
                        } else {
                            checker.overlayAnim = -1940983775;
                        }
                    } else {
                        checker.overlayAnim = -1940983775;
                    }
                }

                checker.active = seq.keepsActive;
            }
        }

        // Any nonzero phase is changed once per call, including the phase set by the pause branch
        // on an earlier call.
        if (checker.overlayPhase * -82959261 > 0) {
            checker.overlayPhase += 88244917;
        }
    }

    /**
     * Parameters are stored under different field names: orientation goes to type, shape to
     * orientation, delay to remainingCycles and duration to delay.
     */
    static final void addRouteEntry(int plane, int x, int y, int layer, int id, int orientation, int shape, int delay, int duration) {
        PendingSpawn entry = null;

        for (PendingSpawn candidate = (PendingSpawn) ClientConstants2.pendingSpawns.first(); candidate != null; candidate = (PendingSpawn) ClientConstants2.pendingSpawns.next()) {
            // The first pending entry with the same plane, x, y and layer is reused, so at most
            // one entry is created per such location by this method.
            if (plane == candidate.plane * -1806974757 && x == candidate.x * 754007907 && y == candidate.y * 1618190275 && candidate.layer * -794083855 == layer) {
                entry = candidate;
                break;
            }
        }

        if (entry == null) {
            entry = new PendingSpawn();
            entry.plane = plane * -883279021;
            entry.layer = layer * -142077167;
            entry.x = x * -401458613;
            entry.y = y * -1241200405;
            // savePreviousLocation runs only when an entry is first created.
            ModelLoader.savePreviousLocation(entry);
            ClientConstants2.pendingSpawns.add(entry);
        }

        // An existing entry keeps its position and list order; only these five fields are
        // replaced.
        entry.id = id * -523298551;
        entry.type = orientation * 1698227967;
        entry.orientation = shape * 276116475;
        entry.remainingCycles = delay * 1930203555;
        entry.delay = duration * 917740037;
    }
}
