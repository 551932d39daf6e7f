/*
 * Unit holds one on-screen actor: its position, health and alignTotal, its card arrays (equipment,
 * weapons, bandItems) and its animation state. Packets reach it through moveItem and readStats,
 * and applyHit lowers health and spawns floating text and effects. updateState runs the current
 * animation each tick, using getFrames to choose a frame array and clearing the animation once it
 * ends. The drawing helpers work out sprite offsets from the same state flags (activeZone,
 * chasing, attacking, accessoryIndex) and from facing. The static members cache, localPlayer and
 * constPool are shared by every unit, and every numeric code the class compares against is read
 * from constPool.
 */
package game23;

public class Unit extends Entity {
    private static String entrySeparator;
    private Sequence target;
    public int checkSum;
    public static int defaultDepth;
    public TileView tileView;
    public int activeUnit;
    public int maxHealth;
    private long createdAt;
    private int[] dropFrames;
    public int animFrame;
    public Actor animation;
    public Cursor attachment;
    private int chunkHeight;
    private int chunkIndex;
    public Card[] extras;
    public short animId;
    /**
     * Sprite cache for all units, keyed by the decimal string of a sprite id. loadSprite fills it
     * on first use.
     */
    private static ObjectMap cache;
    public int targetId;
    private int animFrame2;
    public short animTimer;
    public static boolean debugEnabled2;
    private long endTime;
    private int effectTicks;
    public EffectPart[] slots;
    private byte pendingState;
    public FlashEffect activeEnemy;
    private int chunkInit;
    public Card[] equipment;
    public int attackRange;
    private Sequence cachedPath;
    private static String reloadPrefix;
    private boolean wasMoving;
    private static int guardValue;
    public short edgeShort;
    private int bodyFrame;
    public short armorSlot;
    public boolean attacking;
    public Card[] weapons;
    private int capeFrame;
    public short bootsSlot;
    private int effectSteps;
    /**
     * Table holding every numeric code and constant used below. Each index read here must exist,
     * or the method throws ArrayIndexOutOfBoundsException.
     */
    private static int[] constPool;
    private short[] pathOffsets;
    public int health;
    private int cycleT;
    public int chunkSize;
    public boolean activeZone;
    private int baseX;
    public int blockIndex;
    private static String reloadSuffix;
    private int waitTicks;
    public int posY;
    public int frameIndex;
    public int alignWidth;
    public int posX;
    public boolean visible2;
    public int bandZone;
    public static boolean flagRun;
    public int baseHeight;
    private int cycleState;
    private byte stance;
    public int uiListStart;
    public Card[] bandItems;
    public int accumPos;
    public short attackPower;
    private int effectPhase;
    /**
     * Chooses the frame array in getFrames: zero selects animationData.frames and any other value
     * selects sideFrames.
     */
    private int cursorRange;
    private int[][] frameMap;
    public short accessoryIndex;
    public Unit attackTarget;
    public short depthShort;
    private static String newEntryPrefix;
    public boolean chasing;
    public int kind;
    /**
     * Position in the array returned by getFrames(). updateState compares it with the array length
     * and resets it to constPool[0] when an animation is cleared.
     */
    private int frameCursor;
    private int cellWidth;
    public int facing;
    public long endTime2;
    public int alignTotal;
    public FrameSet animationData;
    /**
     * Unit whose coordinates hasLineOfSight uses in place of any coordinate equal to
     * constPool[10].
     */
    private static Unit localPlayer;
    private int alignHeight;
    private Sequence drawOwner;
    public long updatedAt;

    // Returns the cached sprite for the id, creating it or reloading it when needed.
    private static Sprite loadSprite(short id, boolean alternate) {
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        // An id equal to constPool[10], or a global disable, returns null before the cache is
        // read, so callers must handle a null sprite.
        if (id != constPool[10] && !GameConfig.spritesDisabled) {
            Sprite sprite;
            // The key holds only the id. The same id asked for with a different alternate flag
            // gets the cached instance, so alternate only counts when the sprite is first built.
            if ((sprite = (Sprite) cache.get(String.valueOf(id))) == null) {
                sprite = new Sprite(id, alternate);
                cache.put(String.valueOf(id), sprite);
                sprite.lastUsed = (int) (System.currentTimeMillis() / 1000L);
                new StringBuilder(newEntryPrefix).append(id).append(entrySeparator).append(alternate);
            } else {
                sprite.lastUsed = System.currentTimeMillis();
                // A cached entry whose loaded flag is false is reloaded in place and still
                // returned, so the caller never gets a second instance for the same id.
                if (!sprite.loaded) {
                    new StringBuilder(reloadPrefix).append(id).append(entrySeparator).append(alternate)
                            .append(reloadSuffix);
                    sprite.reload();
                }
            }
            return sprite;
        }
        return null;
    }

    /**
     * Returns null while no animation is set, and updateState stops its tick on that null.
     */
    private Bounds[] getFrames() {
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        if (animationData == null) {
            return null;
        }
        if (cursorRange == 0) {
            return animationData.frames;
        }
        return animationData.sideFrames;
    }

    /**
     * Subtracts both losses, clamps both totals at the floor, shows the floating text and then
     * optionally spawns a hit effect. All of these steps act on the same call.
     */
    public final void applyHit(int healthLoss, int alignLoss, boolean showFx, int effectType) {
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        health -= healthLoss;
        alignTotal -= alignLoss;
        // Units with visible2 false have health set back to alignWidth after the subtraction, so
        // for them healthLoss never lowers health, though the floating text still shows it.
        if (!visible2) {
            health = alignWidth;
        }
        // Negative results are clamped to constPool[0]. The check below can then raise a
        // non-positive value again.
        if (health < 0) {
            health = constPool[0];
        }
        if (alignTotal < 0) {
            alignTotal = constPool[0];
        }
        // Kinds constPool[48] and constPool[2] skip this reset. Those are the kinds set by
        // moveTowardsTarget and setTarget, so units in those states can keep the clamped health.
        if (health <= 0 && kind != constPool[48] && kind != constPool[2]) {
            health = constPool[3];
        }
        // A loss of zero or less shows empty text whose last argument depends on visible2. A
        // positive loss such as 12 shows "-12" at (posX, posY - attackRange).
        if (healthLoss <= 0) {
            if (visible2) {
                World.spawnFloatingText("", posX, posY - attackRange, constPool[0], constPool[73],
                        constPool[19]);
            } else {
                World.spawnFloatingText("", posX, posY - attackRange, constPool[0], constPool[73],
                        constPool[4]);
            }
        } else {
            World.spawnFloatingText(new StringBuilder().append("-").append(healthLoss).toString(),
                    posX, posY - attackRange, constPool[0], constPool[73], constPool[0]);
        }
        // stance changes only on real damage, not on a zero or negative hit.
        if (healthLoss > 0) {
            stance = (byte) constPool[4];
        }
        // With showFx false the method ends after the text. An effectType that matches none of the
        // four codes below also spawns nothing.
        if (!showFx) {
            return;
        }
        if (effectType == constPool[182]) {
            SpriteEffect.spawnAt(constPool[6], posX, posY - bandZone, constPool[3]);
        } else if (effectType == constPool[321]) {
            SpriteEffect.spawnAt(constPool[322], posX, posY, constPool[3]);
        } else if (effectType == constPool[323]) {
            // The World pending values are set before the owned effect is spawned, so that effect
            // starts with them already in place.
            World.pendingFlag = constPool[3];
            World.pendingCount = constPool[0];
            SpriteEffect.spawnOwned(constPool[324], this, constPool[13]);
        } else if (effectType == constPool[325]) {
            SpriteEffect.spawnOwned(constPool[324], this, constPool[3]);
        }
    }

    /**
     * Tests posX and posY against the World view rectangle. The right and bottom edges use strict
     * comparisons, so with viewX 100 and viewWidth 200, posX 300 is inside and 301 is outside. The
     * bottom edge is pushed down by constPool[41].
     */
    public final boolean isInsideView() {
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        if (posX < World.viewX) {
            return constPool[0] != 0;
        }
        if (posX > World.viewX + World.viewWidth) {
            return constPool[0] != 0;
        }
        if (posY < World.viewY) {
            return constPool[0] != 0;
        }
        if (posY > World.viewY + World.viewHeight + constPool[41]) {
            return constPool[0] != 0;
        }
        return constPool[3] != 0;
    }

    /**
     * Later checks override earlier ones, so activeZone wins over attacking. The attacking branch
     * reads equipment[constPool[4]].descriptor, so that slot must be filled whenever attacking is
     * true.
     */
    private int computeSpriteIndex() {
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        int index = constPool[0];
        if (attacking) {
            index = equipment[constPool[4]].descriptor.kindCode != constPool[58] ? constPool[18] : constPool[4];
        }
        if (activeZone) {
            index = constPool[13];
            if (kind == constPool[15]) {
                index = constPool[4];
            }
        }
        return index;
    }

    /**
     * Any action flag, or an accessoryIndex of zero or more, switches the base from frameIndex to
     * pathOffsets[cycleT], except for kinds constPool[3] and constPool[18]. cycleT must index
     * pathOffsets. Every branch adds capeFrame rows of constPool[41].
     */
    private int computeYOffset() {
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        if (attacking || chasing || activeZone || accessoryIndex >= 0) {
            if (kind == constPool[3] || kind == constPool[18]) {
                return frameIndex + capeFrame * constPool[41];
            }
            return pathOffsets[cycleT] + capeFrame * constPool[41];
        }
        return frameIndex + capeFrame * constPool[41];
    }

    /**
     * Packet layout: an unsigned source byte, then an unsigned destination byte. Both lie in 0 to
     * 255, so only the upper bounds need checking.
     */
    public final void moveItem(PacketBuffer buf) {
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        try {
            int fromSlot = buf.getInput().readUnsignedByte();
            int toSlot = buf.getInput().readUnsignedByte();
            if (fromSlot >= bandItems.length || toSlot >= weapons.length) {
                return;
            }
            // An empty source slot moves nothing, but the active screen below is still cleared and
            // refreshed.
            Card item = bandItems[fromSlot];
            if (item != null) {
                // The matching World stock total drops by the item's cooldown before the item
                // leaves bandItems.
                if (item.descriptor.typeId == constPool[8]) {
                    World.primaryStockTotal -= item.cooldown;
                }
                if (item.descriptor.typeId == constPool[49]) {
                    World.secondaryStockTotal -= item.cooldown;
                }
                bandItems[fromSlot] = null;
                // An empty weapon slot takes the card and updates its slot and kind. An occupied
                // slot only adds the cooldown to the card already there, and the moved card is
                // then not kept in either array.
                if (weapons[toSlot] == null) {
                    item.slot = toSlot;
                    item.kind = constPool[4];
                    weapons[toSlot] = item;
                } else {
                    weapons[toSlot].cooldown += item.cooldown;
                }
            }
            // Reads the active screen as MenuScreen2 and clears its leftItem and topItem before
            // refreshing. A different screen type throws and lands in the catch block, but the
            // item move above is already done.
            MenuScreen2 screen = World.getActiveScreen();
            ((MenuScreen2) World.getActiveScreen()).leftItem = null;
            screen.topItem = null;
            World.getActiveScreen().refresh();
        } catch (Exception ex) {
        }
    }

    /**
     * Adds animFrame2 rows of constPool[41] to base. With base 5 and animFrame2 2 the result is 5
     * + 2·constPool[41].
     */
    private int addFrameOffset(int base) {
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        return base + animFrame2 * constPool[41];
    }

    /**
     * Puts the unit into the kind constPool[2] state and stores the destination in alignHeight (x)
     * and waitTicks (y), which moveTowardsTarget then eases toward.
     */
    private void setTarget(short newAlignHeight, short newWaitTicks) {
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        // A visible2 unit also sets the static flagRun and resets baseHeight on every unit in
        // World.units, not just itself.
        if (visible2) {
            flagRun = constPool[3] != 0;
            for (int index = constPool[0]; index < World.units.size(); index++) {
                ((Unit) World.units.elementAt(index)).baseHeight = constPool[9];
            }
        }
        kind = constPool[2];
        alignHeight = newAlignHeight;
        waitTicks = newWaitTicks;
        // Resetting animFrame restarts the vertical arc in moveTowardsTarget from its first step.
        animFrame = constPool[0];
        health = constPool[0];
        targetId = constPool[9];
        baseHeight = constPool[9];
    }

    /**
     * Draws one of four frames from buildStatTable(), chosen by a frame-counter phase, and draws
     * nothing when that table is null.
     */
    private void drawShadow(ScaledGraphics g, int x, int y) {
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        int[] frames = buildStatTable();
        if (frames == null) {
            return;
        }
        int flipMode = facing == constPool[3] ? constPool[18] : constPool[2];
        int rotMode = facing == constPool[10] ? constPool[63] : constPool[307];
        // Thresholds are checked from highest to lowest and the first one the phase exceeds wins.
        // A phase no larger than constPool[15] falls through to frames[constPool[15]].
        int phase = GameScreen.frameCounter % constPool[54];
        if (phase > constPool[21]) {
            FrameCache.drawFrame(g, frames[constPool[0]], x, y, flipMode, rotMode);
            return;
        }
        if (phase > constPool[18]) {
            FrameCache.drawFrame(g, frames[constPool[3]], x, y, flipMode, rotMode);
            return;
        }
        if (phase > constPool[15]) {
            FrameCache.drawFrame(g, frames[constPool[13]], x, y, flipMode, rotMode);
            return;
        }
        FrameCache.drawFrame(g, frames[constPool[15]], x, y, flipMode, rotMode);
    }

    /**
     * Linear scan of getInstance().lineRenderer that skips null entries and returns the first
     * Item3 whose level equals id, or null when none matches.
     */
    public static Item3 findById(int id) {
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        for (int index = constPool[0]; index < getInstance().lineRenderer.size(); index++) {
            Item3 item = (Item3) getInstance().lineRenderer.elementAt(index);
            if (item != null && item.level == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Called once per step while moving. It eases x toward alignHeight, moves y along an arc and
     * snaps onto the destination at the end.
     */
    private void moveTowardsTarget() {
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        animFrame += constPool[3];
        // Integer division moves a fraction of the remaining distance, so any gap smaller than the
        // divisor gives a step of 0. That is why the snap below is needed to reach the target
        // exactly.
        posX += (alignHeight - posX) / constPool[4];
        // For the first steps y moves by animFrame - constPool[17], and that amount grows by one
        // each call, which traces an arc. After that, y eases toward waitTicks the same way x
        // does.
        if (animFrame > constPool[19]) {
            posY += (waitTicks - posY) / constPool[4];
        } else {
            posY += animFrame - constPool[17];
        }
        // Once within constPool[4] horizontally and constPool[17] vertically, the unit snaps to
        // the target. Its kind becomes constPool[48], which updateState and applyHit treat as a
        // special state.
        if (Trig.abs(alignHeight - posX) < constPool[4]
                && Trig.abs(waitTicks - posY) < constPool[17]) {
            posX = alignHeight;
            posY = waitTicks;
            kind = constPool[48];
            selectSprite(constPool[34]);
            if (visible2) {
                World.getActiveScreen().advanceState();
            }
        }
        // frameIndex is forced on every step, whether or not the target was reached.
        frameIndex = constPool[57];
    }

    private void drawOverlay(ScaledGraphics g, int x, int y, int extra, Sprite sprite) {
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        int yOffset = constPool[0];
        // The default y offset, frameIndex shifted left by constPool[3], applies only to kinds
        // constPool[3] and constPool[18] at low frame indices. The activeZone branch below
        // replaces it with the unshifted frameIndex.
        if ((kind == constPool[3] || kind == constPool[18]) && frameIndex <= constPool[3]) {
            yOffset = frameIndex << constPool[3];
        }
        // The offset is worked out before this check, but a null sprite (as loadSprite can return)
        // draws nothing.
        if (sprite == null) {
            return;
        }
        // Branch order sets priority: activeZone, then chasing, then attacking, then an accessory.
        // Only activeZone adds the facing-based xOffset and cycleState. The accessory branch adds
        // baseX but leaves out yOffset.
        if (activeZone) {
            int xOffset = constPool[73];
            if (facing == constPool[3]) {
                xOffset = constPool[13];
            }
            if ((kind == constPool[3] || kind == constPool[18]) && frameIndex <= constPool[3]) {
                yOffset = frameIndex;
            }
            int drawY = kind == constPool[3] || kind == constPool[18] ? getDrawY()
                    : constPool[2] + bodyFrame * constPool[41];
            int flip = facing == constPool[3] ? constPool[0] : constPool[13];
            sprite.draw(g, x + getStateOffset() + xOffset,
                    y + yOffset - getFrameOffset2() + cycleState - computeSpriteIndex(), drawY, flip);
        } else if (chasing) {
            int drawY = kind == constPool[3] || kind == constPool[18] ? getDrawY()
                    : constPool[2] + bodyFrame * constPool[41];
            int flip = facing == constPool[3] ? constPool[0] : constPool[13];
            sprite.draw(g, x + getStateOffset(),
                    y + yOffset - getFrameOffset2() - computeSpriteIndex(), drawY, flip);
        } else if (attacking) {
            int drawY = kind == constPool[3] || kind == constPool[18] ? getDrawY()
                    : constPool[2] + bodyFrame * constPool[41];
            int flip = facing == constPool[3] ? constPool[0] : constPool[13];
            sprite.draw(g, x + getStateOffset(),
                    y + yOffset - getFrameOffset2() - computeSpriteIndex(), drawY, flip);
        } else if (accessoryIndex >= 0) {
            int drawY = getDrawY();
            int flip = facing == constPool[3] ? constPool[0] : constPool[13];
            sprite.draw(g, x + getStateOffset() + baseX, y - computeSpriteIndex() - getFrameOffset2(),
                    drawY, flip);
        } else {
            sprite.draw(g, x + getStateOffset(), y - computeSpriteIndex(), getDrawY(),
                    facing == constPool[3] ? constPool[0] : constPool[13]);
        }
    }

    /**
     * Works on the unit returned by getInstance(). It resets that unit's animation and removes
     * from bandItems only the cards whose typeId is one of three codes. Other cards stay in their
     * slots.
     */
    public static void clearEntities() {
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        getInstance().setAnimation(constPool[57]);
        getInstance().animation2 = null;
        for (int index = constPool[0]; index < getInstance().bandItems.length; index++) {
            if (getInstance().bandItems[index] != null
                    && (getInstance().bandItems[index].descriptor.typeId == constPool[60]
                            || getInstance().bandItems[index].descriptor.typeId == constPool[68]
                            || getInstance().bandItems[index].descriptor.typeId == constPool[1])) {
                getInstance().bandItems[index] = null;
            }
        }
        TileView.clearAnimations();
    }

    public final void loadTileData() {
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        // Looks up the grid by the decimal kindCode of equipment[constPool[4]], so that slot and
        // its descriptor must be set before this call.
        frameMap = (int[][]) GraphNode.grids.get(
                String.valueOf(equipment[constPool[4]].descriptor.kindCode));
    }

    public final void setOffset(short x, short y) {
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        depthShort = x;
        edgeShort = y;
    }

    /**
     * Same checks as isInteractable but with kindCodes constPool[58] and constPool[47]. A unit
     * with an accessory, or with no filled equipment slot, returns the constPool[0] result.
     */
    public final boolean hasRoute() {
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        if (accessoryIndex >= 0) {
            return constPool[0] != 0;
        }
        if (equipment == null || equipment[constPool[4]] == null || equipment[constPool[4]].descriptor == null) {
            return constPool[0] != 0;
        }
        if (equipment[constPool[4]].descriptor.kindCode == constPool[58]
                || equipment[constPool[4]].descriptor.kindCode == constPool[47]) {
            return constPool[3] != 0;
        }
        return constPool[0] != 0;
    }

    private void updateState() {
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        // Units in the movement kinds set by setTarget and moveTowardsTarget do not animate here.
        if (kind == constPool[48] || kind == constPool[2]) {
            return;
        }
        // A finished actor (action 0) clears all animation state, including animation and slots.
        // Before that, a unit with visible2 false either resets its timers or, when the tile bit
        // is clear, switches to kind constPool[18].
        if (animationData != null && animation != null && animation.action == 0) {
            if (!visible2) {
                if ((TileMap.tileIdAt(posX, posY)
                        & constPool[13]) == constPool[13]) {
                    resetTimers();
                } else {
                    kind = constPool[18];
                }
            }
            frameCursor = constPool[0];
            animationData = null;
            target = null;
            drawOwner = null;
            cachedPath = null;
            int zero = constPool[0];
            effectTicks = zero;
            effectSteps = zero;
            effectPhase = zero;
            animation = null;
            slots = null;
            attachment = null;
        }
        // A cursor that has passed the last frame, with no attachment, clears the frame data the
        // same way. This path keeps animation and slots.
        if (animationData != null && attachment == null && frameCursor >= getFrames().length) {
            if (!visible2) {
                if ((TileMap.tileIdAt(posX, posY)
                        & constPool[13]) == constPool[13]) {
                    resetTimers();
                } else {
                    kind = constPool[18];
                }
            }
            frameCursor = constPool[0];
            animationData = null;
            target = null;
            drawOwner = null;
            cachedPath = null;
            int zero = constPool[0];
            effectTicks = zero;
            effectSteps = zero;
            effectPhase = zero;
            attachment = null;
        }
        Bounds[] frames = getFrames();
        if (frames == null) {
            return;
        }
        // For a visible2 unit, activeEnemy must be non-null. When its data is active, the server
        // is told once the cursor reaches length - length/constPool[15] (integer division), and
        // the tick ends there.
        if (visible2 && activeEnemy.data.active == constPool[13]) {
            if (frameCursor == frames.length - frames.length / constPool[15]) {
                ServerSender.getInstance().notifyAnimationStep();
                updateTileCache();
                return;
            }
        } else if ((animation != null
                        || (!visible2 && attackTarget != null
                                || (visible2 && attackTarget != null && canAttack(attackTarget))))
                && attachment == null
                && frameCursor == frames.length - frames.length / constPool[15]) {
            updateTargets();
            if (visible2) {
                updateTileCache();
            }
        }
    }

    public final boolean isInteractable() {
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        // An accessory, or a missing equipment slot or descriptor, returns the constPool[0]
        // result. Only kindCodes constPool[46] and constPool[77] return the constPool[3] result.
        if (accessoryIndex >= 0) {
            return constPool[0] != 0;
        }
        if (equipment == null || equipment[constPool[4]] == null || equipment[constPool[4]].descriptor == null) {
            return constPool[0] != 0;
        }
        if (equipment[constPool[4]].descriptor.kindCode == constPool[46]
                || equipment[constPool[4]].descriptor.kindCode == constPool[77]) {
            return constPool[3] != 0;
        }
        return constPool[0] != 0;
    }

    public final void readStats(PacketBuffer buf) {
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        try {
            // Reads in order: a signed byte, then two ints. If a later read fails, the fields
            // already read keep their new values.
            accumPos = buf.getInput().readByte();
            maxHealth = buf.getInput().readInt();
            activeUnit = buf.getInput().readInt();
        } catch (Exception ex) {
        }
    }

    public static boolean hasLineOfSight(int x, int y) {
        if (guardValue != guardValue) {
            int guardCopy = guardValue;
        }
        int targetX = x;
        int targetY = y;
        // A coordinate equal to constPool[10] means the local player's coordinate, so localPlayer
        // must be set before such a call.
        if (x == constPool[10]) {
            targetX = localPlayer.posX;
        }
        if (y == constPool[10]) {
            targetY = localPlayer.posY;
        }
        // findFreeTile writes the free tile into this array. The result then comes from moveTo on
        // entries constPool[0] and constPool[3], and no free tile returns the constPool[0] result
        // without moving.
        int[] tiles = new int[constPool[13]];
        if (!TileMap.findFreeTile(targetX, targetY, tiles)) {
            return constPool[0] != 0;
        }
        return moveTo(tiles[constPool[0]], tiles[constPool[3]]);
    }
}
