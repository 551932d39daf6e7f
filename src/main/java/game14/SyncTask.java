package game14;

public final class SyncTask extends Task {
  private int mode = numbers[0];
  private static int level;

  @Override
  public final void start() {
    if (opFlag != opFlag) {
    }
    entry = Unit.getRecord(numbers[1]);
    if (!TileMap.isMovementKey(TileMap.animState) && !TileMap.isSpecialNode(TileMap.animState) && entry != null && entry.count < entry.index) {
      loadTarget();
      return;
    }
    pending = numbers[3] != 0;
    reset();
  }

  public final void resume() {
    if (opFlag != opFlag) {
    }
    pending = numbers[3] != 0;
    reset();
  }

  public static void parseStatus(String s) {
    if (opFlag != opFlag) {
    }
    int indexOf, end;
    if (s.equals(names[numbers[1]])) {
      level = numbers[5];
      ThreadPauser.wakeGroupA();
    } else
    if ((indexOf = s.indexOf(names[numbers[3]])) >= 0
        && (end = s.indexOf(names[numbers[4]], indexOf + names[numbers[3]].length())) >= 0) {
      String s1 = s.substring(indexOf + names[numbers[3]].length(), end).trim();
      try {
        level = Integer.parseInt(s1);
        return;
      } catch (NumberFormatException numberformatexception) {
        return;
      }
    }
  }

  @Override
  public final String toString() {
    if (opFlag != opFlag) {
    }
    return new StringBuilder(prefix).append(level).append(suffix).toString();
  }

  public final void restart() {
    if (opFlag != opFlag) {
    }
    level = numbers[1];
    super.prepare();
    mode = numbers[0];
    entry = Unit.getRecord(numbers[1]);
    pending = numbers[3] != 0;
   
    reset();
  }

  @Override
  public final void process() {
    if (opFlag != opFlag) {
    }
    if (level > numbers[9]) {
      Settings2.showMessage(messageMaxLevel);
      Settings2.stopAuto();
      return;
    }
    if (shouldStop(Unit.getInstance())) {
      done(numbers[1] != 0);
      return;
    }
    entry = Unit.getRecord(numbers[1]);
    if(shouldWait()) {
      return;
    }
    if (entry != null && entry.count >= entry.index && !TileMap.isSpecialNode(TileMap.animState)) {
      pending = numbers[3] != 0;
      return;
    }
    if (TileMap.isSpecialNode(TileMap.animState)) {
      if (entry == null) {
        Settings2.showMessage(new StringBuilder(messageNoTarget).append(String.valueOf(level + numbers[3])).append(suffix).toString());
        World.sendCommand(numbers[10], numbers[3], numbers[1]);
        ThreadPauser.pauseBriefly();
        entry = Unit.getRecord(numbers[1]);
        return;
      }
      if (entry.count >= entry.index) {
        if (Settings2.getFunds() <= 0) {
          Settings2.showMessage(messageNoFunds);
          return;
        }
        Settings2.showMessage(new StringBuilder(messageSpend).append(String.valueOf(level)).append(suffix).toString());
        World.sendCommand(numbers[10], numbers[3], numbers[4]);
        RuntimeState.sleepQuietly(1000L);
        if (Settings2.getFunds() < numbers[11]) {
          Settings2.showMessage(messageBroke);
          Settings2.stopAuto();
          return;
        }
        entry = null;
        pending = numbers[3] != 0;

        reset();
        return;
      }
      Settings2.showMessage(new StringBuilder(messageRetry).append(String.valueOf(level)).append(suffix).toString());
      World.sendCommand(numbers[10], numbers[3], numbers[2]);
      loadTarget();
      TileMap.reloadTileImage();
      for (int i = numbers[1]; entry != null && i < numbers[12] && TileMap.animState != entry.maxLevel; i++) {
        RuntimeState.sleepQuietly(100L);
      }

      if(entry != null && TileMap.animState != entry.maxLevel) {
        moveTo(entry.maxLevel, numbers[6], numbers[7], numbers[7]);
      }
      return;
    }

    if (entry != null && TileMap.animState == entry.maxLevel) {
      if (entry.count >= entry.index) {
        pending = numbers[3] != 0;

        reset();
        return;
      }

      claimNextEntry();
      targetCreature(entry.level, numbers[2]);
      if (debugLog) {
        String s = new StringBuilder(messageStatus).append(String.valueOf(level)).append(messageSeparator).append(String.valueOf(entry.count)).append("/").append(String.valueOf(entry.index)).append(" ").append(Creature2.spriteDefs[entry.level].name).toString();
        Settings2.showMessage(s);
        SpeechBubble.show(new StringBuilder(logPrefix).append(s).toString(), numbers[13], Unit.getInstance());
        debugLog = numbers[1] != 0;
      }
    } else {
      if (entry != null) {
        loadTarget();
        moveTo(entry.maxLevel, numbers[6], numbers[7], numbers[7]);
      } else {
        pending = numbers[3] != 0;

        retreat();
      }
    }
  }

  private boolean shouldWait() {
    if (opFlag != opFlag) {
    }
    if (!pending) {
      return numbers[1] != 0;
    }
    if (TileMap.isSpecialNode(TileMap.animState)) {
      pending = numbers[1] != 0;
      return numbers[1] != 0;
    }
    if (TileMap.isMovementKey(TileMap.animState)) {
      retreat();
      return numbers[3] != 0;
    }

    standStill();
    RuntimeState.sleepQuietly(500L);
    return numbers[3] != 0;
  }

  private void claimNextEntry(){
    if (opFlag != opFlag) {
    }
    if(selected != null && selected.owner.visible != numbers[4] && selected.owner.visible != numbers[8]){
      return;
    }
    Unit l = Unit.getInstance();
    for(int i = numbers[1]; i < l.hurtBox.size(); i++) {
      RenderObject target;
      if((target = (RenderObject) l.hurtBox.elementAt(i)) != null) {
        Task.selected = target;
        l.animTimer = target;
        ServerSender.getInstance().sendShortP(target.owner.id);
        return;
      }
    }
  }

  private void loadTarget() {
    if (opFlag != opFlag) {
    }
    if(entry != null) {
      app = entry.maxLevel;
      defaultFrame = numbers[6];
      clock = TileMap.isBlockingTile(entry.maxLevel);
    }
  }

  private void retreat() {
    if (opFlag != opFlag) {
    }
    reset();
    moveTo(mode, numbers[6], numbers[7], numbers[7]);
  }

  public void reset(){
    if (opFlag != opFlag) {
    }
    mode = numbers[0];
    
    app = mode;
    defaultFrame = numbers[6];
    clock = numbers[1] != 0;
  }

  private RecordInfo entry;
  private boolean pending;

  public static boolean debugLog;

  private static String numbersText;

  private static String messageMaxLevel;
  private static String messageNoTarget;
  private static String messageNoFunds;
  private static String messageSpend;
  private static String messageBroke;
  private static String messageRetry;
  private static String messageStatus;
  private static String messageSeparator;
  private static String logPrefix;

  private static String doneMarker;
  private static String countStart;
  private static String countEnd;

  private static String prefix;
  private static String suffix;

  private static int opFlag;

  private static String[] names;
  private static int[] numbers;

  static {
    initStrings();
    initNumbers();
    initTables();
  }

  private static void initTables() {
    if(opFlag!=opFlag) {
    }

    debugLog = (numbers[1] != 0);
    String [] strArr = new String[numbers[2]];

    strArr[numbers[1]] = doneMarker;
    strArr[numbers[3]] = countStart;
    strArr[numbers[4]] = countEnd;
    names = strArr;
  }

  private static void initNumbers() {
    if (opFlag != opFlag) {
    }

    String s = numbersText;
    int n = s.length() / 4;
    numbers = new int[n];

    // Four chars make one int, high char first.
    for (int i = 0; i < n; ++i) {
      numbers[i] = s.charAt(i * 4) << 24 | (
        s.charAt(i * 4 + 1) << 16 |
        (s.charAt(i * 4 + 2) << 8 |
        s.charAt(i * 4 + 3))
      );
    }
  }

  private static void initStrings() {
    if (opFlag != opFlag) {
    }

    doneMarker = decode(new byte[]{
      -18, -72, 12, 91, 102, -7, 15, 69, 122, 86, 95, 118, 21,
      107, 71, 50, -37, -51, -124, -3, -42, -88, 24, 36, -21,
      29, 63, -88, -27, -31, 24, -124, -43, 0, -15, -69, -122,
      65, 47, 39, -105, -21, -6, 37, -75, -18, -49, 12, -73,
      95, 40, 0, 75, 66, 7, -68, -101, -16, 57, 13, -123, -125,
      7, -11, 117, 18, -8, 34, -101, 79, 57, -20, -20, -110,
      -85, 4, -18, -121, 104, -14, 10, 126, -120, 77, 73, -16,
      42, 112, 44
    });

    countStart = decode(new byte[]{
      106, -115, 29, 14, 1, 15, 4, -113, -6, -117, 66, 5, 111,
      78, 34, 111, 16, -123, 11, -10, -59, -87, 24, 34, 98,
      108, 25, -13, 76, -32, -32, -111, -43, 0, -97, 104, -22,
      87, 47, 39, -109, -21, -47, 16
    });

    countEnd = decode(new byte[]{});

    messageMaxLevel = decode(new byte[]{});

    messageNoTarget = decode(new byte[]{});

    suffix = decode(new byte[]{});

    messageNoFunds = decode(new byte[]{});

    messageSpend = decode(new byte[]{});

    messageBroke = decode(new byte[]{});

    messageRetry = decode(new byte[]{});

    messageStatus = decode(new byte[]{});

    messageSeparator = decode(new byte[]{});

    logPrefix = decode(new byte[]{});

    prefix = decode(new byte[]{
      -107, 102, 76, 89, 102, -39, 0, 85, -69, 46, -89, 113,
      21, 57, -105, 10, -39, -51, -128, 31, -16, -20, -86,
      27, 42, 105, -105, -5, 101, -20, -50, 63, -60, -37
    });

    numbersText = decode(new byte[]{});
  }

  // The last two bytes hold a checksum of the decoded text.
  private static String decode(byte[] encoded) {
    if (opFlag != opFlag) {
    }

    int n = encoded.length - 2;
    byte[] decoded = new byte[n];

    byte[] key = {
    };

    for(int i = 0; i < n; i++) {
      decoded[i] = (byte) ((
        ((encoded[i]&04377) ^ ((i * 13) & 0377) ^ (key[((i * 7) + 03) & 017] & 0377))
          - (key[i & 017] & 0377))&0377
      );
    }

    int checksum = 0;
    for(int i = 0; i < n; i++) {
      checksum = ((checksum * 31) + (decoded[i] & 0377)) & 0177777;
    }

    if (checksum != ((encoded[n] & 0377) << 8 | encoded[n + 1] & 0377)) return "";

    try {
      return new String(decoded, 0, n, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }
}
