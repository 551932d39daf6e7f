/*
 * Short-lived visual effect that is held in Assets.objects and removes itself from there when
 * finished; update moves it once per frame and draw renders it through SpriteCache. The
 * three-argument constructor creates a single homing particle that rises to a random height and
 * then chases a target Unit until it reaches the target or times out. The two-argument constructor
 * creates a cluster of points that drift upward and zigzag within a band around their origin. Both
 * forms blink between two sprite frames, driven by MainCanvas.frameCounter, and every tuning
 * number comes from the decoded constants table.
 */
package app.strings;

public final class Particle2 {
  /**
   * Horizontal centre of the zigzag band for the cluster form.
   */
  private int originX;
  /**
   * Height the homing form rises to before it starts chasing; the cluster form only records its
   * starting y here.
   */
  private int limitY;
  private int posX;
  private int posY;
  /**
   * Homing form only: constants[2] while rising, constants[3] once chasing.
   */
  private int phase;
  /**
   * Unit being chased; if it is null, the next update removes the particle.
   */
  private Unit target;
  private int mode;
  /**
   * Parallel per-point arrays for the cluster form; dirs holds each point's horizontal direction.
   */
  private int[] xs;
  private int[] ys;
  private int[] dirs;
  /**
   * Counts down while chasing: below zero the particle snaps onto the target, and below
   * constants[13] it is removed.
   */
  private int timer;
  private static int unusedGuard;
  private static int[] constants;
  private static String constantString;
  static { initConstantString(); initConstants(); }

  public Particle2(final int x, final int y, final Unit target) {
    this.posX = x;
    this.posY = y;
    this.originX = x;
    // The rise distance is a random part from TrigTable.randomInt(constants[0]) plus a fixed
    // constants[1].
    this.limitY = y - (TrigTable.randomInt(constants[0]) + constants[1]);
    this.phase = constants[2];
    this.mode = constants[2];
    this.target = target;
  }

  public Particle2(final int x, final int y) {
    this.phase = constants[2];
    this.mode = constants[3];
    this.originX = x;
    this.limitY = y;
    this.xs = new int[constants[4]];
    this.ys = new int[constants[4]];
    this.dirs = new int[constants[4]];
    this.timer = constants[5];

    // Points are scattered across x ± constants[1] and all start at the same height; their
    // direction alternates with index modulo constants[3].
    for (int i = constants[6]; i < this.xs.length; ++i) {
      this.xs[i] = TrigTable.randomRange(x - constants[1], x + constants[1]);
      this.ys[i] = y - constants[7];
      this.dirs[i] = i % constants[3] == 0 ? constants[2] : constants[8];
    }

  }

  public final void draw(final ScaledGraphics graphics) {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    if (this.mode == constants[2]) {
      // frameCounter modulo constants[4] chooses the frame: above constants[3] it draws
      // constants[14], otherwise constants[15], so the particle blinks.
      if (MainCanvas.frameCounter % constants[4] > constants[3]) {
        SpriteCache.drawFrameSimple(graphics, constants[14], this.posX, this.posY, constants[6], constants[9]); 
      } else {
        SpriteCache.drawFrameSimple(graphics, constants[15], this.posX, this.posY, constants[6], constants[9]);
      }
    } else {
      for (int i = constants[6]; i < this.xs.length; ++i) {
        if (MainCanvas.frameCounter % constants[4] > constants[3]) {
          SpriteCache.drawFrameSimple(graphics, constants[14], this.xs[i], this.ys[i], constants[6], constants[9]);
        } else {
          SpriteCache.drawFrameSimple(graphics, constants[15], this.xs[i], this.ys[i], constants[6], constants[9]);
        }
      }
    }

  }

  private static String decodeString(final byte[] data) {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    final int length = data.length - 2;
    final byte[] out = new byte[length];
    final byte[] key = {};
    for (int i = 0; i < length; i++) {
      int mixed = (data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF);
      int shifted = mixed - (key[i & 0xF] & 0xFF);
      out[i] = (byte) (shifted & 0xFF);
    }
    int hash = 0;
    for (int i = 0; i < length; i++) {
      hash = (hash * 31 + (out[i] & 0xFF)) & 0xFFFF;
    }
    int check = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
    if (hash != check) {
      return "";
    }
    try {
      return new String(out, 0, length, "UTF-8");
    } catch (final Exception ex) {
      return "";
    }
  }

  /**
   * For the homing form, the rising phase and the chase phase are handled in separate branches.
   * The cluster form moves every point, and any branch may remove this object from Assets.objects.
   */
  public final void update() {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    if (this.mode == constants[2]) {
      if (this.target == null) {
        Assets.objects.removeElement(this);
        return;
      }

      if (this.phase == constants[2]) {
        if (this.posY > this.limitY) {
          this.posY -= constants[3];
          // Horizontal wobble while rising: x shifts by constants[2] minus frameCounter mod
          // constants[9], which changes from frame to frame.
          this.posX += constants[2] - MainCanvas.frameCounter % constants[9];
        } else {
          this.phase = constants[3];
        }

        // Reset on every rising frame, so the chase countdown always starts at constants[10].
        this.timer = constants[10];
      } else {
        this.timer -= constants[2];
        // When both axis gaps are at least constants[11], it moves by the gap divided by
        // constants[7], otherwise by the gap divided by constants[12]; for example, a gap of 100
        // with a divisor of 4 moves 25.
        if (TrigTable.absValue(this.target.posX - this.posX) >= constants[11] && TrigTable.absValue(this.target.posY - this.posY) >= constants[11]) {
          this.posX += (this.target.posX - this.posX) / constants[7];
          this.posY += (this.target.posY - this.posY) / constants[7];
        } else {
          this.posX += (this.target.posX - this.posX) / constants[12];
          this.posY += (this.target.posY - this.posY) / constants[12];
        }

        if (this.timer < 0) {
          this.posX = this.target.posX;
          // On timeout the particle is pinned to the target, raised by baseHeight2 divided by
          // constants[3].
          this.posY = this.target.posY - this.target.baseHeight2 / constants[3];
          if (this.timer < constants[13]) {
            Assets.objects.removeElement(this);
            return;
          }
        } else if (TrigTable.absValue(this.target.posX - this.posX) < constants[7] && TrigTable.absValue(this.target.posY - this.posY) < constants[7]) {
          Assets.objects.removeElement(this);
          return;
        }
      }
    } else if (this.mode == constants[3]) {
      for (int i = constants[6]; i < this.xs.length; ++i) {
        // Upward speed depends on the frame, from 0 to constants[4] - 1 per update.
        this.ys[i] -= MainCanvas.frameCounter % constants[4];
        if (this.dirs[i] == constants[8]) {
          this.xs[i] -= constants[2];
        } else {
          this.xs[i] += constants[2];
        }

        // Touching either edge of the band at originX ± constants[1] negates the direction, which
        // produces the zigzag.
        if (this.xs[i] <= this.originX - constants[1] || this.xs[i] >= this.originX + constants[1]) {
          this.dirs[i] = -this.dirs[i];
        }
        // Removal triggers as soon as any point goes above y 0, but the loop still finishes moving
        // the other points in this update.
        if (this.ys[i] < 0) {
          Assets.objects.removeElement(this);
        }
      }
    }

  }
  private static void initConstants() {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    String packed = constantString;
    int count = packed.length() / 4;
    constants = new int[count];
    for (int i = 0; i < count; i++) {
      constants[i] = (packed.charAt(i * 4) << 24) | (packed.charAt(i * 4 + 1) << 16)
                     | (packed.charAt(i * 4 + 2) << 8) | packed.charAt(i * 4 + 3);
    }
  }
  private static void initConstantString() {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    byte[] data;
    data = new byte[] {};
    constantString = decodeString(data);
  }
}
