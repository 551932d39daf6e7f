package game17;

public class Palette {
}
