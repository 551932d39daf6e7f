package game4;

public class Wrapper {
}
