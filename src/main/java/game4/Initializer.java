package game4;

public class Initializer {
}
