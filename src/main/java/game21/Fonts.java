package game21;

public class Fonts {
}
