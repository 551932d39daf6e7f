package game14;

public class TileSet {
}
