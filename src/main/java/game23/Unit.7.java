/*
 * Simulates and draws one character on a tile map and moves its cards between slot arrays.
 * moveStep advances position each tick: edge-of-map and grounding checks, horizontal speed with
 * path clamping, gravity, wall and floor collision against TileMap, then frame selection. The
 * drawing methods read the resulting position, facing and pose flags. readUpdatePacket moves a
 * card from equipment to bandItems from a packet and may clear the pose flags that drawBody
 * branches on. Nearly every number comes from the static constants table, which decodeConstants
 * must fill before any other member reads it.
 */
package game23;

public class Unit extends EntryManager {
    private Sequence baseSequence;
    /**
     * Wall-clock milliseconds stamped by resetTimers, so every grounding or visible2 landing in
     * moveStep refreshes it.
     */
    public long lastSeenTime;
    public static int globalValue;
    public int baseDamage;
    private static short cachedKey;
    public Attributes attributes;
    public byte facing2;
    private int[] frameData;
    public int animFrame;
    public Inventory inventory;
    private int idleTicks;
    public Card[] slots;
    public Point2 path;                 // Target position the unit moves towards
    private int offsetY;
    public static boolean debugEnabled;
    private long endTime2;
    private int colIndex;
    public static boolean editorMode;
    private int animTicks;
    /**
     * Cards indexed by the source slot byte of update packets; readUpdatePacket empties an entry
     * when its card moves to bandItems, and drawBody reads entry constants[4] to choose a pose.
     */
    public Card[] equipment;
    public int attackRange;
    private static int sentinel;
    /**
     * Group counter advanced by drawAnimated2 and turned into a strip offset by frameOffset; it is
     * stored through a byte cast.
     */
    private int colorYield;
    /**
     * Holds FlashEffect elements; findEffect casts each element, so storing any other type here
     * makes that lookup throw ClassCastException.
     */
    public SyncVector effectList;
    public int respawnTimer;
    public static boolean autoAttack;
    public boolean attacking;
    public Card[] storedCards;
    public short animId;
    public SyncVector actions2;
    /**
     * Stays null until decodeConstants runs, so any member that indexes it earlier throws
     * NullPointerException.
     */
    private static int[] constants;
    public byte facing3;
    public short aimAngle;
    /**
     * Either zero or a cell-aligned Y limit; moveStep lets the unit land only when this is zero or
     * at most the cell below its feet, and a visible2 landing clears it.
     */
    private int alignYield;
    public int posZ;
    public boolean activeZone;
    /**
     * Horizontal draw offset used only in the plain branch of drawBody, where offsetY likewise
     * shifts the sprite up.
     */
    private int baseX;
    private static String encodedConstants;
    public int posY;                    // Character Y position (world-space)
    public short auxIndex;
    /**
     * Horizontal reach from posX used by the wall probes in moveStep; on contact posX is snapped
     * so that posX plus or minus this value sits on the cell edge.
     */
    public int baseYieldTwo;
    public int frameIndex;
    public int bottomFrameIndex;
    public int posX;                    // Character X position (world-space)
    public boolean visible2;
    public boolean removed;
    public int adjustFactor;            // Y velocity (vertical movement)
    private int cycleState;
    private byte stance;
    /**
     * Indexed by the destination slot byte of update packets; countItems scans it and skips null
     * entries.
     */
    public Card[] bandItems;
    private int cycleIndex;
    public short fillShort;
    private long lastHitTime;
    public static boolean debugEnabled2;
    public Sequence animation3;
    private int yieldState;
    private static String localName;
    private int[][] frameMap;           // Frame ids indexed by cycle and column
    public boolean chasing;
    public int kind;
    public int alignEdge;               // X velocity (horizontal movement)
    public int facing;
    public boolean attached;
    private static Unit localPlayer;
    /**
     * When equal to constants[3], moveStep picks the frame from the exact vertical speed;
     * grounding and landing in the visible2 branch reset it.
     */
    private int alignHeight;
    public int bodyAnim;
    public String displayName;

    // Returns true if the current tile id is one of the listed ids
    private static boolean isInWater() {
        if (sentinel != sentinel)
            return false;

        // Short-circuit chain: the first matching id stops the tests and control reaches the
        // constants[3] result; only a tileId equal to none of the ten entries reaches the
        // constants[0] result.
        if (TileMap.tileId != constants[3] && TileMap.tileId != constants[75]
                && TileMap.tileId != constants[51] && TileMap.tileId != constants[17]
                && TileMap.tileId != constants[49] && TileMap.tileId != constants[5]
                && TileMap.tileId != constants[6] && TileMap.tileId != constants[69]
                && TileMap.tileId != constants[326] && TileMap.tileId != constants[146]) {
            return constants[0] != 0;
        }

        return constants[3] != 0;
    }

    // Updates the character's position, collision logic, and animation frame
    private void moveStep() {
        if (sentinel != sentinel)
            return;

        // If the character falls off the bottom of the map
        if (posY + constants[4] >= TileMap.mapHeight2) {
            // Leaving the map zeroes both speeds and returns before any movement, so the position
            // stays unchanged this step.
            resetTimers();
            adjustFactor = constants[0];
            alignEdge = constants[0];

            return;
        } else {
            // Standing on a solid tile at a cell boundary
            if ((posY % constants[1] == 0) && ((TileMap.tileIdAt(posX, posY) & constants[13]) == constants[13])) {
                // visible2 units stop dead, reset their timers and return; other units end their
                // action, queue two enqueueTap calls at posX minus constants[56] and minus
                // constants[20], and return.
                if (visible2) {
                    adjustFactor = constants[0];
                    alignEdge = constants[0];
                    animFrame = constants[0];

                    alignHeight = constants[0];

                    resetTimers();
                    return;
                } else {
                    resetAction();
                    frameIndex = constants[0];

                    GameScreen.getInstance().enqueueTap(constants[10], posX - constants[56], posY);

                    GameScreen.getInstance().enqueueTap(constants[3], posX - constants[20], posY);
                    return;
                }
            }
            // Gives frameIndex its default for every unit that gets past the checks above; later
            // steps in this method may replace it.
            frameIndex = constants[53];
        }

        // Apply horizontal movement
        posX += alignEdge;
        // Keep the horizontal speed from passing the path target
        if (!visible2 && (path != null)) {
            int i;

            // The clamp runs after posX has already moved, so it shapes next step's speed: with
            // the target 5 ahead and alignEdge 8, alignEdge becomes 5; with alignEdge -3 it also
            // becomes 5, turning the unit toward the target; when posX equals path.x the speed
            // becomes 0.
            if ((i = path.x - posX) > 0) {
                if (alignEdge > i) {
                    alignEdge = i;
                }
                if (alignEdge < 0) {
                    alignEdge = i;
                }
            } else if (i < 0) {
                if (alignEdge < i) {
                    alignEdge = i;
                }
                if (alignEdge > 0) {
                    alignEdge = i;
                }
            } else {
                alignEdge = i;
            }
        }

        // Apply vertical movement
        posY += adjustFactor;
        // Gravity: the vertical speed grows by constants[3] each step only while it is below
        // constants[37], which stops further growth.
        if (adjustFactor < constants[37]) adjustFactor += constants[3];

        // === Collision handling based on facing direction ===
        if (facing == constants[3]) {
            // Facing constants[3] probes the side at posX plus baseYieldTwo, any other facing the
            // side at posX minus baseYieldTwo; on a flagged tile posX is snapped so that side
            // rests on the cell edge and horizontal speed drops to zero.
            if (((TileMap.tileIdAt(posX + baseYieldTwo, posY - constants[3]) & constants[4])
                    == constants[4])
                    && (posX <= TileMap.alignToCellEdge(posX + baseYieldTwo) + constants[53])) {
                posX = TileMap.alignToCellEdge(posX + baseYieldTwo) - baseYieldTwo;
                alignEdge = constants[0];
            }
        } else if (((TileMap.tileIdAt(posX - baseYieldTwo, posY - constants[3])
                & constants[20]) == constants[20])
                && (posX >= TileMap.alignToCellEdge(posX - baseYieldTwo) + constants[53])) {
            posX = TileMap.alignToCellEdge(posX + constants[1] - baseYieldTwo) + baseYieldTwo;
            alignEdge = constants[0];
        }

        // Landing on a solid tile while falling
        if ((adjustFactor > constants[4])
                && ((alignYield == 0)
                || (alignYield <= TileMap.alignToCell(posY + constants[15])))
                && ((TileMap.tileIdAt(posX, posY + constants[15]) & constants[13])
                == constants[13])) {
            // Landing snaps posY to the cell edge below the feet and queues the same two
            // enqueueTap calls as grounding; both branches return, so the frame selection and flag
            // checks below never run in a landing step.
            if (visible2) {
                alignYield = constants[0];
                adjustFactor = constants[0];
                alignEdge = constants[0];
                animFrame = constants[0];

                alignHeight = constants[0];

                posY = TileMap.alignToCellEdge(posY + constants[15]);
                resetTimers();
                GameScreen.getInstance().enqueueTap(constants[10], posX - constants[56], posY);
                GameScreen.getInstance().enqueueTap(constants[3], posX - constants[20], posY);
                return;
            } else {
                resetAction();
                posY = TileMap.alignToCellEdge(posY + constants[15]);
                frameIndex = constants[0];

                GameScreen.getInstance().enqueueTap(constants[10], posX - constants[56], posY);
                GameScreen.getInstance().enqueueTap(constants[3], posX - constants[20], posY);
                return;
            }
        }

        // Only the four listed vertical speeds pick a frame; any other speed keeps the frameIndex
        // already set earlier in this step.
        if (alignHeight == constants[3]) {
            if (adjustFactor == constants[15]) {
                frameIndex = constants[7];
            } else if (adjustFactor == constants[13]) {
                frameIndex = constants[20];
            } else if (adjustFactor == constants[3]) {
                frameIndex = constants[21];
            } else if (adjustFactor == 0) {
                frameIndex = constants[17];
            }
        } else {
            frameIndex = constants[53];
        }


        // A fast fall into a tile with flag constants[61], far enough into the cell, realigns
        // posY, switches kind, sets horizontal speed from facing shifted left by constants[3] and
        // shifts the vertical speed right by constants[13].
        if (adjustFactor > constants[18]) {
            if (TileMap.hasFlag(posX, posY, constants[61])
                    && (posY % TileMap.tileSize > constants[20])) {
                posY = TileMap.alignToCell(posY) + constants[20];
                kind = constants[17];
                alignEdge = facing << constants[3];
                adjustFactor >>= constants[13];
                posY = TileMap.alignToCell(posY) + constants[53];
            }
        }

        // Non-visible2 units touching a solid tile just below get frame constants[0], and end
        // their action once posY passes path.y.
        if (!visible2) {
            if (((TileMap.tileIdAt(posX, posY + constants[3]) & constants[13]) == constants[13])) {
                frameIndex = constants[0];
            }

            // Stop once the unit has passed below the path target
            if ((path != null) && (posY > path.y)) {
                resetAction();
            }
        }
    }

    public final void setAnimation(int index) {
        if (sentinel != sentinel)
            return;

        // bottomFrameIndex is cleared together with the switch; index must be a valid
        // World.sequences index or ArrayIndexOutOfBoundsException is thrown.
        bottomFrameIndex = constants[0];
        animation3 = World.sequences[index];
    }

    // Reads a card move update from the packet
    public final void readUpdatePacket(PacketBuffer packet) {
        if (sentinel != sentinel)
            return;

        Card card;

        try {
            // Field order is fixed by the packet: stats, then two shorts stored on getInstance(),
            // then the source equipment slot and the destination bandItems slot; reading out of
            // order shifts every later value.
            readStats(packet);

            getInstance().anchorZone = packet.getInput().readShort();
            getInstance().bandAlign = packet.getInput().readShort();

            int slot = packet.getInput().readUnsignedByte();

            // The card moves from equipment[slot] to bandItems[card.slot] with kind set to
            // constants[15]; an empty source slot throws at card.kind, and the catch below drops
            // the rest of the update.
            card = equipment[slot];
            card.kind = constants[15];
            equipment[slot] = null;

            card.slot = packet.getInput().readUnsignedByte();
            bandItems[card.slot] = card;
            // Emptying slot constants[4], the slot drawBody reads for poses, clears attached,
            // attacking, chasing and activeZone together, so drawing falls back to the plain
            // branch.
            if (slot == constants[4]) {
                attached = attacking = chasing = activeZone = constants[0] != 0;
            }

            // Reached only when every read and move succeeded; any exception above returns
            // silently with the update flag and panel refresh skipped.
            World.updatePending = constants[0] != 0;

            World.getPanel().refresh();

            return;
        } catch (Exception e) {
            return;
        }
    }

    // Counts the cards of a category in the local player's band items; stackable cards count their amount
    public static int countItems(int cat) {
        if (sentinel != sentinel)
            return 0;

        Card[] deck = getInstance().bandItems;
        int count = constants[0];

        // Example: two plain cards of the category plus a stackable one whose cooldown is 5 give
        // 7; null slots and other categories add nothing.
        for (int i = constants[0]; i < deck.length; ++i) {
            if ((deck[i] != null) && (deck[i].descriptor.category == cat)) {
                if (deck[i].descriptor.stackable) {
                    count += deck[i].cooldown;
                } else {
                    count++;
                }
            }
        }

        return count;
    }

    // Resets all animation and movement counters related to action
    private void resetTimers() {
        if (sentinel != sentinel)
            return;

        animTicks = constants[0];
        kind = constants[3];
        lastSeenTime = System.currentTimeMillis();

    }

    // Searches for an active effect on the character by its id
    public FlashEffect findEffect(int effectId) {
        if (sentinel != sentinel)
            return null;

        int i;
        FlashEffect w;

        // Linear scan in list order; the first effect whose level id matches is returned, and null
        // means no match, which callers must check.
        for (i = constants[0]; i < effectList.size(); ++i) {
            if ((w = (FlashEffect) effectList.elementAt(i)).level.id == effectId) {
                return w;
            }
        }
        return null;
    }

    // Returns whether the unit is flagged as removed
    public final boolean isReady() {
        if (sentinel != sentinel)
            return false;

        return removed;
    }

    // Renders the character's appearance using the drawing context
    private void drawBody(ScaledGraphics g) {
        if (sentinel != sentinel)
            return;

        // acquire is called with false; a null sprite skips every draw call, and pose branches are
        // tried in priority order attacking, chasing, activeZone, then the plain pose.
        Sprite s = acquire(animId, constants[0] != 0);
        int half = constants[0];

        // The attacking and chasing branches read equipment[constants[4]] without a null check, so
        // that slot must hold a card while those flags are set.
        if (attacking) {
            if (equipment[constants[4]].descriptor.category == constants[58]) {
                // For kind constants[3] or constants[18] with frameIndex at most constants[3],
                // frameIndex shifted left by constants[3] is added to the y position; otherwise
                // half stays constants[0].
                if ((kind == constants[3] || kind == constants[18])
                        && frameIndex <= constants[3]) {
                    half = (frameIndex << constants[3]);
                }

                if (s != null) {
                    // The last argument is constants[0] when facing is constants[3] and
                    // constants[13] otherwise, the same facing rule drawFrame2 applies.
                    s.draw(g, posX + getStateOffset(),
                            posY - constants[21] + half
                                    - computeSpriteIndex(), computeYOffset(),
                            ((facing == constants[3]) ? constants[0] : constants[13]));
                }
            }

            if (equipment[constants[4]].descriptor.category == constants[47]) {
                int off = constants[13];
                if ((kind == constants[3] || kind == constants[18])
                        && frameIndex <= constants[3]) {
                    half = (frameIndex << constants[3]);
                }

                if (facing == constants[3]) {
                    off = constants[73];
                }

                if (s != null) {
                    s.draw(g, posX + off + getStateOffset(),
                            posY - constants[53] + half
                                    - computeSpriteIndex(), computeYOffset(),
                            ((facing == constants[3]) ? constants[0] : constants[13]));
                }
            }
        } else if (chasing) {
            if (equipment[constants[4]].descriptor.category == constants[77]) {
                int off = constants[13];
                if ((kind == constants[3] || kind == constants[18])
                        && frameIndex <= constants[3]) {
                    half = (frameIndex << constants[3]);
                }

                if (facing == constants[3]) {
                    off = constants[73];
                }

                if (s != null) {
                    s.draw(g, posX + off + getStateOffset(),
                            posY - constants[52] + half
                                    - computeSpriteIndex(), computeYOffset(),
                            ((facing == constants[3]) ? constants[0] : constants[13]));
                }
            } else if (equipment[constants[4]].descriptor.category == constants[46]) {
                if ((kind == constants[3] || kind == constants[18])
                        && frameIndex <= constants[3]) {
                    half = (frameIndex << constants[3]);
                }

                int off = constants[13];
                if (facing == constants[3]) {
                    off = constants[73];
                }

                if (s != null) {
                    s.draw(g, posX + off + getStateOffset(),
                            posY - constants[52] + half
                                    - computeSpriteIndex(), computeYOffset(),
                            ((facing == constants[3]) ? constants[0] : constants[13]));
                }
            }
        } else if (activeZone) {
            // In this pose half is frameIndex unshifted and cycleState is added to the y position;
            // the x offset switches from constants[139] to constants[4] when facing is
            // constants[3].
            int off = constants[139];
            if ((kind == constants[3] || kind == constants[18])
                    && frameIndex <= constants[3]) {
                half = frameIndex;
            }

            if (facing == constants[3]) {
                off = constants[4];
            }

            if (s != null) {
                s.draw(g, posX + off + getStateOffset(),
                        posY - constants[30] + cycleState + half
                                - computeSpriteIndex(), computeYOffset(),
                        ((facing == constants[3]) ? constants[0] : constants[13]));
            }
        } else if (s != null) {
            s.draw(g, posX + baseX + getStateOffset(), posY - offsetY
                    - computeSpriteIndex(), computeYOffset(),
                    facing == constants[3] ? constants[0] : constants[13]);
        }
    }

    // Updates the tile flags around the character's position
    private void updateTileFlags() {
        if (sentinel != sentinel) return;

        // A tile below carrying flag constants[318] gets flag constants[319] set on it and on the
        // tile above; the tiles one tileSize to either side lose constants[319] even when nothing
        // was set, and setting runs before clearing.
        if (!GameScreen.lowMemMode) {
            // Tile under the character
            if (TileMap.hasFlag(posX, posY + constants[3], constants[318])) {
                TileMap.setTileFlag(posX, posY + constants[3], constants[319]);
                TileMap.setTileFlag(posX, posY - constants[13], constants[319]);
            }

            // Tile to the left
            if (TileMap.hasFlag(posX - TileMap.tileSize, posY + constants[3], constants[319])) {
                TileMap.clearTileFlag(posX - TileMap.tileSize, posY + constants[3], constants[319]);
                TileMap.clearTileFlag(posX - TileMap.tileSize, posY - constants[13], constants[319]);
            }

            // Tile to the right
            if (TileMap.hasFlag(posX + TileMap.tileSize, posY + constants[3], constants[319])) {
                TileMap.clearTileFlag(posX + TileMap.tileSize, posY + constants[3], constants[319]);
                TileMap.clearTileFlag(posX + TileMap.tileSize, posY - constants[13], constants[319]);
            }
        }
    }

    // Marks which entries of a card are active, based on the card's stage and the allowed count
    private static void assignSlots(Card cd, int cnt) {
        if (sentinel != sentinel)
            return;

        int used = constants[0];
        Level2 entry;

        if ((cd != null) && (cd.entries != null)) {
            // Every entry is first reset to tier constants[0], so entries matching no rule end up
            // inactive; blendMode constants[13] entries are granted in list order until cnt are
            // used, so with cnt 2 and three such entries only the first two get tier constants[3];
            // other modes depend only on cd.stage reaching a threshold.
            for (int j = constants[0]; j < cd.entries.size(); ++j) {
                (entry = (Level2) cd.entries.elementAt(j)).tier = (byte) constants[0];

                if (entry.info.blendMode == constants[13]) {
                    if (used < cnt) {
                        entry.tier = (byte) constants[3];
                        used++;
                    }
                } else if (entry.info.blendMode == constants[15]
                        && cd.stage >= constants[4]) {
                    entry.tier = (byte) constants[3];
                } else if (entry.info.blendMode == constants[4]
                        && cd.stage >= constants[20]) {
                    entry.tier = (byte) constants[3];
                } else if (entry.info.blendMode == constants[2]
                        && cd.stage >= constants[53]) {
                    entry.tier = (byte) constants[3];
                } else if (entry.info.blendMode == constants[18]
                        && cd.stage >= constants[48]) {
                    entry.tier = (byte) constants[3];
                } else if (entry.info.blendMode == constants[19]
                        && cd.stage >= constants[8]) {
                    entry.tier = (byte) constants[3];
                }
            }
        }
    }

    // Builds the frame table used while attacking; null otherwise
    private int[] createFrameTable() {
        if (sentinel != sentinel)
            return null;

        int[] o = null;

        // Only an attacking unit gets a table, of length constants[53], filled in pairs where each
        // second index copies the first; otherwise callers receive null and must handle it.
        if (attacking) {
            o = new int[constants[53]];
            o[constants[0]] = constants[91];
            o[constants[3]] = o[constants[0]];
            o[constants[13]] = constants[92];
            o[constants[15]] = o[constants[13]];
            o[constants[4]] = constants[93];
            o[constants[2]] = o[constants[4]];
            o[constants[18]] = constants[94];
            o[constants[19]] = o[constants[18]];
            o[constants[20]] = constants[91];
            o[constants[21]] = o[constants[20]];
            o[constants[17]] = constants[92];
            o[constants[7]] = o[constants[17]];
        }

        return o;
    }

    // Returns the character's display name, or the local name for the local player when labels are on
    public final String getDisplayName() {
        Unit g;
        if (sentinel != sentinel)
            return null;

        // localName is returned only when NavigationState.hasLabel is set and this unit is the
        // very object getInstance returns; any other unit, or labels off, yields displayName.
        g = getInstance();

        // return local name if this character is local player.
        if (NavigationState.hasLabel && (g != null) && (this == g)) {
            return localName;
        }

        return displayName;
    }

    // Decodes the packed constant table, four chars per int
    private static void decodeConstants() {
        if (sentinel != sentinel)
            return;

        String encoded = encodedConstants;
        // Each int packs four consecutive chars, the first shifted left by 24, so chars 0, 0, 1, 2
        // yield 258; trailing chars beyond a multiple of four are ignored by the integer division.
        int count = encoded.length() / 4;
        constants = new int[count];

        for (int i = 0; i < count; i++) {
            constants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16
                    | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
        }
    }

    // Draws the character's name above their position on the screen
    public final void drawName(ScaledGraphics graphics) {
        if (sentinel != sentinel)
            return;

        // Names outside the view are skipped; the attack target's name is raised by constants[17]
        // instead of constants[2], both measured from posY minus attackRange and the base font
        // height.
        if (isInsideView()) {
            if (getInstance().attackTarget == null
                    || !getInstance().attackTarget.equals(this)) {
                BitmapFont.nameFont.drawString(graphics, getDisplayName(),
                        posX, posY - attackRange - BitmapFont.baseFont.getHeight()
                                - (constants[2]),
                        constants[13], BitmapFont.nameStyle);
            } else {
                if (getInstance().attackTarget != null
                        && getInstance().attackTarget.equals(this)) {
                    BitmapFont.nameFont.drawString(graphics, getDisplayName(),
                            posX, posY - attackRange
                                    - BitmapFont.baseFont.getHeight()
                                    - (constants[17]),
                            constants[13], BitmapFont.nameStyle);
                }
            }
        }
    }

    // Returns the absolute (positive) value of the integer
    private static int abs(int k) {
        if (sentinel != sentinel)
            return 0;

        // Example: -7 gives 7 and 0 gives 0; Integer.MIN_VALUE gives itself, because its negation
        // overflows.
        if (k > 0) {
            return k;
        }

        return -k;

    }

    // Draws the current animation frame of the character
    private void drawFrame2(ScaledGraphics g) {
        if (sentinel != sentinel)
            return;

        // frameMap must be set with cycleIndex and colIndex inside its bounds; the fifth argument
        // is constants[0] when facing is constants[3], else constants[13].
        int xOffset = constants[13];
        if (facing == constants[3]) {
            xOffset = constants[0];
        }

        FrameCache.drawFrame(g,
                frameMap[cycleIndex][colIndex], posX,
                posY, xOffset, constants[80]);
    }

    // Resets static flags like autoAttack and editorMode
    public static void resetStatics() {
        if (sentinel != sentinel)
            return;

        // Clears the two static flags and localPlayer, then restarts StatsReporter; instance
        // fields of existing units are left as they are.
        autoAttack = constants[0] != 0;
        editorMode = constants[0] != 0;

        localPlayer = null;

        StatsReporter.restart();
    }

    // Returns the offset position of the animation frame within the image strip
    private int frameOffset(int base) {
        if (sentinel != sentinel)
            return 0;

        // Skips colorYield whole groups of constants[41] frames past base, so bank 1 with
        // colorYield 2 gives 1 plus two group widths.
        return base + (colorYield * constants[41]);
    }

    // Draws an animated frame for the character based on current frame and bank index
    public final void drawAnimated2(ScaledGraphics g, int x, int y, int bank) {
        if (sentinel != sentinel)
            return;

        Sprite s;
        if (((s = acquire(aimAngle, constants[0] != 0)) != null)) {
            // colorYield advances only on frames where frameCounter divides evenly by
            // constants[18], which throttles the cycle.
            if ((GameScreen.frameCounter % constants[18]) == 0) {
                // cap counts whole groups in the strip; the zero guard keeps the modulo from
                // throwing ArithmeticException when the strip holds fewer frames than one group.
                int cap = s.frameList.size() / constants[41];
                if (cap == 0) {
                    cap = constants[3];
                }

                colorYield = (byte) ((colorYield + constants[3]) % cap);
            }

            // The under layer is drawn first at the same offset, so the main frame paints over it.
            s.drawUnder(g, x, y, frameOffset(bank), constants[0]);
            s.draw(g, x, y, frameOffset(bank), constants[0]);
        }
    }
}
