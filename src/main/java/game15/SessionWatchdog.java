/*
 * An action that, after run records the local player's revision, checks on each tick whether it
 * should stop, change state, or act on the selected slot. A changed revision or a missing
 * selection posts a message and clears Navigator2.current. If shouldAbort holds, the action
 * finishes. A mismatched TileMap animation state triggers a state switch. Otherwise the slot is
 * selected, passed to PacketSender.sendThreeParams, and WaitGate then waits. run must precede any
 * tick so that lastRevision holds the baseline.
 */
package game15;

public class SessionWatchdog
    extends ActionBase {
  /**
   * Revision seen when the action began; any change while it runs ends it.
   */
  private int lastRevision;

  private static String revisionChangedMessage;

  private static String noSelectionMessage;

  private static String displayName;

  private static String encodedTableA;

  private static int[] intConstantsA;

  private static int opaqueGuardA;

  public void run() {
    // Calls the base begin before capturing the baseline revision.
    super.begin();
    lastRevision = Unit.getLocalPlayer().revision;
  }

  @Override
  public String toString() {
    return displayName;
  }

  @Override
  protected void tick() {
    // The revision check comes before abort and selection checks, so a changed revision always
    // wins.
    if (Unit.getLocalPlayer().revision != lastRevision) {
      Navigator2.names(revisionChangedMessage);
      Navigator2.current = null;
      return;
    }
    if (shouldAbort()) {
      finish(intConstantsA[0] != 0);
      return;
    }
    byte animIndex = World.getAnimIndex();
    byte slotIndex = World.getSlotIndex();
    // A negative index means nothing is chosen, so the action reports it and stops navigation.
    if (animIndex < 0 || slotIndex < 0) {
      Navigator2.names(noSelectionMessage);
      Navigator2.current = null;
      return;
    }
    // Returns after switching; a later tick reaches slot selection once the state matches.
    if (TileMap.animState != animIndex) {
      switchState(animIndex, intConstantsA[1], intConstantsA[2], intConstantsA[2]);
      return;
    }
    World.selectSlot(slotIndex, intConstantsA[0], intConstantsA[0]);
    PacketSender.getInstance().sendThreeParams(slotIndex, intConstantsA[0],
        intConstantsA[2]);
    // Blocks via waitBusyTwoSeconds after sending, before the next tick can resend.
    WaitGate.waitBusyTwoSeconds();
  }

  // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
  private static String decodeTextA(byte[] data) {
    // The payload is every byte but the last two, which hold the checksum.
    int payloadLength = data.length - 2;
    byte[] decoded = new byte[payloadLength];
    byte[] key = new byte[] {};
    for (int i = 0; i < payloadLength; i++) {
      int value = data[i] & 0xff;
      value = value ^ (i * 13 & 0xff);
      value = value ^ (key[i * 7 + 3 & 0xf] & 0xff);
      value -= key[i & 0xf] & 0xff;
      decoded[i] = (byte) (value & 0xff);
    }
    int checksum = 0;
    for (int i = 0; i < payloadLength; i++) {
      checksum = (checksum * 31 + (decoded[i] & 0xff)) & 0xffff;
    }
    int expected = ((data[payloadLength] & 0xff) << 8)
        | (data[payloadLength + 1] & 0xff);
    if (checksum != expected) {
      return "";
    }
    try {
      return new String(decoded, 0, payloadLength, "UTF-8");
    } catch (Exception ex) {
      return "";
    }
  }

  // Packs each group of four chars into one int constant.
  private static void initIntConstantsA() {
    String encoded = encodedTableA;
    int count = encoded.length() / 4;
    intConstantsA = new int[count];
    for (int i = 0; i < count; i++) {
      intConstantsA[i] = (encoded.charAt(i * 4) << 24)
          | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8)
          | encoded.charAt(i * 4 + 3);
    }
  }

  static {
    // Strings are decoded before the table, since initIntConstantsA reads encodedTableA.
    initStrings();
    initIntConstantsA();
  }

  private static void initStrings() {
    revisionChangedMessage = decodeTextA(new byte[] {});
    noSelectionMessage = decodeTextA(new byte[] {});
    displayName = decodeTextA(new byte[] {});
    encodedTableA = decodeTextA(new byte[] {});
  }
}
