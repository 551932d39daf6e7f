/*
 * Unit holds a character's position, facing, animation counters and card collections, and provides
 * layered drawing, card upkeep and per-tick movement. drawUnit is the drawing entry point: it
 * paints board, item and base frames, then hands off to drawTrail, drawPart and drawEffect or
 * falls back to plain body and leg frames, all placed from posX/posY, offsetY and facing.
 * updateMovement advances the animation, snaps posX against flagged tiles, applies the alignEdge
 * push and queues screen events. Every threshold and index is read from the static constants
 * table, so that table must be populated before any method here runs.
 */
package game23;

public class Unit extends Entity {
    public short classId;
    public int stance;
    public static int sharedState;
    private static short cachedKey;
    public Controller controller;
    public int teamId;
    private int auxIndexB;
    public String displayName;
    public short headPart;
    public int animFrame;
    private int animCounter;
    private int skinIndex;
    private long lastActionTime;
    public short offsetZ;
    public short bodyPart;
    public static boolean editorMode;
    private int colIndex;
    public static boolean debugEnabled;
    private int legOffsetY;
    private int frameShift;
    /**
     * Read at index constants[4] by drawEffect and getItemFrames without a null check, so that
     * slot must hold a card whenever chasing or attacking is set.
     */
    public Card[] equipment;
    // Opaque value; only ever compared with itself.
    private static int opaqueGuard;
    public Card[] armorSet;
    private static boolean inCutscene;
    public int auxIndex;
    public boolean attacking;
    /**
     * Like inventory, each card's slot field must equal its array index, because mergeStorage
     * clears storage[other.slot] when merging.
     */
    public Card[] storage;
    public short action;
    // Obfuscated constant pool, filled in elsewhere.
    private static int[] constants;
    private int paletteIndex;
    public int prevX;
    public short aimAngle;
    private int countTotal;
    public int stamina;
    private int aiState;
    public int posY;
    public int baseYieldTwo;
    public int frameIndex;
    public int posX;
    public boolean visible;
    private int spritePriority;
    private int offsetY;
    /**
     * Indexed as [frame][group][field]; drawUnit reads group constants[15] with field constants[0]
     * as a board cell index, constants[3] as an x offset and constants[13] as a y offset.
     */
    public static final int[][][] frameTable;
    private byte mode;
    /**
     * Each card's slot field must equal its index here, since mergeInventory nulls
     * inventory[other.slot] rather than searching.
     */
    public Card[] inventory;
    private int cycleIndex;
    public short partId;
    private int comboCount;
    private int armOffset;
    private long lastDamageTime;
    private int cellVersion;
    /**
     * Indexed [cycleIndex][colIndex] to pick the base frame that drawUnit draws under the body and
     * leg layers.
     */
    private int[][] frameMap;
    private short legPart;
    public boolean chasing;
    public int kind;
    /**
     * Extra horizontal push added to posX each movement tick; it then steps back toward zero, and
     * tile snapping resets it to constants[0].
     */
    public int alignEdge;
    private int dropCount;
    public int facing;
    private short backPart;
    public UnitInfo info;

    /**
     * Draws the effect sprite chosen by offsetZ twice at the same place, as a fill and then an
     * outline. The vertical bob follows frameIndex * scale only for the two kinds constants[3] and
     * constants[18] while frameIndex is at most constants[3]. When chasing with one of two
     * specific equipped items, fixed shifts replace getStateOffset and the method returns before
     * the general path. The frame argument is constants[2] + spritePriority * constants[41] for
     * other kinds and getIdleFrame() for those two.
     */
    private void drawEffect(ScaledGraphics g, int x, int y, int scale) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        if (offsetZ >= 0) {
            Sprite effectSprite = loadSprite(offsetZ, constants[0] != 0);
            int bob = constants[0];
            if ((kind == constants[3] || kind == constants[18]) && frameIndex <= constants[3]) {
                bob = frameIndex * scale;
            }
            if (effectSprite != null) {
                // equipment[constants[4]] is read unguarded here, so chasing must only be set
                // while that slot is filled.
                if (chasing && (equipment[constants[4]].descriptor.itemId == constants[46] || equipment[constants[4]].descriptor.itemId == constants[77])) {
                    int shiftX = constants[73];
                    if (kind == constants[3] || kind == constants[18]) {
                        shiftX = constants[0];
                    }
                    int shiftY = constants[0];
                    // The two kinds override any stance-based vertical shift, because the check at
                    // 88 runs afterwards and resets shiftY.
                    if (stance == constants[3]) {
                        shiftY = constants[15];
                    }
                    if (kind == constants[3] || kind == constants[18]) {
                        shiftY = constants[0];
                    }
                    effectSprite.draw(
                            g,
                            x + shiftX,
                            y + bob - getLiftY() - shiftY,
                            kind != constants[3] && kind != constants[18] ? constants[2] + spritePriority * constants[41] : getIdleFrame(),
                            facing == constants[3] ? constants[0] : constants[13]);
                    effectSprite.drawOutline(
                            g,
                            x + shiftX,
                            y + bob - getLiftY() - shiftY,
                            kind != constants[3] && kind != constants[18] ? constants[2] + spritePriority * constants[41] : getIdleFrame(),
                            facing == constants[3] ? constants[0] : constants[13]);
                    return;
                }
                effectSprite.draw(
                        g,
                        x + getStateOffset(),
                        y + bob - getLiftY(),
                        kind != constants[3] && kind != constants[18] ? constants[2] + spritePriority * constants[41] : getIdleFrame(),
                        facing == constants[3] ? constants[0] : constants[13]);
                effectSprite.drawOutline(
                        g,
                        x + getStateOffset(),
                        y + bob - getLiftY(),
                        kind != constants[3] && kind != constants[18] ? constants[2] + spritePriority * constants[41] : getIdleFrame(),
                        facing == constants[3] ? constants[0] : constants[13]);
            }
        }
    }

    // Merges stackable inventory cards of the same kind, then packs the slots to the front.
    public final void mergeInventory() {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        // Any exception ends the merge silently, which can leave some cards already summed and
        // removed but the slots not yet packed.
        try {
            // Only stackable, non-unique cards are gathered; other cards are never merged but are
            // still moved during packing.
            ItemList stackables = new ItemList();
            for (int i = constants[0]; i < this.inventory.length; i++) {
                Card card = this.inventory[i];
                if (card != null && card.descriptor.stackable && !card.unique) {
                    stackables.addElement(card);
                }
            }
            // Pairwise scan: each surviving card absorbs every later card with an equal descriptor
            // and the same bound flag. Example: slots [A qty 3, B, A qty 2] give A qty 5, and slot
            // 2 is cleared.
            for (int i = constants[0]; i < stackables.size(); i++) {
                Card card = (Card) stackables.elementAt(i);
                if (card != null) {
                    for (int j = i + constants[3]; j < stackables.size(); j++) {
                        Card other = (Card) stackables.elementAt(j);
                        if (other != null && card.descriptor.equals(other.descriptor) && card.bound == other.bound) {
                            card.quantity += other.quantity;
                            this.inventory[other.slot] = null;
                            // Nulling the list entry as well stops an absorbed card from being
                            // counted again as the outer loop reaches it.
                            stackables.setElementAt(null, j);
                        }
                    }
                }
            }
            // Packing moves each occupied slot into the first empty slot at or below it, keeping
            // relative order. Example: [null, X, null, Y] becomes [X, Y, null, null], and X.slot
            // and Y.slot are updated to 0 and 1.
            for (int i = constants[0]; i < this.inventory.length; i++) {
                if (this.inventory[i] != null) {
                    for (int slot = constants[0]; slot <= i; slot++) {
                        if (this.inventory[slot] == null) {
                            this.inventory[slot] = this.inventory[i];
                            this.inventory[slot].slot = slot;
                            this.inventory[i] = null;
                            break;
                        }
                    }
                }
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Returns the truth of constants[3] when info.category equals one of three listed codes and
     * the truth of constants[0] otherwise; info must be non-null.
     */
    public final boolean isAdvancedCategory() {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        if (info.category != constants[13] && info.category != constants[4] && info.category != constants[18]) {
            return constants[0] != 0;
        }
        return constants[3] != 0;
    }

    // Merges stackable storage cards of the same kind, then packs the slots to the front.
    public final void mergeStorage() {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        try {
            // Same merge and pack as mergeInventory, applied to storage; the same slot-index rule
            // and silent exception handling apply.
            ItemList stackables = new ItemList();
            for (int i = constants[0]; i < this.storage.length; i++) {
                Card card = this.storage[i];
                if (card != null && card.descriptor.stackable && !card.unique) {
                    stackables.addElement(card);
                }
            }
            for (int i = constants[0]; i < stackables.size(); i++) {
                Card card = (Card) stackables.elementAt(i);
                if (card != null) {
                    for (int j = i + constants[3]; j < stackables.size(); j++) {
                        Card other = (Card) stackables.elementAt(j);
                        if (other != null && card.descriptor.equals(other.descriptor) && card.bound == other.bound) {
                            card.quantity += other.quantity;
                            this.storage[other.slot] = null;
                            stackables.setElementAt(null, j);
                        }
                    }
                }
            }
            for (int i = constants[0]; i < this.storage.length; i++) {
                if (this.storage[i] != null) {
                    for (int slot = constants[0]; slot <= i; slot++) {
                        if (this.storage[slot] == null) {
                            this.storage[slot] = this.storage[i];
                            this.storage[slot].slot = slot;
                            this.storage[i] = null;
                            break;
                        }
                    }
                }
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Returns null unless the unit is attacking while the equipped card has item id constants[58]
     * and spawnCount of at least constants[15]. The array it builds is indexed by auxIndex in
     * drawUnit.
     */
    private int[] getItemFrames() {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        int[] table = null;
        if (attacking && equipment[constants[4]].descriptor.itemId == constants[58] && equipment[constants[4]].spawnCount >= constants[15]) {
            int[] frames = new int[constants[15]];
            frames[constants[0]] = constants[88];
            frames[constants[3]] = constants[89];
            frames[constants[13]] = constants[90];
            table = frames;
        }
        return table;
    }

    /**
     * The registry, keyed by the decimal string of classId, takes priority; the switch is used
     * only when no template is registered. Unknown ids get the same result as classId 0.
     */
    private int computeSpriteIndex() {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        UnitTemplate template;
        if ((template = (UnitTemplate) UnitTemplate.registry.get(String.valueOf(classId))) != null) {
            return template.spriteIndex;
        }
        switch (classId) {
            case 0:
                return constants[86];
            case 4:
                return constants[180];
            case 6:
                return constants[181];
            case 8:
                return constants[182];
            case 9:
                return constants[183];
            case 17:
                return constants[184];
            case 19:
                return constants[185];
            case 21:
                return constants[186];
            case 30:
                return constants[187];
            case 33:
                return constants[188];
            case 35:
                return constants[189];
            case 37:
                return constants[190];
            case 39:
                return constants[191];
            case 43:
                return constants[192];
            case 95:
                return constants[193];
            case 142:
                return constants[194];
            case 155:
                return constants[195];
            case 157:
                return constants[196];
            default:
                return constants[86];
        }
    }

    /**
     * Maps category codes in pairs: constants[3] or constants[13] give constants[3], constants[15]
     * or constants[4] give constants[13], and constants[2] or constants[18] give constants[15].
     * Anything else gives constants[0].
     */
    public final int getCategoryLevel() {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        if (info.category != constants[3] && info.category != constants[13]) {
            if (info.category != constants[15] && info.category != constants[4]) {
                if (info.category != constants[2] && info.category != constants[18]) {
                    return constants[0];
                }
                return constants[15];
            }
            return constants[13];
        }
        return constants[3];
    }

    /**
     * Fields are read in a fixed order: result byte, slot byte, item id short, bound flag, unique
     * flag, then either coins alone or gems followed by coins. Reward slots are cleared before
     * reading, so a failed read leaves them empty and the exception is swallowed. A result of
     * constants[3] shows a plain received notice; any other result shows an upgrade notice naming
     * the item whose id is one above the received one.
     */
    public static void handleItemReward(Message message, boolean updateCoinsOnly) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        try {
            for (int i = constants[0]; i < Hud.rewardItems.length; i++) {
                Hud.rewardItems[i] = null;
            }
            byte result = message.reader().readByte();
            Card card = new Card();
            card.container = constants[15];
            card.slot = message.reader().readByte();
            card.descriptor = ItemDescriptor.get(message.reader().readShort());
            card.bound = message.reader().readBoolean();
            card.unique = message.reader().readBoolean();
            card.quantity = constants[3];
            if (updateCoinsOnly) {
                current().coins = message.reader().readInt();
            } else {
                current().gems = message.reader().readInt();
                // A message that ends after the gems value still succeeds, because a failed coins
                // read keeps the previous coin total.
                try {
                    current().coins = message.reader().readInt();
                } catch (Exception e) {}
            }
            Hud.rewardItems[constants[0]] = card;
            Hud.title = Hud.texts[constants[320]];
            Hud.selectedIndex = constants[0];
            Panel panel = Hud.getPanel();
            Hud.getPanel().selectedItem = null;
            panel.hoverItem = null;
            Hud.getPanel().refresh();
            GameScreen.refreshAll();
            if (result == constants[3]) {
                Notification.showInfo(Texts.receivedLabel + " " + card.descriptor.name);
                return;
            }
            Notification.show(Texts.upgradeLabel + " " + ItemDescriptor.get((short) (card.descriptor.itemId + constants[3])).name + " " + Texts.intoLabel + " " + card.descriptor.name, constants[60],
                    Colors.highlight);
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Example: base 10 with frameShift 2 yields 10 + 2 * constants[41].
     */
    private int computeOffset(int base) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        return base + frameShift * constants[41];
    }

    /**
     * Layers are painted back to front, so later calls cover earlier ones: board cell, item frame,
     * base frame, then trail or body, then part or leg, then effect. The flip and blend arguments
     * depend on facing, and x offsets are multiplied by facing to mirror them.
     */
    private void drawUnit(ScaledGraphics g, Board box, Board box2, int[] itemFrames) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        int eye = constants[13];
        int blend = constants[1];
        if (facing == constants[3]) {
            eye = constants[0];
            blend = constants[0];
        }
        if (box != null) {
            FrameCache.drawFrame(g, box.cells[frameTable[frameIndex][constants[15]][constants[0]]].frameId,
                    posX + (frameTable[frameIndex][constants[15]][constants[3]] + box.cells[frameTable[frameIndex][constants[15]][constants[0]]].offsetX) * facing,
                    posY - frameTable[frameIndex][constants[15]][constants[13]] + box.cells[frameTable[frameIndex][constants[15]][constants[0]]].offsetY - constants[17] + offsetY,
                    eye,
                    blend);
        }
        // The item frame appears only during action constants[10], and auxIndex must be a valid
        // index into itemFrames.
        if (itemFrames != null && action == constants[10]) {
            FrameCache.drawFrame(g, itemFrames[auxIndex], posX + cellVersion + (armOffset + constants[140]) * facing,
                    posY - FrameCache.getFrameHeight(computeSpriteIndex()) - constants[59] + auxIndexB + offsetY, eye,
                    constants[49]);
        }
        int partShift = constants[139];
        if (facing == constants[3]) {
            partShift = constants[4];
        }
        FrameCache.drawFrame(g, frameMap[cycleIndex][colIndex], posX, posY, eye, constants[80]);
        if (aimAngle >= 0) {
            drawTrail(g,
                    posX + partShift + getStateOffset(),
                    posY - constants[30] + offsetY - getLiftY(),
                    constants[3]);
        } else {
            FrameCache.drawFrame(g, getBodyFrame(), posX + cellVersion + armOffset * facing,
                    posY - FrameCache.getFrameHeight(computeSpriteIndex()) - constants[21] + auxIndexB + offsetY, eye,
                    constants[80]);
        }
        if (partId >= 0) {
            drawPart(g,
                    posX + partShift + getStateOffset(),
                    posY - constants[30] + offsetY - getLiftY(),
                    constants[3]);
        } else {
            // This fallback reads box2.cells without a null check, so box2 must be non-null
            // whenever partId is negative.
            FrameCache.drawFrame(g, getLegFrame(), posX + cellVersion + countTotal * facing,
                    posY - frameTable[constants[0]][constants[0]][constants[13]]
                    + box2.cells[frameTable[constants[0]][constants[0]][constants[0]]].offsetY - constants[53] + legOffsetY + offsetY, eye,
                    constants[49]);
        }
        if (offsetZ >= 0) {
            drawEffect(g,
                    posX + partShift + getStateOffset(),
                    posY - constants[30] + offsetY - getLiftY(),
                    constants[3]);
        }
    }

    /**
     * Call once per tick; the order matters because posX is snapped to tiles before alignEdge is
     * added and before the prevX comparison. The tile probe sits baseYieldTwo in front of posX and
     * one pixel above posY, on the side given by facing.
     */
    private void updateMovement() {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        // Standing on a tile without flag constants[61] forces kind to constants[4] before any
        // other step.
        if (!TileMap.hasFlag(posX, posY, constants[61])) {
            kind = constants[4];
        }
        animFrame += constants[3];
        // animFrame wraps to constants[0] at constants[2] and also resets animCounter; frameIndex
        // then follows animFrame offset by constants[13].
        if (animFrame >= constants[2]) {
            animFrame = constants[0];
            animCounter = constants[0];
        }
        frameIndex = animFrame + constants[13];
        if (facing == constants[3]) {
            if (TileMap.hasFlag(posX + baseYieldTwo, posY - constants[3], constants[4])) {
                alignEdge = constants[0];
                // On a hit, posX is placed so that its leading edge lands on the cell boundary,
                // and alignEdge is cleared so no push continues into the tile.
                posX = TileMap.alignToCellEdge(posX + baseYieldTwo) - baseYieldTwo;
            }
        } else if (TileMap.hasFlag(posX - baseYieldTwo - constants[3], posY - constants[3], constants[20])) {
            alignEdge = constants[0];
            // Facing the other way, the cell's left edge plus tileSize gives its right boundary,
            // and baseYieldTwo is added instead of subtracted.
            posX = TileMap.alignToCellEdge(posX - baseYieldTwo - constants[3]) + TileMap.tileSize + baseYieldTwo;
        }
        posX += alignEdge;
        // alignEdge moves toward zero by constants[3] per tick from either sign, so the push fades
        // over several calls.
        if (alignEdge > 0) {
            alignEdge -= constants[3];
        } else if (alignEdge < 0) {
            alignEdge += constants[3];
        } else if (posX - prevX != 0) {
            // inCutscene is set only when the unit is visible and cachedKey milliseconds have
            // passed since lastDamageTime.
            if (visible && System.currentTimeMillis() - (lastDamageTime + cachedKey) >= 0L) {
                inCutscene = constants[3] != 0;
            }
            kind = constants[7];
            animCounter = constants[0];
        }
        GameScreen.getInstance();
        GameScreen.enqueueEvent(posX, posY);
        // The tap x is posX minus facing shifted left by constants[15] bits, placing the point on
        // the side the unit faces.
        GameScreen.getInstance().enqueueTap(facing, posX - (facing << constants[15]), posY);
    }
}
