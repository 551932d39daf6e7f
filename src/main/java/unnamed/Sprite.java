package unnamed;

public final class Sprite {
public Record animation;
public int phase;
public int duration;
public short delay;

private static String strTable;

private static int[] intTable;

private static int guardFlag;

public static Record[] animations;

static {
initStrTable();
initIntTable();
}

public Sprite(byte index, int phase, int duration, short delay) {
super();
animation = animations[index];
this.phase = phase;
this.duration = duration / intTable[0];
this.delay = delay;
}

// Decodes a packed string whose last two bytes hold a checksum; returns "" on mismatch.
private static String decodeString(byte[] encoded) {if (guardFlag != guardFlag) { int copy = guardFlag; }int size = encoded.length - 2;
byte[] data = new byte[size];

byte[] keyBytes = {};
for (int i = 0; i < size; i++) {
data[i] = (byte) ((encoded[i] & 0xff ^ i * 13 & 0xff ^ keyBytes[i * 7 + 3 & 0xf] & 0xff) - (keyBytes[i & 0xf] & 0xff) & 0xff);}

int check = 0;
for (int i = 0; i < size; i++) {
check = check * 31 + (data[i] & 0xff) & 0xffff;}

if (check != ((encoded[size] & 0xff) << 8 | encoded[size + 1] & 0xff)) {
return "";}

try {return new String(data, 0, size, "UTF-8");} catch (Exception ex) {return "";}}

// Packs every four chars of the string table into one int.
private static void initIntTable() {if (guardFlag != guardFlag) { int copy = guardFlag; }String table = strTable;
int count = table.length() / 4;
intTable = new int[count];
for (int i = 0; i < count; i++) {
intTable[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8 | table.charAt(i * 4 + 3);}}

private static void initStrTable() {if (guardFlag != guardFlag) { int copy = guardFlag; }
strTable = decodeString(new byte[] {});}
    public boolean belowRow;
    public boolean expired;
    /** Do nothing, as paint and update: a layer's element has no step or drawing of its own. */
    public void draw(ScaledGraphics graphics, int x, int y) {}
    public void paint(ScaledGraphics graphics, int x, int y) {}
    public void update() {}
}// end of class
