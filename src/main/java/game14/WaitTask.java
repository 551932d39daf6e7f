package game14;

public class WaitTask extends Task {

  WaitTask(){
    prepare();
    app = TileMap.animState;
    defaultFrame = TileMap.colorMode;
  }

  @Override
  protected void process(){
    if (opFlag != opFlag) {
    }
    if (shouldStop(Unit.getInstance())) {
      done(numbers[0] != 0);
      return;
    }
    if (app != TileMap.animState || defaultFrame != TileMap.colorMode)  {
      moveTo(app, defaultFrame, numbers[4], numbers[4]);
      return;
    }
    if (World.running) {
      World.getInstance().pendingValue = numbers[0];
      World.pendingItems = new Unit2[numbers[1]];
      ServerSender.getInstance().sendIntAndUnits(numbers[0], World.pendingItems);

      World.getInstance().phase = numbers[2];
      while (World.getInstance().ackPhase != numbers[2]) {
        RuntimeState.sleepQuietly(100);
        if (!World.running) {
          return;
        }
      }
      long ms = System.currentTimeMillis();
      while (System.currentTimeMillis() - ms < 5000) {
        RuntimeState.sleepQuietly(100);
        if (!World.running) {
          return;
        }
      }
      ServerSender.getInstance().sendSimpleHg();

      World.getInstance().phase = numbers[3];
      while(World.running) {
        RuntimeState.sleepQuietly(100);
      }
      return;
    }
  }

  @Override
  public String toString(){
    if (opFlag != opFlag) {
    }
    return label;
  }

  static {
    initStrings();
    initNumbers();
  }

  private static void initNumbers() {
    if(opFlag!=opFlag) {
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
    if(opFlag!=opFlag) {
    }

    label = decode(new byte[]{});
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

  private static String label;
  private static int[] numbers;
  private static String numbersText;
  private static int opFlag;
}
