package game3;

/**
 * A path template whose {@code #} is replaced with a frame duration.
 */
public final class ImageRef2 {
    
    public String path;
    
    /**
     * Kind of the reference; decides how the duration is written into the path.
     */
    public int kind;
}
