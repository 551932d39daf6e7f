package unnamed;

public final class Monster extends SpriteLayer
{

  public int homeX;
  public int homeY;
  public boolean airborne;
  public boolean frozen;
  public boolean blocked;
  public boolean ally;
  public short id;
  public int kind;
  private TextLabel label;
  private int animIndex;
  private int moveTimer;
  private int drift;
  private Monster partner;
  private Mob carried;
  private Mob goal;
  private int frameIndex;
  public int posX;
  public int posY;
  public int state;
  public int facing = Monster.constants[0];
  private int aimMode;
  private byte attackMode;
  private short delay;
  private byte frameSet;
  
  private static long lastTick;

  public static TileData[] spriteDefs;

  private static byte[][] frameTable;
  private static byte[][] altFrameTable;
  private static int[] constants;
  private static String encodedData;
  // Only ever compared with itself; the guarded blocks never run
  private static int opaqueValue;
  
  // ------------------------------------------------------------------------
  public final void setWorld(TextLabel newLabel)
  {
    if (opaqueValue != opaqueValue)
    {
      int unused = opaqueValue;
    }
    label = newLabel;
    moveTimer = constants[1];
    drift = constants[1];
    state = constants[12];
    aimMode = constants[0];
  }
 
  // ------------------------------------------------------------------------
  private int readFrameTable(int index)
  {
    if (opaqueValue != opaqueValue)
    {
      int unused = opaqueValue;
    }
    try {
      int length = frameTable[kind - constants[3]].length;
      int wrapped = index % length;
      if (kind != constants[84] && kind != constants[86] && kind != constants[87] && kind != constants[88] && kind != constants[89]
          && kind != constants[92])
      {
        return frameTable[kind - constants[3]][wrapped];
      }
      return constants[1];
    } catch (Exception e) {
      return constants[1];
    }
  }
  
  // ------------------------------------------------------------------------
  private int selectFrame(int step)
  {
    if (opaqueValue != opaqueValue)
    {
      int unused = opaqueValue;
    }
    int slot = step % constants[17];
    if (kind == constants[24])
    {
      switch (slot)
      {
        case 0:
          return constants[17];
        case 1:
          return constants[44];
        case 2:
          return constants[46];
        case 3:
          return constants[8];
      }
    }
    else if (kind == constants[3])
    {
      switch (slot)
      {
        case 0:
          return constants[0];
        case 1:
          return constants[18];
        case 2:
          return constants[12];
        case 3:
          return constants[45];
        case 4:
          return constants[17];
      }
    }
    else if (kind == constants[4])
    {
      switch (slot)
      {
        case 0:
          return constants[1];
        case 1:
          return constants[18];
        case 2:
          return constants[12];
        case 3:
          return constants[45];
        case 4:
          return constants[17];
      }
    }
    else if (kind == constants[5])
    {
      switch (slot)
      {
        case 0:
          return constants[1];
        case 1:
          return constants[18];
        case 2:
          return constants[12];
        case 3:
          return constants[45];
        case 4:
          return constants[17];
      }
    }
    else if (kind == constants[21])
    {
      switch (slot)
      {
        case 0:
          return constants[18];
        case 1:
          return constants[12];
        case 2:
          return constants[45];
        case 3:
          return constants[17];
        case 4:
          return constants[44];
      }
    }
    else if (kind == constants[6])
    {
      switch (slot)
      {
        case 0:
          return constants[0];
        case 1:
          return constants[18];
        case 2:
          return constants[12];
        case 3:
          return constants[45];
        case 4:
          return constants[17];
      }
    }
    else if (kind == constants[42])
    {
      switch (slot)
      {
        case 0:
          return constants[17];
        case 1:
          return constants[44];
        case 2:
          return constants[46];
        case 3:
          return constants[8];
        case 4:
          return constants[16];
      }
    }
    return constants[1];
  }

  // ------------------------------------------------------------------------
  private static void initEncodedData()
  {
    if (opaqueValue != opaqueValue)
    {
      int unused = opaqueValue;
    }
    encodedData = decodeString(new byte[] {});
  }

  // ------------------------------------------------------------------------
  private void moveTowardGoal()
  {
    if (opaqueValue != opaqueValue)
    {
      int unused = opaqueValue;
    }
    if (partner != null)
    {
      if (ally)
      {
        state = constants[12];
      }
      else
      {
        int xDiff = partner.posX - posX;
        int yDiff = partner.posY - posY;
        posX += xDiff / constants[45];
        posY += yDiff / constants[45];
        facing = posX >= partner.posX ? constants[1] : constants[0];
        if (partner.state == constants[0] || partner.state == 0
            || ((FastTrig.abs(xDiff) < constants[52]) && (FastTrig.abs(yDiff) < constants[52])))
        {
          if (attackMode == 0)
          {
            SpriteEffect.spawnAtPositionLooped(delay == constants[2] ? constants[144] : (int)delay, partner.posX, partner.posY,
                facing == 0 ? constants[2] : constants[0]);
          }
          else if (attackMode == constants[0] && delay >= 0)
          {
            AnimationTask.spawn(delay, partner.posX, partner.posY, (byte) constants[0], (short)constants[2],
                facing == 0 ? constants[2] : constants[0]);
          }
          partner = null;
        }
      }
    }
    if (carried != null)
    {
      if (ally)
      {
        state = constants[12];
        return;
      }
      int xDiff = carried.posX - posX;
      int yDiff = carried.posY - posY;
      posX += xDiff / constants[45];
      posY += yDiff / constants[45];
      facing = posX >= carried.posX ? constants[1] : constants[0];
      if (carried.actionState == constants[17] || carried.actionState == constants[118]
          || (FastTrig.abs(xDiff) < constants[52] && FastTrig.abs(yDiff) < constants[52]))
      {
        if (attackMode == 0)
        {
          SpriteEffect.spawnAtPositionLooped(delay == constants[2] ? constants[144] : (int)delay, carried.posX, carried.posY,
              facing == 0 ? constants[2] : constants[0]);
        }
        else if (attackMode == constants[0] && delay >= 0)
        {
          AnimationTask.spawn(delay, carried.posX, carried.posY, (byte) constants[0], (short)constants[2],
              facing == 0 ? constants[2] : constants[0]);
        }
        carried = null;
      }
    }
  }

  // ------------------------------------------------------------------------
  protected static boolean hasLiveTarget()
  {
    if (opaqueValue != opaqueValue)
    {
      int unused = opaqueValue;
    }
    if (Mob.getLocalPlayer().maxHitpoints > 0 && (Mob.getLocalPlayer().actionState != constants[118])
        && Mob.getLocalPlayer().actionState != constants[17])
    {
      return constants[1] != 0;
    }
    return constants[0] != 0;
  }

  // ------------------------------------------------------------------------
  public static Monster findById(int monsterId)
  {
    if (opaqueValue != opaqueValue)
    {
      int unused = opaqueValue;
    }
    for (int index = Game.monsterList.size() - constants[0]; index >= 0; index--)
    {
      Monster monster;
      if ((monster = (Monster) Game.monsterList.elementAt(index)) != null && monster.id == monsterId)
      {
        return monster;
      }
    }
    return null;
  }

  // ------------------------------------------------------------------------
  public final void setWeapon(short newDelay, byte newFrameSet, byte newAttackMode)
  {
    if (opaqueValue != opaqueValue)
    {
      int unused = opaqueValue;
    }
    delay = newDelay;
    frameSet = newFrameSet;
    attackMode = newAttackMode;
  }

  // ------------------------------------------------------------------------
  public final void playKindSound()
  {
    if (opaqueValue != opaqueValue)
    {
      int unused = opaqueValue;
    }
    if (kind == constants[64])
    {
      SpriteEffect.spawnOnActor(constants[96], Mob.getLocalPlayer(), constants[0]);
    }
    else if (kind == constants[61])
    {
      SpriteEffect.spawnOnActor(constants[62], Mob.getLocalPlayer(), constants[0]);
    }
    else if (kind == constants[68])
    {
      SpriteEffect.spawnOnActor(constants[70], Mob.getLocalPlayer(), constants[0]);
    }
    else if (kind == constants[71])
    {
      SpriteEffect.spawnOnActor(constants[72], Mob.getLocalPlayer(), constants[0]);
    }
    else if (kind != constants[73] && kind != constants[74])
    {
      if (kind == constants[75] || kind == constants[76])
      {
        SpriteEffect.spawnOnActor(constants[104], Mob.getLocalPlayer(), constants[0]);
      }
      else if (kind == constants[77] || kind == constants[78])
      {
        SpriteEffect.spawnOnActor(constants[104], Mob.getLocalPlayer(), constants[0]);
      }
      else if (kind == constants[79])
      {
        SpriteEffect.spawnOnActor(constants[99], Mob.getLocalPlayer(), constants[0]);
      }
      else if (kind == constants[81] || kind == constants[82])
      {
        SpriteEffect.spawnOnActor(constants[103], goal, constants[0]);
      }
      else if (kind == constants[55])
      {
        SpriteEffect.spawnOnActor(constants[145], goal, constants[0]);
      }
      else if (kind == constants[55])
      {
        SpriteEffect.spawnOnActor(constants[146], goal, constants[0]);
      }
    }
    else
    {
      SpriteEffect.spawnOnActor(constants[105], Mob.getLocalPlayer(), constants[18]);
    }
  }

  // ------------------------------------------------------------------------
  public final TileData getType()
  {
    if (opaqueValue != opaqueValue)
    {
      int unused = opaqueValue;
    }
    return spriteDefs[kind];
  }

  // ------------------------------------------------------------------------
  public final void setTarget(Monster target)
  {
    if (opaqueValue != opaqueValue)
    {
      int unused = opaqueValue;
    }
    partner = target;
  }

  // ------------------------------------------------------------------------
  private int readAltFrameTable(int index)
  {
    if (opaqueValue != opaqueValue)
    {
      int unused = opaqueValue;
    }
    try {
      int wrapped = index % altFrameTable[kind - constants[3]].length;
      return altFrameTable[kind - constants[3]][wrapped];
    } catch (Exception e) {
      return constants[1];
    }
  }
  
  // ------------------------------------------------------------------------
  private void updateAnimation()
  {
    if (opaqueValue != opaqueValue)
    {
      int unused = opaqueValue;
    }
    if (moveTimer == 0)
    {
      int goalX = goal.posX;
      int goalY = goal.posY;
      aimMode = frameSet;
      if (spriteDefs[kind].count > 0)
      {
        facing = posX >= goalX ? constants[1] : constants[0];
      }
      if (ally)
      {
        frameIndex += constants[0];
        if (frameIndex >= spriteDefs[kind].tileData[aimMode].length)
        {
          frameIndex = constants[1];
          state = constants[18];
          partner = null;
          carried = null;
          moveTimer = constants[1];
          drift = constants[1];
        }
        if (frameIndex == spriteDefs[kind].tileData[aimMode].length - constants[0])
        {
          if (attackMode == 0)
          {
            SpriteEffect.spawnAtPosition(delay, goalX, goalY, constants[0], (byte)(facing == 0 ? constants[2] : constants[0]));
          }
          else if (attackMode == constants[0] && delay >= 0)
          {
            AnimationTask.spawn(delay, goalX, goalY, (byte) constants[0], (short)constants[2],
                facing == 0 ? constants[2] : constants[0]);
          }
        }
        animIndex = spriteDefs[kind].tileData[frameSet][frameIndex];
      }
      else
      {
        SpriteEffect.spawnAtPosition(delay, goalX, goalY, constants[0], (byte)(facing == 0 ? constants[2] : constants[0]));
      }
      if (spriteDefs[kind].kind != 0 && !blocked)
      {
        if (airborne && frozen)
        {
          posX += (goalX - posX) / constants[12];
        }
      }
      if (posX > homeX + spriteDefs[kind].layer)
      {
        moveTimer = constants[0];
      }
      if (posX < homeX - spriteDefs[kind].layer)
      {
        moveTimer = constants[0];
      }
      return;
    } // if (moveTimer == 0)
    if (moveTimer == constants[0]) // returning home
    {
      if (spriteDefs[kind].kind != 0 && !blocked)
      {
        if (!airborne && !frozen)
        {
          posX += (homeX - posX) / constants[45];
          posY += (homeY - posY) / constants[45];
        }
      }
      if (FastTrig.abs(homeX - posX) < constants[17] && FastTrig.abs(homeY - posY) < constants[17])
      {
        state = constants[18];
        frameIndex = constants[1];
        moveTimer = constants[1];
        drift = constants[1];
      }
    }
  }

}
