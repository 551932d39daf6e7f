/*
 * Runs one step of a map-driven routine on each update call. It picks a branch from the current
 * cell, the player's position and two static flags, waiting and retreating, which every instance
 * shares and which the static block and reset() reassign. With both flags clear it travels to the
 * configured cell, walks onto a located unit and sends a name packet. The other phases send the
 * seed value, or take the first configured unit in the world list and send port and attack packets
 * for it. The static block must call initStrings before initIntTable, because the table is
 * unpacked from packedTable.
 */
package game16;

  public final class AttackTask extends BaseTask {
  /**
   * Limits the name packet to one send per 5000 ms.
   */
  private long lastHitTime;
  private long lastSpellTime;
  private long lastCheckTime;
  private long lastMoveTime;
  private static String label;
  private static String packedTable;
  private static int[] intTable;
  private long stateStartTime;
  private static boolean waiting;
  private static boolean retreating;
  // only ever compared with itself, so the guard checks never fire
  private static int guard;
  static{ // static constructor
    initStrings();
    initIntTable();
    // Reads intTable, so it must run after initIntTable.
    waiting = (intTable[0]!=0);
    retreating = (intTable[0]!=0);}

  public AttackTask(){ // constructor
    lastSpellTime = 0;
    }

    @Override
    protected final void update(){
    if(guard!=guard){
    }

    if (isRecovering()) {
    if (GameData2.currentCell != intTable[1]) {
    recover(intTable[2] != 0);
    }
    } else {
    if (!waiting && !retreating) {
    if (GameData2.currentCell == intTable[3]) {
    waiting = (intTable[2] != 0);
    retreating = (intTable[0] != 0);
    stateStartTime = System.currentTimeMillis();
    } else if (GameData2.currentCell == SettingsForm3.gold && GameData2.flagByte == SettingsForm3.exp) {
    Unit target = World.findUnit(intTable[0]);
    // The player must stand exactly on the target's coordinates; otherwise it walks toward the
    // target and sleeps a second.
    if (target != null &&
    Unit.getInstance().posX == target.posX && Unit.getInstance().posY == target.posY) {
    // send the first listed unit whose name is configured
    for (int i = intTable[0]; i < World.units.size(); i++) {
    Unit unit = (Unit)World.units.elementAt(i);
    if (SettingsForm3.containsItem(unit.name) && System.currentTimeMillis() - lastHitTime >= 5000) {
    PacketSender.getInstance().sendShortText((short)intTable[4], unit.name);
    GameScreen.clearPressed();
    lastHitTime = System.currentTimeMillis();
    return;
    }
    }
    return;
    }
    if (target != null) {
    // move to unit position
    Unit.moveTo(target.posX, target.posY);
    }
    SessionManager.sleepFor(1000);
    } else if (GameData2.currentCell == intTable[1] || GameData2.currentCell == intTable[5] || GameData2.currentCell == intTable[6]) {
    SessionManager.sleepFor(1000);
    leaveMap();
    } else {
    // fallback navigation
    travelTo(SettingsForm3.gold, SettingsForm3.exp, intTable[7], intTable[7]);
    }
    } else if (waiting && !retreating) {
    if (GameData2.currentCell == intTable[1]) {
    waiting = (intTable[2] != 0);
    retreating = (intTable[2] != 0);
    lastCheckTime = System.currentTimeMillis();
    } else if (GameData2.currentCell == intTable[3]) {
    Unit target = null;
    target = World.findUnit(intTable[0]);
    if (target != null && Unit.getInstance().posX == target.posX && Unit.getInstance().posY == target.posY) {
    // Allows at most one seed send per 3000 ms, and the 3000 ms sleep blocks this update call.
    if (System.currentTimeMillis() - lastSpellTime >= 3000) {
    PacketSender.getInstance().sendShortText((short)intTable[8], String.valueOf(SettingsForm3.seed));
    GameScreen.clearPressed();
    SessionManager.sleepFor(3000);
    lastSpellTime = System.currentTimeMillis();
    }
    return;
    }
    if (target != null) {
    // move to unit position
    Unit.moveTo(target.posX, target.posY);
    }
    SessionManager.sleepFor(1000);
    // Stamping the time after each move step delays the first send by 3000 ms once the player
    // arrives.
    lastSpellTime = System.currentTimeMillis();
    } else if (System.currentTimeMillis() - stateStartTime > 30000) {
    // reset state
    waiting = (intTable[0] != 0);
    retreating = (intTable[0] != 0);
    }
    } else if (waiting && retreating) {
    if (GameData2.currentCell != intTable[1]) {
    waiting = (intTable[0] != 0);
    retreating = (intTable[0] != 0);
    lastCheckTime = System.currentTimeMillis();
    SessionManager.sleepFor(2000);
    } else if (System.currentTimeMillis() - lastCheckTime >= 59000) {
    // first matching unit selection
    Unit entity = null;
    // Reached only after 59000 ms since lastCheckTime; it scans from index intTable[0] and keeps
    // the first unit whose name is configured.
    for (int i = intTable[0]; i < World.units.size(); i++) {
    Unit e = (Unit)World.units.elementAt(i);
    if (SettingsForm3.containsItem(e.name)) {
    entity = e;
    break;
    }
    }
    if (entity == null) {
    // When no unit has matched for over 300000 ms, the flags are reassigned and the clock
    // restarts.
    if (System.currentTimeMillis() - lastCheckTime > 300000) {
    // reset state
    waiting = (intTable[0] != 0);
    retreating = (intTable[0] != 0);
    lastCheckTime = System.currentTimeMillis();
    SessionManager.sleepFor(2000);
    }
    return;
    }
    // Needs a current BaseTask.moveTarget and an entity with positive health.
    if (BaseTask.moveTarget != null && entity.health > 0) {
    Target2 marker = BaseTask.moveTarget;
    Unit player = Unit.getInstance();
    if (marker.skill.type == intTable[4]) {
    PacketSender.getInstance().sendPort(marker.skill.id);
    PacketSender.getInstance().sendState();
    } else {
    if (marker.skill.type == intTable[2] || marker.skill.type == intTable[8]) {
    // move closer when out of range
    if (MathUtil.abs(player.posX - entity.posX) > marker.baseWidth + intTable[9] ||
    MathUtil.abs(player.posY - entity.posY) > marker.baseHeight + intTable[9]) {
    // Out of range means either axis gap exceeds the marker's base size plus intTable[9]; the
    // approach is repeated at most every 1500 ms.
    if (System.currentTimeMillis() - lastMoveTime > 1500) {
    // move to unit position
    approach(entity, 50);
    lastMoveTime = System.currentTimeMillis();
    }
    }
    }
    // The shared target vectors are emptied and refilled with only this entity, so the attack
    // packet carries one unit and no mobs.
    BaseTask.mobTargets.removeAllElements();
    BaseTask.unitTargets.removeAllElements();
    BaseTask.unitTargets.addElement(entity);
    PacketSender.getInstance().sendPort(marker.skill.id);
    PacketSender.getInstance().sendAttack(BaseTask.mobTargets, BaseTask.unitTargets, intTable[4]);
    }
    // Re-arms the marker once duration plus 50 ms has passed; for a duration of 1000 and start t,
    // this fires at t+1050 or later.
    if (System.currentTimeMillis() - marker.startTime >= marker.duration + 50) {
    marker.startTime = System.currentTimeMillis();
    marker.blinking = (intTable[2] != 0);
    if (!Settings2.effectsDisabled) {
    player.castEffect(World.skills[marker.skill.id], intTable[0]);
    }
    }
    lastActionTime = System.currentTimeMillis();
    }
    }
    }
    }
    }

    private static void initStrings(){
    if(guard!=guard){
    }

        label = decryptString(new byte[] {});

        packedTable = decryptString(new byte[] {});
  }

  @Override
  public final String toString(){
    if(guard!=guard){
    }
    return label;
  }

  @Override
  public final void reset(){
    if(guard!=guard){
    }
    super.reset();
    // The flags are static, so resetting one instance changes the phase of every instance.
    waiting = (intTable[0]!=0);
    retreating = (intTable[0]!=0);}

  // unpacks four chars per int
  private static void initIntTable(){
    if(guard!=guard){
    }
    String table = packedTable;
    // Trailing characters beyond a multiple of four are dropped; each group is read big-endian, so
    // chars 0,0,1,2 give 258.
    int count = table.length()/4;
    intTable = new int[count];

    for(int i = 0; i<count; i++){
      intTable[i] = table.charAt(i*4)<<24|table.charAt(i*4+1)<<16|table.charAt(i*4+2)<<8|table.charAt(i*4+3);
    }

  }

  // the last two bytes hold a checksum of the decoded text
  private static String decryptString(byte[] data){
    if(guard!=guard){
    }
    // The payload is everything except the last two bytes.
    int length = (data.length- 2);
    byte[] tmp = new byte[length];
    byte[] key = new byte[] {};

    for(int i = 0; i < length; ++i){
      // XORs each byte with i*13 and the key byte at (i*7+3)&15, then subtracts the key byte at
      // i&15, keeping only the low 8 bits.
      int value = ((data[i]& 255)^((i*13)& 255)^(key[(i*7+3)&15]&255))-(key[i&15]& 255);    
      
      tmp[i] = (byte)(value&255);
    }


    int checksum = 0;

    for(int i = 0; i < length; ++i){
      int current = tmp[i]& 255;
      // A rolling hash kept to 16 bits; bytes 1 and 2 give 1*31+2 = 33.
      checksum = checksum*31+current;
      checksum &= 65535;
    }

    // The stored checksum is big-endian; a mismatch returns an empty string.
    if(checksum!=((data[length]& 255)<<8|data[length+1]& 255)){
      return "";
    }


    try{
      // A decoding failure also returns an empty string.
      return new String(tmp,0,length,"UTF-8");
    } catch(Exception e){
      return "";
    }
  }
  
}
