package game14;

public class Unit {
}
