package game20;

public class Actor extends Entity {
    private static String textTwo;
    private Path owner;
    public int bonusWeapon;
    public static int playerStat;
    public AnimatedSprite stats;
    public int frameIndex;
    public int maxHealth;
    private long lastHitTime;
    private int[] frameOffsets;
    public int walkStep;
    public Mob animation;
    public ChaseSprite chaseSprite;
    private int hopTicks;
    private int animFrame;
    public Piece[] equipment2;
    public short hopStep;
    private static CacheTable framesCache;
    public int attackTile;
    private int animIndex;
    public short auxGraphicId;
    public static boolean storeSpawned;
    private long lastRespawnTime;
    private int armIndex;
    public ListCursor[] effects;
    private byte frameSpan;
    public Sprite3 appearance;
    private int animFrameOffset;
    public Piece[] cells;
    public int footOffset;
    private Path lastFrame;
    private static String reuseLogPrefix;
    private boolean stopping;
    private static int opaqueGuard;
    public short blockedFlag;
    private int poseIndex;
    public short fxDelay;
    public boolean airborne2;
    public Piece[] weapons;
    private int accessoryFrame;
    private int pathStep;
    private static int[] numberPool;
    private short[] frameTable;
    public int health;
    private int animCursorE;
    public int bonusDex;
    public boolean dead3;
    private int dashOffset;
    public int bonusPrayer;
    private static String reuseLogSuffix;
    private int chaseTileY;
    public int tileY;
    public int bounceOffset;
    public int baseHitpoints;
    public int tileX;
    public boolean isLocal;
    public int bodyHeight;
    public static boolean gameStarted2;
    public int counterTile;
    private int animDelay;
    private byte actionState2;
    public int bonusRange;
    public Piece[] groundItems;
    public int classIndex;
    public short chargeStep;
    private int pathFrame;
    private int clipIndex;
    private int[][] animFrames;
    public short animIndexW;
    public Actor followTarget;
    public short dirX;
    private static String loadLogPrefix;
    public boolean animated;
    public int actionState;
    private int frameCursor;
    private int animFrameCount;
    public int facingIndex;
    public long spawnTime;
    public int energyCur;
    public FrameSet animSet;
    private static Actor localPlayer;
    private int stopTile;
    private Path lastSprite;
    public long lastUpdateTime;

    /**
     * Returns null for the sentinel id or when effects are skipped, so callers must handle null.
     * Entries are cached under the decimal string of the id, so each id is built only once and
     * later calls reuse it.
     */
    private static Animation loadSpotAnim(short spotAnimId, boolean looping) {
        if (spotAnimId == numberPool[10] || Config.skipEffects) return null;

        String key = String.valueOf(spotAnimId);
        Animation anim = (Animation) framesCache.get(key);

        if (anim == null) {
            anim = new Animation(spotAnimId, looping);
            framesCache.put(key, anim);
            anim.lastUsedTime = (int) (System.currentTimeMillis() / 1000L);
            StringBuilder builder = new StringBuilder(loadLogPrefix);
            builder.append(spotAnimId).append(textTwo).append(looping);
        } else {
            // A cached entry gets its use time refreshed on every hit, and is reloaded in place if
            // it is no longer loaded.
            anim.lastUsedTime = System.currentTimeMillis();
            if (!anim.loaded) {
                StringBuilder builder = new StringBuilder(reuseLogPrefix);
                builder.append(spotAnimId).append(textTwo).append(looping).append(reuseLogSuffix);
                anim.reload();
            }
        }

        return anim;
    }

    /**
     * A clipIndex of zero picks the right-facing frames and any other value the left-facing ones.
     * Returns null while no animSet is attached.
     */
    private Metrics[] getFrames() {
        if (this.animSet == null) return null;
        return this.clipIndex == 0 ? this.animSet.rightFrames : this.animSet.leftFrames;
    }

    /**
     * Order matters: subtract first, then clamp negatives, then lift a non-positive health value
     * unless the actor is in one of the two excluded action states.
     */
    public final void showDamage(int hitDamage, int hitTypeIndex, boolean showEffect, int hitType) {
        this.health -= hitDamage;
        this.energyCur -= hitTypeIndex;
        if (!this.isLocal) this.health = this.baseHitpoints;

        if (this.health < 0) this.health = numberPool[0];
        if (this.energyCur < 0) this.energyCur = numberPool[0];
        if (this.health <= 0 && this.actionState != numberPool[48] && this.actionState != numberPool[2]) {
            this.health = numberPool[3];
        }

        // Zero or negative damage still shows an empty floating text whose last argument differs
        // for the local actor. Only positive damage shows "-N" and sets actionState2.
        if (hitDamage <= 0) {
            if (this.isLocal) {
                World.addFloatingText("", this.tileX, this.tileY - this.footOffset, numberPool[0], numberPool[73], numberPool[19]);
            } else {
                World.addFloatingText("", this.tileX, this.tileY - this.footOffset, numberPool[0], numberPool[73], numberPool[4]);
            }
        } else {
            World.addFloatingText("-" + hitDamage, this.tileX, this.tileY - this.footOffset, numberPool[0], numberPool[73], numberPool[0]);
        }

        if (hitDamage > 0) this.actionState2 = (byte) numberPool[4];

        if (showEffect) {
            if (hitType == numberPool[182]) {
                AnimatedEffect2.spawnFixed(numberPool[6], this.tileX, this.tileY - this.bodyHeight, numberPool[3]);
            } else if (hitType == numberPool[321]) {
                AnimatedEffect2.spawnFixed(numberPool[322], this.tileX, this.tileY, numberPool[3]);
            } else if (hitType == numberPool[323]) {
                World.shakeTicks = numberPool[3];
                World.shakeAmount = numberPool[0];
                AnimatedEffect2.spawnOwned(numberPool[324], this, numberPool[13]);
            } else if (hitType == numberPool[325]) {
                AnimatedEffect2.spawnOwned(numberPool[324], this, numberPool[3]);
            }
        }
    }

    /**
     * Left, right and top edges have no margin, but the bottom edge gets an extra margin so actors
     * just below the view still count as visible. All bounds are inclusive.
     */
    public final boolean isOnScreen() {
        if (this.tileX < World.viewX) return numberPool[0] != 0;
        if (this.tileX > World.viewX + World.viewWidth) return numberPool[0] != 0;
        if (this.tileY < World.viewY) return numberPool[0] != 0;
        if (this.tileY <= World.viewY + World.viewHeight + numberPool[41]) return numberPool[3] != 0;
        return numberPool[0] != 0;
    }

    private int getPriority() {
        int priority = numberPool[0];
        if (this.airborne2) {
            priority = this.cells[numberPool[4]].info.typeCode == numberPool[58] ? numberPool[4] : numberPool[18];
        }
        if (this.dead3) {
            priority = numberPool[13];
            if (this.actionState == numberPool[15]) priority = numberPool[4];
        }
        return priority;
    }

    /**
     * Every branch adds the same accessoryFrame term. frameTable is indexed by animCursorE only
     * outside the two bounce states, and only when the actor is airborne, animated, dead or has a
     * non-negative animIndexW.
     */
    private int getHeightOffset() {
        return !this.airborne2 && !this.animated && !this.dead3 && this.animIndexW < 0
                ? this.bounceOffset + this.accessoryFrame * numberPool[41]
                : this.actionState != numberPool[3] && this.actionState != numberPool[18]
                        ? this.frameTable[this.animCursorE] + this.accessoryFrame * numberPool[41]
                        : this.bounceOffset + this.accessoryFrame * numberPool[41];
    }

    /**
     * Both indices are unsigned bytes from 0 to 255. An out-of-range index throws into the empty
     * catch, which also skips the battle screen reset below.
     */
    public final void moveGroundItem(DataPacket packet) {
        try {
            int fromIndex = packet.getInput().readUnsignedByte();
            int invSlotIndex = packet.getInput().readUnsignedByte();

            Piece piece = this.groundItems[fromIndex];
            if (piece != null) {
                if (piece.info.category == numberPool[8]) {
                    World.enemyCount -= piece.count;
                }
                if (piece.info.category == numberPool[49]) {
                    World.allyCount -= piece.count;
                }

                // The source slot is cleared before the move. If the target weapon slot is taken,
                // only the count is merged into the existing piece and the moved piece is dropped.
                this.groundItems[fromIndex] = null;
                if (this.weapons[invSlotIndex] == null) {
                    piece.speed = invSlotIndex;
                    piece.statusCode = numberPool[4];
                    this.weapons[invSlotIndex] = piece;
                } else {
                    Piece existing = this.weapons[invSlotIndex];
                    existing.count += piece.count;
                }
            }

            // Runs even when the source slot was empty, so both targets are cleared and finish()
            // is called on every well-formed packet.
            BattleScreen battleScreen = World.getBattleScreen();
            World.getBattleScreen().primaryTarget = null;
            battleScreen.secondaryTarget = null;
            World.getBattleScreen().finish();
        } catch (Exception e) {
        }
    }

    private int applyOffsetX(int x) {
        return x + this.animIndex * numberPool[41];
    }

    /**
     * When the local actor starts a move, counterTile is reset on every actor in World.actors,
     * itself included.
     */
    private void startMoveTo(short tileXTo, short tileYTo) {
        if (this.isLocal) {
            gameStarted2 = numberPool[3] != 0;
            for (int i = numberPool[0]; i < World.actors.size(); i++) {
                Actor actor = (Actor) World.actors.elementAt(i);
                actor.counterTile = numberPool[9];
            }
        }
        this.actionState = numberPool[2];
        this.stopTile = tileXTo;
        this.chaseTileY = tileYTo;
        this.walkStep = numberPool[0];
        this.health = numberPool[0];
        this.attackTile = numberPool[9];
        this.counterTile = numberPool[9];
    }

    /**
     * The animation phase comes from the global frame counter, so all actors cycle in step. Higher
     * phases are tested first. The table needs an entry at each of the four indices used.
     */
    private void drawFrame(ScaledGraphics g, int x, int y) {
        int[] bodyFrames = this.getFrameTable();
        if (bodyFrames == null) return;

        int sw = this.facingIndex == numberPool[3] ? numberPool[18] : numberPool[2];
        int scale = this.facingIndex == numberPool[10] ? numberPool[63] : numberPool[307];
        int phase = MainCanvas.frameCounter % numberPool[54];
        if (phase > numberPool[21]) {
            ImageFrameCache.drawFrameSimple(g, bodyFrames[numberPool[0]], x, y, sw, scale);
        } else if (phase > numberPool[18]) {
            ImageFrameCache.drawFrameSimple(g, bodyFrames[numberPool[3]], x, y, sw, scale);
        } else if (phase > numberPool[15]) {
            ImageFrameCache.drawFrameSimple(g, bodyFrames[numberPool[13]], x, y, sw, scale);
        } else {
            ImageFrameCache.drawFrameSimple(g, bodyFrames[numberPool[15]], x, y, sw, scale);
        }
    }

    /**
     * Returns the first non-null overlay whose kind matches, or null if none does.
     */
    public static ItemInfo findOverlay(int id) {
        for (int i = numberPool[0]; i < getLocalPlayer().overlays.size(); i++) {
            ItemInfo overlay = (ItemInfo) getLocalPlayer().overlays.elementAt(i);
            if (overlay != null && overlay.kind == id) return overlay;
        }
        return null;
    }

    /**
     * X closes a fixed fraction of the remaining gap each tick. Until walkStep passes its
     * threshold, Y moves by walkStep minus a constant, so it first rises and then falls in an arc.
     * After that, Y eases toward the target like X.
     */
    private void advanceMovement() {
        this.walkStep += numberPool[3];
        this.tileX += (this.stopTile - this.tileX) / numberPool[4];
        if (this.walkStep > numberPool[19]) {
            this.tileY += (this.chaseTileY - this.tileY) / numberPool[4];
        } else {
            this.tileY += this.walkStep - numberPool[17];
        }

        // Integer division can never close a gap smaller than the divisor, so the actor is snapped
        // onto the target once both axes are within range. Without the snap it would stall short
        // of the target.
        if (TrigMath.abs(this.stopTile - this.tileX) < numberPool[4] && TrigMath.abs(this.chaseTileY - this.tileY) < numberPool[17]) {
            this.tileX = this.stopTile;
            this.tileY = this.chaseTileY;
            this.actionState = numberPool[48];
            this.offsetByRow(numberPool[34]);
            if (this.isLocal) {
                World.getBattleScreen().refresh();
            }
        }

        this.bounceOffset = numberPool[57];
    }

    /**
     * bounceY is worked out before the null check. The dead branch recomputes it without the
     * shift.
     */
    private void drawSpotAnim(ScaledGraphics g, int x, int y, int z, Animation anim) {
        int bounceY = numberPool[0];
        if ((this.actionState == numberPool[3] || this.actionState == numberPool[18]) && this.bounceOffset <= numberPool[3]) {
            bounceY = this.bounceOffset << numberPool[3];
        }

        if (anim == null) return;
        // Branch order sets the precedence: dead, then animated, then airborne, then a
        // non-negative animIndexW, then the default.
        if (this.dead3) {
            int shiftX = numberPool[73];
            if (this.facingIndex == numberPool[3]) shiftX = numberPool[13];
            if ((this.actionState == numberPool[3] || this.actionState == numberPool[18]) && this.bounceOffset <= numberPool[3]) {
                bounceY = this.bounceOffset;
            }
            anim.drawAt(g, x + this.getAnimationOffset() + shiftX,
                    y + bounceY - this.getFrameOffset() + this.animDelay - this.getPriority(),
                    this.actionState != numberPool[3] && this.actionState != numberPool[18] ? numberPool[2] + this.poseIndex * numberPool[41] : this.getDrawY(),
                    this.facingIndex == numberPool[3] ? numberPool[0] : numberPool[13]);
        } else if (this.animated) {
            anim.drawAt(g, x + this.getAnimationOffset(),
                    y + bounceY - this.getFrameOffset() - this.getPriority(),
                    this.actionState != numberPool[3] && this.actionState != numberPool[18] ? numberPool[2] + this.poseIndex * numberPool[41] : this.getDrawY(),
                    this.facingIndex == numberPool[3] ? numberPool[0] : numberPool[13]);
        } else if (this.airborne2) {
            anim.drawAt(g, x + this.getAnimationOffset(),
                    y + bounceY - this.getFrameOffset() - this.getPriority(),
                    this.actionState != numberPool[3] && this.actionState != numberPool[18] ? numberPool[2] + this.poseIndex * numberPool[41] : this.getDrawY(),
                    this.facingIndex == numberPool[3] ? numberPool[0] : numberPool[13]);
        } else if (this.animIndexW >= 0) {
            anim.drawAt(g, x + this.getAnimationOffset() + this.dashOffset,
                    y - this.getPriority() - this.getFrameOffset(),
                    this.getDrawY(),
                    this.facingIndex == numberPool[3] ? numberPool[0] : numberPool[13]);
        } else {
            anim.drawAt(g, x + this.getAnimationOffset(),
                    y - this.getPriority(),
                    this.getDrawY(),
                    this.facingIndex == numberPool[3] ? numberPool[0] : numberPool[13]);
        }
    }

    /**
     * Matching slots are nulled rather than removed, so the groundItems length and the other
     * slots' indices stay the same.
     */
    public static void resetWorldState() {
        getLocalPlayer().clearFlag(numberPool[57]);
        getLocalPlayer().activeTarget = null;
        for (int i = numberPool[0]; i < getLocalPlayer().groundItems.length; i++) {
            if (getLocalPlayer().groundItems[i] != null
                    && (getLocalPlayer().groundItems[i].info.category == numberPool[60]
                    || getLocalPlayer().groundItems[i].info.category == numberPool[68]
                    || getLocalPlayer().groundItems[i].info.category == numberPool[1])) {
                getLocalPlayer().groundItems[i] = null;
            }
        }
        AnimatedSprite.resetAll();
    }

    public final void loadSprites() {
        // Looks up by the string form of the type code. animFrames is null if the grid has no
        // entry for it.
        this.animFrames = (int[][]) TileMap.tileGrid.get(String.valueOf(this.cells[numberPool[4]].info.typeCode));
    }

    public final void setOffset(short dirX, short blockedFlag) {
        this.dirX = dirX;
        this.blockedFlag = blockedFlag;
    }

    /**
     * A non-negative animIndexW always gives false. Otherwise every link of the cells chain is
     * null-checked before typeCode is read.
     */
    public final boolean hasMovement() {
        if (this.animIndexW >= 0) return numberPool[0] != 0;
        if (this.cells != null && this.cells[numberPool[4]] != null && this.cells[numberPool[4]].info != null
                && (this.cells[numberPool[4]].info.typeCode == numberPool[58]
                || this.cells[numberPool[4]].info.typeCode == numberPool[47])) {
            return numberPool[3] != 0;
        }
        return numberPool[0] != 0;
    }

    /**
     * Does nothing while in either of the two movement states.
     */
    private void updateState2() {
        if (this.actionState == numberPool[48] || this.actionState == numberPool[2]) return;

        // This teardown also drops the animation and effects. Because it nulls animSet, the second
        // block below is then skipped on the same call.
        if (this.animSet != null && this.animation != null && this.animation.state == 0) {
            if (!this.isLocal) {
                if ((TileMap2.getTileValue(this.tileX, this.tileY) & numberPool[13]) == numberPool[13]) {
                    this.resetTimers();
                } else {
                    this.actionState = numberPool[18];
                }
            }

            this.frameCursor = numberPool[0];
            this.animSet = null;
            this.owner = null;
            this.lastSprite = null;
            this.lastFrame = null;
            this.armIndex = this.pathStep = this.pathFrame = numberPool[0];
            this.animation = null;
            this.effects = null;
            this.chaseSprite = null;
        }

        // getFrames() cannot return null here, since animSet was just checked.
        if (this.animSet != null && this.chaseSprite == null && this.frameCursor >= this.getFrames().length) {
            if (!this.isLocal) {
                if ((TileMap2.getTileValue(this.tileX, this.tileY) & numberPool[13]) == numberPool[13]) {
                    this.resetTimers();
                } else {
                    this.actionState = numberPool[18];
                }
            }

            this.frameCursor = numberPool[0];
            this.animSet = null;
            this.owner = null;
            this.lastSprite = null;
            this.lastFrame = null;
            this.armIndex = this.pathStep = this.pathFrame = numberPool[0];
            this.chaseSprite = null;
        }

        Metrics[] frames = this.getFrames();
        if (frames != null) {
            if (this.isLocal && this.appearance.level.mode == numberPool[13]) {
                // Fires on the exact cursor value, which is the frame count less a fraction of it.
                // A cursor that skips past this value never triggers it in that pass.
                if (this.frameCursor == frames.length - frames.length / numberPool[15]) {
                    PacketSender.getInstance().sendSignalO();
                    this.updateTarget();
                }
            } else if ((this.animation != null || !this.isLocal && this.followTarget != null || this.isLocal && this.followTarget != null && this.canAttack(this.followTarget))
                    && this.chaseSprite == null
                    && this.frameCursor == frames.length - frames.length / numberPool[15]) {
                this.updateTargetList();
                if (this.isLocal) {
                    this.updateTarget();
                }
            }
        }
    }

    public final boolean isAttackable() {
        if (this.animIndexW >= 0) return numberPool[0] != 0;
        if (this.cells != null && this.cells[numberPool[4]] != null && this.cells[numberPool[4]].info != null
                && (this.cells[numberPool[4]].info.typeCode == numberPool[46]
                || this.cells[numberPool[4]].info.typeCode == numberPool[77])) {
            return numberPool[3] != 0;
        }
        return numberPool[0] != 0;
    }

    /**
     * Reads must follow the packet layout: a signed byte, then two ints. On failure, fields read
     * before the error keep their new values.
     */
    public final void readInfo(DataPacket packet) {
        try {
            this.classIndex = packet.getInput().readByte();
            this.maxHealth = packet.getInput().readInt();
            this.frameIndex = packet.getInput().readInt();
        } catch (Exception e) {
        }
    }

    /**
     * A sentinel coordinate stands for the local actor's own tile. nearest receives x and y of the
     * closest walkable tile, and the result is false when none is found.
     */
    public static boolean isReachable(int sampleX, int sampleY) {
        if (sampleX == numberPool[10]) sampleX = localPlayer.tileX;
        if (sampleY == numberPool[10]) sampleY = localPlayer.tileY;

        int[] nearest = new int[numberPool[13]];
        if (!TileMap2.findNearestWalkable(sampleX, sampleY, nearest)) return numberPool[0] != 0;
        return canStepOn(nearest[numberPool[0]], nearest[numberPool[3]]);
    }
}
