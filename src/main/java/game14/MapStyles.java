package game14;

public class MapStyles {
}
