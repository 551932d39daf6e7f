/*
 * Runs projectiles that fly toward either a unit or a map tile, animating them and drawing them
 * each frame. spawn and spawnTracking build an instance and add it to activeQueue. update then
 * steers the heading toward the goal, moves, and removes the projectile on arrival or timeout; run
 * draws it. Every number comes from the constants table, which the static initializer fills before
 * building the frames, soundIds and bounds tables, so the order of those steps matters. The power,
 * sound and effects fields are static and so are shared by every live projectile.
 */
package game24;

import java.util.Vector;

public final class Projectile2
        extends Scheduler {

    /**
     * Picks which goal update homes on: 0 reads target, constants[3] reads aim; the tile
     * constructor sets it to constants[3].
     */
    private int mode;

    // state
    private int frame, velX, velY, heading, damage, age;
    /**
     * Reads the static constants table, which the static initializer has already filled before any
     * instance can be built.
     */
    private short speed = (short) constants[1];
    /**
     * Indexed by segment in update to pick the sprite row used when drawing non-friendly
     * projectiles.
     */
    private static byte[] frames;

    // slots
    private int posX, posY, angle, segment, phase;
    /**
     * friendly selects the SpriteCache drawing path in run and is passed on to showDamage on a
     * hit.
     */
    private boolean active, friendly;

    // source
    private MapTile aim;                // destination tile
    /**
     * Used by the tracking block in update when non-null; the mode 0 branch reads it with no null
     * check.
     */
    private Unit target;

    // assets
    private static Vector effects;      // of AnimatedSprite
    /**
     * Set from soundIds[segment] in update and passed as an argument to drawRegion in run, so the
     * last projectile updated decides it for all.
     */
    private static int sound;
    private int kind;
    private static int[] soundIds;

    // config
    private static int power;
    /**
     * Consecutive entries bounds[i] and bounds[i + constants[3]] form one range; the index of the
     * first range that holds the angle becomes the segment.
     */
    private static int[] bounds;        // angle buckets for frame selection

    // constants decoded from encodedData
    private static int[] constants;
    private static int opaque;
    private static String encodedData;


    /**
     * The power argument is not stored; only the static copy that spawn sets is used.
     */
    private Projectile2( int x, int y, boolean isPlayerProjectile, short power, int typeId, int aimAngle, int hitDamage, Unit homing ) {
        active = constants[2] != 0; phase = constants[3];
        frame = constants[2];
        mode  = constants[2];
        posX = x; posY = y;
        this.friendly = isPlayerProjectile;
        kind   = typeId;
        angle  = aimAngle;
        damage = hitDamage;
        target = homing;

        // phase is reset to constants[3] on the line above, so the heading here always starts from
        // constants[3] * constants[4]; the wrap below only touches this instance.
        if (isPlayerProjectile) {
            setHeading(phase * constants[4]);
            phase += constants[3];
            if (phase > constants[5]) phase = constants[3];
        } else {
            // The starting heading depends on which side of the homing unit the projectile starts,
            // so homing must not be null on this path.
            if (x > homing.posX) {
                setHeading(constants[6]);
            } else
                setHeading(constants[7]);
        }
    }

    // Constructor for a projectile that flies to a map tile.
    private Projectile2( int x, int y, MapTile destTile ) {
        // Setting mode to constants[3] makes update aim at aim's column and row instead of a unit.
        active = constants[2] != 0; phase = constants[3];
        frame = constants[2];
        mode  = constants[3];
        posX = x; posY = y;
        this.aim = destTile;

        if (x > destTile.column)
            setHeading(constants[6]);
        else
            setHeading(constants[7]);

        // The heading set just above is replaced by constants[8], and the velocity is worked out
        // again from it at the reset speed.
        speed = (short) constants[1];
        heading = constants[8];
        velX = speed * TrigUtil.cos( heading ) >> constants[0];
        velY = speed * TrigUtil.sin( heading ) >> constants[0];
    }

    /**
     * Builds a projectile aimed at a tile and queues it; update is what then moves it.
     */
    public static void spawnTracking( int x, int y, MapTile destTile ) {
        Projectile2 projectile2 = new Projectile2( x, y, destTile );
        activeQueue.addElement( projectile2 );
    }

    /**
     * Per frame it adds a trail effect, homes on a unit if one is set, then checks for arrival,
     * steers toward the goal, moves and ages the shared effects. On arrival it returns before
     * steering, moving and advancing effects.
     */
    @Override
    public final void update() {
        // The four power ranges do not overlap, so at most one effect is added per call; when
        // power is 0 or below, nothing is added.
        if (power > constants[9]) {
            AnimatedSprite sEffect = new AnimatedSprite( posX, posY, constants[10] );
            effects.addElement(sEffect);
        }
        else if (power > constants[11] && power <= constants[9]) {
            AnimatedSprite sEffect = new AnimatedSprite( posX, posY, constants[12] );
            effects.addElement(sEffect);
        }
        else if (power > constants[13] && power <= constants[11]) {
            AnimatedSprite sEffect = new AnimatedSprite( posX, posY, constants[14] );
            effects.addElement(sEffect);
        }
        else if (power > 0 && power <= constants[13]) {
            AnimatedSprite sEffect = new AnimatedSprite( posX, posY, constants[5] );
            effects.addElement(sEffect);
        }
        int targetDist = constants[2];
        int desiredDir = constants[2];

        // tracking
        if (target != null)
        {
            // Aims at the target's point raised by half its height; age grows here and again in
            // the mode 0 block below, so a homing projectile ages twice per update.
            targetDist = target.posX - posX;
            desiredDir = target.posY - (target.height >> constants[3]) - posY;
            age += constants[3];
            if ((TrigUtil.abs(targetDist) >= constants[15] || TrigUtil.abs(desiredDir) >= constants[15]) && age <= constants[16])
            {
                int _angle = TrigUtil.angleOf(targetDist,desiredDir);
                int diff = _angle - heading;

                // Turns only when the heading is already close or the target is still far (squared
                // distance above constants[17]). It snaps when within one step and otherwise turns
                // by constants[18] in the direction the diff range picks.
                if (Math.abs(diff) < constants[4] || (targetDist * targetDist) + (desiredDir * desiredDir) > constants[17])
                {
                    if (Math.abs(diff) < constants[18])
                        heading = _angle;
                    else
                    {
                        if (diff >= 0 && diff < constants[8] || diff < constants[19])
                            heading = TrigUtil.normalizeAngle(heading + constants[18]);
                        else
                            heading = TrigUtil.normalizeAngle(heading - constants[18]);
                    }

                }

                // Speed rises by constants[21] per frame up to about constants[20], so the
                // projectile speeds up as it homes.
                if (speed < constants[20])
                    speed += constants[21];

                velX = speed * TrigUtil.cos( heading ) >> constants[0];
                velY = speed * TrigUtil.sin( heading ) >> constants[0];
                // The offset added is the distance still to go plus the velocity, shifted right by
                // constants[0], so the step shrinks as the projectile nears its goal.
                int x_seg = targetDist + velX;
                int y_seg = desiredDir + velY;
                posX += x_seg >> constants[0];
                posY += y_seg >> constants[0];
                // The y component is negated before the angle is taken, so the sprite bucket uses
                // the flipped y sense, unlike the steering angle.
                int velocityAngle = TrigUtil.angleOf(x_seg >> constants[0],-(y_seg >> constants[0]));

                // bucket the angle to a sprite frame
                int i = constants[2];
                boolean bInRange = false;
                // Stopping constants[3] short of the end keeps bounds[i + constants[3]] inside the
                // array.
                for(; i < bounds.length - constants[3]; i++) {

                    if (velocityAngle >= bounds [i] && velocityAngle <= bounds[i + constants[3]]) {
                        bInRange = true;
                        break;
                    }
                }
                // out-of-range angles fall back to segment 0
                if (bInRange == false || i >= constants[15]) i = constants[2];

                // The reset above keeps segment below constants[15], the length of soundIds.
                segment = i;
                frame = frames[segment];

                sound = soundIds[segment];
            }
        }

        // The offsets are cleared so the goal check below works from the chosen goal, not the
        // tracking aim point.
        targetDist = constants[2];
        desiredDir = constants[2];
        // Aims at the target's posY less constants[0], a different point from the tracking block's
        // half-height offset.
        if (mode == 0)
        {
            targetDist = target.posX - posX;
            desiredDir = (target.posY - constants[0]) - posY;
            age += constants[3];

            // close in faster while the target is in one of these states
            if (target.state == constants[12] || target.state == constants[22])
            {
                // Closes a fraction of the remaining gap each frame (dividing by constants[10]),
                // so the projectile gets there in a few frames.
                posX += (target.posX - posX) / constants[10];
                posY += (target.posY - posY) / constants[10];
            }

            // A hit happens when both offsets are within constants[15], or when age passes
            // constants[16], so a projectile that misses still lands.
            if ((TrigUtil.abs(targetDist) < constants[15] && TrigUtil.abs(desiredDir) < constants[15]) || age > constants[16])
            {
                target.showDamage( angle, damage, friendly, kind );
                activeQueue.removeElement( this );
                return;
            }
        }
        else if (mode == constants[3])
        {
            // Tile goal: the same arrival test, but on arrival it sets the tile's enabled flag
            // instead of dealing damage.
            targetDist = aim.column - posX;
            desiredDir = aim.row - constants[0] - posY;
            age += constants[3];

            if ((TrigUtil.abs(targetDist) < constants[15] && TrigUtil.abs(desiredDir) < constants[15]) || age > constants[16])
            {
                aim.enabled = (constants[3] != 0);
                activeQueue.removeElement( this );
                return;
            }
        }

        // Same turning rule as in tracking, applied toward the goal offsets worked out above.
        int _angle = TrigUtil.angleOf(targetDist,desiredDir);
        int diff = _angle - heading;

        if (Math.abs(diff) < constants[4] || (targetDist * targetDist) + (desiredDir * desiredDir) > constants[17])
        {
            if (Math.abs(diff) < constants[18])
                heading = _angle;
            else
            {
                if (diff >= 0 && diff < constants[8] || diff < constants[19])
                    heading = TrigUtil.normalizeAngle(heading + constants[18]);
                else
                    heading = TrigUtil.normalizeAngle(heading - constants[18]);
            }

        }

        // velX and velY here are those from the last setHeading or tracking pass; this block does
        // not work them out again.
        int x_seg = targetDist + velX;
        int y_seg = desiredDir + velY;

        posX += x_seg >> constants[0];
        posY += y_seg >> constants[0];

        // An effect is dropped once its frame passes constants[5].
        for (int i = constants[2]; i < effects.size(); i++) {
            AnimatedSprite sEffect = (AnimatedSprite) effects.elementAt(i);

            sEffect.advanceFrame();
            if (sEffect.frame > constants[5])
            {
                // Stepping i back after a removal keeps the element that moved into slot i from
                // being skipped.
                effects.removeElementAt(i--);
            }
        }
    }

    /**
     * Builds one int from each group of four chars, most significant first; for example, chars 0,
     * 0, 1, 2 give 258.
     */
    private static void initConstants() {
        String s = encodedData;
        // Integer division drops up to three trailing chars, and an empty string yields an empty
        // table.
        int cnt = s.length() / 4;
        constants = new int[cnt];
        for (int i = 0; i < cnt; i++) {
            constants[i] =
                    (s.charAt(i*4  ) << 24) |
                            (s.charAt(i*4+1) << 16) |
                            (s.charAt(i*4+2) << 8 ) |
                            (s.charAt(i*4+3));
        }
    }

    /**
     * Friendly projectiles draw an animated sprite picked by kind and return early; the others
     * draw a region of projectileSheet sized by power, then draw the shared effects.
     */
    @Override
    public final void run( ScaledGraphics g ) {
        if (friendly) {
            // animation phase taken from the global frame counter
            int tick = (GameScreen.frameCounter % constants[23]);

            // tick cycles through the global frame counter, so every friendly projectile of one
            // kind shows the same frame at once.
            if (kind == constants[24])	{
                if (tick < constants[14])
                {
                    SpriteCache.drawFrame(g, constants[25], posX, posY, constants[2], constants[5]);
                }
                else
                {
                    SpriteCache.drawFrame(g, constants[26], posX, posY, constants[2], constants[5]);
                }

            }
            else if (kind == constants[27])  {

                // Each kind may use its own cycle length; if tick reaches constants[15], no frame
                // is drawn that tick.
                tick = (GameScreen.frameCounter % constants[28]);

                if (tick < constants[14])
                    SpriteCache.drawFrame(g, constants[29], posX, posY, constants[2], constants[5]);
                else if (tick < constants[30])
                    SpriteCache.drawFrame(g, constants[31], posX, posY, constants[2], constants[5]);
                else if (tick < constants[32])
                    SpriteCache.drawFrame(g, constants[29], posX, posY, constants[2], constants[5]);
                else if (tick < constants[15])
                    SpriteCache.drawFrame(g, constants[33], posX, posY, constants[2], constants[5]);
            }
            else if (kind == constants[34])	{

                tick = (GameScreen.frameCounter % constants[35]);

                if (tick < constants[14])
                    SpriteCache.drawFrame(g, constants[36], posX, posY, constants[2], constants[5]);
                else if (tick < constants[30])
                    SpriteCache.drawFrame(g, constants[37], posX, posY, constants[2], constants[5]);
                else if (tick < constants[32])
                    SpriteCache.drawFrame(g, constants[38], posX, posY, constants[2], constants[5]);
                else if (tick < constants[15])
                    SpriteCache.drawFrame(g, constants[39], posX, posY, constants[2], constants[5]);
            }
            else if (kind == constants[40])	{

                tick = (GameScreen.frameCounter % constants[28]);

                if (tick < constants[14])
                    SpriteCache.drawFrame(g, constants[41], posX, posY, constants[2], constants[5]);
                else if (tick < constants[30])
                    SpriteCache.drawFrame(g, constants[31], posX, posY, constants[2], constants[5]);
                else if (tick < constants[32])
                    SpriteCache.drawFrame(g, constants[42], posX, posY, constants[2], constants[5]);
                else if (tick < constants[15])
                    SpriteCache.drawFrame(g, constants[33], posX, posY, constants[2], constants[5]);
            }
            else if (kind == constants[43] || kind == constants[44])	{

                // These two kinds use the same frame sequence as the kind above.
                tick = (GameScreen.frameCounter % constants[28]);

                if (tick < constants[14])
                    SpriteCache.drawFrame(g, constants[41], posX, posY, constants[2], constants[5]);
                else if (tick < constants[30])
                    SpriteCache.drawFrame(g, constants[31], posX, posY, constants[2], constants[5]);
                else if (tick < constants[32])
                    SpriteCache.drawFrame(g, constants[42], posX, posY, constants[2], constants[5]);
                else if (tick < constants[15])
                    SpriteCache.drawFrame(g, constants[33], posX, posY, constants[2], constants[5]);
            }
            // Returning here means friendly projectiles never draw the shared effects.
            return;
        }
        else {
            if (power > constants[9])
            {
                // Only the top power range reads frame, using frame * constants[45] as the source
                // offset so each segment picks its own strip of the sheet.
                g.drawRegion(World.projectileSheet,constants[2],frame * constants[45],constants[46],constants[45],sound,posX,posY,constants[2]);
            }
            else if (power > constants[11] && power <= constants[9])
            {
                g.drawRegion(World.projectileSheet,constants[2],
                        constants[2],constants[22],constants[22],sound,posX,posY,constants[2]);
            }
            else if (power > constants[13] && power <= constants[11])
            {
                g.drawRegion(World.projectileSheet,constants[2],
                        constants[2],constants[30],constants[30],sound,posX,posY,constants[2]);
            }
            else if (power > 0 && power <= constants[13])
            {
                g.drawRegion(World.projectileSheet,constants[2],
                        constants[2],constants[30],constants[30],sound,posX,posY,constants[2]);
            }
        }

        // Null entries are skipped when drawing.
        for (int i = constants[2]; i < effects.size(); i++) {
            AnimatedSprite sEffect = (AnimatedSprite) effects.elementAt(i);

            if (sEffect !=null)
                sEffect.draw(g);
        }

    }

    /**
     * Needs speed to be set first, since the velocity is the current speed times cos/sin of the
     * heading, shifted right by constants[0].
     */
    private void setHeading( int padAngle ) {
        heading = padAngle;
        velX = speed * TrigUtil.cos( heading ) >> constants[0];
        velY = speed * TrigUtil.sin( heading ) >> constants[0];
    }

    /**
     * Stores pwr in the shared static before building the projectile, then queues it for updates
     * and drawing.
     */
    public static void spawn( int x, int y, boolean isPlayerProjectile, short pwr, int typeId, int angle, int hitDamage, Unit homing ) {
        power = pwr;

        Projectile2 projectile2 = new Projectile2(
                x, y,
                isPlayerProjectile, pwr,
                typeId, angle,
                hitDamage, homing);
        activeQueue.addElement( projectile2 );
    }

    /**
     * Turns the first length-2 bytes into text one byte at a time, using each byte's value and
     * position, then checks them against a 16-bit checksum held in the last two bytes. A mismatch
     * or a failed decode returns the empty string.
     */
    private static String decodeText(byte[] data){
        int n = data.length - 2;
        byte[] out = new byte[n];
        byte[] k = new byte[]{};
        for (int i=0;i<n;i++){
            int byteIndex = data[i] & 0xFF;
            int mul = (i * 13) & 0xFF;
            int xorValue = byteIndex ^ mul ^ (k[(i*7+3)&0xF] & 0xFF);
            xorValue &= 0xFF;
            int keyValue = xorValue - (k[i&0xF] & 0xFF);
            out[i] = (byte)(keyValue & 0xFF);
        }
        int cks=0;
        // Rolling hash: bytes 1 and 2 give cks = 1, then 1 * 31 + 2 = 33, kept to 16 bits.
        for (int i=0;i<n;i++){cks=(cks*31 + (out[i]&0xFF)) & 0xFFFF;}
        // The stored checksum is big-endian: the high byte comes first.
        int stored=((data[n]&0xFF)<<8) | (data[n+1]&0xFF);
        if(cks!=stored) return "";
        try { return new String(out, 0, out.length, "UTF-8"); }
        catch(Exception e){ return ""; }
    }
    private static void initBytes(){
        byte[] encoded={
                92,-37,-93,100,7,-113,114,39,105,62,
                -90,-97,-33,80,-68,-52,-116,11,83,100,
                55,-33,35,88,57,14,118,-112,-33,-128,
                -116,-100,-88,123,3,-118,33,-13,-45,-121,
                9,50,6,63,127,-66,92,111,44,121,
                51,-38,-105,114,-125,-73,-39,-116,-42,-17,
                79,-20,44,63,28,107,-29,42,71,11,
                -77,-25,-71,-2,-26,-33,-97,1,-61,-50,
                -77,-116,-50,57,11,-97,99,-9,121,-50,
                -74,-109,-17,64,-52,-33,-114,59,67,74,
                28,-17,19,71,-57,30,70,98,34,112,
                -100,-88,-53,107,115,-102,64,63,-61,119,
                53,110,22,50,-94,-96,108,127,-28,91,
                35,-17,-29,15,-13,-89,-3,-66,38,2,
                -15,-48,60,79,-128,-117,-45,58,-122,95,
                -93,-38,48,-114,-10,-46,23,0,12,24,
                -11,-5,-125,15,-23,-81,83,7,87,73,
                -122,-65,-16,126,19,-17,-84,38,-15,-17,
                23,-1,3,121,-55,46,86,111,13,-51,
                -84,-65,-100,-28,99,-86,-57,-88,51,103,
                41,103,102,95,31,-102,124,-113,-52,66,
                19,-6,-9,20,-29,-105,-7,91,54,15,
                111,-34,76,95,60,72,-61,-54,-89,18,
                -109,-57,-55,-124,-58,-1,-65,-24,28,47,
                108,6,-13,26,87,-29,67,-9,-103,-71,
                -106,-81,-113,-41,-20,-1,92,92,-93,106,
                7,77,1,39,105,62,96,34,-33,80,
                -68,10,51,11,83,-70,-16,38,35,87,
                57,-63,-98,79,47,-128,-77,94,-4,123,
                0,-105,-25,47,-46,120,9,94,7,97,
                127,-80,93,-60,44,-85,48,44,23,68};
        // encodedData must be set before initConstants reads it.
        encodedData=decodeText(encoded);
    }

    static {
        // The order is needed: bytes to text, text to constants, then the tables below, which all
        // index into constants.
        initBytes();
        initConstants();

        Projectile2.effects = new Vector();
        Projectile2.sound = constants[2];
        // Fills frames by segment index; the sizes and indexes all come from constants.
        byte[] fr = new byte[constants[47]];
        fr[constants[2]]=(byte)constants[2];
        fr[constants[3]]=(byte)constants[3];
        fr[constants[10]]=(byte)constants[10];
        fr[constants[5]]=(byte)constants[3];
        fr[constants[14]]=(byte)constants[2];
        fr[constants[12]]=(byte)constants[3];
        fr[constants[48]]=(byte)constants[10];
        fr[constants[23]]=(byte)constants[3];
        fr[constants[30]]=(byte)constants[2];
        fr[constants[49]]=(byte)constants[3];
        fr[constants[0]]=(byte)constants[10];
        fr[constants[50]]=(byte)constants[3];
        fr[constants[32]]=(byte)constants[2];
        fr[constants[51]]=(byte)constants[3];
        fr[constants[22]]=(byte)constants[10];
        fr[constants[18]]=(byte)constants[3];
        fr[constants[15]]=(byte)constants[2];
        fr[constants[35]]=(byte)constants[3];
        fr[constants[52]]=(byte)constants[10];
        fr[constants[53]]=(byte)constants[3];
        fr[constants[28]]=(byte)constants[2];
        fr[constants[54]]=(byte)constants[3];
        fr[constants[55]]=(byte)constants[10];
        fr[constants[45]]=(byte)constants[3];
        fr[constants[56]]=(byte)constants[2];
        frames = fr;
        // soundIds has constants[15] entries, matching the limit update puts on segment.
        int[] si = new int[constants[15]];
        si[constants[2]]=constants[2];
        si[constants[3]]=constants[2];
        si[constants[10]]=constants[2];
        si[constants[5]]=constants[23];
        si[constants[14]]=constants[48];
        si[constants[12]]=constants[48];
        si[constants[48]]=constants[48];
        si[constants[23]]=constants[10];
        si[constants[30]]=constants[10];
        si[constants[49]]=constants[5];
        si[constants[0]]=constants[5];
        si[constants[50]]=constants[14];
        si[constants[32]]=constants[12];
        si[constants[51]]=constants[12];
        si[constants[22]]=constants[12];
        si[constants[18]]=constants[3];
        soundIds = si;
        // Range edges used by update's angle bucketing; the first entry is constants[2].
        int[] bd = new int[constants[52]];
        bd[constants[2]]=constants[2];
        bd[constants[3]]=constants[18];
        bd[constants[10]]=constants[57];
        bd[constants[5]]=constants[58];
        bd[constants[14]]=constants[59];
        bd[constants[12]]=constants[60];
        bd[constants[48]]=constants[61];
        bd[constants[23]]=constants[62];
        bd[constants[30]]=constants[63];
        bd[constants[49]]=constants[64];
        bd[constants[0]]=constants[65];
        bd[constants[50]]=constants[66];
        bd[constants[32]]=constants[67];
        bd[constants[51]]=constants[68];
        bd[constants[22]]=constants[69];
        bd[constants[18]]=constants[70];
        bd[constants[15]]=constants[71];
        bd[constants[35]]=constants[72];
        bounds = bd;
    }

};
