package game14;

public class MapTask {
}
