/*
 * A bot task that uses an item from a chosen slot and interacts with units whose kind equals
 * targetWaveId, and clears Settings.activeTask with a message once that slot is empty. Static
 * setup decodes three strings and then unpacks packedData into the shared codes table that every
 * method indexes. setup must run before update: it stores the slot, the delay value and the
 * current map position. Each update tick then checks the creature, walks back if the map changed,
 * discards filtered items when free slots run low, and otherwise acts on the delay counter.
 */
package game3;

public class BattleScreen extends BotTask {
  private static int opaqueValue;
  private static String namesValue;

  static {
    // initIntTable reads packedData, which initStrings assigns, so these two calls must stay in
    // this order.
    initStrings();
    initIntTable();
    // The SyncVector instance is not stored; only running its constructor is kept.
    new SyncVector();
  }

  // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
  private static String decodeString(byte[] data) {
    if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
    // The last two bytes hold the checksum, so only the bytes before them are decoded.
    int len = data.length - 2;
    byte[] out = new byte[len];
    final byte[] key = new byte[0];
    // Each byte is XORed with the low byte of k*13 and with key entry (k*7+3) mod 16, then key
    // entry k mod 16 is subtracted, all modulo 256; for k = 1 the XOR term is 13 and the key
    // indices are 10 and 1.
    for (int k = 0; k < len; ++k) out[k] = (byte) ((data[k] & 0xFF ^ (k * 13) & 0xFF ^ key[k * 7 + 3 & 0xF] & 0xFF) - (key[k & 0xF] & 0xFF) & 0xFF);
    int sum = 0;
    // Rolling 16-bit hash, sum = sum*31 + byte; decoded bytes 1 and 2 give 1*31 + 2 = 33.
    for (int m = 0; m < len; ++m) sum = sum * 31 + (out[m] & 0xFF) & 0xFFFF;
    // The stored checksum is read big-endian from the two trailing bytes.
    if (sum != ((data[len] & 0xFF) << 8 | data[len+1] & 0xFF)) return "";
    try { return new String(out, 0, len, "UTF-8"); } catch (Exception ex) { return ""; }
  } 

  /**
   * Shared by every instance; findTargetUnit matches this kind and update passes it to interact.
   */
  public static int targetWaveId = 0;

  private static String packedData;
  
  private static String displayName;
  
  /**
   * Settings item index used by update; setup assigns it.
   */
  private int unitSlot = 0;
  
  /**
   * Scans World.entities from index codes[0] and skips units whose state is 0 or codes[1] or whose
   * kind differs from targetWaveId; the scan does not stop at a match, so the last matching unit
   * is returned, or null if none.
   */
  private static Unit findTargetUnit() {
    if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
        Unit found = null;
    for (int index = codes[0]; index < World.entities.size(); index++) {
      Unit candidate;
      if ((candidate = (Unit)World.entities.elementAt(index)).state == 0 || candidate.state == codes[1])
        continue; 
      if (candidate.kind != targetWaveId)
        continue; 
      found = candidate;
    } 
    return found;
  }
  
  @Override
  protected void update() {
    if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
    // Once checkCreature succeeds, the task finishes only when the creature is in water, and
    // otherwise waits.
    if (checkCreature(Creature.getInstance())) {
      if (Creature.inWater)
        finish((codes[0] != 0)); 
    } else {
      // An alive but blocked creature only idles this tick.
      if (Creature.getInstance().alive && Creature.blocked) {
        idle();
        return;
      } 
      // If the map changed since setup, walk back, with codes[3] given for both position
      // arguments.
      if (this.startAnimFlag != TileMap.animFlag || this.startDifficulty != TileMap.difficulty) {
        moveTo(this.startAnimFlag, this.startDifficulty, codes[3], codes[3]);
        return;
      } 
      // With codes[2] or fewer free slots, no item is used; matching items are discarded, then 200
      // ms pass before the tick ends.
      if (Settings.freeSlotCount() <= codes[2]) {
        if (hasEnemyInRange()) {
          attackNearbyUnits();
          SessionManager.sleep(200L);
        } 
        return;
      } 
      if (this.delayCounter == 0)
        if (Settings.hasItem(this.unitSlot)) {
          // With no target unit present the slot item is used to produce one; otherwise the
          // existing target is interacted with.
          if (findTargetUnit() == null) {
            ServerSender.getInstance().useItem(Settings.getItem(this.unitSlot).slot);
            SessionManager.sleep(300L);
          } else {
            interact(targetWaveId, buildFlags(Creature.cullingEnabled, Creature.erosionEnabled, Creature.cloudsEnabled));
          } 
        } else {
          // An empty slot ends the task by showing namesValue and clearing the active task.
          Settings.showMessage(namesValue);
          Settings.activeTask = null;
        }  
      // When delayCounter equals codes[1], the item is used directly with a shorter 25 ms pause.
      if (this.delayCounter == codes[1])
        if (Settings.hasItem(this.unitSlot)) {
          ServerSender.getInstance().useItem(Settings.getItem(this.unitSlot).slot);
          SessionManager.sleep(25L);
        } else {
          Settings.showMessage(namesValue);
          Settings.activeTask = null;
        }  
    } 
  }

  
  /**
   * Returns codes[1] != 0 at the first item slot holding an unflagged item whose template id is
   * listed in Settings.filterItemIds, and codes[0] != 0 if no slot matches.
   */
  boolean hasEnemyInRange() {
    if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
    Creature creature = Creature.getInstance();
    for (int i = codes[0]; i < creature.itemSlots.length; i++) {
      Unit2 unit = creature.itemSlots[i];
      for (int j = codes[0]; j < Settings.filterItemIds.length; j++) {
        // Empty slots and filter entries of zero or below never match.
        if (unit == null || Settings.filterItemIds[j] <= 0)
          continue;
        if (unit.template.id == Settings.filterItemIds[j])
          if (!unit.flagged) return (codes[1] != 0); 
      } 
    } 
    return (codes[0] != 0);
  }
  
  private int delayCounter;

  
  /**
   * super.reset runs first, then the current animFlag and difficulty become the position update
   * returns to.
   */
  public void setup(int slot, int delay) {
    if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
    super.reset();
    this.unitSlot = slot;
    this.startAnimFlag = TileMap.animFlag;
    this.startDifficulty = TileMap.difficulty;
    this.delayCounter = delay;
  }

  private static int[] codes;

  /**
   * Uses the same matching as hasEnemyInRange but discards each matching item, pausing 50 ms after
   * each; a slot listed under several filter ids is discarded once per id.
   */
  void attackNearbyUnits() {
    if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
    Creature creature = Creature.getInstance();
    for (int i = codes[0]; i < creature.itemSlots.length; i++) {
      Unit2 unit = creature.itemSlots[i];
      for (int j = codes[0]; j < Settings.filterItemIds.length; j++) {
        if (unit == null || Settings.filterItemIds[j] <= 0)
          continue;
       if (unit.template.id == Settings.filterItemIds[j])
          if (!unit.flagged) {
            ServerSender.getInstance().discardItem(unit.slot);
            SessionManager.sleep(50L);
          }  
      } 
    } 
  }
  
  @Override
  public String toString() {
    if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
    return displayName;
  }
  
  // Packs each group of four chars into one int.
  private static void initIntTable() {
    if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
    String text = packedData;
    codes = new int[text.length() / 4];
    // Each int is built from four chars, big-endian; any chars past the last full group of four
    // are ignored.
    for (int k = 0; k < codes.length; ++k) codes[k] = text.charAt(k * 4) << 24 | text.charAt(k * 4 + 1) << 16 | text.charAt(k * 4 + 2) << 8 | text.charAt(k * 4 + 3); 
  }

  private static void initStrings() {
    if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
    namesValue = decodeString(new byte[]{});
    displayName = decodeString(new byte[]{});
    packedData = decodeString(new byte[]{});
  }
}
