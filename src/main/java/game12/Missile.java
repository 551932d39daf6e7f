/*
 * Moves and draws projectiles that fly toward a game Actor or a map Hotspot, each kept as a task
 * in the shared activeTasks list. spawnMissile and spawnHoming build a Missile and append it
 * there. Each update steers the heading toward the goal and moves the missile. On arrival or
 * timeout it either damages the Actor or enables the Hotspot, then removes itself. Every numeric
 * parameter comes from the constants table, which the static initializer decodes from a
 * checksummed byte buffer before it builds the frame, color and angle lookup tables. Trail
 * animations, the damage level and the drawing color live in static fields, so all live missiles
 * share them.
 */
package game12;

import java.util.Vector;

/**
 * Instances are created only through spawnMissile and spawnHoming, since both constructors are
 * private.
 */
public final class Missile extends Task {
  /**
   * Sprite frame picked from frameTable on each tracked step; only the top damage band reads it
   * when drawing.
   */
  private int frame; 
  /**
   * Direction in the units TrigLookup uses; velX and velY are derived from it and go stale unless
   * they are recomputed after it changes, as setHeading does.
   */
  private int heading;
  /**
   * Starts at constants[1]; update raises it by constants[21] per tick while it is below
   * constants[20]. setHeading reads it inside the constructors, which works because field
   * initializers run before constructor bodies.
   */
  private short speed = (short)Missile.constants[1];
  /**
   * Tick counter; once it passes constants[16] the missile ends even if it has not reached its
   * goal.
   */
  private int age;
  private int posX;
  private int posY;
  /**
   * Per-tick velocity derived from speed and heading, scaled down by a right shift of constants[0]
   * bits.
   */
  private int velX;
  private int velY;
  /**
   * Actor aimed at by missiles made through spawnMissile; it is null for homing missiles, which
   * therefore skip the tracking block in update.
   */
  private Actor target;
  /**
   * Weapon kind; draw compares it against several constants to choose the blast sprite set, and
   * takeDamage receives it on impact.
   */
  private int kind;
  private boolean isBlast;
  /**
   * Goal of a homing missile; its enabled flag is set when the missile arrives or times out.
   */
  private Hotspot homingTarget;
  /**
   * ownerId and weaponId are passed unchanged to takeDamage on impact.
   */
  private int ownerId;
  private int weaponId;
  /**
   * constants[2] for actor-aimed missiles and constants[3] for homing ones; update branches on it.
   */
  private int mode;
  /**
   * Trail animations shared by all missiles: every missile's update advances every entry, and
   * every non-blast draw paints all of them.
   */
  private static Vector trails = new Vector();
  /**
   * Counter feeding the initial heading of blast missiles.
   */
  private int launchDelay;
  private int frameIndex;
  /**
   * Set by each spawnMissile call and shared by all instances, so the trail size and projectile
   * art of every live non-blast missile follow the most recent spawn.
   */
  private static int damageLevel;
  /**
   * Decoded text that initIntTable splits into constants.
   */
  private static String encodedTable;
  /**
   * Maps an angle sector index to a sprite frame; its length is constants[47].
   */
  private static byte[] frameTable;
  /**
   * Maps an angle sector index to the color passed to drawRegion; its length is constants[15].
   */
  private static int[] colorTable;
  /**
   * Sector edges in the units atan2Deg returns; each consecutive pair brackets one sector.
   */
  private static int[] angleBounds;
  /**
   * Every tuning value of the class; nothing may index it before initIntTable has run.
   */
  private static int[] constants;
  private static int opaqueFlag = 0;
  /**
   * Shared color; whichever missile last ran a tracked step sets it for all non-blast draws.
   */
  private static int color;
  private boolean active;

  static {
    // The byte buffer must be decoded before initIntTable reads encodedTable. constants must then
    // exist before any table below or any instance field initializer reads it.
    initEncodedBytes();
    initIntTable();
    Missile.color = Missile.constants[2];

 
    // Each index and value here is itself a constant, so these tables change only through the
    // encoded buffer; indexes not assigned keep Java's default of 0.
    byte[] frames = new byte[Missile.constants[47]];
    frames[Missile.constants[2]]  = (byte)Missile.constants[2];
    frames[Missile.constants[3]]   = (byte)Missile.constants[3];
    frames[Missile.constants[10]] = (byte)Missile.constants[10];
    frames[Missile.constants[5]]  = (byte)Missile.constants[3];
    frames[Missile.constants[14]] = (byte)Missile.constants[2];
    frames[Missile.constants[12]] = (byte)Missile.constants[3];
    frames[Missile.constants[48]]  = (byte)Missile.constants[10];
    frames[Missile.constants[23]] = (byte)Missile.constants[3];
    frames[Missile.constants[30]] = (byte)Missile.constants[2];
    frames[Missile.constants[49]] = (byte)Missile.constants[3];
    frames[Missile.constants[0]]  = (byte)Missile.constants[10];
    frames[Missile.constants[50]] = (byte)Missile.constants[3];
    frames[Missile.constants[32]] = (byte)Missile.constants[2];
    frames[Missile.constants[51]] = (byte)Missile.constants[3];
    frames[Missile.constants[22]] = (byte)Missile.constants[10];
    frames[Missile.constants[18]] = (byte)Missile.constants[3];
    frames[Missile.constants[15]] = (byte)Missile.constants[2];
    frames[Missile.constants[35]] = (byte)Missile.constants[3];
    frames[Missile.constants[52]] = (byte)Missile.constants[10];
    frames[Missile.constants[53]] = (byte)Missile.constants[3];
    frames[Missile.constants[28]] = (byte)Missile.constants[2];
    frames[Missile.constants[54]] = (byte)Missile.constants[3];
    frames[Missile.constants[55]] = (byte)Missile.constants[10];
    frames[Missile.constants[45]] = (byte)Missile.constants[3];
    frames[Missile.constants[56]] = (byte)Missile.constants[2];
    Missile.frameTable = frames;


    // Colors per sector, indexed the same way as frameTable so one frameIndex selects both.
    int[] colors = new int[Missile.constants[15]];
    colors[Missile.constants[2]] = Missile.constants[2];
    colors[Missile.constants[3]]   = Missile.constants[2];
    colors[Missile.constants[10]] = Missile.constants[2];
    colors[Missile.constants[5]]  = Missile.constants[23];
    colors[Missile.constants[14]] = Missile.constants[48];
    colors[Missile.constants[12]] = Missile.constants[48];
    colors[Missile.constants[48]]  = Missile.constants[48];
    colors[Missile.constants[23]] = Missile.constants[10];
    colors[Missile.constants[30]] = Missile.constants[10];
    colors[Missile.constants[49]] = Missile.constants[5];
    colors[Missile.constants[0]]  = Missile.constants[5];
    colors[Missile.constants[50]] = Missile.constants[14];
    colors[Missile.constants[32]] = Missile.constants[12];
    colors[Missile.constants[51]] = Missile.constants[12];
    colors[Missile.constants[22]] = Missile.constants[12];
    colors[Missile.constants[18]] = Missile.constants[3];
    Missile.colorTable = colors;


    // Sector edges searched pairwise in update to turn a travel angle into frameIndex.
    int[] bounds = new int[Missile.constants[52]];
    bounds[Missile.constants[2]]  = Missile.constants[2];
    bounds[Missile.constants[3]]   = Missile.constants[18];
    bounds[Missile.constants[10]] = Missile.constants[57];
    bounds[Missile.constants[5]]  = Missile.constants[58];
    bounds[Missile.constants[14]] = Missile.constants[59];
    bounds[Missile.constants[12]] = Missile.constants[60];
    bounds[Missile.constants[48]]  = Missile.constants[61];
    bounds[Missile.constants[23]] = Missile.constants[62];
    bounds[Missile.constants[30]] = Missile.constants[63];
    bounds[Missile.constants[49]] = Missile.constants[64];
    bounds[Missile.constants[0]]  = Missile.constants[65];
    bounds[Missile.constants[50]] = Missile.constants[66];
    bounds[Missile.constants[32]] = Missile.constants[67];
    bounds[Missile.constants[51]] = Missile.constants[68];
    bounds[Missile.constants[22]] = Missile.constants[69];
    bounds[Missile.constants[18]] = Missile.constants[70];
    bounds[Missile.constants[15]] = Missile.constants[71];
    bounds[Missile.constants[35]] = Missile.constants[72];
    Missile.angleBounds = bounds;
  }

  /**
   * Builds an actor-aimed missile starting at (x, y).
   */
  private Missile(int x, int y, boolean blast, short baseSpeed, int weaponKind, int owner, int weapon, Actor tgt) {
    active = (constants[2] != 0);
    launchDelay = constants[3];
    frame  = constants[2];
    mode  = constants[2];
    posX = x;
    posY = y;
    isBlast  = blast;
    kind   = weaponKind;
    ownerId   = owner;
    weaponId   = weapon;
    target = tgt;
    // Blast missiles take their heading from launchDelay. Because launchDelay was just reset to
    // constants[3], each one starts at constants[3] * constants[4], and the increment and wrap at
    // constants[5] change only this instance's counter.
    if (isBlast) {
      setHeading(launchDelay * constants[4]);
      launchDelay += constants[3];
      if (launchDelay > constants[5]) {
        launchDelay = constants[3];
      }
    }
    else if (x > target.posX) {
      setHeading(constants[6]);
    }
    else {
      setHeading(constants[7]);
    }
  }

  /**
   * Builds a homing missile aimed at a Hotspot's cell coordinates.
   */
  private Missile(int x, int y, Hotspot tgt) {
    active = (constants[2] != 0);
    launchDelay = constants[3];  
    frame = constants[2];
    mode = constants[3];
    posX = x;
    posY = y;
    homingTarget = tgt;
    if (x > homingTarget.cellX) {
      setHeading(constants[6]);
    }
    else {
      setHeading(constants[7]);
    }
    // The side-based heading set above is replaced by constants[8], and the velocity is recomputed
    // to match it.
    speed  = (short)constants[1];
    heading  = constants[8];
    velX = speed * TrigLookup.cos(heading) >> constants[0];
    velY = speed * TrigLookup.sin(heading) >> constants[0];
  }

  /**
   * Adds a homing missile to activeTasks; the missile removes itself in update.
   */
  public static void spawnHoming(int x, int y, Hotspot tgt) {
    if (opaqueFlag != opaqueFlag) {
    }
    activeTasks.addElement(new Missile(x, y, tgt));
  }

  /**
   * Keeps heading and velocity in step. Java multiplies speed by the cosine before shifting, so
   * the product is divided by 2 to the power constants[0], rounding toward negative infinity; a
   * product of -5 shifted by 1 gives -3, not -2.
   */
  private void setHeading(int h) {
    if (opaqueFlag != opaqueFlag) {
    }
    heading = h;
    velX = speed * TrigLookup.cos(h) >> constants[0];
    velY = speed * TrigLookup.sin(h) >> constants[0];
  }

  /**
   * Records dmg as the shared damage level before adding the missile, so the new level also
   * applies to missiles already in flight.
   */
  public static void spawnMissile(int x, int y, boolean blast, short dmg, int weaponKind, int owner, int weapon, Actor tgt) {
    if (opaqueFlag != opaqueFlag) {
    }
    damageLevel = dmg;
    activeTasks.addElement(new Missile(x, y, blast, dmg, weaponKind, owner, weapon, tgt));
  }

  @Override
  public final void update() {
    if (opaqueFlag != opaqueFlag) {
    }
    int i;
    // Adds one trail animation per tick at the current position. Its style constant comes from
    // four damage bands tested from highest down, and a damageLevel of 0 or less adds none.
    if (damageLevel > constants[9]) {
      Animation trail = new Animation(posX, posY, constants[10]);
      trails.addElement(trail);
    }
    else if (damageLevel > constants[11] && damageLevel <= constants[9]) {
      Animation trail = new Animation(posX, posY, constants[12]);
      trails.addElement(trail);
    }
    else if (damageLevel > constants[13] && damageLevel <= constants[11]) {
      Animation trail = new Animation(posX, posY, constants[14]);
      trails.addElement(trail);
    }
    else if (damageLevel > 0 && damageLevel <= constants[13]) {
      Animation trail = new Animation(posX, posY, constants[5]);
      trails.addElement(trail);
    }
    // Tracking step for actor-aimed missiles; dy aims above target.posY by elevation shifted right
    // by constants[3].
    if (target != null) {
      int dx = target.posX - posX;
      int dy = (target.posY - (target.elevation >> constants[3])) - posY;
      age += constants[3];
      // Steering and movement here happen only while the target is at least constants[15] away on
      // some axis and age is within constants[16].
      if ((TrigLookup.abs(dx) >= constants[15] || TrigLookup.abs(dy) >= constants[15]) && age <= constants[16]) {
        int desired = TrigLookup.atan2Deg(dx, dy);
        // Turns only when the bearing error is under constants[4] or the squared distance exceeds
        // constants[17]. An error below constants[18] snaps straight to the bearing; a larger one
        // turns by constants[18] in the direction the difference test picks, and normalizeAngle
        // wraps the result.
        if (Math.abs(desired - heading) < constants[4] || dx * dx + dy * dy > constants[17]) {
          if (Math.abs(desired - heading) < constants[18]) {
            heading = desired;
          }
          else if ((desired - heading >= 0 && desired - heading < constants[8]) || desired - heading < constants[19]) {
            heading = TrigLookup.normalizeAngle(heading + constants[18]);
          }
          else {
            heading = TrigLookup.normalizeAngle(heading - constants[18]);
          }
        }
        // speed is a short, so the compound assignment narrows the sum back to short.
        if (speed < constants[20]) {
          speed += constants[21];
        }
        velX = speed * TrigLookup.cos(heading) >> constants[0];
        velY = speed * TrigLookup.sin(heading) >> constants[0];
        // Addition binds tighter than the shift, so the step is (dx + velX) >> constants[0]: each
        // tick the missile closes a share of the remaining gap plus its velocity.
        int stepX = dx + velX >> constants[0];
        posX += stepX;
        int stepY = dy + velY >> constants[0];
        posY += stepY;
        // Pick the sprite frame whose angle range contains the direction of travel
        int a = TrigLookup.atan2Deg(stepX, -stepY);
        int idx = constants[2];
        // Scans consecutive pairs of angleBounds. A match at an index at or above constants[15],
        // colorTable's length, falls back to constants[2]; no match also leaves constants[2].
        for (i = constants[2]; i < Missile.angleBounds.length - constants[3]; ++i) {
          if (a >= Missile.angleBounds[i] && a <= Missile.angleBounds[i + constants[3]]) {
            idx = ((i >= constants[15]) ? constants[2] : i);
            break;
          }
        }
        frameIndex = idx;
        frame  = Missile.frameTable[frameIndex];
        // Writes the shared static color, so it affects every missile's next draw.
        Missile.color  = Missile.colorTable[frameIndex];
      }
    }
    // Second movement pass, driven by mode; dx and dy stay constants[2] when mode is neither 0 nor
    // constants[3].
    int dx = constants[2];
    int dy = constants[2];
    if (mode != 0) {
      if (mode == constants[3]) {
        // The homing goal is the hotspot cell, offset upward by constants[0].
        dx = homingTarget.cellX - posX;
        dy = homingTarget.cellY - constants[0] - posY;
        age += constants[3];
        // Arrival needs both axes under constants[15], and passing constants[16] in age ends the
        // flight the same way. Returning at once also skips this tick's trail advance.
        if ((TrigLookup.abs(dx) < constants[15] && TrigLookup.abs(dy) < constants[15]) || age > constants[16]) {
          homingTarget.enabled = (constants[3] != 0);
          activeTasks.removeElement(this);
          return;
        }
      }
    }
    else {
      // Mode 0 reads target without a null check, so it relies on the missile having been given an
      // Actor.
      dx = target.posX - posX;
      dy = target.posY - constants[0] - posY;
      // For actor-aimed missiles, age also grows in the tracking block above, so it can advance by
      // twice constants[3] per tick.
      age += constants[3];
      // When the target is in state constants[12] or constants[22], the missile also jumps a
      // 1/constants[10] share of the way toward it. Integer division truncates toward zero; were
      // the divisor 2, a gap of -7 would move -3.
      if (target.state == constants[12] || target.state == constants[22]) {
        posX += (target.posX - posX) / constants[10];
        posY += (target.posY - posY) / constants[10];
      }
      // On arrival or timeout the target takes damage once, and the missile leaves activeTasks
      // before it can move again.
      if ((TrigLookup.abs(dx) < constants[15] && TrigLookup.abs(dy) < constants[15]) || age > constants[16]) {
        target.takeDamage(ownerId, weaponId, isBlast, kind);
        activeTasks.removeElement(this);
        return;
      }
    }
    // Same steering rule as the tracking block, now using the mode-specific dx and dy.
    int desired = TrigLookup.atan2Deg(dx, dy);
    if (Math.abs(desired - heading) < constants[4] || dx * dx + dy * dy > constants[17]) {
      if (Math.abs(desired - heading) < constants[18]) {
        heading = desired;
      }
      else if ((desired - heading >= 0 && desired - heading < constants[8]) || desired - heading < constants[19]) {
        heading = TrigLookup.normalizeAngle(heading + constants[18]);
      }
      else {
        heading = TrigLookup.normalizeAngle(heading - constants[18]);
      }
    }
    // Position moves again here, so an actor-aimed missile that passed the tracking check moves
    // twice in one tick.
    int stepX = dx + velX >> constants[0];
    posX += stepX;
    int stepY = dy + velY >> constants[0];
    posY += stepY;
    // Ages every shared trail and drops each one whose frame passes constants[5].
    for (i = constants[2]; i < Missile.trails.size(); ++i) {
      Animation trail = (Animation)Missile.trails.elementAt(i);
      trail.advanceFrame();
      if (trail.frame > constants[5]) {
        Missile.trails.removeElementAt(i);
      }
    }
  }

  @Override
  public final void draw(ScaledGraphics g) {
    if (opaqueFlag != opaqueFlag) {
    }
    // Blast missiles animate by the global frameTick. frm cycles under a modulus chosen per kind,
    // and constants[14], [30], [32] and [15] are tested in that order to pick one of up to four
    // sprites; a frm past all of them draws nothing that tick.
    if (isBlast) {
      int frm = GameView.frameTick % constants[23];
      // This kind uses modulus constants[23] and switches between two sprites at constants[14].
      if (kind == constants[24]) {
        if (frm < constants[14]) {
          SpriteCache.drawSprite(g, constants[25], posX, posY, constants[2], constants[5]);
        }
        else {
          SpriteCache.drawSprite(g, constants[26], posX, posY, constants[2], constants[5]);
        }
      }
      else if (kind == constants[27]) {
        frm = GameView.frameTick % constants[28];
        if (frm < constants[14]) {
          SpriteCache.drawSprite(g, constants[29], posX, posY, constants[2], constants[5]);
        }
        else if (frm < constants[30]) {
          SpriteCache.drawSprite(g, constants[31], posX, posY, constants[2], constants[5]);
        }
        else if (frm < constants[32]) {
          SpriteCache.drawSprite(g, constants[29], posX, posY, constants[2], constants[5]);
        }
        else if (frm < constants[15]) {
          SpriteCache.drawSprite(g, constants[33], posX, posY, constants[2], constants[5]);
        }
      }
      else if (kind == constants[34]) {
        frm = GameView.frameTick % constants[35];
        if (frm < constants[14]) {
          SpriteCache.drawSprite(g, constants[36], posX, posY, constants[2], constants[5]);
        }
        else if (frm < constants[30]) {
          SpriteCache.drawSprite(g, constants[37], posX, posY, constants[2], constants[5]);
        }
        else if (frm < constants[32]) {
          SpriteCache.drawSprite(g, constants[38], posX, posY, constants[2], constants[5]);
        }
        else if (frm < constants[15]) {
          SpriteCache.drawSprite(g, constants[39], posX, posY, constants[2], constants[5]);
        }
      }
      else if (kind == constants[40]) {
        frm = GameView.frameTick % constants[28];
        if (frm < constants[14]) {
          SpriteCache.drawSprite(g, constants[41], posX, posY, constants[2], constants[5]);
        }
        else if (frm < constants[30]) {
          SpriteCache.drawSprite(g, constants[31], posX, posY, constants[2], constants[5]);
        }
        else if (frm < constants[32]) {
          SpriteCache.drawSprite(g, constants[42], posX, posY, constants[2], constants[5]);
        }
        else if (frm < constants[15]) {
          SpriteCache.drawSprite(g, constants[33], posX, posY, constants[2], constants[5]);
        }
      }
      else if (kind == constants[43] || kind == constants[44]) {
        frm = GameView.frameTick % constants[28];
        if (frm < constants[14]) {
          SpriteCache.drawSprite(g, constants[41], posX, posY, constants[2], constants[5]);
        }
        else if (frm < constants[30]) {
          SpriteCache.drawSprite(g, constants[31], posX, posY, constants[2], constants[5]);
        }
        else if (frm < constants[32]) {
          SpriteCache.drawSprite(g, constants[42], posX, posY, constants[2], constants[5]);
        }
        else if (frm < constants[15]) {
          SpriteCache.drawSprite(g, constants[33], posX, posY, constants[2], constants[5]);
        }
      }
    }
    else {
      // Non-blast art depends on the shared damage band. Only the top band uses frame, multiplied
      // by constants[45], to choose part of projectileSheet; lower bands draw a fixed region, and
      // the two lowest bands draw the same one.
      if (damageLevel > constants[9]) {
        g.drawRegion(ImageStore.projectileSheet, constants[2], frame * constants[45], constants[46], constants[45], Missile.color, posX, posY, constants[2]);
      }
      else if (damageLevel > constants[11] && damageLevel <= constants[9]) {
        g.drawRegion(ImageStore.projectileSheet, constants[2], constants[2], constants[22], constants[22], Missile.color, posX, posY, constants[2]);
      }
      else if (damageLevel > constants[13] && damageLevel <= constants[11]) {
        g.drawRegion(ImageStore.projectileSheet, constants[2], constants[2], constants[30], constants[30], Missile.color, posX, posY, constants[2]);
      }
      else if (damageLevel > 0 && damageLevel <= constants[13]) {
        g.drawRegion(ImageStore.projectileSheet, constants[2], constants[2], constants[30], constants[30], Missile.color, posX, posY, constants[2]);
      }
      // Trails are drawn after the projectile, so they paint over it; blast missiles skip them.
      for (int i = constants[2]; i < Missile.trails.size(); ++i) {
        Animation trail = (Animation)Missile.trails.elementAt(i);
        if (trail != null) {
          trail.draw(g);
        }
      }
    }
  }


  // Packs every four chars of the decoded string into one int constant
  private static void initIntTable() {
    if (Missile.opaqueFlag != Missile.opaqueFlag) {
    }
    String str = encodedTable;
    // Each group of four chars becomes one int, with the first char in the top byte; chars 0, 1,
    // 2, 3 give 66051. Chars past the last full group are ignored, and the packing is exact only
    // when every char is below 256.
    int n = str.length() / 4;
    Missile.constants = new int[n];
    for (int i = 0; i < n; ++i) {
      int hi = str.charAt(i * 4);
      int midHi = str.charAt(i * 4 + 1);
      int midLo = str.charAt(i * 4 + 2);
      int lo = str.charAt(i * 4 + 3);
      // A top char of 128 or more makes the int negative.
      Missile.constants[i] = (hi << 24 | midHi << 16 | midLo << 8 | lo);
    }
  }


  // Decodes the payload; the last two bytes hold a 16-bit checksum of the result
  private static String decodeString(byte[] data) {

    if (Missile.opaqueFlag != Missile.opaqueFlag) {
    }
    int len = data.length - 2;
    byte[] buf = new byte[len];
    byte[] key = {};
    // Each output byte is the input byte XOR (i * 13 & 0xFF) XOR one key byte, minus another key
    // byte, masked to 8 bits. Since & binds tighter than ^, each term is masked before they
    // combine, and key positions are taken modulo 16.
    for (int i = 0; i < len; ++i) {
      buf[i] = (byte)(((data[i] & 0xFF ^ (i * 13) & 0xFF ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - 
        (key[i & 0xF] & 0xFF)) & 0xFF);
    }

    // Rolling hash h = (h * 31 + b) mod 65536 over the decoded bytes; for bytes 65 and 66, h goes
    // to 65 and then 2081.
    int h = 0;
    for (int j = 0; j < len; ++j) {
      h = (h * 31 + (buf[j] & 0xFF) & 0xFFFF);
    }
    // The stored checksum is big-endian, high byte first.
    int stored = (data[len] & 0xFF) << 8 | (data[len + 1] & 0xFF);
    // A mismatch yields an empty string, which gives initIntTable no groups and leaves constants
    // empty.
    if (h != stored) {
      return "";
    }
    try {
      // Any exception from the String constructor also returns an empty string.
      return new String(buf, 0, len, "UTF-8");
    }
    catch (Exception e) {
      return "";
    }
  }

  /**
   * Fills the fixed 310-byte buffer and decodes it into encodedTable. The final two bytes are the
   * checksum decodeString verifies, so changing any payload byte means recomputing them.
   */
  private static void initEncodedBytes(){
    if (Missile.opaqueFlag != Missile.opaqueFlag) {
    }
    byte[] data = new byte[310];
    data[0] = (byte) 92;
    data[1] = (byte) 219;
    data[2] = (byte) 163;
    data[3] = (byte) 100;
    data[4] = (byte) 7;
    data[5] = (byte) 143;
    data[6] = (byte) 114;
    data[7] = (byte) 39;
    data[8] = (byte) 105;
    data[9] = (byte) 62;
    data[10] = (byte) 166;
    data[11] = (byte) 159;
    data[12] = (byte) 223;
    data[13] = (byte) 80;
    data[14] = (byte) 188;
    data[15] = (byte) 204;
    data[16] = (byte) 140;
    data[17] = (byte) 11;
    data[18] = (byte) 83;
    data[19] = (byte) 100;
    data[20] = (byte) 55;
    data[21] = (byte) 223;
    data[22] = (byte) 35;
    data[23] = (byte) 88;
    data[24] = (byte) 57;
    data[25] = (byte) 14;
    data[26] = (byte) 118;
    data[27] = (byte) 144;
    data[28] = (byte) 223;
    data[29] = (byte) 128;
    data[30] = (byte) 140;
    data[31] = (byte) 156;
    data[32] = (byte) 168;
    data[33] = (byte) 123;
    data[34] = (byte) 3;
    data[35] = (byte) 138;
    data[36] = (byte) 33;
    data[37] = (byte) 243;
    data[38] = (byte) 211;
    data[39] = (byte) 135;
    data[40] = (byte) 9;
    data[41] = (byte) 50;
    data[42] = (byte) 6;
    data[43] = (byte) 63;
    data[44] = (byte) 127;
    data[45] = (byte) 190;
    data[46] = (byte) 92;
    data[47] = (byte) 111;
    data[48] = (byte) 44;
    data[49] = (byte) 121;
    data[50] = (byte) 51;
    data[51] = (byte) 218;
    data[52] = (byte) 151;
    data[53] = (byte) 114;
    data[54] = (byte) 131;
    data[55] = (byte) 183;
    data[56] = (byte) 217;
    data[57] = (byte) 140;
    data[58] = (byte) 214;
    data[59] = (byte) 239;
    data[60] = (byte) 79;
    data[61] = (byte) 236;
    data[62] = (byte) 44;
    data[63] = (byte) 63;
    data[64] = (byte) 28;
    data[65] = (byte) 107;
    data[66] = (byte) 227;
    data[67] = (byte) 42;
    data[68] = (byte) 71;
    data[69] = (byte) 11;
    data[70] = (byte) 179;
    data[71] = (byte) 231;
    data[72] = (byte) 185;
    data[73] = (byte) 254;
    data[74] = (byte) 230;
    data[75] = (byte) 223;
    data[76] = (byte) 159;
    data[77] = (byte) 1;
    data[78] = (byte) 195;
    data[79] = (byte) 206;
    data[80] = (byte) 179;
    data[81] = (byte) 140;
    data[82] = (byte) 206;
    data[83] = (byte) 57;
    data[84] = (byte) 11;
    data[85] = (byte) 159;
    data[86] = (byte) 99;
    data[87] = (byte) 247;
    data[88] = (byte) 121;
    data[89] = (byte) 206;
    data[90] = (byte) 182;
    data[91] = (byte) 147;
    data[92] = (byte) 239;
    data[93] = (byte) 64;
    data[94] = (byte) 204;
    data[95] = (byte) 223;
    data[96] = (byte) 142;
    data[97] = (byte) 59;
    data[98] = (byte) 67;
    data[99] = (byte) 74;
    data[100] = (byte) 28;
    data[101] = (byte) 239;
    data[102] = (byte) 19;
    data[103] = (byte) 71;
    data[104] = (byte) 199;
    data[105] = (byte) 30;
    data[106] = (byte) 70;
    data[107] = (byte) 98;
    data[108] = (byte) 34;
    data[109] = (byte) 112;
    data[110] = (byte) 156;
    data[111] = (byte) 168;
    data[112] = (byte) 203;
    data[113] = (byte) 107;
    data[114] = (byte) 115;
    data[115] = (byte) 154;
    data[116] = (byte) 64;
    data[117] = (byte) 63;
    data[118] = (byte) 195;
    data[119] = (byte) 119;
    data[120] = (byte) 53;
    data[121] = (byte) 110;
    data[122] = (byte) 22;
    data[123] = (byte) 50;
    data[124] = (byte) 162;
    data[125] = (byte) 160;
    data[126] = (byte) 108;
    data[127] = (byte) 127;
    data[128] = (byte) 228;
    data[129] = (byte) 91;
    data[130] = (byte) 35;
    data[131] = (byte) 239;
    data[132] = (byte) 227;
    data[133] = (byte) 15;
    data[134] = (byte) 243;
    data[135] = (byte) 167;
    data[136] = (byte) 253;
    data[137] = (byte) 190;
    data[138] = (byte) 38;
    data[139] = (byte) 2;
    data[140] = (byte) 241;
    data[141] = (byte) 208;
    data[142] = (byte) 60;
    data[143] = (byte) 79;
    data[144] = (byte) 128;
    data[145] = (byte) 139;
    data[146] = (byte) 211;
    data[147] = (byte) 58;
    data[148] = (byte) 134;
    data[149] = (byte) 95;
    data[150] = (byte) 163;
    data[151] = (byte) 218;
    data[152] = (byte) 48;
    data[153] = (byte) 142;
    data[154] = (byte) 246;
    data[155] = (byte) 210;
    data[156] = (byte) 23;
    data[158] = (byte) 12;
    data[159] = (byte) 24;
    data[160] = (byte) 245;
    data[161] = (byte) 251;
    data[162] = (byte) 131;
    data[163] = (byte) 15;
    data[164] = (byte) 233;
    data[165] = (byte) 175;
    data[166] = (byte) 83;
    data[167] = (byte) 7;
    data[168] = (byte) 87;
    data[169] = (byte) 73;
    data[170] = (byte) 134;
    data[171] = (byte) 191;
    data[172] = (byte) 240;
    data[173] = (byte) 126;
    data[174] = (byte) 19;
    data[175] = (byte) 239;
    data[176] = (byte) 172;
    data[177] = (byte) 38;
    data[178] = (byte) 241;
    data[179] = (byte) 239;
    data[180] = (byte) 23;
    data[181] = (byte) 255;
    data[182] = (byte) 3;
    data[183] = (byte) 121;
    data[184] = (byte) 201;
    data[185] = (byte) 46;
    data[186] = (byte) 86;
    data[187] = (byte) 111;
    data[188] = (byte) 13;
    data[189] = (byte) 205;
    data[190] = (byte) 172;
    data[191] = (byte) 191;
    data[192] = (byte) 156;
    data[193] = (byte) 228;
    data[194] = (byte) 99;
    data[195] = (byte) 170;
    data[196] = (byte) 199;
    data[197] = (byte) 168;
    data[198] = (byte) 51;
    data[199] = (byte) 103;
    data[200] = (byte) 41;
    data[201] = (byte) 103;
    data[202] = (byte) 102;
    data[203] = (byte) 95;
    data[204] = (byte) 31;
    data[205] = (byte) 154;
    data[206] = (byte) 124;
    data[207] = (byte) 143;
    data[208] = (byte) 204;
    data[209] = (byte) 66;
    data[210] = (byte) 19;
    data[211] = (byte) 250;
    data[212] = (byte) 247;
    data[213] = (byte) 20;
    data[214] = (byte) 227;
    data[215] = (byte) 151;
    data[216] = (byte) 249;
    data[217] = (byte) 91;
    data[218] = (byte) 54;
    data[219] = (byte) 15;
    data[220] = (byte) 111;
    data[221] = (byte) 222;
    data[222] = (byte) 76;
    data[223] = (byte) 95;
    data[224] = (byte) 60;
    data[225] = (byte) 72;
    data[226] = (byte) 195;
    data[227] = (byte) 202;
    data[228] = (byte) 167;
    data[229] = (byte) 18;
    data[230] = (byte) 147;
    data[231] = (byte) 199;
    data[232] = (byte) 201;
    data[233] = (byte) 132;
    data[234] = (byte) 198;
    data[235] = (byte) 255;
    data[236] = (byte) 191;
    data[237] = (byte) 232;
    data[238] = (byte) 28;
    data[239] = (byte) 47;
    data[240] = (byte) 108;
    data[241] = (byte) 6;
    data[242] = (byte) 243;
    data[243] = (byte) 26;
    data[244] = (byte) 87;
    data[245] = (byte) 227;
    data[246] = (byte) 67;
    data[247] = (byte) 247;
    data[248] = (byte) 153;
    data[249] = (byte) 185;
    data[250] = (byte) 150;
    data[251] = (byte) 175;
    data[252] = (byte) 143;
    data[253] = (byte) 215;
    data[254] = (byte) 236;
    data[255] = (byte) 255;
    data[256] = (byte) 92;
    data[257] = (byte) 92;
    data[258] = (byte) 163;
    data[259] = (byte) 106;
    data[260] = (byte) 7;
    data[261] = (byte) 77;
    data[262] = (byte) 1;
    data[263] = (byte) 39;
    data[264] = (byte) 105;
    data[265] = (byte) 62;
    data[266] = (byte) 96;
    data[267] = (byte) 34;
    data[268] = (byte) 223;
    data[269] = (byte) 80;
    data[270] = (byte) 188;
    data[271] = (byte) 10;
    data[272] = (byte) 51;
    data[273] = (byte) 11;
    data[274] = (byte) 83;
    data[275] = (byte) 186;
    data[276] = (byte) 240;
    data[277] = (byte) 38;
    data[278] = (byte) 35;
    data[279] = (byte) 87;
    data[280] = (byte) 57;
    data[281] = (byte) 193;
    data[282] = (byte) 158;
    data[283] = (byte) 79;
    data[284] = (byte) 47;
    data[285] = (byte) 128;
    data[286] = (byte) 179;
    data[287] = (byte) 94;
    data[288] = (byte) 252;
    data[289] = (byte) 123;
    data[291] = (byte) 151;
    data[292] = (byte) 231;
    data[293] = (byte) 47;
    data[294] = (byte) 210;
    data[295] = (byte) 120;
    data[296] = (byte) 9;
    data[297] = (byte) 94;
    data[298] = (byte) 7;
    data[299] = (byte) 97;
    data[300] = (byte) 127;
    data[301] = (byte) 176;
    data[302] = (byte) 93;
    data[303] = (byte) 196;
    data[304] = (byte) 44;
    data[305] = (byte) 171;
    data[306] = (byte) 48;
    data[307] = (byte) 44;
    data[308] = (byte) 23;
    data[309] = (byte) 68;
    // Must complete before initIntTable, which reads encodedTable.
    Missile.encodedTable = decodeString(data);


  }
}
