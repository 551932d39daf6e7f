package game20;

import java.util.Enumeration;

/**
 * A drawable character that paints its sprite layers and overhead labels and applies slot-move
 * packets. One lazily created shared instance stands for the local player.
 */
public class Actor extends SpriteLayer {
    public short appearanceId;
    private FrameGroup baseGroup;
    public int classIndex;
    public static int counter;
    private static short sharedPose;
    public Interaction interaction;
    public static boolean globalFlag;
    public byte statusLevel;
    private long freezeDuration;
    public String label;
    private int[] effects;
    public short stance;
    public int groupId;
    public int targetY;
    public Exchange exchange;
    private int idleTicks;
    public Piece[] equipment;
    public short accessoryLayer;
    public short colorIndex;
    private static ResourceCache cache;
    public int markCount;
    private int animOffset;
    public static boolean sharedFlag;
    private int labelOffset;
    private byte frameSpan;
    public Sprite3 sprite3;
    public Piece[] storage;
    public int spriteHeight;
    public boolean hidden;
    private static int guard;
    public short currentX;
    public boolean airborne2;
    public Piece[] slots;
    public static boolean staticFlag;
    public short accessorySlot;
    private static int[] coverImages;
    private short[] frameTable;
    public int originalX;
    public short bodyId;
    private int shieldIndex;
    public int renderOrder;
    public boolean betrayed;
    private int baseX;
    private int shieldFrame;
    public byte labelIcon;
    private boolean nameVisible;
    public boolean customFont;
    public byte markerState;
    public Invitation invitation;
    public int worldY;
    public int drawFrame;
    public int worldX;
    public boolean cycleUpdateEnabled;
    private static BitmapFont[] fonts;
    private boolean key;
    public static boolean globalReady;
    public int scoreValue;
    public int questIndex;
    private FrameGroup effectTable;
    private byte orientation;
    public Piece[] groundItems;
    public int animTicks;
    private int effectSlot;
    private byte fontIndex;
    private long ticks;
    public short overlayAnimId;
    public Actor targetActor;
    public short emblemId;
    public Attachment attachment;
    public short spotAnimId;
    private byte[] frameBytes;
    public boolean animated;
    public int actionState;
    private int stepCounter;
    public int direction;
    private int animCursor;
    private int directionRow;
    private static Actor me;
    private byte cycleIndex;

    public final void updateDebug() {
        if (guard != guard) {
            int skip = guard;
        }
        // The appearance comes from the shared table: one entry when classIndex is zero, another
        // for every other class.
        if (classIndex == 0) {
            appearanceId = (short) coverImages[21];
            return;
        }
        appearanceId = (short) coverImages[0];
    }

    public final void drawEntity(ScaledGraphics graphics, int i, int j, int k) {
        if (guard != guard) {
            int skip = guard;
        }
        Animation animation;
        if ((animation = loadSpotAnim(spotAnimId, coverImages[0] != 0)) != null) {
            // The cycle advances only on some frames, so the shown frame changes slower than the
            // canvas redraws.
            if (MainCanvas.frameCounter % coverImages[18] == 0) {
                int count;
                // With fewer frames than the divisor, the integer division gives zero. Using count
                // 0 in the modulo below would throw ArithmeticException, so it is replaced first.
                if ((count = animation.frames.size() / coverImages[41]) == 0) {
                    count = coverImages[3];
                }
                cycleIndex = (byte) ((cycleIndex + coverImages[3]) % count);
            }
            animation.drawBase(graphics, i, j, offsetY(k), coverImages[0]);
        }
    }

    public final int getDrawOffset() {
        if (guard != guard) {
            int skip = guard;
        }
        // The config override wins over every actor state.
        if (Config.overrideDrawOffset) {
            return Config.drawOffsetOverride;
        }
        // Only an actor that is neither animated nor airborne2 gets the bare tick value.
        if (!animated && !airborne2) {
            return animTicks;
        }
        return animTicks + coverImages[13];
    }

    public final void moveGroundItemSlot(DataPacket packet) {
        if (guard != guard) {
            int skip = guard;
        }
        try {
            // Both indexes are unsigned bytes (0..255). An index past the array end throws, and
            // the catch then returns without refreshing the screen.
            int slot = packet.getInput().readUnsignedByte();
            int newSlot = packet.getInput().readUnsignedByte();
            Piece tmp;
            // An empty source slot moves nothing, but the targets are still cleared and the screen
            // refreshed.
            if ((tmp = slots[slot]) != null) {
                // Points are credited when the piece leaves the slot, before it is cleared.
                if (tmp.item.category == coverImages[8]) {
                    World.passivePoints += tmp.count;
                }
                if (tmp.item.category == coverImages[49]) {
                    World.activePoints += tmp.count;
                }
                slots[slot] = null;
                // Into an empty ground slot the whole piece moves with its slot renumbered. Onto
                // an occupied one only its count is merged and the moved piece is dropped.
                if (groundItems[newSlot] == null) {
                    tmp.slot = newSlot;
                    tmp.statusCode = coverImages[15];
                    groundItems[newSlot] = tmp;
                } else {
                    groundItems[newSlot].count += tmp.count;
                }
            }
            GameScreen screen = World.getScreen();
            // The targets are cleared before the refresh so the screen does not keep pointing at
            // the moved piece.
            World.getScreen().primaryTarget = null;
            screen.secondaryTarget = null;
            World.getScreen().refreshAfterMove();
            return;
        } catch (Exception e) {
            return;
        }
    }

    // Stacks the overhead texts and icons upwards from the sprite, labelOffset tracks the height used so far.
    public final void drawLabels(ScaledGraphics graphics) {
        if (guard != guard) {
            int skip = guard;
        }
        // Each element below adds its own height first, draws at worldY - labelOffset, then adds
        // spacing. The next element therefore always lands above the previous one.
        labelOffset = spriteHeight + coverImages[2];
        labelOffset += !animated && !airborne2 && !betrayed ? coverImages[0] : coverImages[52];
        Animation animation;
        if (overlayAnimId >= 0 && (animation = loadSpotAnim(overlayAnimId, coverImages[3] != 0)) != null && animation.loaded) {
            labelOffset += animation.baseY;
        }
        // cycleUpdateEnabled overrides hidden, so such an actor gets its labels even when hidden.
        if (!hidden || cycleUpdateEnabled) {
            int nameShown = coverImages[0];
            if (cycleUpdateEnabled) {
                World.getScreen();
                if (World.screenMode != coverImages[3]) {
                    // With a font index above zero the name always shows. Otherwise it shows only
                    // while the actor has no interaction, target, exchange or invitation.
                    if (fontIndex > 0) {
                        nameShown = coverImages[3];
                        labelOffset += BitmapFont.defaultFont.getHeight();
                        if (!customFont) {
                            BitmapFont.nameFont.drawString(graphics, getDisplayName(), worldX, worldY - labelOffset, coverImages[13], BitmapFont.nameStyle);
                        } else {
                            fonts[fontIndex].drawString(graphics, getDisplayName(), worldX, worldY - labelOffset, coverImages[13], BitmapFont.nameStyle);
                        }
                        labelOffset += coverImages[3];
                    } else if (interaction == null && targetActor == null && exchange == null && invitation == null) {
                        nameShown = coverImages[3];
                        labelOffset += BitmapFont.defaultFont.getHeight();
                        if (!customFont) {
                            BitmapFont.nameFont.drawString(graphics, getDisplayName(), worldX, worldY - labelOffset, coverImages[13], BitmapFont.nameStyle);
                        } else {
                            fonts[fontIndex].drawString(graphics, getDisplayName(), worldX, worldY - labelOffset, coverImages[13], BitmapFont.nameStyle);
                        }
                        labelOffset += coverImages[3];
                    }
                } else {
                    // In this screen mode a caption replaces the name, and nameShown stays zero,
                    // so the label line below is skipped.
                    if (!World.getScreen().altCaption) {
                        labelOffset += BitmapFont.defaultFont.getHeight();
                        BitmapFont.infoFont.drawString(graphics, StringConstants.modeCaption, worldX, worldY - labelOffset, coverImages[13], BitmapFont.nameStyle);
                    } else {
                        labelOffset += BitmapFont.defaultFont.getHeight();
                        BitmapFont.infoFont.drawString(graphics, StringConstants.altModeCaption, worldX, worldY - labelOffset, coverImages[13], BitmapFont.nameStyle);
                    }
                    labelOffset += coverImages[3];
                }
            } else if (getLocalPlayer().targetActor != null && getLocalPlayer().targetActor.equals(this)) {
                nameShown = coverImages[3];
                labelOffset += coverImages[2];
                drawMarker(graphics, worldX - coverImages[54], worldY - labelOffset);
                labelOffset += BitmapFont.defaultFont.getHeight();
                if (!customFont) {
                    BitmapFont.nameFont.drawString(graphics, getDisplayName(), worldX, worldY - labelOffset, coverImages[13], BitmapFont.nameStyle);
                } else {
                    fonts[fontIndex].drawString(graphics, getDisplayName(), worldX, worldY - labelOffset, coverImages[13], BitmapFont.nameStyle);
                }
                labelOffset += coverImages[3];
            } else if (nameVisible) {
                nameShown = coverImages[3];
                labelOffset += BitmapFont.defaultFont.getHeight();
                if (!customFont) {
                    BitmapFont.nameFont.drawString(graphics, getDisplayName(), worldX, worldY - labelOffset, coverImages[13], BitmapFont.nameStyle);
                } else {
                    fonts[fontIndex].drawString(graphics, getDisplayName(), worldX, worldY - labelOffset, coverImages[13], BitmapFont.nameStyle);
                }
                labelOffset += coverImages[3];
            }
            // Matches a groupId that is the negation of the local player's. Two actors both in
            // group 0 also match, since 0 == -0.
            if (groupId == -getLocalPlayer().groupId) {
                labelOffset += fonts[fontIndex].getHeight();
                fonts[fontIndex].drawString(graphics, StringConstants.relationPrefix + " " + getLocalPlayer().getDisplayName() + " " + StringConstants.relationSuffix, worldX, worldY - labelOffset, coverImages[13], BitmapFont.nameStyle);
                labelOffset += coverImages[3];
            }
            // The label is drawn only above a name line drawn in this call.
            if (!label.equals("") && nameShown != 0) {
                labelOffset += BitmapFont.defaultFont.getHeight() - coverImages[3];
                int textShift = coverImages[0];
                // With an icon the text shifts right to leave room for it.
                if (labelIcon > 0) {
                    textShift = coverImages[2];
                }
                BitmapFont.labelFont.drawString(graphics, label, worldX + textShift, worldY - labelOffset, coverImages[13], BitmapFont.labelStyle);
                if (labelIcon == coverImages[15]) {
                    IconSheet.draw(graphics, coverImages[124], worldX - (BitmapFont.labelFont.stringWidth(label) / coverImages[13] + (coverImages[19] - textShift)),
                            worldY - labelOffset + coverImages[3], coverImages[0], coverImages[49]);
                } else if (labelIcon == coverImages[4]) {
                    IconSheet.draw(graphics, coverImages[125], worldX - (BitmapFont.labelFont.stringWidth(label) / coverImages[13] + (coverImages[19] - textShift)),
                            worldY - labelOffset + coverImages[3], coverImages[0], coverImages[49]);
                } else if (labelIcon == coverImages[13]) {
                    IconSheet.draw(graphics, coverImages[126], worldX - (BitmapFont.labelFont.stringWidth(label) / coverImages[13] + (coverImages[19] - textShift)),
                            worldY - labelOffset + coverImages[3], coverImages[0], coverImages[49]);
                }
                labelOffset += coverImages[3];
            }
            // The status bands are checked first and exclusive at both ends, so a statusLevel
            // equal to a boundary matches no band and falls through to the group markers. The
            // first match draws one icon and returns.
            if (statusLevel > 0 && statusLevel < coverImages[41]) {
                labelOffset += IconSheet.bounds[coverImages[127]][coverImages[4]];
                IconSheet.draw(graphics, coverImages[127], worldX, worldY - labelOffset, coverImages[0], coverImages[49]);
                labelOffset += coverImages[3];
                return;
            }
            if (statusLevel > coverImages[41] && statusLevel < coverImages[34]) {
                labelOffset += IconSheet.bounds[coverImages[127]][coverImages[4]];
                IconSheet.draw(graphics, coverImages[128], worldX, worldY - labelOffset, coverImages[0], coverImages[49]);
                labelOffset += coverImages[3];
                return;
            }
            if (statusLevel > coverImages[34] && statusLevel < coverImages[129]) {
                labelOffset += IconSheet.bounds[coverImages[127]][coverImages[4]];
                IconSheet.draw(graphics, coverImages[130], worldX, worldY - labelOffset, coverImages[0], coverImages[49]);
                labelOffset += coverImages[3];
                return;
            }
            // Markers are shown only for a non-negative group. questIndex outranks markerState,
            // which outranks markerCount.
            if (groupId >= 0) {
                if (questIndex >= 0) {
                    labelOffset += IconSheet.bounds[coverImages[131]][coverImages[4]];
                    IconSheet.draw(graphics, coverImages[131], worldX, worldY - labelOffset, coverImages[0], coverImages[49]);
                    labelOffset += coverImages[3];
                    return;
                }
                if (markerState == coverImages[15]) {
                    labelOffset += IconSheet.bounds[coverImages[132]][coverImages[4]];
                    IconSheet.draw(graphics, coverImages[132], worldX, worldY - labelOffset, coverImages[0], coverImages[49]);
                    labelOffset += coverImages[3];
                    return;
                }
                if (markerState == coverImages[13]) {
                    labelOffset += IconSheet.bounds[coverImages[133]][coverImages[4]];
                    IconSheet.draw(graphics, coverImages[133], worldX, worldY - labelOffset, coverImages[0], coverImages[49]);
                    labelOffset += coverImages[3];
                    return;
                }
                if (markerState == coverImages[3]) {
                    labelOffset += IconSheet.bounds[coverImages[134]][coverImages[4]];
                    IconSheet.draw(graphics, coverImages[134], worldX, worldY - labelOffset, coverImages[0], coverImages[49]);
                    labelOffset += coverImages[3];
                    return;
                }
                if (markerState == coverImages[4]) {
                    labelOffset += IconSheet.bounds[coverImages[135]][coverImages[4]];
                    IconSheet.draw(graphics, coverImages[135], worldX, worldY - labelOffset, coverImages[0], coverImages[49]);
                    labelOffset += coverImages[3];
                    return;
                }
                if (markerState == coverImages[2]) {
                    labelOffset += IconSheet.bounds[coverImages[136]][coverImages[4]];
                    IconSheet.draw(graphics, coverImages[136], worldX, worldY - labelOffset, coverImages[0], coverImages[49]);
                    labelOffset += coverImages[3];
                    return;
                }
                if (markerState == coverImages[18]) {
                    labelOffset += IconSheet.bounds[coverImages[136]][coverImages[4]];
                    IconSheet.draw(graphics, coverImages[134], worldX, worldY - labelOffset, coverImages[0], coverImages[49]);
                    labelOffset += coverImages[3];
                    return;
                }
                if (markerState == coverImages[19]) {
                    labelOffset += IconSheet.bounds[coverImages[136]][coverImages[4]];
                    IconSheet.draw(graphics, coverImages[137], worldX, worldY - labelOffset, coverImages[0], coverImages[49]);
                    labelOffset += coverImages[3];
                    return;
                }
                if (markerCount() > 0) {
                    labelOffset += IconSheet.bounds[coverImages[138]][coverImages[4]];
                    IconSheet.draw(graphics, coverImages[138], worldX, worldY - labelOffset, coverImages[0], coverImages[49]);
                    labelOffset += coverImages[3];
                }
            }
        }
    }

    private void updateAnimation() {
        if (guard != guard) {
            int skip = guard;
        }
        // This id means no overlay, so the offsets fall back to their base values.
        if (overlayAnimId == coverImages[10]) {
            animOffset = coverImages[0];
            baseX = coverImages[0];
            return;
        }
        Animation animation;
        if ((animation = loadSpotAnim(overlayAnimId, coverImages[3] != 0)) != null && animation.loaded) {
            // The default sequence is seeded on first use before the offsets below are read.
            if (frameBytes == null) {
                frameBytes = animation.defaultSequence;
            }
            // Offsets are read with the sequence of the previous call; the new sequence chosen
            // from actionState takes effect from the next call.
            animOffset = animation.baseY + animation.frameOffsetsY[getFrameByte()];
            baseX = animation.baseX + animation.frameOffsetsX[getFrameByte()];
            // mirrored when facing the other way
            if (direction == coverImages[3]) {
                baseX = -baseX;
            }
            if (actionState == coverImages[3] || actionState == coverImages[18]) {
                frameBytes = animation.defaultSequence;
            } else if (actionState == coverImages[13] || actionState == coverImages[17]) {
                frameBytes = animation.moveSequence;
            } else if (actionState == coverImages[4]) {
                frameBytes = animation.actionSequence;
            } else if (actionState == coverImages[15]) {
                frameBytes = animation.hitSequence;
            } else {
                frameBytes = animation.defaultSequence;
            }
            // A zero-length sequence would make this modulo throw.
            if (MainCanvas.frameCounter % coverImages[15] == 0) {
                shieldFrame = (shieldFrame + coverImages[3]) % frameBytes.length;
                shieldIndex = animation.frameIds[getFrameByte()];
            }
            // Copied every call, so drawFrame keeps the last frame id between advances. While the
            // animation is not loaded drawFrame is left unchanged.
            drawFrame = shieldIndex;
        }
    }

    // Drops cached animations that have not been used for more than 200 seconds.
    public static void expireStaleEntries() {
        if (guard != guard) {
            int skip = guard;
        }
        Enumeration enumeration = cache.entries.keys();
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            Animation animation = (Animation) cache.get(key);
            // Age is whole seconds by integer division. An entry last used 200 900 ms ago gives
            // 200 and stays; one used 201 500 ms ago gives 201 and is removed.
            if ((System.currentTimeMillis() - animation.lastUsed) / 1000L > 200L) {
                cache.entries.remove(key);
            }
        }
    }

    private void setEffectSlot(int i) {
        if (guard != guard) {
            int skip = guard;
        }
        // The position in the effect table restarts whenever a table is chosen.
        effectSlot = coverImages[0];
        // An index outside World.effectTables throws here.
        effectTable = World.effectTables[i];
    }

    private int computeDrawX() {
        if (guard != guard) {
            int skip = guard;
        }
        // Actors in the first and last cases share the stored frame. Only an active actor in
        // another action state reads frameTable at animCursor. Each direction row adds a fixed
        // block of frames.
        if (!airborne2 && !animated && !betrayed) {
            return drawFrame + directionRow * coverImages[41];
        }
        if (actionState != coverImages[3] && actionState != coverImages[18]) {
            return frameTable[animCursor] + directionRow * coverImages[41];
        }
        return drawFrame + directionRow * coverImages[41];
    }

    public static Actor getLocalPlayer() {
        if (guard != guard) {
            int skip = guard;
        }
        // Created on first call only, so these flags and the start time are set once.
        if (me == null) {
            (me = new Actor()).cycleUpdateEnabled = coverImages[3] != 0;
            me.key = coverImages[3] != 0;
            me.ticks = System.currentTimeMillis();
        }
        return me;
    }

    public final void drawAccessory(ScaledGraphics graphics, int i, int j, int k) {
        if (guard != guard) {
            int skip = guard;
        }
        Animation animation;
        if ((animation = loadSpotAnim(accessorySlot, coverImages[0] != 0)) != null) {
            animation.drawOverlay(graphics, i, j, offsetX(k), coverImages[0]);
        }
    }

    public final void drawLayer(ScaledGraphics graphics, int i, int j, int k) {
        if (guard != guard) {
            int skip = guard;
        }
        Animation animation;
        if ((animation = loadSpotAnim(accessoryLayer, coverImages[0] != 0)) != null) {
            if (MainCanvas.frameCounter % coverImages[18] == 0) {
                int count;
                if ((count = animation.frames.size() / coverImages[41]) == 0) {
                    count = coverImages[3];
                }
                // frameSpan advances and wraps the same way as cycleIndex in drawEntity.
                frameSpan = (byte) ((frameSpan + coverImages[3]) % count);
            }
            // Base first, then overlay, so the overlay paints over it.
            animation.drawBase(graphics, i, j, scaleY(k), coverImages[0]);
            animation.drawOverlay(graphics, i, j, scaleY(k), coverImages[0]);
        }
    }

    public final void applyUpdate(DataPacket packet) {
        if (guard != guard) {
            int skip = guard;
        }
        try {
            // Reads must follow the packet layout: info, two shorts, source slot, target slot,
            // pose. A failure later on leaves the earlier reads applied, since the catch only
            // returns.
            readInfo(packet);
            // These shorts go to the local player whichever actor receives the update.
            getLocalPlayer().tickDecrement = packet.getInput().readShort();
            getLocalPlayer().originalContentHash = packet.getInput().readShort();
            Piece piece;
            (piece = equipment[packet.getInput().readUnsignedByte()]).statusCode = coverImages[15];
            // The side effects use the piece's old slot, before it is overwritten from the packet
            // below.
            if (piece.slot == coverImages[3]) {
                currentX = (short) coverImages[52];
            } else if (piece.slot == coverImages[13]) {
                updateDirection();
            } else if (piece.slot == coverImages[18]) {
                updateDebug();
            }
            equipment[piece.slot] = null;
            piece.slot = packet.getInput().readUnsignedByte();
            getLocalPlayer().currentPose = packet.getInput().readShort();
            groundItems[piece.slot] = piece;
            // In tutorial mode the first equip after the wait is recorded, the wait is cleared,
            // and the waiting step is woken.
            if (Config.tutorialMode && Config.waitingForEquip) {
                Config.lastEquippedSlot = piece.slot;
                Config.waitingForEquip = coverImages[0] != 0;
                ThreadGate.notifyStep();
            }
            GameScreen screen = World.getScreen();
            World.getScreen().primaryTarget = null;
            screen.secondaryTarget = null;
            World.getScreen().refreshAfterEquip();
            return;
        } catch (Exception e) {
            return;
        }
    }

    // Sends the local player's path to the target: horizontal steps of 50, then vertical steps of 10.
    public static void walkTo(int x, int y) {
        if (guard != guard) {
            int skip = guard;
        }
        // Actor.me is read directly, so getLocalPlayer must have run before this call.
        int countX = TrigMath.abs(x - Actor.me.worldX) / coverImages[35];
        int countY = TrigMath.abs(y - Actor.me.worldY) / coverImages[17];
        int localTileX = Actor.me.worldX;
        int localTileY = Actor.me.worldY;
        // A small vertical distance first sends a point offset from y and raises the step count to
        // that minimum, so the vertical leg always has at least that many steps.
        if (countY < coverImages[15]) {
            PacketSender.getInstance().sendPosition(Actor.me.worldX, localTileY = y - coverImages[34]);
            countY = coverImages[15];
        }
        for (int i = coverImages[0]; i < countX; i++) {
            // worldX and worldY change only after all packets are sent, so each loop compares
            // against the start position. From worldX 0 with countX 3 this sends x positions 50,
            // 100 and 150, then the exact x.
            if (x > Actor.me.worldX) {
                localTileX += 50;
            } else {
                localTileX -= 50;
            }
            PacketSender.getInstance().sendPosition(localTileX, localTileY);
        }
        // The horizontal leg always finishes on the exact x before the vertical leg starts.
        PacketSender.getInstance().sendPosition(x, localTileY);
        for (int i = coverImages[0]; i < countY; i++) {
            if (y > Actor.me.worldY) {
                localTileY += 10;
            } else {
                localTileY -= 10;
            }
            PacketSender.getInstance().sendPosition(x, localTileY);
        }
        PacketSender.getInstance().sendPosition(x, y);
        // The local position is updated only after the whole path has been sent.
        Actor.me.freezeDuration = System.currentTimeMillis();
        Actor.me.originalX = Actor.me.worldX = x;
        Actor.me.targetY = Actor.me.worldY = y;
        PacketSender.getInstance().sendPosition(Actor.me.worldX, Actor.me.worldY);
    }

    public int getHeight() {
        if (guard != guard) {
            int skip = guard;
        }
        if (sprite3 != null) {
            return sprite3.getHeight();
        }
        // Without a sprite the height counts as zero.
        return coverImages[0];
    }
}
