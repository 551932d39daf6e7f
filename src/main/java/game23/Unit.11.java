/*
 * Models one unit of the world: its position, facing, team, animation state and card arrays live
 * in public fields that other code reads and writes. updateTargets finds the units and actors
 * caught in a box around the attack target or the animation actor, turns them into ItemCursor
 * actions, passes their positions to PathSolver.findPath and, when visible2 is set, sends the
 * lists to ServerSender. The drawing methods add offsets chosen by the attacking, chasing and
 * activeZone flags to posX and posY. addWaypoint grows pathOffsets, and moveItem moves cards from
 * bandItems into slots or equipment. Every tunable number is read from the shared constants table
 * by index.
 */
package game23;

public class Unit extends Entity {
    public short slotThreePosition;
    private Attachment attachment;
    public static int sharedCount;
    private static short sharedId;
    public Profile profile;
    public byte statusCode;
    private int[] valueTable;
    public short slotTwoPosition;
    public int teamId;
    public Actor animation;
    public Controller controller;
    /**
     * Indexed by a card's descriptor.index; moveItem fills it, and the slot position fields are
     * refreshed from it.
     */
    public Card[] slots;
    private long lastCheckTime;
    public short extraId;
    public int targetId;
    private int offsetY;
    public short variantId;
    public static boolean enabled;
    private long lastAnimTime;
    /**
     * Rebuilt by updateTargets: actor cursors come first and unit cursors follow them.
     */
    public ItemCursor[] actions;
    /**
     * Units handed in ahead of time; the non-visible branch of updateTargets turns them into
     * actions and then sets this to null.
     */
    public Unit[] children;
    /**
     * Supplies the hit box half-widths through getX and getY, and the target cap through layer.
     * Its level is checked before any targeting starts.
     */
    public FlashEffect activeEnemy;
    /**
     * Frame counter that drawSelection advances cyclically; it is kept in byte range by a cast.
     */
    private int cellWidth;
    /**
     * The entry at constants[4] is read for its descriptor kind while attacking or chasing, so it
     * must not be null in those states.
     */
    public Card[] equipment;
    public boolean dead;
    public boolean locked;
    private static int spare;
    public ItemList effectList;
    private int bodyFrame;
    public short slotOnePosition;
    public long createdTime;
    public boolean attacking;
    public Card[] storedCards;
    public short animId;
    /**
     * Point2 waypoints added by addWaypoint; the last one is checked against a tile flag.
     */
    public ItemList pathOffsets;
    public static byte[] sharedData;
    /**
     * Every numeric threshold, index and direction code in this class is read from this table by
     * position.
     */
    private static int[] constants;
    private short[] frameOffsets;
    public int rank;
    public byte mode;
    public int score;
    public boolean activeZone;
    private int baseX;
    /**
     * Actors handed in ahead of time; updateTargets consumes them and sets this to null, as it
     * does with children.
     */
    public Actor[] bodyItems;
    public static boolean globalFlag;
    private boolean hidden;
    public byte team;
    public int posY;
    public int frameIndex;
    private int animIndex2;
    public int posX;
    public boolean visible2;
    public int baseHeight;
    private int cycleState;
    private byte phase;
    public int tickCount;
    /**
     * Searched by findEquippedIndex. In moveItem it is both the source of a card and the place the
     * card it displaces goes to.
     */
    public Card[] bandItems;
    public boolean flickerState;
    public short weaponId;
    private int holdTime;
    public ItemList buffList;
    private int pendingCount;
    /**
     * Index into frameOffsets, used by getDrawY while a state animation runs.
     */
    private int cycleJ;
    private int cooldown;
    public short accessoryIndex;
    public Unit attackTarget;
    public boolean chasing;
    public int kind;
    public int facing;
    public AnimationData animationData;
    public long spawnTime;

    // Collects the actors and units hit by the current animation and hands them on.
    public final void updateTargets() {
        if (this.spare != this.spare) {
            int spareCopy = this.spare;
        }
        try {
            if (this.visible2) {
                // No targeting happens at all when the active effect's level layer equals
                // constants[13].
                if (this.activeEnemy.level.layer == this.constants[13]) {
                    return;
                }
                // When the level flags match and the effect is not flashing, flickerState is set
                // and the time is recorded in lastAnimTime.
                if (this.activeEnemy.level.flags == this.constants[76] && !this.activeEnemy.isFlashing()) {
                    this.flickerState = this.constants[3] != 0;
                    this.lastAnimTime = System.currentTimeMillis();
                }
                // Targeting needs animation data plus either an animation actor or an attack
                // target that canAttack accepts.
                if (this.animationData != null && (this.animation != null || this.attackTarget != null && this.canAttack(this.attackTarget))) {

                    // While a notification is pending, the animation data goes to Task2.play
                    // instead, and no targets or actions are built.
                    if (Notifier.pending != null) {
                        Task2.play(this.animationData);
                        return;
                    } else {
                        this.isReady();
                        // The active effect's X and Y serve as half-widths of the hit box. For a
                        // target at (100, 50) with range 20 by 10, the box covers x 80..120 and y
                        // 40..60.
                        int rangeX = this.activeEnemy.getX();
                        int rangeY = this.activeEnemy.getY();
                        ItemList actors = new ItemList();
                        ItemList units = new ItemList();
                        if (this.attackTarget != null) {
                            units.addElement(this.attackTarget);
                            // The attack target already counts toward the cap. With layer 3, the
                            // target plus at most two more entries are collected, and units are
                            // scanned before actors.
                            for (int k = this.constants[0]; k < World.units.size() && actors.size() + units.size() < this.activeEnemy.layer; k++) {
                                Unit unit;

                                // A unit is skipped when it is one of the three excluded kinds, is
                                // dead, is the target itself or is rejected by canAttack. It must
                                // also lie in the box around the target and on the side this unit
                                // faces: facing constants[10] needs posX at or left of this unit,
                                // facing constants[3] needs it at or right.
                                if ((unit = (Unit) World.units.elementAt(k)).kind != this.constants[48] && unit.kind != this.constants[2] && unit.kind != this.constants[52] && !unit.dead && !unit.equals(this.attackTarget) && this.canAttack(unit) && this.attackTarget.posX - rangeX <= unit.posX
                                        && unit.posX <= this.attackTarget.posX + rangeX && this.attackTarget.posY - rangeY <= unit.posY && unit.posY <= this.attackTarget.posY + rangeY && (this.facing == this.constants[10] && unit.posX <= this.posX || this.facing == this.constants[3] && unit.posX >= this.posX)) {
                                    units.addElement(unit);
                                }
                            }

                            for (int k = this.constants[0]; k < World.actors.size() && actors.size() + units.size() < this.activeEnemy.layer; k++) {
                                Actor actor;

                                // Actors whose action is constants[3] or 0 are skipped. The rest
                                // pass the same box and facing test as units.
                                if ((actor = (Actor) World.actors.elementAt(k)).action != this.constants[3] && actor.action != 0 && this.attackTarget.posX - rangeX <= actor.posX && actor.posX <= this.attackTarget.posX + rangeX
                                        && this.attackTarget.posY - rangeY <= actor.posY && actor.posY <= this.attackTarget.posY + rangeY && (this.facing == this.constants[10] && actor.posX <= this.posX || this.facing == this.constants[3] && actor.posX >= this.posX)) {
                                    actors.addElement(actor);
                                }
                            }
                        } else if (this.animation != null && this.animation.action != this.constants[3] && this.animation.action != 0) {
                            // The animation actor is always the first entry. Nearby actors are
                            // found with the fixed ranges constants[33] and constants[35] and no
                            // facing test.
                            actors.addElement(this.animation);
                            for (int k = this.constants[0]; k < World.actors.size() && actors.size() + units.size() < this.activeEnemy.layer; k++) {
                                Actor actor;

                                if ((actor = (Actor) World.actors.elementAt(k)).action != this.constants[3] && actor.action != 0 && !actor.equals(this.animation) && this.animation.posX - this.constants[33] <= actor.posX
                                        && actor.posX <= this.animation.posX + this.constants[33] && this.animation.posY - this.constants[35] <= actor.posY && actor.posY <= this.animation.posY + this.constants[35]) {
                                    actors.addElement(actor);
                                }
                            }

                            for (int k = this.constants[0]; k < World.units.size() && actors.size() + units.size() < this.activeEnemy.layer; k++) {
                                Unit unit;

                                // A unit counts as hostile when both teams lie in
                                // constants[4]..constants[18] and differ, when either team is
                                // constants[15], when both teams are constants[3], or when a
                                // non-negative targetId or baseHeight equals the unit's teamId. It
                                // must also lie in the box around the animation actor on the faced
                                // side.
                                if ((unit = (Unit) World.units.elementAt(k)).kind != this.constants[48] && unit.kind != this.constants[2] && unit.kind != this.constants[52] && !unit.dead && (this.team >= this.constants[4] && this.team <= this.constants[18] && unit.team >= this.constants[4] && unit.team <= this.constants[18] && this.team != unit.team || unit.team == this.constants[15] || this.team == this.constants[15] || unit.team == this.constants[3] && this.team == this.constants[3] || this.targetId >= 0 && this.targetId == unit.teamId || this.baseHeight >= 0 && this.baseHeight == unit.teamId) && this.animation.posX - rangeX <= unit.posX && unit.posX <= this.animation.posX + rangeX
                                        && this.animation.posY - rangeY <= unit.posY && unit.posY <= this.animation.posY + rangeY && (this.facing == this.constants[10] && unit.posX <= this.posX || this.facing == this.constants[3] && unit.posX >= this.posX)) {
                                    units.addElement(unit);
                                }
                            }
                        }

                        // Actors take indices 0..actors.size()-1. Units follow, shifted by
                        // actors.size().
                        this.actions = new ItemCursor[actors.size() + units.size()];

                        for (int k = this.constants[0]; k < actors.size(); k++) {
                            this.actions[k] = new ItemCursor();
                            // Every cursor gets the same effect table, chosen by
                            // animationData.frameCount minus constants[3], so frameCount must be
                            // at least constants[3].
                            this.actions[k].table = World.effect[this.animationData.frameCount - this.constants[3]];
                            this.actions[k].source = (Actor) actors.elementAt(k);
                        }

                        for (int k = this.constants[0]; k < units.size(); k++) {
                            this.actions[k + actors.size()] = new ItemCursor();
                            this.actions[k + actors.size()].table = World.effect[this.animationData.frameCount - this.constants[3]];
                            this.actions[k + actors.size()].listener = (Unit) units.elementAt(k);
                        }

                        // A path is only solved when there are more than constants[3] actions. The
                        // first action's position is the start.
                        if (this.actions.length > this.constants[3]) {
                            Point start = new Point();
                            if (this.actions[this.constants[0]].source != null) {
                                start = new Point(this.actions[this.constants[0]].source.posX, this.actions[this.constants[0]].source.posY);
                            } else if (this.actions[this.constants[0]].listener != null) {
                                start = new Point(this.actions[this.constants[0]].listener.posX, this.actions[this.constants[0]].listener.posY);
                            }

                            ItemList points = new ItemList();

                            // The loop gathers the rest of the positions in order and stops after
                            // handling the first index above constants[2], so only a bounded
                            // number of points reaches findPath.
                            for (int k = this.constants[3]; k < this.actions.length; k++) {
                                if (this.actions[k].source != null) {
                                    points.addElement(new Point(this.actions[k].source.posX, this.actions[k].source.posY));
                                } else if (this.actions[k].listener != null) {
                                    points.addElement(new Point(this.actions[k].listener.posX, this.actions[k].listener.posY));
                                }

                                if (k > this.constants[2]) {
                                    break;
                                }
                            }

                            PathSolver.findPath(points, start, this.constants[3] != 0, this.getSheetRow());
                        }

                        // Mode sent to the server: constants[3] for an animation actor,
                        // constants[13] for an attack target, otherwise constants[0].
                        int k = this.constants[0];
                        if (this.animation != null) {
                            k = this.constants[3];
                        } else if (this.attackTarget != null) {
                            k = this.constants[13];
                        }

                        if (this.visible2) {
                            ServerSender.getInstance().sendUnitsAndLinks(actors, units, k);
                            return;
                        }
                    }
                }
            } else if (this.animationData != null && (this.animation != null || this.attackTarget != null)) {
                int i;
                // Layout matches the visible branch: bodyItems cursors come first and children
                // cursors follow.
                if (this.bodyItems != null && this.children != null) {
                    this.actions = new ItemCursor[this.bodyItems.length + this.children.length];

                    for (i = this.constants[0]; i < this.bodyItems.length; i++) {
                        this.actions[i] = new ItemCursor();
                        this.actions[i].table = World.effect[this.animationData.frameCount - this.constants[3]];
                        this.actions[i].source = this.bodyItems[i];
                    }

                    for (i = this.constants[0]; i < this.children.length; i++) {
                        this.actions[i + this.bodyItems.length] = new ItemCursor();
                        this.actions[i + this.bodyItems.length].table = World.effect[this.animationData.frameCount - this.constants[3]];
                        this.actions[i + this.bodyItems.length].listener = this.children[i];
                    }

                    this.bodyItems = null;
                    this.children = null;
                } else if (this.bodyItems != null) {
                    this.actions = new ItemCursor[this.bodyItems.length];

                    for (i = this.constants[0]; i < this.bodyItems.length; i++) {
                        this.actions[i] = new ItemCursor();
                        this.actions[i].table = World.effect[this.animationData.frameCount - this.constants[3]];
                        this.actions[i].source = this.bodyItems[i];
                    }

                    this.bodyItems = null;
                } else if (this.children != null) {
                    this.actions = new ItemCursor[this.children.length];

                    for (i = this.constants[0]; i < this.children.length; i++) {
                        this.actions[i] = new ItemCursor();
                        this.actions[i].table = World.effect[this.animationData.frameCount - this.constants[3]];
                        this.actions[i].listener = this.children[i];
                    }

                    this.children = null;
                }

                // When both arrays were already null, actions still holds whatever an earlier call
                // left there, and that is what this test reads.
                if (this.actions.length > this.constants[3] && this.actions[this.constants[0]] != null) {
                    Point start = new Point();
                    if (this.actions[this.constants[0]].source != null) {
                        start = new Point(this.actions[this.constants[0]].source.posX, this.actions[this.constants[0]].source.posY);
                    } else if (this.actions[this.constants[0]].listener != null) {
                        start = new Point(this.actions[this.constants[0]].listener.posX, this.actions[this.constants[0]].listener.posY);
                    }

                    ItemList points = new ItemList();

                    for (i = this.constants[3]; i < this.actions.length; i++) {
                        if (this.actions[i].source != null) {
                            points.addElement(new Point(this.actions[i].source.posX, this.actions[i].source.posY));
                        } else if (this.actions[i].listener != null) {
                            points.addElement(new Point(this.actions[i].listener.posX, this.actions[i].listener.posY));
                        }

                        if (i > this.constants[2]) {
                            break;
                        }
                    }

                    PathSolver.findPath(points, start, this.constants[3] != 0, this.getSheetRow());
                }
            }

        } catch (Exception ignored) {
            ;
        }
    }

    /**
     * Scans bandItems in order and returns the index of the first non-null card whose descriptor
     * kind equals the argument. When nothing matches it returns constants[10] as the not-found
     * value.
     */
    public final int findEquippedIndex(int kind) {
        if (this.spare != this.spare) {
            int spareCopy = this.spare;
        }

        for (int k = this.constants[0]; k < this.bandItems.length; k++) {
            if (this.bandItems[k] != null && this.bandItems[k].descriptor.kind == kind) {
                return k;
            }
        }

        return this.constants[10];
    }

    /**
     * Uses the active effect's Y, the same value updateTargets uses as the vertical hit range, or
     * constants[0] when there is no active effect.
     */
    public int getLayer() {
        if (this.spare != this.spare) {
            int spareCopy = this.spare;
        }

        return this.activeEnemy != null ? this.activeEnemy.getY() : this.constants[0];
    }

    /**
     * Chooses the horizontal draw offset for the current state. Each later check overwrites the
     * earlier one, so activeZone wins over attacking and attacking wins over chasing, and each
     * state has a separate value for facing constants[3].
     */
    private int getStateOffset() {
        if (this.spare != this.spare) {
            int spareCopy = this.spare;
        }

        int offset = this.constants[0];
        if (this.chasing) {
            offset = this.constants[15];
            if (this.facing == this.constants[3]) {
                offset = this.constants[72];
            }
        }

        if (this.attacking) {
            // The weapon kind in equipment[constants[4]] picks between the two attack offsets.
            if (this.equipment[this.constants[4]].descriptor.kind == this.constants[58]) {
                offset = this.constants[4];
                if (this.facing == this.constants[3]) {
                    offset = this.constants[139];
                }
            } else {
                offset = this.constants[19];
                if (this.facing == this.constants[3]) {
                    offset = this.constants[140];
                }
            }
        }

        if (this.activeZone) {
            offset = this.constants[3];
            if (this.facing == this.constants[3]) {
                offset = this.constants[10];
            }
        }

        return offset;
    }

    /**
     * Draws the accessory sprite named by accessoryIndex along with its shadow at (x, y). Nothing
     * is drawn when the sprite is missing or not visible.
     */
    public final void drawSelection(ScaledGraphics graphics, int x, int y) {
        if (this.spare != this.spare) {
            int spareCopy = this.spare;
        }

        Sprite spr;
        if ((spr = acquire(this.accessoryIndex, this.constants[3] != 0)) != null && spr.visible) {
            // The frame only steps every constants[17] game frames. With 12 frames in 3 columns,
            // count is 4 and cellWidth cycles 0, 1, 2, 3, 0.
            if (GameLoop.frameCounter % this.constants[17] == 0) {
                int count;
                // A zero count is replaced by constants[3], so the modulo below never divides by
                // zero.
                if ((count = spr.frames.size() / spr.columns.length) == 0) {
                    count = this.constants[3];
                }

                this.cellWidth = (byte) ((this.cellWidth + this.constants[3]) % count);
            }

            spr.draw(graphics, x, y, this.computeOffset(spr.rows[this.animIndex2]), this.constants[13]);
            spr.drawShadow(graphics, x, y, this.computeOffset(spr.rows[this.animIndex2]), this.constants[13]);
        }
    }

    /**
     * Draws the body sprite named by animId, with its position chosen by state and weapon kind.
     * Attacking and chasing only draw when the weapon kind matches one of the listed kinds.
     */
    private void drawSprite(ScaledGraphics graphics) {
        if (this.spare != this.spare) {
            int spareCopy = this.spare;
        }

        Sprite spr = acquire(this.animId, this.constants[0] != 0);
        int offset = this.constants[0];
        if (this.attacking) {
            if (this.equipment[this.constants[4]].descriptor.kind == this.constants[58]) {
                // Units of kind constants[3] or constants[18] bob on their first frames: offset is
                // frameIndex shifted left by constants[3].
                if ((this.kind == this.constants[3] || this.kind == this.constants[18]) && this.frameIndex <= this.constants[3]) {
                    offset = this.frameIndex << this.constants[3];
                }

                if (spr != null) {
                    // The last argument is constants[0] when facing constants[3] and constants[13]
                    // otherwise, so the sprite's orientation follows facing.
                    spr.draw(graphics, this.posX + this.getStateOffset(), this.posY - this.constants[21] + offset - this.computeSpriteIndex(), this.computeYOffset(), this.facing == this.constants[3] ? this.constants[0] : this.constants[13]);
                }
            }

            // This is a separate test, not an else, so it is checked even after the branch above.
            if (this.equipment[this.constants[4]].descriptor.kind == this.constants[47]) {
                int dx = this.constants[13];
                if ((this.kind == this.constants[3] || this.kind == this.constants[18]) && this.frameIndex <= this.constants[3]) {
                    offset = this.frameIndex << this.constants[3];
                }

                if (this.facing == this.constants[3]) {
                    dx = this.constants[73];
                }

                if (spr != null) {
                    spr.draw(graphics, this.posX + dx + this.getStateOffset(), this.posY - this.constants[53] + offset - this.computeSpriteIndex(), this.computeYOffset(), this.facing == this.constants[3] ? this.constants[0] : this.constants[13]);
                }
            }
        } else if (this.chasing) {
            int dx;
            // While chasing, two weapon kinds use the same draw position, with y raised by
            // constants[52].
            if (this.equipment[this.constants[4]].descriptor.kind == this.constants[77]) {
                if ((this.kind == this.constants[3] || this.kind == this.constants[18]) && this.frameIndex <= this.constants[3]) {
                    offset = this.frameIndex << this.constants[3];
                }

                dx = this.constants[13];
                if (this.facing == this.constants[3]) {
                    dx = this.constants[73];
                }

                if (spr != null) {
                    spr.draw(graphics, this.posX + dx + this.getStateOffset(), this.posY - this.constants[52] + offset - this.computeSpriteIndex(), this.computeYOffset(), this.facing == this.constants[3] ? this.constants[0] : this.constants[13]);
                }
            } else if (this.equipment[this.constants[4]].descriptor.kind == this.constants[46]) {
                if ((this.kind == this.constants[3] || this.kind == this.constants[18]) && this.frameIndex <= this.constants[3]) {
                    offset = this.frameIndex << this.constants[3];
                }

                dx = this.constants[13];
                if (this.facing == this.constants[3]) {
                    dx = this.constants[73];
                }

                if (spr != null) {
                    spr.draw(graphics, this.posX + dx + this.getStateOffset(), this.posY - this.constants[52] + offset - this.computeSpriteIndex(), this.computeYOffset(), this.facing == this.constants[3] ? this.constants[0] : this.constants[13]);
                }
            }
        } else if (this.activeZone) {
            // In the active zone, frameIndex is added unshifted and cycleState also moves the
            // sprite vertically.
            int dx = this.constants[139];
            if ((this.kind == this.constants[3] || this.kind == this.constants[18]) && this.frameIndex <= this.constants[3]) {
                offset = this.frameIndex;
            }

            if (this.facing == this.constants[3]) {
                dx = this.constants[4];
            }

            if (spr != null) {
                spr.draw(graphics, this.posX + dx + this.getStateOffset(), this.posY - this.constants[30] + this.cycleState + offset - this.computeSpriteIndex(), this.computeYOffset(), this.facing == this.constants[3] ? this.constants[0] : this.constants[13]);
            }
        } else if (spr != null) {
            // Idle units are drawn at their stored baseX and offsetY.
            spr.draw(graphics, this.posX + this.baseX + this.getStateOffset(), this.posY - this.offsetY - this.computeSpriteIndex(), this.computeYOffset(), this.facing == this.constants[3] ? this.constants[0] : this.constants[13]);
        }
    }

    // Appends a waypoint towards (x, y) with the direction it is reached from.
    public final void addWaypoint(int x, int y) {
        if (this.spare != this.spare) {
            int spareCopy = this.spare;
        }

        // Direction codes start at constants[0] and are replaced by a code for each axis that
        // moved.
        int dirX = this.constants[0];
        int dirY = this.constants[0];
        int deltaX = x - this.posX;
        int deltaY = y - this.posY;
        // A target equal to the current position gets its own vertical code, constants[3].
        if (deltaX == 0 && deltaY == 0) {
            dirY = this.constants[3];
        } else if (deltaY == 0) {
            dirY = this.constants[13];
            // On a horizontal move, the code becomes constants[17] when the last waypoint is on a
            // tile with flag constants[61] and its y within the tile exceeds constants[20].
            if (this.pathOffsets.size() > 0) {
                Point2 last = null;

                try {
                    // If reading the last element fails, last stays null and the plain horizontal
                    // code is kept.
                    last = (Point2) this.pathOffsets.lastElement();
                } catch (Exception ignored) {
                    ;
                }

                if (last != null && TileMap.hasFlag(last.x, last.y, this.constants[61]) && last.y % TileMap.tileSize > this.constants[20]) {
                    dirY = this.constants[17];
                }
            }

            if (deltaX > 0) {
                dirX = this.constants[3];
            }

            if (deltaX < 0) {
                dirX = this.constants[10];
            }
        } else if (deltaY != 0) {
            // Upward moves get constants[15] and downward moves get constants[4]. Left and right
            // use the same codes as the horizontal case.
            if (deltaY < 0) {
                dirY = this.constants[15];
            }

            if (deltaY > 0) {
                dirY = this.constants[4];
            }

            if (deltaX < 0) {
                dirX = this.constants[10];
            }

            if (deltaX > 0) {
                dirX = this.constants[3];
            }
        }

        // These equal x and y: from posX 10 and x 14, deltaX is 4 and nx is 14.
        int nx = this.posX + deltaX;
        int ny = this.posY + deltaY;
        this.pathOffsets.addElement(new Point2(nx, ny, dirY, dirX));
        // Setting kind to constants[18] makes drawSprite apply its bob offset to the following
        // frames.
        this.kind = this.constants[18];
    }

    /**
     * Draws the cached frame named by entry constants[4] of buildStatTable, shifted left by
     * constants[13]. Nothing is drawn when the table is null.
     */
    public final void drawPortrait(ScaledGraphics graphics, int x, int y) {
        if (this.spare != this.spare) {
            int spareCopy = this.spare;
        }

        int[] stats;
        if ((stats = this.buildStatTable()) != null) {
            FrameCache.drawFrame(graphics, stats[this.constants[4]], x - this.constants[13], y, this.constants[0], this.constants[80]);
        }
    }

    /**
     * Returns frameIndex plus bodyFrame times constants[41] when idle or when kind is constants[3]
     * or constants[18]. Otherwise frameOffsets[cycleJ] replaces frameIndex: frameIndex 3 with
     * bodyFrame 2 gives 3 + 2 * constants[41].
     */
    private int getDrawY() {
        if (this.spare != this.spare) {
            int spareCopy = this.spare;
        }

        return !this.attacking && !this.chasing && !this.activeZone ? this.frameIndex + this.bodyFrame * this.constants[41] : (this.kind == this.constants[3] || this.kind == this.constants[18]) ? this.frameIndex + this.bodyFrame * this.constants[41] : this.frameOffsets[this.cycleJ] + this.bodyFrame * this.constants[41];
    }

    /**
     * Linear search of effectList for the first effect whose level equals m by equals, not
     * identity. Returns null when none matches or the list is empty.
     */
    public final FlashEffect findModifier(Level3 m) {
        if (this.spare != this.spare) {
            int spareCopy = this.spare;
        }

        for (int k = this.constants[0]; k < this.effectList.size(); k++) {
            FlashEffect fx;
            if ((fx = (FlashEffect) this.effectList.elementAt(k)).level.equals(m)) {
                return fx;
            }
        }

        return null;
    }

    // Moves the card in the given band slot into its slot or equipment position, swapping out the previous one.
    public final void moveItem(int slot) {
        if (this.spare != this.spare) {
            int spareCopy = this.spare;
        }

        Card card;
        // bandItems[slot] must hold a card, since it is dereferenced at once. Low-tier cards go to
        // slots at their descriptor index, and in-range cards go to equipment. Any other card
        // leaves everything unchanged.
        if ((card = this.bandItems[slot]).isLowTier()) {
            card.active = this.constants[3] != 0;
            card.kind = this.constants[2];
            Card other = this.slots[card.descriptor.index];
            this.bandItems[slot] = null;
            // Swap: the previous occupant takes the band slot just emptied, with kind
            // constants[15] and its slot field pointing back to that band index.
            if (other != null) {
                other.kind = this.constants[15];
                this.slots[card.descriptor.index] = null;
                other.slot = slot;
                this.bandItems[slot] = other;
            }

            card.slot = card.descriptor.index;
            this.slots[card.slot] = card;

            // After the swap, each slot position field is refreshed from the card whose descriptor
            // index is constants[3], constants[13] or constants[18]. A field keeps its old value
            // when no such card is present.
            for (int k = this.constants[0]; k < this.slots.length; k++) {
                Card probe;
                if ((probe = this.slots[k]) != null) {
                    if (probe.descriptor.index == this.constants[3]) {
                        this.slotOnePosition = probe.descriptor.position;
                    } else if (probe.descriptor.index == this.constants[13]) {
                        this.slotTwoPosition = probe.descriptor.position;
                    } else if (probe.descriptor.index == this.constants[18]) {
                        this.slotThreePosition = probe.descriptor.position;
                    }
                }
            }
        } else if (card.isInRange()) {
            card.active = this.constants[3] != 0;
            card.kind = this.constants[31];
            this.bandItems[slot] = null;

            for (int k = this.constants[0]; k < this.equipment.length; k++) {
                int index;
                if ((index = card.descriptor.index - this.constants[32]) == k) {
                    Card other;
                    if ((other = this.equipment[index]) != null) {
                        other.kind = this.constants[15];
                        this.equipment[index] = null;
                        other.slot = slot;
                        this.bandItems[slot] = other;
                    }

                    // card.slot stores the descriptor index itself, not the shifted equipment
                    // index.
                    card.slot = card.descriptor.index;
                    this.equipment[index] = card;
                    break;
                }
            }
        }

    }
}
