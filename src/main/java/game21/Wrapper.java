package game21;

public class Wrapper {
}
