/*
 * Holds one character's position, facing, item arrays and animation counters, and draws its
 * sprites in layers. drawBody draws back to front, then calls drawEffect, drawFrame or
 * drawOverlay3 depending on whether baseX2, bodySlot and offsetZ are non-negative. updateMovement2
 * advances the attack counter, stops posX at flagged tiles, applies and decays velocityX, then
 * asks GameCanvas to queue a tap and scroll. compactGroundItems and compactInventory merge
 * stackable entries and pack them forward, keeping each entry's width equal to its array slot.
 * Almost every literal and comparison goes through the static constants table, so behaviour
 * depends on what that table holds.
 */
package game17;

public class Actor extends RenderPanel {

    /**
     * Sprite ids indexed as [animRow][frameCol]; drawBody draws the selected one at posX, posY.
     */
    private int[][] frameTable2;
    /**
     * Merged and packed by compactGroundItems, which relies on each entry's width matching its
     * index here.
     */
    public Unit2[] buffs;
    /**
     * Same layout and width-equals-index rule as buffs, maintained by compactInventory.
     */
    public Unit2[] items3;
    public Unit2[] equipment;
    /**
     * The entry at constants[4] is read by drawOverlay3 and buildOffsets through its tile id, so
     * it must be non-null whenever they run.
     */
    public Unit2[] slots;

    public boolean charging;

    /**
     * A non-negative value makes drawBody call drawEffect instead of drawing the resolveFrame
     * sprite.
     */
    public short baseX2;
    /**
     * Key for getIconIndex, tried first as a registry string and then against a fixed switch.
     */
    public short direction3;
    private short auxIcon;
    public short armor;
    public short attack;
    public short armorBonus;
    private short actionPoints;

    private int baseX;
    private int baseY;
    private int offsetX;
    private int bodyOffsetX;
    private int hiddenY;
    private int offsetY2;
    public int posX;
    public int posY;
    /**
     * Index into the array from buildOffsets, so it must stay below that array's length.
     */
    public int anchorIndex;
    private int frameIndex3;
    private long lastRegenTime;

    /**
     * Counts up once per updateMovement2 and wraps to constants[0] on reaching constants[2];
     * animCounter is always derived from it there.
     */
    public int attackCount;
    public int boardWidth;
    private int idleTicks;
    private int actionIndex;
    public int faceSlot;
    /**
     * Added to posX each movement step, then moved toward zero by constants[3], so a push decays
     * over several steps.
     */
    public int velocityX;
    public int halfWidth;
    private int columns;
    /**
     * Compared with constants[3] to pick a side, and also multiplied into x offsets in drawBody,
     * so it doubles as a sign for mirroring.
     */
    public int facing;

    public short hairSlot;
    public short bodySlot;

    public short offsetZ;

    public boolean blocked;

    public static boolean fastMode;
    public static boolean autoMode;
    public boolean inWater;
    private static boolean muted;

    public static int tickCounter2;
    private static int guard;
    /**
     * Lookup table behind nearly every literal in this class; its contents are set outside this
     * class.
     */
    private static int[] constants;
    public int animState;
    public int attackDelay;
    private int attackCooldown;

    private int frameCol;
    private int frameE;
    private int animRow;
    /**
     * First index into frameTable in drawBody, so it must stay within that table's first
     * dimension.
     */
    public int animCounter;

    public AnimationClip aiState;
    public ActorData data;
    private byte phase;
    private int distMoved;
    private static short animFrame2;
    public int state;

    public String label;

    private int flagCheck;

    private long timer;

    /**
     * Indexed [animCounter][part][field]; in drawBody the field indexes constants[0], constants[3]
     * and constants[13] give a part index, an x offset and a y offset.
     */
    public static final int[][][] frameTable;

    public final boolean isInSpecialState() {
        // The result is built from table entries rather than literal true or false, so it reflects
        // constants[3] and constants[0] being non-zero.
        if (aiState.mode == constants[13] || aiState.mode == constants[4] || aiState.mode == constants[18]) {
            return constants[3] != 0;
        }
        return constants[0] != 0;
    }

    /**
     * Draws the cached layer for offsetZ twice at one position, first with draw and then with
     * drawOverlay; f scales a vertical bob.
     */
    private void drawOverlay3(ScaledGraphics g, int a, int d, int f) {
        int a2, a3, m;
        Layer layer;
        if (offsetZ >= 0) {
            layer = getCachedSprite(offsetZ, constants[0] != 0);
            a2 = constants[0];
            a3 = constants[0];

            // Only in states constants[3] or constants[18], and only while animCounter is at most
            // constants[3], the y position shifts by animCounter times f.
            if ((state == constants[3] || state == constants[18]) && animCounter <= constants[3]) a2 = animCounter * f;

            if (layer != null) {
                // A charging actor whose constants[4] slot holds tile constants[46] or
                // constants[77] gets a fixed x shift m and, facing one way, a lift a3 instead of
                // getFrameOffset.
                if (charging
                        && (slots[(constants[4])].tile.id == constants[46] || slots[(constants[4])].tile.id == constants[77])) {
                    m = constants[73];

                    if (state == constants[3] || state == constants[18]) m = constants[0];

                    if (faceSlot == constants[3]) a3 = constants[15];

                    // This check must come after the faceSlot one, so states constants[3] and
                    // constants[18] always cancel the lift.
                    if (state == constants[3] || state == constants[18]) a3 = constants[0];

                    // Outside states constants[3] and constants[18], the column is constants[2]
                    // plus frameE strides of constants[41]; inside them getRowOffset supplies it.
                    layer.draw(g, a + m, d + a2 - getMoveDirection() - a3,
                            (state != constants[3] && state != constants[18] ? constants[2]
                                    + frameE * constants[41] : getRowOffset()),
                            (facing == constants[3] ? constants[0] : constants[13]));
                    layer.drawOverlay(g, a + m, d + a2 - getMoveDirection() - a3,
                            (state != constants[3] && state != constants[18] ? constants[2]
                                    + frameE * constants[41] : getRowOffset()),
                            (facing == constants[3] ? constants[0] : constants[13]));
                } else {
                    layer.draw(g, a + getFrameOffset(), d + a2 - getMoveDirection(),
                            (state != constants[3] && state != constants[18] ? constants[2]
                                    + frameE * constants[41] : getRowOffset()),
                            (facing == constants[3] ? constants[0] : constants[13]));
                    layer.drawOverlay(g, a + getFrameOffset(), d + a2 - getMoveDirection(),
                            (state != constants[3] && state != constants[18] ? constants[2]
                                    + frameE * constants[41] : getRowOffset()),
                            (facing == constants[3] ? constants[0] : constants[13]));
                }
            }
        }
    }

    // Merges stackable entries of the same kind, then packs the array towards the front.
    public final void compactGroundItems() {
        try {
            // Collects only non-null, stackable, unlocked entries, so locked stacks are never
            // merged or removed.
            SyncVector v = new SyncVector();

            for (int a = constants[0]; a < buffs.length; a++) {
                Unit2 k = buffs[a];

                if (k == null) continue;

                if (k.tile.stackable) {
                    if (!k.locked) v.addElement(k);
                }
            }

            for (int a = constants[0]; a < v.size(); a++) {
                Unit2 k = (Unit2) v.elementAt(a);

                if (k == null) continue;

                for (int b = a + constants[3]; b < v.size(); b++) {
                    Unit2 m = (Unit2) v.elementAt(b);

                    if (m == null) continue;

                    // Entries merge only when tile and selected both match; the later entry's
                    // height is added to the earlier one's. The later entry is removed from buffs
                    // through its width, and nulled in v so later passes skip it.
                    if (k.tile.equals(m.tile) && k.selected == m.selected) {
                        k.height += m.height;

                        buffs[m.width] = null;
                        v.setElementAt(null, b);
                    }
                }
            }

            // Moves each entry to the first empty slot at or before it and rewrites width to that
            // slot. For example [A, null, B] becomes [A, B, null] with B.width set to 1.
            for (int a = constants[0]; a < buffs.length; a++) {
                if (buffs[a] != null) {
                    for (int b = constants[0]; b <= a; b++) {
                        if (buffs[b] == null) {
                            buffs[b] = buffs[a];
                            buffs[b].width = b;
                            buffs[a] = null;

                            break;
                        }
                    }
                }
            }
        } catch (Exception z) {
        }
    }

    // Merges stackable entries of the same kind, then packs the array towards the front.
    public final void compactInventory() {
        // Same steps as compactGroundItems, applied to items3 instead of buffs.
        try {
            SyncVector v = new SyncVector();

            for (int a = constants[0]; a < items3.length; a++) {
                Unit2 k = items3[a];

                if (k == null) continue;

                if (k.tile.stackable) {
                    if (!k.locked) v.addElement(k);
                }
            }

            for (int a = constants[0]; a < v.size(); a++) {
                Unit2 k = (Unit2) v.elementAt(a);

                if (k == null) continue;

                for (int b = a + constants[3]; b < v.size(); b++) {
                    Unit2 m = (Unit2) v.elementAt(b);

                    if (m == null) continue;

                    if (k.tile.equals(m.tile) && k.selected == m.selected) {
                        k.height += m.height;

                        // Removal goes through the absorbed entry's width, which the packing loop
                        // below keeps equal to its index.
                        items3[m.width] = null;
                        v.setElementAt(null, b);
                    }
                }
            }

            for (int a = constants[0]; a < items3.length; a++) {
                if (items3[a] != null) {
                    for (int b = constants[0]; b <= a; b++) {
                        if (items3[b] == null) {
                            items3[b] = items3[a];
                            items3[b].width = b;
                            items3[a] = null;

                            break;
                        }
                    }
                }
            }
        } catch (Exception z) {
        }
    }

    /**
     * Returns null unless the actor is blocked and the constants[4] slot holds tile constants[58]
     * with at least constants[15] stacked. Only then is an array of length constants[15] filled at
     * three indices; drawBody checks for null before using it.
     */
    private final int[] buildOffsets() {
        int[] offsets = null;

        if (blocked) {
            if (slots[(constants[4])].tile.id == constants[58]
                    && slots[(constants[4])].stackCount >= constants[15]) {
                offsets = new int[constants[15]];

                offsets[constants[0]] = constants[88];
                offsets[constants[3]] = constants[89];
                offsets[constants[13]] = constants[90];
            }
        }

        return offsets;
    }

    /**
     * Maps pairs of aiState.mode values to three stance codes; any other mode gives constants[0].
     */
    public final int getStance() {
        if (aiState.mode == constants[3] || aiState.mode == constants[13]) {
            return constants[3];
        }
        if (aiState.mode == constants[15] || aiState.mode == constants[4]) {
            return constants[13];
        }
        if (aiState.mode == constants[2] || aiState.mode == constants[18]) {
            return constants[15];
        }
        return constants[0];
    }

    private void updateMovement2() {
        // Standing where the tile lacks flag constants[61] switches state to constants[4] before
        // anything else in this step.
        if (!TileMap.hasTileFlag(posX, posY, constants[61])) state = constants[4];

        attackCount += constants[3];

        if (attackCount >= constants[2]) {
            attackCount = constants[0];
            idleTicks = constants[0];
        }

        // Keeps animCounter a fixed constants[13] ahead of attackCount, so its frame index follows
        // the wrap.
        animCounter = attackCount + constants[13];

        // Probes the leading edge one unit above posY: the right edge with flag constants[4], or
        // the left edge with flag constants[20]. A hit zeroes velocityX and snaps posX so the edge
        // rests against the tile.
        if (facing == constants[3]) {
            if (TileMap.hasTileFlag(posX + halfWidth, posY - constants[3], constants[4])) {
                velocityX = constants[0];

                posX = TileMap.floorToTile(posX + halfWidth) - halfWidth;
            }
        } else if (TileMap.hasTileFlag(posX - halfWidth - constants[3], posY - constants[3], constants[20])) {
            velocityX = constants[0];

            // Places the left edge just past the blocking tile. If floorToTile returned 32,
            // tileSize were 16 and halfWidth 4, posX would become 52.
            posX = TileMap.floorToTile(posX - halfWidth - constants[3]) + TileMap.tileSize + halfWidth;
        }

        // Applied after the edge check, so a blocked step adds the zeroed velocity and cannot push
        // into the tile.
        posX += velocityX;

        if (velocityX > 0) {
            velocityX -= constants[3];
        } else if (velocityX < 0) {
            velocityX += constants[3];
        } else {
            // Once velocity has reached zero and posX differs from boardWidth, state becomes
            // constants[7] and idleTicks restarts.
            if (posX - boardWidth != 0) {
                if (inWater) {
                    // In water, muted is set once the clock passes lastRegenTime plus animFrame2.
                    if (System.currentTimeMillis() - (lastRegenTime + animFrame2) >= 0L) {
                        muted = constants[3] != 0;
                    }
                }

                state = constants[7];

                idleTicks = constants[0];
            }
        }

        GameCanvas.getInstance();
        GameCanvas.queueTap(posX, posY);

        // The scroll target sits facing shifted left by constants[15] behind posX, on the side the
        // actor faces.
        GameCanvas.getInstance().scrollTo(facing, posX - (facing << constants[15]), posY);
    }

    private void drawBody(ScaledGraphics g, Board frame, Board nextFrame, int[] offsets) {
        // Flip arguments passed to every sprite call below; facing constants[3] sets both to
        // constants[0].
        int xOff = constants[13];
        int grpY = constants[1];

        if (facing == constants[3]) {
            xOff = constants[0];
            grpY = constants[0];
        }

        // The part index, x offset and y offset all come from
        // frameTable[animCounter][constants[15]]; the x sum is multiplied by facing so the part
        // mirrors with the actor.
        if (frame != null) {
            SpriteCache
                    .drawSpriteAt(g, frame.parts[frameTable[animCounter][constants[15]][constants[0]]].spriteId, (posX + (frameTable[animCounter][constants[15]][constants[3]] + frame.parts[frameTable[animCounter][constants[15]][constants[0]]].offsetX)
                            * facing),
                            (posY - frameTable[animCounter][constants[15]][constants[13]]
                                    + frame.parts[frameTable[animCounter][constants[15]][constants[0]]].offsetY
                                    - constants[17] + baseY), xOff,
                            grpY);
        }

        // Draws the anchorIndex entry of the buildOffsets result only when that result exists and
        // hairSlot equals constants[10].
        if (offsets != null && hairSlot == constants[10]) {
            SpriteCache.drawSpriteAt(g, offsets[anchorIndex], (posX + baseX + ((offsetX + constants[140]) * facing)),
                    (posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[59] + offsetY2 + baseY),
                    xOff, constants[49]);
        }

        // x shift for the effect, frame and overlay layers: constants[139], or constants[4] when
        // facing is constants[3].
        int v3 = constants[139];
        if (facing == constants[3]) v3 = constants[4];

        SpriteCache.drawSpriteAt(g, frameTable2[animRow][frameCol], posX, posY, xOff, constants[80]);

        if (baseX2 >= 0) {
            drawEffect(g, posX + v3 + getFrameOffset(), posY - constants[30] + baseY - getMoveDirection(),
                    constants[3]);
        } else {
            SpriteCache.drawSpriteAt(g, resolveFrame(), (posX + baseX + (offsetX * facing)),
                    (posY - SpriteCache.getSpriteHeight(getIconIndex()) - constants[21] + offsetY2 + baseY),
                    xOff, constants[80]);
        }

        // nextFrame is dereferenced only in the else branch, so it must be non-null whenever
        // bodySlot is negative.
        if (bodySlot >= 0) {
            drawFrame(g, posX + v3 + getFrameOffset(), posY - constants[30] + baseY - getMoveDirection(),
                    constants[3]);
        } else {
            SpriteCache.drawSpriteAt(g, resolveFrame2(),
                    (posX + baseX + (bodyOffsetX * facing)),
                    (posY
                            - frameTable[constants[0]][constants[0]][constants[13]]
                            + nextFrame.parts[frameTable[constants[0]][constants[0]][constants[0]]].offsetY - constants[53] + hiddenY + baseY),
                    xOff, constants[49]);
        }

        if (offsetZ >= 0) {
            drawOverlay3(g, posX + v3 + getFrameOffset(), posY - constants[30] + baseY - getMoveDirection(), constants[3]);
        }
    }

    /**
     * The reads must follow the packet layout: a byte code, a byte slot, a short unit id, two
     * booleans, then one int, or two when not local.
     */
    public static void readState(DataPacket d, boolean local) {
        try {
            for (int a = constants[0]; a < World.pendingItems.length; a++) {
                World.pendingItems[a] = null;
            }

            byte cycleIndex4 = d.getInput().readByte();
            Unit2 k = new Unit2();
            // The record is built with height constants[3]; its width comes from the packet.
            k.state = constants[15];

            k.width = d.getInput().readByte();
            k.tile = UnitRegistry.get(d.getInput().readShort());
            k.selected = d.getInput().readBoolean();
            k.locked = d.getInput().readBoolean();
            k.height = constants[3];

            if (local) {
                getInstance().storedValue = d.getInput().readInt();
            } else {
                getInstance().receivedValue = d.getInput().readInt();

                // The second int is optional for remote packets; if it cannot be read, storedValue
                // keeps its old value.
                try {
                    getInstance().storedValue = d.getInput().readInt();
                } catch (Exception ooo) {
                }
            }

            World.pendingItems[constants[0]] = k;
            // Replaces the pending list with this single item, switches World.current to pool
            // entry constants[320], and clears the list view's selection and focus.
            World.current = World.pool[constants[320]];

            World.cursor = constants[0];

            ListView view = World.getListView();
            World.getListView().selectedEntry = null;
            view.focusedEntry = null;
            World.getListView().refresh();
            GameCanvas.resetSelection();

            // A code of constants[3] prints an obtained line. Any other code shows an upgrade
            // message naming unit id k.tile.id + constants[3] as the source and k.tile.name as the
            // result.
            if (cycleIndex4 == constants[3]) {
                Navigator.printLine(StringConstants.obtainedText + " " + k.tile.name);
            } else {
                Navigator.showMessage(StringConstants.upgradeText + " "
                                + UnitRegistry.get((short) (k.tile.id + constants[3])).name + " " + StringConstants.intoText + " " + k.tile.name,
                        constants[60], BitmapFont.defaultFont);
            }
        } catch (Exception e) {
        }
    }

    private int getIconIndex() {
        // A registry entry keyed by the decimal string of direction3 overrides the switch below.
        CacheEntry e = (CacheEntry) CacheEntry.registry.lookup(String.valueOf(direction3));

        if (e != null) return e.iconIndex;

        // For example, direction3 of 8 with no registry entry returns constants[182]; 0 and any
        // unlisted value give constants[86].
        switch (direction3) {
            case 8:
                return constants[182];

            case 4:
                return constants[180];

            case 35:
                return constants[189];

            case 6:
                return constants[181];

            case 33:
                return constants[188];

            case 9:
                return constants[183];

            case 157:
                return constants[196];

            case 21:
                return constants[186];

            case 37:
                return constants[190];

            case 39:
                return constants[191];

            case 155:
                return constants[195];

            case 43:
                return constants[192];

            case 19:
                return constants[185];

            case 30:
                return constants[187];

            case 17:
                return constants[184];

            case 142:
                return constants[194];

            case 95:
                return constants[193];

            case 0:
                return constants[86];
        }

        return constants[86];
    }

    /**
     * Uses the same constants[41] column stride that drawOverlay3 applies to frameE.
     */
    private int columnOffset(int a) {
        return a + (frameIndex3 * constants[41]);
    }
}
