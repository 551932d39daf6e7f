package game4;

public class Target {
}
