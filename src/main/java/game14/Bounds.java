package game14;

public class Bounds {
}
