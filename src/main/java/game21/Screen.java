package game21;

public class Screen {
}
