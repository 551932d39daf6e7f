package game21;

import javax.microedition.lcdui.Image;

public final class Actor extends Entity {

    public static byte[][] dataTable;

    private static byte[][] lookupTable;

    private static byte[][] altTable;

    public static Player activePlayer;

    public static SyncVector entityList;

    public boolean flagA;

    public short hitPower;

    public int heightValue;

    // Current health.
    public int health;

    public int kind;

    public boolean fastMode;

    // Current position; anchorX/anchorY hold the spawn point the actor returns to.
    public int posX;
    public int posY;

    public short projectileDir;

    public short slot;

    public boolean animating;

    private boolean flag;

    public int inputLength;

    public boolean frozen;

    public boolean blockedLeft;

    public boolean blockedRight;

    public boolean blockedTop;

    public int anchorX;

    public int anchorY;

    private int frameIndex;

    public int state;

    // ---- Movement / AI state ----

    public int direction = constants[0];

    private int frame;

    private int facing;

    public boolean hasPendingHit;

    private long baseTime;

    public static SpriteSheet[] spriteDefs;

    private static int debugFlag;

    private int hashValue;

    private short shortS;

    private int animPhase;

    private int bitCount;

    private int bufferOffset;

    private int idleTime;

    private SyncVector aiController;

    private Player currentFrame;

    private byte animId;

    private byte actionType;

    private byte animIndex;

    public Player target;

    private Actor leader;

    private Player frame2;

    private Partner partner;

    private int dirY;

    private static long lastTick;

    private static int[] constants;

    private static Hitbox markerEntity;

    // ----- Constructors -----

    public Actor(short hitPower, boolean flagA, boolean frozen, boolean blockedTop, boolean blockedLeft,
            boolean blockedRight, int kind, int heightValue, int health, int slot, int inputLength, short posX,
            short posY, byte state, byte projectileDir, boolean animating, boolean flag) {
        dirY = constants[0];

        aiController = new SyncVector();

        baseTime = 0L;
        frameIndex = constants[1];
        hasPendingHit = constants[0] != 0;

        fastMode = constants[1] != 0;
        animIndex = (byte) constants[2];

        bitCount =  constants[1];

        this.flagA = flagA;
        this.frozen = frozen;
        this.blockedTop = blockedTop;
        this.blockedLeft = blockedLeft;
        this.blockedRight = blockedRight;

        this.heightValue = heightValue;
        this.hitPower = hitPower;
        this.kind = kind;
        this.health = health;
        this.slot = (short) slot;

        this.posX = posX;
        this.anchorX = posX;
        this.posY = posY;
        this.anchorY = posY;

        // These kinds always start in a fixed state.
        if (kind == constants[3] || kind == constants[4] ||
            kind == constants[5] || kind == constants[6] ||
            kind == constants[7]) {
            this.state = constants[8];
        } else {
            this.state = state;
        }

        this.inputLength = inputLength;
        this.projectileDir = (short) projectileDir;
        this.animating = animating;

        // This kind registers a marker on the entity list and becomes its selected actor.
        if (kind == constants[7]) {
            // markerEntity and Hitbox.selected are static, so the newest actor of this kind takes
            // over the selection, while older markers remain in entityList.
            markerEntity = new Hitbox(this.anchorX, this.anchorY - constants[9]);
            entityList.addElement(markerEntity);
            Hitbox.selected = this;
        }

        // Lazy-allocate the image pool the first time this kind is seen.
        if (spriteDefs[kind].images == null) {
            // This runs once per kind: later actors of the same kind find images already set and
            // send no packet.
            spriteDefs[kind].images = new Image[constants[1]];
            PacketSender.getInstance().sendShortArg(kind);
        }

        // lastTick is static, so every new actor rerolls the one shared value.
        lastTick = TrigTables.randomRange(constants[10], constants[11]);
        this.flag = flag;
    }

    private void drawFlipped(ScaledGraphics g) {
        if (debugFlag != debugFlag) { int unused = debugFlag; }
        // Any exception, such as a missing frame, tile or image, ends drawing of this frame with
        // nothing reported.
        try {
            TileData fd = getAnimSet().frames[frame];
            for (int i = constants[1]; i < fd.spriteY.length; i++) {
                if (fd.tileTypes[i] != 0) {
                    continue;
                }
                int tileIdx    = fd.tileIds[i];
                Particle2 tl   = getAnimSet().tiles[tileIdx];
                int srcX = tl.x, srcY = tl.y;
                int w    = tl.speed, h = tl.depth;
                int ox   = fd.spriteY[i];
                int oy   = fd.spriteX[i];
                // This clamps the source rectangle to image 0 so drawRegion stays inside it; a
                // start past the edge resets to constants[1].
                if (srcX > getAnimSet().images[constants[1]].getWidth())  srcX = constants[1];
                if (srcY > getAnimSet().images[constants[1]].getHeight()) srcY = constants[1];
                if (srcX + w > getAnimSet().images[constants[1]].getWidth())  w = getAnimSet().images[constants[1]].getWidth()  - srcX;
                if (srcY + h > getAnimSet().images[constants[1]].getHeight()) h = getAnimSet().images[constants[1]].getHeight() - srcY;
                int xformFlip = fd.flags[i] == constants[0] ? constants[18] : constants[1];
                // Mirror the tile when the actor faces the other way.
                if (direction == constants[0]) {
                    if (xformFlip == constants[18]) { xformFlip = constants[1]; ox += w; }
                    else { xformFlip = constants[18]; ox = -(ox + w); }
                }
                g.drawRegion(getAnimSet().images[constants[1]], srcX, srcY, w, h, xformFlip, posX + ox, posY + oy, constants[1]);
            }
        } catch (Exception e) {}
    }

    // Integer distance between two points; the square root is found by Newton's iteration.
    public static int distance(int x1, int y1, int x2, int y2) {
        if (debugFlag != debugFlag) { int unused = debugFlag; }
        int dx = x1 - x2;
        int dy = y1 - y2;
        int i4 = dx * dx + dy * dy;
        // Equal points return constants[1] without iterating, and so does a squared sum that wraps
        // negative on int overflow.
        if (i4 <= 0) {
            return constants[1];
        }
        int v = (i4 + constants[0]) / constants[18];
        int prev;
        do {
            prev = v;
            // Each step combines the current estimate with the squared sum divided by a multiple
            // of it; the loop ends once two successive estimates differ by no more than
            // constants[0].
            v = v / constants[18] + i4 / (v << constants[0]);
        } while (Math.abs(prev - v) > constants[0]);
        return v;
    }

    public final void drawActiveFrame(ScaledGraphics g, int x, int y) {
        if (debugFlag != debugFlag) { int unused = debugFlag; }
        try {
            // Every other tick, step through the palette's frame sequence.
            if (GameScreen.frameCounter % constants[18] == 0 && state != constants[12]) {
                bitCount += constants[0];
                // bitCount wraps to constants[1] after the palette's last entry, so the palette
                // read stays in bounds.
                if (bitCount > getAnimSet().palette.length - constants[0]) bitCount = constants[1];
                frame = getAnimSet().palette[bitCount];
            }
            TileData fd = getAnimSet().frames[frame];
            for (int i = constants[1]; i < fd.spriteY.length; i++) {
                if (fd.tileTypes[i] == 0) {
                    continue;
                }
                int tileIdx  = fd.tileIds[i];
                Particle2 tl = getAnimSet().tiles[tileIdx];
                int srcX = tl.x, srcY = tl.y;
                int w    = tl.speed, h = tl.depth;
                int ox   = fd.spriteY[i];
                int oy   = fd.spriteX[i];
                if (srcX > getAnimSet().images[constants[1]].getWidth())  srcX = constants[1];
                if (srcY > getAnimSet().images[constants[1]].getHeight()) srcY = constants[1];
                if (srcX + w > getAnimSet().images[constants[1]].getWidth())  w = getAnimSet().images[constants[1]].getWidth()  - srcX;
                if (srcY + h > getAnimSet().images[constants[1]].getHeight()) h = getAnimSet().images[constants[1]].getHeight() - srcY;
                g.drawRegion(getAnimSet().images[constants[1]], srcX, srcY, w, h, constants[18], x + (-(ox + w)), y + oy, constants[1]);
            }
        } catch (Exception e) {}
    }

    // Draws the frame's tiles whose type is zero, mirrored, at the given offsets.
    public final void drawInactiveFrame(ScaledGraphics g, int x, int y) {
        if (debugFlag != debugFlag) { int unused = debugFlag; }
        try {
            TileData fd = getAnimSet().frames[frame];
            for (int i = constants[1]; i < fd.spriteY.length; i++) {
                if (fd.tileTypes[i] != 0) {
                    continue;
                }
                int tileIdx  = fd.tileIds[i];
                Particle2 tl = getAnimSet().tiles[tileIdx];
                int srcX = tl.x, srcY = tl.y;
                int w    = tl.speed, h = tl.depth;
                int ox   = fd.spriteY[i];
                int oy   = fd.spriteX[i];
                if (srcX > getAnimSet().images[constants[1]].getWidth())  srcX = constants[1];
                if (srcY > getAnimSet().images[constants[1]].getHeight()) srcY = constants[1];
                if (srcX + w > getAnimSet().images[constants[1]].getWidth()) w = getAnimSet().images[constants[1]].getWidth() - srcX;
                if (srcY + h > getAnimSet().images[constants[1]].getHeight()) h = getAnimSet().images[constants[1]].getHeight() - srcY;
                g.drawRegion(getAnimSet().images[constants[1]], srcX, srcY, w, h, constants[18], x + (-(ox + w)), y + oy, constants[1]);
            }
        } catch (Exception e) {}
    }

    private void chooseFrame() {
        if (debugFlag != debugFlag) { int unused = debugFlag; }
        // While muted, the frame and the decision are left untouched and bufferOffset does not
        // count down.
        if (Settings2.isMuted()) return;
        // Resolve the frame from the animation set's type.
        int base;
        // base is used only when no width-specific branch below matches.
        if (animating) {
            if (getAnimSet().width == constants[92])       base = constants[16];
            else if (getAnimSet().width == constants[89])  base = constants[16];
            else if (getAnimSet().width == constants[71])  base = constants[45];
            else if (getAnimSet().width == constants[79])  base = constants[54];
            else                            base = constants[43];
        } else {
            base = constants[18];
        }

        if (getAnimSet().width == constants[19] || getAnimSet().width == constants[20]) {
            frame = constants[12];
        } else if (getAnimSet().width == constants[75]) {
            frame = constants[111];
        } else if (getAnimSet().width == constants[107] || getAnimSet().width == constants[33] || getAnimSet().width == constants[108] || getAnimSet().width == constants[109] || getAnimSet().width == constants[110]) {
            frame = constants[12];
        } else if (getAnimSet().width == constants[3] || getAnimSet().width == constants[21] || getAnimSet().width == constants[6] || getAnimSet().width == constants[4] || getAnimSet().width == constants[22]) {
            frame = constants[46];
        } else if (getAnimSet().width == constants[31] || getAnimSet().width == constants[32]) {
            frame = constants[44];
        } else if (getAnimSet().width == constants[25] || getAnimSet().width == constants[24] || getAnimSet().width == constants[27] || getAnimSet().width == constants[7]) {
            frame = constants[45];
        } else if (getAnimSet().width == constants[42]) {
            frame = constants[43];
        } else if (getAnimSet().width == constants[26]) {
            frame = constants[17];
        } else if (getAnimSet().width == constants[5]) {
            frame = constants[8];
        } else {
            frame = base;
        }

        // AI decision tree.
        bufferOffset -= constants[0];
        // bufferOffset counts down once per call. markHit sets it to constants[45], so a hit actor
        // keeps its state for that many calls before the next decision.
        if (bufferOffset > 0) {
            if (spriteDefs[kind].version != 0 && posX > anchorX - spriteDefs[kind].kind) {
                spriteDefs[kind].getClass();
            }
        } else {
            if ((target == null || !fastMode) && health != 0) {
                state = constants[17];
                if (target != null) {
                    // The actor faces opposite to the target's facing.
                    direction = -target.facing;
                    // Close to the target: switch to another state.
                    if (TrigTables.absValue(posX - target.posX) < constants[47]) state = constants[18];
                }
                animPhase = hashValue = idleTime = bufferOffset = constants[1];
            } else {
                state = constants[0];
                hashValue = target.facing << constants[12];
                idleTime = constants[112];
                animPhase = constants[1];
            }
            // Each decision consumes the target; a new one must be assigned before the next.
            target = null;
        }
    }

    // Looks up an entry of this kind's row in the lookup table, wrapping the index; 0-constant on failure.
    private int lookupFrame(int index) {
        if (debugFlag != debugFlag) { int unused = debugFlag; }
        try {
            // A negative index leaves a negative remainder in Java, which throws and lands in the
            // catch, as does a kind below constants[3].
            int slot = index % lookupTable[kind - constants[3]].length;
            return lookupTable[kind - constants[3]][slot];
        } catch (Exception e) { return constants[1]; }
    }

    // ----- External input -----

    public final void markHit() {
        if (debugFlag != debugFlag) { int unused = debugFlag; }
        // Actors with health of zero or less ignore hits.
        if (health > 0) {
            bufferOffset = constants[45];
            state = constants[46];
        }
    }

    // ----- Per-cycle update -----

    private void updateMovement() {
        if (debugFlag != debugFlag) { int unused = debugFlag; }

        int targetX;
        int targetY;

        if (idleTime == 0) {
            // Move toward the leader or the other player; falls back to (0, 0) when neither is set.
            targetX = constants[1];
            targetY = constants[1];
            if (leader != null) { targetX = leader.posX; targetY = leader.posY; }
            // This is checked after the leader, so the other player wins when both are set.
            if (frame2 != null) { targetX = frame2.posX; targetY = frame2.posY; }

            facing = animId;
            direction = posX >= targetX ? constants[1] : constants[0];

            if (animating) {
                frameIndex += constants[0];
                // Running past the row ends the action: the actor drops both targets and clears
                // its idle and hash state.
                if (frameIndex >= spriteDefs[kind].chunks[facing].length) {
                    frameIndex = constants[1];
                    state = constants[18];
                    leader = null;
                    frame2 = null;
                    idleTime = constants[1];
                    hashValue = constants[1];
                }
                // Fire the effect at the target near the end of the animation.
                if (frameIndex == spriteDefs[kind].chunks[facing].length - constants[18]) {
                    if (actionType == 0) {
                        Effects.play(shortS == constants[2] ? constants[144] : (int) shortS, targetX, targetY, constants[0], (byte) (direction == 0 ? constants[2] : constants[0]));
                    } else if (actionType == constants[0] && shortS >= 0) {
                        AnimatedEffect.spawn(shortS, targetX, targetY, (byte) constants[0], (short) constants[2], direction == 0 ? constants[2] : constants[0]);
                    }
                }
                // facing was just set to animId, so this read uses the same chunk row whose length
                // bounded frameIndex above.
                frame = spriteDefs[kind].chunks[animId][frameIndex];
            }

            if (spriteDefs[kind].version != 0 && !frozen && blockedLeft && blockedRight) {
               posX = posX + (targetX - posX) / constants[12];
            }

            // Once too far from the anchor, start returning.
            if (posX > anchorX + spriteDefs[kind].kind) { idleTime = constants[0]; }

            if (posX < anchorX - spriteDefs[kind].kind) { idleTime = constants[0]; }
        } else if (idleTime == constants[0]) {
            // Ease back toward the spawn anchor.
            if (spriteDefs[kind].version != 0 && !frozen && !blockedLeft && !blockedRight) {
                // Integer division moves a fraction of the remaining gap each call, and a gap
                // smaller than the divisor no longer moves at all. The arrival test below accepts
                // any gap under constants[17] on both axes.
                posX = posX + (anchorX - posX) / constants[45];
                posY = posY + (anchorY - posY) / constants[45];
            }
            if (TrigTables.absValue(anchorX - posX) < constants[17] && TrigTables.absValue(anchorY - posY) < constants[17]) {
                state = constants[18];
                frameIndex = constants[1];
                idleTime = constants[1];
                hashValue = constants[1];
            }
        }
    }

    // Returns the last live actor in the level that qualifies as a target, or null if none does.
    public static Actor findTarget() {
        if (debugFlag != debugFlag) { int unused = debugFlag; }
        Actor chosen = null;
        for (int i = constants[1]; i < Level.actors.size(); i++) {
            // This skips actors in state 0 or constants[0], dead ones, and those in slot
            // constants[12]. A later match overwrites an earlier one, so the last in list order
            // wins.
            if (((Actor) Level.actors.elementAt(i)).state == 0
                    || ((Actor) Level.actors.elementAt(i)).state == constants[0]) continue;
            if (((Actor) Level.actors.elementAt(i)).health <= 0) continue;
            if (((Actor) Level.actors.elementAt(i)).slot == constants[12]) continue;
            chosen = ((Actor) Level.actors.elementAt(i));
        }

        if (chosen != null && !chosen.animating
                && chosen.slot != constants[12]) {
            // Only a non-animating choice is scheduled, but the chosen actor is returned either
            // way.
            BotTask.schedule(chosen);
        }
        return chosen;
    }

    public final void setOwner(Player player) {
        if (debugFlag != debugFlag) { int unused = debugFlag; }
        hasPendingHit = constants[0] != 0;
        this.currentFrame = player;

        idleTime = constants[1];
        hashValue = constants[1];
        state = constants[12];

        // Order matters: a kind listed in more than one branch takes the first match.
        if (kind == constants[19] || kind == constants[20]) {
            frameIndex = constants[1];
        } else if (kind == constants[3] || kind == constants[21] || kind == constants[6] || kind == constants[4]) {
            frameIndex = constants[44];
        } else if (kind == constants[107] || kind == constants[108] || kind == constants[109] || kind == constants[110]) {
            frameIndex = constants[18];
        } else if (kind == constants[5]) {
            frameIndex = constants[46];
        } else if (kind == constants[25] || kind == constants[27] || kind == constants[28] || kind == constants[30] || kind == constants[29]) {
            frameIndex = constants[12];
        } else if (kind == constants[26] || kind == constants[33] || kind == constants[41]) {
            frameIndex = constants[45];
        } else if (kind == constants[40] || kind == constants[3] || kind == constants[5] || kind == constants[21] || kind == constants[4] || kind == constants[42]) {
            frameIndex = selectValue(GameScreen.frameCounter);
        } else {
            frameIndex = constants[1];
        }
        facing = constants[1];
    }

}
