package game20;

public class Actor extends SpriteLayer {

    public static boolean debugEnabled;
    private static int[] constants;
    private static short defaultSlot;
    private byte blendMode;
    public int tileX;
    public int tileY;
    public int boundsX;
    public int actionState;
    public int buildTimer;
    public SpriteClip dataSet;
    public Piece[] cells;
    public int baseX;
    public short auxGraphicId;
    public int frameIndex;
    public short facing3;
    public int direction;
    public int spriteIndex;
    public int walkStep;
    public String label;
    public short animIndexS;
    public short animIndexU;
    public int targetX;
    public Piece[] groundItems;
    public short animIndexW;
    public static boolean cheatsEnabled;
    public short appearanceId;
    public int classIndex;
    public static int globalCounter;
    public Stats stats;
    public Piece[] weapons;
    public Piece[] storedItems;
    public int horizontalSpeed;
    public short accessorySlot;
    public boolean airborne2;
    public boolean animated;
    public static final int[][][] frameOffsets;
    private int offsetX;
    private int offsetY;
    private int headOffsetX;
    private int baseOffsetY;
    private int pathLength;
    private long spawnTime;
    private int pauseTicks;
    private long lastHitTick;
    private int cycleOffset;
    private static int opFlag;
    private short animIndexX;
    private short animIndexY;
    public boolean isLocal;
    private int animDelay;
    private int hopTicks;
    private int animFrame;
    private int frameRow;
    private int frameColumn;
    private int helmetFrame;
    private int delayTicks;
    private int actionCounter;
    private int labelStep;
    public short accessoryLayer;
    private static boolean cameraMoved;
    private int[][] animFrames;

    private void drawEntity2(ScaledGraphics spritegraphics, int offsetx, int offsety, int scale)
    {
        if(opFlag != opFlag){ int i = opFlag;}
        if (accessoryLayer >= 0)
        {
            Animation animatedsprite = loadSpotAnim(accessoryLayer, constants[0] != 0);
            int j = constants[0];
            // For these two states, a small baseX scales the vertical shift by the given scale.
            if ((actionState == constants[3] || actionState == constants[18]) && baseX <= constants[3])
                j = baseX * scale;
            if (animatedsprite != null)
                if (animated && (cells[constants[4]].info.typeId == constants[46] || cells[constants[4]].info.typeId == constants[77]))
                {
                    int k = constants[73];
                    if (actionState == constants[3] || actionState == constants[18])
                        k = constants[0];
                    int l = constants[0];
                    if (classIndex == constants[3])
                        l = constants[15];
                    if (actionState == constants[3] || actionState == constants[18])
                        l = constants[0];
                    // Body and outline are drawn at the same position so the outline lines up with
                    // the body; the outline goes on top.
                    animatedsprite.drawBody(spritegraphics, offsetx + k, j + offsety - getPriority() - l, actionState != constants[3] && actionState != constants[18] ? constants[2] + helmetFrame * constants[41] : getBaseY(), direction == constants[3] ? constants[0] : constants[13]);
                    animatedsprite.drawOutline(spritegraphics, offsetx + k, j + offsety - getPriority() - l, actionState != constants[3] && actionState != constants[18] ? constants[2] + helmetFrame * constants[41] : getBaseY(), direction == constants[3] ? constants[0] : constants[13]);
                } else
                {
                    animatedsprite.drawBody(spritegraphics, offsetx + getAnimationOffset(), j + offsety - getPriority(), actionState != constants[3] && actionState != constants[18] ? constants[2] + helmetFrame * constants[41] : getBaseY(), direction == constants[3] ? constants[0] : constants[13]);
                    animatedsprite.drawOutline(spritegraphics, offsetx + getAnimationOffset(), j + offsety - getPriority(), actionState != constants[3] && actionState != constants[18] ? constants[2] + helmetFrame * constants[41] : getBaseY(), direction == constants[3] ? constants[0] : constants[13]);
                }
        }
    }

    // Merges stackable duplicates in groundItems, then packs the array towards its start
    public final void compactGroundItemsA()
    {
        // Each piece's speed must equal its slot in groundItems, because merging clears the
        // duplicate's slot through speed; an exception here ends the pass part-way and is ignored.
        if(opFlag != opFlag){ int i = opFlag;}
        try
        {
            // Only tradable pieces that are not enabled are gathered, so other pieces are never
            // merged or moved into by a merge.
            SynchronizedVector vector = new SynchronizedVector();
            for (int i = constants[0]; i < groundItems.length; i++)
            {
                Piece itemrankings = groundItems[i];
                if (itemrankings != null && itemrankings.info.tradable && !itemrankings.enabled)
                    vector.addElement(itemrankings);
            }

            for (int j = constants[0]; j < vector.size(); j++)
            {
                Piece itemrankings1 = (Piece)vector.elementAt(j);
                if (itemrankings1 != null)
                {
                    for (int i1 = j + constants[3]; i1 < vector.size(); i1++)
                    {
                        Piece itemrankings2 = (Piece)vector.elementAt(i1);
                        // Pieces stack only when both info and marked match; the later piece's
                        // count is added to the earlier one, which keeps its slot.
                        if (itemrankings2 != null && itemrankings1.info.equals(itemrankings2.info) && itemrankings1.marked == itemrankings2.marked)
                        {
                            itemrankings1.count += itemrankings2.count;
                            groundItems[itemrankings2.speed] = null;
                            // Nulling the vector entry keeps a merged piece from being merged a
                            // second time by a later outer step.
                            vector.setElementAt(null, i1);
                        }
                    }

                }
            }

            // Each piece moves to the first empty slot at or before its own, so order is kept; [A,
            // null, B, null, C] becomes [A, B, C, null, null] with speeds 0, 1, 2.
            for (int k = constants[0]; k < groundItems.length; k++)
            {
                if (groundItems[k] != null)
                {
                    for (int j1 = constants[0]; j1 <= k; j1++)
                        if (groundItems[j1] == null)
                        {
                            groundItems[j1] = groundItems[k];
                            // speed is rewritten to the new slot so the speed-equals-slot rule
                            // holds for the next merge.
                            groundItems[j1].speed = j1;
                            groundItems[k] = null;
                            break;
                        }

                }
            }

        }
        catch (Exception exception) { }
    }

    public final boolean isUsableState()
    {
        if(opFlag != opFlag){ int i = opFlag;}
        if (dataSet.frameDelay != constants[13] && dataSet.frameDelay != constants[4] && dataSet.frameDelay != constants[18])
            return constants[0] != 0;
        return constants[3] != 0;
    }

    // Merges stackable duplicates in weapons, then packs the array towards its start
    public final void compactGroundItemsB()
    {
        // Same rules as compactGroundItemsA, applied to weapons: speed must equal the slot, and
        // the array ends merged and packed to the front.
        if(opFlag != opFlag){ int i = opFlag;}
        try
        {
            SynchronizedVector vector = new SynchronizedVector();
            for (int i = constants[0]; i < weapons.length; i++)
            {
                Piece itemrankings = weapons[i];
                if (itemrankings != null && itemrankings.info.tradable && !itemrankings.enabled)
                    vector.addElement(itemrankings);
            }

            for (int j = constants[0]; j < vector.size(); j++)
            {
                Piece itemrankings1 = (Piece)vector.elementAt(j);
                if (itemrankings1 != null)
                {
                    for (int i1 = j + constants[3]; i1 < vector.size(); i1++)
                    {
                        Piece itemrankings2 = (Piece)vector.elementAt(i1);
                        if (itemrankings2 != null && itemrankings1.info.equals(itemrankings2.info) && itemrankings1.marked == itemrankings2.marked)
                        {
                            itemrankings1.count += itemrankings2.count;
                            weapons[itemrankings2.speed] = null;
                            vector.setElementAt(null, i1);
                        }
                    }

                }
            }

            for (int k = constants[0]; k < weapons.length; k++)
            {
                if (weapons[k] != null)
                {
                    for (int j1 = constants[0]; j1 <= k; j1++)
                        if (weapons[j1] == null)
                        {
                            weapons[j1] = weapons[k];
                            weapons[j1].speed = j1;
                            weapons[k] = null;
                            break;
                        }

                }
            }

        }
        catch (Exception exception) { }
    }

    private int[] createSlotIndices()
    {
        if(opFlag != opFlag){ int i = opFlag;}
        int[] ai = null;
        // Returns null unless every condition holds; drawAnimatedFrames checks for null before
        // using the result.
        if (airborne2 && cells[constants[4]].info.typeId == constants[58] && cells[constants[4]].weight >= constants[15])
        {
            ai = new int[constants[15]];
            ai[constants[0]] = constants[88];
            ai[constants[3]] = constants[89];
            ai[constants[13]] = constants[90];
        }
        return ai;
    }

    private int resolveAppearance()
    {
        if(opFlag != opFlag){ int i = opFlag;}
        ItemRankings itemrankings;
        // An entry in resistanceMap for this id wins over the switch table below.
        if ((itemrankings = (ItemRankings)ItemRankings.resistanceMap.findItem(String.valueOf(appearanceId))) != null)
            return itemrankings.rank;
        switch (appearanceId)
        {
        default:
            break;

        case 0: // '\0'
            return constants[86];

        case 8: // '\b'
            return constants[182];

        case 30: // '\036'
            return constants[187];

        case 33: // '!'
            return constants[188];

        case 19: // '\023'
            return constants[185];

        case 43: // '+'
            return constants[192];

        case 39: // '\''
            return constants[191];

        case 21: // '\025'
            return constants[186];

        case 35: // '#'
            return constants[189];

        case 6: // '\006'
            return constants[181];

        case 17: // '\021'
            return constants[184];

        case 9: // '\t'
            return constants[183];

        case 37: // '%'
            return constants[190];

        case 95: // '_'
            return constants[193];

        case 155: // '\233'
            return constants[195];

        case 157: // '\235'
            return constants[196];

        case 142: // '\216'
            return constants[194];

        case 4: // '\004'
            return constants[180];
        }
        // Ids with no entry in the map or the switch get the same result as id 0.
        return constants[86];
    }

    public final int getMovementType()
    {
        if(opFlag != opFlag){ int i = opFlag;}
        // frameDelay values are matched in pairs to three movement codes; any other value gives
        // constants[0].
        if (dataSet.frameDelay == constants[3] || dataSet.frameDelay == constants[13])
            return constants[3];
        if (dataSet.frameDelay == constants[15] || dataSet.frameDelay == constants[4])
            return constants[13];
        if (dataSet.frameDelay == constants[2] || dataSet.frameDelay == constants[18])
            return constants[15];
        return constants[0];
    }

    public static void readItemUpdate(DataPacket datastream, boolean flag)
    {
        if(opFlag != opFlag){ int i = opFlag;}
        try
        {
            // Entries are cleared before reading, so if the read fails part-way the list stays
            // empty.
            for (int i = constants[0]; i < Game.entries.length; i++)
                Game.entries[i] = null;
            // Field order must match what the sender writes: byte, byte slot, short item id, two
            // booleans, then one or two ints.
            byte byte0 = datastream.getInput().readByte();
            Piece itemrankings = new Piece();
            itemrankings.statusCode = constants[15];
            itemrankings.speed = datastream.getInput().readByte();
            itemrankings.info = ItemRegistry.get(datastream.getInput().readShort());
            itemrankings.marked = datastream.getInput().readBoolean();
            itemrankings.enabled = datastream.getInput().readBoolean();
            itemrankings.count = constants[3];
            if (flag)
                getLocalPlayer().recvValue = datastream.getInput().readInt();
            else
            {
                getLocalPlayer().recvStartValue = datastream.getInput().readInt();
                // The second int is optional here; if it is absent, recvValue keeps its earlier
                // value and the update goes on.
                try
                {
                    getLocalPlayer().recvValue = datastream.getInput().readInt();
                }
                catch (Exception exception) { }
            }
            // The received piece is the only entry, at index 0, with the selection reset to match.
            Game.entries[constants[0]] = itemrankings;
            Game.currentEntry = Game.entryPool[constants[320]];
            Game.selectedIndex = constants[0];
            BattleScreen battlescreen = Game.getBattleScreen();
            // Both targets are cleared before refresh so the screen does not redraw stale targets.
            Game.getBattleScreen().primaryTarget = null;
            battlescreen.secondaryTarget = null;
            Game.getBattleScreen().refresh();
            MainCanvas.clearInputFields();
            if (byte0 == constants[3])
                Util.showMessage(StringConstants.msgUnavailable + " " + itemrankings.info.displayName);
            else
                Util.sendMessage(StringConstants.msgGiven + " " + ItemRegistry.get((short)(itemrankings.info.typeId + constants[3])).displayName + " " + StringConstants.msgTo + " " + itemrankings.info.displayName, constants[60], BitmapFont.fontDefault);
        }
        catch (Exception exception1) { }
    }

    private int getTilePixelOffset(int i)
    {
        if(opFlag != opFlag){ int i1 = opFlag;}
        // Adds one column width per cycleOffset step to the given x.
        return i + cycleOffset * constants[41];
    }

    private void drawAnimatedFrames(ScaledGraphics spritegraphics, CellGrid inventoryimages, CellGrid inventoryimages1, int[] ai)
    {
        if(opFlag != opFlag){ int unusedFlag = opFlag;}
        int i = constants[1];
        int j = constants[13];
        if (direction == constants[3])
        {
            j = constants[0];
            i = constants[0];
        }
        // Draw order sets the layering: held item, accessory, body, head or overlay, layers, then
        // the spot animation on top.
        if (inventoryimages != null)
            ImageFrameCache.drawFrameSimple(spritegraphics, inventoryimages.cells[frameOffsets[baseX][constants[15]][constants[0]]].image, tileX + (frameOffsets[baseX][constants[15]][constants[3]] + inventoryimages.cells[frameOffsets[baseX][constants[15]][constants[0]]].originX) * direction, tileY - frameOffsets[baseX][constants[15]][constants[13]] + inventoryimages.cells[frameOffsets[baseX][constants[15]][constants[0]]].offsetY2 - constants[17] + animDelay, j, i);
        // frameOffsets is indexed by baseX, so baseX must stay a valid index for it.
        if (ai != null && accessorySlot == constants[10])
            ImageFrameCache.drawFrameSimple(spritegraphics, ai[spriteIndex], tileX + headOffsetX + (labelStep + constants[140]) * direction, tileY - ImageFrameCache.getFrameHeight(resolveAppearance()) - constants[59] + baseOffsetY + animDelay, j, constants[49]);
        int k = constants[139];
        if (direction == constants[3])
            k = constants[4];
        ImageFrameCache.drawFrameSimple(spritegraphics, animFrames[frameRow][frameColumn], tileX, tileY, j, constants[80]);
        // A non-negative animIndexS draws the overlay instead of the plain head sprite.
        if (animIndexS >= 0)
            drawOverlay(spritegraphics, tileX + k + getAnimationOffset(), (tileY - constants[30] + animDelay) - getPriority(), constants[3]);
        else
            ImageFrameCache.drawFrameSimple(spritegraphics, resolveSprite(), tileX + headOffsetX + labelStep * direction, tileY - ImageFrameCache.getFrameHeight(resolveAppearance()) - constants[21] + baseOffsetY + animDelay, j, constants[80]);
        // With animIndexU negative, inventoryimages1 is used without a null check, so callers must
        // pass it.
        if (animIndexU >= 0)
            drawLayers(spritegraphics, tileX + k + getAnimationOffset(), (tileY - constants[30] + animDelay) - getPriority(), constants[3]);
        else
            ImageFrameCache.drawFrameSimple(spritegraphics, computeOffset(), tileX + headOffsetX + offsetX * direction, tileY - frameOffsets[constants[0]][constants[0]][constants[13]] + inventoryimages1.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY2 - constants[53] + offsetY + animDelay, j, constants[49]);
        if (accessoryLayer >= 0)
            drawEntity2(spritegraphics, tileX + k + getAnimationOffset(), (tileY - constants[30] + animDelay) - getPriority(), constants[3]);
    }

    private void updateWalking()
    {
        if(opFlag != opFlag){ int i = opFlag;}
        // Walking stops being the state once the tile under the actor lacks the flag.
        if (!TileMap2.hasFlag(tileX, tileY, constants[61]))
            actionState = constants[4];
        walkStep += constants[3];
        // walkStep wraps to zero at constants[2], so baseX cycles through a fixed range of frame
        // rows.
        if (walkStep >= constants[2])
        {
            walkStep = constants[0];
            pauseTicks = constants[0];
        }
        baseX = walkStep + constants[13];
        if (direction == constants[3])
        {
            // When the leading edge hits a flagged tile, speed drops to zero and tileX snaps so
            // the box edge meets the tile edge.
            if (TileMap2.hasFlag(tileX + boundsX, tileY - constants[3], constants[4]))
            {
                horizontalSpeed = constants[0];
                tileX = TileMap2.alignTileEdge(tileX + boundsX) - boundsX;
            }
        } else
        if (TileMap2.hasFlag((tileX - boundsX) - constants[3], tileY - constants[3], constants[20]))
        {
            horizontalSpeed = constants[0];
            // On this side the snap adds one tile width, so the box edge sits just right of the
            // blocking tile.
            tileX = TileMap2.alignTileEdge((tileX - boundsX) - constants[3]) + TileMap2.tileSize + boundsX;
        }
        tileX += horizontalSpeed;
        // Speed moves one step toward zero each tick; the state changes only once speed is zero
        // and the actor is not at targetX.
        if (horizontalSpeed > 0)
            horizontalSpeed -= constants[3];
        else
        if (horizontalSpeed < 0)
            horizontalSpeed += constants[3];
        else
        if (tileX - targetX != 0)
        {
            // The camera flag is set only for the local actor, and only after defaultSlot
            // milliseconds have passed since lastHitTick.
            if (isLocal && System.currentTimeMillis() - (lastHitTick + defaultSlot) >= 0L)
            {
                cameraMoved = constants[3] != 0;
            }
            actionState = constants[7];
            pauseTicks = constants[0];
        }
        MainCanvas.getInstance();
        MainCanvas.queueTouch(tileX, tileY);
        // The queued x is moved back along the facing direction by direction shifted left by
        // constants[15].
        MainCanvas.getInstance().queueKey(direction, tileX - (direction << constants[15]), tileY);
    }
}
