/*
 * Walks to a named player and hands over a batch of the local player's unselected equipment
 * entries, limited to one kind or to any kind. Each onTick picks a mode from what is available,
 * then approaches the target or sends a request at most once per 500 ms. It then selects entries,
 * sends them, and waits on GameState.running. shouldWait decides between two follow-ups. One
 * clears the sent entries at once and waits for the exchange to end. The other waits up to 15 s
 * and records counts in GameSettings through setStatus.
 */
package game7;

public class SlotActionTask
    extends BaseTask {
  private String targetName;
  private int unitType;

  public SlotActionTask(String name, int type) {
    super.init();
    targetName = name;
    unitType = type;
  }

  public SlotActionTask(String name) {
    super.init();
    targetName = name;
    // configValues[0] as the type means any kind. selectSlots, onTick and toString all test for
    // it.
    unitType = configValues[0];
  }

  private boolean hasActiveSlot() {
    Post[] slots = Actor.getLocalPlayer()
        .allEquipment;
    // Scanning starts at index configValues[1]. The result is configValues[2] != 0 on the first
    // non-null, unselected entry, otherwise configValues[1] != 0.
    for (int i = configValues[1]; i < slots.length; i++) {
      if (slots[i] != null && !slots[i].selected)
        return configValues[2] != 0;
    }
    return configValues[1] != 0;
  }

  private int countActiveSlots() {
    Post[] slots = Actor.getLocalPlayer()
        .allEquipment;
    int count = configValues[1];
    for (int i = configValues[1]; i < slots.length; i++) {
      if (slots[i] != null && !slots[i].selected)
        count++;
    }
    return count;
  }

  /**
   * Stackable entries add their depth, others add one. For example, stacks of depth 5 and 3 plus
   * one plain entry of the type add 9 to the starting count of configValues[1].
   */
  private int countSlotsOfType(int type) {
    Post[] slots = Actor.getLocalPlayer()
        .allEquipment;
    int count = configValues[1];
    for (int i = configValues[1]; i < slots.length; i++) {
      Post post;
      if ((post = slots[i]) != null && !post.selected
          && post.cell.kind == type) {
        if (post.cell.stackable) {
          count += post.depth;
        } else {
          count++;
        }
      }
    }
    return count;
  }

  public Post[] selectSlots(int needed, int type) {
    Post[] slots = Actor.getLocalPlayer()
        .allEquipment;
    // Writes start at index configValues[1] of an array of length configValues[3]. The caller caps
    // needed at configValues[3] so the writes fit, and slots left unfilled stay null.
    Post[] selected = new Post[configValues[3]];
    int count = configValues[1];
    for (int i = configValues[1]; i < slots.length; i++) {
      if (slots[i] != null && !slots[i].selected
          && needed > 0) {
        if (type == configValues[0] || slots[i].cell.kind == type) {
          selected[count++] = slots[i];
          needed--;
        }
      }
    }
    return selected;
  }

  private boolean shouldWait() {
    // Picks configValues[2] != 0 only while the active task is an ItemCollectTask and this task is
    // limited to one kind; in all other cases it picks configValues[1] != 0.
    if (activeTask instanceof ItemCollectTask
        && unitType != configValues[0])
      return configValues[2] != 0;
    return configValues[1] != 0;
  }

  /**
   * Does nothing unless shouldWait holds. The clearPause branch resets resumeCount. The other
   * branch raises resumeCount and lowers a positive score by configValues[2].
   */
  private void setStatus(boolean clearPause, String text, int count) {
    if (!shouldWait())
      return;
    GameSettings.sessionCount = unitType;
    GameSettings.pauseCount = count;
    if (clearPause) {
      GameSettings.resumeCount = configValues[1];
    } else {
      GameSettings.resumeCount += configValues[2];
      if (GameSettings.score > 0) {
        GameSettings.score -= configValues[2];
      }
    }
  }

  private void reportStatus(String text, int count,
      boolean clearPause) {
    // setStatus always receives configValues[1] != 0 as its flag. This method's own clearPause
    // only decides whether castOffset is called while the exchange is still running.
    // Notifier.pending is cleared in both cases.
    setStatus(configValues[1] != 0, text, count);
    if (clearPause && GameState.running) {
      GameState.getContext()
          .castOffset();
    }
    Notifier.pending = null;
  }

  private long lastActionTime;
  private long lastRetryTime = 0;

  @Override
  protected void onTick() {
    boolean retry = shouldWait();
    // For the any-kind case the mode is 1 or 0 from hasActiveSlot. For a single kind it is
    // configValues[2] when at least one unit of that kind exists, else configValues[1].
    int mode = (unitType == configValues[0]) ? (hasActiveSlot() ? 1 : 0)
        : countSlotsOfType(unitType) > 0
            ? configValues[2] :
            configValues[1];
    if (isAborted(Actor.getLocalPlayer())) {
      complete(configValues[1] != 0);
      return;
    }
    if (mode != 0) {
      Post[] chosen = new Post[configValues[3]];
      Actor target;
      // A target farther than configValues[4] on either axis is walked toward. Once it is within
      // range, the request packet is sent no more than once per 500 ms.
      if ((target = Session.findByName(targetName)) != null
          &&
          (Math.abs(target.posX - Actor
              .getLocalPlayer().posX) > configValues[4]
              || Math.abs(target.posY -
                  Actor.getLocalPlayer().posY) > configValues[4])) {
        Actor.walkTo(target.posX, target.posY);
      } else if (target != null
          && System.currentTimeMillis() - lastActionTime >= 500
          && (lastRetryTime == 0 || System.currentTimeMillis() - lastRetryTime >= 0)) {
        PacketSender.getInstance()
            .sendIntRequestAb(target.id);
        lastActionTime = System.currentTimeMillis();
      }
      if (!GameState.running)
        return;
      int available = (unitType == configValues[0]) ? countActiveSlots()
          : countSlotsOfType(unitType);
      // Caps the batch at configValues[3], the size of the selection array.
      int effective = available >= configValues[3]
          ? configValues[3]
          : available;
      GameState.getContext().busy = configValues[1];
      chosen = selectSlots(effective, unitType);
      // countItems counts the entries selectSlots actually filled, so effective becomes the real
      // number sent.
      if ((effective = countItems(chosen)) <= 0) {
        if (retry)
          Notifier.pending = null;
        return;
      }
      GameState.selectedItems = chosen;
      PacketSender.getInstance()
          .sendIntAndItems(configValues[1], GameState.selectedItems);
      GameState.getContext().waiting = configValues[2];
      long waitStart = System.currentTimeMillis();
      // Polls every 100 ms for 300 ms. If the exchange ends early, the task stops before
      // sendSimpleActionG.
      while (System.currentTimeMillis() - waitStart < 300) {
        Session.sleepMs(100);
        if (!GameState.running) {
          if (retry)
            reportStatus(msgWaiting, effective, configValues[1] != 0);
          return;
        }
      }
      PacketSender.getInstance()
          .sendSimpleActionG();
      GameState.getContext().waiting = configValues[2];
      if (!retry) {
        // Each chosen entry's level is used as its index in allEquipment, so that slot is emptied
        // locally after sending.
        for (int i = configValues[1]; i < configValues[3]; i++) {
          if (chosen[i] != null) {
            int slotIdx = chosen[i].level;
            Actor.getLocalPlayer().allEquipment[slotIdx] = null;
          }
        }
      }
      if (retry) {
        waitStart = System.currentTimeMillis();
        // Waits up to 15 s in 200 ms steps. Still running after that is reported as a timeout. An
        // ended exchange clears the sent slots and records msgDone.
        while (GameState.running
            && System.currentTimeMillis() - waitStart < 15000) {
          Session.sleepMs(200);
        }
        if (GameState.running) {
          reportStatus(msgTimeout, effective, configValues[2] != 0);
        } else {
          for (int i = configValues[1]; i < configValues[3]; i++) {
            if (chosen[i] != null) {
              int slotIdx = chosen[i].level;
              Actor.getLocalPlayer().allEquipment[slotIdx] = null;
            }
          }
          setStatus(configValues[2] != 0, msgDone, effective);
          lastRetryTime = System.currentTimeMillis();
        }
      } else {
        while (GameState.running) {
          Session.sleepMs(200);
        }
      }
    } else {
      Notifier.show(msgNoTarget);
      Notifier.pending = null;
    }
  }

  private int countItems(Post[] items) {
    // A null array counts as configValues[1], the same starting value used for a non-null one.
    int count = configValues[1];
    if (items == null)
      return configValues[1];
    for (int i = configValues[1]; i < items.length; i++) {
      if (items[i] != null)
        count++;
    }
    return count;
  }

  private static String msgWaiting;
  private static String msgTimeout;
  private static String msgDone;
  private static String msgNoTarget;
  private static String msgPrefix;
  private static String msgNamed;
  private static String configData;
  private static int[] configValues;

  // Decodes an encoded string; the last two bytes hold a checksum of the result.
  private static String decodeString(byte[] data) {
    int len = data.length - 2;
    byte[] plain = new byte[len];
    byte[] key = {
    };
    for (int i = 0; i < len; i++) {
      plain[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF)
          ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
    }
    int checksum = 0;
    for (int i = 0; i < len; i++)
      checksum = ((checksum * 31) + (plain[i] & 0xFF)) & 0xFFFF;
    if (checksum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF)))
      return "";
    try {
      return new String(plain, 0, len, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  private static void initStrings() {
    msgWaiting = decodeString(new byte[] {

    });
    msgTimeout = decodeString(new byte[] {

    });
    msgDone = decodeString(new byte[] {

    });
    msgNoTarget = decodeString(new byte[] {

    });
    msgPrefix = decodeString(new byte[] {

    });
    msgNamed = decodeString(new byte[] {

    });
    configData = decodeString(new byte[] {

    });
  }

  // Packs every four chars of configData into one int.
  private static void initConfigValues() {
    String s = configData;
    int count = s.length() / 4;
    configValues = new int[count];
    for (int i = 0; i < count; i++) {
      configValues[i] = (s.charAt(i * 4) << 24)
          | (s.charAt(i * 4 + 1) << 16)
          | (s.charAt(i * 4 + 2) << 8)
          | s.charAt(i * 4 + 3);
    }
  }

  static {
    initStrings();
    initConfigValues();
  }

  @Override
  public String toString() {
    // The any-kind form shows only the prefix and the target name. The single-kind form also shows
    // the kind number before a slash.
    if (unitType == configValues[0]) {
      return new StringBuilder(msgPrefix).append(targetName).toString();
    }
    return new StringBuilder(msgNamed).append(unitType).append("/").append(targetName)
        .toString();
  }
}
