/*
 * A bot task that follows a group record looked up by the id in constants[0]. If no record is
 * found and the player stands on a special tile, update places a unit, waits and looks the record
 * up again. Otherwise it walks toward the record's node. At the stored node and fade level it
 * walks toward the record's minimum value and casts one ability when the phase runs low. It casts
 * another when energy runs low, unless a matching effect still has enough time left. Auto play
 * stops with an error once the record's score reaches its index, and stops when app is negative.
 */
package game21;

public final class Follower extends BotTask {

  private static String label;
  private static String errorMessage;
  private static int[] constants;
  /**
   * Null until the lookup finds the group; update's first branch handles that case.
   */
  private ItemRecord target;
  private int targetLevel;

  private static String encodedConstants;

  static {
    initStrings();
    decodeConstants();
  }

  @Override
  public final String toString() {
    if (opaqueGuard != opaqueGuard) {
   }
   { return label; }
  }

  private static int opaqueGuard;

  // The last two bytes hold a checksum of the decoded text.
  private static String decodeString(byte[] encoded) {
    if (opaqueGuard != opaqueGuard) {
   }
   {
    int n = encoded.length - 2;
    byte[] result = new byte[n];
    byte[] key = {};
    for (int k = 0; k < n; ) {
      result[k] = (byte) (((encoded[k] & 255) ^ (k * 13 & 255) ^ (key[k * 7 + 3 & 15] & 255)) - (key[k & 15] & 255) & 255);
      k++;
    } 
    int j = 0;
    for (int m = 0; m < n; ) {
      j = j * 31 + (result[m] & 255) & 65535;
      m++;
    }
    if (j != ((encoded[n] & 255) << 8 | encoded[n + 1] & 255))
      return ""; 
    try {
      return new String(result, 0, n, "UTF-8");
    } catch (Exception exception) {
      return "";
    }
    }
  }

  // Packs every four chars of the decoded string into one int constant.
  private static void decodeConstants() {
    if (opaqueGuard != opaqueGuard) {
   }
   { String str = encodedConstants;
    int n = str.length() / 4;
    constants = new int[n];
    for (int k = 0; k < n; ) {
      constants[k] = str.charAt(k * 4) << 24 | str.charAt(k * 4 + 1) << 16 | str.charAt(k * 4 + 2) << 8 | str.charAt(k * 4 + 3);
      k++;
    } 
    return; }
  }

  /**
   * The clock takes the current fade level only when the player is already on the target's node
   * and that level is a multiple of constants[1]. Otherwise it is constants[1]; with a divisor of
   * 4, level 8 is kept and level 6 gives 4.
   */
  public final void setupTarget() {
    if (opaqueGuard != opaqueGuard) {
   }
   super.resetTask();
   this.target = Unit.findGroupById(constants[0]);
   if (this.target != null) {
     this.targetLevel = this.target.minValue;
     this.app = this.target.maxValue;
     if (TileMap.currentNode == this.target.maxValue && TileMap.fadeLevel % constants[1] == 0) {
       this.clock = TileMap.fadeLevel;
       return;
     }
   }
   this.clock = constants[1];
  }

  @Override
  public void resetState() {
    if (opaqueGuard != opaqueGuard) {
   }
   { this.target = Unit.findGroupById(constants[0]);
    super.resetState(); }
  }

  private static void initStrings() {
    if (opaqueGuard != opaqueGuard) {
   }
   {
    errorMessage = decodeString(new byte[]{});
    label = decodeString(new byte[]{});
    encodedConstants = decodeString(new byte[]{}); }
  }

  @Override
  public final void update() {
    if (opaqueGuard != opaqueGuard) {
   }
   // On a special tile, a unit is placed, then a 2 s wait, and the update ends this tick;
   // elsewhere the walk runs and the method continues.
   if (this.target == null) {
      if (TileMap.isSpecialTile(TileMap.currentNode)) {
        World.placeUnit(constants[2], constants[3], constants[4]);
        AppHost.waitFor(2000L);
        this.target = Unit.findGroupById(constants[0]);
        this.targetLevel = this.target.minValue;
        this.app = this.target.maxValue;
        if (TileMap.currentNode == this.target.maxValue && TileMap.fadeLevel % constants[1] == 0) {
          this.clock = TileMap.fadeLevel;
          return;
        } 
        return;
      } else {
        walkTo(constants[0], constants[5], constants[6], constants[6]);
      } 
    }
    // A negative app value stops auto play.
    if (this.app >= 0) {
      if (BotTask.isDead(Unit.getLocalPlayer())) {
        // A dead player ends the task only when Unit.flagB is set; otherwise the tick does
        // nothing.
        if (Unit.flagB) {
          BotTask.finish((constants[0] != 0));
          return;
        }
      } else if (TileMap.currentNode == this.app && TileMap.fadeLevel == this.clock) {
        if (this.target != null && this.target.score >= this.target.index) {
          Settings2.showError(errorMessage);
          Settings2.stopAuto();
          return;
        } 
        walkTo(this.targetLevel, constants[7]);
        // The threshold uses integer division, so a fraction of the frame count is rounded down
        // before comparing the previous phase.
        if (Unit.getLocalPlayer().prevPhase < Unit.getLocalPlayer().frameCount * Unit.limitP / constants[8])
          Unit.getLocalPlayer().castAbility(constants[9]); 
        if (Unit.getLocalPlayer().energy < Unit.getLocalPlayer().maxEnergy * Unit.limitO / constants[8]) {
          int i;
          // Current time in whole seconds, compared with each effect's start.
          i = (int)(System.currentTimeMillis() / 1000L);
          for (int j = constants[4]; j < Unit.getLocalPlayer().animSource.size(); ) {
            Unit3 effect;
            // Remaining time is speed minus elapsed seconds; with speed 60, start 1000 and now
            // 1030, 30 remain. An effect of type constants[10] with at least constants[3] left
            // skips the cast.
            if (!((effect = (Unit3)Unit.getLocalPlayer().animSource.elementAt(j)).kind.typeId == constants[10] && effect.speed - (i - effect.yOffset) >= constants[3])) {
              j++;
              continue;
            } 
            return;
          } 
          Unit.getLocalPlayer().castAbility(constants[11]);
          return;
        } 
      } else {
        // Off the stored node or fade level, it walks back using the stored colour table and
        // phase.
        walkTo(this.app, this.clock, this.colorTable, this.phaseT);
      } 
    } else {
      Settings2.stopAuto();
    } 
  }
}
