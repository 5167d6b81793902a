/*
 * Parses the NPC update packet in GameState.inBuffer and applies it to GameState.npcs, alongside
 * static state with its initial values. updateNpcs first reads a bit-packed section of existing
 * local NPCs and then newly added ones. It then switches to byte reads for the extended blocks of
 * the NPCs it queued, removes NPCs queued for deletion, and finally checks that the packet was
 * consumed exactly. The local list, extended queue and removal queue in GameState are rebuilt on
 * every call and link these stages.
 */
package unnamed;

public class NpcSync {

    static PaletteSprite primaryCache;
    static PaletteSprite secondaryCache;
    static PaletteSprite tertiaryCache;
    static Renderer renderer;
    static boolean dirty;
    static PaletteSprite[] caches;
    static int cacheCount;
    static Renderer activeRenderer;
    static int index;
    static int seed;
    static {
        NpcSync.seed = 0;
    }
    static int hashSeed;
    static {
        NpcSync.hashSeed = NpcSync.seed * -2012744469 - 1809848210;
    }
    static int[] crcTable = new int[256];
    static int counter;
    static {
        NpcSync.counter = 0;
    }
    static int offset;
    static {
        NpcSync.offset = 0;
    }
    static int size;
    static {
        NpcSync.size = 0;
    }
    static int limit;
    static {
        NpcSync.limit = 0;
    }
    static int position;
    static {
        NpcSync.position = 0;
    }
    static int mark;
    static {
        NpcSync.mark = 0;
    }
    static int magic;
    static {
        NpcSync.magic = -956072434;
    }
    static String label;
    static {
        NpcSync.label = "";
    }
    static int flags;
    static {
        NpcSync.flags = 0;
    }
    static String buildTag;
    static {
        NpcSync.buildTag = "";
    }
    static String versionName;
    static {
        NpcSync.versionName = "";
    }
    static String prefix;
    static {
        NpcSync.prefix = "";
    }
    static String username;
    static {
        NpcSync.username = "";
    }
    static String password;
    static {
        NpcSync.password = "";
    }
    static Mode mode;
    static {
        NpcSync.mode = Mode.defaultMode;
    }
    static boolean enabled;
    static {
        NpcSync.enabled = true;
    }
    static int level;
    static {
        NpcSync.level = 0;
    }
    static String charset;
    static {
        NpcSync.charset = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!\"£$%^&*()-_=+[{]};:'@#~,<.>/?\\| ";
    }
    static String digits;
    static {
        NpcSync.digits = "1234567890";
    }
    static boolean worldSelectOpen;
    static {
        NpcSync.worldSelectOpen = false;
    }
    static int hoveredWorld;
    static {
        NpcSync.hoveredWorld = -806313189;
    }

    /**
     * Looks up the EntryHistory for id in GameState.entryHistories and returns its entry for
     * level.
     */
    static ColourBlender findSlot(final int id, final int level, final int extra) {
        return ((EntryHistory)GameState.entryHistories.get(id)).getEntry(level, (byte)1);
    }
    
    /**
     * The large flag selects 8-bit rather than 5-bit position offsets for added NPCs. Throws
     * RuntimeException when the packet claims more locals than are stored, when the read position
     * misses the packet size, or when a listed local has no NPC object.
     */
    static void updateNpcs(final boolean large) {
        GameState.removeCount = 0;
        GameState.extendedCount = 0;
        GameState.inBuffer.beginBits();
        // The server's count of retained locals; stored locals beyond it were dropped and are
        // queued for removal. For example, 10 stored and a count of 7 queues locals 7, 8 and 9.
        final int count = GameState.inBuffer.readBits(8);
        if (count < GameState.npcCount * 1974577941) {
            for (int i = count; i < GameState.npcCount * 1974577941; ++i) {
                GameState.removeIndices[(GameState.removeCount += 880507307) * -807159549 - 1] = GameState.localIndices[i];
            }
        }
        if (count > GameState.npcCount * 1974577941) {
            throw new RuntimeException("local npcs more than num local stored");
        }
        // The local list is rebuilt in place from index 0; reads stay ahead of writes because each
        // local adds at most one entry.
        GameState.npcCount = 0;
        for (int i = 0; i < count; ++i) {
            final int index = GameState.localIndices[i];
            final Camera npc = GameState.npcs[index];
            // A 0 bit keeps the NPC unchanged; stamping syncCycle marks it present this cycle,
            // which the removal pass relies on.
            if (GameState.inBuffer.readBits(1) == 0) {
                GameState.localIndices[(GameState.npcCount += 1449151549) * 1974577941 - 1] = index;
                npc.syncCycle = GameState.loopCycle * 489897939;
            } else {
                // Move type 0 keeps it with an extended update, 1 takes one 3-bit step, 2 takes
                // two running steps, and 3 removes it; types 1 and 2 end with a bit saying whether
                // an extended update follows.
                final int moveType = GameState.inBuffer.readBits(2);
                if (moveType == 0) {
                    GameState.localIndices[(GameState.npcCount += 1449151549) * 1974577941 - 1] = index;
                    npc.syncCycle = GameState.loopCycle * 489897939;
                    GameState.extendedIndices[(GameState.extendedCount -= 302765877) * -435618589 - 1] = index;
                }
                else if (moveType == 1) {
                    GameState.localIndices[(GameState.npcCount += 1449151549) * 1974577941 - 1] = index;
                    npc.syncCycle = GameState.loopCycle * 489897939;
                    npc.setSteps(GameState.inBuffer.readBits(3), false);
                    if (GameState.inBuffer.readBits(1) == 1) {
                        GameState.extendedIndices[(GameState.extendedCount -= 302765877) * -435618589 - 1] = index;
                    }
                }
                else if (moveType == 2) {
                    GameState.localIndices[(GameState.npcCount += 1449151549) * 1974577941 - 1] = index;
                    npc.syncCycle = GameState.loopCycle * 489897939;
                    npc.setSteps(GameState.inBuffer.readBits(3), true);
                    npc.setSteps(GameState.inBuffer.readBits(3), true);
                    if (GameState.inBuffer.readBits(1) == 1) {
                        GameState.extendedIndices[(GameState.extendedCount -= 302765877) * -435618589 - 1] = index;
                    }
                }
                else if (moveType == 3) {
                    // Removed NPCs are not stamped, so the removal pass deletes them unless they
                    // are re-added below.
                    GameState.removeIndices[(GameState.removeCount += 880507307) * -807159549 - 1] = index;
                }
            }
        }
        // Adds NPCs until the index 32767 end marker or until fewer than 27 bits remain in the
        // packet.
        while (GameState.inBuffer.bitsAvailable(Client.incomingPacketSize * 1964753529) >= 27) {
            final int npcIndex = GameState.inBuffer.readBits(15);
            if (npcIndex == 32767) {
                break;
            }
            int created = 0;
            // An NPC object already in that slot is reused and keeps its facing; only a new one
            // takes its facing from spawnOffsets.
            if (GameState.npcs[npcIndex] == null) {
                GameState.npcs[npcIndex] = new Camera();
                created = 1;
            }
            final Camera npc = GameState.npcs[npcIndex];
            GameState.localIndices[(GameState.npcCount += 1449151549) * 1974577941 - 1] = npcIndex;
            npc.syncCycle = GameState.loopCycle * 489897939;
            final int spawnOffset = GameState.spawnOffsets[GameState.inBuffer.readBits(3)];
            if (created != 0) {
                npc.targetOrientation = (npc.orientation = spawnOffset * 1352080005) * -601642305;
            }
            if (GameState.inBuffer.readBits(1) == 1) {
                GameState.extendedIndices[(GameState.extendedCount -= 302765877) * -435618589 - 1] = npcIndex;
            }
            npc.config = ItemDef.get(GameState.inBuffer.readBits(14));
            // Offsets are signed two's-complement: 5 bits give -16 to 15 (a raw 20 becomes 20 - 32
            // = -12) and 8 bits give -128 to 127.
            final int run = GameState.inBuffer.readBits(1);
            int dx;
            if (large) {
                dx = GameState.inBuffer.readBits(8);
                if (dx > 127) {
                    dx -= 256;
                }
            }
            else {
                dx = GameState.inBuffer.readBits(5);
                if (dx > 15) {
                    dx -= 32;
                }
            }
            int dy;
            if (large) {
                dy = GameState.inBuffer.readBits(8);
                if (dy > 127) {
                    dy -= 256;
                }
            }
            else {
                dy = GameState.inBuffer.readBits(5);
                if (dy > 15) {
                    dy -= 32;
                }
            }
            // Size, turn speed and animations are copied from the definition; a zero turn speed
            // also zeroes the orientation.
            npc.sizeInTiles = npc.config.size * 809092725;
            npc.turnSpeed = npc.config.sizeY * 1645833911;
            if (npc.turnSpeed * -1936020065 == 0) {
                npc.orientation = 0;
            }
            npc.idleAnim = npc.config.idleAnim * 684239299;
            npc.walkAnim = npc.config.walkAnim * -1118326747;
            npc.turnAnim = npc.config.turnAnim * -1218429867;
            npc.runAnim = npc.config.runAnim * 1135653891;
            npc.walkBackAnim = npc.config.walkBackAnim * -1691334965;
            npc.turnLeftAnim = npc.config.turnLeftAnim * -1528158803;
            npc.turnRightAnim = npc.config.turnRightAnim * 431532407;
            // The NPC is placed relative to the local player's first path tile, with the run bit
            // passed as a boolean.
            npc.moveTo(Actor.localPlayer.pathX[0] + dx, dy + Actor.localPlayer.pathY[0], run == 1, (byte)14);
        }
        // Ends bit access so the extended blocks are read byte-aligned.
        GameState.inBuffer.endBits();
        for (int i = 0; i < GameState.extendedCount * -435618589; ++i) {
            final int npcIndex = GameState.extendedIndices[i];
            final Camera npc = GameState.npcs[npcIndex];
            // Each mask bit adds one block, read in the fixed order 0x1, 0x20, 0x2, 0x8, 0x10,
            // 0x40, 0x4, 0x80. The blocks follow each other without lengths, so reordering these
            // checks would misread everything after.
            int mask = GameState.inBuffer.readUnsignedByte();
            // Hit splat followed by health and max health; mask 0x2 carries the same fields with
            // different encodings.
            if ((mask & 0x1) != 0x0) {
                npc.addHitSplat(GameState.inBuffer.readUnsignedByteNegated(), GameState.inBuffer.readUnsignedByteNegated(), GameState.loopCycle * 1026470457);
                npc.healthBarCycle = GameState.loopCycle * 1810132455 - 2012164012;
                npc.health = GameState.inBuffer.readShortAdd() * -1158152579;
                npc.maxHealth = GameState.inBuffer.readUnsignedShortLE() * 1033095941;
            }
            if ((mask & 0x20) != 0x0) {
                // Switches the NPC to another definition and reloads size and animations without
                // touching orientation or position.
                npc.config = ItemDef.get(GameState.inBuffer.readUnsignedShort());
                npc.sizeInTiles = npc.config.size * 809092725;
                npc.turnSpeed = npc.config.sizeY * 1645833911;
                npc.idleAnim = npc.config.idleAnim * 684239299;
                npc.walkAnim = npc.config.walkAnim * -1118326747;
                npc.turnAnim = npc.config.turnAnim * -1218429867;
                npc.runAnim = npc.config.runAnim * 1135653891;
                npc.walkBackAnim = npc.config.walkBackAnim * -1691334965;
                npc.turnLeftAnim = npc.config.turnLeftAnim * -1528158803;
                npc.turnRightAnim = npc.config.turnRightAnim * 431532407;
            }
            if ((mask & 0x2) != 0x0) {
                npc.addHitSplat(GameState.inBuffer.readShortAltSigned(), GameState.inBuffer.readUnsignedByteNegated(), GameState.loopCycle * 1026470457);
                npc.healthBarCycle = GameState.loopCycle * 1810132455 - 2012164012;
                npc.health = GameState.inBuffer.readUnsignedShortLE() * -1158152579;
                npc.maxHealth = GameState.inBuffer.readUnsignedShortLE() * 1033095941;
            }
            if ((mask & 0x8) != 0x0) {
                npc.hitDamage = GameState.inBuffer.readUnsignedShort() * 72414077;
                npc.hitCycle = GameState.inBuffer.readShortAltUnsigned() * 246722269;
            }
            if ((mask & 0x10) != 0x0) {
                // 65535 encodes no animation (-1). Restating the current animation lets its replay
                // mode decide: 1 restarts it with the new delay, and 2 only resets the loop count.
                // A different animation replaces it when it is -1, when nothing is playing, or
                // when its priority is at least the current one's.
                int animId = GameState.inBuffer.readUnsignedShort();
                if (animId == 65535) {
                    animId = -1;
                }
                final int delay = GameState.inBuffer.readUnsignedByteNegated();
                if (npc.overlayAnim * 1287875615 == animId && animId != -1) {
                    final int priority = SceneBuilder.getDefinition(animId).replayMode * -991178587;
                    if (priority == 1) {
                        npc.overlayFrame = 0;
                        npc.overlayTicks = 0;
                        npc.overlayPhase = delay * -88244917;
                        npc.animationLoops = 0;
                    }
                    if (priority == 2) {
                        npc.animationLoops = 0;
                    }
                }
                else if (animId == -1 || npc.overlayAnim * 1287875615 == -1 || SceneBuilder.getDefinition(animId).priority * -251389863 >= SceneBuilder.getDefinition(npc.overlayAnim * 1287875615).priority * -251389863) {
                    npc.overlayAnim = animId * 1940983775;
                    npc.overlayFrame = 0;
                    npc.overlayTicks = 0;
                    npc.overlayPhase = delay * -88244917;
                    npc.animationLoops = 0;
                    npc.animationStepCount = npc.stepCount * 1030099461;
                }
            }
            if ((mask & 0x40) != 0x0) {
                npc.secondaryAnim = GameState.inBuffer.readUnsignedShortLE() * 1325550547;
                // The high 16 bits give the height and the low 16 bits a delay added to loopCycle;
                // a start in the future sets a different initial frame, and id 65535 clears the
                // animation.
                final int spotInfo = GameState.inBuffer.readInt();
                npc.spotAnimHeight = (spotInfo >> 16) * 1119651467;
                npc.spotAnimStart = (GameState.loopCycle * 1026470457 + (spotInfo & 0xFFFF)) * 433468627;
                npc.secondaryFrame = 0;
                npc.secondaryTicks = 0;
                if (npc.spotAnimStart * -1244118181 > GameState.loopCycle * 1026470457) {
                    npc.secondaryFrame = 708692887;
                }
                if (npc.secondaryAnim * -1444330405 == 65535) {
                    npc.secondaryAnim = -1325550547;
                }
            }
            if ((mask & 0x4) != 0x0) {
                npc.targetIndex = GameState.inBuffer.readUnsignedShort() * 357265433;
                // Target index 65535 clears the target.
                if (npc.targetIndex * 1253370921 == 65535) {
                    npc.targetIndex = -357265433;
                }
            }
            if ((mask & 0x80) != 0x0) {
                npc.overheadText = GameState.inBuffer.readString();
                npc.overheadCycle = -91011604;
            }
        }
        // Only NPCs not stamped this cycle are deleted, so one that is dropped and re-added in the
        // same packet survives.
        for (int i = 0; i < GameState.removeCount * -807159549; ++i) {
            final int npcIndex = GameState.removeIndices[i];
            if (GameState.npcs[npcIndex].syncCycle * 354830915 != GameState.loopCycle * 1026470457) {
                GameState.npcs[npcIndex].config = null;
                GameState.npcs[npcIndex] = null;
            }
        }
        // The packet must be consumed exactly; the message gives the read position and the
        // expected size.
        if (GameState.inBuffer.offset * 1736753585 != Client.incomingPacketSize * 1964753529) {
            throw new RuntimeException("Buffer position was " + GameState.inBuffer.offset * 1736753585 + TextTags.listSeparator + Client.incomingPacketSize * 1964753529);
        }
        // After removals, every local index must still point to an NPC object.
        for (int i = 0; i < GameState.npcCount * 1974577941; ++i) {
            if (GameState.npcs[GameState.localIndices[i]] == null) {
                throw new RuntimeException(i + TextTags.listSeparator + GameState.npcCount * 1974577941);
            }
        }
    }
}
