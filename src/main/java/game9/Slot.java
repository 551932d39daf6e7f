package game9;
public class Slot {
}
