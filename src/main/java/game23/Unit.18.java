/*
 * Holds a game unit's stats, position, item slots and current selection, plus client actions on
 * the unit returned by getInstance(). render and renderSecondary draw the sprites chosen by
 * auxIndex and armorSlot, each stepping its own frame counter on a shared frame-rate divisor.
 * selectNearbyTargets refills the reused candidates vector from the World lists inside the view
 * and stores the picked object in one of animation, targetSprite, attackTarget or closestMarker,
 * reporting through the static selectionChanged. moveTo sends a stepped run of positions through
 * ServerSender and then updates the instance unit's coordinates; activateSlot sends the index of a
 * matching slot.
 */
package game;

public class Unit extends Entity {
    /**
     * Static, so one flag is shared by every unit; each rebuild in selectNearbyTargets that
     * reaches the end writes it, from constants[0] when nothing was found and from constants[3]
     * when a candidate was picked.
     */
    public static boolean selectionChanged;
    public short auxIndex;
    public short aimAngle;
    public short armorSlot;
    public short bandShort;
    public short animId;
    private short auxIndexB;
    public short accessoryIndex;
    private short ammoIndex;
    private short ammo3;
    public short effectIndex;
    public byte facing2;
    public boolean paused;
    public byte team;
    public String displayName;
    public int teamId;
    public short fillShort;
    public short baseDamage;
    public short bevelWidth;
    public short bottomPad;
    public short facing5;
    public boolean removed;
    public boolean dead;
    public int kind;
    public static int defaultDepth;
    public long lastSeenTime;
    public long endTime;
    public int lastTargetY;
    public Cursor attachment;
    public AnimationData animationData;
    /**
     * Scratch vector for selectNearbyTargets: emptied at the start of each rebuild and then filled
     * in scan order, so its contents only describe the view right after that call.
     */
    public SyncVector candidates;
    public SyncVector objects;
    public Actor animation;
    public TileView targetSprite;
    /**
     * closestMarker, animation, targetSprite and attackTarget hold the current pick; scans compare
     * candidates with them to find it, and each selection sets the field matching the picked
     * object's type while clearing the others among closestMarker, animation and attackTarget,
     * whereas targetSprite is only ever assigned.
     */
    public Route closestMarker;
    public Unit attackTarget;
    public int posX;
    public int posY;
    public int prevX;
    public int progress;
    public int flags;
    public BandItem[] inventory;
    public BandItem[] equipment;
    public BandItem[] bandItems;
    public MapData cacheState;

    private Structure target;
    private long lastAnimTime;
    private long lastMoveTime;
    private int offsetY;
    private int cellZone;
    /**
     * Frame index for render, wrapped by the modulo there so it stays below the current frame
     * count.
     */
    private int animFrame2;
    private byte stance;
    /**
     * Set by loadStats to the amount by which auxIndexB exceeded the constants[330] threshold,
     * otherwise to constants[0].
     */
    private byte facing4;
    private static short sentinel;
    /**
     * Read but not assigned here: activateSlot compares item availability with its startSlot, and
     * the unit filter in selectNearbyTargets uses its team and cacheState, so it must be set
     * before either runs.
     */
    private static Unit localPlayer;
    private static String labelSepA;
    private static String labelSepB;
    private static String labelSepC;
    private static String statsPrefix;
    private static String statsSuffix;
    public static boolean debugMode2;
    public static boolean debugMode3;
    // Compared with itself at method entry; that branch never runs.
    private static int opaqueGuard;
    /**
     * Shared lookup table behind nearly every index, threshold and flag in this class, so changing
     * one entry changes every method that reads it.
     */
    private static int[] constants;

    /**
     * Draws the sprite chosen by auxIndex at (x, y) with the scale passed through scaleByFrame;
     * the frame counter only advances on frames where GameScreen.frameCounter is a multiple of
     * constants[18], slowing the animation relative to the game loop.
     */
    public final void render(ScaledGraphics canvas, int x, int y, int scale) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        Sprite sprite;
        // acquire can return null, in which case nothing is drawn and animFrame2 keeps its value.
        if ((sprite = acquire(auxIndex, constants[0] != 0)) != null) {
            if (GameScreen.frameCounter % constants[18] == 0) {
                int frameCount;
                // The frame count is the frame list size divided by constants[41], and a zero
                // quotient, as with fewer entries than the divisor, is replaced by constants[3]
                // before the modulo; e.g. 8 entries over a divisor of 2 give 4 frames, and
                // animFrame2 wraps back below 4 after each step.
                if ((frameCount = sprite.frames.size() / constants[41]) == 0) {
                    frameCount = constants[3];
                }
                // The byte cast is applied after the modulo, so the stored value is already the
                // wrapped index.
                animFrame2 = (byte)((animFrame2 + constants[3]) % frameCount);
            }
            sprite.draw(canvas, x, y, scaleByFrame(scale), constants[0]);
            sprite.drawOverlay(canvas, x, y, scaleByFrame(scale), constants[0]);
        }
    }

    /**
     * Copies ten entries of stats, each at an index read from constants, into the unit's fields in
     * order; stats must be long enough for the largest of those indices, or an
     * ArrayIndexOutOfBoundsException stops the copy with the earlier fields already set.
     */
    public final void loadStats(short[] stats) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        auxIndex = stats[constants[0]];
        aimAngle = stats[constants[3]];
        armorSlot = stats[constants[13]];
        bandShort = stats[constants[15]];
        animId = stats[constants[4]];
        auxIndexB = stats[constants[2]];
        accessoryIndex = stats[constants[18]];
        ammo3 = stats[constants[19]];
        effectIndex = stats[constants[20]];
        ammoIndex = stats[constants[21]];
        // Reset on every load so an overflow from a previous stats set does not survive.
        facing4 = (byte)constants[0];
        // When auxIndexB is above the constants[330] threshold, the excess moves into facing4 and
        // auxIndexB becomes constants[10]; e.g. a threshold of 100 and a value of 103 leave
        // facing4 at 3.
        if (auxIndexB > constants[330]) {
            facing4 = (byte)(auxIndexB - constants[330]);
            auxIndexB = (short)constants[10];
        }
        new StringBuilder(statsPrefix).append(teamId).append(labelSepC).append(displayName)
            .append(labelSepA).append(stats[constants[0]]).append(",").append(stats[constants[3]])
            .append(",").append(stats[constants[13]]).append(",").append(stats[constants[15]])
            .append(",").append(stats[constants[4]]).append(",").append(stats[constants[2]])
            .append(",").append(stats[constants[18]]).append(",").append(stats[constants[19]])
            .append(",").append(stats[constants[20]]).append(",").append(stats[constants[21]])
            .append(labelSepB).append(aimAngle).append("/").append(auxIndex)
            .append("/").append(effectIndex).append(statsSuffix).append(bottomPad);
    }

    // Collects the entities on screen and moves the selection to the one after the current target.
    public final void selectNearbyTargets() {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        // A target whose removed flag is set is dropped first, so it can neither be matched in the
        // scans nor stay selected when nothing is found.
        if (attackTarget != null && attackTarget.removed) {
            attackTarget = null;
        }
        // While the instance unit has an animationData or an attachment, the whole rebuild is
        // skipped, leaving candidates and every selection field untouched.
        if (getInstance().animationData == null && getInstance().attachment == null) {
            candidates.removeAllElements();
            // After the current pick is added, selectedIndex is set to candidates.size(), which is
            // the index of the element after it; e.g. if the current target is the third
            // candidate, size is 3 and index 3, the fourth, is chosen.
            int selectedIndex = constants[0];
            // The visible box is the view inset by constants[17] on the left, right and top; the
            // bottom edge is the full view height with no inset, and every bound is inclusive.
            int minX = World.viewX + constants[17];
            int maxX = World.viewX + GameScreen.screenWidth - constants[17];
            int minY = World.viewY + constants[17];
            int maxY = World.viewY + World.viewHeight;
            // Two scan orders: this branch, taken unless moveState equals constants[15] or tileId
            // equals constants[308], lists markers, actors, sprites and units; the else branch
            // filters units by team and lists them first.
            if (TileMap.moveState != constants[15] && TileMap.tileId != constants[308]) {
                int idx;
                Route marker;
                for (idx = constants[0]; idx < World.markers.size(); ++idx) {
                    marker = (Route)World.markers.elementAt(idx);
                    if (minX <= marker.originX && marker.originX <= maxX && minY <= marker.originY && marker.originY <= maxY) {
                        candidates.addElement(marker);
                        if (closestMarker != null && marker.equals(closestMarker)) {
                            selectedIndex = candidates.size();
                        }
                    }
                }
                Actor actor;
                for (idx = constants[0]; idx < World.actors.size(); ++idx) {
                    actor = (Actor)World.actors.elementAt(idx);
                    // An actor is skipped when its kind is paired with the instance unit's team in
                    // one of these clauses, when its kind is constants[315] with action
                    // constants[20] and canMove() false, when its action is constants[3] or 0, or
                    // when it lies outside the box.
                    if ((actor.kind != constants[228] || getInstance().team != constants[4])
                        && (actor.kind != constants[310] || getInstance().team != constants[2])
                        && (actor.kind != constants[78] || getInstance().team != constants[4])
                        && (actor.kind != constants[309] || getInstance().team != constants[4])
                        && (actor.kind != constants[79] || getInstance().team != constants[2])
                        && (actor.kind != constants[311] || getInstance().team != constants[2])
                        && (actor.kind != constants[312] || getInstance().team != constants[4])
                        && (actor.kind != constants[313] || getInstance().team != constants[2])
                        && (actor.kind != constants[314] || getInstance().team != constants[18])
                        && (actor.kind != constants[315] || actor.action != constants[20] || actor.canMove())
                        && actor.action != constants[3] && actor.action != 0
                        && minX <= actor.posX && actor.posX <= maxX
                        && minY <= actor.posY && actor.posY <= maxY) {

                        candidates.addElement(actor);
                        if (animation != null && actor.equals(animation)) {
                            selectedIndex = candidates.size();
                        }
                    }
                }
                Unit sprite;
                for (idx = constants[0]; idx < World.sprites.size(); ++idx) {
                    // Storing the TileView cast in a Unit variable means TileView is a subtype of
                    // Unit, which is why the type checks after this scan test TileView before
                    // Unit.
                    sprite = (TileView)World.sprites.elementAt(idx);
                    if (sprite.kind != constants[52] && minX <= sprite.posX && sprite.posX <= maxX && minY <= sprite.posY && sprite.posY <= maxY) {
                        candidates.addElement(sprite);
                        if (targetSprite != null && sprite.equals(targetSprite)) {
                            selectedIndex = candidates.size();
                        }
                    }
                }
                Unit unit;
                for (idx = constants[0]; idx < World.units.size(); ++idx) {
                    unit = (Unit)World.units.elementAt(idx);
                    // Units count only when not removed, not dead, not of kind constants[52] and
                    // inside the box; sprites use the same kind and box test without the removed
                    // and dead flags.
                    if (!unit.removed && unit.kind != constants[52] && !unit.dead && minX <= unit.posX && unit.posX <= maxX && minY <= unit.posY && unit.posY <= maxY) {
                        candidates.addElement(unit);
                        if (attackTarget != null && unit.equals(attackTarget)) {
                            selectedIndex = candidates.size();
                        }
                    }
                }
                // With nothing in range, animation, attackTarget and closestMarker are cleared,
                // release() is called and the flag is taken from constants[0].
                if (candidates.size() <= 0) {
                    animation = null;
                    release();
                    attackTarget = null;
                    closestMarker = null;
                    selectionChanged = constants[0] != 0;
                    return;
                }
                // If the current pick was the last candidate, the index equals the size and wraps
                // to constants[0], so repeated calls cycle back to the start.
                if (selectedIndex >= candidates.size()) {
                    selectedIndex = constants[0];
                }
                // The first matching instanceof check decides which field receives the picked
                // element, and each branch sets selectionChanged from constants[3].
                if (candidates.elementAt(selectedIndex) instanceof Actor) {
                    animation = (Actor)candidates.elementAt(selectedIndex);
                    release();
                    attackTarget = null;
                    closestMarker = null;
                    selectionChanged = constants[3] != 0;
                    return;
                }
                if (candidates.elementAt(selectedIndex) instanceof TileView) {
                    animation = null;
                    release();
                    targetSprite = (TileView)candidates.elementAt(selectedIndex);
                    attackTarget = null;
                    closestMarker = null;
                    selectionChanged = constants[3] != 0;
                    return;
                }
                if (candidates.elementAt(selectedIndex) instanceof Unit) {
                    animation = null;
                    release();
                    attackTarget = (Unit)candidates.elementAt(selectedIndex);
                    closestMarker = null;
                    selectionChanged = constants[3] != 0;
                    return;
                }
                if (candidates.elementAt(selectedIndex) instanceof Route) {
                    animation = null;
                    release();
                    attackTarget = null;
                    closestMarker = (Route)candidates.elementAt(selectedIndex);
                    selectionChanged = constants[3] != 0;
                    return;
                }
            } else {
                Unit unit;
                int idx;
                // On these two tile ids every live, visible unit not of kind constants[52]
                // qualifies, with no team rule.
                if (TileMap.tileId == constants[78] || TileMap.tileId == constants[317]) {
                    for (idx = constants[0]; idx < World.units.size(); ++idx) {
                        unit = (Unit)World.units.elementAt(idx);
                        if (!unit.removed && unit.kind != constants[52] && !unit.dead && minX <= unit.posX && unit.posX <= maxX && minY <= unit.posY && unit.posY <= maxY) {
                            candidates.addElement(unit);
                            if (attackTarget != null && unit.equals(attackTarget)) {
                                selectedIndex = candidates.size();
                            }
                        }
                    }
                } else {
                    for (idx = constants[0]; idx < World.units.size(); ++idx) {
                        unit = (Unit)World.units.elementAt(idx);
                        if (!unit.removed && unit.kind != constants[52] && !unit.dead && minX <= unit.posX && unit.posX <= maxX && minY <= unit.posY && unit.posY <= maxY) {
                            // Off tile constants[308], which here means moveState equals
                            // constants[15], only units of another team qualify, excluding kinds
                            // constants[48] and constants[2].
                            if (TileMap.tileId != constants[308]) {
                                if (unit.team != getInstance().team && unit.kind != constants[48] && unit.kind != constants[2]) {
                                    candidates.addElement(unit);
                                    if (attackTarget != null && unit.equals(attackTarget)) {
                                        selectedIndex = candidates.size();
                                    }
                                }
                            } else if (localPlayer.team == 0) {
                                // On tile constants[308], a local player whose team is 0 takes
                                // every live, visible unit.
                                candidates.addElement(unit);
                                if (attackTarget != null && unit.equals(attackTarget)) {
                                    selectedIndex = candidates.size();
                                }
                            } else if (localPlayer.cacheState.width == constants[18]) {
                                if (localPlayer.team == unit.team) {
                                    if (unit.kind == constants[48] || unit.kind == constants[2]) {
                                        candidates.addElement(unit);
                                        if (attackTarget != null && unit.equals(attackTarget)) {
                                            selectedIndex = candidates.size();
                                        }
                                    }
                                } else if ((localPlayer.team != constants[4] || unit.team == constants[2] || unit.team == constants[18] || unit.team == constants[19])
                                    && (localPlayer.team != constants[2] || unit.team == constants[4] || unit.team == constants[18] || unit.team == constants[19])
                                    && (localPlayer.team != constants[18] || unit.team == constants[4] || unit.team == constants[2] || unit.team == constants[19])
                                    && (localPlayer.team != constants[19] || unit.team == constants[4] || unit.team == constants[2] || unit.team == constants[18])
                                    && unit.kind != constants[48] && unit.kind != constants[2]) {
                                    candidates.addElement(unit);
                                    if (attackTarget != null && unit.equals(attackTarget)) {
                                        selectedIndex = candidates.size();
                                    }
                                }
                            } else if ((localPlayer.team != constants[4] || unit.team == constants[2] || unit.team == constants[18] || unit.team == constants[19])
                                && (localPlayer.team != constants[2] || unit.team == constants[4] || unit.team == constants[18] || unit.team == constants[19])
                                && (localPlayer.team != constants[18] || unit.team == constants[4] || unit.team == constants[2] || unit.team == constants[19])
                                && (localPlayer.team != constants[19] || unit.team == constants[4] || unit.team == constants[2] || unit.team == constants[18])
                                && unit.kind != constants[48] && unit.kind != constants[2]) {
                                // Otherwise the four-way rule applies with no same-team allowance,
                                // so a unit sharing one of the four listed teams is rejected,
                                // while a local team outside those four admits every team.
                                candidates.addElement(unit);
                                if (attackTarget != null && unit.equals(attackTarget)) {
                                    selectedIndex = candidates.size();
                                }
                            }
                        }
                    }
                }
                // Markers, actors and sprites follow with the same box tests as the first branch,
                // so in this mode units come first in the cycling order.
                int idx2 = constants[0];
                while (idx2 < World.markers.size()) {
                    Route marker = (Route)World.markers.elementAt(idx2);
                    if (minX <= marker.originX && marker.originX <= maxX && minY <= marker.originY && marker.originY <= maxY) {
                        candidates.addElement(marker);
                        if (closestMarker != null && marker.equals(closestMarker)) {
                            selectedIndex = candidates.size();
                        }
                    }
                    ++idx2;
                }
                idx2 = constants[0];
                while (idx2 < World.actors.size()) {
                    Actor actor = (Actor)World.actors.elementAt(idx2);
                    // Same actor rule as the first branch; only the order of its clauses differs.
                    if ((actor.kind != constants[228] || getInstance().team != constants[4])
                        && (actor.kind != constants[78] || getInstance().team != constants[4])
                        && (actor.kind != constants[309] || getInstance().team != constants[4])
                        && (actor.kind != constants[310] || getInstance().team != constants[2])
                        && (actor.kind != constants[79] || getInstance().team != constants[2])
                        && (actor.kind != constants[311] || getInstance().team != constants[2])
                        && (actor.kind != constants[312] || getInstance().team != constants[4])
                        && (actor.kind != constants[313] || getInstance().team != constants[2])
                        && (actor.kind != constants[314] || getInstance().team != constants[18])
                        && (actor.kind != constants[315] || actor.action != constants[20] || actor.canMove())
                        && actor.action != constants[3] && actor.action != 0
                        && minX <= actor.posX && actor.posX <= maxX
                        && minY <= actor.posY && actor.posY <= maxY) {

                        candidates.addElement(actor);
                        if (animation != null && actor.equals(animation)) {
                            selectedIndex = candidates.size();
                        }
                    }
                    ++idx2;
                }
                idx2 = constants[0];
                while (idx2 < World.sprites.size()) {
                    Unit sprite = (TileView)World.sprites.elementAt(idx2);
                    if (sprite.kind != constants[52] && minX <= sprite.posX && sprite.posX <= maxX && minY <= sprite.posY && sprite.posY <= maxY) {
                        candidates.addElement(sprite);
                        if (targetSprite != null && sprite.equals(targetSprite)) {
                            selectedIndex = candidates.size();
                        }
                    }
                    ++idx2;
                }
                // Empty-result handling and index wrap-around repeat the first branch.
                if (candidates.size() <= 0) {
                    animation = null;
                    release();
                    attackTarget = null;
                    closestMarker = null;
                    selectionChanged = constants[0] != 0;
                    return;
                }
                if (selectedIndex >= candidates.size()) {
                    selectedIndex = constants[0];
                }
                if (candidates.elementAt(selectedIndex) instanceof Unit) {
                    animation = null;
                    release();
                    attackTarget = (Unit)candidates.elementAt(selectedIndex);
                    closestMarker = null;
                    selectionChanged = constants[3] != 0;
                    return;
                }
                if (candidates.elementAt(selectedIndex) instanceof TileView) {
                    animation = null;
                    release();
                    targetSprite = (TileView)candidates.elementAt(selectedIndex);
                    attackTarget = null;
                    closestMarker = null;
                    selectionChanged = constants[3] != 0;
                    return;
                }
                if (candidates.elementAt(selectedIndex) instanceof Actor) {
                    animation = (Actor)candidates.elementAt(selectedIndex);
                    release();
                    attackTarget = null;
                    closestMarker = null;
                    selectionChanged = constants[3] != 0;
                    return;
                }
                if (candidates.elementAt(selectedIndex) instanceof Route) {
                    animation = null;
                    release();
                    attackTarget = null;
                    closestMarker = (Route)candidates.elementAt(selectedIndex);
                    selectionChanged = constants[3] != 0;
                    return;
                }
            }
        }
    }

    /**
     * Same frame-stepping scheme as render, for the sprite chosen by armorSlot, with its frame
     * index in cellZone and the scale passed through offsetX2 instead of scaleByFrame.
     */
    public final void renderSecondary(ScaledGraphics canvas, int x, int y, int scale) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        Sprite sprite;
        if ((sprite = acquire(armorSlot, constants[0] != 0)) != null) {
            if (GameScreen.frameCounter % constants[18] == 0) {
                int frameCount;
                if ((frameCount = sprite.frames.size() / constants[41]) == 0) {
                    frameCount = constants[3];
                }
                // Kept apart from animFrame2, so the two layers can have different frame counts;
                // the value is wrapped and cast to byte in the same way.
                cellZone = (byte)((cellZone + constants[3]) % frameCount);
            }
            sprite.draw(canvas, x, y, offsetX2(scale), constants[0]);
            sprite.drawOverlay(canvas, x, y, offsetX2(scale), constants[0]);
        }
    }

    /**
     * Static, and always moves the unit from getInstance(); nothing is sent when anyEntityBlocks()
     * reports true or the target equals the current position.
     */
    public static boolean moveTo(int targetX, int targetY) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        if (anyEntityBlocks()) {
            return constants[0] != 0;
        }
        Unit unit = getInstance();
        // constants[10] in either argument keeps that coordinate, so a call can move along one
        // axis only.
        if (targetX == constants[10]) {
            targetX = unit.posX;
        }
        if (targetY == constants[10]) {
            targetY = unit.posY;
        }
        if (targetX == unit.posX && targetY == unit.posY) {
            return constants[0] != 0;
        }
        int curX = unit.posX;
        // If the tile constants[53] above the target has flag constants[61], intermediate heights
        // are searched from the target's cell-aligned Y minus constants[1]; otherwise from the
        // target Y itself.
        int groundY = TileMap.hasFlag(targetX, targetY - constants[53], constants[61]) ? (TileMap.alignToCell(targetY) - constants[1]) : targetY;
        // Steps of 50 along X send each intermediate point with the free Y from TileMap.findFreeY,
        // and the step that reaches or passes the target is not sent; e.g. from 100 to 260 it
        // sends 150, 200 and 250, from 100 to 120 none, and a move along Y only also sends none.
        if (targetX > curX) {
            while (true) {
                curX += 50;
                if (curX >= targetX) { break; }
                int freeY = TileMap.findFreeY(curX, groundY);
                ServerSender.getInstance().sendPosition(curX, freeY);
            }
        } else {
            while (true) {
                curX -= 50;
                if (curX <= targetX) { break; }
                int freeY = TileMap.findFreeY(curX, groundY);
                ServerSender.getInstance().sendPosition(curX, freeY);
            }
        }
        // The exact target is sent twice with a 5 ms Engine.sleep between, and only after both
        // sends are the local fields updated.
        ServerSender.getInstance().sendPosition(targetX, targetY);
        Engine.sleep(5L);
        ServerSender.getInstance().sendPosition(targetX, targetY);
        // prevX and lastTargetY get the same target as posX and posY, and lastMoveTime records
        // when the move finished.
        unit.lastMoveTime = System.currentTimeMillis();
        unit.prevX = targetX;
        unit.posX = targetX;
        unit.lastTargetY = targetY;
        unit.posY = targetY;
        return constants[3] != 0;
    }

    /**
     * Picks the first slot in index order whose item has the requested itemKind and whose
     * availableAt does not exceed localPlayer.startSlot, and sends only that index, so later slots
     * of the same kind are ignored; a null bandItems or no match sends nothing.
     */
    public final boolean activateSlot(int kind) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        if (bandItems == null) {
            return constants[0] != 0;
        }
        for (int i = constants[0]; i < bandItems.length; i++) {
            if (bandItems[i] != null && bandItems[i].descriptor.itemKind == kind && bandItems[i].descriptor.availableAt <= localPlayer.startSlot) {
                ServerSender.getInstance().sendSlotUse(i);
                return constants[3] != 0;
            }
        }
        return constants[0] != 0;
    }

    /**
     * Tests this unit's posX and posY against each Region in TileMap.itemList with inclusive
     * bounds, stopping at the first region that contains it.
     */
    private boolean isInZone() {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        int size = TileMap.itemList.size();
        for (byte b = (byte)constants[0]; b < size; b += constants[3]) {
            Region region = (Region)TileMap.itemList.elementAt(b);
            if (posX >= region.minX && posX <= region.maxX && posY >= region.minY && posY <= region.maxY) {
                return constants[3] != 0;
            }
        }
        return constants[0] != 0;
    }

    /**
     * Expects a payload followed by two checksum bytes; the decoded payload must hash to that
     * 16-bit value, or an empty String is returned.
     */
    private static String decodeBytes(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
            int guard = opaqueGuard;
        }
        // An array shorter than two bytes makes payloadLength negative, and the allocation throws
        // NegativeArraySizeException.
        int payloadLength = data.length - 2;
        byte[] decoded = new byte[payloadLength];
        byte[] key = {};
        for (int idx = 0; idx < payloadLength; idx++) {
            decoded[idx] = (byte)((data[idx] & 0xFF ^ idx * 13 & 0xFF ^ key[idx * 7 + 3 & 15] & 0xFF) - (key[idx & 15] & 0xFF) & 0xFF);
        }
        // Running hash: times 31 plus each decoded byte, masked to 16 bits at every step so it
        // never exceeds 0xFFFF; e.g. decoded bytes 1 and 2 give 1, then 33.
        int checksum = 0;
        for (int k = 0; k < payloadLength; k++) {
            checksum = checksum * 31 + (decoded[k] & 0xFF) & 0xFFFF;
        }
        // The expected value is read from the last two bytes, high byte first.
        if (checksum != ((data[payloadLength] & 0xFF) << 8 | data[payloadLength + 1] & 0xFF)) {
            return "";
        }
        // A failure in the UTF-8 conversion is caught and also yields an empty String.
        try {
            return new String(decoded, 0, payloadLength, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}
