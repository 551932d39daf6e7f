package game5;

public class Wrapper {
}
