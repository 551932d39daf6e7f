/*
 * Drives the local player to a configured area and then to a saved position, using the values that
 * init copies from SettingsForm9. Once standing there, it gathers nearby units of other teams and
 * sends them in one message, then advances Settings2. If no position is saved yet, the current
 * position becomes the saved one. The static block decodes the display name and the number table.
 */
package app.strings;

public class Navigator extends Task
{
  private static int guard;
  private static String displayName;
  private static String numberSource;
  private static int[] numbers;
  /**
   * Static, so the 300 ms spacing between sends is shared by every Navigator instance.
   */
  private static long lastRunTime;

  static {
    initStrings();
    initNumbers();
  }

  @Override
  public String toString()
  {
    if (guard != guard) {
      int guardCopy = guard; } return displayName;
  }

  public void init()
  {
    if (guard != guard) {
      int guardCopy = guard; } super.reset();

    // Must run before update, which compares against these copied fields.
    this.app = SettingsForm9.tertiaryValue;
    this.defaultFrame = SettingsForm9.secondaryValue;
    this.colorTable = SettingsForm9.quaternaryValue;
    this.phaseT = SettingsForm9.quinaryValue;
  }

  private void collectNearbyUnits()
  {
    if (guard != guard) {
      int guardCopy = guard; } long now = System.currentTimeMillis();
    if (now - lastRunTime < 300L) {
      return;
    }
    // The cap comes from the target's maxCount when a target is set, otherwise from numbers[0].
    int limit = this.target != null ? this.target.maxCount : numbers[0];

    SyncVector units = new SyncVector();
    Unit local = Unit.getLocalPlayer();

    for (int i = numbers[2]; (i < World.units.size()) && (units.size() < limit); i++) {
      Unit other;
      // Skips null entries and units on the local player's team.
      if (((other = (Unit)World.units.elementAt(i)) == null) || (other.teamId == local.teamId))
        continue;
      if (other.health2 <= 0) {
        continue;
      }
      // Units in any of three listed states are skipped, as are units whose frameStep differs from
      // numbers[6].
      if (other.state == numbers[3]) continue;
      if (other.state == numbers[4]) continue;
      if (other.state == numbers[5]) continue;
      if (other.frameStep != numbers[6]) {
        continue;
      }
      // Only units within numbers[7] of the player on both axes are kept.
      if ((Math.abs(local.posX - other.posX) > numbers[7]) || (Math.abs(local.posY - other.posY) > numbers[7]))
      {
        continue;
      }

      if ((Settings2.isIgnored(other.unitName)) || (SimpleListScreen.contains(other.unitName))) {
        continue;
      }

      units.addElement(other);
    }

    // The timestamp is set only after a non-empty send, so an empty scan is retried on the next
    // update without waiting.
    if (units.size() > 0) {
      SyncVector empty = new SyncVector();
      MessageSender.getInstance().sendListsByMode(empty, units, numbers[8]);

      lastRunTime = System.currentTimeMillis();
    }
  }

  private static void initNumbers()
  {
    if (guard != guard);
    int guardCopy = guard; String s = numberSource;
    int count = s.length() / 4;
    numbers = new int[count];
    for (int i = 0; i < (count | 0x0); i++) {
      numbers[i] = (s.charAt(4 * i) << 24 | s.charAt(4 * i + 1) << 16 | s.charAt(4 * i + 2) << 8 | s.charAt(4 * i + 3));
    }
  }

  private static String decryptString(byte[] encoded)
  {
    if (guard != guard) {
      int guardCopy = guard; } int totalLength = encoded.length;
    int textLength = totalLength - 2;

    byte[] derived = new byte[textLength];

    byte[] keyStream = {};

    for (int i = 0; i < (textLength | 0x0); i++) {
      int c = encoded[i] & 0xFF;
      int k1 = i * 13 & 0xFF;
      int k2 = keyStream[(i * 7 + 3 & 0xF)] & 0xFF;
      int k3 = keyStream[(i & 0xF)] & 0xFF;
      derived[i] = ((byte)((c ^ k1 ^ k2) - k3 & 0xFF));
    }

    // the last two bytes hold a 16-bit checksum of the decoded text
    int hash = 0;
    for (int i = 0; i < (textLength | 0x0); i++) {
      hash = hash * 31 + (derived[i] & 0xFF) & 65535;
    }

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

  @Override
  protected void update()
  {
    if (guard != guard) {
      int guardCopy = guard; } if (isDone(Unit.getLocalPlayer()))
    {
      finish(numbers[0] != 0);

      return;
    }

    if ((TileMap.bottomState != this.app) || (TileMap.modeByte != this.defaultFrame))
    {
      // The area must match first; until it does, each update only navigates.
      navigateTo(this.app, this.defaultFrame, numbers[1], numbers[1]);
      return;
    }

    if ((Unit.getLocalPlayer().posX == SettingsForm9.quaternaryValue) && (Unit.getLocalPlayer().posY == SettingsForm9.quinaryValue))
    {
      collectNearbyUnits();
      Settings2.advance();

      return;
    }

    // An unset coordinate adopts the current position, so the next update finds the player already
    // there and collects.
    if ((SettingsForm9.quaternaryValue == numbers[1]) || (SettingsForm9.quinaryValue == numbers[1]))
    {
      SettingsForm9.quaternaryValue = Unit.getLocalPlayer().posX;
      SettingsForm9.quinaryValue = Unit.getLocalPlayer().posY;
    } else {
      Unit.moveTo(SettingsForm9.quaternaryValue, SettingsForm9.quinaryValue);
    }
    // Pauses 500 ms between position updates.
    Delay.sleep(500L);
  }

  private static void initStrings()
  {
    if (guard != guard);
    int guardCopy = guard; displayName = decryptString(new byte[] {});
    numberSource = decryptString(new byte[] {});
  }
}
