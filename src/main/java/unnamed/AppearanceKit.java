/*
 * Holds a character's look as twelve model slots, five colour indices and a gender flag, steps
 * body parts and colours, serialises the choice and builds models from it. A slot of 0 is empty,
 * 256 to 511 names the kit definition at value minus 256, and 512 or more names the item
 * definition at value minus 512. Every change ends in updateHash, whose key indexes
 * GameState.modelCache in buildModelOverlaid. When the scaled id is not -1, the hash and both
 * builders use that ItemDef instead of the slots.
 */
package unnamed;

public class AppearanceKit {

    int[] slots;
    /**
     * Five colour indices into the matching rows of KitDefinitions.kitIds and altKitIds.
     */
    int[] colors;
    public boolean female;
    int id;
    /**
     * Stored multiplied by a constant; each read multiplies by another constant before use.
     */
    long hash;
    /**
     * Maps body-part index 0 to 6 to its slot, so part 2 lives in slots[4]. The defaults built in
     * set never fill slots 0 to 3 or 5.
     */
    static int[] SLOT_INDEXES = new int[] { 8, 11, 4, 6, 9, 7, 10 };
    /**
     * Scaled key of the last model buildModelOverlaid built, used as a fallback while new parts
     * load.
     */
    long cachedHash;
    
    /**
     * With the scaled id at -1, packs slots 0, 1, 8 and 11 and colours 0 and 4 into one int at
     * shifts 15, 0, 10, 5, 25 and 20; otherwise derives the value from the ItemDef's id.
     */
    public int getHash(final int i) {
        return (id * 942739005 == -1) ? ((this.slots[8] << 10) + (this.slots[0] << 15) + (this.colors[0] << 25) + (this.colors[4] << 20) + (this.slots[11] << 5) + this.slots[1]) : (305419896 + ItemDef.get(this.id * 942739005).id * 1380254665);
    }
    /**
     * A null slots array gets defaults: for each of the seven parts, the first non-hidden kit
     * whose type is the part index (plus 7 for female) is stored as 256 plus its index at
     * SLOT_INDEXES[part], and a part without one stays 0. For example a female part 2 searches
     * type 9 and fills slots[4].
     */
    public void set(int[] slots, final int[] colors, final boolean female, final int id) {
        if (slots == null) {
            slots = new int[12];
            for (int slotIndex = 0; slotIndex < 7; ++slotIndex) {
                for (int kitIndex = 0; kitIndex < LocDefinition.count * -1534763975; ++kitIndex) {
                    final LocDefinition def = GameState.getLocDefinition(kitIndex, -1899122064);
                    if (def != null && !def.hidden && def.type * -1568050933 == slotIndex + (female ? 7 : 0)) {
                        slots[AppearanceKit.SLOT_INDEXES[slotIndex]] = 256 + kitIndex;
                        break;
                    }
                }
            }
        }
        this.slots = slots;
        this.colors = colors;
        this.female = female;
        this.id = id * 271284501;
        this.updateHash();
    }
    /**
     * Moves one part to the next or previous kit of matching type, wrapping over the whole
     * definition count, so stepping back from kit 0 lands on count minus 1. Part 1 of a female
     * look and an empty part stay unchanged.
     */
    public void cycleSlot(final int slot, final boolean forward) {
        if (slot != 1 || !this.female) {
            int type = this.slots[AppearanceKit.SLOT_INDEXES[slot]];
            if (type != 0) {
                type -= 256;
                while (true) {
                    if (!forward) {
                        if (--type < 0) {
                            type = LocDefinition.count * -1534763975 - 1;
                        }
                    }
                    else {
                        ++type;
                        if (type >= LocDefinition.count * -1534763975) {
                            type = 0;
                        }
                    }
                    final LocDefinition def = GameState.getLocDefinition(type, -1899122064);
                    if (def != null && !def.hidden && def.type * -1568050933 == slot + (this.female ? 7 : 0)) {
                        break;
                    }
                }
                this.slots[AppearanceKit.SLOT_INDEXES[slot]] = type + 256;
                this.updateHash();
            }
        }
    }
    /**
     * Steps the colour index with wraparound over kitIds[slot], skipping every index isValidColor
     * rejects.
     */
    public void cycleColor(final int slot, final boolean forward) {
        int index = this.colors[slot];
        if (!forward) {
            do {
                if (--index < 0) {
                    index = KitDefinitions.kitIds[slot].length - 1;
                }
            } while (!ActionDispatch.isValidColor(slot, index, 367839608));
        }
        else {
            do {
                ++index;
                if (index >= KitDefinitions.kitIds[slot].length) {
                    index = 0;
                }
            } while (!ActionDispatch.isValidColor(slot, index, 367839608));
        }
        // Rehashing after the store also evicts the model cached for the old colours.
        this.colors[slot] = index;
        this.updateHash();
    }
    /**
     * Only a real change acts: it resets every part to the new gender's defaults, keeps the
     * colours and passes -1 as id.
     */
    public void setGender(final boolean female) {
        if (this.female != female) {
            this.set(null, this.colors, female, -1);
        }
    }
    /**
     * Writes 13 bytes: the gender, the kit index of each of the seven parts in SLOT_INDEXES order
     * with -1 for an empty part, then the five colours.
     */
    public void write(final PacketBuffer buffer) {
        buffer.writeByte(this.female ? 1 : 0);
        for (int i = 0; i < 7; ++i) {
            final int slot = this.slots[AppearanceKit.SLOT_INDEXES[i]];
            if (slot == 0) {
                buffer.writeByte(-1);
            }
            else {
                buffer.writeByte(slot - 256);
            }
        }
        for (int i = 0; i < 5; ++i) {
            buffer.writeByte(this.colors[i]);
        }
    }
    /**
     * Each of the twelve slots shifts the key left 4 and adds the value minus 256 when it is 256
     * or more; the high bits of slots 0 and 1 are then added; each colour shifts 3 and adds its
     * index; gender takes the last bit. Slots 5 and 9 are swapped during the fold and restored
     * afterwards, so each is hashed in the other's position.
     */
    void updateHash() {
        final long previous = this.hash * -3008304834187156363L;
        final int tempFive = this.slots[5];
        final int tempNine = this.slots[9];
        this.slots[5] = tempNine;
        this.slots[9] = tempFive;
        this.hash = 0L;
        for (int index = 0; index < 12; ++index) {
            this.hash = (5855792400499903453L * (-3008304834187156363L * this.hash << 4));
            if (this.slots[index] >= 256) {
                this.hash += 5855792400499903453L * (this.slots[index] - 256);
            }
        }
        if (this.slots[0] >= 256) {
            this.hash += 5855792400499903453L * (this.slots[0] - 256 >> 4);
        }
        if (this.slots[1] >= 256) {
            this.hash += 5855792400499903453L * (this.slots[1] - 256 >> 8);
        }
        for (int index = 0; index < 5; ++index) {
            this.hash = (5855792400499903453L * (-3008304834187156363L * this.hash << 3));
            this.hash += 5855792400499903453L * this.colors[index];
        }
        this.hash = (5855792400499903453L * (-3008304834187156363L * this.hash << 1));
        this.hash += 5855792400499903453L * (this.female ? 1 : 0);
        this.slots[5] = tempFive;
        this.slots[9] = tempNine;
        // A previous key of zero, as on the first call, skips eviction, and an unchanged key keeps
        // its model.
        if (previous != 0L && previous != -3008304834187156363L * this.hash) {
            GameState.modelCache.remove(previous);
        }
    }
    /**
     * Checks every part's readiness before building any and returns null while one is missing, so
     * callers retry later. It uses the kits' multi models and the items' secondary models, then
     * recolours from both colour tables.
     */
    ModelData buildModel() {
        if (this.id * 942739005 != -1) {
            return ItemDef.get(this.id * 942739005).buildMergedModel((byte)(-85));
        }
        boolean missing = false;
        for (int index = 0; index < 12; ++index) {
            final int slot = this.slots[index];
            if (slot >= 256 && slot < 512 && !GameState.getLocDefinition(slot - 256, -1899122064).isMultiReady()) {
                missing = true;
            }
            if (slot >= 512 && !GameState.getItemDefinition(slot - 512).areSecondaryModelsReady(this.female)) {
                missing = true;
            }
        }
        if (missing) {
            return null;
        }
        final ModelData[] parts = new ModelData[12];
        int count = 0;
        for (int index = 0; index < 12; ++index) {
            final int part = this.slots[index];
            if (part >= 256 && part < 512) {
                final ModelData merged = GameState.getLocDefinition(part - 256, -1899122064).buildMultiModel();
                if (merged != null) {
                    parts[count++] = merged;
                }
            }
            if (part >= 512) {
                final ModelData merged = GameState.getItemDefinition(part - 512).getSecondaryModel(this.female);
                if (merged != null) {
                    parts[count++] = merged;
                }
            }
        }
        final ModelData merged = new ModelData(parts, count);
        for (int index = 0; index < 5; ++index) {
            // An index past a table's end skips that recolour; the two tables are checked
            // separately.
            if (this.colors[index] < KitDefinitions.kitIds[index].length) {
                merged.recolor(KitDefinitions.colorSlots[index], KitDefinitions.kitIds[index][this.colors[index]]);
            }
            if (this.colors[index] < KitDefinitions.altKitIds[index].length) {
                merged.recolor(KitDefinitions.altColorSlots[index], KitDefinitions.altKitIds[index][this.colors[index]]);
            }
        }
        return merged;
    }
    /**
     * When the primary sequence overrides slot 5 or 3, a copy of slots takes the change, leaving
     * this.slots untouched, and the key is offset by the shifted difference so the override gets
     * its own cache entry.
     */
    public Model buildModelOverlaid(final AnimationSequence primary, final int primaryFrame, final AnimationSequence secondary, final int secondaryFrame, final int extra) {
        if (this.id * 942739005 != -1) {
            return ItemDef.get(this.id * 942739005).buildModelOverlaid(primary, primaryFrame, secondary, secondaryFrame, 290126029);
        }
        long key = -3008304834187156363L * this.hash;
        int[] slotsCopy = this.slots;
        if (primary != null && (primary.slot5Override * 1369697391 >= 0 || primary.slot3Override * 241398875 >= 0)) {
            slotsCopy = new int[12];
            for (int index = 0; index < 12; ++index) {
                slotsCopy[index] = this.slots[index];
            }
            if (primary.slot5Override * 1369697391 >= 0) {
                key += (long)(primary.slot5Override * 1369697391 - this.slots[5] << 40);
                slotsCopy[5] = primary.slot5Override * 1369697391;
            }
            if (primary.slot3Override * 241398875 >= 0) {
                key += (long)(primary.slot3Override * 241398875 - this.slots[3] << 48);
                slotsCopy[3] = primary.slot3Override * 241398875;
            }
        }
        Model model = (Model)GameState.modelCache.get(key);
        if (model == null) {
            boolean missing = false;
            for (int index = 0; index < 12; ++index) {
                final int slot = slotsCopy[index];
                if (slot >= 256 && slot < 512 && !GameState.getLocDefinition(slot - 256, -1899122064).isModelReady()) {
                    missing = true;
                }
                if (slot >= 512 && !GameState.getItemDefinition(slot - 512).arePrimaryModelsReady(this.female)) {
                    missing = true;
                }
            }
            if (missing) {
                // While parts load, the model last built is returned in place of the new look and
                // is not stored under key, so later calls try again; with none cached the result
                // is null.
                if (3821891208152933781L * this.cachedHash != -1L) {
                    model = (Model)GameState.modelCache.get(3821891208152933781L * this.cachedHash);
                }
                if (model == null) {
                    return null;
                }
            }
            if (model == null) {
                final ModelData[] parts = new ModelData[12];
                int count = 0;
                for (int index = 0; index < 12; ++index) {
                    final int part = slotsCopy[index];
                    if (part >= 256 && part < 512) {
                        final ModelData merged = GameState.getLocDefinition(part - 256, -1899122064).buildModel();
                        if (merged != null) {
                            parts[count++] = merged;
                        }
                    }
                    if (part >= 512) {
                        final ModelData merged = GameState.getItemDefinition(part - 512).getPrimaryModel(this.female);
                        if (merged != null) {
                            parts[count++] = merged;
                        }
                    }
                }
                final ModelData merged = new ModelData(parts, count);
                for (int index = 0; index < 5; ++index) {
                    if (this.colors[index] < KitDefinitions.kitIds[index].length) {
                        merged.recolor(KitDefinitions.colorSlots[index], KitDefinitions.kitIds[index][this.colors[index]]);
                    }
                    if (this.colors[index] < KitDefinitions.altKitIds[index].length) {
                        merged.recolor(KitDefinitions.altColorSlots[index], KitDefinitions.altKitIds[index][this.colors[index]]);
                    }
                }
                // Caches the finished model under key and remembers key as the fallback.
                model = merged.toModel(64, 850, -30, -50, -30);
                GameState.modelCache.put(model, key);
                this.cachedHash = key * 186498087929658813L;
            }
        }
        // With no sequence the cached model is returned as is; otherwise one or both sequences
        // produce the result from it.
        if (primary == null && secondary == null) {
            return model;
        }
        Model result;
        if (primary != null && secondary != null) {
            result = primary.applySequences(model, primaryFrame, secondary, secondaryFrame, 226287739);
        }
        else if (primary != null) {
            result = primary.animate(model, primaryFrame, 244288509);
        }
        else {
            result = secondary.animate(model, secondaryFrame, 1939180479);
        }
        return result;
    }
}
