package game14;

import javax.microedition.lcdui.Image;

public final class Creature2 extends SpriteLayer {

    public int posX;
    public int posY;
    public boolean climbing;
    public short kind;
    public static SpriteSheet[] spriteDefs;
    public int dirX = Creature2.constants[0];
    private int phase;
    public boolean isFlying;
    public boolean falling;
    public short actorId;
    public int actorType;
    public int state;
    public int health;
    private int frame;
    public int maxHealth;
    public Unit destination;
    public static Unit hero;
    public boolean blinking;
    public boolean showArrow;
    public short projectileType;
    public int groundY;
    public int facing2;
    public boolean attackPending;
    public boolean animatedAttack;
    private int pendingAction;
    private Unit anchor;
    private Unit owner;
    private Creature2 followTarget;
    public boolean isDone;
    public int homeX;
    private int cooldown;
    private int aiState;
    private int moveSpeed;
    private int animIndex;
    private int animIndex2;
    private int cycleIndex;
    private byte effectType;
    private byte facing;
    private byte animFrame;
    private boolean isTracked;
    public static SyncVector cursorList;
    private static Sprite cursor;
    private long lastActionTime;
    private SyncVector spawnedBy;
    public static long lastTime;
    private Link link;
    private short effectId;
    private static byte[][] tableOne;
    private static byte[][] tableTwo;
    private static byte[][] tableThree;
    private static int[] constants;
    // never differs from itself, so the guarded blocks never run
    private static int guard;

    /**
     * spriteDefs must already hold an entry for actorType, and cursorList must exist when
     * actorType is constants[7]. The listed actor types ignore the given state and start in
     * constants[8].
     */
    public Creature2(short actorId, boolean isFlying, boolean blinking, boolean showArrow, boolean climbing, boolean falling, int actorType, int facing2,
                     int health, int kind, int maxHealth, short posX, short posY, byte state, byte projectileType, boolean animatedAttack, boolean isTracked) {
        phase = constants[0];
        spawnedBy = new SyncVector();
        lastActionTime = 0L;
        animIndex2 = constants[1];
        attackPending = constants[0] != 0;
        isDone = constants[1] != 0;
        animFrame = (byte) constants[2];
        cycleIndex = constants[1];
        this.isFlying = isFlying;
        this.blinking = blinking;
        this.showArrow = showArrow;
        this.climbing = climbing;
        this.falling = falling;
        this.facing2 = facing2;
        this.actorId = actorId;
        this.actorType = actorType;
        this.health = health;
        this.kind = (short)kind;
        this.posX = posX;
        // homeX and groundY keep the spawn point as the centre that updateMovement2 returns to.
        this.homeX = posX;
        this.posY = posY;
        this.groundY = posY;
        if(actorType != constants[3] && actorType != constants[4] && actorType != constants[5] && actorType != constants[6]
                && actorType != constants[7]) {
            this.state = state;
        } else {
            this.state = constants[8];
        }
        this.maxHealth = maxHealth;
        this.projectileType = (short)projectileType;
        this.animatedAttack = animatedAttack;
        if(actorType == constants[7]) {
            // This type also places a cursor constants[9] above its spawn point, adds it to the
            // shared cursorList and becomes Sprite.hitTarget, replacing any earlier one.
            cursor = new Sprite(this.homeX, this.groundY - constants[9]);
            cursorList.addElement(cursor);
            Sprite.hitTarget = this;
        }
        // A non-null images array marks that this actor type's sheet has already been requested,
        // so the server request goes out once per type no matter how many creatures share it.
        if(spriteDefs[actorType].images == null) {
            spriteDefs[actorType].images = new Image[constants[1]];
            ServerSender.getInstance().sendShortJ(actorType);
        }
        // lastTime is static, so every new creature rerolls the shared value.
        lastTime = Trig.randomRange(constants[10], constants[11]);
        this.isTracked = isTracked;
    }

    /**
     * Draws the parts whose tileData is 0 at the creature's own position, mirrored when dirX
     * equals constants[0]. paintMirrored draws the other parts.
     */
    private void drawParts(ScaledGraphics g) {
        if(guard != guard) {
            int unused = guard;
        }
        try {
            ModelData cf = getSpriteDef().frames[frame];
            for(int p = constants[1]; p < cf.vertexY.length; p++) {
                if(cf.tileData[p] == 0) {
                    SpriteSheet spriteDef = getSpriteDef();
                    byte partID = cf.indexData[p];
                    Motion part = spriteDef.layers[(int)partID];
                    int partPixelX = part.x;
                    int partPixelY = part.y;
                    int partWidth = part.speed;
                    int partHeight = part.kind;
                    int partX = cf.vertexY[p];
                    short partY = cf.vertexX[p];
                    // Pixel X Protection
                    if(partPixelX > getSpriteDef().images[constants[1]].getWidth()) {
                        partPixelX = constants[1];
                    }
                    // Pixel Y Protection
                    if(partPixelY > getSpriteDef().images[constants[1]].getHeight()) {
                        partPixelY = constants[1];
                    }
                    // Right End Protection
                    if(partPixelX + partWidth > getSpriteDef().images[constants[1]].getWidth()) {
                        partWidth = getSpriteDef().images[constants[1]].getWidth() - partPixelX;
                    }
                    // Bottom End Protection
                    if(partPixelY + partHeight > getSpriteDef().images[constants[1]].getHeight()) {
                        partHeight = getSpriteDef().images[constants[1]].getHeight() - partPixelY;
                    }
                    int flip = cf.flags[p] == constants[0] ? constants[18] : constants[1];
                    // facing the other way mirrors each part and its offset
                    if(dirX == constants[0]) {
                        if(flip == constants[18]) {
                            flip = constants[1];
                            partX = partX + partWidth;
                        } else {
                            flip = constants[18];
                            // Mirroring places a part at -(partX + partWidth) so it covers the
                            // reflected span: a part at offset 3 and 10 wide is drawn from -13 to
                            // -3, matching its unmirrored span of 3 to 13 across the anchor.
                            partX = -(partX + partWidth);
                        }
                    }
                    g.drawRegion(getSpriteDef().images[constants[1]], partPixelX, partPixelY, partWidth, partHeight, flip, this.posX + partX, this.posY + partY, constants[1]);
                }
            }
            return;
        } catch(Exception e) {
            return;
        }
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        if(guard != guard) {
            int unused = guard;
        }
        int dx = x1 - x2;
        int dy = y1 - y2;
        int squared;
        // A zero distance returns at once, which also keeps the loop below from dividing by a zero
        // estimate. dx*dx + dy*dy must stay within int range, since a sum that wraps to zero or
        // below takes this early return as well.
        if((squared = dx * dx + dy * dy) <= 0) {
            return constants[1];
        }
        // integer square root by Newton's iteration
        int root = (squared + constants[0]) / constants[18];
        int previous;
        // The loop stops once successive estimates are within constants[0] of each other rather
        // than at an exact fixed point, so it ends even when integer estimates alternate between
        // two values.
        do {
            previous = root;
            root = root / constants[18] + squared / (root << constants[0]);
        } while(Math.abs(previous - root) > constants[0]);
        return root;
    }

    /**
     * Every constants[18]th tick this advances the frame cycle, unless state is constants[12],
     * which freezes it. It then draws only parts with nonzero tileData, always mirrored, at the
     * given point instead of posX and posY.
     */
    public final void paintMirrored(ScaledGraphics g, int x, int y) {
        if(guard != guard) {
            int unused = guard;
        }
        try {
            if(GameScreen.frameTick % constants[18] == 0 && state != constants[12]) {
                cycleIndex += constants[0];
                // cycleIndex wraps to constants[1] after the last entry of framePixels, so the
                // cycle loops.
                if(cycleIndex > getSpriteDef().framePixels.length - constants[0]) {
                    cycleIndex = constants[1];
                }
                frame = (int)getSpriteDef().framePixels[cycleIndex];
            }
            ModelData cf = getSpriteDef().frames[frame];
            for(int p = constants[1]; p < cf.vertexY.length; p++) {
                if(cf.tileData[p] != 0) {
                    SpriteSheet spriteDef = getSpriteDef();
                    byte partID = cf.indexData[p];
                    Motion part = spriteDef.layers[(int)partID];
                    int partPixelX = part.x;
                    int partPixelY = part.y;
                    int partWidth = part.speed;
                    int partHeight = part.kind;
                    short partX = cf.vertexY[p];
                    short partY = cf.vertexX[p];
                    // Pixel X Protection
                    if(partPixelX > getSpriteDef().images[constants[1]].getWidth()) {
                        partPixelX = constants[1];
                    }
                    // Pixel Y Protection
                    if(partPixelY > getSpriteDef().images[constants[1]].getHeight()) {
                        partPixelY = constants[1];
                    }
                    // Right End Protection
                    if(partPixelX + partWidth > getSpriteDef().images[constants[1]].getWidth()) {
                        partWidth = getSpriteDef().images[constants[1]].getWidth() - partPixelX;
                    }
                    // Bottom End Protection
                    if(partPixelY + partHeight > getSpriteDef().images[constants[1]].getHeight()) {
                        partHeight = getSpriteDef().images[constants[1]].getHeight() - partPixelY;
                    }
                    g.drawRegion(getSpriteDef().images[constants[1]], partPixelX, partPixelY, partWidth, partHeight, constants[18], x + -(partX + partWidth), y + partY, constants[1]);
                }
            }
            return;
        } catch(Exception e) {
            return;
        }
    }

    /**
     * Uses the same placement as paintMirrored, but for parts with tileData 0 and without
     * advancing the animation, so the frame stays whatever was last set.
     */
    public final void paintPlain(ScaledGraphics g, int x, int y) {
        if(guard != guard) {
            int unused = guard;
        }
        try {
            ModelData cf = getSpriteDef().frames[frame];
            for(int p = constants[1]; p < cf.vertexY.length; p++) {
                if(cf.tileData[p] == 0) {
                    SpriteSheet spriteDef = getSpriteDef();
                    byte partID = cf.indexData[p];
                    Motion part = spriteDef.layers[(int)partID];
                    int partPixelX = part.x;
                    int partPixelY = part.y;
                    int partWidth = part.speed;
                    int partHeight = part.kind;
                    short partX = cf.vertexY[p];
                    short partY = cf.vertexX[p];
                    // Pixel X Protection
                    if(partPixelX > getSpriteDef().images[constants[1]].getWidth()) {
                        partPixelX = constants[1];
                    }
                    // Pixel Y Protection
                    if(partPixelY > getSpriteDef().images[constants[1]].getHeight()) {
                        partPixelY = constants[1];
                    }
                    // Right End Protection
                    if(partPixelX + partWidth > getSpriteDef().images[constants[1]].getWidth()) {
                        partWidth = getSpriteDef().images[constants[1]].getWidth() - partPixelX;
                    }
                    // Bottom End Protection
                    if(partPixelY + partHeight > getSpriteDef().images[constants[1]].getHeight()) {
                        partHeight = getSpriteDef().images[constants[1]].getHeight() - partPixelY;
                    }
                    g.drawRegion(getSpriteDef().images[constants[1]], partPixelX, partPixelY, partWidth, partHeight, constants[18], x + -(partX + partWidth), y + partY, constants[1]);
                }
            }
            return;
        } catch(Exception e) {
            return;
        }
    }

    private void chooseAnimation() {
        if(guard != guard) {
            int unused = guard;
        }
        // While paused, neither the frame nor the pending countdown changes.
        if(!Settings2.isPaused()) {
            frame = animatedAttack ? (getSpriteDef().height == constants[92] ? constants[16]
                    : (getSpriteDef().height == constants[89] ? constants[16]
                    : (getSpriteDef().height == constants[71] ? constants[45]
                    : (getSpriteDef().height == constants[79] ? constants[54] : constants[43]))))
                    : constants[18];
            // Sprite heights are compared with the same constants used as actor types. A height
            // matching none of them keeps the frame chosen above.
            if(getSpriteDef().height != constants[19] && getSpriteDef().height != constants[20]) {
                if(getSpriteDef().height == constants[75]) {
                    frame = constants[111];
                } else if(getSpriteDef().height != constants[107] && getSpriteDef().height != constants[33] && getSpriteDef().height != constants[108]
                        && getSpriteDef().height != constants[109] && getSpriteDef().height != constants[110]) {
                    if(getSpriteDef().height == constants[3] || getSpriteDef().height == constants[21] || getSpriteDef().height == constants[6]
                            || getSpriteDef().height == constants[4] || getSpriteDef().height == constants[22]) {
                        frame = constants[46];
                    } else if(getSpriteDef().height == constants[31] || getSpriteDef().height == constants[32]) {
                        frame = constants[44];
                    } else if(getSpriteDef().height == constants[25] || getSpriteDef().height == constants[24] || getSpriteDef().height == constants[27]
                            || getSpriteDef().height == constants[7]) {
                        frame = constants[45];
                    } else if(getSpriteDef().height == constants[42]) {
                        frame = constants[43];
                    } else if(getSpriteDef().height == constants[26]) {
                        frame = constants[17];
                    } else if(getSpriteDef().height == constants[5]) {
                        frame = constants[8];
                    }
                } else {
                    frame = constants[12];
                }
            } else {
                frame = constants[12];
            }
            // pendingAction counts down once per unpaused call, and startCooldown seeds it with
            // constants[45]. When it reaches zero the stored destination is consumed and cleared,
            // so it drives at most one reaction.
            pendingAction -= constants[0];
            if(pendingAction > 0) {
                if(spriteDefs[actorType].version != 0 && posX > homeX - spriteDefs[actorType].kind) {
                    return;
                }
            } else {
                if(destination != null && isDone || health == 0) {
                    state = constants[0];
                    moveSpeed = destination.facingDir << constants[12];
                    aiState = constants[112];
                    cooldown = constants[1];
                } else {
                    state = constants[17];
                    // The creature turns against the destination's facing and switches to state
                    // constants[18] when already within constants[47] of it horizontally.
                    if(destination != null) {
                        dirX = -destination.facingDir;
                        if(Trig.absolute(posX - destination.posX) < constants[47]) {
                            state = constants[18];
                        }
                    }
                    int value = constants[1];
                    cooldown = value;
                    moveSpeed = value;
                    aiState = value;
                    pendingAction = constants[1];
                }
                destination = null;
            }
        }
    }

    private int lookupTable(int projectileType) {
        if(guard != guard) {
            int unused = guard;
        }
        try {
            // Java's % keeps the sign, so a negative projectileType gives a negative index and
            // lands in the catch. An actor type with no row in tableThree also falls back to
            // constants[1].
            projectileType %= tableThree[actorType - constants[3]].length;
            return tableThree[actorType - constants[3]][projectileType];
        } catch(Exception e) {
            return constants[1];
        }
    }

    public final void startCooldown() {
        if(guard != guard) {
            int unused = guard;
        }
        // Dead creatures keep their current state.
        if(health > 0) {
            pendingAction = constants[45];
            state = constants[46];
        }
    }

    private void updateMovement2() {
        if(guard != guard) {
            int unused = guard;
        }
        // aiState 0 chases a target and aiState constants[0] returns to the spawn point.
        if(aiState == 0) {
            int targetX = constants[1];
            int targetY = constants[1];
            if(followTarget != null) {
                targetX = followTarget.posX;
                targetY = followTarget.posY;
            }
            // owner is read after followTarget, so it wins when both are set. With neither, the
            // target is constants[1], constants[1].
            if(this.owner != null) {
                targetX = this.owner.posX;
                targetY = this.owner.posY;
            }
            this.animIndex = facing;
            // A creature level with its target faces constants[1].
            dirX = posX >= targetX ? constants[1] : constants[0];
            if(this.animatedAttack) {
                this.animIndex2 += constants[0];
                // Running past the end of the sequence ends the attack: the targets are dropped
                // and the creature goes idle in state constants[18].
                if(this.animIndex2 >= spriteDefs[actorType].sequences[this.animIndex].length) {
                    this.animIndex2 = constants[1];
                    this.state = constants[18];
                    this.followTarget = null;
                    this.owner = null;
                    aiState = constants[1];
                    moveSpeed = constants[1];
                }
                // the effect is spawned on the second to last frame of the sequence
                if(this.animIndex2 == spriteDefs[actorType].sequences[this.animIndex].length - constants[18]) {
                    if(this.effectType == 0) {
                        FrameEffect.spawnDirected(this.effectId == constants[2] ? constants[144] : (int)this.effectId, targetX, targetY, constants[0],
                                (byte)(dirX == 0 ? constants[2] : constants[0]));
                    } else if(this.effectType == constants[0] && this.effectId >= 0) {
                        SpriteEffect.spawn(this.effectId, targetX, targetY, (byte)constants[0], (short)constants[2], dirX == 0 ? constants[2] : constants[0]);
                    }
                }
                frame = spriteDefs[actorType].sequences[facing][this.animIndex2];
            }
            if(spriteDefs[actorType].version != 0 && !blinking && climbing && falling) {
                // Each call closes a fixed fraction of the gap, so the step shrinks near the
                // target and never overshoots it.
                posX += (targetX - posX) / constants[12];
            }
            // Leaving the band of spriteDefs kind on either side of homeX switches to returning
            // home.
            if(posX > homeX + spriteDefs[actorType].kind) {
                aiState = constants[0];
            }
            if(posX < homeX - spriteDefs[actorType].kind) {
                aiState = constants[0];
                return;
            }
            return;
        } else if(aiState == constants[0]) {
            if(spriteDefs[actorType].version != 0 && !blinking && !climbing && !falling) {
                // The integer step is zero once the gap is smaller than constants[45], so the
                // arrival window below must be at least that wide or the creature halts short of
                // home in aiState constants[0].
                posX += (homeX - posX) / constants[45];
                posY += (groundY - posY) / constants[45];
            }
            if(Trig.absolute(homeX - posX) < constants[17] && Trig.absolute(groundY - posY) < constants[17]) {
                state = constants[18];
                this.animIndex2 = constants[1];
                aiState = constants[1];
                moveSpeed = constants[1];
            }
        }
    }

    /**
     * Keeps the last creature in list order whose state is neither 0 nor constants[0], with health
     * left and a kind other than constants[12]. Returns null when none match, and only a match
     * without animatedAttack is passed to Task.select.
     */
    public static Creature2 findActive() {
        if(guard != guard) {
            int unused = guard;
        }
        Creature2 m = null;

        for(int i = constants[1]; i < World.creatures.size(); i++) {
            if(((Creature2)World.creatures.elementAt(i)).state != 0 && ((Creature2)World.creatures.elementAt(i)).state != constants[0]
                    && ((Creature2)World.creatures.elementAt(i)).health > 0 && ((Creature2)World.creatures.elementAt(i)).kind != constants[12]) {
                m = (Creature2)World.creatures.elementAt(i);
            }
        }

        if(m != null && !m.animatedAttack && m.kind != constants[12]) {
            Task.select(m);
        }

        return m;
    }

    /**
     * Stores the anchor, stops movement and sets state constants[12], which also freezes the cycle
     * in paintMirrored. animIndex2 gets a starting point chosen by actor type.
     */
    public final void setTarget(Unit target) {
        if(guard != guard) {
            int unused = guard;
        }
        attackPending = constants[0] != 0;
        anchor = target;
        aiState = constants[1];
        moveSpeed = constants[1];
        state = constants[12];
        if(actorType != constants[19] && actorType != constants[20]) {
            if(actorType == constants[3] || actorType == constants[21] || actorType == constants[6] || actorType == constants[4]) {
                animIndex2 = constants[44];
            } else if(actorType == constants[107] || actorType == constants[108] || actorType == constants[109] || actorType == constants[110]) {
                animIndex2 = constants[18];
            } else if(actorType == constants[5]) {
                animIndex2 = constants[46];
            } else if(actorType == constants[25] || actorType == constants[27] || actorType == constants[28] || actorType == constants[30] || actorType == constants[29]) {
                animIndex2 = constants[12];
            } else if(actorType == constants[26] || actorType == constants[33] || actorType == constants[41]) {
                animIndex2 = constants[45];
            } else if(actorType == constants[40] || actorType == constants[3] || actorType == constants[5] || actorType == constants[21]
                    || actorType == constants[4] || actorType == constants[42]) {
                animIndex2 = findIndexById((int)GameScreen.frameTick);
            } else {
                animIndex2 = constants[1];
            }
        } else {
            animIndex2 = constants[1];
        }
        this.animIndex = constants[1];
    }
}
