/*
 * Holds the state of one game unit (position, facing, equipment slot arrays, animation counters
 * and overhead label) and draws its sprite layers and the stack of text and icons above it. It
 * also applies inventory packets read from a PacketBuffer, and moves the local player by sending
 * stepped positions through ServerSender. One local-player instance is created lazily by
 * getInstance. Drawing and packet code compare other units against it, and moveCursorTo reads it
 * directly, so getInstance must run before moveCursorTo. Animation counters advance only on frames
 * where GameScreen.frameCounter divides evenly by a table constant, so sprites animate more slowly
 * than the render loop.
 */
package game23;

import java.util.Enumeration;

public class Unit extends EntryManager {

    /**
     * Free text drawn under the name in drawHighlight; it is shown only when the name was drawn
     * and it is not empty.
     */
    public String label;
    /**
     * Slot array that applyUpdate takes a card out of; each card's slot field holds its index in
     * whichever array it sits in.
     */
    public Card[] slots;

    private int dropJump;

    public int lastTargetY;
    /**
     * Frame counter for the effect sprite, advanced by drawAnimated and wrapped to the effect's
     * frame count.
     */
    private byte animStep2;

    public int attackRange;
    private long lastDamageTime;

    private boolean armedReady;

    public byte team;
    public short effectIndex;
    private boolean armedFlag;
    public short accessoryIndex;
    public boolean locked;
    public static int defaultDepth;
    private static short cachedKey;
    private long lastMoveTime;
    public short animTimer;
    public int teamId;
    public short animId;
    public int posX;
    public byte facing3;
    public short deltaShort;
    public short facing5;
    private Sequence baseSequence;
    public TargetInfo target;
    public boolean dead;
    private int idleTicks;

    public int posY;
    public boolean visible2;
    public short pausePoint;
    public FlashEffect activeEnemy;
    public int facing;
    public short frameIndex2;
    public short layerIndex;
    public int bandCount;
    public int kind;
    public int animStep;
    public Route closestMarker;
    public int accumPos;
    public int frameIndex;
    public int prevX;
    /**
     * Destination array for cards moved by applySlotMove and applyUpdate; an occupied slot there
     * receives merged cooldown instead of a second card.
     */
    public Card[] bandItems;
    /**
     * Lazily created by getInstance; moveCursorTo dereferences it without that call, so it must
     * already exist.
     */
    private static Unit localPlayer;
    /**
     * Frame counter for the main sprite, advanced by drawSprite and kept below the sprite's frame
     * count.
     */
    private byte cycle;
    public int targetId;
    public Unit attackTarget;
    private byte cycle2;
    public short attackPower;
    /**
     * Selects a block of frames; computeFrameIndex adds cutOffset times a fixed stride to the base
     * frame.
     */
    private int cutOffset;
    /**
     * Running height above posY used by drawHighlight; each element adds its height before drawing
     * at posY - clipSize, so successive elements stack upward.
     */
    private int clipSize;
    public TileView sprite;
    public static boolean muted;
    public int baseDamage;
    /**
     * Frame list chosen from the accessory sprite by kind in updateOffsets; it defaults to the
     * idle list the first time it is null.
     */
    private byte[] activeFrames;
    private int accessoryOffset;
    private int baseX;
    private static int guard;
    /**
     * Shared numeric table that nearly every method indexes for thresholds, offsets, frame ids and
     * flags.
     */
    private static int[] constants;
    public boolean attacking;
    /**
     * Frame time last read from the accessory sprite; updateOffsets copies it into frameIndex on
     * every call, not only when it changes.
     */
    private int cacheDelta;
    public int facingDir;
    private short[] pathOffsets;
    /**
     * Sprite cache keyed by string, walked and pruned by purgeCache using each sprite's lastAccess
     * time.
     */
    private static ObjectMap cache;
    private Sequence currentSequence;
    private int cellFade;
    private int[] dropFrames;
    public Anchor anchorState;
    /**
     * Fonts indexed by facing4; locked units draw their name with directions[facing4] instead of
     * the regular name font.
     */
    private static BitmapFont[] directions;
    private int animIndex;
    public static boolean debugMode;
    public byte chatMode;
    private byte facing4;
    public boolean activeZone;
    public static boolean debugEnabled2;
    public static boolean autoMode;
    public Card[] weapons;
    public Card[] equipment;
    public boolean chasing;
    private int cursorPhase;

    /**
     * Called from applyUpdate when a moved card left one particular slot; picks between two table
     * values depending on whether animStep is zero.
     */
    public final void resetFrame() {
        if (guard != guard) {
            int i = guard;
        }
        if (animStep == 0) {
            frameIndex2 = (short) constants[21];
        } else {
            frameIndex2 = (short) constants[0];
        }
    }

    /**
     * Draws the sprite chosen by animId. If acquire returns null, nothing is drawn and the counter
     * does not advance.
     */
    public final void drawSprite(ScaledGraphics graphics, int x, int y, int direction) {
        if (guard != guard) {
            int i3 = guard;
        }
        Sprite frameSprite;
        if ((frameSprite = acquire(animId, constants[0] != 0)) != null) {
            if (GameScreen.frameCounter % constants[18] == 0) {
                int frameCount;
                // Integer division yields zero when the sprite has fewer frames than the divisor;
                // falling back to a non-zero count keeps the modulo below from dividing by zero.
                if ((frameCount = frameSprite.frames.size() / constants[41]) == 0) {
                    frameCount = constants[3];
                }
                cycle = (byte) ((cycle + constants[3]) % frameCount);
            }
            frameSprite.draw(graphics, x, y, offsetByDirection(direction), constants[0]);
        }
    }

    /**
     * The compact HUD setting overrides everything and returns the HUD height. Otherwise the
     * unit's accumPos is returned, plus a fixed bonus while it is chasing or attacking.
     */
    public final int getMoveSpeed() {
        if (guard != guard) {
            int i = guard;
        }
        if (Notifier.compactHud) {
            return Notifier.hudHeight;
        }
        if (!chasing && !attacking) {
            return accumPos;
        }
        return accumPos + constants[13];
    }

    /**
     * Reads a source index into weapons and a destination index into bandItems, in that order. The
     * menu selections are cleared and the screen refreshed even when the source slot was empty.
     * Any exception, such as an index out of range or a failed read, returns at once and skips the
     * refresh.
     */
    public final void applySlotMove(PacketBuffer packet) {
        if (guard != guard) {
            int i = guard;
        }
        try {
            int slotFrom = packet.getInput().readUnsignedByte();
            int slotTo = packet.getInput().readUnsignedByte();
            Card card;
            if ((card = weapons[slotFrom]) != null) {
                // Two card types credit their cooldown value to the world's gold or wood pool at
                // the moment they leave the weapons array.
                if (card.descriptor.typeCode == constants[8]) {
                    World.goldPool += card.cooldown;
                }
                if (card.descriptor.typeCode == constants[49]) {
                    World.woodPool += card.cooldown;
                }
                weapons[slotFrom] = null;
                // An empty destination takes the card itself; an occupied one absorbs its cooldown
                // and the moved card is dropped. For example, moving a card with cooldown 4 onto
                // one with cooldown 2 leaves a single card with 6.
                if (bandItems[slotTo] == null) {
                    card.slot = slotTo;
                    card.kind = constants[15];
                    bandItems[slotTo] = card;
                } else {
                    bandItems[slotTo].cooldown += card.cooldown;
                }
            }
            // Both the top and left selections are cleared so the refreshed screen does not point
            // at a card that has moved.
            MenuScreen2 menu = World.getScreen();
            ((MenuScreen2) World.getScreen()).topItem = null;
            menu.leftItem = null;
            World.getScreen().refresh();
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Builds the overhead stack from the bottom up: optional health bar and name, a team-relation
     * line, the label with a chat icon, then at most one status icon. clipSize starts from
     * attackRange plus a base gap, grows further when the unit is busy, and grows again by the
     * accessory sprite's X offset when that sprite is active. Dead units draw nothing unless
     * visible2 is set.
     */
    public final void drawHighlight(ScaledGraphics graphics) {
        if (guard != guard) {
            int i = guard;
        }
        clipSize = attackRange + constants[2];
        clipSize += !chasing && !attacking && !activeZone ? constants[0] : constants[52];
        Sprite frameSprite;
        if (accessoryIndex >= 0 && (frameSprite = acquire(accessoryIndex, constants[3] != 0)) != null && frameSprite.active) {
            clipSize += frameSprite.baseOffsetX;
        }
        if (!dead || visible2) {
            int drawn = constants[0];
            if (visible2) {
                World.getScreen();
                // In one world phase the name is replaced by an own-team or enemy-team caption,
                // chosen by the screen's enemySide flag.
                if (World.phase != constants[3]) {
                    if (facing4 > 0) {
                        drawn = constants[3];
                        clipSize += BitmapFont.fontG3.getHeight();
                        if (!locked) {
                            BitmapFont.fontH.drawString(graphics, getDisplayName(), posX, posY - clipSize, constants[13], BitmapFont.fontK);
                        } else {
                            directions[facing4].drawString(graphics, getDisplayName(), posX, posY - clipSize, constants[13], BitmapFont.fontK);
                        }
                        clipSize += constants[3];
                    } else if (sprite == null && attackTarget == null && target == null && anchorState == null) {
                        drawn = constants[3];
                        clipSize += BitmapFont.fontG3.getHeight();
                        if (!locked) {
                            BitmapFont.fontH.drawString(graphics, getDisplayName(), posX, posY - clipSize, constants[13], BitmapFont.fontK);
                        } else {
                            directions[facing4].drawString(graphics, getDisplayName(), posX, posY - clipSize, constants[13], BitmapFont.fontK);
                        }
                        clipSize += constants[3];
                    }
                } else {
                    if (!World.getScreen().enemySide) {
                        clipSize += BitmapFont.fontG3.getHeight();
                        BitmapFont.fontJ.drawString(graphics, EncodedStrings.ownTeamLabel, posX, posY - clipSize, constants[13], BitmapFont.fontK);
                    } else {
                        clipSize += BitmapFont.fontG3.getHeight();
                        BitmapFont.fontJ.drawString(graphics, EncodedStrings.enemyTeamLabel, posX, posY - clipSize, constants[13], BitmapFont.fontK);
                    }
                    clipSize += constants[3];
                }
            } else if (getInstance().attackTarget != null && getInstance().attackTarget.equals(this)) {
                drawn = constants[3];
                clipSize += constants[2];
                drawHealthBar(graphics, posX - constants[54], posY - clipSize);
                clipSize += BitmapFont.fontG3.getHeight();
                if (!locked) {
                    BitmapFont.fontH.drawString(graphics, getDisplayName(), posX, posY - clipSize, constants[13], BitmapFont.fontK);
                } else {
                    directions[facing4].drawString(graphics, getDisplayName(), posX, posY - clipSize, constants[13], BitmapFont.fontK);
                }
                clipSize += constants[3];
            } else if (armedFlag) {
                drawn = constants[3];
                clipSize += BitmapFont.fontG3.getHeight();
                if (!locked) {
                    BitmapFont.fontH.drawString(graphics, getDisplayName(), posX, posY - clipSize, constants[13], BitmapFont.fontK);
                } else {
                    directions[facing4].drawString(graphics, getDisplayName(), posX, posY - clipSize, constants[13], BitmapFont.fontK);
                }
                clipSize += constants[3];
            }
            // Matches a unit whose teamId is the negation of the local player's, and draws a line
            // built around the local player's display name.
            if (teamId == -getInstance().teamId) {
                clipSize += directions[facing4].getHeight();
                directions[facing4].drawString(graphics, EncodedStrings.labelPrefix + " " + getInstance().getDisplayName() + " " + EncodedStrings.labelSuffix, posX, posY - clipSize, constants[13], BitmapFont.fontK);
                clipSize += constants[3];
            }
            // drawn stays at its initial value unless a name was drawn above, so a label never
            // appears without a name.
            if (!label.equals("") && drawn != 0) {
                clipSize += BitmapFont.fontG3.getHeight() - constants[3];
                int labelShift = constants[0];
                if (chatMode > 0) {
                    labelShift = constants[2];
                }
                BitmapFont.fontI.drawString(graphics, label, posX + labelShift, posY - clipSize, constants[13], BitmapFont.fontM);
                if (chatMode == constants[15]) {
                    // The chat icon's x is offset left from posX by a fraction of the label width
                    // plus a gap reduced by labelShift, so it follows the label's shifted
                    // position.
                    FrameCache.drawFrame(graphics, constants[124], posX - (BitmapFont.fontI.stringWidth(label) / constants[13] + (constants[19] - labelShift)), posY - clipSize + constants[3], constants[0], constants[49]);
                } else if (chatMode == constants[4]) {
                    FrameCache.drawFrame(graphics, constants[125], posX - (BitmapFont.fontI.stringWidth(label) / constants[13] + (constants[19] - labelShift)), posY - clipSize + constants[3], constants[0], constants[49]);
                } else if (chatMode == constants[13]) {
                    FrameCache.drawFrame(graphics, constants[126], posX - (BitmapFont.fontI.stringWidth(label) / constants[13] + (constants[19] - labelShift)), posY - clipSize + constants[3], constants[0], constants[49]);
                }
                clipSize += constants[3];
            }
            // The ranges use strict inequalities, so a facing3 value equal to a boundary matches
            // none of these three icons and falls through to the team checks.
            if (facing3 > 0 && facing3 < constants[41]) {
                clipSize += FrameCache.frameTable[constants[127]][constants[4]];
                FrameCache.drawFrame(graphics, constants[127], posX, posY - clipSize, constants[0], constants[49]);
                clipSize += constants[3];
                return;
            }
            if (facing3 > constants[41] && facing3 < constants[34]) {
                clipSize += FrameCache.frameTable[constants[127]][constants[4]];
                FrameCache.drawFrame(graphics, constants[128], posX, posY - clipSize, constants[0], constants[49]);
                clipSize += constants[3];
                return;
            }
            if (facing3 > constants[34] && facing3 < constants[129]) {
                clipSize += FrameCache.frameTable[constants[127]][constants[4]];
                FrameCache.drawFrame(graphics, constants[130], posX, posY - clipSize, constants[0], constants[49]);
                clipSize += constants[3];
                return;
            }
            // Each branch below draws one icon and returns, so checks earlier in the chain win.
            // targetId is tried first, then the team values in order, then a non-zero bandCount.
            if (teamId >= 0) {
                if (targetId >= 0) {
                    clipSize += FrameCache.frameTable[constants[131]][constants[4]];
                    FrameCache.drawFrame(graphics, constants[131], posX, posY - clipSize, constants[0], constants[49]);
                    clipSize += constants[3];
                    return;
                }
                if (team == constants[15]) {
                    clipSize += FrameCache.frameTable[constants[132]][constants[4]];
                    FrameCache.drawFrame(graphics, constants[132], posX, posY - clipSize, constants[0], constants[49]);
                    clipSize += constants[3];
                    return;
                }
                if (team == constants[13]) {
                    clipSize += FrameCache.frameTable[constants[133]][constants[4]];
                    FrameCache.drawFrame(graphics, constants[133], posX, posY - clipSize, constants[0], constants[49]);
                    clipSize += constants[3];
                    return;
                }
                if (team == constants[3]) {
                    clipSize += FrameCache.frameTable[constants[134]][constants[4]];
                    FrameCache.drawFrame(graphics, constants[134], posX, posY - clipSize, constants[0], constants[49]);
                    clipSize += constants[3];
                    return;
                }
                if (team == constants[4]) {
                    clipSize += FrameCache.frameTable[constants[135]][constants[4]];
                    FrameCache.drawFrame(graphics, constants[135], posX, posY - clipSize, constants[0], constants[49]);
                    clipSize += constants[3];
                    return;
                }
                if (team == constants[2]) {
                    clipSize += FrameCache.frameTable[constants[136]][constants[4]];
                    FrameCache.drawFrame(graphics, constants[136], posX, posY - clipSize, constants[0], constants[49]);
                    clipSize += constants[3];
                    return;
                }
                if (team == constants[18]) {
                    clipSize += FrameCache.frameTable[constants[136]][constants[4]];
                    FrameCache.drawFrame(graphics, constants[134], posX, posY - clipSize, constants[0], constants[49]);
                    clipSize += constants[3];
                    return;
                }
                if (team == constants[19]) {
                    clipSize += FrameCache.frameTable[constants[136]][constants[4]];
                    FrameCache.drawFrame(graphics, constants[137], posX, posY - clipSize, constants[0], constants[49]);
                    clipSize += constants[3];
                    return;
                }
                if (bandCount > 0) {
                    clipSize += FrameCache.frameTable[constants[138]][constants[4]];
                    FrameCache.drawFrame(graphics, constants[138], posX, posY - clipSize, constants[0], constants[49]);
                    clipSize += constants[3];
                }
            }
        }
    }

    /**
     * Places the accessory sprite relative to the unit and steps its animation. A sentinel
     * accessoryIndex zeroes both offsets and skips everything else.
     */
    private void updateOffsets() {
        if (guard != guard) {
            int i = guard;
        }
        if (accessoryIndex == constants[10]) {
            accessoryOffset = constants[0];
            baseX = constants[0];
            return;
        }
        Sprite frameSprite;
        if ((frameSprite = acquire(accessoryIndex, constants[3] != 0)) != null && frameSprite.active) {
            if (activeFrames == null) {
                activeFrames = frameSprite.framesIdle;
            }
            // Offsets are the sprite's base offset plus the per-frame offset for the current frame
            // value, and baseX is mirrored for one facing.
            accessoryOffset = frameSprite.baseOffsetX + frameSprite.offsetsX[getFrameValue()];
            baseX = frameSprite.baseOffsetY + frameSprite.offsetsY[getFrameValue()];
            if (facing == constants[3]) {
                baseX = -baseX;
            }
            // kind picks the frame list: two kinds use idle frames, two use moving frames, and
            // single kinds use cast or attack frames; anything else falls back to idle.
            if (kind != constants[3] && kind != constants[18]) {
                if (kind != constants[13] && kind != constants[17]) {
                    if (kind == constants[4]) {
                        activeFrames = frameSprite.framesCast;
                    } else if (kind == constants[15]) {
                        activeFrames = frameSprite.framesAttack;
                    } else {
                        activeFrames = frameSprite.framesIdle;
                    }
                } else {
                    activeFrames = frameSprite.framesMoving;
                }
            } else {
                activeFrames = frameSprite.framesIdle;
            }
            // animIndex and the frame time change only on throttled frames, but frameIndex is
            // reassigned from cacheDelta on every call.
            if (GameScreen.frameCounter % constants[15] == 0) {
                animIndex = (animIndex + constants[3]) % activeFrames.length;
                cacheDelta = frameSprite.frameTimes[getFrameValue()];
            }
            frameIndex = cacheDelta;
        }
    }

    // Drops cached sprites that have not been accessed for more than 200 seconds.
    public static void purgeCache() {
        if (guard != guard) {
            int i = guard;
        }
        Enumeration enumeration = cache.table.keys();
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            Sprite sprite = (Sprite) cache.get(key);
            // Elapsed time is truncated to whole seconds before the comparison, so an entry idle
            // for 200.9 s stays, while one idle for 201000 ms gives 201 and is removed.
            if ((System.currentTimeMillis() - sprite.lastAccess) / 1000L > 200L) {
                cache.table.remove(key);
            }
        }
    }

    /**
     * Resets cellFade and takes the sequence at index from World.sequences; an index outside that
     * array throws.
     */
    private void selectSprite(int index) {
        if (guard != guard) {
            int i1 = guard;
        }
        cellFade = constants[0];
        currentSequence = World.sequences[index];
    }

    /**
     * An idle unit uses frameIndex. An active unit whose kind is outside two particular values
     * uses the path offset at cursorPhase instead. Either result is shifted by cutOffset whole
     * strides; for example, cutOffset 2 moves the index two strides forward.
     */
    private int computeFrameIndex() {
        if (guard != guard) {
            int i = guard;
        }
        if (!attacking && !chasing && !activeZone) {
            return frameIndex + cutOffset * constants[41];
        }
        if (kind != constants[3] && kind != constants[18]) {
            return pathOffsets[cursorPhase] + cutOffset * constants[41];
        }
        return frameIndex + cutOffset * constants[41];
    }

    /**
     * The first call creates the local player with visible2 and armedReady set from a table flag
     * and lastDamageTime set to now. Every later call returns that same object.
     */
    public static Unit getInstance() {
        if (guard != guard) {
            int i = guard;
        }
        if (localPlayer == null) {
            (localPlayer = new Unit()).visible2 = constants[3] != 0;
            localPlayer.armedReady = constants[3] != 0;
            localPlayer.lastDamageTime = System.currentTimeMillis();
        }
        return localPlayer;
    }

    /**
     * Draws the layer sprite at an offset derived from z; unlike drawSprite, it keeps no frame
     * counter of its own.
     */
    public final void drawLayer(ScaledGraphics graphics, int x, int y, int z) {
        if (guard != guard) {
            int i3 = guard;
        }
        Sprite frameSprite;
        if ((frameSprite = acquire(layerIndex, constants[0] != 0)) != null) {
            frameSprite.render(graphics, x, y, offsetX(z), constants[0]);
        }
    }

    /**
     * Same throttled counter scheme as drawSprite but using animStep2; the effect sprite is passed
     * to both draw and render with the same offset.
     */
    public final void drawAnimated(ScaledGraphics graphics, int x, int y, int direction) {
        if (guard != guard) {
            int i3 = guard;
        }
        Sprite frameSprite;
        if ((frameSprite = acquire(effectIndex, constants[0] != 0)) != null) {
            if (GameScreen.frameCounter % constants[18] == 0) {
                int frameCount;
                if ((frameCount = frameSprite.frames.size() / constants[41]) == 0) {
                    frameCount = constants[3];
                }
                animStep2 = (byte) ((animStep2 + constants[3]) % frameCount);
            }
            frameSprite.draw(graphics, x, y, offsetY(direction), constants[0]);
            frameSprite.render(graphics, x, y, offsetY(direction), constants[0]);
        }
    }

    /**
     * Packet fields are read in a fixed order: stats, two shorts for the local player's anchorZone
     * and bandAlign, the source slot index, the destination slot index, then the local player's
     * width. Changing the order would misread the rest of the packet. On any exception the method
     * returns and keeps whatever was already applied.
     */
    public final void applyUpdate(PacketBuffer packet) {
        if (guard != guard) {
            int i = guard;
        }
        try {
            readStats(packet);
            getInstance().anchorZone = packet.getInput().readShort();
            getInstance().bandAlign = packet.getInput().readShort();
            Card card;
            (card = slots[packet.getInput().readUnsignedByte()]).kind = constants[15];
            // The card's old slot decides a side effect: one slot restarts animTimer, one
            // refreshes facing and one resets the frame.
            if (card.slot == constants[3]) {
                animTimer = (short) constants[52];
            } else if (card.slot == constants[13]) {
                updateFacing();
            } else if (card.slot == constants[18]) {
                resetFrame();
            }
            // Clears by card.slot, which is read before it is overwritten on the next line;
            // swapping these two lines would clear the destination index instead.
            slots[card.slot] = null;
            card.slot = packet.getInput().readUnsignedByte();
            getInstance().width = packet.getInput().readShort();
            bandItems[card.slot] = card;
            // Auto-assign is a one-shot: the selection jumps to the new slot, the flag is cleared,
            // and the signal fires once.
            if (Notifier.hasSelection && Notifier.autoAssign) {
                Notifier.selectedIndex = card.slot;
                Notifier.autoAssign = constants[0] != 0;
                SignalGate.signalTick();
            }
            MenuScreen2 menu = World.getScreen();
            ((MenuScreen2) World.getScreen()).topItem = null;
            menu.leftItem = null;
            World.getScreen().rebuild();
        } catch (Exception ex) {
            return;
        }
    }

    // Sends intermediate positions in fixed steps, first along x and then along y, up to the target.
    public static void moveCursorTo(int targetX, int targetY) {
        if (guard != guard) {
            int i = guard;
        }
        // Step counts come from integer division, so a remainder shorter than one step is covered
        // by the direct send to targetX or targetY after each loop. For example, 3 x-steps from
        // 100 toward 260 send 150, 200, 250 and then 260.
        int stepsX = Trig.abs(targetX - Unit.localPlayer.posX) / constants[35];
        int stepsY = Trig.abs(targetY - Unit.localPlayer.posY) / constants[17];
        int x = Unit.localPlayer.posX;
        int y = Unit.localPlayer.posY;
        // When too few y-steps are needed, y first jumps to a point offset from targetY and the
        // step count is raised to a minimum, so the vertical approach always runs at least that
        // many 10-unit steps.
        if (stepsY < constants[15]) {
            ServerSender.getInstance().sendPosition(Unit.localPlayer.posX, y = targetY - constants[34]);
            stepsY = constants[15];
        }
        for (int step = constants[0]; step < stepsX; step++) {
            if (targetX > Unit.localPlayer.posX) {
                x += 50;
            } else {
                x -= 50;
            }
            ServerSender.getInstance().sendPosition(x, y);
        }
        ServerSender.getInstance().sendPosition(targetX, y);
        for (int step = constants[0]; step < stepsY; step++) {
            if (targetY > Unit.localPlayer.posY) {
                y += 10;
            } else {
                y -= 10;
            }
            ServerSender.getInstance().sendPosition(targetX, y);
        }
        ServerSender.getInstance().sendPosition(targetX, targetY);
        // Local position and prev values are updated only after all steps have been sent; the
        // final position is then sent once more.
        Unit.localPlayer.lastMoveTime = System.currentTimeMillis();
        Unit player = Unit.localPlayer;
        player.prevX = targetX;
        player.posX = targetX;
        Unit player2 = Unit.localPlayer;
        player2.lastTargetY = targetY;
        player2.posY = targetY;
        ServerSender.getInstance().sendPosition(Unit.localPlayer.posX, Unit.localPlayer.posY);
    }

    /**
     * Returns the active enemy effect's X value, or a default from the table when there is none.
     */
    public int getTier() {
        if (guard != guard) {
            int i = guard;
        }
        if (activeEnemy != null) {
            return activeEnemy.getX();
        }
        return constants[0];
    }
}
