package game20;

public class Actor
        extends SpriteLayer {
    public short appearanceId;
    private Behavior behavior;
    public static int globalCounter;
    private static short defaultSlot;
    public Profile profile;
    public byte mode;
    private int[] frameOffsets;
    public short facing3;
    public int aggression;
    public MapObject targetObject;
    public Stats stats;
    public Piece[] slots;
    private long timestamp;
    public short spriteId;
    public int attackTile;
    private int cooldownCount;
    public short variant;
    public static boolean debugEnabled;
    private long attackPendingTime;
    public TargetEntry[] targetEntries;
    public Actor[] targetActors;
    public Sprite3 appearance;
    private int animFrame;
    public Piece[] cells;
    public boolean hidden;
    public boolean active;
    private static int sentinel;
    public ElementList effectList;
    private int attackCooldown2;
    public short currentX;
    public long updateTime;
    public boolean airborne2;
    public Piece[] storedItems;
    public short accessoryLayer;
    public ElementList waypoints;
    public static byte[] byteBuffer;
    private static int[] constants;
    private short[] frameTable;
    public int rank;
    public byte category;
    public int baseValue;
    public boolean dead3;
    private int handOffsetX;
    public MapObject[] targetObjects;
    public static boolean forceBlocked;
    private boolean evading;
    public byte team;
    public int tileY;
    public int baseX;
    private int animCursorF;
    public int tileX;
    public boolean isLocal;
    public int counterTile;
    private int animDelay;
    private byte actionState2;
    public int points;
    public Piece[] groundItems;
    public boolean attackPending;
    public short iconId;
    private int effectFrame;
    public ElementList secondaryList;
    private int effectIntensity;
    private int animCursorJ;
    private int effectLayer;
    public short animIndexW;
    public Actor targetActor;
    public boolean animated;
    public int actionState;
    public int direction;
    public Action pendingAction;
    public long moveTime;

    // Collects the objects and actors hit by the pending action and marks them on screen.
    public final void selectTargets() {
        if (sentinel != sentinel) {
            int marker = sentinel;
        }
        // Any exception inside ends the call silently, including a null appearance, pendingAction
        // or effect template and an effect index out of range. Whatever targetEntries held at that
        // moment stays.
        try {
            if (isLocal) {
                // Every early return in this method leaves targetEntries as it was. No markers are
                // shown and nothing is dispatched.
                if (appearance.level2.targetMode == constants[13]) {
                    return;
                }
                if (appearance.level2.castMode == constants[76] && !appearance.isLocked()) {
                    attackPending = constants[3] != 0;
                    attackPendingTime = System.currentTimeMillis();
                }
                // canAttack is checked only for the actor target. An object target is taken as
                // long as it is set.
                if (pendingAction != null && (targetObject != null || targetActor != null && canAttack(targetActor))) {
                    // While an overlay is open, the action is only queued. No targets are
                    // collected and no markers are shown on this call.
                    if (Overlay.current != null) {
                        ActionQueue.enqueue(pendingAction);
                        return;
                    }
                    refreshState();
                    // Horizontal reach comes from getHeight and vertical reach from getWidth. Each
                    // is a half-size around the primary target. With rangeX 2 and the target at
                    // tileX 10, the box covers tiles 8 to 12.
                    int rangeX = appearance.getHeight();
                    int rangeY = appearance.getWidth();
                    ElementList objectTargets = new ElementList();
                    ElementList actorTargets = new ElementList();
                    if (targetActor != null) {
                        actorTargets.addElement(targetActor);
                        // The primary target already counts toward appearance.maxTargets. The cap
                        // is tested before each element, so a full list skips the rest of this
                        // loop and all of the next one.
                        for (int j = constants[0]; j < EntityStore.actors.size() && objectTargets.size() + actorTargets.size() < appearance.maxTargets; j++) {
                            Actor other;
                            // Candidates are limited to the side the actor faces, measured from
                            // the actor's own tileX rather than the target's. A direction equal to
                            // neither tested value rejects every candidate.
                            if ((other = (Actor) EntityStore.actors.elementAt(j)).actionState != constants[48] && other.actionState != constants[2]
                                    && other.actionState != constants[52] && !other.hidden && !other.equals(targetActor) && canAttack(other) && targetActor.tileX - rangeX <= other.tileX
                                    && other.tileX <= targetActor.tileX + rangeX && targetActor.tileY - rangeY <= other.tileY && other.tileY <= targetActor.tileY + rangeY
                                    && (direction == constants[10] && other.tileX <= tileX || direction == constants[3] && other.tileX >= tileX)) {
                                actorTargets.addElement(other);
                            }
                        }
                        // Objects are scanned after actors under the same shared cap, so nearby
                        // actors take the slots first.
                        for (int j = constants[0]; j < EntityStore.mapObjects.size() && objectTargets.size() + actorTargets.size() < appearance.maxTargets; j++) {
                            MapObject object;
                            if ((object = (MapObject) EntityStore.mapObjects.elementAt(j)).state != constants[3] && object.state != 0 && targetActor.tileX - rangeX <= object.x
                                    && object.x <= targetActor.tileX + rangeX && targetActor.tileY - rangeY <= object.y && object.y <= targetActor.tileY + rangeY
                                    && (direction == constants[10] && object.x <= tileX || direction == constants[3] && object.x >= tileX)) {
                                objectTargets.addElement(object);
                            }
                        }
                    } else if (targetObject != null && targetObject.state != constants[3] && targetObject.state != 0) {
                        objectTargets.addElement(targetObject);
                        for (int j = constants[0]; j < EntityStore.mapObjects.size() && objectTargets.size() + actorTargets.size() < appearance.maxTargets; j++) {
                            MapObject object;
                            // Neighbouring objects use a fixed box from constants[33] and
                            // constants[35], not the appearance range used for actors.
                            if ((object = (MapObject) EntityStore.mapObjects.elementAt(j)).state != constants[3] && object.state != 0 && !object.equals(targetObject)
                                    && targetObject.x - constants[33] <= object.x && object.x <= targetObject.x + constants[33]
                                    && targetObject.y - constants[35] <= object.y && object.y <= targetObject.y + constants[35]) {
                                objectTargets.addElement(object);
                            }
                        }
                        // This team test stands in for canAttack. A candidate qualifies if it is
                        // on a different team inside the shared team band, or either side has the
                        // team equal to constants[15], or both have the team equal to
                        // constants[3]. It also qualifies if its aggression matches attackTile or
                        // counterTile. A negative tile value turns that match off.
                        for (int j = constants[0]; j < EntityStore.actors.size() && objectTargets.size() + actorTargets.size() < appearance.maxTargets; j++) {
                            Actor other;
                            if ((other = (Actor) EntityStore.actors.elementAt(j)).actionState != constants[48] && other.actionState != constants[2]
                                    && other.actionState != constants[52] && !other.hidden && (team >= constants[4]
                                    && team <= constants[18] && other.team >= constants[4] && other.team <= constants[18]
                                    && team != other.team || other.team == constants[15] || team == constants[15]
                                    || other.team == constants[3] && team == constants[3] || attackTile >= 0 && attackTile == other.aggression
                                    || counterTile >= 0 && counterTile == other.aggression) && targetObject.x - rangeX <= other.tileX && other.tileX <= targetObject.x + rangeX
                                    && targetObject.y - rangeY <= other.tileY && other.tileY <= targetObject.y + rangeY
                                    && (direction == constants[10] && other.tileX <= tileX || direction == constants[3] && other.tileX >= tileX)) {
                                actorTargets.addElement(other);
                            }
                        }
                    }
                    // Objects come first and actors follow. An actor's entry index is its list
                    // index plus the object count.
                    targetEntries = new TargetEntry[objectTargets.size() + actorTargets.size()];
                    for (int j = constants[0]; j < objectTargets.size(); j++) {
                        targetEntries[j] = new TargetEntry();
                        // All entries share one effect template. Its index is
                        // pendingAction.effectIndex minus constants[3].
                        targetEntries[j].effect = EntityStore.effectTemplates[pendingAction.effectIndex - constants[3]];
                        targetEntries[j].object = (MapObject) objectTargets.elementAt(j);
                    }
                    for (int j = constants[0]; j < actorTargets.size(); j++) {
                        targetEntries[j + objectTargets.size()] = new TargetEntry();
                        targetEntries[j + objectTargets.size()].effect = EntityStore.effectTemplates[pendingAction.effectIndex - constants[3]];
                        targetEntries[j + objectTargets.size()].actor = (Actor) actorTargets.elementAt(j);
                    }
                    // The first entry becomes the marker origin. Entries from index constants[3]
                    // onward become mark points. The loop stops after the index passes
                    // constants[2], so the number of markers is capped however many targets there
                    // are.
                    if (targetEntries.length > constants[3]) {
                        GridPoint origin = new GridPoint();
                        if (targetEntries[constants[0]].object != null) {
                            origin = new GridPoint(targetEntries[constants[0]].object.x, targetEntries[constants[0]].object.y);
                        } else if (targetEntries[constants[0]].actor != null) {
                            origin = new GridPoint(targetEntries[constants[0]].actor.tileX, targetEntries[constants[0]].actor.tileY);
                        }
                        ElementList markPoints = new ElementList();
                        for (int j = constants[3]; j < targetEntries.length; j++) {
                            if (targetEntries[j].object != null) {
                                markPoints.addElement(new GridPoint(targetEntries[j].object.x, targetEntries[j].object.y));
                            } else if (targetEntries[j].actor != null) {
                                markPoints.addElement(new GridPoint(targetEntries[j].actor.tileX, targetEntries[j].actor.tileY));
                            }
                            if (j > constants[2]) {
                                break;
                            }
                        }
                        TargetMarker.show(markPoints, origin, constants[3] != 0, getStateOffset());
                    }
                    // When both an object and an actor target are set, the object decides the
                    // kind.
                    int targetKind = constants[0];
                    if (targetObject != null) {
                        targetKind = constants[3];
                    } else if (targetActor != null) {
                        targetKind = constants[13];
                    }
                    // This branch is reached only after the isLocal check on entry. The collected
                    // lists go straight to the dispatcher singleton.
                    if (isLocal) {
                        TargetDispatcher.getInstance().dispatch(objectTargets, actorTargets, targetKind);
                        return;
                    }
                    return;
                }
                return;
            }
            // Remote path: entries come from the targetObjects and targetActors arrays. Each array
            // is set to null once copied, so it is consumed only once. If both are null,
            // targetEntries keeps its previous value.
            if (pendingAction != null && (targetObject != null || targetActor != null)) {
                if (targetObjects != null && targetActors != null) {
                    targetEntries = new TargetEntry[targetObjects.length + targetActors.length];
                    for (int i = constants[0]; i < targetObjects.length; i++) {
                        targetEntries[i] = new TargetEntry();
                        targetEntries[i].effect = EntityStore.effectTemplates[pendingAction.effectIndex - constants[3]];
                        targetEntries[i].object = targetObjects[i];
                    }
                    for (int i = constants[0]; i < targetActors.length; i++) {
                        targetEntries[i + targetObjects.length] = new TargetEntry();
                        targetEntries[i + targetObjects.length].effect = EntityStore.effectTemplates[pendingAction.effectIndex - constants[3]];
                        targetEntries[i + targetObjects.length].actor = targetActors[i];
                    }
                    targetObjects = null;
                    targetActors = null;
                } else if (targetObjects != null) {
                    targetEntries = new TargetEntry[targetObjects.length];
                    for (int i = constants[0]; i < targetObjects.length; i++) {
                        targetEntries[i] = new TargetEntry();
                        targetEntries[i].effect = EntityStore.effectTemplates[pendingAction.effectIndex - constants[3]];
                        targetEntries[i].object = targetObjects[i];
                    }
                    targetObjects = null;
                } else if (targetActors != null) {
                    targetEntries = new TargetEntry[targetActors.length];
                    for (int i = constants[0]; i < targetActors.length; i++) {
                        targetEntries[i] = new TargetEntry();
                        targetEntries[i].effect = EntityStore.effectTemplates[pendingAction.effectIndex - constants[3]];
                        targetEntries[i].actor = targetActors[i];
                    }
                    targetActors = null;
                }
                // The first entry may be null here, so the origin lookup is guarded before use.
                if (targetEntries.length > constants[3] && targetEntries[constants[0]] != null) {
                    GridPoint origin = new GridPoint();
                    if (targetEntries[constants[0]].object != null) {
                        origin = new GridPoint(targetEntries[constants[0]].object.x, targetEntries[constants[0]].object.y);
                    } else if (targetEntries[constants[0]].actor != null) {
                        origin = new GridPoint(targetEntries[constants[0]].actor.tileX, targetEntries[constants[0]].actor.tileY);
                    }
                    ElementList markPoints = new ElementList();
                    for (int i = constants[3]; i < targetEntries.length; i++) {
                        if (targetEntries[i].object != null) {
                            markPoints.addElement(new GridPoint(targetEntries[i].object.x, targetEntries[i].object.y));
                        } else if (targetEntries[i].actor != null) {
                            markPoints.addElement(new GridPoint(targetEntries[i].actor.tileX, targetEntries[i].actor.tileY));
                        }
                        if (i > constants[2]) {
                            break;
                        }
                    }
                    TargetMarker.show(markPoints, origin, constants[3] != 0, getStateOffset());
                    return;
                }
            }
            return;
        } catch (Exception ignored) {
            return;
        }
    }

    /**
     * Returns the first non-null ground item whose typeId matches. Returns constants[10] when
     * there is none.
     */
    public final int findSlotIndex(int type) {
        if (sentinel != sentinel) {
            int marker = sentinel;
        }
        for (int cur = constants[0]; cur < this.groundItems.length; cur++) {
            if (this.groundItems[cur] != null && this.groundItems[cur].info.typeId == type) {
                return cur;
            }
        }
        return constants[10];
    }

    public int getWorldHeight() {
        if (sentinel != sentinel) {
            int marker = sentinel;
        }
        // Without an appearance this falls back to constants[0].
        return appearance != null ? appearance.getWidth() : constants[0];
    }

    /**
     * Later checks overwrite earlier ones, so dead3 outranks airborne2 and airborne2 outranks
     * animated. Each state has one value per facing direction.
     */
    private int getAnimationOffset() {
        if (sentinel != sentinel) {
            int marker = sentinel;
        }
        int n = constants[0];
        if (animated) {
            n = constants[15];
            if (direction == constants[3]) {
                n = constants[72];
            }
        }
        if (airborne2) {
            // The cells entry at constants[4] must be non-null whenever airborne2 is set.
            if (this.cells[constants[4]].info.typeId == constants[58]) {
                n = constants[4];
                if (direction == constants[3]) {
                    n = constants[139];
                }
            } else {
                n = constants[19];
                if (direction == constants[3]) {
                    n = constants[140];
                }
            }
        }
        if (dead3) {
            n = constants[3];
            if (direction == constants[3]) {
                n = constants[10];
            }
        }
        return n;
    }

    public final void frame(ScaledGraphics g, int x, int y) {
        if (sentinel != sentinel) {
            int marker = sentinel;
        }
        Animation animation;
        if ((animation = loadAnimation(animIndexW, constants[3] != 0)) != null && animation.visible) {
            // The animation frame advances only on every constants[17]-th canvas frame.
            if (MainCanvas.frameCounter % constants[17] == 0) {
                int n2;
                // Cycle length is the frame count divided by the phase count. A zero result is
                // replaced, because a zero cycle length would make the modulo throw
                // ArithmeticException.
                if ((n2 = animation.frames.size() / animation.phases.length) == 0) {
                    n2 = constants[3];
                }
                this.animFrame = (byte) ((this.animFrame + constants[3]) % n2);
            }
            animation.draw(g, x, y, this.getTilePixelOffset(animation.indices[this.animCursorF]), constants[13]);
            animation.drawOverlay(g, x, y, this.getTilePixelOffset(animation.indices[this.animCursorF]), constants[13]);
        }
    }

    /**
     * Draws the accessory layer with the same state priority as getAnimationOffset. The last
     * argument flips the image by facing direction.
     */
    private void drawUnit(ScaledGraphics g) {
        if (sentinel != sentinel) {
            int marker = sentinel;
        }
        Animation animation = loadAnimation(this.accessoryLayer, constants[0] != 0);
        int n = constants[0];
        if (airborne2) {
            if (this.cells[constants[4]].info.typeId == constants[58]) {
                // The bob offset applies only in the two moving action states, and only while
                // baseX is at most constants[3].
                if ((actionState == constants[3] || actionState == constants[18]) && baseX <= constants[3]) {
                    n = baseX << constants[3];
                }
                if (animation != null) {
                    animation.draw(g, this.tileX + this.getAnimationOffset(), this.tileY - constants[21] + n - this.getPriority(), this.getHeightOffset(), direction == constants[3] ? constants[0] : constants[13]);
                }
            }
            if (this.cells[constants[4]].info.typeId == constants[47]) {
                int n2 = constants[13];
                if ((actionState == constants[3] || actionState == constants[18]) && baseX <= constants[3]) {
                    n = baseX << constants[3];
                }
                if (direction == constants[3]) {
                    n2 = constants[73];
                }
                if (animation != null) {
                    animation.draw(g, this.tileX + n2 + this.getAnimationOffset(), this.tileY - constants[53] + n - this.getPriority(), this.getHeightOffset(), direction == constants[3] ? constants[0] : constants[13]);
                }
            }
        } else if (animated) {
            if (this.cells[constants[4]].info.typeId == constants[77]) {
                if ((actionState == constants[3] || actionState == constants[18]) && baseX <= constants[3]) {
                    n = baseX << constants[3];
                }
                int n3 = constants[13];
                if (direction == constants[3]) {
                    n3 = constants[73];
                }
                if (animation != null) {
                    animation.draw(g, this.tileX + n3 + this.getAnimationOffset(), this.tileY - constants[52] + n - this.getPriority(), this.getHeightOffset(), direction == constants[3] ? constants[0] : constants[13]);
                }
            } else if (this.cells[constants[4]].info.typeId == constants[46]) {
                if ((actionState == constants[3] || actionState == constants[18]) && baseX <= constants[3]) {
                    n = baseX << constants[3];
                }
                int n4 = constants[13];
                if (direction == constants[3]) {
                    n4 = constants[73];
                }
                if (animation != null) {
                    animation.draw(g, this.tileX + n4 + this.getAnimationOffset(), this.tileY - constants[52] + n - this.getPriority(), this.getHeightOffset(), direction == constants[3] ? constants[0] : constants[13]);
                }
            }
        } else if (dead3) {
            int n5 = constants[139];
            if ((actionState == constants[3] || actionState == constants[18]) && baseX <= constants[3]) {
                // In the dead3 branch baseX is used unshifted, and animDelay adds to the vertical
                // offset.
                n = baseX;
            }
            if (direction == constants[3]) {
                n5 = constants[4];
            }
            if (animation != null) {
                animation.draw(g, this.tileX + n5 + this.getAnimationOffset(), this.tileY - constants[30] + this.animDelay + n - this.getPriority(), this.getHeightOffset(), direction == constants[3] ? constants[0] : constants[13]);
            }
        } else if (animation != null) {
            animation.draw(g, this.tileX + this.handOffsetX + this.getAnimationOffset(), this.tileY - this.cooldownCount - this.getPriority(), this.getHeightOffset(), direction == constants[3] ? constants[0] : constants[13]);
        }
    }

    /**
     * dx and dy are measured from the actor's current tile, not from the last waypoint. The stored
     * point therefore equals (x, y). From tileX 5 to x 8 with equal y, dx is 3 and the waypoint
     * gets the horizontal code.
     */
    public final void addMoveWaypoint(int x, int y) {
        if (sentinel != sentinel) {
            int marker = sentinel;
        }
        // This local shadows the direction field. The field is left unchanged, and the value is
        // only stored in the waypoint.
        int direction = constants[0];
        int waypointDirection = constants[0];
        int dx = x - tileX;
        int dy = y - tileY;
        if (dx == 0 && dy == 0) {
            waypointDirection = constants[3];
        } else if (dy == 0) {
            waypointDirection = constants[13];
            if (waypoints.size() > 0) {
                Point3D last = null;
                try {
                    // If lastElement fails, last stays null and the plain horizontal code is kept.
                    last = (Point3D) waypoints.lastElement();
                } catch (Exception exception) {
                }
                // The alternate code applies only when the last waypoint lies on a tile with the
                // flag and sits below constants[20] pixels within that tile.
                if (last != null && TileMap2.hasFlag(last.x, last.y, constants[61]) && last.y % TileMap2.tileSize > constants[20]) {
                    waypointDirection = constants[17];
                }
            }
            if (dx > 0) {
                direction = constants[3];
            }
            if (dx < 0) {
                direction = constants[10];
            }
        } else if (dy != 0) {
            if (dy < 0) {
                waypointDirection = constants[15];
            }
            if (dy > 0) {
                waypointDirection = constants[4];
            }
            if (dx < 0) {
                direction = constants[10];
            }
            if (dx > 0) {
                direction = constants[3];
            }
        }
        int nextX = this.tileX + dx;
        int nextY = this.tileY + dy;
        waypoints.addElement(new Point3D(nextX, nextY, waypointDirection, direction));
        // Marks the actor as moving. drawUnit and getDrawY both treat this state specially.
        actionState = constants[18];
    }

    public final void drawShadow(ScaledGraphics g, int x, int y) {
        if (sentinel != sentinel) {
            int marker = sentinel;
        }
        int[] frameTable;
        // Nothing is drawn when there is no frame table.
        if ((frameTable = this.getFrameTable()) != null) {
            ImageFrameCache.drawFrameSimple(g, frameTable[constants[4]], x - constants[13], y, constants[0], constants[80]);
        }
    }

    private int getDrawY() {
        if (sentinel != sentinel) {
            int marker = sentinel;
        }
        // In the three posed states a moving actor uses baseX, and any other action state takes
        // the per-frame value at animCursorJ. attackCooldown2 times constants[41] is added in
        // every case.
        if (airborne2 || animated || dead3) {
            if (actionState == constants[3] || actionState == constants[18]) {
                return this.baseX + this.attackCooldown2 * constants[41];
            }
            // frameTable must cover animCursorJ.
            return this.frameTable[this.animCursorJ] + this.attackCooldown2 * constants[41];
        } else {
            return this.baseX + this.attackCooldown2 * constants[41];
        }
    }

    public final Sprite3 findEffect(Level2 level2) {
        if (sentinel != sentinel) {
            int marker = sentinel;
        }
        for (int i = constants[0]; i < effectList.size(); ++i) {
            Sprite3 actor;
            // Returns the first entry whose level2 equals the argument. Every entry needs a
            // non-null level2.
            if ((actor = (Sprite3) effectList.elementAt(i)).level2.equals(level2)) {
                return actor;
            }
        }
        return null;
    }

    /**
     * groundItems[target] must be non-null, since nothing here catches the exception. A piece that
     * is in neither range is left untouched.
     */
    public final void relocateSlot(int target) {
        if (sentinel != sentinel) {
            int marker = sentinel;
        }
        Piece old;
        if ((old = this.groundItems[target]).isLowRange()) {
            old.marked = constants[3] != 0;
            old.statusCode = constants[2];
            // Equipping swaps pieces. A piece already in the destination slot moves to
            // groundItems[target], and speed records each piece's new index.
            Piece p = this.slots[old.info.slot];
            this.groundItems[target] = null;
            if (p != null) {
                p.statusCode = constants[15];
                this.slots[old.info.slot] = null;
                p.speed = target;
                this.groundItems[target] = p;
            }
            old.speed = old.info.slot;
            this.slots[old.speed] = old;
            // After the swap, currentX, facing3 and appearanceId are rebuilt from whatever pieces
            // sit in the matching slots. A value whose slot is empty keeps its old value.
            for (int i = constants[0]; i < this.slots.length; ++i) {
                Piece item;
                if ((item = this.slots[i]) != null) {
                    if (item.info.slot == constants[3]) {
                        this.currentX = item.info.worldX;
                    } else if (item.info.slot == constants[13]) {
                        this.facing3 = item.info.worldX;
                    } else if (item.info.slot == constants[18]) {
                        this.appearanceId = item.info.worldX;
                    }
                }
            }
        } else if (old.isInBandRange()) {
            old.marked = constants[3] != 0;
            old.statusCode = constants[31];
            // The ground slot is cleared before the cell index is checked. The cell index is
            // info.slot minus constants[32] and must lie within cells for the piece to be placed.
            this.groundItems[target] = null;
            int i = constants[0];
            while (i < this.cells.length) {
                int sub;
                if ((sub = old.info.slot - constants[32]) == i) {
                    Piece part;
                    if ((part = this.cells[sub]) != null) {
                        part.statusCode = constants[31];
                        this.cells[sub] = null;
                        part.speed = target;
                        this.groundItems[target] = part;
                    }
                    old.speed = old.info.slot;
                    this.cells[sub] = old;
                    return;
                }
                ++i;
            }
        }
    }
}
