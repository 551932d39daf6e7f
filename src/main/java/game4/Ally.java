package game4;

public class Ally extends Unit {
}
