package game5;

/** 矩形区域信息封装 */
public final class Rect2 {
    /** 区域左上角 X */
    public short x;
    /** 区域左上角 Y */
    public short y;
    /** 区域宽度 */
    public short width;
    /** 区域高度 */
    public short height;

    /**
     * 初始化区域
     *
     * @param x 区域左上角 X
     * @param y 区域左上角 Y
     * @param width 区域宽度
     * @param height 区域高度
     */
    public Rect2(final short x, final short y, final short width, final short height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
