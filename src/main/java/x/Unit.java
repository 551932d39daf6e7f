package x;

/**
 * Unit holds one actor's stats, equipment, movement and animation state. Local units drive
 * movement and report it; remote units follow waypoints and server coordinates.
 */
public class Unit extends Entity
{
    public short unitType;
    private EffectFrame castEffect;
    private int moveCooldown;
    public long startTime;
    public int statPoints;
    public int skillPoints;
    private static short lastSoundId;
    public Appearance appearance;
    public int maxMp;
    public int maxHealth;
    private int currentRow;
    public byte blinkTicks;
    private long lastActionTime;
    public String unitName;
    private int[] poseTable;
    public short headId;
    public int teamId;
    public int clanId;
    public int direction;
    public int lastTargetY;
    public Companion companion;
    private int jumpCounter;
    public boolean attackQueued;
    public FX[] bodyParts;
    private long lastAttackTime;
    private short shoulderSlot;
    public static boolean autoPickupEnabled;
    public short armor;
    public short bodyId;
    public Point3 moveTarget;
    private boolean dashing;
    public static int rankPoints;
    private int ceilingCounter;
    public short defense;
    public static boolean showNames;
    private long lastUpdate;
    private long autoAttackStart;
    private int taskTargetY;
    private int moveDistY;
    public static boolean reviveRequested;
    private int chaseX;
    private int taskTargetX;
    private int taskStartX;
    private int trailTicks;
    private int secondFrame;
    public Sprite3 army;
    private int tickCounter;
    private int secondFrameIndex;
    public boolean frozen;
    public FX[] equipment;
    private EffectFrame hitEffect;
    private boolean stunned;
    public static boolean autoManaEnabled;
    public short alphaLevel;
    public boolean isBoss;
    private static int guardValue;
    public short pendingY;
    public SyncVector skills;
    private int cycleStep;
    public static Session session;
    /**
     * The field initializer reads the static constants array. That array must be filled before the
     * first Unit is constructed, or construction throws.
     */
    private int animTick = Unit.constants[0];
    private static boolean gameOver;
    public int zoneId;
    private static int lastBuffLevel;
    private int thirdFrame;
    public static boolean autoReviveEnabled;
    public long lastHitTime;
    public boolean attacking;
    public FX[] bagItems;
    public Monster focusTarget;
    private int firstFrameIndex;
    private int animIndex;
    public short animationId;
    private int thirdFrameIndex;
    public SyncVector waypoints;
    public static boolean soundEnabled;
    private int lowerBoundY;
    private int taskPhase;
    /**
     * Every tuning value in this class is read from this table by index. Changing an entry changes
     * every place that shares that index.
     */
    private static int[] constants;
    private int lastStepY;
    private int moveDistX;
    private int upperBoundX;
    private int taskStartY;
    public int currentHp;
    public int groundLevel;
    private int cooldownTimer;
    public short agility;
    public int serverY;
    public static boolean musicOn;
    public int power;
    public boolean inWater;
    private int ceilingTicks;
    public int pkPoints;
    public static boolean vibrationEnabled;
    private int previousY;
    public boolean hidden;
    public static int mpThresholdPercent;
    public int posY;
    public int halfWidth;
    public int lastState;
    public int frameIndex;
    private int ceilingFrameIndex;
    public int posX;
    private int idleTicks;
    public boolean isLocal;
    public int attackRangeY;
    public int velocityY;
    public static boolean autoBuffEnabled;
    private boolean cameraFollow;
    public static boolean debugDraw;
    public int serverX;
    public int defenseBonus;
    public static boolean autoSkillEnabled;
    private int firstFrame;
    private byte stunTicks;
    public FX[] inventory;
    private boolean trailActive;
    public boolean isAutoAttacking;
    public int rank;
    public short attackRange3;
    public static boolean showEffects;
    private SyncVector children;
    private int headFrame;
    private int cooldownTicks;
    private int cooldownCounter;
    private int bodyFrame;
    public static int hpPotionLevel;
    private int taskTicks;
    private int taskParam;
    public boolean holdPosition;
    private int taskRepeat;
    public static boolean isCursorVisible;
    private int currentLane;
    public int manaBonus;
    private long lastPingTime;
    private boolean positionPending;
    public static int selectedId;
    public short ceilingOffset;
    public short[] teleportData;
    private short intelligence;
    public Unit followTarget;
    private int previousX;
    public short pendingX;
    public SyncVector activeActions;
    public short handSlot;
    public boolean isAggressive;
    public int state;
    public int velocityX;
    private int taskStep;
    private int dieTimer;
    public Monster auraEffect;
    public int facing;
    public long startTime2;
    public int currentMp;
    private int agilityCounter;
    public Task task;
    private short spellSlot;
    public boolean effectChanged;
    private int lastX;
    private int attackPhase;
    public int score;
    public static boolean isTestRun;
    private EffectFrame trailEffect;
    public long lastMoveTime;
    public long lastSyncTime;
    public SpriteSet2 mapLayer;

    /**
     * Per-tick update: animation frames, attached effects, automatic potions and skills,
     * movement, and the state machine.
     */
    public void updateState()
    {
        if (guardValue != guardValue)
        {
            int guard = guardValue;
        }

        Sprite firstSprite;
        if (spellSlot >= 0)
        {
            firstSprite = obtainSprite(spellSlot, constants[0] != 0);
            if (firstSprite != null && firstSprite.frames != null)
            {
                // After the check, the index is at most frames.length - constants[3], so the read
                // below stays in bounds as long as that step is at least 1.
                firstFrameIndex += constants[3];
                if (firstFrameIndex > firstSprite.frames.length - constants[3])
                {
                    firstFrameIndex = constants[0];
                }

                firstFrame = firstSprite.frames[firstFrameIndex];
            }
        }

        Sprite secondSprite;
        if (intelligence >= 0)
        {
            secondSprite = obtainSprite(intelligence, constants[0] != 0);
            if (secondSprite != null && secondSprite.frames != null)
            {
                secondFrameIndex += constants[3];
                if (secondFrameIndex > secondSprite.frames.length - constants[3])
                {
                    secondFrameIndex = constants[0];
                }

                secondFrame = secondSprite.frames[secondFrameIndex];
            }
        }

        Sprite thirdSprite;
        if (alphaLevel >= 0)
        {
            thirdSprite = obtainSprite(alphaLevel, constants[0] != 0);
            if (thirdSprite != null && thirdSprite.frames != null)
            {
                thirdFrameIndex += constants[3];
                if (thirdFrameIndex > thirdSprite.frames.length - constants[3])
                {
                    thirdFrameIndex = constants[0];
                }

                thirdFrame = thirdSprite.frames[thirdFrameIndex];
            }
        }

        previousX = posX;
        previousY = posY;
        Sprite ceilingSprite;
        // The ceiling sprite advances only every constants[15]-th frame and wraps on its layer
        // count.
        if (GameScreen.frameCounter % constants[15] == 0)
        {
            ceilingSprite = obtainSprite(ceilingOffset, constants[3] != 0);
            if (ceilingSprite != null && ceilingSprite.animated)
            {
                ceilingFrameIndex = (ceilingFrameIndex + constants[3]) % ceilingSprite.layers.length;
            }
        }

        // With an empty bodyParts slot constants[17], no focus target is kept.
        if (bodyParts != null && bodyParts[constants[17]] == null && focusTarget != null)
        {
            focusTarget = null;
        }

        if (shoulderSlot >= 0)
        {
            animIndex = (animIndex + constants[3]) % constants[17];
        }

        if (armor >= 0)
        {
            currentRow = (currentRow + constants[3]) % constants[21];
        }

        if (handSlot >= 0)
        {
            currentLane = (currentLane + constants[3]) % constants[17];
        }

        if (defense >= 0)
        {
            cooldownCounter = (cooldownCounter + constants[3]) % constants[17];
        }

        if (agility >= 0)
        {
            agilityCounter = (agilityCounter + constants[3]) % constants[17];
        }

        if (attackRange3 >= 0)
        {
            moveCooldown = (moveCooldown + constants[3]) % constants[17];
        }

        if (animationId >= 0)
        {
            cooldownTimer = (cooldownTimer + constants[3]) % constants[17];
        }

        if (isLocal && currentHp > 0)
        {
            int deltaX = blendValue(groundLevel, posX);
            int deltaY = blendValue(lastTargetY, posY);
            if (deltaX > 0 || deltaY > 0)
            {
                // Reports are throttled to one per 250 ms unless Notifier.forced is set. For
                // example, a change 100 ms after the last send waits until a tick at least 250 ms
                // after that send, if the change still shows then.
                if (System.currentTimeMillis() - lastActionTime >= 250L || Notifier.forced)
                {
                    gameOver = (constants[3] != 0);
                }
            }

            // This flag means a position report is due: a local living unit that finds it set
            // sends posX/posY, clears it, and records the sent position in
            // groundLevel/lastTargetY.
            if (gameOver)
            {
                gameOver = (constants[0] != 0);
                // When isTestRun is set, the move is not sent, but the flag still clears and the
                // last-sent position still updates.
                if (!isTestRun)
                {
                    MessageSender.getInstance().sendMove(posX, posY);
                }

                lastActionTime = System.currentTimeMillis();
                // From here on, groundLevel/lastTargetY hold the last position sent to the server,
                // not a ground height. The fall check in the walking state and the teleport code
                // rely on that.
                groundLevel = posX;
                lastTargetY = posY;
            }
        }

        // Without a positive ceilingOffset, the ceiling counters stay at constants[0].
        if (ceilingOffset <= 0)
        {
            ceilingTicks = constants[0];
            ceilingCounter = constants[0];
        }

        if (auraEffect != null)
        {
            if (auraEffect != null)
            {
                auraEffect.owner = this;
            }

            if (auraEffect.getDefinition() != null && auraEffect.getDefinition().moveMode == constants[3])
            {
                if (Monster.distance(auraEffect.x, auraEffect.y, posX, posY) > Monster.templates[auraEffect.templateId].followDistance + constants[33])
                {
                    // The x offset repeats every constants[18] frames, because it depends only on
                    // frameCounter modulo that value.
                    auraEffect.targetX = posX + (constants[15] - GameScreen.frameCounter % constants[18]) * constants[18];

                    auraEffect.targetY = posY - constants[34];
                    int dx = auraEffect.targetX - auraEffect.x;
                    int dy = auraEffect.targetY - auraEffect.y;
                    // Inside the dead zone from constants[36] to constants[35], no move is made on
                    // this axis. Outside it, the follower closes dx / constants[17] of the gap per
                    // tick.
                    if (dx > constants[35] || dx < constants[36])
                    {
                        auraEffect.x += dx / constants[17];
                    }

                    if (dy > constants[35] || dy < constants[36])
                    {
                        auraEffect.y += dy / constants[17];
                    }
                }

                auraEffect.update();
            }
            else
            {
                if (auraEffect.status != constants[15])
                {
                    if (facing == constants[10])
                    {
                        auraEffect.targetX = posX + constants[37];
                        auraEffect.targetY = posY;
                        auraEffect.direction = facing;
                        auraEffect.y = posY - constants[37];
                    }
                    else
                    {
                        auraEffect.targetX = posX - constants[37];
                        auraEffect.targetY = posY;
                        auraEffect.direction = facing;
                        auraEffect.y = posY - constants[37];
                    }

                    int dx2 = auraEffect.targetX - auraEffect.x;
                    int dy2 = auraEffect.targetY - auraEffect.y;
                    // In this branch x snaps fully when within the dead zone and moves by a
                    // fraction otherwise. y still moves only outside the dead zone.
                    if (dx2 <= constants[35] && dx2 >= constants[36])
                    {
                        auraEffect.x += dx2;
                    }
                    else
                    {
                        auraEffect.x += dx2 / constants[17];
                    }

                    if (dy2 > constants[35] || dy2 < constants[36])
                    {
                        auraEffect.y += dy2 / constants[17];
                    }
                }

                auraEffect.update();
            }
        }

        if (focusTarget != null)
        {
            if (focusTarget != null && focusTarget.templateId >= constants[38])
            {
                if (focusTarget != null)
                {
                    focusTarget.owner = this;
                }

                if (focusTarget.templateId != constants[39] && focusTarget.templateId != constants[40] && (focusTarget.getDefinition() == null || focusTarget.getDefinition().moveMode != constants[3]))
                {
                    if (focusTarget.status != constants[15])
                    {
                        if (facing == constants[10])
                        {
                            focusTarget.targetX = posX + constants[37];
                            focusTarget.targetY = posY;
                            focusTarget.direction = facing;
                            focusTarget.y = posY - constants[37];
                        }
                        else
                        {
                            focusTarget.targetX = posX - constants[37];
                            focusTarget.targetY = posY;
                            focusTarget.direction = facing;
                            focusTarget.y = posY - constants[37];
                        }

                        int dx3 = focusTarget.targetX - focusTarget.x;
                        int dy3 = focusTarget.targetY - focusTarget.y;
                        if (dx3 <= constants[35] && dx3 >= constants[36])
                        {
                            focusTarget.x += dx3;
                        }
                        else
                        {
                            focusTarget.x += dx3 / constants[17];
                        }

                        if (dy3 > constants[35] || dy3 < constants[36])
                        {
                            focusTarget.y += dy3 / constants[17];
                        }
                    }

                    focusTarget.update();
                }
                else
                {
                    if (focusTarget.status != constants[15])
                    {
                        focusTarget.targetX = posX + (constants[15] - GameScreen.frameCounter % constants[18]) * constants[18];
                        focusTarget.targetY = posY - constants[34];
                    }

                    focusTarget.update();
                }
            }
            else if (focusTarget.templateId != constants[39] && focusTarget.templateId != constants[40] && (focusTarget.getDefinition() == null || focusTarget.getDefinition().moveMode != constants[3]))
            {
                if (focusTarget.status != constants[15])
                {
                    if (facing == constants[10])
                    {
                        focusTarget.targetX = posX + constants[37];
                        focusTarget.targetY = posY;
                        focusTarget.direction = facing;
                        focusTarget.y = posY - constants[37];
                    }
                    else
                    {
                        focusTarget.targetX = posX - constants[37];
                        focusTarget.targetY = posY;
                        focusTarget.direction = facing;
                        focusTarget.y = posY - constants[37];
                    }

                    int dx5 = focusTarget.targetX - focusTarget.x;
                    int dy5 = focusTarget.targetY - focusTarget.y;
                    if (dx5 <= constants[35] && dx5 >= constants[36])
                    {
                        focusTarget.x += dx5;
                    }
                    else
                    {
                        focusTarget.x += dx5 / constants[17];
                    }

                    if (dy5 > constants[35] || dy5 < constants[36])
                    {
                        focusTarget.y += dy5 / constants[17];
                    }
                }

                focusTarget.update();
            }
            else
            {
                if (focusTarget.status != constants[15])
                {
                    focusTarget.targetX = posX + (constants[15] - GameScreen.frameCounter % constants[18]) * constants[18];
                    focusTarget.targetY = posY - constants[34];
                    int dx4 = focusTarget.targetX - focusTarget.x;
                    int dy4 = focusTarget.targetY - focusTarget.y;
                    if (dx4 > constants[35] || dx4 < constants[36])
                    {
                        focusTarget.x += dx4 / constants[17];
                    }

                    if (dy4 > constants[35] || dy4 < constants[36])
                    {
                        focusTarget.y += dy4 / constants[17];
                    }
                }

                focusTarget.update();
            }
        }

        // stunned is recomputed every tick. Only an active effect of type constants[19] sets it,
        // and that check runs only while the unit is alive.
        stunned = (constants[0] != 0);
        // blinkTicks drops by constants[3] every constants[13] frames. Reaching constants[41] or
        // constants[34] ends the blink at once.
        if (blinkTicks > 0 && GameScreen.frameCounter % constants[13] == 0)
        {
            blinkTicks -= constants[3];
            if (blinkTicks == constants[41] || blinkTicks == constants[34])
            {
                blinkTicks = (byte)constants[0];
            }
        }

        if (army != null && (army.info.type == constants[42] || army.info.type == constants[43]))
        {
            updateSprite();
        }

        updateSprite();
        if (focusTarget != null)
        {
            focusTarget.update();
        }

        if (auraEffect != null)
        {
            auraEffect.update();
        }

        if (companion != null)
        {
            companion.update();
        }

        // lastState takes the value of the last option of type constants[44] on equipment slot
        // constants[4]. With several matches, the last one wins.
        if (equipment[constants[4]] != null && equipment[constants[4]].options != null)
        {
            for (int i = constants[0]; i < equipment[constants[4]].options.size(); ++i)
            {
                final Grade option = (Grade)equipment[constants[4]].options.elementAt(i);
                if (option.info.type == constants[44])
                {
                    lastState = option.value;
                }
            }
        }

        // Aggression is dropped whenever that value falls below constants[45].
        if (isAggressive && lastState < constants[45])
        {
            isAggressive = (constants[0] != 0);
        }

        if (isAggressive)
        {
            if (equipment[constants[4]].template.effectId == constants[46] && equipment[constants[4]].level >= constants[13])
            {
                if (poseTable[constants[3]] == constants[12])
                {
                    int currentFacing = facing;
                    dieTimer -= constants[2];
                }

                AnimatedSprite child;
                AnimatedSprite child2;
                if (facing != constants[3])
                {
                    child = new AnimatedSprite(chaseX - constants[4], dieTimer, constants[0]);
                    child2 = new AnimatedSprite(chaseX - constants[3], dieTimer, constants[0]);
                }
                else
                {
                    child = new AnimatedSprite(chaseX + constants[4], dieTimer, constants[0]);
                    child2 = new AnimatedSprite(chaseX + constants[3], dieTimer, constants[0]);
                }

                if (state != constants[3] || state != constants[18])
                {
                    children.addElement(child);
                    children.addElement(child2);
                }
            }

            for (int i = constants[0]; i < children.size(); ++i)
            {
                final AnimatedSprite trail = (AnimatedSprite)children.elementAt(i);
                trail.advanceFrame();
                if (trail.age >= constants[18])
                {
                    children.removeElementAt(i);
                }
            }
        }
        else if (attacking)
        {
            if (equipment[constants[4]].template.effectId == constants[47] && equipment[constants[4]].level >= constants[13])
            {
                AnimatedSprite child;
                AnimatedSprite child2;
                if (facing != constants[3])
                {
                    child = new AnimatedSprite(chaseX, dieTimer, constants[3]);
                    child2 = new AnimatedSprite(upperBoundX, lowerBoundY, constants[3]);
                }
                else
                {
                    child = new AnimatedSprite(chaseX, dieTimer, constants[3]);
                    child2 = new AnimatedSprite(upperBoundX, lowerBoundY, constants[3]);
                }

                if (state == constants[13] || state == constants[17])
                {
                    if (GameScreen.frameCounter % constants[15] == 0)
                    {
                        children.addElement(child);
                        children.addElement(child2);
                    }
                }
            }

            for (int i = constants[0]; i < children.size(); ++i)
            {
                final AnimatedSprite trail = (AnimatedSprite)children.elementAt(i);
                trail.advanceFrame();
                if (trail.age >= constants[18])
                {
                    children.removeElementAt(i);
                }
            }
        }
        else
        {
            for (int i = constants[0]; i < children.size(); ++i)
            {
                final AnimatedSprite trail = (AnimatedSprite)children.elementAt(i);
                trail.advanceFrame();
                if (trail.age >= constants[18])
                {
                    children.removeElementAt(i);
                }
            }
        }

        // automatic health potion
        if (isLocal && isCursorVisible && Notifier.pending == null && currentHp < maxHealth * hpPotionLevel / constants[33] && System.currentTimeMillis() - startTime2 > 2000L
                && state != constants[48] && state != constants[2] && currentHp > 0)
        {
            if (activeActions.size() == 0)
            {
                for (int slot = constants[0]; slot < inventory.length; ++slot)
                {
                    FX item = inventory[slot];
                    if (item != null && item.template.category == constants[8] && item.template.subType == hpPotionLevel)
                    {
                        World.getScene();
                        World.startRound();
                        // startTime2 allows at most one attempt per 2000 ms, whatever the outcome.
                        startTime2 = System.currentTimeMillis();
                        break;
                    }
                }
            }
            else
            {
                // With actions active, the attempt fires only when the scan reaches the last entry
                // without meeting an action of type constants[49].
                for (int i = constants[0]; i < activeActions.size() && ((Particle)getInstance().activeActions.elementAt(i)).info.type != constants[49]; ++i)
                {
                    if (i == activeActions.size() - constants[3])
                    {
                        World.getScene();
                        World.startRound();
                        startTime2 = System.currentTimeMillis();
                    }
                }
            }
        }

        // automatic buff item
        if (isLocal && (autoBuffEnabled || Notifier.isBusy()) && GameScreen.frameCounter % constants[17] == 0 && !World.paused && state != constants[48]
                && state != constants[2] && currentHp > 0)
        {
            final int count = Notifier.getCount();
            int hasBuff = constants[0];
            for (int i = constants[0]; i < activeActions.size(); ++i)
            {
                if (((Particle)activeActions.elementAt(i)).info.type == 0)
                {
                    hasBuff = constants[3];
                    break;
                }
            }

            // A buff item is used either when no type-0 action is active or when
            // Notifier.getCount() has risen above the last level used. lastBuffLevel is static, so
            // all units share it.
            if (hasBuff == 0 || count > lastBuffLevel)
            {
                for (int slot = constants[0]; slot < inventory.length; ++slot)
                {
                    final FX item = inventory[slot];
                    // Only an item whose subType equals the current count qualifies; the first
                    // such slot wins.
                    if (item != null && item.template.category == constants[30] && item.template.subType == count)
                    {
                        MessageSender.getInstance().sendLeave(slot);
                        lastBuffLevel = count;
                        break;
                    }
                }
            }
        }

        // automatic self-buff skill
        if (isLocal && autoSkillEnabled && !TileMap.musicEnabled && Notifier.pending == null && getInstance().state != constants[48] && getInstance().state != constants[2]
                && currentHp > 0 && System.currentTimeMillis() - lastAttackTime > 500L)
        {
            for (int i = constants[0]; i < skills.size(); ++i)
            {
                int active = constants[0];
                Sprite3 skill;
                // Skill types between constants[50] and constants[51], and types constants[18] and
                // constants[52], are never auto-cast. Only skills with targetMode constants[13]
                // that are off cooldown are considered.
                if (((skill = (Sprite3)skills.elementAt(i)).info.type < constants[50] || skill.info.type > constants[51])
                        && skill.info.type != constants[18] && skill.info.type != constants[52] && skill != null && skill.info.targetMode == constants[13]
                        && !skill.isCoolingDown())
                {
                    for (int j = constants[0]; j < activeActions.size(); ++j)
                    {
                        final Particle effect = (Particle)activeActions.elementAt(j);
                        if (effect != null && effect.info.skillId == skill.info.id)
                        {
                            active = constants[3];
                            break;
                        }
                    }

                    // A skill is cast only if no active action carries its id. The break limits
                    // this to one cast per tick, and the 500 ms lastAttackTime gap spaces casts
                    // out.
                    if (active == 0)
                    {
                        World.getScene().spawnUnit(skill, constants[3] != 0, constants[0] != 0);
                        MessageSender.getInstance().sendSkillUsed();
                        resetState();
                        lastAttackTime = System.currentTimeMillis();
                        break;
                    }
                }
            }
        }

        // automatic mana potion
        if (isLocal && autoManaEnabled && Notifier.pending == null && currentMp < maxMp * mpThresholdPercent / constants[33] && GameScreen.frameCounter % constants[4] == 0
                && state != constants[48] && state != constants[2] && currentHp > 0)
        {
            World.getScene();
            World.refillAmmo();
        }

        // automatic revive of the selected unit
        Unit target;
        if (isLocal && autoReviveEnabled && mapLayer.kind == constants[18] && selectedId > 0 && getInstance().state != constants[48]
                && getInstance().state != constants[2] && (target = World.findUnitById(selectedId)) != null
                && (target.currentHp <= 0 || target.state == constants[48] || target.state == constants[2] || reviveRequested))
        {
            for (int i = constants[0]; i < skills.size(); ++i)
            {
                Sprite3 skill;
                // The first skill with targetMode constants[4] decides the outcome. If the target
                // is out of its range, help text is shown and no other skill is tried.
                if ((skill = (Sprite3)getInstance().skills.elementAt(i)) != null && skill.info.targetMode == constants[4])
                {
                    // Range is strict on both axes: a distance equal to getRangeX or getRangeY is
                    // out of range.
                    if (TrigUtil.abs(posX - target.posX) < skill.getRangeX() && TrigUtil.abs(posY - target.posY) < skill.getRangeY())
                    {
                        getInstance().army = skill;
                        World.getScene().select(selectedId);
                        // reviveRequested is cleared only after a successful cast, so a request
                        // survives an out-of-range attempt.
                        reviveRequested = (constants[0] != 0);
                        resetState();
                        break;
                    }

                    DialogQueue.show(StringTable.helpText, constants[37], BitmapFont.defaultColor);
                    break;
                }
            }
        }

        if (currentHp > 0)
        {
            for (int i = constants[0]; i < activeActions.size(); ++i)
            {
                Particle effect = (Particle)activeActions.elementAt(i);
                if (effect.info.type == 0 || effect.info.type == constants[53])
                {
                    if (GameScreen.flashToggle)
                    {
                        currentHp += effect.amount;
                        currentMp += effect.amount;
                    }
                }
                else if (effect.info.type == constants[4] || effect.info.type == constants[49])
                {
                    if (GameScreen.flashToggle)
                    {
                        currentHp += effect.amount;
                    }
                }
                else if (effect.info.type == constants[54])
                {
                    if (GameScreen.flashToggle)
                    {
                        // This drain removes maxHealth * constants[15] / constants[33] per toggle,
                        // but it never kills. A result at or below zero becomes constants[3].
                        currentHp -= maxHealth * constants[15] / constants[33];
                        if (currentHp <= 0)
                        {
                            currentHp = constants[3];
                        }
                    }
                }
                else if (effect.info.type == constants[19])
                {
                    stunned = (constants[3] != 0);
                }
                else if (effect.info.type == constants[3])
                {
                    currentHp = currentHp;
                }
            }

            // cooldownTicks counts consecutive stunned ticks and drops to constants[0] on the
            // first tick without the effect.
            if (stunned)
            {
                cooldownTicks += constants[3];
            }
            else
            {
                cooldownTicks = constants[0];
            }

            if (defenseBonus > 0 && GameScreen.slowToggle)
            {
                currentHp += defenseBonus;
            }

            if (manaBonus > 0 && GameScreen.slowToggle)
            {
                currentMp += manaBonus;
            }

            // Healing and regen are applied before this clamp, so HP and MP never exceed their
            // maxima after a tick. There is no lower clamp here.
            if (currentHp > maxHealth)
            {
                currentHp = maxHealth;
            }

            if (currentMp > maxMp)
            {
                currentMp = maxMp;
            }
        }

        if (cameraFollow)
        {
            World.cameraX = posX - World.scrollX + World.scrollStep * facing;
            World.cameraY = posY - World.scrollY;
        }

        tickCounter = (tickCounter + constants[3]) % constants[33];
        if (isLocal)
        {
            // The follow target is dropped once it is removed or no longer listed in World.units.
            if (followTarget != null && (followTarget.isRemoved() || !World.units.contains(followTarget)))
            {
                followTarget = null;
            }

            // Local units are kept constants[17] pixels inside both horizontal map edges, and
            // horizontal speed is zeroed on contact.
            if (posX < constants[17])
            {
                velocityX = constants[0];
                posX = constants[17];
            }
            else if (posX > TileMap.pixelWidth - constants[17])
            {
                posX = TileMap.pixelWidth - constants[17];
                velocityX = constants[0];
            }

            // checkDeath is skipped once isTestRun is set, and this branch sets it, so this method
            // handles a death only once. It queues a report, clears input and ends the tick early;
            // this method never clears isTestRun.
            if (!isTestRun && checkDeath())
            {
                gameOver = (constants[3] != 0);
                MessageSender.getInstance().sendActionPing();
                debugDraw = (constants[3] != 0);
                isTestRun = constants[3] != 0;
                GameScreen.clearKeyEnabled();
                GameScreen.clearKeys();
                return;
            }

            if (isAutoAttacking)
            {
                // The auto-attack flag lasts 2000 ms from autoAttackStart and then clears itself.
                isAutoAttacking = System.currentTimeMillis() - autoAttackStart < 2000L ? (constants[3] & 0x1) != 0x0 : (constants[0] & 0x1) != 0x0;
            }

            if (holdPosition)
            {
                moveTarget = null;
            }

            // Having an enemy target cancels both velocity and any click-move target for this
            // tick.
            if (hasTargetEnemy())
            {
                velocityX = constants[0];
                velocityY = constants[0];
                moveTarget = null;
            }

            // A click-move target is followed only from state constants[3] or constants[13]. The
            // target is cleared once the unit is close enough on the side it approaches from.
            if (moveTarget != null && (state == constants[3] || state == constants[13]))
            {
                state = constants[13];
                if (posX - moveTarget.x > 0)
                {
                    facing = constants[10];
                    if (posX - moveTarget.x <= constants[17])
                    {
                        moveTarget = null;
                    }
                }
                else
                {
                    facing = constants[3];
                    if (posX - moveTarget.x >= constants[55])
                    {
                        moveTarget = null;
                    }
                }

                if (moveTarget != null)
                {
                    velocityX = getHeight() * facing;
                    velocityY = constants[0];
                }
            }

            if (Notifier.pending == null)
            {
                chooseTarget();
            }

            // While the state is anything but constants[3] or constants[18], lastUpdate keeps
            // moving forward and a report stays pending. Once the unit has sat in one of those two
            // states for more than 500 ms, exactly one report is queued and the pending mark is
            // cleared.
            if (state != constants[3] && state != constants[18])
            {
                lastUpdate = System.currentTimeMillis();
                positionPending = constants[3] != 0;
            }
            else if (System.currentTimeMillis() - lastUpdate > 500L && positionPending)
            {
                gameOver = constants[3] != 0;
                positionPending = constants[0] != 0;
                lastUpdate = System.currentTimeMillis();
            }
        }
        else
        {
            if (GameScreen.frameCounter % constants[37] == 0 && teamId >= 0)
            {
                for (int i = constants[0]; i < World.units.size(); ++i)
                {
                    Unit other = null;
                    try
                    {
                        other = (Unit)World.units.elementAt(i);
                    }
                    catch (Exception ex)
                    {
                    }

                    if (other != null)
                    {
                        other.equals(this);
                    }
                }
            }

            if (state == constants[3] || state == constants[18])
            {
                int arrived = constants[0];
                if (moveTarget != null)
                {
                    // The unit counts as arrived once it is within constants[4] of the target on
                    // both axes; it then lands exactly on the target.
                    if (abs(moveTarget.x - posX) < constants[4] && abs(moveTarget.y - posY) < constants[4])
                    {
                        posX = moveTarget.x;
                        posY = moveTarget.y;
                        moveTarget = null;
                        // The arrival tile's constants[13] bits decide the outcome. If they are
                        // set, timers reset and two pointer samples are added at the feet;
                        // otherwise the unit switches to state constants[4] with no vertical
                        // speed.
                        if ((TileMap.tileTypeAt(posX, posY) & constants[13]) == constants[13])
                        {
                            resetTimers();
                            GameScreen.getInstance().addPointerSample(constants[10], posX - constants[56], posY);
                            GameScreen.getInstance().addPointerSample(constants[3], posX - constants[20], posY);
                        }
                        else
                        {
                            state = constants[4];
                            velocityY = constants[0];
                        }

                        arrived = constants[3];
                    }
                    else if (posY == moveTarget.y)
                    {
                        if (posX != moveTarget.x)
                        {
                            // Integer midpoint-style blend toward the target: each tick replaces
                            // posX with (posX + target) / constants[13].
                            posX = (posX + moveTarget.x) / constants[13];
                            frameIndex = GameScreen.frameCounter % constants[2] + constants[13];
                        }
                    }
                    else if (posY < moveTarget.y)
                    {
                        frameIndex = constants[53];
                        posX = (posX + moveTarget.x) / constants[13];
                        if (velocityY < 0)
                        {
                            velocityY = constants[0];
                        }

                        posY += velocityY;
                        if ((TileMap.tileTypeAt(posX, posY) & constants[13]) == constants[13])
                        {
                            GameScreen.getInstance().addPointerSample(constants[10], posX - constants[56], posY);
                            GameScreen.getInstance().addPointerSample(constants[3], posX - constants[20], posY);
                        }

                        // Vertical speed grows by constants[3] per tick while the unit descends
                        // toward a lower target. Past constants[8], Y is blended toward the target
                        // instead of following raw speed.
                        velocityY += constants[3];
                        if (velocityY > constants[8])
                        {
                            posY = (posY + moveTarget.y) / constants[13];
                        }
                    }
                    else
                    {
                        frameIndex = constants[19];
                        posX = (posX + moveTarget.x) / constants[13];
                        posY = (posY + moveTarget.y) / constants[13];
                    }
                }
                else
                {
                    arrived = constants[3];
                }

                if (arrived != 0 && waypoints.size() > 0)
                {
                    // too far behind: jump straight to the last waypoint
                    if (waypoints.size() > constants[2])
                    {
                        // The last waypoint is read before the queue is cleared, so the unit lands
                        // on the newest queued point and every earlier one is dropped.
                        moveTarget = (Point3)waypoints.lastElement();
                        waypoints.removeElementAt(constants[0]);
                        posX = moveTarget.x;
                        posY = moveTarget.y;
                        waypoints.removeAllElements();
                        state = constants[18];
                        moveTarget = null;
                        // Returning here skips the rest of the tick: the state switch, pending
                        // offsets, teleport handling, the server-position snap, updateMovement,
                        // applyState and both animation updates.
                        return;
                    }

                    moveTarget = (Point3)waypoints.firstElement();
                    waypoints.removeElementAt(constants[0]);
                    // The move type decides the state and speed. Any type not listed places the
                    // unit on the waypoint at once.
                    if (moveTarget.moveType == constants[13])
                    {
                        state = constants[13];
                        // When posX equals the target x, facing is left as it was.
                        if (posX - moveTarget.x > 0)
                        {
                            facing = constants[10];
                        }
                        else if (posX - moveTarget.x < 0)
                        {
                            facing = constants[3];
                        }

                        velocityX = constants[2] * facing;
                        velocityY = constants[0];
                    }
                    else if (moveTarget.moveType == constants[15])
                    {
                        state = constants[15];
                        GameScreen.getInstance().addPointerSample(constants[10], posX - constants[56], posY);
                        GameScreen.getInstance().addPointerSample(constants[3], posX - constants[20], posY);
                        if (posX - moveTarget.x > 0)
                        {
                            facing = constants[10];
                        }
                        else if (posX - moveTarget.x < 0)
                        {
                            facing = constants[3];
                        }

                        // The distance is divided before multiplying by facing. A horizontal gap
                        // shorter than constants[21] therefore gives zero horizontal speed.
                        velocityX = abs(posX - moveTarget.x) / constants[21] * facing;
                        velocityY = constants[55];
                    }
                    else if (moveTarget.moveType == constants[4])
                    {
                        state = constants[4];
                        if (posX - moveTarget.x > 0)
                        {
                            facing = constants[10];
                        }
                        else if (posX - moveTarget.x < 0)
                        {
                            facing = constants[3];
                        }

                        velocityX = abs(posX - moveTarget.x) / constants[21] * facing;
                        velocityY = constants[0];
                    }
                    else
                    {
                        posX = moveTarget.x;
                        posY = moveTarget.y;
                        moveTarget = null;
                    }
                }

                // Idle animation: the frame steps through constants[20]..constants[7] and wraps.
                // The direction counter decides when the frame returns to constants[0].
                if (state == constants[18])
                {
                    if (frameIndex >= constants[20] && frameIndex <= constants[7])
                    {
                        frameIndex += constants[3];
                        direction += constants[3];
                        if (frameIndex > constants[7])
                        {
                            frameIndex = constants[20];
                        }

                        if (direction > constants[2])
                        {
                            frameIndex = constants[0];
                        }
                    }

                    if (frameIndex <= constants[3])
                    {
                        direction += constants[3];
                        if (direction > constants[18])
                        {
                            frameIndex = constants[0];
                        }
                        else
                        {
                            frameIndex = constants[3];
                        }

                        if (direction > constants[17])
                        {
                            direction = constants[0];
                        }
                    }
                }

                lastX = posX;
                lastStepY = posY;
                // After 7000 ms from startTime, the aggression and attack effects are re-evaluated
                // from the equipment-derived lastState.
                if (System.currentTimeMillis() - startTime > 7000L)
                {
                    if (!isAggressive && isAttackable() && lastState >= constants[45])
                    {
                        isAggressive = (constants[3] != 0);
                        Animation.addAttached(constants[34], this, constants[3]);
                    }

                    if (attacking && isSelectable())
                    {
                        attacking = (constants[0] != 0);
                        effectChanged = (constants[3] != 0);
                    }
                }
            }
        }

        // A positive stunTicks overrides the state machine entirely. The frame is pinned to
        // constants[57] and no state case runs until the counter reaches zero.
        if (stunTicks > 0)
        {
            frameIndex = constants[57];
            stunTicks -= constants[3];
        }
        else
        {
            // The case labels are literal state numbers, while transitions elsewhere assign
            // entries of constants. The two must stay in agreement, or a state falls through to
            // default and gets no per-state update.
            switch (state)
            {
                case 1:
                {
                    trailActive = (constants[0] != 0);
                    trailTicks = constants[0];
                    if (isAggressive)
                    {
                        if (facing == constants[3])
                        {
                            chaseX = posX + constants[57] + constants[4];
                            dieTimer = posY - constants[52];
                        }
                        else
                        {
                            chaseX = posX - constants[1] - constants[4];
                            dieTimer = posY - constants[52];
                        }
                    }

                    final Unit self = this;
                    for (int i = constants[0]; i < self.children.size(); ++i)
                    {
                        final AnimatedSprite trail = (AnimatedSprite)self.children.elementAt(i);
                        trail.advanceFrame();
                        if (trail.age >= constants[18])
                        {
                            self.children.removeElementAt(i);
                        }
                    }

                    self.attackQueued = (constants[0] != 0);
                    self.dashing = (constants[0] != 0);
                    self.velocityX = constants[0];
                    self.velocityY = constants[0];
                    self.direction += constants[3];
                    self.lastX = self.posX;
                    self.lastStepY = self.posY;
                    // The idle counter wraps past constants[41]. Its remainder modulo
                    // constants[52] picks between the two idle frames.
                    if (self.direction > constants[41])
                    {
                        self.direction = constants[0];
                    }

                    if (self.direction % constants[52] < constants[2])
                    {
                        self.frameIndex = constants[0];
                    }
                    else
                    {
                        self.frameIndex = constants[3];
                    }

                    self.drawEdgeTiles();
                    if (System.currentTimeMillis() - self.startTime > 7000L)
                    {
                        if (!self.isAggressive && self.isAttackable() && self.lastState >= constants[45])
                        {
                            self.isAggressive = (constants[3] != 0);
                            Animation.addAttached(constants[34], self, constants[3]);
                        }

                        if (self.attacking && self.isSelectable())
                        {
                            self.attacking = (constants[0] != 0);
                            self.effectChanged = (constants[3] != 0);
                        }
                    }

                    break;
                }
                case 2:
                {
                    if (attacking)
                    {
                        trailTicks += constants[3];
                        if (equipment[constants[4]].template.effectId == constants[58] && equipment[constants[4]].level >= constants[4])
                        {
                            trailActive = (constants[3] != 0);
                        }

                        if (trailTicks > constants[37])
                        {
                            trailActive = (constants[0] != 0);
                        }
                    }

                    if (isAggressive)
                    {
                        if (facing == constants[3])
                        {
                            if (poseTable[cycleStep] == constants[12])
                            {
                                chaseX = posX + constants[57] + constants[4];
                                dieTimer = posY - constants[59];
                            }
                            else
                            {
                                chaseX = posX + constants[57] + constants[4];
                                dieTimer = posY - constants[8];
                            }
                        }
                        else if (poseTable[cycleStep] == constants[12])
                        {
                            chaseX = posX - constants[1] - constants[4];
                            dieTimer = posY - constants[59];
                        }
                        else
                        {
                            chaseX = posX - constants[1] - constants[4];
                            dieTimer = posY - constants[8];
                        }
                    }
                    else if (attacking)
                    {
                        if (facing == constants[3])
                        {
                            chaseX = posX + constants[52];
                            upperBoundX = posX - constants[60];
                            dieTimer = posY;
                            lowerBoundY = posY;
                        }
                        else
                        {
                            chaseX = posX - constants[30];
                            upperBoundX = posX + constants[60];
                            dieTimer = posY;
                            lowerBoundY = posY;
                        }
                    }

                    // This is only non-zero for remote units with a target. The overshoot check
                    // further down compares against it.
                    int targetGap = constants[0];
                    if (!isLocal && moveTarget != null)
                    {
                        targetGap = abs(posX - moveTarget.x);
                    }

                    // The walk cycle wraps at constants[17], which also clears jumpCounter. The
                    // frame is the counter shifted by constants[3] plus constants[13].
                    direction += constants[3];
                    if (direction >= constants[17])
                    {
                        direction = constants[0];
                        jumpCounter = constants[0];
                    }

                    frameIndex = (direction >> constants[3]) + constants[13];
                    // When the tile just above the feet carries the constants[61] bits, the step
                    // is velocityX shifted right by constants[3]. An arithmetic shift keeps the
                    // sign for leftward movement.
                    if ((TileMap.tileTypeAt(posX, posY - constants[3]) & constants[61]) == constants[61])
                    {
                        posX += velocityX >> constants[3];
                    }
                    else
                    {
                        posX += velocityX;
                    }

                    // Wall handling depends on World.mapDirection. In one mode a local unit stops
                    // against the wall; in the other it switches to state constants[15] and gains
                    // upward speed. Remote units always snap to their target.
                    if (facing == constants[3])
                    {
                        if (World.mapDirection != constants[3])
                        {
                            if (TileMap.hasFlag(posX + halfWidth, posY - attackRangeY, constants[4]))
                            {
                                if (isLocal)
                                {
                                    velocityX = constants[0];
                                    // This puts the unit's right edge (posX + halfWidth) on the
                                    // grid line of the blocking tile.
                                    posX = TileMap.alignToGrid(posX + halfWidth) - halfWidth;
                                }
                                else
                                {
                                    snapToTarget();
                                }
                            }
                        }
                        else if (TileMap.hasFlag(posX + halfWidth, posY - attackRangeY, constants[4]))
                        {
                            if (isLocal)
                            {
                                state = constants[15];
                                if (state == constants[15])
                                {
                                    velocityY -= constants[17];
                                }
                            }
                            else
                            {
                                snapToTarget();
                            }
                        }
                    }
                    else if (World.mapDirection != constants[3])
                    {
                        if (TileMap.hasFlag(posX - halfWidth - constants[3], posY - attackRangeY, constants[20]))
                        {
                            if (isLocal)
                            {
                                velocityX = constants[0];
                                // This puts the unit's left edge one tileSize past the grid line
                                // of the blocking tile, that is, just clear of it.
                                posX = TileMap.alignToGrid(posX - halfWidth - constants[3]) + TileMap.tileSize + halfWidth;
                            }
                            else
                            {
                                snapToTarget();
                            }
                        }
                    }
                    else if (TileMap.hasFlag(posX - halfWidth - constants[3], posY - attackRangeY, constants[20]))
                    {
                        if (isLocal)
                        {
                            state = constants[15];
                            if (state == constants[15])
                            {
                                velocityY -= constants[17];
                            }
                        }
                        else
                        {
                            snapToTarget();
                        }
                    }

                    if (!inWater && isStanding())
                    {
                        inWater = (constants[3] != 0);
                        effectChanged = (constants[0] != 0);
                    }

                    if (!attacking && isSelectable())
                    {
                        attacking = (constants[3] != 0);
                        effectChanged = (constants[0] != 0);
                    }

                    if (!isAggressive && isAttackable() && lastState >= constants[45])
                    {
                        moveDistX = TrigUtil.abs(posX - lastX);
                        moveDistY = TrigUtil.abs(posY - lastStepY);
                        moveDistX = moveDistX > moveDistY ? moveDistX : moveDistY;

                        // && binds tighter than ||, so local units are compared against
                        // constants[62] and remote units against constants[63].
                        if (isLocal && moveDistX > constants[62] || !isLocal && moveDistX > constants[63])
                        {
                            isAggressive = (constants[3] != 0);
                            Animation.addAttached(constants[34], this, constants[3]);
                        }

                        // Both distances are cleared after the check, so they never carry over to
                        // another tick.
                        moveDistX = (moveDistY = constants[0]);
                    }

                    // Local walking speed decays by constants[3] toward zero each tick. Only when
                    // it is exactly zero are the timers and jumpCounter reset.
                    if (isLocal)
                    {
                        if (velocityX > 0)
                        {
                            velocityX -= constants[3];
                        }
                        else if (velocityX < 0)
                        {
                            velocityX += constants[3];
                        }
                        else
                        {
                            resetTimers();
                            jumpCounter = constants[0];
                        }
                    }

                    // A walking local unit with no ground bits under its feet starts falling
                    // (state constants[4]), but only if it has moved away from the last reported
                    // position. A remote unit is snapped instead.
                    if ((TileMap.tileTypeAt(posX, posY) & constants[13]) != constants[13])
                    {
                        if (isLocal)
                        {
                            if ((posX - groundLevel != 0 || posY - lastTargetY != 0) && isLocal)
                            {
                                frameIndex = constants[19];
                                state = constants[4];
                                velocityX = constants[15] * facing;
                                attackPhase = constants[0];
                            }
                        }
                        else
                        {
                            snapToTarget();
                        }
                    }

                    // targetGap is measured before this tick's step. If stepping took a remote
                    // unit further from its target than it was, the unit is snapped instead of
                    // drifting.
                    if (!isLocal && moveTarget != null && abs(posX - moveTarget.x) > targetGap)
                    {
                        snapToTarget();
                    }

                    if (!attacking && !inWater)
                    {
                        GameScreen.getInstance().addPointerSample(facing, posX - (facing << constants[15]), posY);
                    }
                    else if (GameScreen.frameCounter % constants[2] == 0)
                    {
                        Animation.addAt(constants[64], posX - (facing << constants[2]), posY, constants[0], (byte) facing);
                    }

                    drawEdgeTiles();
                    final int effectX = posX - (facing << constants[4]);
                    final int effectY = posY;
                    if (isAggressive && equipment[constants[4]].level >= constants[4] && getMoveType() > 0 && GameScreen.frameCounter % constants[20] == 0)
                    {
                        if (getMoveType() == constants[3])
                        {
                            Animation.addFixed(constants[65], effectX, effectY, constants[13]);
                        }
                        else if (getMoveType() == constants[13])
                        {
                            Animation.addFixed(constants[66], effectX, effectY, constants[13]);
                        }
                        else if (getMoveType() == constants[15])
                        {
                            Animation.addFixed(constants[67], effectX, effectY, constants[13]);
                        }
                    }

                    break;
                }
                case 3:
                {
                    trailActive = (constants[0] != 0);
                    trailTicks = constants[0];
                    if (isAggressive)
                    {
                        if (facing == constants[3])
                        {
                            chaseX = posX + constants[57] + constants[4];
                            dieTimer = posY - constants[41];
                        }
                        else
                        {
                            chaseX = posX - constants[68] - constants[4];
                            dieTimer = posY - constants[41];
                        }
                    }

                    updateJumping();
                    break;
                }
                case 4:
                {
                    trailActive = (constants[0] != 0);
                    trailTicks = constants[0];
                    if (isAggressive)
                    {
                        if (facing == constants[3])
                        {
                            chaseX = posX + constants[57] + constants[4];
                            dieTimer = posY - constants[59];
                        }
                        else
                        {
                            chaseX = posX - constants[1];
                            dieTimer = posY - constants[37];
                        }
                    }

                    updateFalling();
                    break;
                }
                case 5:
                {
                    trailActive = (constants[0] != 0);
                    trailTicks = constants[0];
                    updateCasting();
                    break;
                }
                case 6:
                {
                    trailActive = (constants[0] != 0);
                    trailTicks = constants[0];
                    // Once the stun counter has run out, this state releases the pinned stun
                    // frame.
                    if (frameIndex == constants[57] && stunTicks <= 0)
                    {
                        frameIndex = constants[0];
                    }

                    break;
                }
                case 9:
                {
                    trailActive = (constants[0] != 0);
                    trailTicks = constants[0];
                    updateStunned();
                    break;
                }
                case 10:
                {
                    trailActive = (constants[0] != 0);
                    trailTicks = constants[0];
                    updateKnockback();
                    break;
                }
                case 11:
                {
                    trailActive = (constants[0] != 0);
                    trailTicks = constants[0];
                    resetAttackState();
                    break;
                }
                case 12:
                {
                    trailActive = (constants[0] != 0);
                    trailTicks = constants[0];
                    updateDying();
                    break;
                }
                case 13:
                {
                    trailActive = (constants[0] != 0);
                    trailTicks = constants[0];
                    break;
                }
                case 14:
                {
                    trailActive = (constants[0] != 0);
                    trailTicks = constants[0];
                    break;
                }
                default:
                    break;
            }
        }

        // The pending offset is applied once and then zeroed, so it never repeats on later ticks.
        if (pendingX != 0 || pendingY != 0)
        {
            blendValue(pendingX, pendingY);
            pendingX = (short)constants[0];
            pendingY = (short)constants[0];
        }

        // teleport: [0] tick counter, [1] target x, [2] target y
        if (teleportData != null)
        {
            // Entry [0] counts ticks. The effect plays on the first tick and again on arrival, and
            // the move happens once the count reaches constants[17].
            if (teleportData[constants[0]] == 0)
            {
                teleportData[constants[0]] += constants[3];
                Animation.addAttached(constants[34], this, constants[3]);
            }
            else if (teleportData[constants[0]] < constants[17])
            {
                teleportData[constants[0]] += constants[3];
            }
            else
            {
                posX = teleportData[constants[3]];
                posY = teleportData[constants[13]];
                teleportData = null;
                Animation.addAttached(constants[34], this, constants[3]);
                if (isLocal)
                {
                    // The destination becomes the last reported position. The task parameter is
                    // constants[3] when there is no ground there and constants[0] otherwise.
                    groundLevel = posX;
                    lastTargetY = posY;
                    if ((TileMap.tileTypeAt(posX, posY) & constants[13]) != constants[13])
                    {
                        state = constants[4];
                        getInstance().setTask(World.taskTable[constants[69]], constants[3]);
                    }
                    else
                    {
                        getInstance().setTask(World.taskTable[constants[69]], constants[0]);
                    }
                }
            }
        }

        // A remote unit with no queued path is pulled to the last server coordinates. A zero in
        // either coordinate counts as no data and disables the pull.
        if (!isLocal && waypoints.size() == 0 && serverX != 0 && serverY != 0 && moveTarget == null)
        {
            if (serverX != posX)
            {
                posX = serverX;
            }

            if (serverY != posY)
            {
                posY = serverY;
            }

            if (currentHp > 0)
            {
                state = constants[18];
            }
        }

        // animTick cycles 0..constants[2], wrapping to constants[0] once it passes constants[2].
        animTick += constants[3];
        if (animTick > constants[2])
        {
            animTick = constants[0];
        }

        // Movement runs before applyState and the animation updates, so those see this tick's
        // position and state.
        updateMovement();
        applyState((byte)constants[0], state);
        // While ceilingOffset is positive, the water, attack and aggression flags are cleared
        // after every tick's movement.
        if (ceilingOffset > 0)
        {
            inWater = (constants[0] != 0);
            attacking = (constants[0] != 0);
            isAggressive = (constants[0] != 0);
        }

        updateAnimState();
        updateOffset();
    }

    /**
     * The first threshold that rankPoints reaches decides the tier, so the order of the checks
     * matters. Below constants[312] the result is constants[0].
     */
    public static int getRankTier()
    {
        if (guardValue != guardValue)
        {
            int guard = guardValue;
        }

        if (rankPoints >= constants[327])
        {
            return constants[4];
        }

        if (rankPoints >= constants[328])
        {
            return constants[15];
        }

        if (rankPoints >= constants[329])
        {
            return constants[13];
        }

        if (rankPoints >= constants[312])
        {
            return constants[3];
        }

        return constants[0];
    }

    public final boolean isHidden()
    {
        if (guardValue != guardValue)
        {
            int guard = guardValue;
        }

        return hidden;
    }

    /**
     * Installing a task restarts it from step zero: every progress field is cleared and the three
     * effect frames are dropped.
     */
    public void setTask(Task task, int taskParam)
    {
        if (guardValue != guardValue)
        {
            int guard = guardValue;
        }

        this.task = task;
        this.taskParam = taskParam;
        taskStep = constants[0];
        int i = constants[0];
        taskRepeat = i;
        taskTargetY = i;
        moveDistY = i;
        taskTargetX = i;
        taskStartY = i;
        moveDistX = i;
        taskStartX = i;
        taskPhase = i;
        taskTicks = i;
        hitEffect = null;
        trailEffect = null;
        castEffect = null;
    }

    /**
     * An index of 0 selects one resource slot and any other value selects a second one. Any
     * exception while reading World.resources yields null, so callers must handle null.
     */
    public static Resource getResource(int i)
    {
        if (guardValue != guardValue)
        {
            int guard = guardValue;
        }

        try
        {
            if (i == 0)
            {
                return World.resources[constants[75]];
            }

            return World.resources[constants[13]];
        }
        catch (Exception ex)
        {
            return null;
        }
    }
}
