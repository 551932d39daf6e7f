package game8;

import javax.microedition.lcdui.Image;

/**
 * Actor draws a multi-part sprite, wanders toward a target within moveRange of its home point, and
 * returns home afterwards. Its state selects the behaviour.
 */
public final class Actor extends SpriteManager {
    private static long lastTick;
    public int cellCount;
    private int dirY = Actor.constants[0];
    public int direction = Actor.constants[0];
    public int typeIndex;
    public short entityId;
    private Actor followTarget;
    public static Creature leader;
    public boolean dead;
    public boolean frozen2;
    public boolean fleeing;
    private short alertLevel;
    public boolean hasCursor;
    public int group;
    public boolean frozen;
    private static int[] constants;
    public static SyncVector registry;
    public static GameData[] animSets;
    public int posX;
    public int posY;
    public int homeX;
    public int frameCount;
    private long baseEpoch = 0;
    private int animIndex;
    private int cycleIndex;
    private int animStep;
    private int animTimer;
    private int animFrame;
    private SyncVector activeSettings = new SyncVector();
    private Creature baseTarget;
    private int hashCount;
    public short flagBits;
    public int inputCount;
    private int animPhase;
    public boolean isTerminal = Actor.constants[0] != 0;
    public short tileSize;
    public int state;
    private byte effectKind;
    private byte animKind;
    private byte bitMode;
    public boolean finished = Actor.constants[1] != 0;
    public boolean cyclic;
    private boolean expired;
    public Creature hero;
    private static int guard;
    private int frameIndex;
    private Item2 brain;
    private static byte[][] frameTables;
    private static byte[][] frameData;
    private static byte[][] frameOffsets;
    private static HitZone defaultLayout;
    private Creature source;

    public Actor(final short entityId, final boolean frozen2, final boolean frozen, final boolean dead, final boolean fleeing, final boolean hasCursor, final int typeIndex, final int group, final int cellCount, final int tileSize, final int inputCount, final short posX, final short posY, final byte state, final byte flagBits, final boolean cyclic, final boolean expired) {
        this.cycleIndex = Actor.constants[1];
        this.bitMode = (byte)Actor.constants[2];
        this.frozen2 = frozen2;
        this.frozen = frozen;
        this.dead = dead;
        this.frameIndex = Actor.constants[1];
        this.fleeing = fleeing;
        this.hasCursor = hasCursor;
        this.group = group;
        this.entityId = entityId;
        this.typeIndex = typeIndex;
        this.cellCount = cellCount;
        this.tileSize = (short)tileSize;
        this.posX = posX;
        // homeX and frameCount hold the spawn point. updateMotion steers back to this point, so
        // frameCount is the home Y, not a frame total.
        this.homeX = posX;
        this.posY = posY;
        this.frameCount = posY;
        // The listed type indices ignore the state passed in and always start in state
        // constants[8].
        this.state = ((typeIndex == Actor.constants[3] || typeIndex == Actor.constants[4] || typeIndex == Actor.constants[5] || typeIndex == Actor.constants[6] || typeIndex == Actor.constants[7]) ? Actor.constants[8] : state);
        this.inputCount = inputCount;
        this.flagBits = (short)flagBits;
        this.cyclic = cyclic;
        // Each actor of this type builds a new HitZone above its home and takes over the shared
        // defaultLayout and HitZone.selected, so the last one constructed wins.
        if (typeIndex == Actor.constants[7]) {
            Actor.defaultLayout = new HitZone(this.homeX, this.frameCount - Actor.constants[9]);
            Actor.registry.addElement(Actor.defaultLayout);
            HitZone.selected = this;
        }
        // Sprite images load once per type. The array is put in place before the request, so later
        // actors of the same type see it as non-null and do not request again. Until the images
        // arrive the slots may be empty, and the draw methods rely on their catch blocks to skip
        // drawing.
        if (Actor.animSets[typeIndex].images == null) {
            Actor.animSets[typeIndex].images = new Image[Actor.constants[1]];
            MessagePacketSender.getInstance().requestSprite(typeIndex);
        }
        // lastTick is static, so every new actor re-rolls it for all actors.
        Actor.lastTick = Trig.randomRange(Actor.constants[10], Actor.constants[11]);
        this.expired = expired;
    }

    /**
     * Draws the parts whose tile type is zero at the actor's own position. The flip follows each
     * part's size flag and the actor's direction.
     */
    private void drawBehind(final ScaledGraphics scaledGraphics) {
        if (Actor.guard != Actor.guard) {
            int n = Actor.guard;
        }
        try {
            final LevelData levelData = this.getCurrentAnimation().frames[this.animFrame];
            for (int i = Actor.constants[1]; i < levelData.yCoords.length; ++i) {
                if (levelData.tileTypes[i] == 0) {
                    final Particle2 particle2 = this.getCurrentAnimation().sprites[levelData.tileIds[i]];
                    int posX = particle2.posX;
                    int posY = particle2.posY;
                    int velX = particle2.velX;
                    int velY = particle2.velY;
                    final int n2 = levelData.yCoords[i];
                    final short n3 = levelData.xCoords[i];
                    // The source rectangle is clipped to the sheet image. Drawing a region outside
                    // the image makes drawRegion throw, which would end the whole loop through the
                    // catch.
                    if (posX > this.getCurrentAnimation().images[Actor.constants[1]].getWidth()) {
                        posX = Actor.constants[1];
                    }
                    if (posY > this.getCurrentAnimation().images[Actor.constants[1]].getHeight()) {
                        posY = Actor.constants[1];
                    }
                    if (posX + velX > this.getCurrentAnimation().images[Actor.constants[1]].getWidth()) {
                        velX = this.getCurrentAnimation().images[Actor.constants[1]].getWidth() - posX;
                    }
                    if (posY + velY > this.getCurrentAnimation().images[Actor.constants[1]].getHeight()) {
                        velY = this.getCurrentAnimation().images[Actor.constants[1]].getHeight() - posY;
                    }
                    int flip = (levelData.sizes[i] == Actor.constants[0]) ? Actor.constants[18] : Actor.constants[1];
                    int n4 = n2;
                    // When facing the other way, the flip flag is inverted and the x offset is
                    // mirrored about the anchor. Mirroring uses offset plus width so the part's
                    // far edge lands where its near edge was.
                    if (this.direction == Actor.constants[0]) {
                        if (flip == Actor.constants[18]) {
                            flip = Actor.constants[1];
                            n4 = n2 + velX;
                        }
                        else {
                            flip = Actor.constants[18];
                            n4 = -(n2 + velX);
                        }
                    }
                    scaledGraphics.drawRegion(this.getCurrentAnimation().images[Actor.constants[1]], posX, posY, velX, velY, flip, this.posX + n4, this.posY + n3, Actor.constants[1]);
                }
            }
        }
        catch (Exception ex) {}
    }

    // integer square root of the squared distance, by Newton's method
    public static int distance(int n, final int n2, final int n3, final int n4) {
        if (Actor.guard != Actor.guard) {
            int n5 = Actor.guard;
        }
        n -= n3;
        final int n6 = n2 - n4;
        final int v;
        if ((v = n * n + n6 * n6) <= 0) {
            return Actor.constants[1];
        }
        int i = (v + Actor.constants[0]) / Actor.constants[18];
        while (true) {
            final int n7 = i;
            // Newton step: the old estimate divided down plus v divided by the shifted estimate.
            i = n7 / Actor.constants[18] + v / (n7 << Actor.constants[0]);
            // The loop stops when two estimates differ by no more than constants[0]. The result
            // can sit that close to the true root rather than being an exact floor.
            if (Math.abs(n7 - i) <= Actor.constants[0]) {
                break;
            }
        }
        return i;
    }

    /**
     * Advances the frame cycle and draws the parts with non-zero tile type at the caller's anchor,
     * always using the mirrored transform.
     */
    public final void drawFront(final ScaledGraphics scaledGraphics, final int n, final int n2) {
        if (Actor.guard != Actor.guard) {
            int n3 = Actor.guard;
        }
        try {
            // The cycle moves only on ticks where frameTime divides evenly by constants[18]. It
            // never moves while state is constants[12], which setAnimation uses to hold the
            // current frame.
            if (GameState.frameTime % Actor.constants[18] == 0 && this.state != Actor.constants[12]) {
                this.cycleIndex += Actor.constants[0];
                // Wraps to the start after the last entry, so pixels acts as the looping list of
                // frame numbers.
                if (this.cycleIndex > this.getCurrentAnimation().pixels.length - Actor.constants[0]) {
                    this.cycleIndex = Actor.constants[1];
                }
                this.animFrame = this.getCurrentAnimation().pixels[this.cycleIndex];
            }
            final LevelData levelData = this.getCurrentAnimation().frames[this.animFrame];
            for (int n4 = Actor.constants[1]; n4 < levelData.yCoords.length; ++n4) {
                if (levelData.tileTypes[n4] != 0) {
                    final Particle2 particle = this.getCurrentAnimation().sprites[levelData.tileIds[n4]];
                    int posX = particle.posX;
                    int posY = particle.posY;
                    int velX = particle.velX;
                    int velY = particle.velY;
                    final short n5 = levelData.yCoords[n4];
                    final short n6 = levelData.xCoords[n4];
                    if (posX > this.getCurrentAnimation().images[Actor.constants[1]].getWidth()) {
                        posX = Actor.constants[1];
                    }
                    if (posY > this.getCurrentAnimation().images[Actor.constants[1]].getHeight()) {
                        posY = Actor.constants[1];
                    }
                    if (posX + velX > this.getCurrentAnimation().images[Actor.constants[1]].getWidth()) {
                        velX = this.getCurrentAnimation().images[Actor.constants[1]].getWidth() - posX;
                    }
                    if (posY + velY > this.getCurrentAnimation().images[Actor.constants[1]].getHeight()) {
                        velY = this.getCurrentAnimation().images[Actor.constants[1]].getHeight() - posY;
                    }
                    scaledGraphics.drawRegion(this.getCurrentAnimation().images[Actor.constants[1]], posX, posY, velX, velY, Actor.constants[18], n + -(n5 + velX), n2 + n6, Actor.constants[1]);
                }
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Same parts as drawBehind, the zero tile types, but placed at the caller's anchor with the
     * fixed mirrored transform instead of the direction-based flip.
     */
    public final void drawOverlay(final ScaledGraphics scaledGraphics, final int n, final int n2) {
        if (Actor.guard != Actor.guard) {
            int n3 = Actor.guard;
        }
        try {
            final LevelData levelData = this.getCurrentAnimation().frames[this.animFrame];
            for (int i = Actor.constants[1]; i < levelData.yCoords.length; ++i) {
                if (levelData.tileTypes[i] == 0) {
                    final Particle2 particle2 = this.getCurrentAnimation().sprites[levelData.tileIds[i]];
                    int posX = particle2.posX;
                    int posY = particle2.posY;
                    int velX = particle2.velX;
                    int velY = particle2.velY;
                    final short n4 = levelData.yCoords[i];
                    final short n5 = levelData.xCoords[i];
                    if (posX > this.getCurrentAnimation().images[Actor.constants[1]].getWidth()) {
                        posX = Actor.constants[1];
                    }
                    if (posY > this.getCurrentAnimation().images[Actor.constants[1]].getHeight()) {
                        posY = Actor.constants[1];
                    }
                    if (posX + velX > this.getCurrentAnimation().images[Actor.constants[1]].getWidth()) {
                        velX = this.getCurrentAnimation().images[Actor.constants[1]].getWidth() - posX;
                    }
                    if (posY + velY > this.getCurrentAnimation().images[Actor.constants[1]].getHeight()) {
                        velY = this.getCurrentAnimation().images[Actor.constants[1]].getHeight() - posY;
                    }
                    scaledGraphics.drawRegion(this.getCurrentAnimation().images[Actor.constants[1]], posX, posY, velX, velY, Actor.constants[18], n + -(n4 + velX), n2 + n5, Actor.constants[1]);
                }
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Picks a resting frame from the animation kind. The chained branches after the first
     * assignment override it, so the first value only stands for kinds none of them match.
     */
    private void chooseAnimation() {
        if (Actor.guard != Actor.guard) {
            int n = Actor.guard;
        }
        if (!Settings2.isEnabled()) {
            this.animFrame = (this.cyclic ? ((this.getCurrentAnimation().kind == Actor.constants[92]) ? Actor.constants[16] : ((this.getCurrentAnimation().kind == Actor.constants[89]) ? Actor.constants[16] : ((this.getCurrentAnimation().kind == Actor.constants[71]) ? Actor.constants[45] : ((this.getCurrentAnimation().kind == Actor.constants[79]) ? Actor.constants[54] : Actor.constants[43])))) : Actor.constants[18]);
            if (this.getCurrentAnimation().kind == Actor.constants[19] || this.getCurrentAnimation().kind == Actor.constants[20]) {
                this.animFrame = Actor.constants[12];
            }
            else if (this.getCurrentAnimation().kind == Actor.constants[75]) {
                this.animFrame = Actor.constants[111];
            }
            else if (this.getCurrentAnimation().kind == Actor.constants[107] || this.getCurrentAnimation().kind == Actor.constants[33] || this.getCurrentAnimation().kind == Actor.constants[108] || this.getCurrentAnimation().kind == Actor.constants[109] || this.getCurrentAnimation().kind == Actor.constants[110]) {
                this.animFrame = Actor.constants[12];
            }
            else if (this.getCurrentAnimation().kind != Actor.constants[3] && this.getCurrentAnimation().kind != Actor.constants[21] && this.getCurrentAnimation().kind != Actor.constants[6] && this.getCurrentAnimation().kind != Actor.constants[4] && this.getCurrentAnimation().kind != Actor.constants[22]) {
                if (this.getCurrentAnimation().kind != Actor.constants[31] && this.getCurrentAnimation().kind != Actor.constants[32]) {
                    if (this.getCurrentAnimation().kind != Actor.constants[25] && this.getCurrentAnimation().kind != Actor.constants[24] && this.getCurrentAnimation().kind != Actor.constants[27] && this.getCurrentAnimation().kind != Actor.constants[7]) {
                        if (this.getCurrentAnimation().kind == Actor.constants[42]) {
                            this.animFrame = Actor.constants[43];
                        }
                        else if (this.getCurrentAnimation().kind == Actor.constants[26]) {
                            this.animFrame = Actor.constants[17];
                        }
                        else if (this.getCurrentAnimation().kind == Actor.constants[5]) {
                            this.animFrame = Actor.constants[8];
                        }
                    }
                    else {
                        this.animFrame = Actor.constants[45];
                    }
                }
                else {
                    this.animFrame = Actor.constants[44];
                }
            }
            else {
                this.animFrame = Actor.constants[46];
            }
            // While the timer still runs, a mobile actor that has not passed the left edge of its
            // range keeps its current state.
            this.animTimer -= Actor.constants[0];
            if (this.animTimer > 0) {
                if (Actor.animSets[this.typeIndex].mobility != 0 && this.posX > this.homeX - Actor.animSets[this.typeIndex].moveRange) {
                    return;
                }
            }
            else {
                // On expiry, an actor with no cells left, or one that has a hero and is finished,
                // goes to state constants[0]. Any other actor turns to face the hero and switches
                // state when within constants[47] on x.
                if ((this.hero != null && this.finished) || this.cellCount == 0) {
                    this.state = Actor.constants[0];
                    this.hashCount = this.hero.facing << Actor.constants[12];
                    this.animPhase = Actor.constants[112];
                    this.animStep = Actor.constants[1];
                }
                else {
                    this.state = Actor.constants[17];
                    if (this.hero != null) {
                        this.direction = -this.hero.facing;
                        if (Trig.absValue(this.posX - this.hero.x) < Actor.constants[47]) {
                            this.state = Actor.constants[18];
                        }
                    }
                    final int n2 = Actor.constants[1];
                    this.animStep = n2;
                    this.hashCount = n2;
                    this.animPhase = n2;
                    this.animTimer = Actor.constants[1];
                }
                // The hero is cleared on every expiry, so the next one needs a hero assigned
                // again.
                this.hero = null;
            }
        }
    }

    private int lookupFrame(int n) {
        if (Actor.guard != Actor.guard) {
            int n2 = Actor.guard;
        }
        try {
            // Tables are indexed from type constants[3]. The modulo wraps large n, but a negative
            // n or a type without a table throws and falls back to constants[1].
            n %= Actor.frameTables[this.typeIndex - Actor.constants[3]].length;
            return Actor.frameTables[this.typeIndex - Actor.constants[3]][n];
        }
        catch (Exception ex) {
            return Actor.constants[1];
        }
    }

    public final void wake() {
        if (Actor.guard != Actor.guard) {
            int n = Actor.guard;
        }
        // Only actors with cells left can be woken.
        if (this.cellCount > 0) {
            this.animTimer = Actor.constants[45];
            this.state = Actor.constants[46];
        }
    }

    private void updateMotion() {
        if (Actor.guard != Actor.guard) {
            int n = Actor.guard;
        }
        // Phase zero approaches the target. Any other phase equal to constants[0] walks back home.
        if (this.animPhase == 0) {
            int targetX = Actor.constants[1];
            int targetY = Actor.constants[1];
            if (this.followTarget != null) {
                targetX = this.followTarget.posX;
                targetY = this.followTarget.posY;
            }
            // baseTarget takes priority over followTarget when both are set. With neither set, the
            // target is (constants[1], constants[1]).
            if (this.baseTarget != null) {
                targetX = this.baseTarget.x;
                targetY = this.baseTarget.y;
            }
            this.animIndex = this.effectKind;
            this.direction = ((this.posX >= targetX) ? Actor.constants[1] : Actor.constants[0]);
            if (this.cyclic) {
                this.frameIndex += Actor.constants[0];
                // Finishing the sequence drops both targets and resets phase and counters. This
                // check runs before the spawn check below, so the spawn sees the wrapped index.
                if (this.frameIndex >= Actor.animSets[this.typeIndex].sequences[this.animIndex].length) {
                    this.frameIndex = Actor.constants[1];
                    this.state = Actor.constants[18];
                    this.followTarget = null;
                    this.baseTarget = null;
                    this.animPhase = Actor.constants[1];
                    this.hashCount = Actor.constants[1];
                }
                // The effect spawns once per pass, at the position constants[18] before the end of
                // the sequence. animKind selects which spawner is used, and a negative alertLevel
                // suppresses the second kind.
                if (this.frameIndex == Actor.animSets[this.typeIndex].sequences[this.animIndex].length - Actor.constants[18]) {
                    if (this.animKind == 0) {
                        AnimEffect.spawnAt((this.alertLevel == Actor.constants[2]) ? Actor.constants[144] : this.alertLevel, targetX, targetY, Actor.constants[0], (byte)((this.direction == 0) ? Actor.constants[2] : Actor.constants[0]));
                    }
                    else if (this.animKind == Actor.constants[0] && this.alertLevel >= 0) {
                        AnimationTask.spawn(this.alertLevel, targetX, targetY, (byte)Actor.constants[0], (short)Actor.constants[2], (this.direction == 0) ? Actor.constants[2] : Actor.constants[0]);
                    }
                }
                this.animFrame = Actor.animSets[this.typeIndex].sequences[this.effectKind][this.frameIndex];
            }
            if (Actor.animSets[this.typeIndex].mobility != 0 && !this.frozen && this.fleeing && this.hasCursor) {
                // Each tick covers a fixed fraction of the remaining x distance, so the approach
                // slows as it nears the target and never overshoots.
                this.posX += (targetX - this.posX) / Actor.constants[12];
            }
            // Leaving the home range on either side switches to the return phase.
            if (this.posX > this.homeX + Actor.animSets[this.typeIndex].moveRange) {
                this.animPhase = Actor.constants[0];
            }
            if (this.posX < this.homeX - Actor.animSets[this.typeIndex].moveRange) {
                this.animPhase = Actor.constants[0];
            }
        }
        else if (this.animPhase == Actor.constants[0]) {
            if (Actor.animSets[this.typeIndex].mobility != 0 && !this.frozen && !this.fleeing && !this.hasCursor) {
                // The return also closes a fixed fraction of the gap each tick, on both axes.
                this.posX += (this.homeX - this.posX) / Actor.constants[45];
                this.posY += (this.frameCount - this.posY) / Actor.constants[45];
            }
            // Arrival counts once both axes are within constants[17] of home. This check runs even
            // when the actor cannot move.
            if (Trig.absValue(this.homeX - this.posX) < Actor.constants[17] && Trig.absValue(this.frameCount - this.posY) < Actor.constants[17]) {
                this.state = Actor.constants[18];
                this.frameIndex = Actor.constants[1];
                this.animPhase = Actor.constants[1];
                this.hashCount = Actor.constants[1];
            }
        }
    }

    /**
     * Scans every actor and keeps the last one that is neither in state 0 nor constants[0], still
     * has cells, and has a tileSize other than constants[12].
     */
    public static Actor findActive() {
        if (Actor.guard != Actor.guard) {
            int n = Actor.guard;
        }
        Actor actor = null;
        for (int i = Actor.constants[1]; i < World.actors.size(); ++i) {
            if (((Actor)World.actors.elementAt(i)).state != 0) {
                if (((Actor)World.actors.elementAt(i)).state != Actor.constants[0]) {
                    if (((Actor)World.actors.elementAt(i)).cellCount > 0) {
                        if (((Actor)World.actors.elementAt(i)).tileSize != Actor.constants[12]) {
                            actor = (Actor)World.actors.elementAt(i);
                        }
                    }
                }
            }
        }
        // Only non-cyclic actors are handed to BaseHandler.
        if (!actor.cyclic && actor.tileSize != Actor.constants[12]) {
            BaseHandler.register(actor);
        }
        return actor;
    }

    public final void setAnimation(final Creature source) {
        if (Actor.guard != Actor.guard) {
            int n = Actor.guard;
        }
        this.isTerminal = (Actor.constants[0] != 0);
        this.source = source;
        this.animPhase = Actor.constants[1];
        this.hashCount = Actor.constants[1];
        // State constants[12] freezes frame cycling in drawFront until another state is set.
        this.state = Actor.constants[12];
        if (this.typeIndex == Actor.constants[19] || this.typeIndex == Actor.constants[20]) {
            this.frameIndex = Actor.constants[1];
        }
        else if (this.typeIndex == Actor.constants[3] || this.typeIndex == Actor.constants[21] || this.typeIndex == Actor.constants[6] || this.typeIndex == Actor.constants[4]) {
            this.frameIndex = Actor.constants[44];
        }
        else if (this.typeIndex == Actor.constants[107] || this.typeIndex == Actor.constants[108] || this.typeIndex == Actor.constants[109] || this.typeIndex == Actor.constants[110]) {
            this.frameIndex = Actor.constants[18];
        }
        else if (this.typeIndex == Actor.constants[5]) {
            this.frameIndex = Actor.constants[46];
        }
        else if (this.typeIndex == Actor.constants[25] || this.typeIndex == Actor.constants[27] || this.typeIndex == Actor.constants[28] || this.typeIndex == Actor.constants[30] || this.typeIndex == Actor.constants[29]) {
            this.frameIndex = Actor.constants[12];
        }
        else if (this.typeIndex == Actor.constants[26] || this.typeIndex == Actor.constants[33] || this.typeIndex == Actor.constants[41]) {
            this.frameIndex = Actor.constants[45];
        }
        else if (this.typeIndex == Actor.constants[40] || this.typeIndex == Actor.constants[3] || this.typeIndex == Actor.constants[5] || this.typeIndex == Actor.constants[21] || this.typeIndex == Actor.constants[4] || this.typeIndex == Actor.constants[42]) {
            this.frameIndex = this.startFrame(GameState.frameTime);
        }
        else {
            this.frameIndex = Actor.constants[1];
        }
        this.animIndex = Actor.constants[1];
    }
}
