package game8;

public class Wrapper {
}
