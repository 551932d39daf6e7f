package game9;
public class TileLayer {
}
