package unnamed;

/**
 * Integer fields are stored scaled by a per-field constant, and every read multiplies by a
 * matching constant to get the real value. A stored -1279052275 in the parent key reads back as -1. Any
 * new read or write of a field has to use the same constant pair as the existing code, or the
 * value comes back as garbage.
 */
public class Widget extends LinkedNode {
    static boolean[] flags;
    static IndexedArchive sceneArchive;
    static IndexedArchive archive;
    static IndexedArchive fallbackArchive;
    /** Widgets by group; indexed with {@code seed >> 16}. */
    public static Widget[][] childGroups;
    public Object[] scriptOps;
    public Object[] onLoadOps;
    public Object[] onHoverOps;
    static IndexedArchive modelArchive;
    public Object[] onClickOps;
    public Object[] onKeyOps;
    public Object[] onTimerOps;
    public Object[] onVarTransmitOps;
    public Object[] onChatOps;
    public Object[] onStockOps;
    public Widget[] children;
    public Object[] onInvOps;
    public Object[] resizeHandler;
    /** True for widgets decoded by {@link #decodeAlt} or created by {@link #createChild}. */
    public boolean hidden = false;
    public int type;
    public int buttonType = 0;
    public int contentType = 0;
    public int relativeX = 0;
    public int relativeY = 0;
    public int width = 0;
    public int height = 0;
    public int scrollX = 0;
    /** Parent widget key, combined with this widget's group; -1 when there is none. */
    public int parentKey = -1279052275;
    public int hoverRedirect = -1337937149;
    public int[] valueCompareTypes;
    public int[] itemCounts;
    public int[][] actionParams;
    public int targetId = 0;
    public boolean noClickThrough = false;
    public int[] gridX;
    public int[] gridY;
    /**
     * Bitfield of flags: bits 11-16 hold the tooltip flags, bits 23-27 mark
     * the options that are present.
     */
    public int layoutFlags = 0;
    public int spriteId = 0;
    public int spriteIndex = 0;
    public int spriteRotation = 0;
    /** Font ID used by {@link #getFont}; -1 means there is not one. */
    public int fontId = -2115269075;
    public boolean filled = false;
    public int scrollWidth = 0;
    public int scrollHeight = 0;
    public int[] optionIds;
    public int[] optionSlots;
    public int[] optionCounts;
    public String text = "";
    public String altText = "";
    public int modelId = 0;
    public boolean clipped = false;
    public String[] options;
    public int animationId = 0;
    public int animationFrame = 0;
    public int modelOffset = 0;
    /** Default sprite ID for this widget. -1 means there is not one. */
    public int defaultModelId = -2103477855;
    /** Alternate sprite ID for this widget. -1 means there is not one. */
    public int alternateModelId = -370961949;
    public int modelA = -559540111;
    public int modelB = -999821601;
    int modelC = -313235791;
    int modelD = -1991015937;
    public int modelE = -1616693819;
    public int modelF = 1672522169;
    public String tooltipName = "";
    public String tooltipAction = "";
    public int textColor = 786030780;
    public int borderX = 0;
    public int borderY = 0;
    public String fontName;
    public int xOffsetA = 0;
    public int yOffsetA = 0;
    public int xOffsetB = 0;
    public int yOffsetB = 0;
    public int alphaA = 0;
    public int alphaB = 0;
    public boolean visible;
    public boolean dragEnabled = false;
    public boolean dragPassthrough = false;
    public int blurAmount = 0;
    public int shadowAmount = 0;
    public int tintColorA = 0;
    public int tintColorB = 0;
    public int rotationDeg = 0;
    public boolean transparentAlpha;
    public int scriptStyle = -400767859;
    public String scriptName = "";
    public boolean noScroll = false;
    public String[] actionNames;
    public int hoverId = 0;
    public int clickId = 0;
    public boolean isFlipped;
    public int subId = 0;
    public boolean invisibleFlag = false;
    public boolean locked = false;
    public Object[] opsS;
    public Object[] opsT;
    public Object[] opsU;
    public Object[] opsV;
    public Object[] opsW;
    public Object[] opsX;
    public Object[] opsY;
    public Object[] opsZ;
    public Object[] opsBa;
    public Object[] opsBb;
    public Object[] opsBc;
    public Object[] opsBd;
    public Object[] opsBe;
    public Object[] opsBf;
    public Object[] opsBg;
    public Object[] opsBh;
    public Object[] opsBi;
    public Object[] opsBj;
    public int[] intOpsA;
    public int[] intOpsB;
    public int[] intOpsC;
    /** True after an op array has been decoded. */
    public boolean dirty = false;
    /** Set when the last load could not find its archive entry. */
    public static boolean cacheMiss = false;
    public static Pool cacheLarge = new Pool(200);
    public static Pool cacheMedium = new Pool(50);
    public static Pool cacheSmall = new Pool(20);
    public static Pool cacheTiny = new Pool(8);
    /** Widget key; the upper 16 bits are the group. */
    public int seed = 1262844383;
    /** Index of this widget among its parent's children. */
    public int seed2 = 1182545387;
    public int layoutX = 0;
    public int layoutY = 0;
    public int layoutWidth = 0;
    public int layoutHeight = 0;
    public int aspectWidth = -2079680217;
    public int aspectHeight = -187527477;
    public int cycle = 0;
    public int cycleTime = 0;
    public int counter = 0;
    public int uid = -1363643670;
    public Widget parent = null;
    public int frameDelay;
    public int frameCount;
    public int frameIndex;
    public int frameStep;
    public boolean dirtyFlagA;
    public boolean dirtyFlagB;
    public int lastWidth;
    public int lastHeight;
    public int lastRotation;
    public int lastAlpha;
    public int renderKey;
    public int renderKey2;

    /**
     * @return this widget's key
     */
    public int getSeed() {
        // Decodes the stored key. The group is the upper 16 bits, so it is the index used into
        // childGroups.
        return seed * 1582464481;
    }

    /**
     * Decode this widget's data in the older format from the buffer.
     *
     * @param buffer the client buffer to read from
     */
    void decode(PacketBuffer buffer) {
        this.hidden = false;
        this.type = buffer.readUnsignedByte() * 1491066693;
        this.buttonType = buffer.readUnsignedByte() * -1092510769;
        this.contentType = buffer.readUnsignedShort() * 1176572057;
        this.relativeX = buffer.readShort() * 1530429651;
        this.relativeY = buffer.readShort() * -1351876651;
        this.width = buffer.readUnsignedShort() * 194957871;
        this.height = buffer.readUnsignedShort() * -985908379;
        this.scrollX = buffer.readUnsignedByte() * 763876863;
        this.parentKey = buffer.readUnsignedShort() * 1279052275;
        // 65535 marks "no parent" and becomes -1. Any other value is a 16-bit child ID combined
        // with this widget's group. Example: seed 0x50003 and a value of 12 give (5 << 16) + 12 =
        // 327692.
        if (this.parentKey * -1588791493 == 65535) {
            this.parentKey = -1279052275;
        } else {
            this.parentKey = (this.parentKey * -1588791493 + (this.seed * 1582464481 & ~65535)) * 1279052275;
        }

        this.hoverRedirect = buffer.readUnsignedShort() * 1337937149;
        // Unlike the parent key, this value keeps the raw short and gets no group bits. Only 65535 is
        // mapped to -1.
        if (this.hoverRedirect * -1224986539 == 65535) {
            this.hoverRedirect = -1337937149;
        }

        // A count of 0 leaves valueCompareTypes and itemCounts null, so readers must check for null.
        int count = buffer.readUnsignedByte();
        int index;
        if (count > 0) {
            this.valueCompareTypes = new int[count];
            this.itemCounts = new int[count];

            for (index = 0; index < count; ++index) {
                this.valueCompareTypes[index] = buffer.readUnsignedByte();
                this.itemCounts[index] = buffer.readUnsignedShort();
            }
        }

        count = buffer.readUnsignedByte();
        int length;
        if (count > 0) {
            this.actionParams = new int[count][];

            for (index = 0; index < count; ++index) {
                length = buffer.readUnsignedShort();
                this.actionParams[index] = new int[length];

                for (int param = 0; param < length; ++param) {
                    this.actionParams[index][param] = buffer.readUnsignedShort();
                    // 65535 in a parameter is the wire form of -1.
                    if (this.actionParams[index][param] == 65535) {
                        this.actionParams[index][param] = -1;
                    }
                }
            }
        }

        // Each type reads only its own block, in the order shown. The checks are not exclusive:
        // type 1 matches here, in the sprite block and in the model block.
        if (this.type * -1878336627 == 0) {
            this.targetId = buffer.readUnsignedShort() * 1416080879;
            this.noClickThrough = buffer.readUnsignedByte() == 1;
        }

        if (this.type * -1878336627 == 1) {
            // Type 1 carries a short and a byte that are read only to skip them.
            buffer.readUnsignedShort();
            buffer.readUnsignedByte();
        }

        if (this.type * -1878336627 == 2) {
            // Grid arrays hold width * height slots, using the decoded width and height read
            // above. swapSlots relies on both arrays being this size.
            this.gridX = new int[-769280817 * this.width * 791903853 * this.height];
            this.gridY = new int[this.width * -769280817 * this.height * 791903853];
            if (buffer.readUnsignedByte() == 1) {
                // For type 2, four bytes set flag bits 28, 30, 31 and 29, in that stream order.
                this.layoutFlags = (this.layoutFlags * 770935883 | 1 << 28) * 1469898083;
            }

            if (buffer.readUnsignedByte() == 1) {
                this.layoutFlags = (this.layoutFlags * 770935883 | 1 << 30) * 1469898083;
            }

            if (buffer.readUnsignedByte() == 1) {
                this.layoutFlags = (this.layoutFlags * 770935883 | 1 << 31) * 1469898083;
            }

            if (buffer.readUnsignedByte() == 1) {
                this.layoutFlags = (this.layoutFlags * 770935883 | 1 << 29) * 1469898083;
            }

            this.scrollWidth = buffer.readUnsignedByte() * 1405520589;
            this.scrollHeight = buffer.readUnsignedByte() * -65046643;
            this.optionIds = new int[20];
            this.optionSlots = new int[20];
            this.optionCounts = new int[20];

            // There are always 20 slots. An absent slot gets optionCounts -1, which the sprite lookup
            // treats as "no sprite".
            for (index = 0; index < 20; ++index) {
                if (buffer.readUnsignedByte() == 1) {
                    this.optionIds[index] = buffer.readShort();
                    this.optionSlots[index] = buffer.readShort();
                    this.optionCounts[index] = buffer.readInt();
                } else {
                    this.optionCounts[index] = -1;
                }
            }

            this.options = new String[5];

            for (index = 0; index < 5; ++index) {
                String option = buffer.readString();
                if (option.length() > 0) {
                    this.options[index] = option;
                    // The shift is by 23 + index, so option slots 0-4 set bits 23-27. Example:
                    // index 2 sets bit 25. Empty strings leave both the array entry null and the
                    // bit clear.
                    this.layoutFlags = (this.layoutFlags * 770935883 | 1 << 23 + index) * 1469898083;
                }
            }
        }

        if (this.type * -1878336627 == 3) {
            this.filled = buffer.readUnsignedByte() == 1;
        }

        if (this.type * -1878336627 == 4 || this.type * -1878336627 == 1) {
            this.spriteId = buffer.readUnsignedByte() * -297867465;
            this.spriteIndex = buffer.readUnsignedByte() * 2090058093;
            this.spriteRotation = buffer.readUnsignedByte() * 373228367;
            this.fontId = buffer.readUnsignedShort() * 2115269075;
            if (this.fontId * -97120677 == 65535) {
                this.fontId = -2115269075;
            }

            this.clipped = buffer.readUnsignedByte() == 1;
        }

        if (this.type * -1878336627 == 4) {
            // Both type-4 strings have a name replaced throughout. Type-8 text further down is
            // kept as read.
            this.text = buffer.readString().replaceAll("RuneScape", "OS-Scape");
            this.altText = buffer.readString().replaceAll("RuneScape", "OS-Scape");
        }

        if (this.type * -1878336627 == 1 || this.type * -1878336627 == 3 || this.type * -1878336627 == 4) {
            this.modelId = buffer.readInt() * -963482301;
        }

        if (this.type * -1878336627 == 3 || this.type * -1878336627 == 4) {
            this.animationId = buffer.readInt() * 1678898981;
            this.animationFrame = buffer.readInt() * 1277739297;
            this.modelOffset = buffer.readInt() * -1444939971;
        }

        if (this.type * -1878336627 == 5) {
            this.defaultModelId = buffer.readInt() * 2103477855;
            this.alternateModelId = buffer.readInt() * 370961949;
        }

        if (this.type * -1878336627 == 6) {
            // modelA and modelC are not in this stream. They are reset to their initial stored
            // values.
            this.modelA = -559540111;
            this.modelB = buffer.readUnsignedShort() * 999821601;
            // 65535 means -1 for each of these four IDs.
            if (this.modelB * -982469919 == 65535) {
                this.modelB = -999821601;
            }

            this.modelC = -313235791;
            this.modelD = buffer.readUnsignedShort() * 1991015937;
            if (this.modelD * 525828609 == 65535) {
                this.modelD = -1991015937;
            }

            this.modelE = buffer.readUnsignedShort() * 1616693819;
            if (this.modelE * -335970573 == 65535) {
                this.modelE = -1616693819;
            }

            this.modelF = buffer.readUnsignedShort() * -1672522169;
            if (this.modelF * 658207607 == 65535) {
                this.modelF = 1672522169;
            }

            this.textColor = buffer.readUnsignedShort() * 866853767;
            this.borderX = buffer.readUnsignedShort() * 193807915;
            this.borderY = buffer.readUnsignedShort() * 1932084251;
        }

        if (this.type * -1878336627 == 7) {
            this.gridX = new int[-769280817 * this.width * 791903853 * this.height];
            this.gridY = new int[this.width * -769280817 * this.height * 791903853];
            this.spriteId = buffer.readUnsignedByte() * -297867465;
            this.fontId = buffer.readUnsignedShort() * 2115269075;
            if (this.fontId * -97120677 == 65535) {
                this.fontId = -2115269075;
            }

            this.clipped = buffer.readUnsignedByte() == 1;
            this.modelId = buffer.readInt() * -963482301;
            // Type 7 reads the scroll sizes as signed shorts, where type 2 reads unsigned bytes.
            this.scrollWidth = buffer.readShort() * 1405520589;
            this.scrollHeight = buffer.readShort() * -65046643;
            if (buffer.readUnsignedByte() == 1) {
                this.layoutFlags = (this.layoutFlags * 770935883 | 1 << 30) * 1469898083;
            }

            this.options = new String[5];

            for (index = 0; index < 5; ++index) {
                String option = buffer.readString();
                if (option.length() > 0) {
                    this.options[index] = option;
                    this.layoutFlags = (this.layoutFlags * 770935883 | 1 << 23 + index) * 1469898083;
                }
            }
        }

        if (this.type * -1878336627 == 8) {
            this.text = buffer.readString();
        }

        // Tooltip data is present for button type 2 and for every type-2 widget.
        if (this.buttonType * -1021998289 == 2 || this.type * -1878336627 == 2) {
            this.tooltipName = buffer.readString();
            this.tooltipAction = buffer.readString();
            // Only the low 6 bits are kept. They go into bits 11-16 and are ORed over any bits
            // already set.
            int tooltipFlags = buffer.readUnsignedShort() & 63;
            this.layoutFlags = (this.layoutFlags * 770935883 | tooltipFlags << 11) * 1469898083;
        }

        if (this.buttonType * -1021998289 == 1 || this.buttonType * -1021998289 == 4 || this.buttonType * -1021998289 == 5 || this.buttonType * -1021998289 == 6) {
            this.fontName = buffer.readString();
            // An empty string is replaced with a default text chosen by button type. Types 4 and 5
            // share the same default.
            if (this.fontName.length() == 0) {
                if (this.buttonType * -1021998289 == 1) {
                    this.fontName = Strings.defaultActionText;
                }

                if (this.buttonType * -1021998289 == 4) {
                    this.fontName = Strings.selectActionText;
                }

                if (this.buttonType * -1021998289 == 5) {
                    this.fontName = Strings.selectActionText;
                }

                if (this.buttonType * -1021998289 == 6) {
                    this.fontName = Strings.continueActionText;
                }
            }
        }

        if (this.buttonType * -1021998289 == 1 || this.buttonType * -1021998289 == 4 || this.buttonType * -1021998289 == 5) {
            // 4194304 is 1 << 22. Button types 1, 4 and 5 set bit 22, and type 6 sets bit 0
            // instead.
            this.layoutFlags = (this.layoutFlags * 770935883 | 4194304) * 1469898083;
        }

        if (this.buttonType * -1021998289 == 6) {
            this.layoutFlags = (this.layoutFlags * 770935883 | 1) * 1469898083;
        }

    }

    /**
     * Decode this widget's data in the newer format from the buffer.
     *
     * @param buffer the client buffer to read from
     */
    void decodeAlt(PacketBuffer buffer) {
        buffer.readUnsignedByte();
        this.hidden = true;
        this.type = buffer.readUnsignedByte() * 1491066693;
        this.contentType = buffer.readUnsignedShort() * 1176572057;
        this.relativeX = buffer.readShort() * 1530429651;
        this.relativeY = buffer.readShort() * -1351876651;
        this.width = buffer.readUnsignedShort() * 194957871;
        // Type 9 reads its height as a signed short, so a negative height is possible for it.
        if (this.type * -1878336627 == 9) {
            this.height = buffer.readShort() * -985908379;
        } else {
            this.height = buffer.readUnsignedShort() * -985908379;
        }

        this.xOffsetA = buffer.readByte() * -2101465699;
        this.yOffsetA = buffer.readByte() * 763777549;
        this.xOffsetB = buffer.readByte() * -538410635;
        this.yOffsetB = buffer.readByte() * -1242302435;
        this.parentKey = buffer.readUnsignedShort() * 1279052275;
        if (this.parentKey * -1588791493 == 65535) {
            this.parentKey = -1279052275;
        } else {
            // Same parent-key rule as decode: 65535 becomes -1, otherwise the value is combined
            // with this widget's group.
            this.parentKey = (this.parentKey * -1588791493 + (this.seed * 1582464481 & ~65535)) * 1279052275;
        }

        this.noClickThrough = buffer.readUnsignedByte() == 1;
        if (this.type * -1878336627 == 0) {
            this.alphaA = buffer.readUnsignedShort() * -777567991;
            this.targetId = buffer.readUnsignedShort() * 1416080879;
            this.visible = buffer.readUnsignedByte() == 1;
        }

        if (this.type * -1878336627 == 5) {
            this.defaultModelId = buffer.readInt() * 2103477855;
            this.alphaB = buffer.readUnsignedShort() * -1549731937;
            this.dragPassthrough = buffer.readUnsignedByte() == 1;
            this.scrollX = buffer.readUnsignedByte() * 763876863;
            this.blurAmount = buffer.readUnsignedByte() * 417047835;
            this.shadowAmount = buffer.readInt() * 688847885;
            this.transparentAlpha = buffer.readUnsignedByte() == 1;
            this.isFlipped = buffer.readUnsignedByte() == 1;
        }

        if (this.type * -1878336627 == 6) {
            this.modelA = -559540111;
            this.modelB = buffer.readUnsignedShort() * 999821601;
            if (this.modelB * -982469919 == 65535) {
                this.modelB = -999821601;
            }

            this.tintColorA = buffer.readShort() * 1241506715;
            this.tintColorB = buffer.readShort() * 1709008139;
            this.borderX = buffer.readUnsignedShort() * 193807915;
            this.borderY = buffer.readUnsignedShort() * 1932084251;
            this.rotationDeg = buffer.readUnsignedShort() * 173124353;
            this.textColor = buffer.readUnsignedShort() * 866853767;
            this.modelE = buffer.readUnsignedShort() * 1616693819;
            if (this.modelE * -335970573 == 65535) {
                this.modelE = -1616693819;
            }

            this.noScroll = buffer.readUnsignedByte() == 1;
            buffer.readUnsignedShort();
            // Whether these extra shorts are present depends on the offsets read earlier. Moving
            // those reads after this point would desync the stream.
            if (this.xOffsetA * -865812299 != 0) {
                this.subId = buffer.readUnsignedShort() * -746918389;
            }

            if (this.yOffsetA * -39629627 != 0) {
                buffer.readUnsignedShort();
            }
        }

        if (this.type * -1878336627 == 4) {
            this.fontId = buffer.readUnsignedShort() * 2115269075;
            if (this.fontId * -97120677 == 65535) {
                this.fontId = -2115269075;
            }

            this.text = buffer.readString();
            this.spriteRotation = buffer.readUnsignedByte() * 373228367;
            this.spriteId = buffer.readUnsignedByte() * -297867465;
            this.spriteIndex = buffer.readUnsignedByte() * 2090058093;
            this.clipped = buffer.readUnsignedByte() == 1;
            this.modelId = buffer.readInt() * -963482301;
        }

        if (this.type * -1878336627 == 3) {
            this.modelId = buffer.readInt() * -963482301;
            this.filled = buffer.readUnsignedByte() == 1;
            this.scrollX = buffer.readUnsignedByte() * 763876863;
        }

        if (this.type * -1878336627 == 9) {
            this.scriptStyle = buffer.readUnsignedByte() * -400767859;
            this.modelId = buffer.readInt() * -963482301;
            this.invisibleFlag = buffer.readUnsignedByte() == 1;
        }

        // This replaces every layout bit rather than ORing into it. Nothing set above for this
        // format survives.
        this.layoutFlags = buffer.readIntAlt() * 1469898083;
        this.scriptName = buffer.readString();
        int count = buffer.readUnsignedByte();
        if (count > 0) {
            this.actionNames = new String[count];

            for (int index = 0; index < count; ++index) {
                this.actionNames[index] = buffer.readString();
            }
        }

        this.hoverId = buffer.readUnsignedByte() * -906918979;
        this.clickId = buffer.readUnsignedByte() * -2045675427;
        this.locked = buffer.readUnsignedByte() == 1;
        this.tooltipName = buffer.readString();
        // The 18 object op arrays and then the 3 int arrays are read in a fixed order. Each one is
        // null when its count byte is 0.
        this.opsS = this.readOps(buffer);
        this.opsT = this.readOps(buffer);
        this.opsU = this.readOps(buffer);
        this.opsV = this.readOps(buffer);
        this.opsW = this.readOps(buffer);
        this.opsX = this.readOps(buffer);
        this.opsY = this.readOps(buffer);
        this.opsZ = this.readOps(buffer);
        this.opsBa = this.readOps(buffer);
        this.opsBb = this.readOps(buffer);
        this.opsBc = this.readOps(buffer);
        this.opsBd = this.readOps(buffer);
        this.opsBe = this.readOps(buffer);
        this.opsBf = this.readOps(buffer);
        this.opsBg = this.readOps(buffer);
        this.opsBh = this.readOps(buffer);
        this.opsBi = this.readOps(buffer);
        this.opsBj = this.readOps(buffer);
        this.intOpsA = this.readIntOps(buffer);
        this.intOpsB = this.readIntOps(buffer);
        this.intOpsC = this.readIntOps(buffer);
    }

    /**
     * Set the widget size and the first pair of offsets, then lay it out again.
     *
     * @param newX     new width
     * @param newY     new height
     * @param offsetXA new xOffsetA
     * @param offsetYA new yOffsetA
     */
    public void setBounds(int newX, int newY, int offsetXA, int offsetYA) {
        this.width = newX * 194957871;
        this.height = newY * -985908379;
        this.xOffsetA = offsetXA * -2101465699;
        this.yOffsetA = offsetYA * 763777549;
        // Layout runs before the redraw, so the redraw sees the new size. Only type-0 widgets
        // redraw their group, picked by the upper 16 bits of the key.
        WidgetLayout.layoutWidget(this);
        if (this.type * -1878336627 == 0) {
            BufferPool.layoutContainer(childGroups[this.seed * 1582464481 >> 16], this, false);
        }

    }

    /**
     * Set the widget position and the second pair of offsets, then lay it out again.
     *
     * @param relX     new relativeX
     * @param relY     new relativeY
     * @param offsetXB new xOffsetB
     * @param offsetYB new yOffsetB
     */
    public void setOffsets(int relX, int relY, int offsetXB, int offsetYB) {
        this.relativeX = relX * 1530429651;
        this.relativeY = relY * -1351876651;
        this.xOffsetB = offsetXB * -538410635;
        this.yOffsetB = offsetYB * -1242302435;
        // The widget is marked dirty before layout, unlike setBounds.
        SettingsBlock.markTriggered(this);
        WidgetLayout.layoutWidget(this);
        if (this.type * -1878336627 == 0) {
            BufferPool.layoutContainer(childGroups[this.seed * 1582464481 >> 16], this, false);
        }

    }

    /**
     * Set the text, font ID and model ID.
     *
     * @param text      new text
     * @param fontId new font ID
     * @param modelId   new model ID
     */
    public void setText(String text, int fontId, int modelId) {
        this.text = text;
        // The IDs are stored in scaled form. Pass -1 to mean "no font" or "no model".
        this.fontId = fontId * 2115269075;
        this.modelId = modelId * -963482301;
    }

    /**
     * Sets clipped.
     *
     * @param clipped the clipped value
     */
    public void setClipped(boolean clipped) {
        this.clipped = clipped;
    }

    /**
     * Mark this widget dirty.
     */
    public void refresh() {
        SettingsBlock.markTriggered(this);
    }

    /**
     * Set alphaA and the target ID and mark the widget dirty.
     *
     * @param alpha  new alphaA value
     * @param target new targetId value
     */
    public void setScroll(int alpha, int target) {
        // Type-0 widgets also redraw their whole group, as in setBounds.
        this.alphaA = alpha * -777567991;
        this.targetId = target * 1416080879;
        SettingsBlock.markTriggered(this);
        if (this.type * -1878336627 == 0) {
            BufferPool.layoutContainer(childGroups[this.seed * 1582464481 >> 16], this, false);
        }

    }

    /**
     * Read an op array from the stream. Byte flag 0=Int, 1=String.
     *
     * @param buffer the client buffer to read from
     * @return decoded ops array, or null if empty
     */
    Object[] readOps(PacketBuffer buffer) {
        // An empty list returns null and leaves dirty unchanged, so dirty is set only by a list
        // with at least one entry.
        int count = buffer.readUnsignedByte();
        if (count == 0) {
            return null;
        } else {
            Object[] ops = new Object[count];

            for (int index = 0; index < count; ++index) {
                int kind = buffer.readUnsignedByte();
                // Kind 0 reads a 4-byte int and kind 1 a string. Any other kind reads nothing and
                // leaves the slot null.
                if (kind == 0) {
                    ops[index] = buffer.readInt();
                } else if (kind == 1) {
                    ops[index] = buffer.readString();
                }
            }

            this.dirty = true;
            return ops;
        }
    }

    /**
     * Read an int-only op array from the stream.
     *
     * @param buffer the client buffer to read from
     * @return decoded int array, or null if empty
     */
    int[] readIntOps(PacketBuffer buffer) {
        int count = buffer.readUnsignedByte();
        if (count == 0) {
            return null;
        } else {
            int[] values = new int[count];

            for (int index = 0; index < count; ++index) {
                values[index] = buffer.readInt();
            }

            return values;
        }
    }

    /**
     * Swap two slots in the gridX and gridY arrays (kept in sync).
     *
     * @param from first slot to swap
     * @param to   second slot to swap
     */
    public void swapSlots(int from, int to) {
        // Both arrays exist only for types 2 and 7. Both indices must be below width * height.
        int temp = this.gridX[to];
        this.gridX[to] = this.gridX[from];
        this.gridX[from] = temp;
        temp = this.gridY[to];
        this.gridY[to] = this.gridY[from];
        this.gridY[from] = temp;
    }

    /**
     * Load the default or alternate sprite with the
     * transparency, flip, blur, outline and shadow settings applied.
     *
     * @param alternate true for alternate, false for default
     * @param unused    ignored parameter
     * @return the loaded sprite, or null if unavailable
     */
    public Renderer getSprite(boolean alternate, int unused) {
        cacheMiss = false;
        int id;
        if (alternate) {
            id = this.alternateModelId * 970703925;
        } else {
            id = this.defaultModelId * -1947118177;
        }

        if (id == -1) {
            return null;
        } else {
            // The key packs the effect settings above the ID, so one ID with different effects is
            // cached separately. Example: ID 100, flipped, blur 1 gives 100 + (1 << 39) + (1 <<
            // 36). With no effects the key is the bare ID, the same key the slot sprites use in the
            // same pool.
            long key = ((long) (this.shadowAmount * 1414771397) << 40) + ((this.isFlipped ? 1L : 0L) << 39) + ((this.transparentAlpha ? 1L : 0L) << 38) + (long) id + ((long) (this.blurAmount * -958976749) << 36);
            Renderer sprite = (Renderer) cacheLarge.get(key);
            if (sprite != null) {
                return sprite;
            } else {
                sprite = LocalPlayer.loadArchiveEntry(archive, id, 0, 1590856462);
                if (sprite == null) {
                    cacheMiss = true;
                    return null;
                } else {
                    // Effects are applied once, before caching. A cache hit returns the already
                    // processed sprite.
                    if (this.transparentAlpha) {
                        sprite.makeTransparent();
                    }

                    if (this.isFlipped) {
                        sprite.flipHorizontal();
                    }

                    if (this.blurAmount * -958976749 > 0) {
                        sprite.blur(this.blurAmount * -958976749);
                    }

                    // Blur 1 or more adds an outline with 1, and blur 2 or more adds a second with
                    // 16777215 (0xFFFFFF). Both come after the blur itself.
                    if (this.blurAmount * -958976749 >= 1) {
                        sprite.addOutline(1);
                    }

                    if (this.blurAmount * -958976749 >= 2) {
                        sprite.addOutline(16777215);
                    }

                    if (this.shadowAmount * 1414771397 != 0) {
                        sprite.addShadow(this.shadowAmount * 1414771397);
                    }

                    cacheLarge.put(sprite, key);
                    return sprite;
                }
            }
        }
    }

    /**
     * Load the widget's model by its model type and ID, and optionally
     * animate it.
     *
     * @param animation  the animation sequence to apply, or null for no animation
     * @param slot       the frame passed to the animation
     * @param female     true to use the alternate model type and ID
     * @param appearance the appearance used for model type 3, or null
     * @param unused     ignored parameter
     * @return the loaded model, or null if unavailable
     */
    public Model getModel(AnimationSequence animation, int slot, boolean female, AppearanceKit appearance, int unused) {
        // cacheMiss is reset on every call. It is set only when a load is attempted and fails.
        cacheMiss = false;
        int type;
        int id;
        if (female) {
            type = this.modelC * -685235631;
            id = this.modelD * 525828609;
        } else {
            type = this.modelA * 1661118609;
            id = this.modelB * -982469919;
        }

        // Model type 0 never yields a model. Type 1 also needs an ID other than -1.
        if (type == 0) {
            return null;
        } else if (type == 1 && id == -1) {
            return null;
        } else {
            // Cache key is id + (type << 16). Example: type 1, ID 500 gives 66036.
            Model model = (Model) cacheMedium.get(id + (type << 16));
            if (model == null) {
                ModelData merged;
                if (type == 1) {
                    merged = ModelData.load(modelArchive, id, 0);
                    if (merged == null) {
                        cacheMiss = true;
                        return null;
                    }

                    model = merged.toModel(64, 768, -50, -10, -50);
                }

                if (type == 2) {
                    merged = ItemDef.get(id).buildMergedModel((byte) 37);
                    if (merged == null) {
                        cacheMiss = true;
                        return null;
                    }

                    model = merged.toModel(64, 768, -50, -10, -50);
                }

                if (type == 3) {
                    // A missing appearance returns null without setting cacheMiss, because nothing
                    // was attempted.
                    if (appearance == null) {
                        return null;
                    }

                    merged = appearance.buildModel();
                    if (merged == null) {
                        cacheMiss = true;
                        return null;
                    }

                    model = merged.toModel(64, 768, -50, -10, -50);
                }

                if (type == 4) {
                    SceneObjectDef objectDef = ClientConstants2.getItemDefinition(id);
                    merged = objectDef.getModelData(10);
                    if (merged == null) {
                        cacheMiss = true;
                        return null;
                    }

                    // Object models add the definition's ambient and contrast scales to the base
                    // 64 and 768 used by the other types.
                    model = merged.toModel(objectDef.ambientScale * 1037157411 + 64, 768 + objectDef.contrastScale * 517891679, -50, -10, -50);
                }

                cacheMedium.put(model, id + (type << 16));
            }

            // Animation is applied after the cache lookup, so the cached model stays unanimated
            // and is shared across frames.
            if (animation != null) {
                model = animation.animate(model, slot, 2001473456);
            }

            return model;
        }
    }

    /**
     * Return the ClickHandler bounds for this widget's default model sprite,
     * cached by widget key and child index.
     *
     * @param unused ignored parameter
     * @return the bounds, or null if the sprite is unavailable
     */
    public ClickHandler getSpriteMask(byte unused) {
        // The key puts the widget key in the upper 32 bits and the child index in the lower 32.
        // The mask stops a negative index from overwriting the upper half.
        long key = (long) (this.seed * 1582464481) << 32 | (long) this.seed2 * -1395083971 & 4294967295L;
        ClickHandler bounds = (ClickHandler) cacheTiny.get(key);
        if (bounds != null) {
            // A cached entry is dropped when it was built for a different default model ID.
            if (bounds.version * 989295955 != this.defaultModelId * -1947118177) {
                cacheTiny.remove(key);
                bounds = null;
            }

            if (bounds != null) {
                return bounds;
            }
        }

        Renderer sprite = this.getSprite(false, -1683547213);
        if (sprite == null) {
            return null;
        } else {
            int[] starts = new int[sprite.height];
            int[] widths = new int[sprite.height];

            // For each row, the span runs from the first to the last pixel equal to 0. A row with
            // no such pixel spans the full width. Example: width 10 with zeros at columns 3 and 6
            // gives start 3 and width 4.
            for (int row = 0; row < sprite.height; ++row) {
                int start = 0;
                int end = sprite.width;

                int column;
                for (column = 0; column < sprite.width; ++column) {
                    if (sprite.pixels[sprite.width * row + column] == 0) {
                        start = column;
                        break;
                    }
                }

                // The backward scan stops at start, so end is never before start and the width is
                // at least 1 when a zero pixel exists.
                for (column = sprite.width - 1; column >= start; --column) {
                    if (sprite.pixels[row * sprite.width + column] == 0) {
                        end = column + 1;
                        break;
                    }
                }

                starts[row] = start;
                widths[row] = end - start;
            }

            bounds = new ClickHandler(sprite.width, sprite.height, widths, starts, this.defaultModelId * -1947118177);
            cacheTiny.put(bounds, key);
            return bounds;
        }
    }

    /**
     * Set an option, growing the options array when needed.
     *
     * @param index  option index
     * @param value  replacement value
     * @param unused ignored parameter
     */
    public void setOption(int index, String value, int unused) {
        // The array grows to exactly index + 1, keeping the old entries. Any new slots in between
        // stay null.
        if (this.options == null || this.options.length <= index) {
            String[] grown = new String[index + 1];
            if (this.options != null) {
                for (int i = 0; i < this.options.length; ++i) {
                    grown[i] = this.options[i];
                }
            }

            this.options = grown;
        }

        this.options[index] = value;
    }

    /**
     * @param unused ignored parameter
     * @return a new array of the slot type values
     */
    public static SlotType[] getSlotTypes(byte unused) {
        // A fresh array is built on each call, so callers may modify it.
        return new SlotType[]{SlotType.SLOT_0, SlotType.SLOT_1, SlotType.SLOT_2, SlotType.SLOT_3, SlotType.SLOT_4, SlotType.SLOT_5, SlotType.SLOT_6, SlotType.SLOT_7, SlotType.SLOT_8, SlotType.SLOT_9, SlotType.SLOT_10, SlotType.SLOT_11, SlotType.SLOT_12, SlotType.SLOT_13};
    }

    /**
     * Load the sprite whose ID is stored at {@code index} in optionCounts.
     *
     * @param index  the index into optionCounts
     * @param unused ignored parameter
     * @return the loaded sprite, or null if unavailable
     */
    public Renderer getSlotSprite(int index, int unused) {
        cacheMiss = false;
        // An out-of-range index returns null without marking a cache miss. An ID of -1 means the
        // slot is empty.
        if (index >= 0 && index < this.optionCounts.length) {
            int id = this.optionCounts[index];
            if (id == -1) {
                return null;
            } else {
                Renderer sprite = (Renderer) cacheLarge.get(id);
                if (sprite != null) {
                    return sprite;
                } else {
                    sprite = LocalPlayer.loadArchiveEntry(archive, id, 0, -34688522);
                    if (sprite != null) {
                        cacheLarge.put(sprite, id);
                    } else {
                        cacheMiss = true;
                    }

                    return sprite;
                }
            }
        } else {
            return null;
        }
    }

    /**
     * @param builder passed to {@link ResourceFlags#runScript} with a limit of 200000
     */
    static void flushAll(ClientUpdater builder) {
        ResourceFlags.runScript(builder, 200000);
    }

    /**
     * Load the font for the current font ID.
     *
     * @param unused ignored parameter
     * @return the loaded font, or null if unavailable
     */
    public GameFont getFont(byte unused) {
        cacheMiss = false;
        // -1 means no font. Results are cached by font ID in the small pool.
        if (this.fontId * -97120677 == -1) {
            return null;
        } else {
            GameFont font = (GameFont) cacheSmall.get(this.fontId * -97120677);
            if (font != null) {
                return font;
            } else {
                font = DefinitionLoader.loadFont(archive, fallbackArchive, this.fontId * -97120677, 0, (byte) -81);
                if (font != null) {
                    cacheSmall.put(font, this.fontId * -97120677);
                } else {
                    cacheMiss = true;
                }

                return font;
            }
        }
    }

    public Widget() {
        this.fontName = Strings.defaultActionText;
        this.frameDelay = -801052415;
        this.frameCount = 0;
        this.frameIndex = 0;
        this.frameStep = 0;
        this.dirtyFlagA = false;
        this.dirtyFlagB = false;
        this.lastWidth = -1478533863;
        this.lastHeight = 0;
        this.lastRotation = 0;
        this.lastAlpha = 0;
        this.renderKey = 1906039751;
        this.renderKey2 = 126448743;
        this.visible = false;
    }

    /**
     * Extract the 3-bit slot type encoding from a packed int.
     *
     * @param packed the packed slot info
     * @return slot type 0-7
     */
    public static int getSlotType(int packed, int unused) {
        // Returns bits 17-19. Example: 393216 (0x60000) gives 3.
        return packed >> 17 & 7;
    }

    /**
     * Create a child widget of the given type at {@code index} in the
     * widget {@code (groupId, childId)}, growing its children array as needed.
     *
     * @param groupId group ID of the parent widget
     * @param childId child ID of the parent widget
     * @param type    type of the new widget; must not be 0
     * @param index   slot for the new widget; the slot before it must be filled
     * @return the new child widget
     */
    public static Widget createChild(int groupId, int childId, int type, int index) {
        int key = groupId << 16 | childId;
        // Type 0 is rejected before the parent is looked up.
        if (type == 0) {
            throw new RuntimeException();
        } else {
            Widget group = EntityCache.getWidget(key);
            if (group.children == null) {
                group.children = new Widget[index + 1];
            }

            if (group.children.length <= index) {
                Widget[] grown = new Widget[index + 1];

                for (int i = 0; i < group.children.length; ++i) {
                    grown[i] = group.children[i];
                }

                group.children = grown;
            }

            // Children must be filled in order. The slot before index must already be set, or the
            // exception carries that slot's number.
            if (index > 0 && group.children[index - 1] == null) {
                throw new RuntimeException("" + (index - 1));
            } else {
                Widget child = new Widget();
                child.type = type * 1491066693;
                // The child takes the group widget's stored key, and its parent key is derived
                // from that same key.
                child.parentKey = (child.seed = group.seed) * -1713429101;
                child.seed2 = index * -1182545387;
                // The group is marked dirty so the new child is picked up.
                child.hidden = true;
                group.children[index] = child;
                SettingsBlock.markTriggered(group);
                return child;
            }
        }
    }
}
