/*
 * A bot task that stores the creature's map and position on entry, then on each update either
 * returns to them or interacts with codes[1] and advances. Static setup decodes the title and
 * packedData, then unpacks codes. createAction applies the slot only when map lists are in use and
 * the list for the current animFlag has entries.
 */
package game3;

public class StartScreen extends BotTask {
  private static int opaqueValue;
  private static String titleText;

  private static void initStrings() {
    if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
    titleText = decodeString(new byte[]{});
    packedData = decodeString(new byte[]{});
  }

  private static int[] codes;

  private static String packedData;

  // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
  private static String decodeString(byte[] data) {
    if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
    int len = data.length - 2;
    byte[] out = new byte[len];
    // The key has 16 entries, matching the & 0xF indices used below.
    final byte[] key = new byte[16];
    for (int k = 0; k < len; ++k) out[k] = (byte) ((data[k] & 0xFF ^ (k * 13) & 0xFF ^ key[k * 7 + 3 & 0xF] & 0xFF) - (key[k & 0xF] & 0xFF) & 0xFF);
    int sum = 0;
    for (int m = 0; m < len; ++m) sum = sum * 31 + (out[m] & 0xFF) & 0xFFFF;
    if (sum != ((data[len] & 0xFF) << 8 | data[len+1] & 0xFF)) return "";
    try { return new String(out, 0, len, "UTF-8"); } catch (Exception ex) { return ""; }
  } 

  // Packs each group of four chars into one int.
  private static void initIntTable() {
    if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
    String text = packedData;
    codes = new int[text.length() / 4];
    for (int k = 0; k < codes.length; ++k) codes[k] = text.charAt(k * 4) << 24 | text.charAt(k * 4 + 1) << 16 | text.charAt(k * 4 + 2) << 8 | text.charAt(k * 4 + 3); 
  }

static {
    // initIntTable unpacks packedData, which initStrings assigns, so this order is required.
    initStrings();
    initIntTable();
  }
  
  @Override
  protected final Unit createAction(Creature creature, int index, int slot, Creature target, boolean flag) {
    if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
    // Returns the action at the creature's position at once unless Settings.useMapLists is set and
    // the list for the current animFlag has entries; only then is applySlot called before the same
    // return.
    if (Settings.useMapLists) if (Settings.mapLists[TileMap.animFlag].size() > 0) { } else return actionAt(creature.posX, creature.posY); else return actionAt(creature.posX, creature.posY);
    applySlot(slot, flag);
    return actionAt(creature.posX, creature.posY);
  }
  
  
  @Override
  public final String toString() {
    if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
    return titleText;
  }
  
  /**
   * Must run before update: stores the map flags and creature position that update returns to.
   */
  public final void onEnter() {
    if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
    super.reset();
    this.startAnimFlag = TileMap.animFlag;
    this.startDifficulty = TileMap.difficulty;
    this.startX = Creature.getInstance().posX;
    this.startY = Creature.getInstance().posY;
  }
  
  @Override
  public final void update() {
    if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
    // Once checkCreature succeeds, the task finishes only when the creature is in water.
    if (checkCreature(Creature.getInstance())) { if (Creature.inWater) finish(codes[0] != 0? true: false); }
    else {
      // The return trip happens only in water; out of water, a changed map still leads to the
      // interact branch.
      if (Creature.inWater && (this.startAnimFlag != TileMap.animFlag || this.startDifficulty != TileMap.difficulty)) {
        moveTo(this.startAnimFlag, this.startDifficulty, this.startX, this.startY);
       } else {
        interact(codes[1], buildFlags(Creature.cullingEnabled, Creature.erosionEnabled, Creature.cloudsEnabled));
        advance(codes[1]);
      } 
    } 
  }
}
