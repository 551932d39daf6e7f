package game21;

public class Font {
}
