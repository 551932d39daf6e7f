package game3;

public class ServerSender {
    public static ServerSender instance;
    public static ServerSender getInstance() {
        if (instance == null) {
            instance = new ServerSender();
        }
        return instance;
    }
    public int discardItem(int p0) { return 0; }
    public int sendByteInt(int p0, int p1) { return 0; }
    public int sendByteM(int p0) { return 0; }
    public int sendByteN(int p0) { return 0; }
    public int sendByteO(int p0) { return 0; }
    public int sendByteX(int p0) { return 0; }
    public int sendChatMessage(String p0) { return 0; }
    public int sendCloseRequest() { return 0; }
    public int sendCommandG48() { return 0; }
    public int sendCommandIc116() { return 0; }
    public int sendCommandIe120() { return 0; }
    public int sendCommandO78() { return 0; }
    public int sendCommandQ81() { return 0; }
    public int sendFourBytes(byte p0, int p1, int p2, int p3) { return 0; }
    public int sendIntAc(int p0) { return 0; }
    public int sendIntAd(int p0) { return 0; }
    public void sendIntAndUnits(int p0, Unit2[] p1) { }
    public int sendIntAq(int p0) { return 0; }
    public int sendIntAr(int p0) { return 0; }
    public int sendIntAs(int p0) { return 0; }
    public int sendIntAt(int p0) { return 0; }
    public int sendIntAu(int p0) { return 0; }
    public int sendIntAv(int p0) { return 0; }
    public int sendIntAw(int p0) { return 0; }
    public int sendIntU(int p0) { return 0; }
    public int sendIntV(int p0) { return 0; }
    public int sendLoginInfo() { return 0; }
    public int sendNamedPair(String p0, String p1) { return 0; }
    public int sendRefreshRequest() { return 0; }
    public int sendSelection(int p0) { return 0; }
    public int sendShortAndString(short p0, String p1) { return 0; }
    public int sendShortE(short p0) { return 0; }
    public int sendStringB(String p0) { return 0; }
    public int sendStringInt(String p0, int p1) { return 0; }
    public int sendStringJ(String p0) { return 0; }
    public int sendStringK(String p0) { return 0; }
    public int sendStringO(String p0) { return 0; }
    public int sendStringS(String p0) { return 0; }
    public int sendThreeBytes(int p0, int p1, int p2) { return 0; }
    public int sendThreeStrings(String p0, String p1, String p2) { return 0; }
    public int sendTwoInts(int p0, int p1) { return 0; }
    public int sendTwoListsMode(SyncVector p0, SyncVector p1, int p2) { return 0; }
    public int sendUnitArray(Unit2[] p0) { return 0; }
    public int sendUnitsAll(Unit2[] p0) { return 0; }
    public int sendIntAb(int p0) { return 0; }
    public int sendIntW(int p0) { return 0; }
    public int sendIntY(int p0) { return 0; }
    public int sendShortZ(int p0) { return 0; }
    public int sendShortP(int p0) { return 0; }
    public int sendShortString(short p0, String p1) { return 0; }
    public int sendShortStringByte(short p0, String p1, int p2) { return 0; }
    public int sendStringPair(String p0, String p1) { return 0; }
    public int sendStringsAndByte(String p0, String p1, byte p2) { return 0; }
    public int sendThreeStringsD(String p0, String p1, String p2) { return 0; }
    public int requestImage(int p0) { return 0; }
    public int sendByteShort2(byte p0, short p1) { return 0; }
    public int sendIntAg(int p0) { return 0; }
    public int sendIntAn(short p0) { return 0; }
    public int sendShortG(short p0) { return 0; }
    public int useItem(int p0) { return 0; }
}
