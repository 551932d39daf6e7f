package game24;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class TileMap {
    private static Image bgImage;
    private static int mapWidth;
    private static int accelX;
    private static int scrollX;
    private static String shadowPath;
    private static String tileSetPath;
    private static String levelFilePath;
    public static int mapWidth2;
    private static int velocityY;
    public static MapData mapData;
    private static Image activeTileImage;
    public static short currentIndex;
    private static Image altTileImage;
    private static int[] constantTable;
    private static String edgePath;
    public static int viewHeight;
    private static Object lock;
    private static Image edgeImage;
    private static Image[] tileImages;
    private static int fadeLevel;
    static byte tileSize;      //精灵块宽度，高度
    public static char[] glyphChars;
    public static boolean frameWaiting;
    private static short[] tileValues;
    private static String stringKeyE;
    private static int pageIndex;
    private static String layerPath;
    public static int viewWidth;
    private static int animTimer;
    private static int fallbackTile;
    private static Image layerImageB;
    private static String overlayPath;
    private static byte[][] levelData;
    public static int mapRowCount;
    private static int sentinel;
    public static int pixelHeight;
    public static int cameraY;
    private static String mapFilePath;
    private static String constantData;
    private static Image overlayImage;
    private static String dataFilePath;
    public static int[] tileFlags;
    public static int mapHeight;
    private static int accelY;

    /** 解码资源名字符串 */
    private static void initStrings() {
        if (sentinel != sentinel) { int guard = sentinel; }
        TileMap.shadowPath = decodeString(new byte[]{});
        TileMap.edgePath = decodeString(new byte[]{});
        TileMap.overlayPath = decodeString(new byte[]{});
        TileMap.stringKeyE = decodeString(new byte[]{});
        TileMap.layerPath = decodeString(new byte[]{});
        TileMap.mapFilePath = decodeString(new byte[]{});
        TileMap.tileSetPath = decodeString(new byte[]{});
        TileMap.levelFilePath = decodeString(new byte[]{});
        TileMap.dataFilePath = decodeString(new byte[]{});
        TileMap.constantData = decodeString(new byte[]{});
    }

    /** 根据玩家位置计算镜头目标坐标，并限制在地图范围内 */
    public static void updateCameraTarget() {
        if (sentinel != sentinel) { int guard = sentinel; }
        TileMap.pageIndex = Level.getPlayer().posX / TileMap.constantTable[0];
        TileMap.mapWidth = Level.getPlayer().posY / TileMap.constantTable[0];
        if (TileMap.pageIndex > TileMap.mapWidth2 * TileMap.mapRowCount - TileMap.viewWidth / TileMap.constantTable[1]) {
            TileMap.pageIndex = TileMap.mapWidth2 * TileMap.mapRowCount - TileMap.viewWidth;
        } else if (TileMap.pageIndex < TileMap.viewWidth / TileMap.constantTable[1]) {
            TileMap.pageIndex = TileMap.constantTable[2];
        } else {
            TileMap.pageIndex -= TileMap.viewWidth / TileMap.constantTable[1];
        }
        if (TileMap.mapWidth < TileMap.viewHeight / TileMap.constantTable[1]) {
            TileMap.mapWidth = TileMap.constantTable[2];
        } else {
            TileMap.mapWidth -= TileMap.viewHeight / TileMap.constantTable[1];
        }
        if (TileMap.mapWidth > TileMap.mapHeight * TileMap.mapRowCount - TileMap.viewHeight) {
            TileMap.mapWidth = TileMap.mapHeight * TileMap.mapRowCount - TileMap.viewHeight;
        }
    }

    /** 从流中读取关卡数据，数组不够时扩容 */
    public static void loadLevelData(int index, InputStream stream) {
        if (sentinel != sentinel) { int guard = sentinel; }
        try {
            if (TileMap.levelData.length <= index) {
                byte[][] grown = new byte[index + TileMap.constantTable[27]][];
                System.arraycopy(TileMap.levelData, TileMap.constantTable[2], grown, TileMap.constantTable[2], TileMap.levelData.length);
                TileMap.levelData = grown;
            }
            TileMap.levelData[index] = new byte[stream.available()];
            stream.read(TileMap.levelData[index]);
        } catch (Exception e) {
            // 读取失败时忽略
        }
    }

    /** 在指定x处，从对齐后的y开始向附近查找满足条件的y坐标 */
    public static int findFreeX(int tx, int rx){
        if (sentinel != sentinel) { int guard = sentinel; }
        int s=TileMap.alignToTile(rx);
        if(TileMap.hasFlag(tx, s, TileMap.constantTable[1]))return s;
       
        for(int i=TileMap.constantTable[2];i<TileMap.constantTable[7];i++){
            final int y=s-TileMap.constantTable[137]+i*TileMap.constantTable[114];
            if(y>0&&y<TileMap.pixelHeight)if(TileMap.hasFlag(tx, y, TileMap.constantTable[1])) return y;
        }
        return s;
    }

    /** 按图块大小对齐坐标 */
    public static final int alignToTile(int pos) {
        if (sentinel != sentinel) { int guard = sentinel; }
        return pos / TileMap.tileSize * TileMap.tileSize;
    }

    /** 卸载图块图片 */
    public static void unloadTileSheet(){
        if (sentinel != sentinel) { int guard = sentinel; }
        TileMap.activeTileImage=null;
        System.gc();
    }

    /** 获取指定像素坐标处的地图标志 */
    public static final int getTileType(int tx, int ty) {
        if (sentinel != sentinel) { int guard = sentinel; }
        try {
            return TileMap.tileFlags[(ty / TileMap.tileSize) * TileMap.mapWidth2 + (tx / TileMap.tileSize)];
        }
        catch (Exception ex) {
            return TileMap.constantTable[152];
        }
    }

    static final void loadImages2(){
        if (sentinel != sentinel) { int guard = sentinel; }
        if(TileMap.overlayImage==null)TileMap.overlayImage=GameScreen.loadImage(TileMap.shadowPath);
        if(TileMap.edgeImage==null)TileMap.edgeImage=GameScreen.loadImage(TileMap.edgePath);
        if(TileMap.altTileImage==null)TileMap.altTileImage=GameScreen.loadImage(TileMap.overlayPath);
        if(TileMap.bgImage==null)TileMap.bgImage = GameScreen.loadImage(TileMap.stringKeyE);
        if(TileMap.layerImageB==null)TileMap.layerImageB=GameScreen.loadImage(TileMap.layerPath);
        System.gc();
    }

    /** 更新镜头坐标 */
    public static void updateScroll(){
        if (sentinel != sentinel) { int guard = sentinel; }
        if(TileMap.mapWidth2 * TileMap.mapRowCount >= TileMap.viewWidth 
        || TileMap.mapHeight * TileMap.mapRowCount >= TileMap.viewHeight){
            if(TileMap.animTimer != TileMap.mapWidth){
                TileMap.accelY=TileMap.mapWidth-TileMap.animTimer<<TileMap.constantTable[1];
                TileMap.velocityY+=TileMap.accelY;
                TileMap.animTimer+=TileMap.velocityY>>TileMap.constantTable[3];
                TileMap.velocityY&=TileMap.constantTable[4];
            }

            if(TileMap.fadeLevel!=TileMap.pageIndex){
                TileMap.accelX=TileMap.pageIndex-TileMap.fadeLevel<<TileMap.constantTable[1];
                 TileMap.scrollX+=TileMap.accelX;
                TileMap.fadeLevel+=TileMap.scrollX>>TileMap.constantTable[3];
                 TileMap.scrollX&=TileMap.constantTable[4];
            }
        }
    }

    /** 由字符串每4个字符拼成一个整数，生成常量表 */
    private static void initConstants() {
        if (sentinel != sentinel) { int guard = sentinel; }
        String data = TileMap.constantData;
        int count = data.length() / 4;
        TileMap.constantTable = new int[count];
        for (int k = 0; k < count; k++) {
            TileMap.constantTable[k] = data.charAt(k * 4) << 24 | data.charAt(k * 4 + 1) << 16 | data.charAt(k * 4 + 2) << 8
                    | data.charAt(k * 4 + 3);
        }
    }

    /** 按图块大小对齐坐标 */
    public static final int alignToGrid(int pos) {
        if (sentinel != sentinel) { int guard = sentinel; }
        return pos / TileMap.tileSize*TileMap.tileSize;
    }

    private static String decodeString(final byte[] array) {
        if (sentinel != sentinel) { int guard = sentinel; }
        final int constantTable = array.length - 2;
        final byte[] array2 = new byte[constantTable];
        final byte[] array3 = {  };
        for (int i =  0; i < constantTable; ++i) {
            array2[i] = (byte)((array[i]&0xFF ^ (i * 13 & 0xFF) ^ (array3[i * 7 + 3 & 0xF]&0xFF)) - (array3[i & 0xF]&0xFF) & 0xFF);
        }
        int j =  0;
        for (int k =  0; k < constantTable; ++k) {
            j = j * 31 + (array2[k]&0xFF) & 0xFFFF;
        }
        if (j != (((array[constantTable]&0xFF) << 8) | (array[constantTable + 1]&0xFF))) {
            return "";
        }
        try {
            return new String(array2,  0, constantTable, "UTF-8");
        }
        catch (final Exception ex) {
            return "";
        }
    }

    /** 等待下一帧，最多等待2秒 */
    public static void waitFrame() {
        if (sentinel != sentinel) { int guard = sentinel; }
        TileMap.frameWaiting=TileMap.constantTable[32]!=0;
        synchronized (TileMap.lock) {
            try {
                TileMap.lock.wait( 2000L);
            }
            catch (final InterruptedException ex) {}
        }
    }

    /** 渲染图层 */
    public static final void renderLayers(ScaledGraphics g) {
        if (sentinel != sentinel) { int guard = sentinel; }
        if(!GameScreen.isNoTouch){
            for (int tx=World.firstVisibleX; tx<World.lastVisibleX; tx++) {
                for(int ty=World.firstVisibleY; ty<World.lastVisibleY; ty++){
                    final Image areaImage=TileMap.cameraY==TileMap.constantTable[3]?TileMap.layerImageB:TileMap.bgImage;
                    if((getTile(tx,ty)&TileMap.constantTable[68])==TileMap.constantTable[68])g.drawImage(TileMap.overlayImage, tx, ty, TileMap.constantTable[2]);
                    if((getTile(tx,ty)&TileMap.constantTable[31])==TileMap.constantTable[31])g.drawRegion(areaImage,TileMap.constantTable[2],(GameScreen.frameCounter% TileMap.constantTable[8]>>TileMap.constantTable[1])*TileMap.constantTable[114],TileMap.constantTable[114],TileMap.constantTable[114],TileMap.constantTable[2],tx*TileMap.tileSize,ty*TileMap.tileSize,TileMap.constantTable[2]);
                    if((getTile(tx,ty)&TileMap.constantTable[71])==TileMap.constantTable[71])g.drawRegion(TileMap.activeTileImage,TileMap.constantTable[2],(TileMap.glyphChars[ty*TileMap.mapWidth2+tx]-TileMap.constantTable[32])*TileMap.tileSize,TileMap.constantTable[114],TileMap.constantTable[114],TileMap.constantTable[2],tx*TileMap.tileSize,ty*TileMap.tileSize,TileMap.constantTable[2]);
                }
            }
            if(TileMap.cameraY!=TileMap.constantTable[3]&&GameScreen.hasPointerEvents&&GameScreen.hasLeftZone&&World.lastVisibleY>=TileMap.mapHeight-TileMap.constantTable[1]){
                for(int tx=World.firstVisibleX; tx<World.lastVisibleX;++tx){
                    final int y=TileMap.mapHeight-TileMap.constantTable[1];
                    int m=TileMap.glyphChars[y*TileMap.mapWidth2+tx]-TileMap.constantTable[32];
                    if((getTile(tx,y)&TileMap.constantTable[29])==TileMap.constantTable[29]){
                        for (int j=TileMap.constantTable[32]; j <= TileMap.constantTable[3]; ++j) {
                            g.drawRegion(TileMap.edgeImage,TileMap.constantTable[2],TileMap.constantTable[114]*(GameScreen.frameCounter%TileMap.constantTable[3]),TileMap.constantTable[114],TileMap.constantTable[114],TileMap.constantTable[2],tx*TileMap.tileSize,(y + j)*TileMap.tileSize,TileMap.constantTable[2]);
                        }
                    }
                    else {
                        if (TileMap.currentIndex == TileMap.constantTable[31]) {
                            TileMap.fallbackTile = TileMap.constantTable[89];
                        }
                        if ((getTile(tx, y) & TileMap.constantTable[1]) == TileMap.constantTable[1] || (getTile(tx, y) & TileMap.constantTable[31]) == TileMap.constantTable[31]) {
                            m = TileMap.fallbackTile;
                        }
                        if (m >= 0) {
                            for (int j = TileMap.constantTable[32]; j <= TileMap.constantTable[3]; ++j) {
                                g.drawRegion(TileMap.activeTileImage, TileMap.constantTable[2], m * TileMap.tileSize, TileMap.constantTable[114], TileMap.constantTable[114], TileMap.constantTable[2], tx * TileMap.tileSize, (y + j) * TileMap.tileSize, TileMap.constantTable[2]);
                            }
                        }
                    }
                }
            }
        }
    }
}
