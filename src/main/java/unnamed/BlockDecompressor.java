/*
 * Keeps the fixed-size arrays of a block decoder, allocated per instance with literal sizes that
 * match the int fields beside them, alongside three static helpers that never touch those fields.
 * The main helper, evaluateScript, reads an int array as a sequence of opcodes. Each opcode loads
 * one value from client state, and the values are folded into a running total through a pending
 * operator. maxNameLength picks one of two lengths from a Priority, and sortStrings hands a string
 * array with a parallel short array to PartyState.sort.
 */
package unnamed;

public final class BlockDecompressor {

    int maxBlockSize = 4096;
    int groupSize = 16;
    int maxMatch = 258;
    int numTables = 6;
    int maxSelectors = 50;
    int maxBlockBytes = 18002;
    int crc = 0;
    int count = 0;
    int[] freq = new int[256];
    int[] cumFreq = new int[257];
    boolean[] inUseFlags = new boolean[256];
    boolean[] groupUsed = new boolean[16];
    byte[] mtfBuffer = new byte[256];
    byte[] blockBuffer = new byte[4096];
    int[] groupCounts = new int[16];
    byte[] tt = new byte[18002];
    byte[] tt2 = new byte[18002];
    byte[][] codeLengths = new byte[6][258];
    int[][] codeTable = new int[6][258];
    int[][] limitTable = new int[6][258];
    int[][] baseTable = new int[6][258];
    int[] perm = new int[6];
    int readPos;
    int nextIn;
    int origin;
    byte[] inputData;
    int inputEnd;
    int writePos;
    int blockLength;
    int tableCount;
    int runLength;
    int lastByte;
    byte blockMode;
    int currentRun;
    int bitBuffer;
    int bitCount;
    byte[] outputData;
    int outPos;

    /**
     * A null priority and any switch value other than 7 both give 12; only a value of 7, computed
     * from priority.level, gives 20.
     */
    static final int maxNameLength(Priority priority, int dummy) {
        if (priority == null) {
            return 12;
        } else {
            switch(priority.level * -1883003911) {
                case 7:
                    return 20;
                default:
                    return 12;
            }
        }
    }

    /**
     * Runs the script at actionParams[scriptIndex] and returns its result. Returns -2 when there is no
     * such script and -1 if any step throws, such as reading past the array.
     */
    static final int evaluateScript(Widget component, int scriptIndex, byte dummy) {
        // A null actionParams, or an index at or past its length, gives -2 without running
        // anything; a negative index passes this test and is caught below as -1.
        if (component.actionParams != null && scriptIndex < component.actionParams.length) {
            try {
                int[] operations = component.actionParams[scriptIndex];
                int result = 0;
                int pos = 0;
                // operator holds the pending step for the next loaded value: 0 add, 1 subtract, 2
                // divide, 3 multiply. Example: [20, 5, 15, 20, 2, 0] adds 5, opcode 15 sets
                // subtract, 2 is then subtracted, and opcode 0 returns 3.
                int operator = 0;

                while (true) {
                    // Each opcode is followed inline by its operands, which pos consumes, so every
                    // opcode must read exactly its own operand count or the rest of the array is
                    // misread.
                    int operation = operations[pos++];
                    int value = 0;
                    int mode = 0;
                    if (operation == 0) {
                        return result;
                    }

                    if (operation == 1) {
                        value = ClientConstants2.currentLevels[operations[pos++]];
                    }

                    if (operation == 2) {
                        value = ClientConstants2.baseLevels[operations[pos++]];
                    }

                    if (operation == 3) {
                        value = ClientConstants2.experience[operations[pos++]];
                    }

                    if (operation == 4) {
                        // The widget id is built from two operands, the first shifted left 16 bits
                        // and added to the second; operands 12 and 3 give 786435.
                        Widget target = EntityCache.getWidget((operations[pos++] << 16) + operations[pos++]);
                        int targetId = operations[pos++];
                        if (targetId != -1 && (!ClientConstants2.getItemDefinition(targetId).clipped || ClientConstants2.membersMode)) {
                            // Adds gridY at every slot whose gridX equals targetId + 1; the item
                            // check before it skips the whole scan, leaving 0, when the definition
                            // is clipped and membersMode is off.
                            for (int index = 0; index < target.gridX.length; ++index) {
                                if (target.gridX[index] == targetId + 1) {
                                    value += target.gridY[index];
                                }
                            }
                        }
                    }

                    if (operation == 5) {
                        value = Varps.values[operations[pos++]];
                    }

                    if (operation == 6) {
                        // A base level of 0 makes the index -1, which throws and makes the whole
                        // script return -1.
                        value = ExperienceTable.xpTable[ClientConstants2.baseLevels[operations[pos++]] - 1];
                    }

                    if (operation == 7) {
                        value = Varps.values[operations[pos++]] * 100 / 46875;
                    }

                    if (operation == 8) {
                        value = Actor.localPlayer.combatLevel * 2145271731;
                    }

                    // Declared once here and reused by opcodes 9 and 13.
                    int index;
                    if (operation == 9) {
                        // Totals the base levels of the 25 indices flagged in
                        // ExperienceTable.inTotalLevel.
                        for (index = 0; index < 25; ++index) {
                            if (ExperienceTable.inTotalLevel[index]) {
                                value += ClientConstants2.baseLevels[index];
                            }
                        }
                    }

                    // Works like opcode 4 but yields 999999999 as soon as one slot matches, and 0
                    // when none does.
                    if (operation == 10) {
                        Widget target = EntityCache.getWidget((operations[pos++] << 16) + operations[pos++]);
                        int targetId = operations[pos++];
                        if (targetId != -1 && (!ClientConstants2.getItemDefinition(targetId).clipped || ClientConstants2.membersMode)) {
                            for (int index2 = 0; index2 < target.gridX.length; ++index2) {
                                if (target.gridX[index2] == targetId + 1) {
                                    value = 999999999;
                                    break;
                                }
                            }
                        }
                    }

                    if (operation == 11) {
                        value = ClientConstants2.energy * 1278004015;
                    }

                    if (operation == 12) {
                        value = ClientConstants2.weight * -1386837203;
                    }

                    if (operation == 13) {
                        // Tests one bit of a varp value: with value 6 and flag 1, 6 & 2 is
                        // nonzero, so the result is 1.
                        index = Varps.values[operations[pos++]];
                        int flag = operations[pos++];
                        value = (index & 1 << flag) != 0 ? 1 : 0;
                    }

                    if (operation == 14) {
                        index = operations[pos++];
                        value = Ligatures.lookup(index);
                    }

                    // Opcodes 15 to 17 load nothing; they set mode so the branch below stores the
                    // next operator instead of applying a value.
                    if (operation == 15) {
                        mode = 1;
                    }

                    if (operation == 16) {
                        mode = 2;
                    }

                    if (operation == 17) {
                        mode = 3;
                    }

                    if (operation == 18) {
                        value = (Actor.localPlayer.fineX * -1051150961 >> 7) + SettingsBlock.baseX * -1719983039;
                    }

                    if (operation == 19) {
                        value = (Actor.localPlayer.fineY * -844883935 >> 7) + MapLocationLoader.baseY * 803568843;
                    }

                    if (operation == 20) {
                        value = operations[pos++];
                    }

                    // An opcode outside 1 to 20 leaves value 0 and still passes through this step,
                    // so under a pending multiply it zeroes the result.
                    if (mode == 0) {
                        if (operator == 0) {
                            result += value;
                        }

                        if (operator == 1) {
                            result -= value;
                        }

                        // Division by zero is skipped and the result is left unchanged; integer
                        // division truncates toward zero.
                        if (operator == 2 && value != 0) {
                            result /= value;
                        }

                        if (operator == 3) {
                            result *= value;
                        }

                        // Resetting to add means each operator applies to exactly one following
                        // value.
                        operator = 0;
                    } else {
                        operator = mode;
                    }
                }
            } catch (Exception e) {
                return -1;
            }
        } else {
            return -2;
        }
    }

    /**
     * Passes 0 and strings.length - 1 as the bounds, so an empty array passes -1 as the upper
     * bound; dummy is not used.
     */
    public static void sortStrings(String[] strings, short[] shorts, int dummy) {
        PartyState.sort(strings, shorts, 0, strings.length - 1);
    }

}
