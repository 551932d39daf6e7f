/*
 * Holds one game character's position, equipment arrays, sprite ids and display flags, and draws
 * its sprite layers and the stack of text and icons above it. The drawing methods look layers up
 * through getCachedSprite. Per-layer frame counters advance only on loop frames that
 * GameLoop.frameCounter divides evenly, so animation runs slower than the loop. The packet
 * handlers read slot bytes from a DataPacket, move Item objects between the storage, inventory and
 * equipped arrays, then clear the current menu's selection and rebuild or redraw it. getInstance
 * lazily creates a shared local-player instance that drawNameTag and moveTo depend on, and
 * purgeCache ages entries out of the static layer registry.
 */
package game17;

import java.util.Enumeration;

public class Actor extends Entity {
    public short face;
    private FrameGroup frameGroup;
    public int faceMode;
    public static int sharedValue;
    private static short sharedShort;
    public Link link;
    public static boolean globalToggle;
    public byte statusLevel;
    private long lastMoveTime;
    public String labelText;
    private int[] intTable;
    public short extraSprite;
    public int actorId;
    public int destY;
    public Request request;
    private int auxCounter;
    public Item[] equipped;
    public short armorSlot;
    public short spareSprite;
    private static SpriteRegistry cacheRegistry;
    public int defaultTimer;
    private int mountOffset;
    public static boolean globalSwitch;
    /**
     * Running height above posY, rebuilt from scratch on each drawNameTag call; each row drawn
     * adds its height, so the next row lands above it.
     */
    private int label;
    private byte armorFrame;
    public Progress progress;
    public Item[] extraSlots;
    public int height;
    public boolean dead;
    private static int opaqueGuard;
    public short bodyStyle;
    public boolean riding;
    public Item[] storage;
    public static boolean globalMarker;
    public short iconSprite;
    /**
     * Shared numeric table indexed throughout this class; thresholds, sprite ids, divisors and
     * flags all come from it, so changing one entry changes several methods at once.
     */
    private static int[] constants;
    private short[] animFrameTable;
    public int destX;
    public short auxSprite;
    private int mountFrameBase;
    public int auxValue;
    public boolean animating;
    private int mountSideOffset;
    private int mountCycle;
    public byte badgeType;
    private boolean showName;
    public boolean customNameFont;
    public byte markerType;
    public Session session;
    public int posY;
    public int animCounter;
    public int posX;
    public boolean isLocal;
    private static BitmapFont[] fonts;
    private boolean controlled;
    public static boolean globalOption;
    public int spareIndex;
    public int gridX;
    private FrameGroup activeFrameGroup;
    private byte spareByte;
    public Item[] inventory;
    public int standHeight;
    private int groupTick;
    private byte nameFontIndex;
    private long createdAt;
    public short mountSprite;
    public Actor target;
    public Attachment attachment;
    public short backSprite;
    /**
     * Frame list chosen by action in updateMountOffsets; mountCycle wraps modulo its length.
     */
    private byte[] mountFrames;
    public boolean flying;
    public int action;
    private int spareCounter;
    public int direction;
    private int animStep;
    private int directionRow;
    /**
     * Created only by getInstance; moveTo reads this field directly, so getInstance must have run
     * before moveTo is called.
     */
    private static Actor localPlayer;
    private byte backFrame;

    /**
     * Picks face from one of two table entries depending on whether faceMode is zero; onUnequip
     * calls this when the removed item's slot matches constants[18].
     */
    public final void resetFrame() {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        if (faceMode == 0) {
            face = (short) constants[21];
            return;
        }
        face = (short) constants[0];
    }

    /**
     * Paints the back layer only when getCachedSprite returns one; a missing layer leaves
     * backFrame untouched.
     */
    public final void drawBackLayer(ScaledGraphics graphics, int x, int y, int z) {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        Layer layer;
        boolean cached = constants[0] != 0;

        if ((layer = getCachedSprite(backSprite, cached)) != null) {
            // The counter moves only on loop frames divisible by constants[18]. Frame count is the
            // layer's list size divided by constants[41], the same stride getOffset multiplies by
            // directionRow; a quotient of zero is replaced so the modulo cannot divide by zero.
            // With 12 entries and a divisor of 4, backFrame wraps modulo 3.
            if (GameLoop.frameCounter % constants[18] == 0) {
                int frameCount;
                if ((frameCount = layer.frameList.size() / constants[41]) == 0)
                    frameCount = constants[3];
                backFrame = (byte) ((backFrame + constants[3]) % frameCount);
            }
            layer.paintAt(graphics, x, y, zOffset(z), constants[0]);

        }
    }

    /**
     * A global GameState override takes precedence for every actor; otherwise flying or riding
     * adds constants[13] to standHeight.
     */
    public final int getHeight() {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        if (GameState.forceHeight)
            return GameState.forcedHeight;
        if (!flying && !riding)
            return standHeight;
        return standHeight + constants[13];

    }

    /**
     * Reads two unsigned bytes, first the storage slot to take from, then the inventory slot to
     * put into. Any exception, such as a short packet or an out-of-range slot, is swallowed and
     * also skips the menu refresh.
     */
    public final void onSwapItems(DataPacket packet) {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        try {
            int fromSlot = packet.getInput().readUnsignedByte();
            int toSlot = packet.getInput().readUnsignedByte();
            Item item;
            // An empty source slot moves nothing, but the menu is still cleared and rebuilt.
            if ((item = storage[fromSlot]) != null) {
                // Items whose template kind matches either of two table entries add their amount
                // to a World supply counter before leaving storage.
                if (item.template.kind == constants[8])
                    World.supplyA += item.amount;
                if (item.template.kind == constants[49])
                    World.supplyB += item.amount;
                storage[fromSlot] = null;
                // An empty target slot takes the item object itself; an occupied one only gains
                // its amount, and the moved object is then held by neither array.
                if (inventory[toSlot] == null) {
                    item.slot = toSlot;
                    item.state = constants[15];
                    inventory[toSlot] = item;
                } else
                    inventory[toSlot].amount += item.amount;

            }
            // Clears selection and hover before rebuilding so the menu holds no reference to an
            // item that has just moved.
            Menu menu = World.getCurrentMenu();
            World.getCurrentMenu().selectedItem = null;
            menu.hoveredItem = null;
            World.getCurrentMenu().rebuildItems();
        } catch (Exception e) {
        }

    }

    /**
     * Draws rows upward from the actor: name or ready status, an optional label with badge, then
     * at most one status or marker icon. label carries the running height between rows.
     */
    public final void drawNameTag(ScaledGraphics graphics) {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        // Base height is the actor height plus a fixed gap, raised by a different amount while
        // flying, riding or animating; a mount layer with offsets adds its baseOffset so the tag
        // clears the mount.
        label = height + constants[2];
        if (!flying && !riding && !animating)
            label += constants[0];
        else
            label += constants[52];
        Layer mount;
        if (mountSprite >= 0 && (mount = getCachedSprite(mountSprite, constants[3] != 0)) != null && mount.hasOffsets)
            label += mount.baseOffset;
        // Dead remote actors get no rows at all; the local player is drawn even when dead.
        if (!dead || isLocal) {
            // Records whether a name row was drawn; the labelText row further down appears only
            // when it was.
            int nameShown = constants[0];
            if (isLocal) {
                World.getCurrentMenu();
                // Outside turn phase constants[3], the local name shows if a name font index is
                // set, or if the actor has no link, target, request or session. In that phase a
                // ready or not-ready status from the current menu replaces the name, and nameShown
                // stays off, hiding the label row.
                if (World.turnPhase != constants[3]) {
                    if (nameFontIndex > 0) {
                        nameShown = constants[3];
                        label += BitmapFont.digitFont.getLineHeight();
                        if (!customNameFont)
                            BitmapFont.nameFont.drawString(graphics, getDisplayName(), posX, posY - label, constants[13], BitmapFont.defaultStyle);
                        else
                            fonts[nameFontIndex].drawString(graphics, getDisplayName(), posX, posY - label, constants[13], BitmapFont.defaultStyle);
                        label += constants[3];
                    } else if ((link == null) && (target == null) && (request == null) && (session == null)) {
                        nameShown = constants[3];
                        label += BitmapFont.digitFont.getLineHeight();
                        if (!customNameFont)
                            BitmapFont.nameFont.drawString(graphics, getDisplayName(), posX, posY - label, constants[13], BitmapFont.defaultStyle);
                        else
                            fonts[nameFontIndex].drawString(graphics, getDisplayName(), posX, posY - label, constants[13], BitmapFont.defaultStyle);
                        label += constants[3];
                    }
                } else {
                    if (!World.getCurrentMenu().readyFlag) {
                        label += BitmapFont.digitFont.getLineHeight();
                        BitmapFont.statusFont.drawString(graphics, StringConstants.notReadyText, posX, posY - label, constants[13], BitmapFont.defaultStyle);
                    } else {
                        label += BitmapFont.digitFont.getLineHeight();
                        BitmapFont.statusFont.drawString(graphics, StringConstants.readyText, posX, posY - label, constants[13], BitmapFont.defaultStyle);
                    }
                    label += constants[3];
                }
            } else if ((getInstance().target != null) && (getInstance().target.equals(this))) {
                nameShown = constants[3];
                label += constants[2];
                drawHealthBar(graphics, posX - constants[54], posY - label);
                label += BitmapFont.digitFont.getLineHeight();
                if (!customNameFont)
                    BitmapFont.nameFont.drawString(graphics, getDisplayName(), posX, posY - label, constants[13], BitmapFont.defaultStyle);
                else
                    fonts[nameFontIndex].drawString(graphics, getDisplayName(), posX, posY - label, constants[13], BitmapFont.defaultStyle);
                label += constants[3];
            } else if (showName) {
                nameShown = constants[3];
                label += BitmapFont.digitFont.getLineHeight();
                if (!customNameFont)
                    BitmapFont.nameFont.drawString(graphics, getDisplayName(), posX, posY - label, constants[13], BitmapFont.defaultStyle);
                else
                    fonts[nameFontIndex].drawString(graphics, getDisplayName(), posX, posY - label, constants[13], BitmapFont.defaultStyle);
                label += constants[3];
            }
            // An actor whose id is the negation of the local player's id gets an extra row naming
            // the local player between a prefix and a suffix.
            if (actorId == -getInstance().actorId) {
                label += fonts[nameFontIndex].getLineHeight();
                fonts[nameFontIndex].drawString(graphics, StringConstants.labelPrefix + " " + getInstance().getDisplayName() + " " + StringConstants.labelSuffix, posX, posY - label, constants[13], BitmapFont.defaultStyle);
                label += constants[3];
            }
            // The label text sits right of centre by shift when a badge is present; the badge x is
            // posX minus the text width divided by constants[13] plus constants[19] minus shift,
            // and one of three sprites is picked by badgeType.
            if (!labelText.equals("") && (nameShown != 0)) {

                label += BitmapFont.digitFont.getLineHeight() - constants[3];
                int shift = constants[0];
                if (badgeType > 0)
                    shift = constants[2];
                BitmapFont.labelFont.drawString(graphics, labelText, posX + shift, posY - label, constants[13], BitmapFont.labelStyle);
                if (badgeType == constants[15])
                    SpriteCache.drawSpriteAt(graphics, constants[124], posX - ((BitmapFont.labelFont.measureWidth(labelText) / constants[13]) + (constants[19] - shift)), posY - label + constants[3], constants[0], constants[49]);
                else if (badgeType == constants[4])
                    SpriteCache.drawSpriteAt(graphics, constants[125], posX - ((BitmapFont.labelFont.measureWidth(labelText) / constants[13]) + (constants[19] - shift)), posY - label + constants[3], constants[0], constants[49]);
                else if (badgeType == constants[13])
                    SpriteCache.drawSpriteAt(graphics, constants[126], posX - ((BitmapFont.labelFont.measureWidth(labelText) / constants[13]) + (constants[19] - shift)), posY - label + constants[3], constants[0], constants[49]);
                label += constants[3];
            }

            // Three statusLevel ranges, exclusive at both ends, each show one icon and return, so
            // a level equal to a bound shows none and falls through to the markers.
            if ((statusLevel > 0) && (statusLevel < constants[41])) {
                // The spriteTable entry at column constants[4] for the sprite is added to label
                // before drawing, and the same pattern repeats for every icon below.
                label += SpriteCache.spriteTable[constants[127]][constants[4]];
                SpriteCache.drawSpriteAt(graphics, constants[127], posX, posY - label, constants[0], constants[49]);
                label += constants[3];
                return;
            }
            if ((statusLevel > constants[41]) && (statusLevel < constants[34])) {
                label += SpriteCache.spriteTable[constants[127]][constants[4]];
                SpriteCache.drawSpriteAt(graphics, constants[128], posX, posY - label, constants[0], constants[49]);
                label += constants[3];
                return;
            }
            if ((statusLevel > constants[34]) && (statusLevel < constants[129])) {
                label += SpriteCache.spriteTable[constants[127]][constants[4]];
                SpriteCache.drawSpriteAt(graphics, constants[130], posX, posY - label, constants[0], constants[49]);
                label += constants[3];
                return;
            }

            // Markers apply only to non-negative ids. gridX wins over markerType, markerType
            // values are tested in this order, and the defaultTimer icon comes last; the first
            // match returns, so at most one marker is drawn.
            if (actorId >= 0) {
                if ((gridX >= 0)) {
                    label += SpriteCache.spriteTable[constants[131]][constants[4]];
                    SpriteCache.drawSpriteAt(graphics, constants[131], posX, posY - label, constants[0], constants[49]);
                    label += constants[3];
                    return;
                }
                if ((markerType == constants[15])) {
                    label += SpriteCache.spriteTable[constants[132]][constants[4]];
                    SpriteCache.drawSpriteAt(graphics, constants[132], posX, posY - label, constants[0], constants[49]);
                    label += constants[3];
                    return;
                }
                if ((markerType == constants[13])) {
                    label += SpriteCache.spriteTable[constants[133]][constants[4]];
                    SpriteCache.drawSpriteAt(graphics, constants[133], posX, posY - label, constants[0], constants[49]);
                    label += constants[3];
                    return;
                }
                if ((markerType == constants[3])) {
                    label += SpriteCache.spriteTable[constants[134]][constants[4]];
                    SpriteCache.drawSpriteAt(graphics, constants[134], posX, posY - label, constants[0], constants[49]);
                    label += constants[3];
                    return;
                }
                if ((markerType == constants[4])) {
                    label += SpriteCache.spriteTable[constants[135]][constants[4]];
                    SpriteCache.drawSpriteAt(graphics, constants[135], posX, posY - label, constants[0], constants[49]);
                    label += constants[3];
                    return;
                }
                if ((markerType == constants[2])) {
                    label += SpriteCache.spriteTable[constants[136]][constants[4]];
                    SpriteCache.drawSpriteAt(graphics, constants[136], posX, posY - label, constants[0], constants[49]);
                    label += constants[3];
                    return;
                }
                // These two marker types take their height from sprite constants[136] while
                // drawing a different sprite.
                if ((markerType == constants[18])) {
                    label += SpriteCache.spriteTable[constants[136]][constants[4]];
                    SpriteCache.drawSpriteAt(graphics, constants[134], posX, posY - label, constants[0], constants[49]);
                    label += constants[3];
                    return;
                }
                if ((markerType == constants[19])) {
                    label += SpriteCache.spriteTable[constants[136]][constants[4]];
                    SpriteCache.drawSpriteAt(graphics, constants[137], posX, posY - label, constants[0], constants[49]);
                    label += constants[3];
                    return;
                }
                if ((defaultTimer > 0)) {
                    label += SpriteCache.spriteTable[constants[138]][constants[4]];
                    SpriteCache.drawSpriteAt(graphics, constants[138], posX, posY - label, constants[0], constants[49]);
                    label += constants[3];
                }

            }
        }
    }

    /**
     * With mountSprite equal to constants[10], both offsets are zeroed. Otherwise, when the mount
     * layer has offsets, both offsets are computed from the current frame, the side offset is
     * mirrored for direction constants[3], and a frame list is chosen by action.
     */
    private void updateMountOffsets() {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        if (mountSprite == constants[10]) {
            mountOffset = constants[0];
            mountSideOffset = constants[0];
            return;
        }
        Layer mount;
        if ((mount = getCachedSprite(mountSprite, constants[3] != 0)) != null && mount.hasOffsets) {
            // Lazily filled so mountFrames is never null before the cycle below takes its length.
            if (mountFrames == null)
                mountFrames = mount.idleFrames;
            mountOffset = mount.baseOffset + mount.frameOffsets[computeFrame()];
            mountSideOffset = mount.sideOffset + mount.frameSideOffsets[computeFrame()];
            if (direction == constants[3])
                mountSideOffset = -mountSideOffset;
            // Actions constants[3] and [18] use idle frames, [13] and [17] move frames, [4] action
            // frames and [15] special frames; any other action falls back to idle.
            if ((action == constants[3]) || (action == constants[18]))
                mountFrames = mount.idleFrames;
            else if ((action == constants[13]) || (action == constants[17]))
                mountFrames = mount.moveFrames;
            else if (action == constants[4])
                mountFrames = mount.actionFrames;
            else if (action == constants[15])
                mountFrames = mount.specialFrames;
            else
                mountFrames = mount.idleFrames;
            // Every constants[15]th loop frame the cycle advances and mountFrameBase is refreshed;
            // animCounter copies it on every call so getOffset picks it up while riding idle.
            if (GameLoop.frameCounter % constants[15] == 0) {
                mountCycle = (mountCycle + constants[3]) % mountFrames.length;
                mountFrameBase = mount.frameBases[computeFrame()];
            }
            animCounter = mountFrameBase;
        }
    }

    // Drops cached layers created more than 200 seconds ago.
    public static void purgeCache() {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        Enumeration keys = cacheRegistry.table.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            Layer layer = (Layer) cacheRegistry.get(key);
            // Age is whole seconds by integer division, so an entry 200,999 ms old gives 200 and
            // stays, while one 201,000 ms old gives 201 and is removed.
            if ((System.currentTimeMillis() - layer.createdAt) / 1000L > 200L)
                cacheRegistry.table.remove(key);
        }

    }

    /**
     * Restarts groupTick and selects the frame group by index from World.frameGroups; an index
     * outside that array throws.
     */
    private void setActiveSlot(int index) {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        groupTick = constants[0];
        activeFrameGroup = World.frameGroups[index];
    }

    /**
     * Frame index is a base frame plus directionRow times constants[41]. On foot the base is
     * animCounter; riding, flying or animating with any action but constants[3] or [18] uses
     * animFrameTable[animStep]. With a stride of 4, directionRow 2 and animCounter 1, the result
     * is 9.
     */
    private int getOffset() {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        if (!riding && !flying && !animating)
            return animCounter + directionRow * constants[41];
        if ((action != constants[3]) && (action != constants[18]))
            return animFrameTable[animStep] + directionRow * constants[41];
        return animCounter + directionRow * constants[41];
    }

    /**
     * Created on first call with isLocal and controlled set from constants[3] and createdAt
     * stamped; later calls return the same object.
     */
    public static Actor getInstance() {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        if (localPlayer == null) {
            (localPlayer = new Actor()).isLocal = constants[3] != 0;
            localPlayer.controlled = constants[3] != 0;
            localPlayer.createdAt = System.currentTimeMillis();
        }
        return localPlayer;
    }

    /**
     * Paints the icon scaled at offsetX(z) with no frame counter, so it never animates here.
     */
    public final void drawIcon(ScaledGraphics graphics, int x, int y, int z) {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        Layer layer;
        boolean cached = constants[0] != 0;

        if ((layer = getCachedSprite(iconSprite, cached)) != null) {
            layer.paintScaled(graphics, x, y, offsetX(z), constants[0]);
        }

    }

    /**
     * Advances armorFrame the same way drawBackLayer advances backFrame, then paints the layer
     * twice at addBlendOffset(z), once plain and once scaled.
     */
    public final void drawArmor(ScaledGraphics graphics, int x, int y, int z) {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        Layer layer;
        boolean cached = constants[0] != 0;

        if ((layer = getCachedSprite(armorSlot, cached)) != null) {

            if (GameLoop.frameCounter % constants[18] == 0) {
                int frameCount;
                if ((frameCount = layer.frameList.size() / constants[41]) == 0)
                    frameCount = constants[3];
                armorFrame = (byte) ((armorFrame + constants[3]) % frameCount);
            }
            layer.paintAt(graphics, x, y, addBlendOffset(z), constants[0]);
            layer.paintScaled(graphics, x, y, addBlendOffset(z), constants[0]);
        }

    }

    /**
     * Read order must match the packet: stats via readStats, two shorts for bonus damage and regen
     * on the local instance, the equipped slot byte, then the inventory slot byte and bodySlot
     * short. An exception midway is swallowed and leaves the earlier changes without a redraw.
     */
    public final void onUnequip(DataPacket packet) {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        try {
            readStats(packet);
            getInstance().bonusDamage = packet.getInput().readShort();
            getInstance().regenRate = packet.getInput().readShort();

            Item item;
            (item = equipped[packet.getInput().readUnsignedByte()]).state = constants[15];
            // Removing the item from slot constants[3] resets bodyStyle, from slot [13] calls
            // updateLayer, and from slot [18] calls resetFrame.
            if (item.slot == constants[3]) {
                bodyStyle = (short) constants[52];
            } else if (item.slot == constants[13]) {
                updateLayer();
            } else if (item.slot == constants[18])
                resetFrame();
            // Cleared by the item's own recorded slot before that field is overwritten with the
            // inventory slot read next.
            equipped[item.slot] = null;
            item.slot = packet.getInput().readUnsignedByte();
            getInstance().bodySlot = packet.getInput().readShort();
            inventory[item.slot] = item;
            // A pending auto-select takes the item's new inventory slot, clears the pending flag
            // and wakes whatever waits on ThreadGate.
            if (GameState.autoSelect && GameState.selectionPending) {
                GameState.selectedIndex = item.slot;
                GameState.selectionPending = constants[0] != 0;
                ThreadGate.notifySelection();
            }
            Menu menu = World.getCurrentMenu();
            World.getCurrentMenu().selectedItem = null;
            menu.hoveredItem = null;
            World.getCurrentMenu().redrawItems();
        } catch (Exception e) {
        }

    }

    // Sends the local player's position in steps toward the target, then sets it there.
    public static void moveTo(int targetX, int targetY) {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        // Step counts are the distances divided by table entries. The x direction is judged
        // against the unchanged posX, so each x packet moves 50 the same way: stepsX 4 from posX
        // 100 toward 320 sends x = 150, 200, 250 and 300, then the snap to 320.
        int stepsX = MathUtil.abs(targetX - localPlayer.posX) / constants[35];
        int stepsY = MathUtil.abs(targetY - localPlayer.posY) / constants[17];
        int x = localPlayer.posX;
        int y = localPlayer.posY;
        // A short vertical distance first jumps y to constants[34] short of targetY and forces the
        // y step count to constants[15].
        if (stepsY < constants[15]) {
            PacketSender.getInstance().sendPosition(localPlayer.posX, y = targetY - constants[34]);
            stepsY = constants[15];
        }
        int step;
        for (step = constants[0]; step < stepsX; ++step) {
            if (targetX > localPlayer.posX)
                x += 50;
            else
                x -= 50;

            PacketSender.getInstance().sendPosition(x, y);
        }
        PacketSender.getInstance().sendPosition(targetX, y);
        for (step = constants[0]; step < stepsY; ++step) {
            // y moves 10 per packet, judged against the current y so it heads toward targetY.
            if (targetY > y)
                y += 10;
            else
                y -= 10;

            PacketSender.getInstance().sendPosition(targetX, y);
        }
        PacketSender.getInstance().sendPosition(targetX, targetY);
        // Only after all packets are sent are the position and destination set to the target,
        // followed by one final position packet.
        localPlayer.lastMoveTime = System.currentTimeMillis();
        localPlayer.destX = localPlayer.posX = targetX;
        localPlayer.destY = localPlayer.posY = targetY;
        PacketSender.getInstance().sendPosition(localPlayer.posX, localPlayer.posY);

    }

    /**
     * Delegates to progress when present and otherwise returns constants[0].
     */
    public int getLevel() {
        if (opaqueGuard != opaqueGuard) {
            int i = opaqueGuard;
        }
        if (progress != null) {
            return progress.getLevel();
        }
        return constants[0];
    }
}
