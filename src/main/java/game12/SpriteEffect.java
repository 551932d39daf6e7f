/*
 * Plays sprite animations registered as tasks in `activeTasks`. Each factory picks a template from
 * `World.effect` and either follows an actor, sits at fixed coordinates, or is mirrored by a
 * facing value. `update` advances one frame per call and removes the effect when its time runs out
 * or its repeats are used up. It also removes the effect when its owner has left the world. `draw`
 * reads the owner's position on every call, then offsets the current frame from that base.
 */
package game12;

public final class SpriteEffect extends Task
{
  private Actor owner;
  private short repeatsLeft = (short) configValues[1];
  private long expireTime;
  private ShapeData template;
  private int baseX;
  private int baseY;
  private int direction = configValues[0];
  private int frameIndex;

  /**
   * A nonzero `expireTime` selects time-limited mode in `update`. The duration is scaled by table
   * entry 2 and added to the current clock.
   */
  public static void addTimed(int effectId, Actor actor, int duration)
  {
    SpriteEffect effect = new SpriteEffect();
    effect.template = World.effect[effectId];
    effect.owner = actor;
    effect.expireTime = (System.currentTimeMillis() + duration * configValues[2]);
    activeTasks.addElement(effect);
  }

  /**
   * `facing` multiplies the horizontal offset in `draw`, and also chooses the flag passed to
   * `drawSprite`.
   */
  public static void addWithDirection(int effectId, int x, int y, int repeats, byte facing)
  {
    SpriteEffect effect = new SpriteEffect();
    effect.template = World.effect[effectId];
    effect.baseX = x;
    effect.baseY = y;
    effect.repeatsLeft = ((short)repeats);
    effect.direction = facing;
    activeTasks.addElement(effect);
  }

  public static void addOwned(int effectId, Actor actor, int repeats)
  {
    SpriteEffect effect = new SpriteEffect();
    effect.template = World.effect[effectId];
    effect.owner = actor;
    effect.repeatsLeft = ((short)repeats);
    activeTasks.addElement(effect);
  }

  public static void addPositioned(int effectId, int x, int y, int repeats)
  {
    SpriteEffect effect = new SpriteEffect();
    effect.template = World.effect[effectId];
    effect.baseX = x;
    effect.baseY = y;
    effect.repeatsLeft = ((short)repeats);
    activeTasks.addElement(effect);
  }

  @Override
  public final void update()
  {
    // In timed mode the frames loop until the deadline passes, and repeat counts are ignored.
    if (expireTime != 0L)
    {
      frameIndex += configValues[0];
      if (frameIndex >= template.vertices.length)
      {
        frameIndex = configValues[1];
      }
      if (System.currentTimeMillis() - expireTime > 0L)
      {
        // Ending an effect whose template type matches table entry 5 also resets
        // `GameView.animating`.
        if (template.type == configValues[5])
        {
          GameView.animating = (configValues[1] != 0);
        }
        activeTasks.removeElement(this);
      }
    }
    else
    {
      // In count mode `repeatsLeft` drops each time the frames run out, and the effect ends once
      // it reaches zero or less.
      frameIndex += configValues[0];
      if (frameIndex >= template.vertices.length)
      {
        repeatsLeft = ((short)(repeatsLeft - configValues[0]));
        if (repeatsLeft <= 0)
        {
          if (template.type == configValues[5])
          {
            GameView.animating = (configValues[1] != 0);
          }
          activeTasks.removeElement(this);
        }
        else
        {
          frameIndex = configValues[1];
        }
      }
    }
    // Checked only on ticks divisible by table entry 6. An owned effect is dropped if its owner is
    // neither the local player nor still in `World.actors`.
    if ((GameView.frameTick % configValues[6] == 0) && (owner != null) && (owner != Actor.getLocalPlayer()) && (!World.actors.contains(owner)))
    {
      activeTasks.removeElement(this);
    }
  }

  @Override
  public final void draw(ScaledGraphics graphics)
  {
    // Following an owner overwrites `baseX` and `baseY` on every draw, so positional arguments
    // only matter for unowned effects.
    if (owner != null)
    {
      baseX = owner.posX;
      baseY = owner.posY;
    }
    // The current vertex's `frame` field supplies the horizontal offset, scaled by `direction`.
    // Its `x` field supplies the vertical offset, and its `y` field selects the sprite drawn.
    int i = baseX + template.vertices[frameIndex].frame * direction;
    int j = baseY + template.vertices[frameIndex].x;
    if (GameView.isVisible(i, j))
    {
      SpriteCache.drawSprite(graphics, template.vertices[frameIndex].y, i, j, direction == configValues[0] ? configValues[1] : configValues[3], configValues[4]);
    }
  }

  private static int[] configValues;
  private static String textTable;

  private static void initTextTable()
  {
    textTable = decodeText(new byte[] {});
  }

  // Packs every four characters of the decoded table into one int.
  private static void initConfigValues()
  {
    String str = textTable;
    // Characters beyond a multiple of four are ignored. Each group of four is packed high to low,
    // one character per byte lane.
    configValues = new int[str.length() / 4];
    for (int i = 0; i < configValues.length; i++)
    {
      configValues[i] = (str.charAt(i * 4) << 24 | str.charAt(i * 4 + 1) << 16 | str.charAt(i * 4 + 2) << 8 | str.charAt(i * 4 + 3));
    }
  }

  // Decodes a string whose last two bytes hold a checksum; returns "" on mismatch.
  private static String decodeText(byte[] encoded)
  {
    byte[] key = {};
    // The final two bytes hold the big-endian checksum. The rest are unmasked with a
    // position-dependent XOR and subtraction before the 31-multiplier, 16-bit checksum is
    // compared.
    int len = encoded.length - 2;
    byte[] decoded = new byte[len];
    for (int i = 0; i < len; i++)
    {
      decoded[i] = (byte) (((encoded[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
    }
    int check = 0;
    for (int i = 0; i < len; i++)
    {
      check = (check * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
    }
    int stored = ((encoded[len] & 0xFF) << 8 | (encoded[len + 1] & 0xFF));
    if (check != stored)
    {
      return "";
    }
    try
    {
      return new String(decoded, 0, len, "UTF-8");
    }
    catch (Exception e)
    {
      return "";
    }
  }

  static { initTextTable();
    initConfigValues();
  }

  private static int opaqueGuard;
}
