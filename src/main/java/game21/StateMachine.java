package game21;

/**
 * Drives a unit through scripted multi-step errands, one step per call: handleAction reads the
 * unit's actionId and skin or mode values, and either walks to a required map node or, once there,
 * changes state, sends packets and waits. The instance field phase chooses one row of the static
 * slot tables. Every constant it uses comes from the numbers table built when the class loads.
 */
public class StateMachine extends ActionController {
   /**
    * Row index into primarySlots, secondarySlots, tertiarySlots and entrySlots for action 9, and
    * the key toString uses to pick a label. A value of 0 makes action 9 stop with a message
    * instead of indexing the tables.
    */
   private int phase;
   private static int guard;
   /**
    * Every integer constant in the class is read from here, including array sizes, map nodes, item
    * ids and thresholds. It must be filled by initNumbers before the rest of the static block
    * runs, or the first numbers[...] access throws NullPointerException.
    */
   private static int[] numbers;
   private static String label1;
   private static String label2;
   private static String label3;
   private static String label4;
   private static String label5;
   private static String label6;
   private static String defaultLabel;
   private static String resetName;
   private static String clearedName;
   private static String blankName;
   /**
    * The seven slot tables below are parallel arrays of length numbers[18]. They are filled at the
    * same seven index constants, so one row lines up across all of them. The first four are
    * indexed by phase; unitSlots and altUnitSlots are indexed by unit.mode.value.
    */
   private static int[] primarySlots;
   private static int[] secondarySlots;
   private static int[] tertiarySlots;
   private static int[] entrySlots;
   private static int[] tagSlots;
   private static int[] unitSlots;
   private static int[] altUnitSlots;
   /**
    * Decoded text that initNumbers unpacks into the numbers table, four chars per int.
    */
   private static String numberData;
   
   static {
      // The order matters: initStrings sets numberData, initNumbers reads it, and only then can
      // the slot tables be sized and indexed through numbers.
      initStrings();
      initNumbers();
      // Each table writes the same seven index constants in the same order, so an entry at
      // numbers[19] in one table belongs with the entry at numbers[19] in every other table.
      primarySlots = new int[numbers[18]];
      primarySlots[numbers[0]] = numbers[0];
      primarySlots[numbers[4]] = numbers[4];
      primarySlots[numbers[16]] = numbers[4];
      primarySlots[numbers[19]] = numbers[47];
      primarySlots[numbers[2]] = numbers[47];
      primarySlots[numbers[9]] = numbers[11];
      primarySlots[numbers[15]] = numbers[11];
      secondarySlots = new int[numbers[18]];
      secondarySlots[numbers[0]] = numbers[0];
      secondarySlots[numbers[4]] = numbers[5];
      secondarySlots[numbers[16]] = numbers[5];
      secondarySlots[numbers[19]] = numbers[12];
      secondarySlots[numbers[2]] = numbers[12];
      secondarySlots[numbers[9]] = numbers[48];
      secondarySlots[numbers[15]] = numbers[48];
      tertiarySlots = new int[numbers[18]];
      tertiarySlots[numbers[0]] = numbers[0];
      tertiarySlots[numbers[4]] = numbers[0];
      tertiarySlots[numbers[16]] = numbers[4];
      tertiarySlots[numbers[19]] = numbers[0];
      tertiarySlots[numbers[2]] = numbers[4];
      tertiarySlots[numbers[9]] = numbers[0];
      tertiarySlots[numbers[15]] = numbers[4];
      // entrySlots holds the same ids as the per-call mode-to-item array built in action 12,
      // except at index numbers[0], where it holds numbers[0] instead of numbers[20].
      entrySlots = new int[numbers[18]];
      entrySlots[numbers[0]] = numbers[0];
      entrySlots[numbers[4]] = numbers[21];
      entrySlots[numbers[16]] = numbers[22];
      entrySlots[numbers[19]] = numbers[23];
      entrySlots[numbers[2]] = numbers[24];
      entrySlots[numbers[9]] = numbers[25];
      entrySlots[numbers[15]] = numbers[26];
      tagSlots = new int[numbers[18]];
      tagSlots[numbers[0]] = numbers[7];
      tagSlots[numbers[4]] = numbers[41];
      tagSlots[numbers[16]] = numbers[49];
      tagSlots[numbers[19]] = numbers[50];
      tagSlots[numbers[2]] = numbers[51];
      tagSlots[numbers[9]] = numbers[52];
      tagSlots[numbers[15]] = numbers[53];
      unitSlots = new int[numbers[18]];
      unitSlots[numbers[0]] = numbers[7];
      unitSlots[numbers[4]] = numbers[54];
      unitSlots[numbers[16]] = numbers[37];
      unitSlots[numbers[19]] = numbers[55];
      unitSlots[numbers[2]] = numbers[56];
      unitSlots[numbers[9]] = numbers[57];
      unitSlots[numbers[15]] = numbers[58];
      altUnitSlots = new int[numbers[18]];
      altUnitSlots[numbers[0]] = numbers[7];
      altUnitSlots[numbers[4]] = numbers[59];
      altUnitSlots[numbers[16]] = numbers[60];
      altUnitSlots[numbers[19]] = numbers[61];
      altUnitSlots[numbers[2]] = numbers[62];
      altUnitSlots[numbers[9]] = numbers[63];
      altUnitSlots[numbers[15]] = numbers[64];
   }
   /**
    * Resets the inherited task state before the phase is set, so a new controller starts with no
    * leftover task; the default phase is numbers[0].
    */
   public StateMachine() {
      super.resetTask();
      this.phase = numbers[0];
   }
   
   /**
    * The phase is stored unchecked; a value outside the slot tables' length makes action 9 throw
    * ArrayIndexOutOfBoundsException when it indexes primarySlots.
    */
   public StateMachine(final int phase) {
      super.resetTask();
      this.phase = phase;
   }
   
   private static void initStrings() {
      if (guard != guard) {
      }
      StateMachine.blankName = decode(new byte[0]);
      StateMachine.clearedName = decode(new byte[0]);
      StateMachine.resetName = decode(new byte[0]);
      StateMachine.label1 = decode(new byte[0]);
      StateMachine.label2 = decode(new byte[0]);
      StateMachine.label3 = decode(new byte[0]);
      StateMachine.label4 = decode(new byte[0]);
      StateMachine.label5 = decode(new byte[0]);
      StateMachine.label6 = decode(new byte[0]);
      StateMachine.defaultLabel = decode(new byte[0]);
      StateMachine.numberData = decode(new byte[] { 81, -120, 115, 85, -66, 96, -32, -29, 48, -4, -25, -16, -67, 119, -25, -39, -127, 88, -125, -122, -114, 48, -80, -126, 96, -52, 55, 24, 14, -26, 10, -37, 50, -17, -98, -12, 19, -125, 61, 24, -107, -37, -126, 22, 29, -105, 7, 117, 33, -8, -29, 19, 46, -112, 16, -116, -128, 108, -105, -118, 45, -57, 119, 42, 17, -56, 51, -4, -2, -96, 32, 55, -16, 60, -89, -78, -3, 55, -89, 60, 65, -104, 67, -68, -50, 112, -16, -60, 32, 12, -9, -95, 15, 103, -105, -38, 31, 104, -109, 117, 96, 0, -128, -103, 117, -36, 7, 20, -88, 87, -57, -86, 88, 56, -93, -91, -105, -48, 80, -87, -122, -6, 87, 68, 109, 27, 55, 122, -47, -115, -13, -43, 62, 24, 96, 121, -80, 78, 103, 116, 61, 47, 103, 74, 1, 97, 3, 5, 1, 100, 48, 9, -27, 15, 73, -92, -51, 39, -118, -86, 113, -88, 83, -25, -34, 64, -64, -56, -48, 28, -57, -9, -99, 23, -121, -73, 53, 120, 99, 101, -122, 16, -112, -23, -59, 65, 23, 4, -83, -122, -9, -70, -111, 36, -77, -107, 126, -13, -96, -71, 112, -108, 39, 52, 125, 127, 39, -118, -63, 99, -61, -59, 78, 33, 112, 73, -96, 70, 119, 100, 13, 34, 23, 90, 49, 92, 19, -11, 30, 45, 0, 25, -112, -123, -121, -108, -35, 10, 71, 42, 97, 4, 35, 37, -18, -27, -48, 41, -64, -62, -41, -60, -19, -19, -73, -6, 81, -37, 115, 85, -66, -92, -32, -7, 48, 1, -25, -12, -67, -71, -25, -54, -127, -9, 27, 39 });
   }
   
   @Override
   public void handleAction(final Unit unit, final int node, final byte row) {
      if (StateMachine.guard != StateMachine.guard) {
      }
      // Action ids below numbers[5] belong to the parent controller and are passed up with node
      // narrowed to a byte; only higher ids are handled here.
      if (unit.actionId < StateMachine.numbers[5]) {
         super.handleAction(unit, (byte)node, row);
         return;
      }
      // Most branches share one pattern: if TileMap.currentNode is not the required node, call
      // travelTo and return; once there, call setState and engage with a code from computeCode and
      // return. The caller is expected to call again on the next tick until the step finishes. A
      // branch that hits break falls out of the switch and does nothing more.
      switch (unit.actionId) {
         case 9: {
            // A nonzero mode sends the unit to the fixed node numbers[6]; mode 0 runs the
            // phase-driven sequence below.
            if (unit.mode.value != 0) {
               if (TileMap.currentNode == StateMachine.numbers[6]) {
                  this.setState(StateMachine.numbers[7]);
                  this.engage(StateMachine.numbers[7], this.computeCode(Unit.debugDraw2, Unit.autoTarget, Unit.stateFlagU));
                  return;
               }
               this.travelTo(StateMachine.numbers[6], StateMachine.numbers[7], StateMachine.numbers[7], StateMachine.numbers[7]);
               return;
            }
            else {
               // Phase 0 has no row in the slot tables, so the routine shows blankName, clears
               // Settings2.current and stops.
               if (this.phase == 0) {
                  Settings2.showMessage(StateMachine.blankName);
                  Settings2.current = null;
                  return;
               }
               // The node for this phase comes from primarySlots; until the unit stands there,
               // each call only issues travelTo with numbers[8] as its second argument.
               final int slotNode = StateMachine.primarySlots[this.phase];
               if (TileMap.currentNode != slotNode) {
                  this.travelTo(slotNode, StateMachine.numbers[8], StateMachine.numbers[7], StateMachine.numbers[7]);
                  return;
               }
               World.setPhase(StateMachine.numbers[9], StateMachine.numbers[4], StateMachine.numbers[0]);
               // Sends a select for every non-null ability whose type id matches either
               // numbers[10] or numbers[11]; empty slots are skipped.
               for (int i = StateMachine.numbers[0]; i < unit.abilities.length; ++i) {
                  final Unit4 unit2;
                  if ((unit2 = unit.abilities[i]) != null) {
                     if (unit2.data.typeId == StateMachine.numbers[10] || unit2.data.typeId == StateMachine.numbers[11]) {
                        PacketSender.getInstance().sendSelect(unit2.rank);
                     }
                  }
               }
               // The one-second pause gives the selects time to take effect before the inventory
               // item is sent.
               AppHost.sleepQuietly(1000L);
               final Unit4 unit3;
               // The item in inventory slot numbers[4] is optional: if it is present its type id
               // is sent and Pacer waits for the reply; otherwise this step is skipped.
               if ((unit3 = unit.inventory[StateMachine.numbers[4]]) != null) {
                  PacketSender.getInstance().sendByte(unit3.data.typeId);
                  Pacer.waitTimedOut();
               }
               // The phase's secondarySlots and tertiarySlots values are the first and third
               // arguments of setPhase, with numbers[4] fixed in the middle.
               World.setPhase(StateMachine.secondarySlots[this.phase], StateMachine.numbers[4], StateMachine.tertiarySlots[this.phase]);
               // Blocks, checking once a second, until Settings2.findUnit returns the phase's
               // entrySlots unit; there is no timeout, so the call does not return while that unit
               // stays absent.
               while (true) {
                  AppHost.sleepQuietly(1000L);
                  if (Settings2.findUnit(StateMachine.entrySlots[this.phase]) != null) {
                     break;
                  }
               }
               final Unit4 unit4;
               // Selects the phase's tag unit if it exists, then the entry unit found above; both
               // lookups repeat findUnit rather than reusing an earlier result.
               if ((unit4 = Settings2.findUnit(StateMachine.tagSlots[this.phase])) != null) {
                  PacketSender.getInstance().sendSelect(unit4.rank);
               }
               final Unit4 unit5;
               if ((unit5 = Settings2.findUnit(StateMachine.entrySlots[this.phase])) != null) {
                  PacketSender.getInstance().sendSelect(unit5.rank);
               }
               AppHost.sleepQuietly(1000L);
               World.setPhase(StateMachine.numbers[2], StateMachine.numbers[0], StateMachine.numbers[0]);
               for (int j = StateMachine.numbers[0]; j < unit.abilities.length; ++j) {
                  final Unit4 unit6;
                  if ((unit6 = unit.abilities[j]) != null) {
                     // An ability is sent when any one of four tests holds: its type id is below
                     // numbers[12], it equals numbers[13] or numbers[3], or its size index equals
                     // numbers[14]. Each match sends its rank twice through sendOptional.
                     if (unit6.data.typeId < StateMachine.numbers[12] || unit6.data.typeId == StateMachine.numbers[13] || unit6.data.typeId == StateMachine.numbers[3] || unit6.data.sizeIndex == StateMachine.numbers[14]) {
                        PacketSender.getInstance().sendOptional(unit6.rank, unit6.rank);
                     }
                  }
               }
               Pacer.waitSevenSeconds();
               return;
            }
         }
         // Skin 0, numbers[4] and numbers[16] each map to their own destination node and engage
         // code; any other skin value breaks out and does nothing.
         case 10: {
            if (unit.skin.value == 0) {
               if (TileMap.currentNode == StateMachine.numbers[6]) {
                  this.setState(StateMachine.numbers[7]);
                  this.engage(StateMachine.numbers[9], this.computeCode(Unit.debugDraw2, Unit.autoTarget, Unit.stateFlagU));
                  return;
               }
               this.travelTo(StateMachine.numbers[6], StateMachine.numbers[7], StateMachine.numbers[7], StateMachine.numbers[7]);
               return;
            }
            else if (unit.skin.value == StateMachine.numbers[4]) {
               if (TileMap.currentNode == StateMachine.numbers[2]) {
                  this.setState(StateMachine.numbers[7]);
                  this.engage(StateMachine.numbers[15], this.computeCode(Unit.debugDraw2, Unit.autoTarget, Unit.stateFlagU));
                  return;
               }
               this.travelTo(StateMachine.numbers[2], StateMachine.numbers[7], StateMachine.numbers[7], StateMachine.numbers[7]);
               return;
            }
            else {
               if (unit.skin.value == StateMachine.numbers[16]) {
                  if (TileMap.currentNode == StateMachine.numbers[17]) {
                     this.setState(StateMachine.numbers[7]);
                     this.engage(StateMachine.numbers[18], this.computeCode(Unit.debugDraw2, Unit.autoTarget, Unit.stateFlagU));
                     return;
                  }
                  this.travelTo(StateMachine.numbers[17], StateMachine.numbers[7], StateMachine.numbers[7], StateMachine.numbers[7]);
                  return;
               }
               break;
            }
         }
         case 11: {
            if (unit.skin.value == 0) {
               if (TileMap.currentNode == StateMachine.numbers[6]) {
                  this.setState(StateMachine.numbers[7]);
                  this.engage(StateMachine.numbers[7], this.computeCode(Unit.debugDraw2, Unit.autoTarget, Unit.stateFlagU));
                  return;
               }
               this.travelTo(StateMachine.numbers[6], StateMachine.numbers[7], StateMachine.numbers[7], StateMachine.numbers[7]);
               return;
            }
            else if (unit.skin.value == StateMachine.numbers[4]) {
               // Sends the display name of every non-null entry in World.units, in list order; for
               // the sending skin this branch then breaks without changing state.
               for (int k = StateMachine.numbers[0]; k < World.units.size(); ++k) {
                  final Unit unit7;
                  if ((unit7 = (Unit)World.units.elementAt(k)) != null) {
                     PacketSender.getInstance().sendAddress(unit7.displayName);
                  }
               }
               break;
            }
            else {
               break;
            }
         }
         // Action 12 first finds an item by skin, then checks that the unit has enough size
         // capacity and budget for it, and finally gathers abilities into batches at node
         // numbers[10].
         case 12: {
            if (unit.skin.value == 0) {
               if (TileMap.currentNode == StateMachine.numbers[19]) {
                  this.setState(StateMachine.numbers[7]);
                  this.engage(StateMachine.numbers[7], this.computeCode(Unit.debugDraw2, Unit.autoTarget, Unit.stateFlagU));
                  return;
               }
               this.travelTo(StateMachine.numbers[19], StateMachine.numbers[7], StateMachine.numbers[7], StateMachine.numbers[7]);
               return;
            }
            else {
               // owned becomes numbers[4] when the item is taken from the unit's own inventory,
               // and is reset to numbers[0] when it has to be looked up through Settings2.findUnit
               // instead; only an owned item has its type id sent before batching.
               int owned = StateMachine.numbers[0];
               int itemId = StateMachine.numbers[7];
               Unit4 item = null;
               if (unit.skin.value == StateMachine.numbers[4]) {
                  owned = StateMachine.numbers[4];
                  // The table is rebuilt on every call and maps unit.mode.value to an item id; a
                  // mode value outside its length numbers[18] throws
                  // ArrayIndexOutOfBoundsException.
                  final int[] array = new int[StateMachine.numbers[18]];
                  array[StateMachine.numbers[0]] = StateMachine.numbers[20];
                  array[StateMachine.numbers[4]] = StateMachine.numbers[21];
                  array[StateMachine.numbers[16]] = StateMachine.numbers[22];
                  array[StateMachine.numbers[19]] = StateMachine.numbers[23];
                  array[StateMachine.numbers[2]] = StateMachine.numbers[24];
                  array[StateMachine.numbers[9]] = StateMachine.numbers[25];
                  array[StateMachine.numbers[15]] = StateMachine.numbers[26];
                  itemId = array[unit.mode.value];
                  if ((item = unit.inventory[StateMachine.numbers[4]]) == null) {
                     owned = StateMachine.numbers[0];
                     item = Settings2.findUnit(itemId);
                  }
               }
               else if (unit.skin.value == StateMachine.numbers[16]) {
                  owned = StateMachine.numbers[4];
                  itemId = StateMachine.numbers[27];
                  if ((item = unit.inventory[StateMachine.numbers[5]]) == null) {
                     owned = StateMachine.numbers[0];
                     item = Settings2.findUnit(StateMachine.numbers[27]);
                  }
               }
               else if (unit.skin.value == StateMachine.numbers[19]) {
                  owned = StateMachine.numbers[4];
                  // The item id depends on facing2: numbers[28] when it equals numbers[4],
                  // otherwise numbers[29]. The inventory slot checked is numbers[30].
                  itemId = ((unit.facing2 == StateMachine.numbers[4]) ? StateMachine.numbers[28] : StateMachine.numbers[29]);
                  if ((item = unit.inventory[StateMachine.numbers[30]]) == null) {
                     owned = StateMachine.numbers[0];
                     item = Settings2.findUnit(itemId);
                  }
               }
               // When no item was found, the unit returns to node numbers[2] and setState receives
               // the missing item id itself, rather than the usual numbers[7].
               if (item == null) {
                  if (TileMap.currentNode == StateMachine.numbers[2]) {
                     this.setState(itemId);
                     this.engage(StateMachine.numbers[7], this.computeCode(Unit.debugDraw2, Unit.autoTarget, Unit.stateFlagU));
                     return;
                  }
                  this.travelTo(StateMachine.numbers[2], StateMachine.numbers[7], StateMachine.numbers[7], StateMachine.numbers[7]);
                  return;
               }
               else {
                  // The required size and budget come from one of three pairs of World tables,
                  // chosen by the item's kind and indexed by its target. An item of none of the
                  // three kinds leaves both at numbers[0], so it always passes the check below.
                  // The (byte) cast wraps quotients above 127 to negative values.
                  int neededSize = StateMachine.numbers[0];
                  int neededBudget = StateMachine.numbers[0];
                  if (item.isKindInSet()) {
                     neededSize = (byte)(World.sizes[item.target] / StateMachine.numbers[16]);
                     neededBudget = World.offsets[item.target];
                  }
                  else if (item.isKindA()) {
                     neededSize = (byte)(World.sizesAlt[item.target] / StateMachine.numbers[16]);
                     neededBudget = World.offsetsAlt[item.target];
                  }
                  else if (item.isKindOne()) {
                     neededSize = (byte)(World.sizesAlt2[item.target] / StateMachine.numbers[16]);
                     neededBudget = World.offsetsAlt2[item.target];
                  }
                  // Both requirements are shifted left by numbers[4], which multiplies them by 2
                  // to that power, before being compared with totalSize and the unit's budget. If
                  // either is short, the unit goes to node numbers[17] and setState(numbers[4])
                  // runs instead of batching.
                  if (neededSize << StateMachine.numbers[4] > this.totalSize() || neededBudget << StateMachine.numbers[4] > unit.budget) {
                     if (TileMap.currentNode == StateMachine.numbers[17]) {
                        this.setState(StateMachine.numbers[4]);
                        this.engage(StateMachine.numbers[7], this.computeCode(Unit.debugDraw2, Unit.autoTarget, Unit.stateFlagU));
                        return;
                     }
                     this.travelTo(StateMachine.numbers[17], StateMachine.numbers[7], StateMachine.numbers[7], StateMachine.numbers[7]);
                     return;
                  }
                  else if (TileMap.currentNode != StateMachine.numbers[10]) {
                     this.travelTo(StateMachine.numbers[10], StateMachine.numbers[8], StateMachine.numbers[7], StateMachine.numbers[7]);
                     return;
                  }
                  else {
                     if (owned != 0) {
                        PacketSender.getInstance().sendByte(item.data.typeId);
                        Pacer.waitTimedOut();
                     }
                     // The item's target is saved so the loop can see when the batches have moved
                     // it on; the loop stops early as soon as item.target differs from the saved
                     // value.
                     final int target = item.target;
                     World.setPhase(StateMachine.numbers[15], StateMachine.numbers[0], StateMachine.numbers[0]);
                     Pacer.waitTimedOut();
                     World.selected = item;
                     // At most numbers[16] rounds run. Each round starts from a fresh batch array
                     // of length numbers[31] and a zero size count.
                     for (int l = StateMachine.numbers[0]; l < StateMachine.numbers[16] && item.target == target; ++l) {
                        World.batch = new Unit4[StateMachine.numbers[31]];
                        int batchCount = StateMachine.numbers[0];
                        int batchSize = StateMachine.numbers[0];
                        // Abilities of type numbers[1] with a size index up to numbers[19] are
                        // removed from unit.abilities and added to the batch until their summed
                        // World.sizes reaches neededSize. Removed entries stay null in the unit's
                        // array, so a later round does not take them again.
                        for (int slot = StateMachine.numbers[0]; slot < unit.abilities.length && batchSize < neededSize; ++slot) {
                           final Unit4 ability;
                           if ((ability = unit.abilities[slot]) != null) {
                              if (ability.data.typeId == StateMachine.numbers[1] && ability.data.sizeIndex <= StateMachine.numbers[19]) {
                                 unit.abilities[slot] = null;
                                 World.batch[batchCount++] = ability;
                                 batchSize += World.sizes[ability.data.sizeIndex];
                              }
                           }
                        }
                        // The same batch is resent every second, with flag numbers[0] != 0, until
                        // the first batch slot reads null.
                        do {
                           AppHost.sleepQuietly(1000L);
                           PacketSender.getInstance().sendSequenceFlag(World.selected, World.batch, StateMachine.numbers[0] != 0);
                           Pacer.waitTimedOut();
                        } while (World.batch[StateMachine.numbers[0]] != null);
                     }
                     World.selected = null;
                     PacketSender.getInstance().sendSelect(item.rank);
                     // A target that has risen counts as progress, so the method waits through
                     // Pacer.waitSecondary and returns. An unchanged target just breaks out of the
                     // switch.
                     if (item.target > target) {
                        Pacer.waitSecondary();
                        return;
                     }
                     break;
                  }
               }
            }
         }
         case 13: {
            if (unit.skin.value == 0) {
               if (TileMap.currentNode == StateMachine.numbers[2]) {
                  this.setState(StateMachine.numbers[7]);
                  this.engage(StateMachine.numbers[7], this.computeCode(Unit.debugDraw2, Unit.autoTarget, Unit.stateFlagU));
                  return;
               }
               this.travelTo(StateMachine.numbers[2], StateMachine.numbers[7], StateMachine.numbers[7], StateMachine.numbers[7]);
               return;
            }
            else {
               // Picks the node for skin numbers[4] as numbers[32] and for skin numbers[16] as
               // numbers[0]; every other skin uses numbers[33].
               final int skinNode = (unit.skin.value == StateMachine.numbers[4]) ? StateMachine.numbers[32] : ((unit.skin.value == StateMachine.numbers[16]) ? StateMachine.numbers[0] : StateMachine.numbers[33]);
               if (TileMap.currentNode != skinNode) {
                  // Away from the skin's node, the unit first walks to the caller's node, and from
                  // there chooses between buying score and entering row.
                  if (TileMap.currentNode != node) {
                     this.travelTo(node, StateMachine.numbers[8], StateMachine.numbers[7], StateMachine.numbers[7]);
                     return;
                  }
                  else {
                     // Buys the score shortfall only when the budget covers numbers[34] per
                     // missing point. For example, if the score is 2 below numbers[12], the budget
                     // must be at least 2 × numbers[34], and sendAbility's last argument is 2.
                     if (World.score < StateMachine.numbers[12] && unit.budget >= StateMachine.numbers[34] * (StateMachine.numbers[12] - World.score)) {
                        World.setPhase(StateMachine.numbers[19], StateMachine.numbers[0], StateMachine.numbers[0]);
                        PacketSender.getInstance().sendAbility(StateMachine.numbers[18], StateMachine.numbers[4], StateMachine.numbers[12] - World.score);
                        Pacer.pauseTwoSeconds();
                        return;
                     }
                     // Otherwise the caller's row is used both as the first setPhase argument and
                     // in sendIntPair, followed by TileMap.pause.
                     World.setPhase(row, StateMachine.numbers[0], StateMachine.numbers[0]);
                     PacketSender.getInstance().sendIntPair(row, StateMachine.numbers[0]);
                     TileMap.pause();
                     return;
                  }
               }
               else {
                  // Two independent casts: numbers[13] when energy is positive but below maxEnergy
                  // / numbers[16], and numbers[3] when prevPhase is below frameCount / numbers[16]
                  // and energy is positive. Both can fire in the same call.
                  if (unit.energy < unit.maxEnergy / StateMachine.numbers[16] && unit.energy > 0) {
                     unit.castAbility(StateMachine.numbers[13]);
                  }
                  if (unit.prevPhase < unit.frameCount / StateMachine.numbers[16] && unit.energy > 0) {
                     unit.castAbility(StateMachine.numbers[3]);
                  }
                  final Unit unit10;
                  // The first entry of World.units is the target; an empty list skips the block
                  // and breaks.
                  if (World.units.size() > 0 && (unit10 = (Unit)World.units.elementAt(StateMachine.numbers[0])) != null) {
                     final TimedEffect timer = BotTask.timer;
                     // The unit moves only when the target lies outside the timer's box, meaning
                     // the x gap exceeds heightBase or the y gap exceeds widthBase. The x
                     // coordinate is capped at TileMap.mapHeight2 - numbers[37].
                     if (TrigTables.absValue(unit.posX - unit10.posX) > timer.heightBase || TrigTables.absValue(unit.posY - unit10.posY) > timer.widthBase) {
                        if (unit.skin.value == StateMachine.numbers[16]) {
                           // For skin numbers[16], an untargetable target makes the unit move to a
                           // fixed point and tap key numbers[7], with press and release spaced by
                           // pauses, and then return without selecting.
                           if (!Unit.isTargetable(unit10)) {
                              Unit.moveTo(StateMachine.numbers[35], StateMachine.numbers[36]);
                              AppHost.sleepQuietly(500L);
                              GameCanvas.current.screen.press(StateMachine.numbers[7]);
                              AppHost.sleepQuietly(250L);
                              GameCanvas.current.screen.release(StateMachine.numbers[7]);
                              AppHost.sleepQuietly(500L);
                              return;
                           }
                           Unit.moveTo((unit10.posX < TileMap.mapHeight2) ? unit10.posX : (TileMap.mapHeight2 - StateMachine.numbers[37]), unit10.posY);
                        }
                        else {
                           Unit.moveTo((unit10.posX < TileMap.mapHeight2) ? unit10.posX : (TileMap.mapHeight2 - StateMachine.numbers[37]), unit10.posY);
                        }
                     }
                     // Both queues are emptied so that the selection sent holds only the target.
                     BotTask.queue.removeAllElements();
                     BotTask.selected.removeAllElements();
                     BotTask.selected.addElement(unit10);
                     PacketSender.getInstance().sendSelection(BotTask.queue, BotTask.selected, StateMachine.numbers[4]);
                     // When the timer's duration has run out, it restarts from now and flashing is
                     // set to numbers[4] != 0; both paths return immediately after.
                     if (System.currentTimeMillis() - timer.startTime >= timer.duration) {
                        timer.startTime = System.currentTimeMillis();
                        timer.flashing = (StateMachine.numbers[4] != 0);
                        return;
                     }
                     return;
                  }
                  break;
               }
            }
         }
         case 14: {
            // Once readyTimer reaches numbers[38], the unit listed in unitSlots for this mode is
            // selected after clearedName is shown; this runs before the skin checks, on every call
            // that meets the threshold.
            if (unit.readyTimer >= StateMachine.numbers[38]) {
               final Unit4 unit11;
               if ((unit11 = Settings2.findUnit(StateMachine.unitSlots[unit.mode.value])) != null) {
                  Settings2.showMessage(StateMachine.clearedName);
                  PacketSender.getInstance().sendSelect(unit11.rank);
                  AppHost.sleepQuietly(1000L);
               }
            }
            if (unit.skin.value == 0) {
               if (TileMap.currentNode == StateMachine.numbers[39]) {
                  this.setState(StateMachine.numbers[7]);
                  this.engage(StateMachine.numbers[7], this.computeCode(Unit.debugDraw2, Unit.autoTarget, Unit.stateFlagU));
                  return;
               }
               this.travelTo(StateMachine.numbers[39], StateMachine.numbers[7], StateMachine.numbers[7], StateMachine.numbers[7]);
               return;
            }
            else if (unit.skin.value == StateMachine.numbers[4]) {
               if (TileMap.currentNode == StateMachine.numbers[39]) {
                  // At node numbers[39], if the item numbers[40] is present, setState(numbers[40])
                  // runs and the method returns. Otherwise setVolume or the resetName message
                  // runs, and travelTo with baseCode still follows.
                  if (Settings2.count() > StateMachine.numbers[4]) {
                     if (AppHost.hasItemWithId(StateMachine.numbers[40])) {
                        this.setState(StateMachine.numbers[40]);
                        return;
                     }
                     this.setVolume(TileMap.fadeLevel);
                  }
                  else {
                     Settings2.showMessage(StateMachine.resetName);
                     Settings2.current = null;
                  }
               }
               this.travelTo(StateMachine.numbers[39], this.baseCode, StateMachine.numbers[7], StateMachine.numbers[7]);
               return;
            }
            else {
               if (unit.skin.value == StateMachine.numbers[16]) {
                  if (TileMap.currentNode == StateMachine.numbers[41]) {
                     // In this branch engage runs before setState, the reverse of the order used
                     // elsewhere.
                     this.engage(StateMachine.numbers[38], this.computeCode(Unit.debugDraw2, Unit.autoTarget, Unit.stateFlagU));
                     this.setState(StateMachine.numbers[42]);
                     return;
                  }
                  this.travelTo(StateMachine.numbers[41], StateMachine.numbers[7], StateMachine.numbers[7], StateMachine.numbers[7]);
                  return;
               }
               break;
            }
         }
         case 15: {
            if (unit.skin.value == 0) {
               if (TileMap.currentNode == StateMachine.numbers[43]) {
                  this.setState(StateMachine.numbers[7]);
                  this.engage(StateMachine.numbers[7], this.computeCode(Unit.debugDraw2, Unit.autoTarget, Unit.stateFlagU));
                  return;
               }
               this.travelTo(StateMachine.numbers[43], StateMachine.numbers[7], StateMachine.numbers[7], StateMachine.numbers[7]);
               return;
            }
            else {
               // A nonzero skin sends the unit to the caller's node, then sets phase row, waits
               // and clears BotTask.
               if (TileMap.currentNode != node) {
                  this.travelTo(node, StateMachine.numbers[8], StateMachine.numbers[7], StateMachine.numbers[7]);
                  return;
               }
               World.setPhase(row, StateMachine.numbers[0], StateMachine.numbers[0]);
               Pacer.waitSecondary();
               BotTask.clear();
               return;
            }
         }
         case 16: {
            // Same early step as action 14, but it uses threshold numbers[44] and the altUnitSlots
            // table.
            if (unit.readyTimer >= StateMachine.numbers[44]) {
               final Unit4 unit12;
               if ((unit12 = Settings2.findUnit(StateMachine.altUnitSlots[unit.mode.value])) != null) {
                  Settings2.showMessage(StateMachine.clearedName);
                  PacketSender.getInstance().sendSelect(unit12.rank);
                  AppHost.sleepQuietly(1000L);
               }
            }
            if (unit.skin.value == 0) {
               if (TileMap.currentNode == StateMachine.numbers[43]) {
                  this.setState(StateMachine.numbers[7]);
                  this.engage(StateMachine.numbers[7], this.computeCode(Unit.debugDraw2, Unit.autoTarget, Unit.stateFlagU));
                  return;
               }
               this.travelTo(StateMachine.numbers[43], StateMachine.numbers[7], StateMachine.numbers[7], StateMachine.numbers[7]);
               return;
            }
            else if (unit.skin.value == StateMachine.numbers[4]) {
               if (TileMap.currentNode == StateMachine.numbers[43]) {
                  this.setState(StateMachine.numbers[7]);
                  this.engage(StateMachine.numbers[14], this.computeCode(Unit.debugDraw2, Unit.autoTarget, Unit.stateFlagU));
                  return;
               }
               this.travelTo(StateMachine.numbers[43], StateMachine.numbers[7], StateMachine.numbers[7], StateMachine.numbers[7]);
               return;
            }
            else {
               if (unit.skin.value == StateMachine.numbers[16]) {
                  if (TileMap.currentNode == StateMachine.numbers[45]) {
                     this.setState(StateMachine.numbers[7]);
                     this.engage(StateMachine.numbers[46], this.computeCode(Unit.debugDraw2, Unit.autoTarget, Unit.stateFlagU));
                     return;
                  }
                  this.travelTo(StateMachine.numbers[45], StateMachine.numbers[7], StateMachine.numbers[7], StateMachine.numbers[7]);
                  return;
               }
               break;
            }
         }
      }
   }
   
   /**
    * Sums World.sizes for the local player's abilities of type numbers[1] with size index up to
    * numbers[2]. It reads Unit.getLocalPlayer(), not the unit passed to handleAction, and returns
    * numbers[0] when no ability matches.
    */
   private static int totalSize() {
      if (StateMachine.guard != StateMachine.guard) {
      }
      final Unit4[] abilities;
      // The array length is read once; entries that are null are skipped.
      final int count = (abilities = Unit.getLocalPlayer().abilities).length;
      int total = StateMachine.numbers[0];
      for (int i = StateMachine.numbers[0]; i < count; ++i) {
         final Unit4 unit4;
         if ((unit4 = abilities[i]) != null) {
            if (unit4.data.typeId == StateMachine.numbers[1]) {
               if (unit4.data.sizeIndex <= StateMachine.numbers[2]) {
                  total += World.sizes[unit4.data.sizeIndex];
               }
            }
         }
      }
      return total;
   }
   
   @Override
   public String toString() {
      if (StateMachine.guard != StateMachine.guard) {
      }
      // Only the literal phases 1 to 6 have their own labels; 0 and every other value fall to
      // defaultLabel.
      switch (this.phase) {
         case 1: {
            return StateMachine.label1;
         }
         case 2: {
            return StateMachine.label2;
         }
         case 3: {
            return StateMachine.label3;
         }
         case 4: {
            return StateMachine.label4;
         }
         case 5: {
            return StateMachine.label5;
         }
         case 6: {
            return StateMachine.label6;
         }
         default: {
            return StateMachine.defaultLabel;
         }
      }
   }
   
   @Override
   public boolean isDone(final Unit unit) {
      if (StateMachine.guard != StateMachine.guard) {
      }
      // Returns true exactly when actionId is at least numbers[3]; the two branches build true and
      // false as numbers[4] != 0 and numbers[0] != 0.
      return (unit.actionId >= StateMachine.numbers[3]) ? (StateMachine.numbers[4] != 0) : (StateMachine.numbers[0] != 0);
   }
   
   // Packs every four chars of numberData into one int.
   private static void initNumbers() {
      if (StateMachine.guard != StateMachine.guard) {
      }
      final String numberData = StateMachine.numberData;
      // Integer division drops any one to three trailing chars that do not make a full group.
      final int n2 = numberData.length() / 4;
      StateMachine.numbers = new int[n2];
      for (int i = 0; i < n2; ++i) {
         // The chars are packed big-endian: 0x00, 0x01, 0x02, 0x03 gives 0x00010203 = 66051. They
         // are ORed without masking, so each char has to be below 256 to stay inside its own byte.
         StateMachine.numbers[i] = (numberData.charAt(i * 4) << 24 | numberData.charAt(i * 4 + 1) << 16 | numberData.charAt(i * 4 + 2) << 8 | numberData.charAt(i * 4 + 3));
      }
   }
   
   // The last two bytes hold a 16-bit checksum; a mismatch yields an empty string.
   private static String decode(final byte[] array) {
      if (StateMachine.guard != StateMachine.guard) {
      }
      // Everything before the last two bytes is payload.
      final int n5 = array.length - 2;
      final byte[] array2 = new byte[n5];
      final byte[] array3 = {};
      for (int i = 0; i < n5; ++i) {
         // Each payload byte is XORed with (i × 13) & 0xFF and with the key byte at (i × 7 + 3) %
         // 16. The key byte at i % 16 is then subtracted, and the result is masked to 8 bits.
         array2[i] = (byte)(((array[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (array3[(i * 7 + 3) % 16] & 0xFF)) - (array3[i % 16] & 0xFF) & 0xFF);
      }
      int n = 0;
      for (int j = 0; j < n5; ++j) {
         // A rolling hash over the decoded bytes, n = n × 31 + byte kept to 16 bits. Decoded bytes
         // 1 then 2 give 1, then 33, so the trailing bytes must be 0x00 and 0x21.
         n = (n * 31 + (array2[j] & 0xFF)) & 0xFFFF;
      }
      if (n != ((array[n5] & 0xFF) << 8 | (array[n5 + 1] & 0xFF))) {
         return "";
      }
      try {
         // Payload bytes that are not valid UTF-8 normally become replacement characters rather
         // than an error; only an exception from the constructor produces the empty string.
         return new String(array2, 0, n5, "UTF-8");
      }
      catch (Exception ex) {
         return "";
      }
   }
   
}
