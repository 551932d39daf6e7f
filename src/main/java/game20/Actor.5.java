package game20;

/**
 * Actor holds one character's position, stats, animation cursors and emitted effects, and
 * updateState advances it by one frame. The static flags are shared by every instance, but the
 * auto-actions act only where isLocal is set.
 */
public class Actor extends SpriteLayer {
    public short spriteVariant;
    private FrameGroup owner;
    private int animCursorU;
    public long elapsedTime;
    public int storedValue;
    public int rankValue;
    private static short spareShort;
    public Controller controller;
    public int maxActionCounter;
    public int maxHealth;
    private int accessoryLayerCursor;
    public byte blinkTimer;
    private long lastPositionSendTime;
    public String name;
    private int[] poseFrames;
    public short spritePalette;
    public int aggression;
    public int teamId;
    public int walkStep;
    public int sentY;
    public FrameCache cachedFrame;
    private int comboStep;
    public boolean dead2;
    public GroundItem[] slots;
    private long lastScanTime;
    private short animIndexA;
    public static boolean hideEffects;
    public short accessoryLayer;
    public short spriteLayerId;
    public Point3D bounds;
    private boolean busy;
    public static int detailLevel;
    private int cooldownCount;
    public short attackSlot;
    public static boolean muteSounds;
    private long lastHitTick;
    private long lastCheckTime;
    private int bonusSlot;
    private int cycleCount;
    public static boolean reviveRequested;
    private int index;
    private int armOffsetX;
    private int armIndex;
    private int runTicks;
    private int animFrameY;
    public CellGrid appearance;
    private int tickCounter;
    private int animCursorC;
    public boolean mounted;
    public GroundItem[] cells;
    private FrameGroup lastFrame;
    private boolean statusActive;
    public static boolean autoManaEnabled;
    public short animIndexC;
    public boolean invisible;
    private static int marker;
    public short blockedFlag;
    /**
     * Elements are read as CellGrid skills here.
     */
    public SynchronizedVector actors;
    private int poseIndex;
    public static SharedState sharedState;
    /**
     * constantPool must already be filled when any Actor is constructed, or this initializer
     * throws.
     */
    private int tickPhase = Actor.constantPool[0];
    private static boolean cameraMoved;
    public int factionId;
    private static int baseIndex;
    private int animFrameC;
    public static boolean autoReviveEnabled;
    public long lastAttackTime;
    public boolean auraActive;
    public GroundItem[] storedItems;
    public Mob overlay;
    private int animCursorD;
    private int animCursorA;
    public short accessorySlot;
    private int animCursorB;
    /**
     * Holds Point3D steps; z selects how each step is taken.
     */
    public SynchronizedVector waypoints;
    public static boolean showDamage;
    private int projectileY;
    private int facingIndex;
    // Integer constants indexed throughout the class.
    private static int[] constantPool;
    private int lastY;
    private int headOffsetX;
    private int emitX2;
    private int distance;
    public int health;
    public int sentX;
    private int animCursorE;
    public short animIndexS;
    public int fallbackY;
    public static boolean showHealthBars;
    public int classId;
    public boolean dead3;
    private int handOffsetX;
    public int guildId;
    public static boolean lowQuality;
    private int prevTickY;
    public boolean ready;
    public static int autoManaLevel;
    public int posY;
    public int halfWidth;
    public int effectLevel;
    public int animFrame;
    private int animCursorG;
    public int posX;
    private int spareCounter;
    public boolean isLocal;
    public int bodyHeight;
    public int verticalSpeed;
    public static boolean autoUseItemEnabled;
    private boolean cameraFollow;
    public static boolean zoneLeft;
    public int fallbackX;
    public int regenAmount;
    public static boolean autoSkillEnabled;
    private int animFrameX;
    private byte hitStunTicks;
    public GroundItem[] groundItems;
    private boolean dirty;
    public boolean alertPending;
    public int titleLevel;
    public short animIndexU;
    public static boolean autoAttack;
    /**
     * Holds the Sprite objects emitted by this actor.
     */
    private SynchronizedVector movementControl;
    private int stepCounter;
    private int statusTicks;
    private int animCursorH;
    private int cooldownTicks;
    public static int autoHealLevel;
    private int animCursorI;
    private int clipIndex;
    public boolean selected;
    private int armOffsetY;
    public static boolean autoHealEnabled;
    private int animCursorJ;
    public int recoveryAmount;
    private long lastChatTime;
    private boolean idleSyncPending;
    public static int reviveTargetId;
    public short animIndexW;
    public short[] delayTimers;
    private short animIndexY;
    public Actor followTarget;
    private int prevTickX;
    public short dirX;
    /**
     * Holds SpriteInstance effects currently on this actor.
     */
    public SynchronizedVector attackers;
    public short animIndexB;
    public boolean animated;
    public int actionState;
    public int horizontalSpeed;
    private int frameCursor;
    private int emitY;
    public Mob primaryTarget;
    public int direction;
    public long lastEventTime;
    public int actionCounter;
    private int animCursorK;
    public FrameSet animSet;
    private short animIndexX;
    public boolean fastForward;
    private int prevX;
    private int fallTime;
    public int partyId;
    public static boolean dying;
    private FrameGroup lastSprite;
    public long lastDeathTime;
    public long lastPickupTime;
    public Region region;

    /**
     * Runs one frame. The steps run in this order: animation cursors, position sync, companions,
     * effects, auto-actions, movement, action state, queued moves and animation. The zone exit and
     * the waypoint skip return early.
     */
    public void updateState() {
        // Self-comparison; never true.
        if (marker != marker) {
            int copy = marker;
        }
        CellInfo animX;
        // The cursor wraps to constantPool[0] once it passes length minus the step. That keeps the
        // read below inside frameSequence. When the animation or its sequence is missing,
        // animFrameX keeps its previous value.
        if (this.animIndexX >= 0 && (animX = loadSpotAnim(this.animIndexX, constantPool[0] != 0)) != null
                && animX.frameSequence != null) {
            animCursorD += constantPool[3];
            if (animCursorD > animX.frameSequence.length - constantPool[3]) {
                animCursorD = constantPool[0];
            }
            animFrameX = animX.frameSequence[animCursorD];
        }
        CellInfo animY;
        if (animIndexY >= 0 && (animY = loadSpotAnim(animIndexY, constantPool[0] != 0)) != null
                && animY.frameSequence != null) {
            animCursorC += constantPool[3];
            if (animCursorC > animY.frameSequence.length - constantPool[3]) {
                animCursorC = constantPool[0];
            }
            animFrameY = animY.frameSequence[animCursorC];
        }
        CellInfo animC;
        if (animIndexC >= 0 && (animC = loadSpotAnim(animIndexC, constantPool[0] != 0)) != null
                && animC.frameSequence != null) {
            animCursorB += constantPool[3];
            if (animCursorB > animC.frameSequence.length - constantPool[3]) {
                animCursorB = constantPool[0];
            }
            animFrameC = animC.frameSequence[animCursorB];
        }
        // This is captured before the companions and movement below change posX/posY, so it holds
        // the position at the start of the tick.
        prevTickX = posX;
        prevTickY = this.posY;
        CellInfo animW;
        // animCursorG steps only on frames divisible by constantPool[15] and only for looping spot
        // animations. An empty frames array would make the modulo throw ArithmeticException.
        if (MainCanvas.frameCounter % constantPool[15] == 0
                && (animW = loadSpotAnim(animIndexW, constantPool[3] != 0)) != null && animW.looping) {
            animCursorG = (animCursorG + constantPool[3]) % animW.frames.length;
        }
        // The overlay is tied to slot constantPool[17]. Once that slot empties, the overlay is
        // dropped.
        if (slots != null && slots[constantPool[17]] == null && overlay != null) {
            overlay = null;
        }
        // These cursors wrap on fixed pool counts, not on loaded frame data. Each advances only
        // while its index is non-negative.
        if (animIndexA >= 0) {
            animCursorA = (animCursorA + constantPool[3]) % constantPool[17];
        }
        if (accessoryLayer >= 0) {
            accessoryLayerCursor = (accessoryLayerCursor + constantPool[3]) % constantPool[21];
        }
        if (animIndexB >= 0) {
            animCursorJ = (animCursorJ + constantPool[3]) % constantPool[17];
        }
        if (attackSlot >= 0) {
            animCursorH = (animCursorH + constantPool[3]) % constantPool[17];
        }
        if (animIndexS >= 0) {
            animCursorK = (animCursorK + constantPool[3]) % constantPool[17];
        }
        if (animIndexU >= 0) {
            animCursorU = (animCursorU + constantPool[3]) % constantPool[17];
        }
        if (accessorySlot >= 0) {
            animCursorE = (animCursorE + constantPool[3]) % constantPool[17];
        }
        // Position sync for the local actor. A send happens only after a move since the last send,
        // and only once 250 ms have passed since that send or Config.forceSync is set. cameraMoved
        // is static and is also raised by the idle sync and the zone exit to force a send on the
        // next tick.
        if (isLocal && health > 0) {
            int dx = difference(sentX, posX);
            int dy = difference(sentY, this.posY);
            if ((dx > 0 || dy > 0) && (System.currentTimeMillis() - lastPositionSendTime >= 250L || Config.forceSync)) {
                cameraMoved = constantPool[3] != 0;
            }
            if (cameraMoved) {
                cameraMoved = constantPool[0] != 0;
                // While dying, the packet is suppressed but sentX/sentY and the send time are
                // still updated. The position is therefore dropped, not queued for later.
                if (!dying) {
                    PacketSender.getInstance().sendPosition(posX, this.posY);
                }
                lastPositionSendTime = System.currentTimeMillis();
                sentX = posX;
                sentY = this.posY;
            }
        }
        if (animIndexW <= 0) {
            handOffsetX = constantPool[0];
            cooldownCount = constantPool[0];
        }
        // Companion placement. In movement mode constantPool[3], the target is moved only when it
        // is farther than followRange plus constantPool[33] from this actor. Otherwise it stands
        // beside the actor on the side this actor faces.
        if (primaryTarget != null) {
            if (primaryTarget != null) {
                primaryTarget.secondLookup = this;
            }
            if (primaryTarget.getFrameSet() != null && primaryTarget.getFrameSet().movementMode == constantPool[3]) {
                if (Mob.distance(primaryTarget.posX, primaryTarget.posY, posX, this.posY)
                        > Mob.entries[primaryTarget.typeId].followRange + constantPool[33]) {
                    // The offset cycles every frame. frameCounter % constantPool[18] runs from 0
                    // to constantPool[18] - 1, so homeX ranges from posX + (constantPool[15] -
                    // constantPool[18] + 1) * constantPool[18] up to posX + constantPool[15] *
                    // constantPool[18].
                    primaryTarget.homeX = posX
                            + (constantPool[15] - MainCanvas.frameCounter % constantPool[18]) * constantPool[18];
                    primaryTarget.homeY = this.posY - constantPool[34];
                    int dx = primaryTarget.homeX - primaryTarget.posX;
                    int dy = primaryTarget.homeY - primaryTarget.posY;
                    // Inside the band from constantPool[36] to constantPool[35] there is no step.
                    // Outside it, the gap closes by a 1/constantPool[17] share that truncates
                    // toward zero.
                    if (dx > constantPool[35] || dx < constantPool[36]) {
                        primaryTarget.posX += dx / constantPool[17];
                    }
                    if (dy > constantPool[35] || dy < constantPool[36]) {
                        primaryTarget.posY += dy / constantPool[17];
                    }
                }
                primaryTarget.updateBehavior();
            } else {
                if (primaryTarget.state != constantPool[15]) {
                    if (this.direction == constantPool[10]) {
                        primaryTarget.homeX = posX + constantPool[37];
                        primaryTarget.homeY = this.posY;
                        primaryTarget.facing = this.direction;
                        primaryTarget.posY = this.posY - constantPool[37];
                    } else {
                        primaryTarget.homeX = posX - constantPool[37];
                        primaryTarget.homeY = this.posY;
                        primaryTarget.facing = this.direction;
                        primaryTarget.posY = this.posY - constantPool[37];
                    }
                    int dx = primaryTarget.homeX - primaryTarget.posX;
                    int dy = primaryTarget.homeY - primaryTarget.posY;
                    // Small horizontal gaps snap exactly. Larger ones close by a
                    // 1/constantPool[17] share per tick.
                    if (dx <= constantPool[35] && dx >= constantPool[36]) {
                        primaryTarget.posX += dx;
                    } else {
                        primaryTarget.posX += dx / constantPool[17];
                    }
                    if (dy > constantPool[35] || dy < constantPool[36]) {
                        primaryTarget.posY += dy / constantPool[17];
                    }
                }
                primaryTarget.updateBehavior();
            }
        }
        // When typeId is at least constantPool[38], the overlay is also linked back through
        // secondLookup. Types constantPool[39] and constantPool[40], and movement mode
        // constantPool[3], use the cycling hover position. All other overlays stand beside the
        // actor like the target above.
        if (overlay != null) {
            if (overlay != null && overlay.typeId >= constantPool[38]) {
                if (overlay != null) {
                    overlay.secondLookup = this;
                }
                if (overlay.typeId != constantPool[39] && overlay.typeId != constantPool[40]
                        && (overlay.getFrameSet() == null || overlay.getFrameSet().movementMode != constantPool[3])) {
                    if (overlay.state != constantPool[15]) {
                        if (this.direction == constantPool[10]) {
                            overlay.homeX = posX + constantPool[37];
                            overlay.homeY = this.posY;
                            overlay.facing = this.direction;
                            overlay.posY = this.posY - constantPool[37];
                        } else {
                            overlay.homeX = posX - constantPool[37];
                            overlay.homeY = this.posY;
                            overlay.facing = this.direction;
                            overlay.posY = this.posY - constantPool[37];
                        }
                        int dx = overlay.homeX - overlay.posX;
                        int dy = overlay.homeY - overlay.posY;
                        if (dx <= constantPool[35] && dx >= constantPool[36]) {
                            overlay.posX += dx;
                        } else {
                            overlay.posX += dx / constantPool[17];
                        }
                        if (dy > constantPool[35] || dy < constantPool[36]) {
                            overlay.posY += dy / constantPool[17];
                        }
                    }
                    overlay.updateBehavior();
                } else {
                    // In this branch only the home point is set. posX/posY of the overlay are not
                    // stepped here.
                    if (overlay.state != constantPool[15]) {
                        overlay.homeX = posX
                                + (constantPool[15] - MainCanvas.frameCounter % constantPool[18]) * constantPool[18];
                        overlay.homeY = this.posY - constantPool[34];
                    }
                    overlay.updateBehavior();
                }
            } else if (overlay.typeId != constantPool[39] && overlay.typeId != constantPool[40]
                    && (overlay.getFrameSet() == null || overlay.getFrameSet().movementMode != constantPool[3])) {
                if (overlay.state != constantPool[15]) {
                    if (this.direction == constantPool[10]) {
                        overlay.homeX = posX + constantPool[37];
                        overlay.homeY = this.posY;
                        overlay.facing = this.direction;
                        overlay.posY = this.posY - constantPool[37];
                    } else {
                        overlay.homeX = posX - constantPool[37];
                        overlay.homeY = this.posY;
                        overlay.facing = this.direction;
                        overlay.posY = this.posY - constantPool[37];
                    }
                    int dx = overlay.homeX - overlay.posX;
                    int dy = overlay.homeY - overlay.posY;
                    if (dx <= constantPool[35] && dx >= constantPool[36]) {
                        overlay.posX += dx;
                    } else {
                        overlay.posX += dx / constantPool[17];
                    }
                    if (dy > constantPool[35] || dy < constantPool[36]) {
                        overlay.posY += dy / constantPool[17];
                    }
                }
                overlay.updateBehavior();
            } else {
                if (overlay.state != constantPool[15]) {
                    overlay.homeX = posX
                            + (constantPool[15] - MainCanvas.frameCounter % constantPool[18]) * constantPool[18];
                    overlay.homeY = this.posY - constantPool[34];
                    int dx = overlay.homeX - overlay.posX;
                    int dy = overlay.homeY - overlay.posY;
                    if (dx > constantPool[35] || dx < constantPool[36]) {
                        overlay.posX += dx / constantPool[17];
                    }
                    if (dy > constantPool[35] || dy < constantPool[36]) {
                        overlay.posY += dy / constantPool[17];
                    }
                }
                overlay.updateBehavior();
            }
        }
        // This is cleared every tick and set again only by a matching attacker effect further
        // down.
        statusActive = constantPool[0] != 0;
        // blinkTimer counts down once per constantPool[13] frames. It jumps to constantPool[0]
        // when it reaches constantPool[41] or constantPool[34].
        if (this.blinkTimer > 0 && MainCanvas.frameCounter % constantPool[13] == 0) {
            this.blinkTimer -= constantPool[3];
            if (this.blinkTimer == constantPool[41] || this.blinkTimer == constantPool[34]) {
                this.blinkTimer = (byte) constantPool[0];
            }
        }
        if (appearance != null
                && (appearance.level.type == constantPool[42] || appearance.level.type == constantPool[43])) {
            updateState2();
        }
        updateState2();
        if (overlay != null) {
            overlay.updateBehavior();
        }
        if (primaryTarget != null) {
            primaryTarget.updateBehavior();
        }
        if (cachedFrame != null) {
            cachedFrame.update();
        }
        // cells must be non-null and hold index constantPool[4]. effectLevel takes the pageNumber
        // of the last matching page and keeps its old value when none match.
        if (cells[constantPool[4]] != null && cells[constantPool[4]].effects != null) {
            for (int i = constantPool[0]; i < cells[constantPool[4]].effects.size(); i++) {
                Page page;
                if ((page = (Page) cells[constantPool[4]].effects.elementAt(i)).spec.type == constantPool[44]) {
                    effectLevel = page.pageNumber;
                }
            }
        }
        // Once turned off here, animated is turned on again only where effectLevel is at least
        // constantPool[45] after 7000 ms or on a fast run.
        if (animated && effectLevel < constantPool[45]) {
            animated = constantPool[0] != 0;
        }
        // movementControl holds emitted Sprite pairs. Every branch advances each one per tick and
        // removes it once its frame reaches constantPool[18].
        if (animated) {
            if (cells[constantPool[4]].info.styleId == constantPool[46]
                    && cells[constantPool[4]].weight >= constantPool[13]) {
                if (poseFrames[constantPool[3]] == constantPool[12]) {
                    int currentDirection = this.direction;
                    emitY -= constantPool[2];
                }
                Sprite first;
                Sprite second;
                if (this.direction != constantPool[3]) {
                    first = new Sprite(index - constantPool[4], emitY, constantPool[0]);
                    second = new Sprite(index - constantPool[3], emitY, constantPool[0]);
                } else {
                    first = new Sprite(index + constantPool[4], emitY, constantPool[0]);
                    second = new Sprite(index + constantPool[3], emitY, constantPool[0]);
                }
                if (actionState != constantPool[3] || actionState != constantPool[18]) {
                    movementControl.addElement(first);
                    movementControl.addElement(second);
                }
            }
            for (int i = constantPool[0]; i < movementControl.size(); i++) {
                Sprite sprite;
                (sprite = (Sprite) movementControl.elementAt(i)).advance();
                if (sprite.frame >= constantPool[18]) {
                    movementControl.removeElementAt(i);
                }
            }
        } else if (auraActive) {
            if (cells[constantPool[4]].info.styleId == constantPool[47]
                    && cells[constantPool[4]].weight >= constantPool[13]) {
                Sprite first;
                Sprite second;
                if (this.direction != constantPool[3]) {
                    first = new Sprite(index, emitY, constantPool[3]);
                    second = new Sprite(emitX2, projectileY, constantPool[3]);
                } else {
                    first = new Sprite(index, emitY, constantPool[3]);
                    second = new Sprite(emitX2, projectileY, constantPool[3]);
                }
                // Aura pairs are emitted only in states constantPool[13] or constantPool[17], and
                // only on one frame in every constantPool[15].
                if ((actionState == constantPool[13] || actionState == constantPool[17])
                        && MainCanvas.frameCounter % constantPool[15] == 0) {
                    movementControl.addElement(first);
                    movementControl.addElement(second);
                }
            }
            for (int i = constantPool[0]; i < movementControl.size(); i++) {
                Sprite sprite;
                (sprite = (Sprite) movementControl.elementAt(i)).advance();
                if (sprite.frame >= constantPool[18]) {
                    movementControl.removeElementAt(i);
                }
            }
        } else {
            for (int i = constantPool[0]; i < movementControl.size(); i++) {
                Sprite sprite;
                (sprite = (Sprite) movementControl.elementAt(i)).advance();
                if (sprite.frame >= constantPool[18]) {
                    movementControl.removeElementAt(i);
                }
            }
        }
        // Auto-heal for the local actor needs all of these: no open dialog, health below the
        // configured fraction of maxHealth, at least 2000 ms since lastEventTime, not in states
        // constantPool[48] or constantPool[2], and still alive.
        if (isLocal && autoHealEnabled && Config.activeDialog == null
                && health < maxHealth * autoHealLevel / constantPool[33]
                && System.currentTimeMillis() - lastEventTime > 2000L && actionState != constantPool[48]
                && actionState != constantPool[2] && health > 0) {
            // With no attackers, a potion is used only if some groundItems entry has category
            // constantPool[8] and grade equal to autoHealLevel. That item only gates the call;
            // useHealthPotion takes no argument. With attackers present, the call happens only
            // when the scan reaches the last index without stopping.
            if (attackers.size() == 0) {
                for (int i = constantPool[0]; i < groundItems.length; i++) {
                    GroundItem item;
                    if ((item = groundItems[i]) != null && item.info.category == constantPool[8]
                            && item.info.grade == autoHealLevel) {
                        World.getInstance();
                        World.useHealthPotion();
                        lastEventTime = System.currentTimeMillis();
                        break;
                    }
                }
            } else {
                for (int i = constantPool[0]; i < attackers.size()
                        && ((SpriteInstance) getLocalPlayer().attackers.elementAt(i)).sprite.effectType != constantPool[49]; i++) {
                    if (i == attackers.size() - constantPool[3]) {
                        World.getInstance();
                        World.useHealthPotion();
                        lastEventTime = System.currentTimeMillis();
                    }
                }
            }
        }
        // Auto-use runs on one frame in every constantPool[17]. It is skipped while a menu is
        // open, in states constantPool[48] or constantPool[2], or when dead.
        if (isLocal && (autoUseItemEnabled || Config.isAutoUseEnabled())
                && MainCanvas.frameCounter % constantPool[17] == 0 && !World.menuOpen
                && actionState != constantPool[48] && actionState != constantPool[2] && health > 0) {
            int level = Config.getAutoUseLevel();
            int found = constantPool[0];
            for (int i2 = constantPool[0]; i2 < attackers.size(); i2++) {
                if (((SpriteInstance) attackers.elementAt(i2)).sprite.effectType == 0) {
                    found = constantPool[3];
                    break;
                }
            }
            // baseIndex is static and records the last level sent. While any attacker effect has
            // effectType 0, a send happens only for a level higher than that. Only the first
            // matching slot is sent.
            if (found == 0 || level > baseIndex) {
                for (int i2 = constantPool[0]; i2 < groundItems.length; i2++) {
                    GroundItem item;
                    if ((item = groundItems[i2]) != null && item.info.category == constantPool[30]
                            && item.info.grade == level) {
                        PacketSender.getInstance().sendUseItem(i2);
                        baseIndex = level;
                        break;
                    }
                }
            }
        }
        // Auto-skill runs at most once per 500 ms. It casts the first skill in actors whose type
        // is outside constantPool[50]..constantPool[51], is not constantPool[18] or
        // constantPool[52], has targetMode constantPool[13], is not flashing, and has no attacker
        // effect with the same skill id. After one cast the scan stops.
        if (isLocal && autoSkillEnabled && !TileMap2.isLoading && Config.activeDialog == null
                && getLocalPlayer().actionState != constantPool[48] && getLocalPlayer().actionState != constantPool[2]
                && health > 0 && System.currentTimeMillis() - lastScanTime > 500L) {
            for (int i = constantPool[0]; i < actors.size(); i++) {
                int active = constantPool[0];
                CellGrid skill;
                if (((skill = (CellGrid) actors.elementAt(i)).level.type < constantPool[50]
                        || skill.level.type > constantPool[51])
                        && skill.level.type != constantPool[18] && skill.level.type != constantPool[52] && skill != null
                        && skill.level.targetMode == constantPool[13] && !skill.isFlashing()) {
                    for (int i2 = constantPool[0]; i2 < attackers.size(); i2++) {
                        SpriteInstance effect;
                        if ((effect = (SpriteInstance) attackers.elementAt(i2)) != null
                                && effect.sprite.skillId == skill.level.id) {
                            active = constantPool[3];
                            break;
                        }
                    }
                    if (active == 0) {
                        World.getInstance().useSkill(skill, constantPool[3] != 0, constantPool[0] != 0);
                        PacketSender.getInstance().sendSkillCast();
                        onAutoAction();
                        lastScanTime = System.currentTimeMillis();
                        break;
                    }
                }
            }
        }
        // Auto-mana is limited only by the frame modulus. It makes no item check here, unlike
        // auto-heal.
        if (isLocal && autoManaEnabled && Config.activeDialog == null
                && actionCounter < maxActionCounter * autoManaLevel / constantPool[33]
                && MainCanvas.frameCounter % constantPool[4] == 0 && actionState != constantPool[48]
                && actionState != constantPool[2] && health > 0) {
            World.getInstance();
            World.useManaPotion();
        }
        Actor target;
        // Auto-revive acts only in region type constantPool[18] with a positive reviveTargetId
        // whose actor is found. That actor must be dead, in state constantPool[48] or
        // constantPool[2], or have a pending request.
        if (isLocal && autoReviveEnabled && region.type == constantPool[18] && reviveTargetId > 0
                && getLocalPlayer().actionState != constantPool[48] && getLocalPlayer().actionState != constantPool[2]
                && (target = World.findActor(reviveTargetId)) != null
                && (target.health <= 0 || target.actionState == constantPool[48]
                        || target.actionState == constantPool[2] || reviveRequested)) {
            for (int i = constantPool[0]; i < actors.size(); i++) {
                CellGrid skill;
                // Only the first skill with targetMode constantPool[4] is considered. If it is in
                // range, the target is selected and the request cleared. If not, a message is
                // queued and the request stays set, so the check repeats on later ticks.
                if ((skill = (CellGrid) getLocalPlayer().actors.elementAt(i)) != null
                        && skill.level.targetMode == constantPool[4]) {
                    if (TrigMath.abs(posX - target.posX) < skill.getHeight()
                            && TrigMath.abs(this.posY - target.posY) < skill.getWidth()) {
                        getLocalPlayer().appearance = skill;
                        World.getInstance().selectTarget(reviveTargetId);
                        reviveRequested = constantPool[0] != 0;
                        onAutoAction();
                        break;
                    }
                    MessageTicker.enqueue(StringConstants.targetTooFar, constantPool[37], BitmapFont.fontSubtitle);
                    break;
                }
            }
        }
        // Effect processing runs only while alive. Health is clamped to maxHealth and
        // actionCounter to maxActionCounter only after every effect and regen step has been added,
        // so an overshoot within the tick is trimmed. Nothing here clamps from below.
        if (health > 0) {
            for (int i = constantPool[0]; i < attackers.size(); i++) {
                SpriteInstance effect;
                if ((effect = (SpriteInstance) attackers.elementAt(i)).sprite.effectType != 0
                        && effect.sprite.effectType != constantPool[53]) {
                    if (effect.sprite.effectType != constantPool[4] && effect.sprite.effectType != constantPool[49]) {
                        if (effect.sprite.effectType == constantPool[54]) {
                            if (MainCanvas.applyEffects) {
                                // This drain takes maxHealth * constantPool[15] / constantPool[33]
                                // per tick. A result at or below zero is reset to constantPool[3],
                                // so this effect alone does not leave health at zero.
                                health -= maxHealth * constantPool[15] / constantPool[33];
                                if (health <= 0) {
                                    health = constantPool[3];
                                }
                            }
                        } else if (effect.sprite.effectType == constantPool[19]) {
                            // statusActive was cleared earlier in this tick. It stays set only
                            // while some attacker carries this effect type, and statusTicks counts
                            // consecutive ticks of that.
                            statusActive = constantPool[3] != 0;
                        } else if (effect.sprite.effectType == constantPool[3]) {
                            health = health;
                        }
                    } else if (MainCanvas.applyEffects) {
                        health += effect.shift;
                    }
                } else if (MainCanvas.applyEffects) {
                    health += effect.shift;
                    actionCounter += effect.shift;
                }
            }
            if (statusActive) {
                statusTicks += constantPool[3];
            } else {
                statusTicks = constantPool[0];
            }
            if (regenAmount > 0 && MainCanvas.applyRegen) {
                health += regenAmount;
            }
            if (recoveryAmount > 0 && MainCanvas.applyRegen) {
                actionCounter += recoveryAmount;
            }
            if (health > maxHealth) {
                health = maxHealth;
            }
            if (actionCounter > maxActionCounter) {
                actionCounter = maxActionCounter;
            }
        }
        // lookAhead is multiplied by direction, so the camera leads in the facing direction.
        if (cameraFollow) {
            World.cameraX = posX - World.viewOffsetX + World.lookAhead * this.direction;
            World.cameraY = this.posY - World.viewOffsetY;
        }
        tickCounter = (tickCounter + constantPool[3]) % constantPool[33];
        if (isLocal) {
            // The follow target is dropped once it reports active or has left World.players.
            if (followTarget != null && (followTarget.isActive() || !World.players.contains(followTarget))) {
                followTarget = null;
            }
            // The local x position is kept within constantPool[17] of both map edges. Speed is
            // zeroed on contact.
            if (posX < constantPool[17]) {
                horizontalSpeed = constantPool[0];
                posX = constantPool[17];
            } else if (posX > TileMap2.pixelWidth - constantPool[17]) {
                posX = TileMap2.pixelWidth - constantPool[17];
                horizontalSpeed = constantPool[0];
            }
            // Zone exit is sent once, because the static dying flag blocks this branch afterwards.
            // The early return skips every later step of this tick, including the state switch and
            // setAnimation.
            if (!dying && isInZone()) {
                cameraMoved = constantPool[3] != 0;
                PacketSender.getInstance().sendZoneExit();
                zoneLeft = constantPool[3] != 0;
                dying = constantPool[3] != 0;
                MainCanvas.resetFlags();
                MainCanvas.clearFlags();
                return;
            }
            // Within 2000 ms of lastCheckTime the flag takes one pool-derived value, and after
            // that another. Once cleared, it is not evaluated here again.
            if (alertPending) {
                alertPending = System.currentTimeMillis() - lastCheckTime < 2000L ? (constantPool[3] & 1) != 0
                        : (constantPool[0] & 1) != 0;
            }
            if (selected) {
                bounds = null;
            }
            if (hasSpecialTarget()) {
                horizontalSpeed = constantPool[0];
                verticalSpeed = constantPool[0];
                bounds = null;
            }
            // Click-to-walk starts only from states constantPool[3] or constantPool[13]. The
            // target is dropped once posX is within constantPool[17] on the left, or the offset
            // reaches constantPool[55] on the right.
            if (bounds != null && (actionState == constantPool[3] || actionState == constantPool[13])) {
                actionState = constantPool[13];
                if (posX - bounds.x > 0) {
                    this.direction = constantPool[10];
                    if (posX - bounds.x <= constantPool[17]) {
                        bounds = null;
                    }
                } else {
                    this.direction = constantPool[3];
                    if (posX - bounds.x >= constantPool[55]) {
                        bounds = null;
                    }
                }
                if (bounds != null) {
                    horizontalSpeed = getWalkSpeed() * this.direction;
                    verticalSpeed = constantPool[0];
                }
            }
            if (Config.activeDialog == null) {
                chooseNearestTarget();
            }
            // While in any state other than constantPool[3] or constantPool[18], lastHitTick keeps
            // being refreshed. After more than 500 ms back in one of those two states, exactly one
            // forced position send is raised, and idleSyncPending then stays clear until the next
            // move.
            if (actionState != constantPool[3] && actionState != constantPool[18]) {
                lastHitTick = System.currentTimeMillis();
                idleSyncPending = constantPool[3] != 0;
            } else if (System.currentTimeMillis() - lastHitTick > 500L && idleSyncPending) {
                cameraMoved = constantPool[3] != 0;
                idleSyncPending = constantPool[0] != 0;
                lastHitTick = System.currentTimeMillis();
            }
        } else {
            if (MainCanvas.frameCounter % constantPool[37] == 0 && aggression >= 0) {
                for (int i = constantPool[0]; i < World.players.size(); i++) {
                    Actor other = null;
                    // elementAt can throw if World.players shrinks during the loop. The exception
                    // leaves other null and that entry is skipped.
                    try {
                        other = (Actor) World.players.elementAt(i);
                    } catch (Exception ignored) {}
                    if (other != null) {
                        other.equals(this);
                    }
                }
            }
            if (actionState == constantPool[3] || actionState == constantPool[18]) {
                int reached = constantPool[0];
                if (bounds != null) {
                    // A remote actor snaps onto the target when it is within constantPool[4] on
                    // both axes. Otherwise it closes in by setting posX to (posX + bounds.x) /
                    // constantPool[13].
                    if (absoluteValue(bounds.x - posX) < constantPool[4]
                            && absoluteValue(bounds.y - this.posY) < constantPool[4]) {
                        posX = bounds.x;
                        this.posY = bounds.y;
                        bounds = null;
                        // A snap onto a tile whose constantPool[13] bits are set stays grounded.
                        // Any other tile puts the actor into the fall state with vertical speed
                        // reset.
                        if ((TileMap2.getTileValue(posX, this.posY) & constantPool[13]) == constantPool[13]) {
                            resetTimers();
                            MainCanvas.getInstance().queueKey(constantPool[10], posX - constantPool[56], this.posY);
                            MainCanvas.getInstance().queueKey(constantPool[3], posX - constantPool[20], this.posY);
                        } else {
                            actionState = constantPool[4];
                            verticalSpeed = constantPool[0];
                        }
                        reached = constantPool[3];
                    } else if (this.posY == bounds.y) {
                        if (posX != bounds.x) {
                            posX = (posX + bounds.x) / constantPool[13];
                            animFrame = MainCanvas.frameCounter % constantPool[2] + constantPool[13];
                        }
                    } else if (this.posY < bounds.y) {
                        animFrame = constantPool[53];
                        posX = (posX + bounds.x) / constantPool[13];
                        if (verticalSpeed < 0) {
                            verticalSpeed = constantPool[0];
                        }
                        this.posY += verticalSpeed;
                        if ((TileMap2.getTileValue(posX, this.posY) & constantPool[13]) == constantPool[13]) {
                            MainCanvas.getInstance().queueKey(constantPool[10], posX - constantPool[56], this.posY);
                            MainCanvas.getInstance().queueKey(constantPool[3], posX - constantPool[20], this.posY);
                        }
                        verticalSpeed += constantPool[3];
                        if (verticalSpeed > constantPool[8]) {
                            this.posY = (this.posY + bounds.y) / constantPool[13];
                        }
                    } else {
                        animFrame = constantPool[19];
                        posX = (posX + bounds.x) / constantPool[13];
                        this.posY = (this.posY + bounds.y) / constantPool[13];
                    }
                } else {
                    reached = constantPool[3];
                }
                // Remote path playback. When more than constantPool[2] waypoints are queued, the
                // actor jumps straight to the last one, clears the queue and returns early, which
                // skips the rest of this tick including setAnimation. Otherwise the first waypoint
                // is popped and its z picks walk, jump, fall or an instant move.
                if (reached != 0 && waypoints.size() > 0) {
                    if (waypoints.size() > constantPool[2]) {
                        bounds = (Point3D) waypoints.lastElement();
                        waypoints.removeElementAt(constantPool[0]);
                        posX = bounds.x;
                        this.posY = bounds.y;
                        waypoints.removeAllElements();
                        actionState = constantPool[18];
                        bounds = null;
                        return;
                    }
                    bounds = (Point3D) waypoints.firstElement();
                    waypoints.removeElementAt(constantPool[0]);
                    if (bounds.z == constantPool[13]) {
                        actionState = constantPool[13];
                        if (posX - bounds.x > 0) {
                            this.direction = constantPool[10];
                        } else if (posX - bounds.x < 0) {
                            this.direction = constantPool[3];
                        }
                        horizontalSpeed = constantPool[2] * this.direction;
                        verticalSpeed = constantPool[0];
                    } else if (bounds.z == constantPool[15]) {
                        actionState = constantPool[15];
                        MainCanvas.getInstance().queueKey(constantPool[10], posX - constantPool[56], this.posY);
                        MainCanvas.getInstance().queueKey(constantPool[3], posX - constantPool[20], this.posY);
                        if (posX - bounds.x > 0) {
                            this.direction = constantPool[10];
                        } else if (posX - bounds.x < 0) {
                            this.direction = constantPool[3];
                        }
                        // Integer division happens before the multiply by direction. Any gap
                        // smaller than constantPool[21] pixels therefore gives a horizontal speed
                        // of zero.
                        horizontalSpeed = absoluteValue(posX - bounds.x) / constantPool[21] * this.direction;
                        verticalSpeed = constantPool[55];
                    } else if (bounds.z == constantPool[4]) {
                        actionState = constantPool[4];
                        if (posX - bounds.x > 0) {
                            this.direction = constantPool[10];
                        } else if (posX - bounds.x < 0) {
                            this.direction = constantPool[3];
                        }
                        horizontalSpeed = absoluteValue(posX - bounds.x) / constantPool[21] * this.direction;
                        verticalSpeed = constantPool[0];
                    } else {
                        posX = bounds.x;
                        this.posY = bounds.y;
                        bounds = null;
                    }
                }
                if (actionState == constantPool[18]) {
                    if (animFrame >= constantPool[20] && animFrame <= constantPool[7]) {
                        animFrame += constantPool[3];
                        walkStep += constantPool[3];
                        if (animFrame > constantPool[7]) {
                            animFrame = constantPool[20];
                        }
                        if (walkStep > constantPool[2]) {
                            animFrame = constantPool[0];
                        }
                    }
                    if (animFrame <= constantPool[3]) {
                        walkStep += constantPool[3];
                        if (walkStep > constantPool[18]) {
                            animFrame = constantPool[0];
                        } else {
                            animFrame = constantPool[3];
                        }
                        if (walkStep > constantPool[17]) {
                            walkStep = constantPool[0];
                        }
                    }
                }
                prevX = posX;
                lastY = this.posY;
                // The effect turns on only after 7000 ms since elapsedTime, and only if the actor
                // is attackable and effectLevel meets constantPool[45].
                if (System.currentTimeMillis() - elapsedTime > 7000L) {
                    if (!animated && isAttackable() && effectLevel >= constantPool[45]) {
                        animated = constantPool[3] != 0;
                        AnimatedEffect2.spawnOwned(constantPool[34], this, constantPool[3]);
                    }
                    if (auraActive && hasMovement()) {
                        auraActive = constantPool[0] != 0;
                        fastForward = constantPool[3] != 0;
                    }
                }
            }
        }
        // While hitStunTicks is positive, the whole action-state switch is skipped, so no movement
        // happens during stun.
        if (this.hitStunTicks > 0) {
            animFrame = constantPool[57];
            this.hitStunTicks -= constantPool[3];
        } else {
            switch (actionState) {
                case 1:
                    {
                        dirty = constantPool[0] != 0;
                        runTicks = constantPool[0];
                        if (animated) {
                            if (this.direction == constantPool[3]) {
                                index = posX + constantPool[57] + constantPool[4];
                                emitY = this.posY - constantPool[52];
                            } else {
                                index = posX - constantPool[1] - constantPool[4];
                                emitY = this.posY - constantPool[52];
                            }
                        }
                        for (int i = constantPool[0]; i < movementControl.size(); i++) {
                            Sprite sprite;
                            (sprite = (Sprite) movementControl.elementAt(i)).advance();
                            if (sprite.frame >= constantPool[18]) {
                                movementControl.removeElementAt(i);
                            }
                        }
                        dead2 = constantPool[0] != 0;
                        busy = constantPool[0] != 0;
                        horizontalSpeed = constantPool[0];
                        verticalSpeed = constantPool[0];
                        walkStep += constantPool[3];
                        prevX = posX;
                        lastY = this.posY;
                        if (walkStep > constantPool[41]) {
                            walkStep = constantPool[0];
                        }
                        if (walkStep % constantPool[52] < constantPool[2]) {
                            animFrame = constantPool[0];
                        } else {
                            animFrame = constantPool[3];
                        }
                        drawTileMarkers();
                        if (System.currentTimeMillis() - elapsedTime > 7000L) {
                            if (!animated && isAttackable() && effectLevel >= constantPool[45]) {
                                animated = constantPool[3] != 0;
                                AnimatedEffect2.spawnOwned(constantPool[34], this, constantPool[3]);
                            }
                            if (auraActive && hasMovement()) {
                                auraActive = constantPool[0] != 0;
                                fastForward = constantPool[3] != 0;
                            }
                        }
                        break;
                    }
                case 2:
                    {
                        if (auraActive) {
                            runTicks += constantPool[3];
                            if (cells[constantPool[4]].info.styleId == constantPool[58]
                                    && cells[constantPool[4]].weight >= constantPool[4]) {
                                dirty = constantPool[3] != 0;
                            }
                            if (runTicks > constantPool[37]) {
                                dirty = constantPool[0] != 0;
                            }
                        }
                        if (animated) {
                            if (this.direction == constantPool[3]) {
                                if (poseFrames[poseIndex] == constantPool[12]) {
                                    index = posX + constantPool[57] + constantPool[4];
                                    emitY = this.posY - constantPool[59];
                                } else {
                                    index = posX + constantPool[57] + constantPool[4];
                                    emitY = this.posY - constantPool[8];
                                }
                            } else if (poseFrames[poseIndex] == constantPool[12]) {
                                index = posX - constantPool[1] - constantPool[4];
                                emitY = this.posY - constantPool[59];
                            } else {
                                index = posX - constantPool[1] - constantPool[4];
                                emitY = this.posY - constantPool[8];
                            }
                        } else if (auraActive) {
                            if (this.direction == constantPool[3]) {
                                index = posX + constantPool[52];
                                emitX2 = posX - constantPool[60];
                                emitY = this.posY;
                                projectileY = this.posY;
                            } else {
                                index = posX - constantPool[30];
                                emitX2 = posX + constantPool[60];
                                emitY = this.posY;
                                projectileY = this.posY;
                            }
                        }
                        // For remote actors with a target, this must be read before posX changes
                        // below, so the overshoot check compares against the distance at the start
                        // of the tick.
                        int startDistance = constantPool[0];
                        if (!isLocal && bounds != null) {
                            startDistance = absoluteValue(posX - bounds.x);
                        }
                        walkStep += constantPool[3];
                        if (walkStep >= constantPool[17]) {
                            walkStep = constantPool[0];
                            comboStep = constantPool[0];
                        }
                        animFrame = (walkStep >> constantPool[3]) + constantPool[13];
                        // On tiles with the constantPool[61] bits set, the step is shifted right
                        // by constantPool[3], which slows the run.
                        if ((TileMap2.getTileValue(posX, this.posY - constantPool[3]) & constantPool[61]) == constantPool[61]) {
                            posX += horizontalSpeed >> constantPool[3];
                        } else {
                            posX += horizontalSpeed;
                        }
                        // With collisionMode other than constantPool[3], a local actor stops flush
                        // at the tile edge and a remote actor cancels its move. With collisionMode
                        // constantPool[3], a local actor instead switches to state
                        // constantPool[15] with an upward push.
                        if (this.direction == constantPool[3]) {
                            if (World.collisionMode != constantPool[3]) {
                                if (TileMap2.isBlocked(posX + halfWidth, this.posY - bodyHeight, constantPool[4])) {
                                    if (isLocal) {
                                        horizontalSpeed = constantPool[0];
                                        posX = TileMap2.snapToTile(posX + halfWidth) - halfWidth;
                                    } else {
                                        cancelMove();
                                    }
                                }
                            } else if (TileMap2.isBlocked(posX + halfWidth, this.posY - bodyHeight, constantPool[4])) {
                                if (isLocal) {
                                    actionState = constantPool[15];
                                    if (actionState == constantPool[15]) {
                                        verticalSpeed -= constantPool[17];
                                    }
                                } else {
                                    cancelMove();
                                }
                            }
                        } else if (World.collisionMode != constantPool[3]) {
                            if (TileMap2.isBlocked(posX - halfWidth - constantPool[3], this.posY - bodyHeight, constantPool[20])) {
                                if (isLocal) {
                                    horizontalSpeed = constantPool[0];
                                    posX = TileMap2.snapToTile(posX - halfWidth - constantPool[3]) + TileMap2.tileSize + halfWidth;
                                } else {
                                    cancelMove();
                                }
                            }
                        } else if (TileMap2.isBlocked(posX - halfWidth - constantPool[3], this.posY - bodyHeight, constantPool[20])) {
                            if (isLocal) {
                                actionState = constantPool[15];
                                if (actionState == constantPool[15]) {
                                    verticalSpeed -= constantPool[17];
                                }
                            } else {
                                cancelMove();
                            }
                        }
                        if (!dead3 && isDashing()) {
                            dead3 = constantPool[3] != 0;
                            fastForward = constantPool[0] != 0;
                        }
                        if (!auraActive && hasMovement()) {
                            auraActive = constantPool[3] != 0;
                            fastForward = constantPool[0] != 0;
                        }
                        if (!animated && isAttackable() && effectLevel >= constantPool[45]) {
                            headOffsetX = TrigMath.abs(posX - prevX);
                            cycleCount = TrigMath.abs(this.posY - lastY);
                            headOffsetX = headOffsetX > cycleCount ? headOffsetX : cycleCount;
                            if (isLocal && headOffsetX > constantPool[62] || !isLocal && headOffsetX > constantPool[63]) {
                                animated = constantPool[3] != 0;
                                AnimatedEffect2.spawnOwned(constantPool[34], this, constantPool[3]);
                            }
                            headOffsetX = cycleCount = constantPool[0];
                        }
                        // Local run speed decays by constantPool[3] toward zero each tick. At
                        // zero, timers and the combo step reset.
                        if (isLocal) {
                            if (horizontalSpeed > 0) {
                                horizontalSpeed -= constantPool[3];
                            } else if (horizontalSpeed < 0) {
                                horizontalSpeed += constantPool[3];
                            } else {
                                resetTimers();
                                comboStep = constantPool[0];
                            }
                        }
                        // Leaving walkable ground while running switches a local actor to the fall
                        // state, but only if it has moved since the last send. A remote actor
                        // cancels its move instead.
                        if ((TileMap2.getTileValue(posX, this.posY) & constantPool[13]) != constantPool[13]) {
                            if (isLocal) {
                                if ((posX - sentX != 0 || this.posY - sentY != 0) && isLocal) {
                                    animFrame = constantPool[19];
                                    actionState = constantPool[4];
                                    horizontalSpeed = constantPool[15] * this.direction;
                                    fallTime = constantPool[0];
                                }
                            } else {
                                cancelMove();
                            }
                        }
                        // startDistance was measured before this tick's step. A remote actor that
                        // ends the step farther from its target than it started has its move
                        // cancelled.
                        if (!isLocal && bounds != null && absoluteValue(posX - bounds.x) > startDistance) {
                            cancelMove();
                        }
                        if (!auraActive && !dead3) {
                            MainCanvas.getInstance().queueKey(this.direction, posX - (this.direction << constantPool[15]), this.posY);
                        } else if (MainCanvas.frameCounter % constantPool[2] == 0) {
                            AnimatedEffect2.spawnAt(constantPool[64], posX - (this.direction << constantPool[2]), this.posY,
                                    constantPool[0], (byte) this.direction);
                        }
                        drawTileMarkers();
                        int trailX = posX - (this.direction << constantPool[4]);
                        int trailY = this.posY;
                        // A trail is spawned on one frame in every constantPool[20]. Each break
                        // leaves the whole switch, which is harmless because this is its last
                        // step.
                        if (animated && cells[constantPool[4]].weight >= constantPool[4] && getMovementType() > 0
                                && MainCanvas.frameCounter % constantPool[20] == 0) {
                            if (getMovementType() == constantPool[3]) {
                                AnimatedEffect2.spawnTrail(constantPool[65], trailX, trailY, constantPool[13]);
                                break;
                            }
                            if (getMovementType() == constantPool[13]) {
                                AnimatedEffect2.spawnTrail(constantPool[66], trailX, trailY, constantPool[13]);
                                break;
                            }
                            if (getMovementType() == constantPool[15]) {
                                AnimatedEffect2.spawnTrail(constantPool[67], trailX, trailY, constantPool[13]);
                            }
                        }
                        break;
                    }
                case 3:
                    dirty = constantPool[0] != 0;
                    runTicks = constantPool[0];
                    if (animated) {
                        if (this.direction == constantPool[3]) {
                            index = posX + constantPool[57] + constantPool[4];
                            emitY = this.posY - constantPool[41];
                        } else {
                            index = posX - constantPool[68] - constantPool[4];
                            emitY = this.posY - constantPool[41];
                        }
                    }
                    advanceMovement();
                    break;
                case 4:
                    dirty = constantPool[0] != 0;
                    runTicks = constantPool[0];
                    if (animated) {
                        if (this.direction == constantPool[3]) {
                            index = posX + constantPool[57] + constantPool[4];
                            emitY = this.posY - constantPool[59];
                        } else {
                            index = posX - constantPool[1];
                            emitY = this.posY - constantPool[37];
                        }
                    }
                    updateMovement2();
                    break;
                case 5:
                    dirty = constantPool[0] != 0;
                    runTicks = constantPool[0];
                    updateMovement();
                    break;
                case 6:
                    dirty = constantPool[0] != 0;
                    runTicks = constantPool[0];
                    if (animFrame == constantPool[57] && this.hitStunTicks <= 0) {
                        animFrame = constantPool[0];
                    }
                    break;
                case 9:
                    dirty = constantPool[0] != 0;
                    runTicks = constantPool[0];
                    advanceFrame();
                    break;
                case 10:
                    dirty = constantPool[0] != 0;
                    runTicks = constantPool[0];
                    updateWalking();
                    break;
                case 11:
                    dirty = constantPool[0] != 0;
                    runTicks = constantPool[0];
                    moveStep2();
                    break;
                case 12:
                    dirty = constantPool[0] != 0;
                    runTicks = constantPool[0];
                    updateEmote();
                    break;
                case 13:
                    dirty = constantPool[0] != 0;
                    runTicks = constantPool[0];
                    break;
                case 14:
                    dirty = constantPool[0] != 0;
                    runTicks = constantPool[0];
                    break;
                default:
                    break;
            }
        }
        // A queued move request is consumed once and then zeroed.
        if (dirX != 0 || blockedFlag != 0) {
            startMoveTo(dirX, blockedFlag);
            dirX = (short) constantPool[0];
            blockedFlag = (short) constantPool[0];
        }
        // delayTimers drives a delayed jump. Index constantPool[0] is a tick counter and indexes
        // constantPool[3] and constantPool[13] hold the destination x and y. An effect spawns on
        // the first tick and again on arrival. The jump happens once the counter reaches
        // constantPool[17], and then the array is dropped so the sequence runs only once.
        if (delayTimers != null) {
            if (delayTimers[constantPool[0]] == 0) {
                delayTimers[constantPool[0]] += constantPool[3];
                AnimatedEffect2.spawnOwned(constantPool[34], this, constantPool[3]);
            } else if (delayTimers[constantPool[0]] < constantPool[17]) {
                delayTimers[constantPool[0]] += constantPool[3];
            } else {
                posX = delayTimers[constantPool[3]];
                this.posY = delayTimers[constantPool[13]];
                delayTimers = null;
                AnimatedEffect2.spawnOwned(constantPool[34], this, constantPool[3]);
                // The local actor copies the new position into sentX/sentY, so the position sync
                // does not report the jump as an ordinary move.
                if (isLocal) {
                    sentX = posX;
                    sentY = this.posY;
                    if ((TileMap2.getTileValue(posX, this.posY) & constantPool[13]) != constantPool[13]) {
                        actionState = constantPool[4];
                        getLocalPlayer().showMessage(World.texts[constantPool[69]], constantPool[3]);
                    } else {
                        getLocalPlayer().showMessage(World.texts[constantPool[69]], constantPool[0]);
                    }
                }
            }
        }
        // A remote actor with no path snaps to its fallback point. A zero in either fallback
        // coordinate disables this.
        if (!isLocal && waypoints.size() == 0 && fallbackX != 0 && fallbackY != 0 && bounds == null) {
            if (fallbackX != posX) {
                posX = fallbackX;
            }
            if (fallbackY != this.posY) {
                this.posY = fallbackY;
            }
            if (health > 0) {
                actionState = constantPool[18];
            }
        }
        tickPhase += constantPool[3];
        if (tickPhase > constantPool[2]) {
            tickPhase = constantPool[0];
        }
        updateStill();
        setAnimation((byte) constantPool[0], actionState);
        // Runs after setAnimation, so the effect flags still shaped this tick's animation before
        // being cleared.
        if (animIndexW > 0) {
            dead3 = constantPool[0] != 0;
            auraActive = constantPool[0] != 0;
            animated = constantPool[0] != 0;
        }
        updateMovement2Helper();
        updateAnimation();
    }

    /**
     * Thresholds are checked from highest to lowest and the first match wins. Reordering them
     * changes the result.
     */
    public static int getDetailTier() {
        if (marker != marker) {
            int copy = marker;
        }
        if (detailLevel >= constantPool[327]) {
            return constantPool[4];
        }
        if (detailLevel >= constantPool[328]) {
            return constantPool[15];
        }
        if (detailLevel >= constantPool[329]) {
            return constantPool[13];
        }
        if (detailLevel >= constantPool[312]) {
            return constantPool[3];
        }
        return constantPool[0];
    }

    public final boolean isReady() {
        if (marker != marker) {
            int copy = marker;
        }
        return ready;
    }

    /**
     * This resets every cursor and cached frame so the new set starts from frame constantPool[0].
     */
    public void setClipInfo(FrameSet spec, int clipIndex) {
        if (marker != marker) {
            int copy = marker;
        }
        this.animSet = spec;
        this.clipIndex = clipIndex;
        frameCursor = constantPool[0];
        int zero = constantPool[0];
        armOffsetY = zero;
        bonusSlot = zero;
        cycleCount = zero;
        armOffsetX = zero;
        distance = zero;
        headOffsetX = zero;
        armIndex = zero;
        facingIndex = zero;
        animCursorI = zero;
        lastFrame = null;
        lastSprite = null;
        owner = null;
    }

    /**
     * Mode 0 selects entry constantPool[75]; any other mode selects constantPool[13]. Any
     * exception, such as a null or short array, returns null, so callers must handle null.
     */
    public static ImageSet getSpriteByMode(int mode) {
        if (marker != marker) {
            int copy = marker;
        }
        try {
            if (mode == 0) {
                return World.imageSets[constantPool[75]];
            }
            return World.imageSets[constantPool[13]];
        } catch (Exception e) {
            return null;
        }
    }
}
