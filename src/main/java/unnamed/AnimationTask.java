/*
 * Plays a frame-sequenced tile animation at a screen position for a numbered slot. spawn builds a
 * task and appends it to the shared activeTasks list. On each update the task fetches the slot's
 * frame data from mapCache and its image from stateCache or stored records, and requests from
 * GameSender whichever is missing, retrying on a timer. loadMap and putResource fill those caches
 * when data arrives, and purgeMapCache and purgeStates evict old entries. Once both are present,
 * update advances the frame and removes the task when its deadline or repeat count runs out, and
 * draw blits the current layer's tiles.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class AnimationTask extends Task {
private int originX;
private int originY;
/**
 * Repeat counter for non-looping tasks without a deadline; update lowers it at each pass end and
 * removes the task once it reaches zero or below.
 */
private byte remaining = (byte) intTable[0];
private int frameIndex;
private int dir;
private boolean looping;
/**
 * Absolute deadline in milliseconds, or -1 when there is none; a deadline takes precedence over
 * the repeat counter.
 */
private long expireTime = 0L;
private short slot;
private TimedImage resource;

/**
 * Indexed by slot and shared by every task on that slot; update reloads the entry from mapCache on
 * each tick, so the cache is the real owner.
 */
private static MapData2[] mapData;
private static Hashtable stateCache;
/**
 * Both caches key by the slot written as a decimal string.
 */
private static Hashtable mapCache;

private static String pathPrefix;
private static String strTable;
private static int[] intTable;
private static int guardFlag;

static {
initStrTable();
initIntTable();
// Sized from the table, so every slot passed to spawn must be below this length.
mapData = new MapData2[intTable[3]];
stateCache = new Hashtable<>();
mapCache = new Hashtable<>();
}

private static MapData2 parseMap(short slot, byte[] data) {if (guardFlag != guardFlag) { int copy = guardFlag; }
try {
MapData2 m = new MapData2();
ByteArrayInputStream bais = new ByteArrayInputStream(data);
DataInputStream dis = new DataInputStream(bais);

// Layout: a signed count byte, then five bytes per tile (one skipped, then left, top, width,
// height unsigned); two tiles take eleven bytes.
m.tileDefs = new Rect[dis.readByte()];

for (int i = intTable[0]; i < m.tileDefs.length; i++) {
m.tileDefs[i] = new Rect();
dis.readByte(); // unused byte
m.tileDefs[i].left = dis.readUnsignedByte();
m.tileDefs[i].top = dis.readUnsignedByte();
m.tileDefs[i].width = dis.readUnsignedByte();
m.tileDefs[i].height = dis.readUnsignedByte();
}

// Each layer is a count byte n followed by n records of short, short, byte, so n = 3 takes sixteen
// bytes.
m.layers = new MapData[dis.readShort()];

for (int i = intTable[0]; i < m.layers.length; i++) {
m.layers[i] = new MapData();

byte n = dis.readByte();
m.layers[i].offsetY = new short[n];
m.layers[i].offsetX = new short[n];
m.layers[i].tileMap = new byte[n];

for (int j = intTable[0]; j < n; j++) {
m.layers[i].offsetY[j] = dis.readShort();
m.layers[i].offsetX[j] = dis.readShort();
m.layers[i].tileMap[j] = dis.readByte();
}
}

// The frame order is a short count followed by layer indices, which draw uses to select a layer.
int fc = dis.readShort();
m.frameOrder = new short[fc];
for (int i = intTable[0]; i < fc; i++)  {
m.frameOrder[i] = dis.readShort();
}

return m;
} catch (Exception e) {
return null;
}
}

public static void spawn(short slot, int x, int y, byte repeat, short ttl, int dir) {if (guardFlag != guardFlag) { int copy = guardFlag; }
AnimationTask t = new AnimationTask();

t.slot = slot;
t.originX = x;
t.originY = y;
t.remaining = repeat;

// A negative repeat value marks the task as looping.
if (t.remaining < 0) {
t.looping = intTable[1] != 0;
} else {
t.looping = intTable[0] != 0;
}

// A positive ttl becomes an absolute deadline; zero or negative stores -1, meaning no deadline.
if (ttl > 0) {
t.expireTime = System.currentTimeMillis() + ttl * intTable[2];
} else {
t.expireTime = -1L;
}

t.dir = dir;
AnimationTask.activeTasks.addElement(t);
}

@Override
public final void draw(ScaledGraphics g) {if (guardFlag != guardFlag) { int copy = guardFlag; }
// Nothing is drawn until both the image and the frame order have arrived.
if (resource != null && resource.image != null && getMapData().frameOrder != null) {
MapData td = getMapData().layers[getMapData().frameOrder[frameIndex]];

for (int j = intTable[0]; j < td.offsetY.length; j++) {
MapData2 md = getMapData();
byte tileId = td.tileMap[j];
Rect s = md.tileDefs[tileId];

// For dir > 0 the tile's offsetY is added to originX; otherwise it is subtracted, which mirrors
// the layout about originX. offsetX moves y the same way in both branches.
if (dir > 0) {
g.drawRegion(resource.image,
s.left, s.top, s.width, s.height,
intTable[0],
originX + td.offsetY[j],
originY + td.offsetX[j] - intTable[1],
intTable[3]);
} else {
g.drawRegion(resource.image,
s.left, s.top, s.width, s.height,
intTable[4],
originX - td.offsetY[j],
originY + td.offsetX[j] - intTable[1],
intTable[5]);
}
}
}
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

private MapData2 getMapData() {if (guardFlag != guardFlag) { int copy = guardFlag; }
return AnimationTask.mapData[slot];
}

// Packs every four chars of the string table into one int.
private static void initIntTable() {if (guardFlag != guardFlag) { int copy = guardFlag; }String table = strTable;
// Trailing characters beyond a multiple of four are dropped: ten characters yield two ints.
int count = table.length() / 4;
intTable = new int[count];
for (int i = 0; i < count; i++) {
intTable[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8 | table.charAt(i * 4 + 3);}}

@Override
public final void update() {if (guardFlag != guardFlag) { int copy = guardFlag; }
try {
// An absent entry gets a placeholder with null frameOrder, and one request is sent for it.
mapData[slot] = (MapData2) mapCache.get(String.valueOf(slot));
if (mapData[slot] == null) {
mapData[slot] = new MapData2();
mapCache.put(String.valueOf(slot), mapData[slot]);
getMapData().requestTime = System.currentTimeMillis();
GameSender.getInstance().sendByteShort((byte) intTable[1], slot);
} else {
if (getMapData().frameOrder == null) {
// While frames are still missing, the request is repeated at most every 3000 ms.
if (System.currentTimeMillis() - getMapData().requestTime > 3000L) {
getMapData().requestTime = System.currentTimeMillis();
GameSender.getInstance().sendByteShort((byte) intTable[1], slot);
}
}
}

if (getMapData().frameOrder != null) {
resource = (TimedImage) stateCache.get(String.valueOf(slot));
if (resource == null) {
resource = new TimedImage();
stateCache.put(String.valueOf(slot), resource);
// Stored record bytes are tried first; a request goes out only if they do not decode.
resource.image = BackgroundLoader.load(RMS.read(AnimationTask.pathPrefix + slot));
if (resource.image == null) {
resource.lastUsed = System.currentTimeMillis();
GameSender.getInstance().sendByteShort((byte) intTable[0], slot);
}
} else {
if (resource.image == null) {
// A missing image is requested again at most every 6000 ms.
if (System.currentTimeMillis() - resource.lastUsed > 6000L) {
resource.lastUsed = System.currentTimeMillis();
GameSender.getInstance().sendByteShort((byte) intTable[0], slot);
}
}
}
}

if (resource == null || resource.image == null || getMapData().frameOrder == null) {
return;
}

frameIndex += intTable[1];

// At the end of the sequence a deadline decides removal over the repeat counter: the task rewinds
// until the deadline passes. Without a deadline, a non-looping task counts down its passes and a
// looping one always rewinds.
if (frameIndex >= getMapData().frameOrder.length) {
if (expireTime != -1L) {
long left = expireTime - System.currentTimeMillis();
if (left <= 0L) {
AnimationTask.activeTasks.removeElement(this);
} else {
frameIndex = intTable[0];
}
} else if (!looping) {
remaining -= intTable[1];
if (remaining <= 0) {
AnimationTask.activeTasks.removeElement(this);
} else {
frameIndex = intTable[0];
}
} else {
frameIndex = intTable[0];
}
}

// Refreshing this stamp keeps purgeStates from evicting an image that is still being drawn.
resource.created = System.currentTimeMillis();
} catch (Exception ex) {
}
}

private static void initStrTable() {if (guardFlag != guardFlag) { int copy = guardFlag; }
// pathPrefix is the key prefix for stored images; strTable must be set before initIntTable reads
// it.
pathPrefix = decodeString(new byte[] {});

strTable = decodeString(new byte[] {});}

public static void putResource(short slot, byte[] imageData) {if (guardFlag != guardFlag) { int copy = guardFlag; }
TimedImage state = (TimedImage) stateCache.get(String.valueOf(slot));
if (state == null) {
state = new TimedImage();
stateCache.put(String.valueOf(slot), state);
}
state.image = BackgroundLoader.load(imageData);
// Bytes are also written to storage unless saveMode equals the table value, so a later update can
// load them without a request.
if (GameMidlet.saveMode != intTable[1]) {
RMS.write(pathPrefix.concat(String.valueOf(slot)), imageData);
}
}

public static void loadMap(short slot, byte[] mapData) {if (guardFlag != guardFlag) { int copy = guardFlag; }
MapData2 existing = (MapData2) mapCache.get(String.valueOf(slot));
// The placeholder that update inserts has a null frameOrder and is replaced here; a fully loaded
// entry is kept.
if (existing == null || existing.frameOrder == null) {
existing = new MapData2();
existing = parseMap(slot, mapData);
// A failed parse leaves the previous entry in place, so update keeps retrying.
if (existing != null) mapCache.put(String.valueOf(slot), existing);
}
}

public static void purgeMapCache() {if (guardFlag != guardFlag) { int copy = guardFlag; }
try {
Enumeration en = mapCache.keys();
while (en.hasMoreElements()) {
String key = (String) en.nextElement();
MapData2 m = (MapData2) mapCache.get(key);
// Age is measured from the construction time, not the last use, so entries expire after ten
// minutes regardless of use.
if (System.currentTimeMillis() - m.loadTime > 600000L) {
mapCache.remove(key);
}
}
} catch (Exception ex) {
}
}

public static void purgeStates() {if (guardFlag != guardFlag) { int copy = guardFlag; }
try {
Enumeration en = stateCache.keys();
while (en.hasMoreElements()) {
String key = (String) en.nextElement();
TimedImage state = (TimedImage) stateCache.get(key);
// Because update refreshes created, only images not drawn within the last minute are evicted.
if (System.currentTimeMillis() - state.created > 60000L) {
stateCache.remove(key);
}
}
} catch (Exception ex) {
}
}

}// end of class
