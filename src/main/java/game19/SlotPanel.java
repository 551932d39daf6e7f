package game19;

public class SlotPanel {
}
