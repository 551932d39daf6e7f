/*
 * Advances one game unit by a single tick and keeps its companions, particles, automated actions
 * and movement state in step. updateFrame first cycles sprite and timer counters, then drags the
 * attached cellOwner and aura actors toward points beside the unit, runs timed potion, item, skill
 * and revive actions for the controlled unit, applies logged effects to health and mana, and
 * finally dispatches on kind to per-state movement and animation handlers. The controlled unit
 * (active2) reports its own moves through Dispatcher, while every other unit replays Point2
 * waypoints from pathQueue and falls back to serverX/serverY when idle. Static flags such as
 * dying, inCutscene and reviveRequested are shared by all units, and nearly every literal is read
 * from the static constants table.
 */
package game23;

/**
 * Holds one unit's position, stats, inventory, attached actors and animation counters. updateFrame
 * is the per-tick driver that reads and writes almost every field below.
 */
public class Unit extends Entity {
    public short kindCode;
    private MapData cacheState;
    private int timerOb;
    /**
     * Time of the last damage; chasing and landing only switch on after more than 7000 ms without
     * damage.
     */
    public long lastDamageTime;
    public int experience;
    public int gold;
    private static short defaultFrame;
    public SpriteSheet sheet;
    public int maxMana;
    public int maxHealth;
    private int currentFrameB;
    public byte flashTimer;
    /**
     * Time of the last position report; the next move report waits at least 250 ms after this
     * unless Settings2.forceSync is set.
     */
    private long lastTickMillis;
    public String name;
    /**
     * Read at index constants[3] and at columnIndex and compared with constants[12] to pick the
     * height of the trail particles.
     */
    private int[] dropFrames;
    public short baseFrame;
    public int groupId;
    public int rank;
    public int bodyRate;
    /**
     * Vertical half of the last reported position; together with prevX it is the reference both
     * for move reporting and for the fall check in the moving state.
     */
    public int lastTargetY;
    public Cursor attachment;
    private int stepPhase;
    public boolean charging;
    /**
     * When slot constants[17] is empty, updateFrame drops the aura actor.
     */
    public Card[] slots;
    /**
     * Time of the last automatic skill cast; casts are spaced at least 500 ms apart.
     */
    private long lastCheckTime;
    private short cycleA;
    public static boolean showNames;
    public short cycleZ;
    public short speedBonus;
    /**
     * Current waypoint. The controlled unit walks toward it horizontally, and other units replay
     * it until they come within constants[4] pixels on both axes.
     */
    public Point2 path;
    private boolean guarding;
    public static int difficulty;
    private int frameNumU;
    public short cycleV;
    public static boolean showEffects;
    private long lastSeenTime;
    private long lastAnimTime;
    private int effectPhase;
    private int distanceY;
    /**
     * Shared request flag; any unit that is set to auto revive and finds its partner acts on it,
     * and it is cleared once the revive is sent.
     */
    public static boolean reviveRequested;
    private int trailX;
    private int effectOffsetY;
    private int effectLoops;
    private int animTicks;
    private int altFrame;
    public FlashEffect activeSkill;
    private int blinkCounter;
    private int cutNum;
    public boolean pickupEnabled;
    /**
     * Entry constants[4] is read for its options, template model and upgrade level; the chasing
     * and attacking branches of updateFrame need that entry to be non-null.
     */
    public Card[] equipment;
    private MapData target;
    private boolean frozen;
    public static boolean debugEnabled;
    public short cycleB;
    public boolean selected;
    private static int checkValue;
    public short pendingDy;
    public ItemList effectList;
    private int columnIndex;
    public static Session session;
    /**
     * Step counter that updateFrame advances by constants[3] each tick and wraps to constants[0]
     * once it passes constants[2].
     */
    private int direction = Unit.constants[0];
    /**
     * Shared move-report trigger. Movement, death and a return to an idle kind set it, and the
     * report block consumes it on the same tick for the controlled unit.
     */
    private static boolean inCutscene;
    public int reward;
    /**
     * Skill band of the last automatic item use; a new item is used while a type-0 effect is
     * active only when the selected band is higher than this.
     */
    private static int lastSpawnBand;
    private int cachedY;
    public static boolean autoAttack;
    public long createdTime;
    public boolean attacking;
    public Card[] bandItems;
    public Actor aura;
    private int cycleJ;
    private int accumKey;
    public short cycleT;
    private int cutLength;
    /**
     * Queue of waypoints that non-controlled units replay in order; a backlog longer than
     * constants[2] is skipped by jumping to its last point.
     */
    public ItemList pathQueue;
    public static boolean musicEnabled;
    private int trailY2;
    private int effectFrame;
    private static int[] constants;
    private int alignEdge;
    private int distanceX;
    private int trailX2;
    private int effectOffsetX;
    public int health;
    /**
     * Last reported horizontal position; it differs from posX only between move reports.
     */
    public int prevX;
    private int timerT;
    public short cycleS;
    public int serverY;
    public static boolean autoRespawn;
    public int defense;
    public boolean animated;
    private int animFrameU;
    public int killCount;
    public static boolean autoTarget;
    private int cellCursor;
    public boolean locked;
    /**
     * Mana threshold for the automatic mana potion, applied as maxMana * autoManaPercent /
     * constants[33].
     */
    public static int autoManaPercent;
    public int posY;
    /**
     * Horizontal offset from posX to the unit's collision edge, used in the wall checks of the
     * moving state.
     */
    public int baseYieldTwo;
    public int cycleTotal;
    public int animFrame;
    private int animIndex2;
    public int posX;
    private int hitFrame;
    public boolean active2;
    public int collisionHeight;
    public int alignHeight;
    public static boolean allowDamage;
    private boolean armedReady;
    public static boolean flagRun;
    /**
     * Last position known from the server; a value of zero on either axis disables the idle snap
     * to it.
     */
    public int serverX;
    public int anchorZone;
    public static boolean exitPending;
    private int cacheTicks;
    /**
     * While positive it forces the hurt frame and skips the whole kind dispatch for that tick.
     */
    private byte hurtTimer;
    public Card[] inventory;
    private boolean weaponGlow;
    public boolean flickerState;
    public int points;
    public short cycleU;
    public static boolean autoPickup;
    /**
     * Walker particles spawned along the trail; each is updated every tick and dropped once its
     * age reaches constants[18].
     */
    private ItemList behaviors;
    private int comboCount;
    private int frozenTicks;
    private int timerA;
    private int resistance;
    /**
     * Health threshold for the automatic health potion, applied as maxHealth * autoHealPercent /
     * constants[33]; it must also equal the potion's template param.
     */
    public static int autoHealPercent;
    private int effectTicks;
    private int cursorRange;
    public boolean autoScroll;
    private int effectDelay;
    public static boolean cheatMode;
    private int title_nextX;
    public int manaRegen;
    private long lastHitTime;
    private boolean attached;
    public static int attackSpeed;
    public short overlayId;
    /**
     * Three-entry move sequence: index constants[0] counts ticks, and indices constants[3] and
     * constants[13] hold the destination x and y that are applied when the count reaches
     * constants[17].
     */
    public short[] hitboxes;
    private short cycleY;
    public Unit followTarget;
    private int lastPosX;
    public short pendingDx;
    /**
     * Active Effect entries that drive the per-tick health and mana changes and block repeat casts
     * and potions.
     */
    public ItemList actionLog;
    public short cycleC;
    public boolean chasing;
    /**
     * State selector for the switch at the end of updateFrame; it also gates path walking,
     * waypoint replay and the automatic actions.
     */
    public int kind;
    public int velocityX;
    private int cyclePos;
    private int trailY;
    /**
     * Companion actor that follows the unit; updateFrame sets its owner to this unit every tick.
     */
    public Actor cellOwner;
    public int facing;
    /**
     * Time of the last automatic health potion; another one waits at least 2000 ms.
     */
    public long lastSwitchTime;
    public int mana;
    private int timerB;
    public FrameSet cycleSet;
    private short cycleX;
    public boolean landed;
    private int armedAnchor;
    private int fallTicks;
    public int bounty;
    /**
     * Shared flag set once the death is reported; it blocks further move reports and a second
     * death report.
     */
    public static boolean dying;
    private MapData drawOwner;
    public long spawnTime;
    public long despawnTime;
    public MapInfo mapInfo;

    // =========================================================================
    //  Tick entry point
    // =========================================================================
    public void updateFrame() {
        // Each of the three cycles moves its index forward by constants[3] and wraps to
        // constants[0] once the index passes length - constants[3], so for a positive step the
        // read from frames stays in bounds. A negative cycle id skips the cycle and leaves the
        // cached frame unchanged.
        if (cycleX >= 0) {
            Sprite sprite = getSprite(cycleX, constants[0] != 0);
            if (sprite != null && sprite.frames != null) {
                cycleJ += constants[3];
                if (cycleJ > sprite.frames.length - constants[3]) cycleJ = constants[0];
                cacheTicks = sprite.frames[cycleJ];
            }
        }
        if (cycleY >= 0) {
            Sprite sprite = getSprite(cycleY, constants[0] != 0);
            if (sprite != null && sprite.frames != null) {
                cutNum += constants[3];
                if (cutNum > sprite.frames.length - constants[3]) cutNum = constants[0];
                altFrame = sprite.frames[cutNum];
            }
        }
        if (cycleB >= 0) {
            Sprite sprite = getSprite(cycleB, constants[0] != 0);
            if (sprite != null && sprite.frames != null) {
                cutLength += constants[3];
                if (cutLength > sprite.frames.length - constants[3]) cutLength = constants[0];
                cachedY = sprite.frames[cutLength];
            }
        }
        // Keeps the position as it stood at the start of this tick, before any movement below
        // changes it.
        lastPosX = posX;
        cellCursor = posY;

        // The overlay animation advances only on every constants[15]th frame, and the modulo over
        // cells.length keeps the index inside the cell array.
        if (GameScreen.frameCount % constants[15] == 0) {
            Sprite accSprite = getSprite(overlayId, constants[3] != 0);
            if (accSprite != null && accSprite.animated) {
                animIndex2 = (animIndex2 + constants[3]) % accSprite.cells.length;
            }
        }

        // Fix stale actor reference
        if (slots != null && slots[constants[17]] == null && aura != null) {
            aura = null;
        }

        // Advance animation timers
        if (cycleA >= 0) accumKey = (accumKey + constants[3]) % constants[17];
        if (cycleZ >= 0) currentFrameB = (currentFrameB + constants[3]) % constants[21];
        if (cycleC >= 0) title_nextX = (title_nextX + constants[3]) % constants[17];
        if (cycleV >= 0) timerA = (timerA + constants[3]) % constants[17];
        if (cycleS >= 0) timerB = (timerB + constants[3]) % constants[17];
        if (cycleU >= 0) timerOb = (timerOb + constants[3]) % constants[17];
        if (cycleT >= 0) timerT = (timerT + constants[3]) % constants[17];

        // Report the position when it changed
        if (active2 && health > 0) {
            int dx = wrappedDistance(prevX, posX);
            int dy = wrappedDistance(lastTargetY, posY);
            if ((dx > 0 || dy > 0) && (System.currentTimeMillis() - lastTickMillis >= 250L || Settings2.forceSync)) {
                inCutscene = constants[3] != 0;
            }
            if (inCutscene) {
                inCutscene = constants[0] != 0;
                if (!dying) {
                    Dispatcher.getInstance().sendMove(posX, posY);
                }
                lastTickMillis = System.currentTimeMillis();
                prevX = posX;
                lastTargetY = posY;
            }
        }

        // Without an overlay, the overlay frame counters return to constants[0] so that a later
        // overlay starts from its first frame.
        if (overlayId <= 0) {
            animFrameU = constants[0];
            frameNumU = constants[0];
        }

        // Companion movement sync
        if (cellOwner != null) {
            if (cellOwner != null) cellOwner.owner = this;
            if (cellOwner.getBehavior() != null && cellOwner.getBehavior().mode == constants[3]) {
                int dist = Actor.distance(cellOwner.x, cellOwner.y, posX, posY);
                if (dist > Actor.templates[cellOwner.typeId].followRange + constants[33]) {
                    cellOwner.targetX = posX + (constants[15] - GameScreen.frameCount % constants[18]) * constants[18];
                    cellOwner.targetY = posY - constants[34];
                    int deltaX = cellOwner.targetX - cellOwner.x;
                    int deltaY = cellOwner.targetY - cellOwner.y;
                    if (deltaX > constants[35] || deltaX < constants[36]) {
                        cellOwner.x += deltaX / constants[17];
                    }
                    if (deltaY > constants[35] || deltaY < constants[36]) {
                        cellOwner.y += deltaY / constants[17];
                    }
                }
                cellOwner.update();
            } else {
                // A companion whose status is constants[15] is not repositioned but still updated.
                // Inside the dead zone the x gap is closed in one step, so the companion lands
                // exactly on its target instead of creeping toward it.
                if (cellOwner.status != constants[15]) {
                    if (facing == constants[10]) {
                        cellOwner.targetX = posX + constants[37];
                        cellOwner.targetY = posY;
                        cellOwner.direction = facing;
                        cellOwner.y = posY - constants[37];
                    } else {
                        cellOwner.targetX = posX - constants[37];
                        cellOwner.targetY = posY;
                        cellOwner.direction = facing;
                        cellOwner.y = posY - constants[37];
                    }
                    int deltaX = cellOwner.targetX - cellOwner.x;
                    int deltaY = cellOwner.targetY - cellOwner.y;
                    if (deltaX <= constants[35] && deltaX >= constants[36]) {
                        cellOwner.x += deltaX;
                    } else {
                        cellOwner.x += deltaX / constants[17];
                    }
                    if (deltaY > constants[35] || deltaY < constants[36]) {
                        cellOwner.y += deltaY / constants[17];
                    }
                }
                cellOwner.update();
            }
        }

        // The aura actor follows one of two patterns: placed beside the unit on the facing side,
        // or trailing behind it at the frame-dependent offset. The trailing pattern is used for
        // the two excluded type ids and for a behavior in mode constants[3]; typeId against
        // constants[38] only decides which branch applies the same choice.
        if (aura != null) {
            if (aura != null && aura.typeId >= constants[38]) {
                if (aura != null) aura.owner = this;
                if (aura.typeId != constants[39] && aura.typeId != constants[40]
                        && (aura.getBehavior() == null || aura.getBehavior().mode != constants[3])) {
                    if (aura.status != constants[15]) {
                        if (facing == constants[10]) {
                            aura.targetX = posX + constants[37];
                            aura.targetY = posY;
                            aura.direction = facing;
                            aura.y = posY - constants[37];
                        } else {
                            aura.targetX = posX - constants[37];
                            aura.targetY = posY;
                            aura.direction = facing;
                            aura.y = posY - constants[37];
                        }
                        int deltaX = aura.targetX - aura.x;
                        int deltaY = aura.targetY - aura.y;
                        if (deltaX <= constants[35] && deltaX >= constants[36]) aura.x += deltaX;
                        else aura.x += deltaX / constants[17];
                        if (deltaY > constants[35] || deltaY < constants[36]) aura.y += deltaY / constants[17];
                    }
                    aura.update();
                } else {
                    // For high type ids in trailing mode only the target is set here, and the
                    // aura's own update is left to move it there.
                    if (aura.status != constants[15]) {
                        aura.targetX = posX + (constants[15] - GameScreen.frameCount % constants[18]) * constants[18];
                        aura.targetY = posY - constants[34];
                    }
                    aura.update();
                }
            } else if (aura.typeId != constants[39] && aura.typeId != constants[40]
                    && (aura.getBehavior() == null || aura.getBehavior().mode != constants[3])) {
                if (aura.status != constants[15]) {
                    if (facing == constants[10]) {
                        aura.targetX = posX + constants[37];
                        aura.targetY = posY;
                        aura.direction = facing;
                        aura.y = posY - constants[37];
                    } else {
                        aura.targetX = posX - constants[37];
                        aura.targetY = posY;
                        aura.direction = facing;
                        aura.y = posY - constants[37];
                    }
                    int deltaX = aura.targetX - aura.x;
                    int deltaY = aura.targetY - aura.y;
                    if (deltaX <= constants[35] && deltaX >= constants[36]) aura.x += deltaX;
                    else aura.x += deltaX / constants[17];
                    if (deltaY > constants[35] || deltaY < constants[36]) aura.y += deltaY / constants[17];
                }
                aura.update();
            } else {
                // Low type ids in trailing mode are eased toward the target here with the same
                // dead zone and divisor as the companion.
                if (aura.status != constants[15]) {
                    aura.targetX = posX + (constants[15] - GameScreen.frameCount % constants[18]) * constants[18];
                    aura.targetY = posY - constants[34];
                    int deltaX = aura.targetX - aura.x;
                    int deltaY = aura.targetY - aura.y;
                    if (deltaX > constants[35] || deltaX < constants[36]) {
                        aura.x += deltaX / constants[17];
                    }
                    if (deltaY > constants[35] || deltaY < constants[36]) {
                        aura.y += deltaY / constants[17];
                    }
                }
                aura.update();
            }
        }

        // frozen starts each tick cleared and is set again only by a matching entry in actionLog
        // further down, so it reflects only the effects that are active this tick.
        frozen = constants[0] != 0;
        // flashTimer counts down on every constants[13]th frame, and on reaching either of two
        // marker values it drops straight to constants[0].
        if (this.flashTimer > 0 && GameScreen.frameCount % constants[13] == 0) {
            this.flashTimer -= constants[3];
            if (this.flashTimer == constants[41] || this.flashTimer == constants[34]) this.flashTimer = (byte) constants[0];
        }

        // For the two listed skill types, updateState runs twice in this tick.
        if (activeSkill != null && (activeSkill.info.skillType == constants[42] || activeSkill.info.skillType == constants[43])) {
            updateState();
        }
        updateState();
        if (aura != null) aura.update();
        if (cellOwner != null) cellOwner.update();
        if (attachment != null) attachment.update();

        // Equipment charge tracking
        if (equipment[constants[4]] != null && equipment[constants[4]].options != null) {
            for (int i = constants[0]; i < equipment[constants[4]].options.size(); i++) {
                Level2 level = (Level2) equipment[constants[4]].options.elementAt(i);
                if (level.info.id == constants[44]) {
                    cycleTotal = level.value;
                }
            }
        }
        if (chasing && cycleTotal < constants[45]) chasing = constants[0] != 0;

        // Trail particles
        if (chasing) {
            if (equipment[constants[4]].template.modelId == constants[46] && equipment[constants[4]].upgradeLevel >= constants[13]) {
                if (dropFrames[constants[3]] == constants[12]) {
                    int direction = facing;
                    trailY -= constants[2];
                }
                Walker projectileA;
                Walker projectileB;
                if (facing != constants[3]) {
                    projectileA = new Walker(trailX - constants[4], trailY, constants[0]);
                    projectileB = new Walker(trailX - constants[3], trailY, constants[0]);
                } else {
                    projectileA = new Walker(trailX + constants[4], trailY, constants[0]);
                    projectileB = new Walker(trailX + constants[3], trailY, constants[0]);
                }
                if ((kind != constants[3] || kind != constants[18])) {
                    behaviors.addElement(projectileA);
                    behaviors.addElement(projectileB);
                }
            }
            for (int i = constants[0]; i < behaviors.size(); i++) {
                Walker projectile = (Walker) behaviors.elementAt(i);
                projectile.update();
                if (projectile.age >= constants[18]) behaviors.removeElementAt(i--);
            }
        } else if (attacking) {
            if (equipment[constants[4]].template.modelId == constants[47] && equipment[constants[4]].upgradeLevel >= constants[13]) {
                Walker projectileA;
                Walker projectileB;
                if (facing != constants[3]) {
                    projectileA = new Walker(trailX, trailY, constants[3]);
                    projectileB = new Walker(trailX2, trailY2, constants[3]);
                } else {
                    projectileA = new Walker(trailX, trailY, constants[3]);
                    projectileB = new Walker(trailX2, trailY2, constants[3]);
                }
                if ((kind == constants[13] || kind == constants[17])
                        && GameScreen.frameCount % constants[15] == 0) {
                    behaviors.addElement(projectileA);
                    behaviors.addElement(projectileB);
                }
            }
            for (int i = constants[0]; i < behaviors.size(); i++) {
                Walker projectile = (Walker) behaviors.elementAt(i);
                projectile.update();
                if (projectile.age >= constants[18]) behaviors.removeElementAt(i--);
            }
        } else {
            for (int i = constants[0]; i < behaviors.size(); i++) {
                Walker projectile = (Walker) behaviors.elementAt(i);
                projectile.update();
                if (projectile.age >= constants[18]) behaviors.removeElementAt(i--);
            }
        }

        // The automatic health potion needs cheatMode, no open dialog, health below the threshold,
        // 2000 ms since the last one, a kind other than the two excluded ones, and health above
        // zero. With no active effects, it fires only if the inventory holds a potion whose param
        // matches autoHealPercent.
        if (active2 && cheatMode && Settings2.activeDialog == null && health < maxHealth * autoHealPercent / constants[33]
                && System.currentTimeMillis() - lastSwitchTime > 2000L && kind != constants[48]
                && kind != constants[2] && health > 0) {
            if (actionLog.size() == 0) {
                for (int i = constants[0]; i < inventory.length; i++) {
                    Card card = inventory[i];
                    if (card != null && card.template.category == constants[8] && card.template.param == autoHealPercent) {
                        World.getInstance();
                        World.useHealthPotion();
                        lastSwitchTime = System.currentTimeMillis();
                        break;
                    }
                }
            } else {
                // The loop stops at the first effect of type constants[49] and fires only on
                // reaching the last entry, so a potion is used only when no logged effect has that
                // type.
                for (int i = constants[0]; i < actionLog.size()
                        && ((Effect) getInstance().actionLog.elementAt(i)).info.type != constants[49]; i++) {
                    if (i == actionLog.size() - constants[3]) {
                        World.getInstance();
                        World.useHealthPotion();
                        lastSwitchTime = System.currentTimeMillis();
                    }
                }
            }
        }

        // Runs on every constants[17]th frame while no World action is busy. An item of category
        // constants[30] with the selected band is sent by inventory index when no type-0 effect is
        // active or the band is higher than the last one used; only the first matching slot is
        // sent.
        if (active2 && (allowDamage || Settings2.autoSkillEnabled())
                && GameScreen.frameCount % constants[17] == 0 && !World.busy
                && kind != constants[48] && kind != constants[2] && health > 0) {
            int band = Settings2.getSelectedSkill();
            boolean hasDebuff = constants[0] != 0;
            for (int i = constants[0]; i < actionLog.size(); i++) {
                Effect log = (Effect) actionLog.elementAt(i);
                if (log.info.type == 0) {
                    hasDebuff = constants[3] != 0;
                    break;
                }
            }
            if (!hasDebuff || band > lastSpawnBand) {
                for (int i = constants[0]; i < inventory.length; i++) {
                    Card card = inventory[i];
                    if (card != null && card.template.category == constants[30] && card.template.param == band) {
                        Dispatcher.getInstance().sendUseItem(i);
                        lastSpawnBand = band;
                        break;
                    }
                }
            }
        }

        // Automatic skill casting, spaced 500 ms apart. Only skills with target type constants[13]
        // that are not cooling down and whose type lies outside the excluded set qualify. A skill
        // is skipped while actionLog holds an effect whose sourceId is that skill's id, and the
        // break limits the cast to one skill per pass.
        if (active2 && exitPending && !TileMap.loading && Settings2.activeDialog == null
                && getInstance().kind != constants[48]
                && getInstance().kind != constants[2] && health > 0
                && System.currentTimeMillis() - lastCheckTime > 500L) {
            for (int i = constants[0]; i < effectList.size(); i++) {
                boolean hasDebuff = constants[0] != 0;
                FlashEffect effect = (FlashEffect) effectList.elementAt(i);
                if ((effect.info.skillType < constants[50] || effect.info.skillType > constants[51])
                        && effect.info.skillType != constants[18] && effect.info.skillType != constants[52]
                        && effect != null && effect.info.targetType == constants[13] && !effect.isCoolingDown()) {
                    for (int j = constants[0]; j < actionLog.size(); j++) {
                        Effect log = (Effect) actionLog.elementAt(j);
                        if (log != null && log.info.sourceId == effect.info.id) {
                            hasDebuff = constants[3] != 0;
                            break;
                        }
                    }
                    if (!hasDebuff) {
                        World.getInstance().useSkill(effect, constants[3] != 0, constants[0] != 0);
                        Dispatcher.getInstance().sendSkillUsed();
                        updateTileCache();
                        lastCheckTime = System.currentTimeMillis();
                        break;
                    }
                }
            }
        }
        // The automatic mana potion is checked only on every constants[4]th frame, which spaces
        // the uses out without a timestamp.
        if (active2 && debugEnabled && Settings2.activeDialog == null && mana < maxMana * autoManaPercent
                / constants[33] && GameScreen.frameCount % constants[4] == 0
                && kind != constants[48] && kind != constants[2] && health > 0) {
            World.getInstance();
            World.useManaPotion();
        }

        // The partner is looked up with attackSpeed as its id, and only a dead or excluded
        // partner, or a pending request, qualifies. Only the first effect with target type
        // constants[4] is tried: in range on both axes it becomes activeSkill and the revive is
        // sent, otherwise a failure message is shown.
        Unit partner;
        if (active2 && autoAttack && mapInfo.mapType == constants[18]
                && attackSpeed > 0 && getInstance().kind != constants[48]
                && getInstance().kind != constants[2]
                && (partner = World.findUnit(attackSpeed)) != null
                && (partner.health <= 0 || partner.kind == constants[48]
                || partner.kind == constants[2] || reviveRequested)) {
            for (int i = constants[0]; i < effectList.size(); i++) {
                FlashEffect effect = (FlashEffect) getInstance().effectList.elementAt(i);
                if (effect == null || effect.info.targetType != constants[4]) continue;
                if (Trig.abs(posX - partner.posX) < effect.getRangeX()
                        && Trig.abs(posY - partner.posY) < effect.getRangeY()) {
                    getInstance().activeSkill = effect;
                    World.getInstance().sendRevive(attackSpeed);
                    reviveRequested = constants[0] != 0;
                    updateTileCache();
                } else {
                    MessageQueue.show(EncodedStrings.reviveFailedText, constants[37], BitmapFont.defaultFont);
                }
                break;
            }
        }

        // Apply active effect ticks
        if (health > 0) {
            for (int i = constants[0]; i < actionLog.size(); i++) {
                Effect effect = (Effect) actionLog.elementAt(i);
                if (effect.info.type == 0 || effect.info.type == constants[53]) {
                    if (GameScreen.effectTick) {
                        health += effect.amount;
                        mana += effect.amount;
                    }
                } else if (effect.info.type == constants[4] || effect.info.type == constants[49]) {
                    if (GameScreen.effectTick) health += effect.amount;
                } else if (effect.info.type == constants[54]) {
                    if (GameScreen.effectTick) {
                        health -= maxHealth * constants[15] / constants[33];
                        if (health <= 0) health = constants[3];
                    }
                } else if (effect.info.type == constants[19]) {
                    frozen = constants[3] != 0;
                } else if (effect.info.type == constants[3]) {
                    health = health;
                }
            }
            // frozenTicks counts consecutive frozen ticks and starts again at constants[0] as soon
            // as a tick passes without a freeze effect.
            if (frozen) frozenTicks += constants[3];
            else frozenTicks = constants[0];
            if (anchorZone > 0 && GameScreen.regenTick) health += anchorZone;
            if (manaRegen > 0 && GameScreen.regenTick) mana += manaRegen;
            // The clamp comes after all effects and regeneration, so over-healing within one tick
            // is cut back to the maximum.
            if (health > maxHealth) health = maxHealth;
            if (mana > maxMana) mana = maxMana;
        }

        // Camera follow
        if (armedReady) {
            World.cameraX = posX - World.viewHalfWidth + World.lookAhead * facing;
            World.cameraY = posY - World.viewHalfHeight;
        }

        // blinkCounter cycles modulo constants[33], which gives a repeating phase independent of
        // the other timers.
        blinkCounter = (blinkCounter + constants[3]) % constants[33];

        if (active2) {
            // A follow target that is removed or no longer in World.units is dropped so that no
            // stale unit is tracked.
            if (followTarget != null) {
                if (followTarget.isRemoved() || !World.units.contains(followTarget)) followTarget = null;
            }

            // Keeps the unit at least constants[17] pixels inside both map edges and cancels
            // horizontal speed, so it does not keep pushing into the edge.
            if (posX < constants[17]) {
                velocityX = constants[0];
                posX = constants[17];
            } else if (posX > TileMap.width - constants[17]) {
                posX = TileMap.width - constants[17];
                velocityX = constants[0];
            }

            // The death is reported only once, because dying stays set. The early return skips the
            // rest of the tick, including the kind dispatch, once the death dialog has opened.
            if (!dying && isTerminal()) {
                inCutscene = constants[3] != 0;
                Dispatcher.getInstance().sendDie();
                flagRun = constants[3] != 0;
                dying = constants[3] != 0;
                GameScreen.resetInput();
                GameScreen.openDeathDialog();
                return;
            }

            // flickerState is cleared once 2000 ms have passed since lastAnimTime.
            if (flickerState) {
                if (System.currentTimeMillis() - lastAnimTime < 2000L) {
                    flickerState = (constants[3] & 1) != 0;
                } else {
                    flickerState = (constants[0] & 1) != 0;
                }
            }

            if (autoScroll) path = null;

            // While isInteractable holds, movement stops and the waypoint is dropped, so the path
            // walk below does nothing.
            if (isInteractable()) {
                velocityX = constants[0];
                alignHeight = constants[0];
                path = null;
            }

            // For the controlled unit a waypoint is walked only from kind constants[3] or
            // constants[13], and it switches kind to constants[13]. Facing comes from the sign of
            // posX - path.x, and the waypoint is dropped once within constants[17] pixels on the
            // left side or past constants[55] on the right side.
            if (path != null && (kind == constants[3] || kind == constants[13])) {
                kind = constants[13];
                if (posX - path.x > 0) {
                    facing = constants[10];
                    if (posX - path.x <= constants[17]) path = null;
                } else {
                    facing = constants[3];
                    if (posX - path.x >= constants[55]) path = null;
                }
                if (path != null) {
                    velocityX = getMoveSpeed() * facing;
                    alignHeight = constants[0];
                }
            }

            if (Settings2.activeDialog == null) updateTerrainStep();

            // lastSeenTime and attached track leaving the two idle kinds; a return to idle that
            // lasts more than 500 ms triggers one extra position report through inCutscene.
            if (kind != constants[3] && kind != constants[18]) {
                lastSeenTime = System.currentTimeMillis();
                attached = constants[3] != 0;
            } else if (System.currentTimeMillis() - lastSeenTime > 500L && attached) {
                inCutscene = constants[3] != 0;
                attached = constants[0] != 0;
                lastSeenTime = System.currentTimeMillis();
            }
        } else {
            // For units that are not controlled, every constants[37]th frame walks World.units,
            // catching any cast failure so that a bad element does not stop the tick.
            if (GameScreen.frameCount % constants[37] == 0 && groupId >= 0) {
                for (int i = constants[0]; i < World.units.size(); i++) {
                    Unit other = null;
                    try {
                        other = (Unit) World.units.elementAt(i);
                    } catch (Exception ignored) {
                    }
                    if (other != null) {
                        other.equals(this);
                    }
                }
            }

            // Waypoint replay runs only in the two idle kinds. egg marks that the current waypoint
            // is finished, or that none exists, so that the next one may be taken from pathQueue
            // this tick.
            if (kind == constants[3] || kind == constants[18]) {
                boolean egg = constants[0] != 0;
                if (path != null) {
                    // Within constants[4] pixels on both axes the unit snaps onto the waypoint. If
                    // the tile has flag constants[13] it stays grounded and raises dust; otherwise
                    // it switches to kind constants[4] with zero vertical speed.
                    if (abs(path.x - posX) < constants[4] && abs(path.y - posY) < constants[4]) {
                        posX = path.x;
                        posY = path.y;
                        path = null;
                        if ((TileMap.getTileFlags(posX, posY) & constants[13]) == constants[13]) {
                            resetTimers();
                            GameScreen.getInstance().spawnDust(constants[10], posX - constants[56], posY);
                            GameScreen.getInstance().spawnDust(constants[3], posX - constants[20], posY);
                        } else {
                            kind = constants[4];
                            alignHeight = constants[0];
                        }
                        egg = constants[3] != 0;
                    } else if (posY == path.y) {
                        if (posX != path.x) {
                            posX = (posX + path.x) / constants[13];
                            animFrame = GameScreen.frameCount % constants[2] + constants[13];
                        }
                    } else if (posY < path.y) {
                        animFrame = constants[53];
                        posX = (posX + path.x) / constants[13];
                        if (alignHeight < 0) alignHeight = constants[0];
                        posY += alignHeight;
                        if ((TileMap.getTileFlags(posX, posY) & constants[13]) == constants[13]) {
                            GameScreen.getInstance().spawnDust(constants[10], posX - constants[56], posY);
                            GameScreen.getInstance().spawnDust(constants[3], posX - constants[20], posY);
                        }
                        alignHeight += constants[3];
                        if (alignHeight > constants[8]) {
                            posY = (posY + path.y) / constants[13];
                        }
                    } else {
                        animFrame = constants[19];
                        posX = (posX + path.x) / constants[13];
                        posY = (posY + path.y) / constants[13];
                    }
                } else {
                    egg = constants[3] != 0;
                }

                // When more than constants[2] waypoints are queued, the unit jumps straight to the
                // last one, clears the queue and returns early, which drops the backlog instead of
                // replaying it. Otherwise the first waypoint is taken and its moveType chooses
                // walk, jump, fall or an instant teleport.
                if (egg && pathQueue.size() > 0) {
                    if (pathQueue.size() > constants[2]) {
                        path = (Point2) pathQueue.lastElement();
                        pathQueue.removeElementAt(constants[0]);
                        posX = path.x;
                        posY = path.y;
                        pathQueue.removeAllElements();
                        kind = constants[18];
                        path = null;
                        return;
                    }
                    path = (Point2) pathQueue.firstElement();
                    pathQueue.removeElementAt(constants[0]);
                    if (path.moveType == constants[13]) {
                        kind = constants[13];
                        if (posX - path.x > 0) facing = constants[10];
                        else if (posX - path.x < 0) facing = constants[3];
                        velocityX = constants[2] * facing;
                        alignHeight = constants[0];
                    } else if (path.moveType == constants[15]) {
                        kind = constants[15];
                        GameScreen.getInstance().spawnDust(constants[10], posX - constants[56], posY);
                        GameScreen.getInstance().spawnDust(constants[3], posX - constants[20], posY);
                        if (posX - path.x > 0) facing = constants[10];
                        else if (posX - path.x < 0) facing = constants[3];
                        // The horizontal speed is the distance divided by constants[21], so the
                        // jump or fall covers the gap in about that many ticks whatever the
                        // distance.
                        velocityX = abs(posX - path.x) / constants[21] * facing;
                        alignHeight = constants[55];
                    } else if (path.moveType == constants[4]) {
                        kind = constants[4];
                        if (posX - path.x > 0) facing = constants[10];
                        else if (posX - path.x < 0) facing = constants[3];
                        velocityX = abs(posX - path.x) / constants[21] * facing;
                        alignHeight = constants[0];
                    } else {
                        posX = path.x;
                        posY = path.y;
                        path = null;
                    }
                }

                // In kind constants[18], animFrame alternates through an idle cycle paced by
                // bodyRate, with bodyRate resetting once it passes constants[17].
                if (kind == constants[18]) {
                    if (animFrame >= constants[20] && animFrame <= constants[7]) {
                        animFrame += constants[3];
                        bodyRate += constants[3];
                        if (animFrame > constants[7]) animFrame = constants[20];
                        if (bodyRate > constants[2]) animFrame = constants[0];
                    }
                    if (animFrame <= constants[3]) {
                        bodyRate += constants[3];
                        if (bodyRate > constants[18]) animFrame = constants[0];
                        else animFrame = constants[3];
                        if (bodyRate > constants[17]) bodyRate = constants[0];
                    }
                }

                // These anchors record where the unit stood while idle; the moving state measures
                // the distance travelled from them to decide when to start chasing.
                armedAnchor = posX;
                alignEdge = posY;

                // After 7000 ms without damage, an idle unit in the zone with enough charge starts
                // chasing, and an attacking unit with a route ends its attack and lands.
                if (System.currentTimeMillis() - lastDamageTime > 7000L) {
                    if (!chasing && isInZone() && cycleTotal >= constants[45]) {
                        chasing = constants[3] != 0;
                        SpriteEffect.attachEffect(constants[34], this, constants[3]);
                    }
                    if (attacking && hasRoute()) {
                        attacking = constants[0] != 0;
                        landed = constants[3] != 0;
                    }
                }
            }
        }

        // The hurt frame overrides every kind handler until hurtTimer runs out, one step per tick.
        if (this.hurtTimer > 0) {
            animFrame = constants[57];
            this.hurtTimer -= constants[3];
        } else {

            switch (kind) {
                // Idle state: speed, charge and guard are cleared, and animFrame alternates
                // between two frames by comparing bodyRate modulo constants[52] against
                // constants[2].
                case 1:
                    weaponGlow = constants[0] != 0;
                    animTicks = constants[0];
                    if (chasing) {
                        if (facing == constants[3]) {
                            trailX = posX + constants[57] + constants[4];
                            trailY = posY - constants[52];
                        } else {
                            trailX = posX - constants[1] - constants[4];
                            trailY = posY - constants[52];
                        }
                    }
                    for (int i = constants[0]; i < behaviors.size(); i++) {
                        Walker projectile = (Walker) behaviors.elementAt(i);
                        projectile.update();
                        if (projectile.age >= constants[18]) behaviors.removeElementAt(i--);
                    }
                    charging = constants[0] != 0;
                    guarding = constants[0] != 0;
                    velocityX = constants[0];
                    alignHeight = constants[0];
                    bodyRate += constants[3];
                    armedAnchor = posX;
                    alignEdge = posY;
                    if (bodyRate > constants[41]) {
                        bodyRate = constants[0];
                    }
                    if (bodyRate % constants[52] < constants[2]) {
                        animFrame = constants[0];
                    } else {
                        animFrame = constants[3];
                    }
                    updateTileFlags();
                    if (System.currentTimeMillis() - lastDamageTime > 7000L) {
                        if (!chasing && isInZone() && cycleTotal >= constants[45]) {
                            chasing = constants[3] != 0;
                            SpriteEffect.attachEffect(constants[34], this, constants[3]);
                        }
                        if (attacking && hasRoute()) {
                            attacking = constants[0] != 0;
                            landed = constants[3] != 0;
                        }
                    }
                    break;

                // Moving state: it advances the walk animation, applies speed (shifted right by
                // constants[3] on tiles with flag constants[61]), resolves wall hits, decays speed
                // and detects falling.
                case 2:
                    if (attacking) {
                        animTicks += constants[3];
                        if (equipment[constants[4]].template.modelId == constants[58]) {
                            if (equipment[constants[4]].upgradeLevel >= constants[4]) {
                                weaponGlow = constants[3] != 0;
                            }
                        }
                        if (animTicks > constants[37]) {
                            weaponGlow = constants[0] != 0;
                        }
                    }
                    if (chasing) {
                        if (facing == constants[3]) {
                            if (dropFrames[columnIndex] == constants[12]) {
                                trailX = posX + constants[57] + constants[4];
                                trailY = posY - constants[59];
                            } else {
                                trailX = posX + constants[57] + constants[4];
                                trailY = posY - constants[8];
                            }
                        } else {
                            if (dropFrames[columnIndex] == constants[12]) {
                                trailX = posX - constants[1] - constants[4];
                                trailY = posY - constants[59];
                            } else {
                                trailX = posX - constants[1] - constants[4];
                                trailY = posY - constants[8];
                            }
                        }
                    } else if (attacking) {
                        if (facing == constants[3]) {
                            trailX = posX + constants[52];
                            trailX2 = posX - constants[60];
                            trailY = posY;
                            trailY2 = posY;
                        } else {
                            trailX = posX - constants[30];
                            trailX2 = posX + constants[60];
                            trailY = posY;
                            trailY2 = posY;
                        }
                    }
                    int distMoved = constants[0];
                    if (!active2 && path != null) {
                        distMoved = abs(posX - path.x);
                    }
                    bodyRate += constants[3];
                    if (bodyRate >= constants[17]) {
                        bodyRate = constants[0];
                        stepPhase = constants[0];
                    }
                    animFrame = (bodyRate >> constants[3]) + constants[13];
                    // On tiles carrying flag constants[61], velocityX is shifted right by
                    // constants[3] before it is added.
                    if ((TileMap.getTileFlags(posX, posY - constants[3]) & constants[61]) == constants[61]) {
                        posX += velocityX >> constants[3];
                    } else {
                        posX += velocityX;
                    }
                    // A blocked controlled unit in the usual control mode stops and is snapped so
                    // its edge meets the tile boundary: facing one way it is snapped at posX +
                    // baseYieldTwo minus that offset, facing the other at the snapped tile plus
                    // tileSize plus the offset. In control mode constants[3] it switches to kind
                    // constants[15] and lowers alignHeight. Blocked units that are not controlled
                    // reset their action.
                    if (facing == constants[3]) {
                        if (World.controlMode != constants[3]) {
                            if (TileMap.isBlocked(posX + baseYieldTwo, posY - collisionHeight, constants[4])) {
                                if (active2) {
                                    velocityX = constants[0];
                                    posX = TileMap.snapToTile(posX + baseYieldTwo) - baseYieldTwo;
                                } else {
                                    resetAction();
                                }
                            }
                        } else {
                            if (TileMap.isBlocked(posX + baseYieldTwo, posY - collisionHeight, constants[4])) {
                                if (active2) {
                                    kind = constants[15];
                                    if (kind == constants[15]) alignHeight -= constants[17];
                                } else {
                                    resetAction();
                                }
                            }
                        }
                    } else {
                        if (World.controlMode != constants[3]) {
                            if (TileMap.isBlocked(posX - baseYieldTwo - constants[3], posY - collisionHeight, constants[20])) {
                                if (active2) {
                                    velocityX = constants[0];
                                    posX = TileMap.snapToTile(posX - baseYieldTwo - constants[3]) + TileMap.tileSize + baseYieldTwo;
                                } else {
                                    resetAction();
                                }
                            }
                        } else {
                            if (TileMap.isBlocked(posX - baseYieldTwo - constants[3], posY - collisionHeight, constants[20])) {
                                if (active2) {
                                    kind = constants[15];
                                    if (kind == constants[15]) alignHeight -= constants[17];
                                } else {
                                    resetAction();
                                }
                            }
                        }
                    }
                    if (!animated && anyEntityBlocks()) {
                        animated = constants[3] != 0;
                        landed = constants[0] != 0;
                    }
                    if (!attacking && hasRoute()) {
                        attacking = constants[3] != 0;
                        landed = constants[0] != 0;
                    }
                    // Chasing starts once the unit has travelled far enough from the anchors,
                    // measured as the larger of the x and y distances; moving 30 across and 50
                    // down counts as 50. The threshold is constants[62] for the controlled unit
                    // and constants[63] for others.
                    if (!chasing && isInZone() && cycleTotal >= constants[45]) {
                        distanceX = Trig.abs(posX - armedAnchor);
                        distanceY = Trig.abs(posY - alignEdge);
                        distanceX = distanceX > distanceY ? distanceX : distanceY;
                        if (active2 && distanceX > constants[62] || !active2 && distanceX > constants[63]) {
                            chasing = constants[3] != 0;
                            SpriteEffect.attachEffect(constants[34], this, constants[3]);
                        }
                        distanceX = distanceY = constants[0];
                    }
                    // Friction moves velocityX one constants[3] step toward zero per tick; at zero
                    // the timers and step phase reset.
                    if (active2) {
                        if (velocityX > 0) velocityX -= constants[3];
                        else if (velocityX < 0) velocityX += constants[3];
                        else {
                            resetTimers();
                            stepPhase = constants[0];
                        }
                    }
                    // Leaving ground without tile flag constants[13] puts a controlled unit that
                    // has moved since its last report into kind constants[4] with a fixed push; a
                    // unit that is not controlled resets its action.
                    if ((TileMap.getTileFlags(posX, posY) & constants[13]) != constants[13]) {
                        if (active2) {
                            if ((posX - prevX != 0 || posY - lastTargetY != 0) && active2) {
                                animFrame = constants[19];
                                kind = constants[4];
                                velocityX = constants[15] * facing;
                                fallTicks = constants[0];
                            }
                        } else {
                            resetAction();
                        }
                    }
                    // distMoved holds the gap to the waypoint before this tick's move. A unit that
                    // is not controlled and ends farther away resets its action; for example a gap
                    // of 10 that grows to 20 triggers the reset.
                    if (!active2 && path != null && abs(posX - path.x) > distMoved) {
                        resetAction();
                    }
                    // Dust is raised behind the unit during a plain walk, and a sprite effect on
                    // every constants[2]th frame while attacking or animated.
                    if (!attacking && !animated) {
                        GameScreen.getInstance().spawnDust(facing, posX - (facing << constants[15]), posY);
                    } else if (GameScreen.frameCount % constants[2] == 0) {
                        SpriteEffect.spawnEffect(constants[64], posX - (facing << constants[2]), posY, constants[0],
                                (byte) facing);
                    }

                    updateTileFlags();
                    // The steam point lies behind the unit, offset by facing shifted left by
                    // constants[4], and the kind value chooses one of three steam effects while
                    // chasing with an upgraded weapon.
                    int steamX = posX - (facing << constants[4]);
                    int steamY = posY;
                    if (chasing && equipment[constants[4]].upgradeLevel >= constants[4] && getKindValue() > 0
                            && GameScreen.frameCount % constants[20] == 0) {
                        if (getKindValue() == constants[3])
                            SpriteEffect.spawnSteam(constants[65], steamX, steamY, constants[13]);
                        else if (getKindValue() == constants[13])
                            SpriteEffect.spawnSteam(constants[66], steamX, steamY, constants[13]);
                        else if (getKindValue() == constants[15])
                            SpriteEffect.spawnSteam(constants[67], steamX, steamY, constants[13]);
                    }
                    break;

                // The remaining kinds clear the weapon glow and the animation ticks and then hand
                // the tick to their own handler, some after placing the trail point first.
                case 3:
                    weaponGlow = constants[0] != 0;
                    animTicks = constants[0];
                    if (chasing) {
                        if (facing == constants[3]) {
                            trailX = posX + constants[57] + constants[4];
                            trailY = posY - constants[41];
                        } else {
                            trailX = posX - constants[68] - constants[4];
                            trailY = posY - constants[41];
                        }
                    }
                    moveAndFall();
                    break;

                case 4:
                    weaponGlow = constants[0] != 0;
                    animTicks = constants[0];
                    if (chasing) {
                        if (facing == constants[3]) {
                            trailX = posX + constants[57] + constants[4];
                            trailY = posY - constants[59];
                        } else {
                            trailX = posX - constants[1];
                            trailY = posY - constants[37];
                        }
                    }
                    moveStep();
                    break;

                case 5:
                    weaponGlow = constants[0] != 0;
                    animTicks = constants[0];
                    moveTowardsTarget();
                    break;

                case 6:
                    weaponGlow = constants[0] != 0;
                    animTicks = constants[0];
                    // In kind 6 a leftover hurt frame is replaced by the base frame once hurtTimer
                    // has run out.
                    if (animFrame == constants[57] && this.hurtTimer <= 0) animFrame = constants[0];
                    break;

                case 9:
                    weaponGlow = constants[0] != 0;
                    animTicks = constants[0];
                    updateAnimation();
                    break;

                case 10:
                    weaponGlow = constants[0] != 0;
                    animTicks = constants[0];
                    updateMovement2();
                    break;

                case 11:
                    weaponGlow = constants[0] != 0;
                    animTicks = constants[0];
                    updateFall();
                    break;

                case 12:
                    weaponGlow = constants[0] != 0;
                    animTicks = constants[0];
                    updateMovement();
                    break;

                case 13:
                    weaponGlow = constants[0] != 0;
                    animTicks = constants[0];
                    break;

                case 14:
                    weaponGlow = constants[0] != 0;
                    animTicks = constants[0];
                    break;

                default:
                    break;
            }
        }

        // Apply pending position offset
        if (pendingDx != 0 || pendingDy != 0) {
            setOffset(pendingDx, pendingDy);
            pendingDx = (short) constants[0];
            pendingDy = (short) constants[0];
        }

        // The move sequence first attaches an effect, then counts ticks up to constants[17], and
        // then places the unit at the stored point and attaches the effect again. For the
        // controlled unit it also resets the reported position, so the jump is not sent as a move,
        // and loads frame set constants[69] with a cursor range that depends on whether the tile
        // has ground flag constants[13].
        if (hitboxes != null) {
            if (hitboxes[constants[0]] == 0) {
                hitboxes[constants[0]] += constants[3];
                SpriteEffect.attachEffect(constants[34], this, constants[3]);
            } else if (hitboxes[constants[0]] < constants[17]) {
                hitboxes[constants[0]] += constants[3];
            } else {
                posX = hitboxes[constants[3]];
                posY = hitboxes[constants[13]];
                hitboxes = null;
                SpriteEffect.attachEffect(constants[34], this, constants[3]);
                if (active2) {
                    prevX = posX;
                    lastTargetY = posY;
                    if ((TileMap.getTileFlags(posX, posY) & constants[13]) != constants[13]) {
                        kind = constants[4];
                        getInstance().setStats(World.frameSets[constants[69]], constants[3]);
                    } else {
                        getInstance().setStats(World.frameSets[constants[69]], constants[0]);
                    }
                }
            }
        }

        // Snap to the last known server position when idle
        if (!active2 && pathQueue.size() == 0) {
            if (serverX != 0 && serverY != 0 && path == null) {
                if (serverX != posX) posX = serverX;
                if (serverY != posY) posY = serverY;
                if (health > 0) {
                    kind = constants[18];
                }
            }
        }

        direction += constants[3];
        if (direction > constants[2]) direction = constants[0];
        // Offsets and state are written after all movement, so they reflect this tick's final
        // position and kind.
        updateOffsets();
        setState((byte) constants[0], kind);

        // While an overlay is active, the animated, attacking and chasing flags are forced off
        // each tick.
        if (overlayId > 0) {
            animated = constants[0] != 0;
            attacking = constants[0] != 0;
            chasing = constants[0] != 0;
        }
        updateEffects();
        postUpdate();
    }

    /**
     * Checks difficulty against four thresholds from the highest tier down and returns the first
     * match, or constants[0] when difficulty is below constants[312].
     */
    public static int difficultyTier() {
        if (difficulty >= constants[327]) return constants[4];
        if (difficulty >= constants[328]) return constants[15];
        if (difficulty >= constants[329]) return constants[13];
        if (difficulty >= constants[312]) return constants[3];
        return constants[0];
    }

    /**
     * Returns the locked flag that other code reads to see whether the unit is locked.
     */
    public final boolean isLocked() {
        return locked;
    }

    /**
     * Installs a frame set and cursor range and rewinds the playback position and all effect
     * counters and offsets to constants[0], clearing the three cached references, so the next draw
     * starts the set from its beginning.
     */
    public void setStats(FrameSet cycleSet, int cursorRange) {
        this.cycleSet = cycleSet;
        this.cursorRange = cursorRange;
        cyclePos = constants[0];
        int i = constants[0];
        effectDelay = i;
        effectPhase = i;
        distanceY = i;
        effectOffsetY = i;
        effectOffsetX = i;
        distanceX = i;
        effectLoops = i;
        effectFrame = i;
        effectTicks = i;
        target = null;
        drawOwner = null;
        cacheState = null;
    }

    /**
     * Returns World.boards[constants[75]] for type 0 and World.boards[constants[13]] for any other
     * type; any exception, such as an index outside the array or no board array, yields null
     * instead.
     */
    public static Board getBoard(int type) {
        try {
            if (type == 0) return World.boards[constants[75]];
            return World.boards[constants[13]];
        } catch (Exception e) {
            return null;
        }
    }
}
