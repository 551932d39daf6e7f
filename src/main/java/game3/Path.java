package game3;

public class Path {
}
