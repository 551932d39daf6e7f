package game14;

/** One layer of an animated cell: the cells it draws and its trail frames. */
public class FrameLayer {
    public RenderObject[] cells;
    public RenderObject[] frames;
}
