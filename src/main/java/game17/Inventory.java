package game17;

public class Inventory {
}
