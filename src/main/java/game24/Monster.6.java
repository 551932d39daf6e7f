package game24;

// This file is part of the Monster class. It holds the per-frame behaviour update, the lookup of
// a monster by id, the visibility check, and the setup of the shared constants table.
// Used here, declared in other parts:
//   public static int distance(int x1, int y1, int x2, int y2)
//   private int readSpriteByte(int index)
public final class Monster extends EffectList {
  public static SpriteData[] templates;
  public Unit cell;
  public Unit target;
  private MapTile owner;
  private Unit attachment;
  public int posX;
  public int posY;
  public int spawnX;
  public int spawnY;
  public int kind;
  private int dirY;
  public int facing = constants[0];
  public int state;
  private int timer;
  private int frameIndex;
  private long attackTime;
  private long timestamp;
  public boolean aggressive;
  public boolean enabledFlag;
  public boolean airborne;
  public boolean blockedLeft;
  public boolean blockedRight;
  private int animFrame;
  private int cooldown;
  private byte verticalMotion;
  private int baseSpeed;
  public short uid;
  public short speedJitter;
  public int stage;
  private boolean pastLowerLimit;
  private boolean pastUpperLimit;
  
/** Scans the world objects from the end for a monster with the given id
 * that is not aggressive. Returns null if none is found. */
public static Monster findByType(int type){
  for (int i = World.objects.size() - constants[0]; i >= 0; --i){
    Monster m; if ((m = (Monster)World.objects.elementAt(i)) == null)
      continue;
    if (m.uid == type && !m.aggressive)
      return m;
  }
  return null;
}

/** True when the monster lies inside the view (with some tolerance at the
 * bottom), has a template, and, when not aggressive, has an image for its
 * current frame and is not in one of the kind-specific hidden states;
 * finally requires a non-zero state. */
public final boolean isValidPosition(){
  if (posX < World.viewX) return constants[1] != 0;
  if (posX > (World.viewX + World.viewWidth)) return constants[1] != 0;
  if (posY < World.viewY) return constants[1] != 0;
  if (posY > (World.viewY + World.viewHeight + constants[98])) return constants[1] != 0;
  if (templates[kind] == null) return constants[1] != 0;
  if (!aggressive){
    if (animFrame >= templates[kind].images.length) return constants[1] != 0;
    if (templates[kind].images[animFrame] == null) return constants[1] != 0;
    if (kind == constants[4] || kind == constants[5] || kind == constants[7]){
      if ((state == constants[8])) return constants[1] != 0;
    } else if (kind == constants[21]){
      if ((animFrame == constants[0]) || (animFrame == 0))
        return constants[1] != 0;
    }
  }
  if (state != 0) return constants[0] != 0;
  return constants[1] != 0;
}

public final void setController(Unit c){this.attachment = c;}

/** Per-frame AI. Branches on the template's movement type to move the
 * monster around its spawn point, turns it at the limits of its range,
 * and picks the animation frame. Does nothing while paused; resets state,
 * timer, cooldown and baseSpeed while enabledFlag is set. Exceptions are
 * silently swallowed. */
private void updateBehavior(){
  try {
    if (Settings2.isPaused()){ return; }
    if (enabledFlag){
      state = constants[0];
      baseSpeed = (cell.facing << constants[12]);
      timer = constants[112];
      cooldown = constants[1];
    }
    if (blockedLeft) return;
    if ((airborne) || blockedRight){animFrame = constants[1]; return;}
    switch(templates[kind].kind){
      case 0:{
        if (kind == constants[21]){ state = constants[16]; } animFrame = constants[1]; break;
      }
      case 1:
      case 2:
      case 3:{
        byte _dx = templates[kind].count;
        if (_dx == constants[0]){
          if ((GameState.frameTime % constants[18]) == constants[0])
            return;
        } else if (_dx > constants[18]) {
          _dx += (speedJitter % constants[18]);
        } else if ((templates[kind].count != 0) && ((GameState.frameTime % constants[18]) == constants[0]))
          _dx -= constants[0];
        posX += (_dx * facing);
        // random chance to start an attack
        if (TrigUtil.randomInRange(constants[1], templates[kind].type) == (templates[kind].type / constants[12])){
          state = constants[18];
          attackTime = System.currentTimeMillis();
        }
        if (posX > (spawnX + templates[kind].type)){ facing = constants[2]; if ((kind == constants[3]) || (kind == constants[6])){state = constants[16]; timer = constants[1];} }
        else if (posX < spawnX - (templates[kind].type)){ facing = constants[0]; if ((kind == constants[3]) || (kind == constants[6])){state = constants[16]; timer = constants[1];} }
        if (!aggressive){
          if (kind < constants[3])
            animFrame = ((GameState.frameTime % constants[45]) > constants[0]) ? constants[1] : constants[0];
          else
            animFrame = readSpriteByte(GameState.frameTime);
        } else {
          animFrame = templates[kind].palette[frameIndex];
        }
        break;
      }
      case 4:{
        if (kind < constants[113]){
          byte _dx = (byte)(templates[kind].count + (speedJitter % constants[18]));
          posX += (_dx * facing);
          if ((GameState.frameTime % constants[43]) > constants[18]){
            if (!((kind == constants[114]) || (kind == constants[115]) ||
                 (kind == constants[116]) || (kind == constants[117]))){
              verticalMotion = (byte)constants[2];
              posY += (_dx * dirY);
            }
          }
          if (posX > (spawnX + templates[kind].type)){ facing = constants[2]; if ((kind == constants[4]) || (kind == constants[5])){ state = constants[16]; } timer = constants[1];}
          else if (posX < spawnX - (templates[kind].type)){ facing = constants[0]; if ((kind == constants[4]) || (kind == constants[5])) { state = constants[16];} timer = constants[1];}
          if (posY > (spawnY + constants[47])) dirY = constants[2];
          else if (posY < (spawnY - (constants[52] + (GameState.frameTime % constants[43]))))
            dirY = constants[0];

          if (aggressive){
            animFrame = templates[kind].palette[frameIndex]; break;
          }
          if (kind < constants[3])
            animFrame = ((GameState.frameTime % constants[45]) > constants[0]) ? constants[1] : constants[0];
          else
            animFrame = readSpriteByte(GameState.frameTime);
        } else {
          if (target != null){
            byte _dx = templates[kind].count;
            byte _dy = templates[kind].count;
            if (!((target.state == constants[0]) || (target.state == constants[44]))){
              if (distance(posX, posY, target.posX, target.posY) > templates[kind].type){
                _dx = (byte)(templates[kind].count + constants[18]);
              }
            }
            _dx = (byte)(_dx + (speedJitter % constants[18]));
            _dy = (byte)(_dy + (speedJitter % constants[18]));
            if (!((target.state == constants[0]) || (target.state == constants[44]))){
              pastLowerLimit = constants[1] != 0;
              pastUpperLimit = constants[1] != 0;
              if (posX > (spawnX + templates[kind].type)){
                facing = constants[2]; if ((kind == constants[4]) || (kind == constants[5])) {state = constants[16];} timer = constants[1];}
              else if (posX < spawnX - (templates[kind].type)){
                facing = constants[0]; if ((kind == constants[4]) || (kind == constants[5])){  state = constants[16]; } timer = constants[1];}
            } else {
              if ((posX - spawnX) >= templates[kind].type){ pastUpperLimit = constants[0] != 0; pastLowerLimit = constants[1] != 0; }
              else if ((spawnX - posX) >= templates[kind].type){ pastLowerLimit = constants[0] != 0; pastUpperLimit = constants[1] != 0; }
            }
            if (pastUpperLimit) facing = constants[2];
            if (pastLowerLimit) facing = constants[0];
            posX += (_dx * facing);
            if ((GameState.frameTime % constants[43]) > constants[18]){
              if (!((kind == constants[114]) || (kind == constants[115]) ||
                   (kind == constants[116]) || (kind == constants[117]))){
                verticalMotion = (byte)constants[2];
                posY += (_dy * dirY);
              }
            }
            if (posY > (spawnY + constants[47])) dirY = constants[2];
            else if (posY < (spawnY - (constants[52] + (GameState.frameTime % constants[43])))) dirY = constants[0];
            if (!aggressive){
              if (kind < constants[3])
                animFrame = ((GameState.frameTime % constants[45]) > constants[0]) ? constants[1] : constants[0];
              else
                animFrame = readSpriteByte(GameState.frameTime);
            }
          }
        }
        break;
      }
      case 5:{
        byte _dx = (byte)(templates[kind].count + (speedJitter % constants[18]));
        posX += (_dx * facing);
        _dx = (byte)(_dx + ((GameState.frameTime + speedJitter) % constants[18]));
        if ((GameState.frameTime % constants[43]) > constants[18]) {
          posY += (_dx * dirY);
        }
        if (posX > (spawnX + templates[kind].type)){ facing = constants[2]; if ((kind == constants[4]) || (kind == constants[5])) state = constants[16]; else state = constants[18]; timer = constants[1]; }
        else if (posX < spawnX - (templates[kind].type)){ facing = constants[0]; if ((kind == constants[4]) || (kind == constants[5])) state = constants[16]; else state = constants[18]; timer = constants[1]; }

        if (posY > (spawnY + constants[47])) dirY = constants[2];
        else if (posY < (spawnY - (constants[52] + (GameState.frameTime % constants[43])))) dirY = constants[0];
        if (TileMap.hasFlag(posX, posY, constants[18])){
          if ((GameState.frameTime % constants[43]) > constants[17]) {
            posY = TileMap.alignToTile(posY);
            state = constants[45]; timer = constants[1];
          }
          dirY = constants[2];
        }
        if (!aggressive){
          if (kind >= constants[3]) {
            animFrame = readSpriteByte(GameState.frameTime);
          } else
            animFrame = (((GameState.frameTime % constants[45]) > constants[0]) ? constants[12] : constants[0]);
        } else {
          animFrame = templates[kind].palette[frameIndex];
        }
        break;
      }
      default: break;
    }
  } catch (Exception e){
    // ignorable
  }
}

public final int getStage(){
  if (stage <= constants[0]) return constants[141];
  if (stage == constants[18]) return constants[142];
  if (stage == constants[12]) return constants[143];
  return constants[141];
}

// Filled by initConstants() from decodedText
private static int[] constants;
private static String decodedText;

private static int sentinel;

private static void initConstants() {
  if (sentinel != sentinel) return;
  final String s = decodedText;
  final int numInts = s.length() / 4;
  constants = new int[numInts];
  for (int i = 0; i < numInts; i++) {
    constants[i] = (s.charAt(i * 4) << 24)
      | (s.charAt(i * 4 + 1) << 16)
      | (s.charAt(i * 4 + 2) << 8)
      | s.charAt(i * 4 + 3);
  }
}

private static String decodeText(byte[] enc) {
  if (sentinel != sentinel) return "";
  final int dataLen = enc.length - 2;
  final byte[] dec = new byte[dataLen];

  final byte[] keystream = {};
  for (int i = 0; i < dataLen; i++) {
    dec[i] = (byte)(((enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (keystream[(i * 7 + 3) & 0x0F] & 0xFF)) - (keystream[i & 0x0F] & 0xFF));
  }

  // verify checksum
  int cs = 0;
  for (int j = 0; j < dataLen; j++) {
    cs = ((cs * 31) + (dec[j] & 0xFF)) & 0xFFFF;
  }
  final int stored = ((enc[dataLen] & 0xFF) << 8) | (enc[dataLen + 1] & 0xFF);
  if (cs != stored) return "";

  // UTF-8 decode
  try {
    return new String(dec, 0, dataLen, "UTF-8");
  } catch (Exception e) {
    return "";
  }
}

}
