/*
 * Runs a command task that checks the local player's slots for matching units, selects them, sends
 * that selection and then clears the matching slots. Each update first checks for completion, then
 * for available units. It then walks toward the unit named by label, or sends it an amount command
 * once close enough. After that it selects and sends units, waits, and sends a skip. When the task
 * is escorting, it waits up to 15 s for the world to stop and then records success or timeout
 * through the shared Settings counters. The static block decodes the strings first and then the
 * number table, and every method indexes that table.
 */
package app.strings;

public class CommandTask extends Task
{
  private static int guard;
  private static String waitText;
  private static String timeoutText;
  private static String successText;
  private static String failText;
  private static String plainPrefix;
  private static String groupPrefix;
  private static String numberSource;
  /**
   * Integer table unpacked from numberSource. The static block fills it before any constructor can
   * run, so instances may index it freely.
   */
  private static int[] numbers;
  private String label;
  private int group;
  /**
   * Time of the last escorted run that ended in success; 0 means there has been none yet.
   */
  private long lastRetryTime = 0L;
  /**
   * Time the last amount command was sent, used to keep commands at least 500 ms apart.
   */
  private long lastCommandTime;

  static {
    initStrings();
    // Must follow initStrings, because it reads the numberSource that initStrings decodes.
    initNumbers();
  }

  public CommandTask(String label, int group) {
    super.reset();
    this.label = label;
    this.group = group;
  }

  /**
   * Uses numbers[0] as the group, which update, selectUnits and toString all treat as "no type
   * filter".
   */
  public CommandTask(String label) {
    super.reset();
    this.label = label;
    this.group = numbers[0];
  }

  private static void initNumbers()
  {
    if (guard != guard);
    int guardCopy = guard; String s = numberSource;
    // Four chars make one entry, so chars past the last full group of four are dropped; a length
    // of 10 gives 2 entries.
    int count = s.length() / 4;
    numbers = new int[count];
    for (int i = 0; i < (count | 0x0); i++) {
      // The four chars are ORed in big-endian order without masking, so a char above 0xFF would
      // spill into the neighbouring byte position.
      numbers[i] = (s.charAt(4 * i) << 24 | s.charAt(4 * i + 1) << 16 | s.charAt(4 * i + 2) << 8 | s.charAt(4 * i + 3));
    }
  }

  /**
   * Returns true as soon as one slot from index numbers[1] onward is non-null and not expanded.
   */
  private boolean hasLiveUnits()
  {
    if (guard != guard) {
      int guardCopy = guard; } Post[] slots = Unit.getLocalPlayer().slots;
    for (int i = numbers[1]; i < slots.length; i++) {
      if ((slots[i] != null) && (!slots[i].expanded))
        return numbers[2] != 0;
    }
    return numbers[1] != 0;
  }

  private int countUnits(Post[] units) {
    if (guard != guard) {
      int guardCopy = guard; } int count = numbers[1];
    // A null selection counts as numbers[1], just like an empty one.
    if (units == null) return numbers[1];
    for (int i = numbers[1]; i < units.length; i++) {
      if (units[i] != null) count++;
    }
    return count;
  }

  private boolean isEscorting()
  {
    if (guard != guard) {
      // Escorting means the mover is a PathMover and a specific group is set.
      int guardCopy = guard; } if ((this.mover instanceof PathMover) && (this.group != numbers[0])) {
      return numbers[2] != 0;
    }

    return numbers[1] != 0;
  }

  private void setStatus(String status, int unitCount, boolean bRestart)
  {
    if (guard != guard) {
      int guardCopy = guard; } updateCounters(numbers[1] != 0, status, unitCount);
    // The renderer shift is reset only when a restart is requested and the world is still running.
    if ((bRestart) && (World.running)) World.getRenderer().resetShift();
    Settings2.currentPath = null;
  }

  private int countAliveUnits() {
    if (guard != guard) {
      int guardCopy = guard; } Post[] all = Unit.getLocalPlayer().slots;
    int count = numbers[1];
    for (int i = numbers[1]; i < all.length; i++)
      if ((all[i] != null) && (!all[i].expanded)) count++;
    return count;
  }

  @Override
  protected void update()
  {
    if (guard != guard) {
      int guardCopy = guard; } boolean escorting = isEscorting();

    // For the untyped group this is 1 or 0. For a typed group it is numbers[2] or numbers[1],
    // depending on whether countUnitsOfType finds any.
    int hasUnits = this.group == numbers[0] ? (hasLiveUnits() ? 1 : 0) : (countUnitsOfType(this.group) > 0 ? numbers[2] : numbers[1]);

    // Completion is checked before availability, so a finished task ends even when no units are
    // left.
    if (isDone(Unit.getLocalPlayer()))
    {
      finish(numbers[1] != 0);
      return;
    }

    if (hasUnits == 0) {
      Console.showMessage(failText);
      Settings2.currentPath = null;
      return;
    }

    Post[] pending = new Post[numbers[3]];
    Unit creator;
    if ((creator = Delay.findByName(this.label)) != null) {
      int dx = Math.abs(creator.posX - Unit.getLocalPlayer().posX);
      int dy = Math.abs(creator.posY - Unit.getLocalPlayer().posY);

      // Uses per-axis distance: if the gap exceeds numbers[4] on either axis, the player walks to
      // the named unit; otherwise an amount command may be sent instead.
      if ((dx > numbers[4]) || (dy > numbers[4]))
      {
        Unit.moveTo(creator.posX, creator.posY);
      }
      else
      {
        long now = System.currentTimeMillis();

        if ((now - this.lastCommandTime >= 500L) && ((this.lastRetryTime == 0L) || (now - this.lastRetryTime >= 0L)))
        {
          MessageSender.getInstance().sendAmountInt(creator.teamId);
          this.lastCommandTime = System.currentTimeMillis();
        }
      }

    }

    if (!World.running) return;

    int totalUnits = this.group == numbers[0] ? countAliveUnits() : countUnitsOfType(this.group);

    // Capped at numbers[3] because selectUnits fills an array of exactly that size.
    int toSelect = totalUnits >= numbers[3] ? numbers[3] : totalUnits;

    World.getRenderer().selectionState = numbers[1];
    Post[] units = selectUnits(toSelect, this.group);

    int unitCount = countUnits(units);
    if (unitCount <= 0) {
      if (escorting) Settings2.currentPath = null;
      return;
    }

    World.selectedUnits = units;
    MessageSender.getInstance().sendSelectedUnits(numbers[1], World.selectedUnits);

    World.getRenderer().pendingState = numbers[2];
    long action = System.currentTimeMillis();
    // Polls every 100 ms for about 300 ms. If the world stops during the wait, it reports waitText
    // when escorting and abandons the run.
    while (System.currentTimeMillis() - action < 300L) {
      Delay.sleep(100L);
      if (!World.running) {
        if (escorting) {
          setStatus(waitText, unitCount, numbers[1] != 0);
        }
        return;
      }

    }

    MessageSender.getInstance().sendSkip();
    World.getRenderer().pendingState = numbers[2];

    // Each unit's votes value is used as its index into the player's slots, so the chosen slots
    // are cleared right away when not escorting.
    if (!escorting) {
      for (int i = numbers[1]; i < numbers[3]; i++) {
        if (units[i] == null) continue;
        int k = units[i].votes;
        Unit.getLocalPlayer().slots[k] = null;
      }
    }

    if (escorting) {
      long waitStart = System.currentTimeMillis();
      // Waits in 200 ms steps for the world to stop; if it is still running after 15 s, the run is
      // reported as a timeout.
      while ((World.running) && (System.currentTimeMillis() - waitStart < 15000L))
      {
        Delay.sleep(200L);
      }
      if (World.running)
      {
        setStatus(timeoutText, unitCount, numbers[2] != 0);
        return;
      }

      // Slots are cleared only after the escorted run ends, so a timed-out run keeps its units.
      for (int i = numbers[1]; i < numbers[3]; i++) {
        if (units[i] == null) continue;
        int k = units[i].votes;
        Unit.getLocalPlayer().slots[k] = null;
      }

      updateCounters(numbers[2] != 0, successText, unitCount);

      // This timestamp feeds the retry check that guards the amount command.
      this.lastRetryTime = System.currentTimeMillis();

      return;
    }

    // When not escorting, blocks until the world stops running.
    while (World.running) {
      Delay.sleep(200L);
    }
  }

  private static void initStrings()
  {
    if (guard != guard);
    int guardCopy = guard; waitText = decryptString(new byte[] {});
    timeoutText = decryptString(new byte[] {});
    successText = decryptString(new byte[] {});
    failText = decryptString(new byte[] {});
    plainPrefix = decryptString(new byte[] {});
    groupPrefix = decryptString(new byte[] {});
    numberSource = decryptString(new byte[] {});
  }

  @Override
  public String toString()
  {
    if (guard != guard) {
      // An untyped task prints plainPrefix followed by the label; a task with group 5 and label
      // "x" prints groupPrefix followed by "5/x".
      int guardCopy = guard; } return this.group == numbers[0] ? new StringBuilder(plainPrefix).append(this.label).toString() : new StringBuilder(groupPrefix).append(this.group).append("/").append(this.label).toString();
  }

  private int countUnitsOfType(int type) {
    if (guard != guard) {
      int guardCopy = guard; } Post[] all = Unit.getLocalPlayer().slots;
    int count = numbers[1];
    for (int i = numbers[1]; i < all.length; i++)
      if ((all[i] != null) && (!all[i].expanded) && (all[i].source.typeId == type))
        if (all[i].source.stackable) count += all[i].limit; else
          count++;
    return count;
  }

  /**
   * Decodes each byte with a position-based XOR and a key subtraction, then checks a 16-bit
   * checksum. A checksum mismatch or a failed UTF-8 conversion gives an empty string.
   */
  private static String decryptString(byte[] encoded)
  {
    if (guard != guard) {
      int guardCopy = guard; } int totalLength = encoded.length;
    int textLength = totalLength - 2;

    byte[] derived = new byte[textLength];

    byte[] keyStream = {};

    for (int i = 0; i < (textLength | 0x0); i++) {
      int c = encoded[i] & 0xFF;
      // The position key wraps at a byte: i = 20 gives 260 & 0xFF = 4.
      int k1 = i * 13 & 0xFF;
      // Both key indices wrap at 16. At i = 3 this one reads entry 24 & 15 = 8, while k3 reads
      // entry 3.
      int k2 = keyStream[(i * 7 + 3 & 0xF)] & 0xFF;
      int k3 = keyStream[(i & 0xF)] & 0xFF;
      // The subtraction is masked back into a byte: if c^k1^k2 is 5 and k3 is 10, the result is -5
      // & 0xFF = 251.
      derived[i] = ((byte)((c ^ k1 ^ k2) - k3 & 0xFF));
    }

    // the last two bytes hold a 16-bit checksum of the decoded text
    int hash = 0;
    for (int i = 0; i < (textLength | 0x0); i++) {
      // Rolling hash modulo 65536: decoded bytes 1 and 2 give 1 and then 1*31+2 = 33.
      hash = hash * 31 + (derived[i] & 0xFF) & 65535;
    }

    // The trailing two bytes are read big-endian as the expected hash.
    int expected = (encoded[textLength] & 0xFF) << 8 | encoded[(textLength + 1)] & 0xFF;
    if (hash != expected) {
      return "";
    }
    try
    {
      return new String(derived, 0, textLength, "UTF-8");
    } catch (Exception e) {
    }
    return "";
  }

  private void updateCounters(boolean bReset, String status, int count)
  {
    if (guard != guard) {
      // Counters change only while escorting. A reset sets stateC to numbers[1]; otherwise stateC
      // grows by numbers[2] and stateA shrinks by numbers[2] while it is positive.
      int guardCopy = guard; } if (!isEscorting()) return;

    Settings.flagA = this.group;
    Settings.stateB = count;

    if (bReset)
    {
      Settings.stateC = numbers[1];
      return;
    }

    Settings.stateC += numbers[2];
    if (Settings.stateA > 0)
      Settings.stateA -= numbers[2];
  }

  /**
   * Fills a numbers[3]-sized array from the front with usable slots. A maxUnits above numbers[3]
   * could index past its end, which is why update passes a capped value.
   */
  public Post[] selectUnits(int maxUnits, int groupType)
  {
    if (guard != guard) {
      int guardCopy = guard; } Post[] all = Unit.getLocalPlayer().slots;
    Post[] units = new Post[numbers[3]];

    int count = numbers[1];
    for (int i = numbers[1]; (i < all.length) && (maxUnits > 0); i++)
    {
      if ((all[i] == null) || (all[i].expanded))
        continue;
      if ((groupType == numbers[0]) || (all[i].source.typeId == groupType))
      {
        units[(count++)] = all[i];
        maxUnits--;
      }
    }

    return units;
  }
}
