package game17;

public class Slot {
}
