package game3;

public class ServerSender {
    public static ServerSender instance;
    public static ServerSender getInstance() {
        if (instance == null) {
            instance = new ServerSender();
        }
        return instance;
    }  // StallWatcher.java:74
    public int discardItem(int p0) { return 0; }  // BattleScreen.java:133
    public int sendByteInt(int p0, int p1) { return 0; }  // MainCanvas.java:575
    public int sendByteM(int p0) { return 0; }  // MoveAction.java:94
    public int sendByteN(int p0) { return 0; }  // WaitForLoadTask.java:96
    public int sendByteO(int p0) { return 0; }  // RefreshTask.java:36
    public int sendByteX(int p0) { return 0; }  // MainCanvas.java:361
    public int sendChatMessage(String p0) { return 0; }  // LevelSelectScreen.java:135
    public int sendCloseRequest() { return 0; }  // MainCanvas.java:646
    public int sendCommandG48() { return 0; }  // WaitForLoadTask.java:142
    public int sendCommandIc116() { return 0; }  // StallWatcher.java:161
    public int sendCommandIe120() { return 0; }  // PollRunner.java:47
    public int sendCommandO78() { return 0; }  // CombatTask.java:171
    public int sendCommandQ81() { return 0; }  // StallWatcher.java:98
    public int sendFourBytes(byte p0, int p1, int p2, int p3) { return 0; }  // MainCanvas.java:434
    public int sendIntAc(int p0) { return 0; }  // MainCanvas.java:344
    public int sendIntAd(int p0) { return 0; }  // MainCanvas.java:349
    public void sendIntAndUnits(int p0, Unit2[] p1) { }  // WaitForLoadTask.java:123
    public int sendIntAq(int p0) { return 0; }  // MainCanvas.java:515
    public int sendIntAr(int p0) { return 0; }  // MainCanvas.java:521
    public int sendIntAs(int p0) { return 0; }  // MainCanvas.java:540
    public int sendIntAt(int p0) { return 0; }  // MainCanvas.java:561
    public int sendIntAu(int p0) { return 0; }  // MainCanvas.java:670
    public int sendIntAv(int p0) { return 0; }  // MainCanvas.java:685
    public int sendIntAw(int p0) { return 0; }  // MainCanvas.java:590
    public int sendIntU(int p0) { return 0; }  // MainCanvas.java:393
    public int sendIntV(int p0) { return 0; }  // RouteTask.java:68
    public int sendLoginInfo() { return 0; }  // GameMenuScreen.java:406
    public int sendNamedPair(String p0, String p1) { return 0; }  // SyncRunner.java:43
    public int sendRefreshRequest() { return 0; }  // MainCanvas.java:398
    public int sendSelection(int p0) { return 0; }  // GameScreen2.java:465
    public int sendShortAndString(short p0, String p1) { return 0; }  // CombatTask.java:118
    public int sendShortE(short p0) { return 0; }  // MainCanvas.java:445
    public int sendStringB(String p0) { return 0; }  // GameMenuScreen.java:429
    public int sendStringInt(String p0, int p1) { return 0; }  // MainCanvas.java:508
    public int sendStringJ(String p0) { return 0; }  // MainCanvas.java:356
    public int sendStringK(String p0) { return 0; }  // StallWatcher.java:74
    public int sendStringO(String p0) { return 0; }  // MainCanvas.java:528
    public int sendStringS(String p0) { return 0; }  // MainCanvas.java:656
    public int sendThreeBytes(int p0, int p1, int p2) { return 0; }  // SpawnAction.java:21
    public int sendThreeStrings(String p0, String p1, String p2) { return 0; }  // EntryMenu2.java:246
    public int sendTwoInts(int p0, int p1) { return 0; }  // MainCanvas.java:606
    public int sendTwoListsMode(SyncVector p0, SyncVector p1, int p2) { return 0; }  // CollectTask.java:66
    public int sendUnitArray(Unit2[] p0) { return 0; }  // MainCanvas.java:416
    public int sendUnitsAll(Unit2[] p0) { return 0; }  // MainCanvas.java:410
    public int sendIntAb(int p0) { return 0; }  // TargetTask.java:127
    public int sendIntW(int p0) { return 0; }  // MainCanvas.java:642
    public int sendIntY(int p0) { return 0; }  // MainCanvas.java:404
    public int sendShortZ(int p0) { return 0; }  // PatrolAction.java:143
    public int sendShortP(int p0) { return 0; }  // CombatTask.java:170
    public int sendShortString(short p0, String p1) { return 0; }  // MainCanvas.java:661
    public int sendShortStringByte(short p0, String p1, int p2) { return 0; }  // MainCanvas.java:299
    public int sendStringPair(String p0, String p1) { return 0; }  // MainCanvas.java:425
    public int sendStringsAndByte(String p0, String p1, byte p2) { return 0; }  // MainCanvas.java:294
    public int sendThreeStringsD(String p0, String p1, String p2) { return 0; }  // GameMenuScreen.java:407
    public int requestImage(int p0) { return 0; }  // ImageCache2.java:212
    public int sendByteShort2(byte p0, short p1) { return 0; }  // AnimatedEffect.java:206
    public int sendIntAg(int p0) { return 0; }  // TrialSession.java:96
    public int sendIntAn(short p0) { return 0; }  // TimedLabel.java:164
    public int sendShortG(short p0) { return 0; }  // ImageCache.java:155
    public int useItem(int p0) { return 0; }  // BattleScreen.java:73
}
