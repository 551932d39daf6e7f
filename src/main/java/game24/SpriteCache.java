/*
 * Draws sprite frames either as regions of five atlas images described by a frame table, or, when
 * a frame falls outside that table or its atlas image, as standalone images held in a string-keyed
 * cache of TimedImage entries. A missing standalone image is first decoded from RMS, then
 * requested through MessageSender, with a retry at most every 60 seconds; cacheBytes fills entries
 * and persists their bytes, and evictStale drops entries not drawn for three minutes. loadFrames
 * must run before any draw or readiness check, and loadImages must fill the atlas array those
 * methods index.
 */
package game24;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * 精灵缓存类，用于管理游戏中的精灵资源。
 * 该类使用缓存机制来存储和加载精灵图片。
 */
public final class SpriteCache {
    /**
     * Bounds are narrowed to short, keeping the low 16 bits, so for example 40000 is stored as
     * -25536.
     */
    public SpriteCache(int id, int left, int top, int right, int bottom){
        this.left = (short) left;
        this.top = (short) top;
        this.right = (short) right;
        this.bottom = (short) bottom;
    }
    /**
     * Constructing an instance reloads the static frame table shared by every caller.
     */
    public SpriteCache(){
        loadFrameTable();
    }
    /**
     * One row per frame; columns intTable[1] through intTable[5] hold the atlas image index
     * followed by four region values, two checked against image width and two against image
     * height, passed to drawRegion in column order.
     */
    public static int[][] frames;
    public short left;
    public short top;
    public short right;
    public short bottom;
    private static Image[] images;
    /**
     * Keyed by the decimal string of a sprite or frame id, so cacheBytes with id 12 and drawFrame
     * with frame 12 share the entry "12".
     */
    public static Hashtable cache = new Hashtable();
    private static void loadFrameTable(){
        try {
            // The table begins with a big-endian short frame count, then for each row one unsigned
            // byte for the image index and four signed shorts.
            DataInputStream frameStream = new DataInputStream(new ByteArrayInputStream(RMS.load(
                    frameTableResource)));
            short frameCount = frameStream.readShort();
            // Rows are allocated before reading, so if the stream ends early the exception is
            // swallowed and the remaining rows keep zeros.
            frames = new int[frameCount][intTable[0]];
            for(int i2 = intTable[1]; i2 < frameCount; i2++){
                frames[i2][intTable[1]] = frameStream.readUnsignedByte();
                frames[i2][intTable[2]] = frameStream.readShort();
                frames[i2][intTable[3]] = frameStream.readShort();
                frames[i2][intTable[4]] = frameStream.readShort();
                frames[i2][intTable[5]] = frameStream.readShort();
            }
        }catch(Exception e){
        }
        
    }

    /**
     * 将指定ID的图片字节数据存入缓存
     */
    public static void cacheBytes(int spriteId, byte[] spriteData) {
        // An existing entry is reused, so an entry created by a draw method while its image was
        // missing is filled in place; any image already present is replaced.
        TimedImage entry = (TimedImage) cache.get(String.valueOf(spriteId));
        if (entry == null) {
            // 如果缓存中没有该图片，则创建新的缓存项
            entry = new TimedImage();
            cache.put(String.valueOf(spriteId), entry);
        }
        // 将图片字节数据解码为图像对象
        entry.image = ImageDecoder.decode(spriteData);
        // Bytes go to RMS under the same key unless GameMidlet.hintX equals intTable[2], so a
        // later cache miss in a draw method can decode them from storage without another request.
        if(GameMidlet.hintX!=intTable[2]) {
            // 同步存储到持久化存储中
            RMS.save(String.valueOf(spriteId), spriteData);
        }
    }
    
    /**
     * 绘制指定帧的精灵（带缓存）
     * 
     * @param canvas 绘图画布
     * @param frame 帧索引
     * @param x 绘制x坐标
     * @param y 绘制y坐标
     * @param transform 变换方式
     * @param anchor 锚点
     */
    public static void drawFrame(ScaledGraphics canvas, int frame, int x, int y, int transform, int anchor) {
        // 检查帧索引是否有效且区域在基础图像范围内
        if (frame < frames.length && frames[frame][intTable[2]]<images[frames[frame][intTable[1]]].getWidth()
                &&frames[frame][intTable[4]]<images[frames[frame][intTable[1]]].getWidth()
                &&frames[frame][intTable[3]]<images[frames[frame][intTable[1]]].getHeight()
                &&frames[frame][intTable[5]]<images[frames[frame][intTable[1]]].getHeight()) {
            // 绘制基础图像的指定区域
            canvas.drawRegion(images[frames[frame][intTable[1]]], frames[frame][intTable[2]], frames[frame][intTable[3]],
                    frames[frame][intTable[4]], frames[frame][intTable[5]], transform, x, y, anchor);

            // Atlas frames return here without touching the cache, so no request, retry or
            // eviction timing applies to them.
            return;
        }
        // 如果没有基础图像，则从缓存中获取或加载
        TimedImage entry;
        // Reached for a frame past the table or whose region values are not all below its atlas
        // image size, e.g. a region starting at x 128 in a 128-pixel-wide image.
        if ((entry = (TimedImage) cache.get(String.valueOf(frame))) == null) {
            // 创建新的缓存项
            entry = new TimedImage();
            cache.put(String.valueOf(frame), entry);
            // 从持久化存储中加载并解码图像
            entry.image = ImageDecoder.decode(RMS.load(String.valueOf(frame)));
            // A failed decode leaves the entry cached with a null image and the request time
            // stamped, so later calls take the retry branch instead of reading RMS again.
            if (entry.image == null) {
                // 如果从持久化存储中加载失败，则发送加载请求
                entry.lastAccess = System.currentTimeMillis();
                MessageSender.getInstance().sendIntAn(frame);
            }
        } else if (entry.image == null && System.currentTimeMillis() - entry.lastAccess > 60000) {
            // 如果图像不存在且已过1分钟，则重新发送加载请求
            entry.lastAccess = System.currentTimeMillis();
            // A request at t=0 is not repeated by a draw at t=30000 but is repeated by one at
            // t=60001.
            MessageSender.getInstance().sendIntAn(frame);
        }
        if (entry != null) {
            // createdAt is refreshed on every draw even while the image is still missing, so
            // evictStale measures time since the last draw, not since creation.
            if(entry.image != null) {
                // 绘制图像
                canvas.drawRegion(entry.image, intTable[1], intTable[1], entry.image.getWidth(), entry.image.getHeight(),
                        transform, x, y, anchor);
            }
            // 更新图像的最后使用时间
            entry.createdAt = System.currentTimeMillis();
        }

    }

    // 创建实例以加载帧表
    public static void loadFrames() {
        // The instance is discarded; only the static frame table it loads is kept.
        new SpriteCache();
    }

    /**
     * Drops the atlas images and hints a collection; loadImages rebuilds them.
     */
    public static void releaseImages(){
        images = null;
        System.gc();
    }
    public static void loadImages(){
        // 初始化图片资源
        // 释放之前可能存在的图片资源
        images = null;
        // The old atlas is released before the new images load, so both sets are not held in
        // memory at once.
        System.gc(); // 请求垃圾回收
        // Sized by intTable[0], the same width as a frame row; slots intTable[1] to intTable[5]
        // receive the five resource images.
        Image[] loadedImages = new Image[intTable[0]];

        loadedImages[intTable[1]] = GameScreen.loadImage(resourcePathA);
        loadedImages[intTable[2]] = GameScreen.loadImage(resourcePathB);
        loadedImages[intTable[3]] = GameScreen.loadImage(resourcePathC);
        loadedImages[intTable[4]] = GameScreen.loadImage(resourcePathD);
        loadedImages[intTable[5]] = GameScreen.loadImage(resourcePathE);

        // 将加载好的图片赋值给全局变量
        images = loadedImages;

        // 创建一个 1x1 的纯色图片
        int[] pixels = new int[intTable[2]];
        pixels[intTable[1]] = intTable[6];
        Image.createRGBImage(pixels, intTable[2], intTable[2], intTable[2] != 0);
    }
    /**
     * 清理缓存中的过期图像
     */
    public static void evictStale() {
        // Any exception during the walk is swallowed, leaving entries not yet visited for the next
        // call.
        try {
            // 遍历所有缓存项
            Enumeration keys = cache.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                // An entry last drawn more than 180000 ms ago is dropped whether or not its image
                // arrived; the next draw of that frame starts over from RMS.
                TimedImage entry = (TimedImage) cache.get(key);
                // 如果图像超过3分钟未使用，则从缓存中移除
                if (System.currentTimeMillis() - entry.createdAt > 180000) {
                    cache.remove(key);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Mirrors the lookup in drawFrame without drawing. Atlas frames and cached images report
     * intTable[2] != 0, while creating an entry reports intTable[1] != 0 even if RMS supplied the
     * image, as does sending a retry. It never refreshes createdAt, so readiness checks alone do
     * not keep an entry from eviction.
     */
    public static boolean isFrameReady(int frame){
        if (frame < frames.length && frames[frame][intTable[2]]<images[frames[frame][intTable[1]]].getWidth()
                &&frames[frame][intTable[4]]<images[frames[frame][intTable[1]]].getWidth()
                &&frames[frame][intTable[3]]<images[frames[frame][intTable[1]]].getHeight()
                &&frames[frame][intTable[5]]<images[frames[frame][intTable[1]]].getHeight()) {
            return intTable[2] != 0;
        }
        // 如果没有基础图像，则从缓存中获取或加载
        TimedImage entry;
        if ((entry = (TimedImage) cache.get(String.valueOf(frame))) == null) {
            // 创建新的缓存项
            entry = new TimedImage();
            cache.put(String.valueOf(frame), entry);
            // 从持久化存储中加载并解码图像
            entry.image = ImageDecoder.decode(RMS.load(String.valueOf(frame)));
            if (entry.image == null) {
                // 如果从持久化存储中加载失败，则发送加载请求
                entry.lastAccess = System.currentTimeMillis();
                MessageSender.getInstance().sendIntAn(frame);
            }
            return intTable[1] != 0;
        }
        if (entry.image != null) {
            return intTable[2] != 0;
        }
        if (entry.image == null && System.currentTimeMillis() - entry.lastAccess > 60000) {
            // 如果图像不存在且已过1分钟，则重新发送加载请求
            entry.lastAccess = System.currentTimeMillis();
            MessageSender.getInstance().sendIntAn(frame);
            return intTable[1] != 0;
        }
        // An entry still inside its 60-second retry window reports the same value as a ready
        // image.
        return intTable[2] != 0;
    }
    
    /**
     * Returns the last of the four region values read for the frame; the frame must be a valid row
     * of the loaded table.
     */
    public static int getFrameBottom(int frame){
        return frames[frame][intTable[5]];
    }

    /**
     * 绘制指定帧的精灵（带缓存），高图按行切分后绘制其中一行
     *
     * @param canvas 绘图画布
     * @param frame 帧索引
     * @param x 绘制x坐标
     * @param y 绘制y坐标
     * @param transform 未使用
     * @param anchor 未使用
     * @param row 切分后要绘制的行
     */
    public static void drawFrameCached(ScaledGraphics canvas, int frame, int x, int y, int transform, int anchor, int row) {
        // 检查帧索引是否有效且区域在基础图像范围内
        if (frame < frames.length && frames[frame][intTable[2]]<images[frames[frame][intTable[1]]].getWidth()
                &&frames[frame][intTable[4]]<images[frames[frame][intTable[1]]].getWidth()
                &&frames[frame][intTable[3]]<images[frames[frame][intTable[1]]].getHeight()
                &&frames[frame][intTable[5]]<images[frames[frame][intTable[1]]].getHeight()) {
            // 绘制基础图像的指定区域
            canvas.drawRegion(images[frames[frame][intTable[1]]], frames[frame][intTable[2]], frames[frame][intTable[3]],
                    frames[frame][intTable[4]], frames[frame][intTable[5]], intTable[1], x, y, intTable[4]);

            // In this method both the atlas path and the cache path take transform and anchor from
            // intTable[1] and intTable[4], not from the arguments.
            return;
        }
        // 如果没有基础图像，则从缓存中获取或加载
        TimedImage entry;
        if ((entry = (TimedImage) cache.get(String.valueOf(frame))) == null) {
            // 创建新的缓存项
            entry = new TimedImage();
            cache.put(String.valueOf(frame), entry);
            // 从持久化存储中加载并解码图像
            entry.image = ImageDecoder.decode(RMS.load(String.valueOf(frame)));
            if (entry.image == null) {
                // 如果从持久化存储中加载失败，则发送加载请求
                entry.lastAccess = System.currentTimeMillis();
                MessageSender.getInstance().sendIntAn(frame);
            }
        } else if (entry.image == null && System.currentTimeMillis() - entry.lastAccess > 60000) {
            // 如果图像不存在且已过1分钟，则重新发送加载请求
            entry.lastAccess = System.currentTimeMillis();
            MessageSender.getInstance().sendIntAn(frame);
        }
        if (entry != null) {
            if(entry.image != null) {
                // Images taller than intTable[7] are treated as intTable[4] stacked bands of equal
                // height, and only band row is drawn, starting at row times the band height.
                if(entry.image.getHeight()> intTable[7]){
                    // 图像较高时按高度等分，绘制第 row 份
                    int imageWidth = entry.image.getWidth();
                    // Integer division drops any remainder rows below the last band; row must stay
                    // below intTable[4] for the region to lie inside the image.
                    int imageHeight = entry.image.getHeight()/ intTable[4];
                    canvas.drawRegion(entry.image, intTable[1], row*imageHeight, imageWidth, imageHeight,
                            intTable[1], x, y, intTable[4]);
                } else {
                    // 否则直接完整绘制
                    canvas.drawRegion(entry.image, intTable[1], intTable[1], entry.image.getWidth(), entry.image.getHeight(),
                            intTable[1], x, y, intTable[4]);
                }
            }
            // 更新图像的最后使用时间
            entry.createdAt = System.currentTimeMillis();
        }

    }

    /**
     * Atlas image paths that loadImages places into slots intTable[1] to intTable[5].
     */
    private static String resourcePathA;
    private static String resourcePathB;
    private static String resourcePathC;
    private static String resourcePathD;
    private static String resourcePathE;
    /**
     * RMS record read by loadFrameTable.
     */
    private static String frameTableResource;
    /**
     * Source string for intTable, four chars per int.
     */
    private static String keyTable;

    private static void initStrings() {
        resourcePathA = decodeString(new byte[] {});
        resourcePathB = decodeString(new byte[] {});
        resourcePathC = decodeString(new byte[] {});
        resourcePathD = decodeString(new byte[] {});
        resourcePathE = decodeString(new byte[] {});
        frameTableResource = decodeString(new byte[] {});
        keyTable = decodeString(new byte[] {});
    }

    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};

        for (int i = 0; i < len; i++) {
            decoded[i] = (byte)(((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
        }

        int sum = 0;
        for (int i = 0; i < len; i++) {
            // The checksum is sum*31 plus each decoded byte, kept to 16 bits: decoded bytes 65 and
            // 66 give 65*31+66 = 2081, which must equal the two trailing bytes.
            sum = (sum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }

        int expectedSum = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (sum != expectedSum) return "";

        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void decodeIntTable() {
        String s = keyTable;
        int count = s.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            // Packs each group of four chars into one int, first char in the top byte: chars 0, 0,
            // 1, 44 give 256+44 = 300; chars left over past a multiple of four are ignored.
            intTable[i] = (s.charAt(i*4)   << 24) |
                          (s.charAt(i*4+1) << 16) |
                          (s.charAt(i*4+2) << 8)  |
                          (s.charAt(i*4+3));
        }
    }

    /**
     * Indexes and flags read by every method above; the static initializer must fill it before any
     * of them runs.
     */
    private static int[] intTable;

    static {
        // initStrings must precede decodeIntTable, which reads keyTable.
        initStrings();
        decodeIntTable();
    }
}
