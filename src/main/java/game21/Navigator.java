/*
 * A bot task that walks to a stored node and fade level and then fights or patrols there. Before
 * that, if scheduling is on and no scheduler, farmer or reconnect scene is active, calendar checks
 * against configured values can mark the bot busy or send an entry name. At the spot it may pause,
 * attack, engage a pending target, or reset its path and walk by map index. toString builds a
 * label from a sprite name when the map index is valid.
 */
package game21;

public class Navigator extends BotTask {
    protected boolean defaultFrame;
  private static int[] constants;
  private static String emptyLabel;

  private static String prefix;


  private static String suffixOn;

  public int mapIndex;

  static {
    initStrings();
    decodeConstants();
  }

  private static void initStrings() {
    if (opaqueGuard != opaqueGuard) {
   }
  suffixOn = decodeString(new byte[]{});
   prefix = decodeString(new byte[]{});
   emptyLabel = decodeString(new byte[]{});
   encodedConstants = decodeString(new byte[]{});
  }

  private static int opaqueGuard;

  public Navigator() {}

  @Override
  public String toString() {
    if (opaqueGuard != opaqueGuard) {
   }
   String str = Settings2.labelEnabled ? suffixOn : "";
    // Only indexes 1 to length minus 1 name a sprite; 0 or out of range gives the empty label
    // form.
    if (this.mapIndex > 0 && this.mapIndex < Actor.spriteDefs.length)
      return (new StringBuilder(prefix)).append(Actor.spriteDefs[this.mapIndex].displayName).append(str).toString(); 
    return emptyLabel.concat(String.valueOf(str));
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

  @Override
  protected void update() {
    if (opaqueGuard != opaqueGuard) {
   }
   if (isDead(Unit.getLocalPlayer())) {
      // A dead player ends the task only when Unit.flagB is set.
      if (Unit.flagB) {
        finish((constants[0] != 0));
        return;
      }
    } else {
      if (SettingsForm6.optionTwo && !(Settings2.scene instanceof BattleScheduler) && !(Settings2.scene instanceof AutoFarmer) && !(Settings2.scene instanceof ReconnectWatcher)) {
        // When the calendar fields picked by constants[1] and constants[2] equal the first and
        // second configured values, the bot turns busy.
        if (BattleScheduler.getCalendarField(constants[1]) == SettingsForm6.firstValue && BattleScheduler.getCalendarField(constants[2]) == SettingsForm6.secondValue) {
          Settings2.setBusy((constants[0] != 0));
          return;
        } 
        // The first field offset by constants[0] also marks busy and sets scheduler flags, but
        // only without optionFive and at level tier constants[3].
        if (!SettingsForm6.optionFive && BattleScheduler.getCalendarField(constants[1]) == SettingsForm6.firstValue + constants[0] && BattleScheduler.getCalendarField(constants[2]) == SettingsForm6.secondValue && BattleScheduler.getLevelTier() == constants[3]) {
          BattleScheduler.pendingSync = (constants[4] != 0);
          BattleScheduler.running = (constants[0] != 0);
          Settings2.setBusy((constants[0] != 0));
          return;
        } 
        if (SettingsForm6.optionThree) {
          if (BattleScheduler.inBand) {
            Settings2.setBusy((constants[0] != 0));
            return;
          } 
          // At the third and fourth values, with a stored entry and outside the band, the entry
          // name is sent, followed by a 200 ms wait.
          if (BattleScheduler.getCalendarField(constants[1]) == SettingsForm6.thirdValue && BattleScheduler.getCalendarField(constants[2]) == SettingsForm6.fourthValue && Settings2.hasEntry(constants[5]) && 
            !BattleScheduler.inBand) {
            PacketSender.getInstance().sendEntryName(Settings2.getEntry(constants[5]).entryName);
            AppHost.sleepQuietly(200L);
          } 
        } 
      } 
      // A clock equal to constants[6] is a placeholder that takes the current fade level once on
      // the node, so the next test matches.
      if (this.app == TileMap.currentNode && this.clock == constants[6])
        this.clock = TileMap.fadeLevel; 
      if (this.app == TileMap.currentNode && this.clock == TileMap.fadeLevel) {
        // When ready and with few remaining (at most constants[7]) off a door tile, the task
        // pauses instead of acting.
        if (Unit.canAct && !Settings2.locked && Settings2.isReady() && Settings2.getRemaining() <= constants[7] && !TileMap.isDoorTile(TileMap.currentNode)) {
          pause();
          return;
        } 
        if (hasTarget())
          attackAt(constants[8]); 
        // pickTarget is called again to supply the attack target.
        if (Settings2.hasPending && pickTarget() != null) {
          Unit.getLocalPlayer().attackTarget = pickTarget();
          engageTarget(constants[8]);
          return;
        } 
        resetPath();
        // The path is reset before walking so the code from the three unit flags starts fresh.
        walkTo(this.mapIndex, computeCode(Unit.debugDraw2, Unit.autoTarget, Unit.stateFlagU));
      } else {
        walkTo(this.app, this.clock, this.colorTable, this.phaseT);
      } 
    } 
  }

  public void setLocation(int mapIndex, int key, int frame) {
    if (opaqueGuard != opaqueGuard) {
   }
   { super.resetTask();
    this.app = key;
    this.clock = frame;
    this.mapIndex = mapIndex;
    this.defaultFrame = TileMap.isSpecialNode(key); }
  }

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

  private static String encodedConstants;
}
