package game14;

public class MapLayer {
}
