package game8;

public final class Actor extends Entity {

    private static int guard;

    // Packed int table, four chars per value; unpacked by initConstants()
    private static String encodedConstants;
    private static int[] constants;

    private long lastChange;
    public static AnimSet[] animSets;
    public boolean finished;
    public boolean frozen;
    public boolean hasCursor;
    private int frameIndex;
    public int frameCount;
    public int posX;
    public int posY;
    public int homeX;
    public int direction = constants[0];
    public int state;
    public int typeIndex;
    public Creature target;
    private Creature baseTarget;
    public Creature hero;
    public short code;
    public int group;
    public boolean cyclic;
    public boolean fleeing;
    private int dirY;
    private int facing;
    private int hashCount;
    private int animStep;
    private int animFrame;
    private boolean hitWallRight;
    private boolean checkedFlag;
    private int animPhase;
    private Target brain;
    private long baseEpoch;
    public short entityId;
    private byte bitMode;

    public static Actor findAliveByType(int type) {
        int i = World.actors.size() - constants[0];
        while (i >= 0) {
           Actor o = (Actor) World.actors.elementAt(i);
           if ((o != null) && (o.code == type)) {
               if (!o.cyclic) {
                   return o;
               }
           }
           i--;
        }
        return null;
    }

    public final boolean isOnScreen() {
       if (this.posX < World.viewX) {
           return constants[1] != 0;
       }
       if (this.posX <= World.viewX + World.viewWidth) {
           if (this.posY >= World.viewY) {
               if (this.posY <= World.viewY + World.viewHeight + constants[98]) {
                   if (animSets[this.typeIndex] != null) {
                       if (!this.cyclic) {
                           if (this.animFrame >= animSets[this.typeIndex].images.length) {
                               return constants[1] != 0;
                           }
                           if (animSets[this.typeIndex].images[this.animFrame] == null) {
                               return constants[1] != 0;
                           }
                           if (this.typeIndex != constants[4]) {
                               if (this.typeIndex != constants[5]) {
                                   if (this.typeIndex != constants[7]) {
                                       if (this.typeIndex == constants[21]) {
                                           if (this.animFrame == constants[0]) {
                                               return constants[1] != 0;
                                           }
                                           if (this.animFrame == 0) {
                                               return constants[1] != 0;
                                           }
                                       }
                                   } else if (this.state == constants[8]) {
                                       return constants[1] != 0;
                                   }
                               } else if (this.state == constants[8]) {
                                   return constants[1] != 0;
                               }
                           } else if (this.state == constants[8]) {
                               return constants[1] != 0;
                           }
                       }
                       return this.state != 0 ? constants[0] != 0 : constants[1] != 0;
                   }
                   return constants[1] != 0;
               }
               return constants[1] != 0;
           }
           return constants[1] != 0;
       }
       return constants[1] != 0;
   }

    private static void initConstants() {
        String s = encodedConstants;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            int j = (i * 4);
            constants[i] = (s.charAt(j) << 24) | (s.charAt(j + 1) << 16) | (s.charAt(j + 2) << 8) | s.charAt(j + 3);
        }
    }

    // Decodes a string whose last two bytes hold a checksum of the decoded text
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte out[] = new byte[len];
        byte key[] = {};
        for (int i = 0; i < len; i++) {
           out[i] = (byte) ((((data[i] & 0xff) ^ ((i * 13) & 0xff) ^ (key[((i * 7) + 3) & 0xf] & 0xff)) - (key[i & 0xf] & 0xff)) & 0xff);
        }
        int h = 0;
        for (int j = 0; j < len; j++) {
           h = ((h * 31) + (out[j] & 0xff)) & 0xffff;
        }
        int expect = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
        if (h != expect) {
           return "";
        }
        try {
           return new String(out, 0, len, "UTF-8");
        } catch (Exception ex) {
           return "";
        }
    }

    public final void setSource(Creature who) {
        this.baseTarget = who;
    }

    private void updateAi() {
       try {
           if (!Settings2.isPaused()) {
               if (this.finished) {
                   this.state = constants[0];
                   this.facing = hero.direction << constants[12];
                   this.animPhase = constants[112];
                   this.animStep = constants[1];
               }
               if (!this.fleeing) {
                   if (this.frozen || this.hasCursor) {
                       this.animFrame = constants[1];
                       return;
                   }
                   // Movement depends on the type's motion kind
                   switch (animSets[this.typeIndex].version) {
                       case 0:
                           if (this.typeIndex == constants[21]) {
                               this.state = constants[16];
                           }
                           this.animFrame = constants[1];
                           break;
                       case 1:
                       case 2:
                       case 3:
                           byte distance;
                           if (animSets[this.typeIndex].count == constants[0]) {
                               if (GameState.frameTime % constants[18] == constants[0]) {
                                   return;
                               }
                               distance = animSets[this.typeIndex].count;
                           } else {
                               if (animSets[this.typeIndex].count > constants[18]) {
                                   distance = (byte) (animSets[this.typeIndex].count + (this.entityId % constants[18]));
                               } else if ((GameState.frameTime % constants[18] == constants[0]) && (animSets[this.typeIndex].count != 0)) {
                                   distance = (byte) (animSets[this.typeIndex].count - constants[0]);
                               } else {
                                   distance = animSets[this.typeIndex].count;
                               }
                           }
                           this.posX += distance * this.direction;
                           if (MathUtil.randomRange(constants[1], animSets[this.typeIndex].kind) == animSets[this.typeIndex].kind / constants[12]) {
                               this.state = constants[18];
                               this.lastChange = System.currentTimeMillis();
                           }
                           if (this.posX > this.homeX + animSets[this.typeIndex].kind) {
                               this.direction = constants[2];
                               if ((this.typeIndex == constants[3]) || (this.typeIndex == constants[6])) {
                                   this.state = constants[16];
                                   this.animPhase = constants[1];
                               }
                           } else if (this.posX < this.homeX - animSets[this.typeIndex].kind) {
                               this.direction = constants[0];
                               if ((this.typeIndex == constants[3]) || (this.typeIndex == constants[6])) {
                                   this.state = constants[16];
                                   this.animPhase = constants[1];
                               }
                           }
                           if (!this.cyclic) {
                               if (this.typeIndex >= constants[3]) {
                                   this.animFrame = readFrameByte(GameState.frameTime);
                               } else {
                                   this.animFrame = (GameState.frameTime % constants[45]) > (constants[0]) ? constants[1] : constants[0];
                               }
                           } else {
                               this.animFrame = animSets[this.typeIndex].pixels[this.frameIndex];
                           }
                           break;
                       case 4:
                           if (this.typeIndex < constants[113]) {
                               byte step = (byte) (animSets[this.typeIndex].count + (this.entityId % constants[18]));
                               this.posX += step * this.direction;
                               if ((GameState.frameTime % constants[43]) > constants[18]) {
                                   if ((this.typeIndex != constants[114]) && (this.typeIndex != constants[115])) {
                                       if ((this.typeIndex != constants[116]) && (this.typeIndex != constants[117])) {
                                           this.bitMode = (byte) constants[2];
                                           this.posY += step * this.dirY;
                                       }
                                   }
                               }
                               if (this.posX > this.homeX + animSets[this.typeIndex].kind) {
                                   this.direction = constants[2];
                                   if ((this.typeIndex == constants[4]) || (this.typeIndex == constants[5])) {
                                       this.state = constants[16];
                                   }
                                   this.animPhase = constants[1];
                               } else if (this.posX < this.homeX - animSets[this.typeIndex].kind) {
                                   this.direction = constants[0];
                                   if ((this.typeIndex == constants[4]) || (this.typeIndex == constants[5])) {
                                       this.state = constants[16];
                                   }
                                   this.animPhase = constants[1];
                               }
                               if (this.posY > (this.frameCount + constants[47])) {
                                   this.dirY = constants[2];
                               } else if (this.posY < (this.frameCount - (constants[52] + (GameState.frameTime % constants[43])))) {
                                   this.dirY = constants[0];
                               }
                               if (this.cyclic) {
                                   this.animFrame = animSets[this.typeIndex].pixels[this.frameIndex];
                                   break;
                               } else {
                                   if (this.typeIndex < constants[3]) {
                                       this.animFrame = (GameState.frameTime % constants[45]) > constants[0] ? constants[1] : constants[0];
                                       return;
                                   }
                                   this.animFrame = readFrameByte(GameState.frameTime);
                                   return;
                               }
                           } else if (this.target != null) {
                               // Chase the target while it is active, else keep to the home range
                               byte stepXMin = animSets[this.typeIndex].count;
                               byte stepMax = animSets[this.typeIndex].count;
                               if ((this.target.actionState != constants[0])
                                       && (this.target.actionState != constants[44])
                                       && (distance(this.posX, this.posY, this.target.posX, this.target.posY) > animSets[this.typeIndex].kind)) {
                                   stepXMin += constants[18];
                               }
                               byte stepX = (byte) (stepXMin + (this.entityId % constants[18]));
                               byte stepY = (byte) (stepMax + (this.entityId % constants[18]));
                               if ((this.target.actionState != constants[0]) && (this.target.actionState != constants[44])) {
                                   this.checkedFlag = constants[1] != 0;
                                   this.hitWallRight = constants[1] != 0;
                                   if (this.posX > this.homeX + animSets[this.typeIndex].kind) {
                                       this.direction = constants[2];
                                       if ((this.typeIndex == constants[4]) || (this.typeIndex == constants[5])) {
                                           this.state = constants[16];
                                       }
                                       this.animPhase = constants[1];
                                   } else if (this.posX < this.homeX - animSets[this.typeIndex].kind) {
                                       this.direction = constants[0];
                                       if ((this.typeIndex == constants[4]) || (this.typeIndex == constants[5])) {
                                           this.state = constants[16];
                                       }
                                       this.animPhase = constants[1];
                                   }
                               } else if (this.posX - this.homeX >= animSets[this.typeIndex].kind) {
                                   this.hitWallRight = constants[0] != 0;
                                   this.checkedFlag = constants[1] != 0;
                               } else if (this.homeX - this.posX >= animSets[this.typeIndex].kind) {
                                   this.checkedFlag = constants[0] != 0;
                                   this.hitWallRight = constants[1] != 0;
                               }
                               if (this.hitWallRight) {
                                   this.direction = constants[2];
                               }
                               if (this.checkedFlag) {
                                   this.direction = constants[0];
                               }
                               this.posX += stepX * this.direction;
                               if ((GameState.frameTime % constants[43]) > constants[18]) {
                                   if ((this.typeIndex != constants[114]) && (this.typeIndex != constants[115])) {
                                       if ((this.typeIndex != constants[116]) && (this.typeIndex != constants[117])) {
                                           this.bitMode = (byte) constants[2];
                                           this.posY += stepY * this.dirY;
                                       }
                                   }
                               }
                               if (this.posY > (this.frameCount + constants[47])) {
                                   this.dirY = constants[2];
                               } else if (this.posY < (this.frameCount - (constants[52] + (GameState.frameTime % constants[43])))) {
                                   this.dirY = constants[0];
                               }
                               if (!this.cyclic) {
                                   if (this.typeIndex >= constants[3]) {
                                       this.animFrame = readFrameByte(GameState.frameTime);
                                   } else {
                                       this.animFrame = (GameState.frameTime % constants[45]) > constants[0] ? constants[1] : constants[0];
                                   }
                               }
                           }
                           break;
                       case 5:
                           byte step = (byte) (animSets[this.typeIndex].count + (this.entityId % constants[18]));
                           this.posX += step * this.direction;
                           byte step2 = (byte) (step + ((GameState.frameTime + this.entityId) % constants[18]));
                           if ((GameState.frameTime % constants[43]) > constants[18]) {
                               this.posY += step2 * this.dirY;
                           }
                           if (this.posX > this.homeX + animSets[this.typeIndex].kind) {
                               this.direction = constants[2];
                               if ((this.typeIndex == constants[4]) || (this.typeIndex == constants[5])) {
                                   this.state = constants[16];
                               } else {
                                   this.state = constants[18];
                               }
                               this.animPhase = constants[1];
                           } else if (this.posX < this.homeX - animSets[this.typeIndex].kind) {
                               this.direction = constants[0];
                               if ((this.typeIndex == constants[4]) || (this.typeIndex == constants[5])) {
                                   this.state = constants[16];
                               } else {
                                   this.state = constants[18];
                               }
                               this.animPhase = constants[1];
                           }
                           if (this.posY > (this.frameCount + constants[47])) {
                               this.dirY = constants[2];
                           } else if (this.posY < (this.frameCount - (constants[52] + (GameState.frameTime % constants[43])))) {
                               this.dirY = constants[0];
                           }
                           if (TileMap.hasTileFlag(this.posX, this.posY, constants[18])) {
                               if ((GameState.frameTime % constants[43]) > constants[17]) {
                                   this.posY = TileMap.alignToTile(this.posY);
                                   this.state = constants[45];
                                   this.animPhase = constants[1];
                               }
                               this.dirY = constants[2];
                           }
                           if (this.cyclic) {
                               this.animFrame = animSets[this.typeIndex].pixels[this.frameIndex];
                               return;
                           } else {
                               if (this.typeIndex < constants[3]) {
                                   this.animFrame = (GameState.frameTime % constants[45]) > constants[0] ? constants[12] : constants[0];
                                   return;
                               }
                               this.animFrame = readFrameByte(GameState.frameTime);
                               return;
                           }
                       default:
                           return;
                   }
               }
           }
       } catch (Exception ex) {
       }
    }

    public final int getStage() {
        if (this.hashCount <= constants[0]) {
            return constants[141];
        }
        return this.hashCount == constants[18] ? constants[142] : this.hashCount == constants[12] ? constants[143] : constants[141];
    }
}
