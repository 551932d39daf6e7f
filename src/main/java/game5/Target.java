package game5;

public class Target {
}
