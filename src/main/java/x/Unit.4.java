package x;

public class Unit extends EffectList {
    public short health2;
    private Attachment attachment;
    public static int tickCounter;
    private static short typeCode;
    public BoxSet animSet;
    public byte direction;
    private int[] cycleFrames;
    public short altSpriteIndex;
    public int entityId;
    public Monster target;
    public AnimatedTile body;
    public Record[] bodyParts;
    private long lastSeenTime;
    public short height;
    public int attackTarget;
    private int arcOffset;
    public short drawOffset2;
    public static boolean cheatsOn;
    private long lastActionTime;
    public ItemSelection[] buffs;
    public Unit[] neighbours;
    public Sprite3 army;
    private int colWidth;
    public Record[] backSprites;
    public boolean dead;
    public boolean isAutoAttacking;
    private static int guard;
    public SyncVector ai;
    private int attackRange;
    public short alertFrame;
    public long lastMoveTime;
    public boolean attacking;
    public Record[] cachedBodyParts;
    public short animationId;
    public SyncVector waypoints;
    public static byte[] byteTable;
    private static int[] constants;
    private short[] animTable;
    public int health;
    public byte animPhase;
    public int waterDepth;
    public boolean inWater;
    private int danceTimer;
    public Monster[] pendingTargets;
    public static boolean debugMode2;
    private boolean inRange;
    public byte faction;
    public int posY;
    public int animIndex2;
    private int spriteIndex2;
    public int posX;
    public boolean isLocal;
    public int fightingSlot;
    private int drawOffset;
    private byte phase2;
    public int tag;
    public Record[] slots;
    public boolean waitingForPath;
    public short shieldId;
    private int turnPhase;
    public SyncVector aimTarget;
    private int danceTickCounter;
    private int currentLane;
    private int faceIndex;
    public short ceilingOffset;
    public Unit leader;
    public boolean isAggressive;
    public int state;
    public int facing;
    public Skill activeSkill;
    public long expireTime;

    // Gathers the monsters and units hit by the active skill and marks them as its targets.
    public final void collectTargets() {
        if (guard != guard) {
            int i = guard;
        }
        try {
            if (this.isLocal) {
                if (this.army.level.type == constants[13]) {
                    return;
                }
                // In this mode an inactive army puts the unit into waiting for a path and stamps
                // the time of that decision.
                if (this.army.level.mode == constants[76] && !this.army.isActive()) {
                    this.waitingForPath = constants[3] != 0;
                    this.lastActionTime = System.currentTimeMillis();
                }
                if (this.activeSkill != null && (this.target != null || this.leader != null && this.canTarget(this.leader))) {
                    // While an overlay is active the skill is queued instead of resolved, and no
                    // targets are collected on this call.
                    if (Overlay.active != null) {
                        SkillQueue.add(this.activeSkill);
                        return;
                    }
                    this.refreshState();
                    int rangeX = this.army.getWidth();
                    int rangeY = this.army.getHeight();
                    SyncVector monsters = new SyncVector();
                    SyncVector units = new SyncVector();
                    if (this.leader != null) {
                        units.addElement(this.leader);
                        // The limit counts monsters and units together and includes the leader
                        // already added. This units loop runs before the monster loop, so units
                        // fill the remaining room first, and a full list leaves no room for
                        // monsters.
                        for (int k = constants[0]; k < World.units.size() && monsters.size() + units.size() < this.army.maxTargets; k++) {
                            Unit other;
                            // The leader sets the search box, but the side test compares against
                            // this unit's own posX. Only candidates on the side this unit faces
                            // are taken, and a facing that matches neither value excludes every
                            // candidate.
                            if ((other = (Unit) World.units.elementAt(k)).state != constants[48] && other.state != constants[2]
                                    && other.state != constants[52] && !other.dead && !other.equals(this.leader) && this.canTarget(other)
                                    && this.leader.posX - rangeX <= other.posX && other.posX <= this.leader.posX + rangeX
                                    && this.leader.posY - rangeY <= other.posY && other.posY <= this.leader.posY + rangeY
                                    && (this.facing == constants[10] && other.posX <= this.posX || this.facing == constants[3] && other.posX >= this.posX)) {
                                units.addElement(other);
                            }
                        }
                        for (int k = constants[0]; k < World.monsters.size() && monsters.size() + units.size() < this.army.maxTargets; k++) {
                            Monster monster;
                            if ((monster = (Monster) World.monsters.elementAt(k)).status != constants[3] && monster.status != 0
                                    && this.leader.posX - rangeX <= monster.x && monster.x <= this.leader.posX + rangeX
                                    && this.leader.posY - rangeY <= monster.y && monster.y <= this.leader.posY + rangeY
                                    && (this.facing == constants[10] && monster.x <= this.posX || this.facing == constants[3] && monster.x >= this.posX)) {
                                monsters.addElement(monster);
                            }
                        }
                    } else if (this.target != null && this.target.status != constants[3] && this.target.status != 0) {
                        monsters.addElement(this.target);
                        // In the target branch monsters are searched first and the box around the
                        // target uses constants[33]/constants[35] instead of the army size. The
                        // units loop below therefore only gets the room the monsters leave.
                        for (int k = constants[0]; k < World.monsters.size() && monsters.size() + units.size() < this.army.maxTargets; k++) {
                            Monster monster;
                            if ((monster = (Monster) World.monsters.elementAt(k)).status != constants[3] && monster.status != 0
                                    && !monster.equals(this.target)
                                    && this.target.x - constants[33] <= monster.x && monster.x <= this.target.x + constants[33]
                                    && this.target.y - constants[35] <= monster.y && monster.y <= this.target.y + constants[35]) {
                                monsters.addElement(monster);
                            }
                        }
                        for (int k = constants[0]; k < World.units.size() && monsters.size() + units.size() < this.army.maxTargets; k++) {
                            Unit other;
                            // A unit qualifies if the two factions are different members of the
                            // constants[4]..constants[18] range, if either faction is
                            // constants[15], if both are constants[3], or if its entityId matches
                            // attackTarget or fightingSlot. A negative attackTarget or
                            // fightingSlot disables that match.
                            if ((other = (Unit) World.units.elementAt(k)).state != constants[48] && other.state != constants[2]
                                    && other.state != constants[52] && !other.dead && (this.faction >= constants[4]
                                    && this.faction <= constants[18] && other.faction >= constants[4] && other.faction <= constants[18]
                                    && this.faction != other.faction || other.faction == constants[15] || this.faction == constants[15]
                                    || other.faction == constants[3] && this.faction == constants[3]
                                    || this.attackTarget >= 0 && this.attackTarget == other.entityId
                                    || this.fightingSlot >= 0 && this.fightingSlot == other.entityId)
                                    && this.target.x - rangeX <= other.posX && other.posX <= this.target.x + rangeX
                                    && this.target.y - rangeY <= other.posY && other.posY <= this.target.y + rangeY
                                    && (this.facing == constants[10] && other.posX <= this.posX || this.facing == constants[3] && other.posX >= this.posX)) {
                                units.addElement(other);
                            }
                        }
                    }
                    // The buffs array lists every collected monster first and then every collected
                    // unit, so unit k sits at index k + monsters.size(). As a result, buffs[0] is
                    // the first monster whenever any monster was found, even in the leader branch
                    // where the leader heads the units list.
                    this.buffs = new ItemSelection[monsters.size() + units.size()];
                    for (int k = constants[0]; k < monsters.size(); k++) {
                        this.buffs[k] = new ItemSelection();
                        // Skill ids are offset by constants[3] into World.effects. An id outside
                        // that range throws, and the catch below swallows it, leaving buffs only
                        // partly filled.
                        this.buffs[k].effect = World.effects[this.activeSkill.id - constants[3]];
                        this.buffs[k].monster = (Monster) monsters.elementAt(k);
                    }
                    for (int k = constants[0]; k < units.size(); k++) {
                        this.buffs[k + monsters.size()] = new ItemSelection();
                        this.buffs[k + monsters.size()].effect = World.effects[this.activeSkill.id - constants[3]];
                        this.buffs[k + monsters.size()].unit = (Unit) units.elementAt(k);
                    }
                    if (this.buffs.length > constants[3]) {
                        Position origin = new Position();
                        if (this.buffs[constants[0]].monster != null) {
                            origin = new Position(this.buffs[constants[0]].monster.x, this.buffs[constants[0]].monster.y);
                        } else if (this.buffs[constants[0]].unit != null) {
                            origin = new Position(this.buffs[constants[0]].unit.posX, this.buffs[constants[0]].unit.posY);
                        }
                        SyncVector points = new SyncVector();
                        for (int k = constants[3]; k < this.buffs.length; k++) {
                            if (this.buffs[k].monster != null) {
                                points.addElement(new Position(this.buffs[k].monster.x, this.buffs[k].monster.y));
                            } else if (this.buffs[k].unit != null) {
                                points.addElement(new Position(this.buffs[k].unit.posX, this.buffs[k].unit.posY));
                            }
                            // The break caps how many link points are sent. Positions from
                            // buffs[1] onward are added until k passes constants[2], and buffs[0]
                            // is passed separately as the origin.
                            if (k > constants[2]) {
                                break;
                            }
                        }
                        TargetLinks.update(points, origin, constants[3] != 0, this.getUnitId());
                    }
                    // targetKind tells the controller whether the selection came from a monster
                    // target or from a leader. The target check comes first, so it wins when both
                    // are set.
                    int targetKind = constants[0];
                    if (this.target != null) {
                        targetKind = constants[3];
                    } else if (this.leader != null) {
                        targetKind = constants[13];
                    }
                    if (this.isLocal) {
                        SkillController.getInstance().selectTargets(monsters, units, targetKind);
                        return;
                    }
                    return;
                }
                return;
            }
            // This branch handles units that are not local. It builds buffs from pendingTargets
            // and neighbours supplied beforehand and nulls each list after use, so every delivered
            // set is applied only once. If both lists are null, buffs keeps its previous contents.
            if (this.activeSkill != null && (this.target != null || this.leader != null)) {
                if (this.pendingTargets != null && this.neighbours != null) {
                    this.buffs = new ItemSelection[this.pendingTargets.length + this.neighbours.length];
                    for (int k = constants[0]; k < this.pendingTargets.length; k++) {
                        this.buffs[k] = new ItemSelection();
                        this.buffs[k].effect = World.effects[this.activeSkill.id - constants[3]];
                        this.buffs[k].monster = this.pendingTargets[k];
                    }
                    for (int k = constants[0]; k < this.neighbours.length; k++) {
                        this.buffs[k + this.pendingTargets.length] = new ItemSelection();
                        this.buffs[k + this.pendingTargets.length].effect = World.effects[this.activeSkill.id - constants[3]];
                        this.buffs[k + this.pendingTargets.length].unit = this.neighbours[k];
                    }
                    this.pendingTargets = null;
                    this.neighbours = null;
                } else if (this.pendingTargets != null) {
                    this.buffs = new ItemSelection[this.pendingTargets.length];
                    for (int k = constants[0]; k < this.pendingTargets.length; k++) {
                        this.buffs[k] = new ItemSelection();
                        this.buffs[k].effect = World.effects[this.activeSkill.id - constants[3]];
                        this.buffs[k].monster = this.pendingTargets[k];
                    }
                    this.pendingTargets = null;
                } else if (this.neighbours != null) {
                    this.buffs = new ItemSelection[this.neighbours.length];
                    for (int k = constants[0]; k < this.neighbours.length; k++) {
                        this.buffs[k] = new ItemSelection();
                        this.buffs[k].effect = World.effects[this.activeSkill.id - constants[3]];
                        this.buffs[k].unit = this.neighbours[k];
                    }
                    this.neighbours = null;
                }
                // buffs[0] is checked for null because buffs may come from an earlier call rather
                // than being freshly built here.
                if (this.buffs.length > constants[3] && this.buffs[constants[0]] != null) {
                    Position origin = new Position();
                    if (this.buffs[constants[0]].monster != null) {
                        origin = new Position(this.buffs[constants[0]].monster.x, this.buffs[constants[0]].monster.y);
                    } else if (this.buffs[constants[0]].unit != null) {
                        origin = new Position(this.buffs[constants[0]].unit.posX, this.buffs[constants[0]].unit.posY);
                    }
                    SyncVector points = new SyncVector();
                    for (int k = constants[3]; k < this.buffs.length; k++) {
                        if (this.buffs[k].monster != null) {
                            points.addElement(new Position(this.buffs[k].monster.x, this.buffs[k].monster.y));
                        } else if (this.buffs[k].unit != null) {
                            points.addElement(new Position(this.buffs[k].unit.posX, this.buffs[k].unit.posY));
                        }
                        if (k > constants[2]) {
                            break;
                        }
                    }
                    TargetLinks.update(points, origin, constants[3] != 0, this.getUnitId());
                    return;
                }
            }
            return;
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Returns the index of the first non-null slot whose kind equals type, or constants[10] when
     * no slot matches.
     */
    public final int findSlotByType(int type) {
        if (guard != guard) {
            int k = guard;
        }
        for (int k = constants[0]; k < this.slots.length; k++) {
            if (this.slots[k] != null && this.slots[k].meta.kind == type) {
                return k;
            }
        }

        return constants[10];
    }

    public int getMapHeight() {
        if (guard != guard) {
            int i = guard;
        }
        // Without an army this returns constants[0] instead of failing.
        return this.army != null ? this.army.getHeight() : constants[0];
    }

    /**
     * The checks run in increasing priority because each one overwrites the offset. Being in water
     * beats attacking, which beats aggressive, and each state picks its value by facing.
     */
    private int getFrameOffset2() {
        if (guard != guard) {
            int i = guard;
        }
        int offset = constants[0];
        if (this.isAggressive) {
            offset = constants[15];
            if (this.facing == constants[3]) {
                offset = constants[72];
            }
        }

        if (this.attacking) {
            if (this.backSprites[constants[4]].meta.kind == constants[58]) {
                offset = constants[4];
                if (this.facing == constants[3]) {
                    offset = constants[139];
                }
            } else {
                offset = constants[19];
                if (this.facing == constants[3]) {
                    offset = constants[140];
                }
            }
        }

        if (this.inWater) {
            offset = constants[3];
            if (this.facing == constants[3]) {
                offset = constants[10];
            }
        }

        return offset;
    }

    public final void drawOverlay(ScaledGraphics ga, int offsetX, int offsetY) {
        if (guard != guard) {
            int i = guard;
        }
        Sprite v;
        if ((v = this.obtainSprite(this.ceilingOffset, constants[3] != 0)) != null && v.animated) {
            if (GameScreen.frameCounter % constants[17] == 0) {
                int i;
                // The frame count per layer is used as the modulus. A sprite with fewer frames
                // than layers gives 0, so it is raised to constants[3] to avoid a division by
                // zero.
                if ((i = v.frames.size() / v.layers.length) == 0) {
                    i = constants[3];
                }

                // The counter advances only on frames where the frame counter is a multiple of
                // constants[17], which slows the overlay animation relative to the game loop.
                this.colWidth = (byte)((this.colWidth + constants[3]) % i);
            }

            v.drawAnimation(ga, offsetX, offsetY, this.frameIndex(v.frameIds[this.spriteIndex2]), constants[13]);
            v.drawAnimationOverlay(ga, offsetX, offsetY, this.frameIndex(v.frameIds[this.spriteIndex2]), constants[13]);
        }
    }

    private void drawBody(ScaledGraphics ga) {
        if (guard != guard) {
            int i = guard;
        }
        // Each branch draws the body with a pose-specific vertical lift and horizontal shift. The
        // last argument flips the sprite: constants[0] when facing constants[3], otherwise
        // constants[13].
        Sprite v = this.obtainSprite(this.animationId, constants[0] != 0);
        int i = constants[0];
        if (this.attacking) {
            if (this.backSprites[constants[4]].meta.kind == constants[58]) {
                // The bob offset applies only in states constants[3] or constants[18] with
                // animIndex2 at most constants[3]. It is doubled by the shift here, but left
                // unshifted in the water branch.
                if ((this.state == constants[3] || this.state == constants[18]) && this.animIndex2 <= constants[3]) {
                    i = this.animIndex2 << constants[3];
                }

                if (v != null) {
                    v.drawAnimation(ga, this.posX + this.getFrameOffset2(), this.posY - constants[21] + i - this.getVerticalOffset(), this.currentFrame(),
                            this.facing == constants[3] ? constants[0] : constants[13]);
                }
            }

            // The attacking branch does not return after the first kind check, so this second kind
            // test is still evaluated afterwards.
            if (this.backSprites[constants[4]].meta.kind == constants[47]) {
                int shiftX = constants[13];
                if ((this.state == constants[3] || this.state == constants[18]) && this.animIndex2 <= constants[3]) {
                    i = this.animIndex2 << constants[3];
                }

                if (this.facing == constants[3]) {
                    shiftX = constants[73];
                }

                if (v != null) {
                    v.drawAnimation(ga, this.posX + shiftX + this.getFrameOffset2(), this.posY - constants[53] + i - this.getVerticalOffset(), this.currentFrame(),
                            this.facing == constants[3] ? constants[0] : constants[13]);
                    return;
                }
            }
        } else if (this.isAggressive) {
            if (this.backSprites[constants[4]].meta.kind == constants[77]) {
                if ((this.state == constants[3] || this.state == constants[18]) && this.animIndex2 <= constants[3]) {
                    i = this.animIndex2 << constants[3];
                }

                int shiftX = constants[13];
                if (this.facing == constants[3]) {
                    shiftX = constants[73];
                }

                if (v != null) {
                    v.drawAnimation(ga, this.posX + shiftX + this.getFrameOffset2(), this.posY - constants[52] + i - this.getVerticalOffset(), this.currentFrame(),
                            this.facing == constants[3] ? constants[0] : constants[13]);
                    return;
                }
            } else if (this.backSprites[constants[4]].meta.kind == constants[46]) {
                if ((this.state == constants[3] || this.state == constants[18]) && this.animIndex2 <= constants[3]) {
                    i = this.animIndex2 << constants[3];
                }

                int shiftX = constants[13];
                if (this.facing == constants[3]) {
                    shiftX = constants[73];
                }

                if (v != null) {
                    v.drawAnimation(ga, this.posX + shiftX + this.getFrameOffset2(), this.posY - constants[52] + i - this.getVerticalOffset(), this.currentFrame(),
                            this.facing == constants[3] ? constants[0] : constants[13]);
                    return;
                }
            }
        } else if (this.inWater) {
            int shiftX = constants[139];
            if ((this.state == constants[3] || this.state == constants[18]) && this.animIndex2 <= constants[3]) {
                i = this.animIndex2;
            }

            if (this.facing == constants[3]) {
                shiftX = constants[4];
            }

            if (v != null) {
                v.drawAnimation(ga, this.posX + shiftX + this.getFrameOffset2(), this.posY - constants[30] + this.drawOffset + i - this.getVerticalOffset(), this.currentFrame(),
                        this.facing == constants[3] ? constants[0] : constants[13]);
                return;
            }
        } else if (v != null) {
            v.drawAnimation(ga, this.posX + this.danceTimer + this.getFrameOffset2(), this.posY - this.arcOffset - this.getVerticalOffset(), this.currentFrame(),
                    this.facing == constants[3] ? constants[0] : constants[13]);
        }
    }

    /**
     * Queues one waypoint at exactly (toX, toY) and records the move state and facing for it.
     * Facing stays constants[0] for a purely vertical move or no move.
     */
    public final void queueMove(int toX, int toY) {
        if (guard != guard) {
            int i = guard;
        }
        int facing = constants[0];
        int state = constants[0];
        int dx = toX - this.posX;
        int dy = toY - this.posY;
        if (dx == 0 && dy == 0) {
            state = constants[3];
        } else if (dy == 0) {
            state = constants[13];
            // A horizontal move that continues from a waypoint on a tile flagged constants[61],
            // and lies deeper than constants[20] within that tile, uses state constants[17]
            // instead of the plain horizontal state.
            if (this.waypoints.size() > 0) {
                Point3 ppt = null;

                // Any failure reading the last waypoint leaves ppt null, and the default
                // horizontal state stands.
                try {
                    ppt = (Point3)this.waypoints.lastElement();
                } catch (Exception ignored) {
                }

                if (ppt != null) {
                    if (TileMap.hasFlag(ppt.x, ppt.y, constants[61])) {
                        if (ppt.y % TileMap.tileSize > constants[20]) {
                            state = constants[17];
                        }
                    }
                }
            }

            if (dx > 0) {
                facing = constants[3];
            }

            if (dx < 0) {
                facing = constants[10];
            }
        } else if (dy != 0) {
            if (dy < 0) {
                state = constants[15];
            }

            if (dy > 0) {
                state = constants[4];
            }

            if (dx < 0) {
                facing = constants[10];
            }

            if (dx > 0) {
                facing = constants[3];
            }
        }

        int ptx = this.posX + dx;
        int pty = this.posY + dy;
        this.waypoints.addElement(new Point3(ptx, pty, state, facing));
        // The unit is switched to state constants[18] after every enqueue, including a zero-length
        // move.
        this.state = constants[18];
    }

    public final void drawIcon(ScaledGraphics ga, int x, int y) {
        if (guard != guard) {
            int i = guard;
        }
        int[] icons;
        if ((icons = this.getIconIds()) != null) {
            IconDrawer.draw(ga, icons[constants[4]], x - constants[13], y, constants[0], constants[80]);
        }
    }

    private int getRowOffset() {
        if (guard != guard) {
            int i = guard;
        }
        // The row is a base plus attackRange * constants[41]. The base is animTable[currentLane]
        // only in a special pose (attacking, aggressive or in water) while not in state
        // constants[3] or constants[18]; otherwise it is animIndex2.
        return !this.attacking && !this.isAggressive && !this.inWater ? this.animIndex2 + this.attackRange * constants[41] : (this.state != constants[3] && this.state != constants[18] ? this.animTable[this.currentLane] + this.attackRange * constants[41] : this.animIndex2 + this.attackRange * constants[41]);
    }

    public final Sprite3 findModifier(MapData2 level) {
        if (guard != guard) {
            int k = guard;
        }
        // Returns the first entry whose level equals the given one, or null. Every element of ai
        // is cast to Sprite3.
        for (int k = constants[0]; k < this.ai.size(); k++) {
            Sprite3 sa;
            if ((sa = (Sprite3)this.ai.elementAt(k)).level.equals(level)) {
                return sa;
            }
        }

        return null;
    }

    /**
     * Precondition: slots[slot] holds a record. The method moves that record into its equipped
     * array and puts any record it displaces back into the same inventory slot, so the two records
     * swap places.
     */
    public final void relocateSlot(int slot) {
        if (guard != guard) {
            int k = guard;
        }
        Record sel = this.slots[slot];
        Record start;
        if (sel.isTypeNonNegativeLow()) {
            sel.dirty = constants[3] != 0;
            sel.stateCode = constants[2];
            // The body part currently in the target position is read before it is overwritten, so
            // it can be handed back to the inventory slot.
            start = this.bodyParts[sel.meta.slot];
            this.slots[slot] = null;
            if (start != null) {
                start.stateCode = constants[15];
                this.bodyParts[sel.meta.slot] = null;
                // depth always records the record's current index: the inventory slot after
                // returning, or meta.slot once equipped.
                start.depth = slot;
                this.slots[slot] = start;
            }

            sel.depth = sel.meta.slot;
            this.bodyParts[sel.depth] = sel;

            // After any change to equipped body parts, all three stats are recomputed from
            // scratch. A part type that is no longer equipped keeps its previous stat value,
            // because nothing resets it.
            for (int k = constants[0]; k < this.bodyParts.length; k++) {
                Record r;
                if ((r = this.bodyParts[k]) != null) {
                    if (r.meta.slot == constants[3]) {
                        this.alertFrame = r.meta.value;
                    } else if (r.meta.slot == constants[13]) {
                        this.altSpriteIndex = r.meta.value;
                    } else if (r.meta.slot == constants[18]) {
                        this.health2 = r.meta.value;
                    }
                }
            }
        } else if (sel.isTypeInRange()) {
            sel.dirty = constants[3] != 0;
            sel.stateCode = constants[31];
            this.slots[slot] = null;

            for (int k = constants[0]; k < this.backSprites.length; k++) {
                // Back sprites are indexed by meta.slot minus constants[32]; for example, a
                // meta.slot of constants[32] + 2 lands at index 2. The loop only acts when that
                // index lies inside backSprites.
                if (sel.meta.slot - constants[32] == k) {
                    start = this.backSprites[sel.meta.slot - constants[32]];
                    if (this.backSprites[sel.meta.slot - constants[32]] != null) {
                        this.backSprites[sel.meta.slot - constants[32]].stateCode = constants[31];
                        this.backSprites[sel.meta.slot - constants[32]] = null;
                        start.depth = slot;
                        this.slots[slot] = start;
                    }

                    // Unlike the array index, depth here is the raw meta.slot without the
                    // constants[32] offset.
                    sel.depth = sel.meta.slot;
                    this.backSprites[sel.meta.slot - constants[32]] = sel;
                    break;
                }
            }
        }
    }
}
