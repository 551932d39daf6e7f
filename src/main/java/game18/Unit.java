package game18;

public class Unit {
}
