package game9;
public class Wrapper {
}
