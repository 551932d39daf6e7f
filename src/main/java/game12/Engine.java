package game12;

public class Engine {
}
