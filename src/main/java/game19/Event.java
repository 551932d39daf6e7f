package game19;

public class Event {
}
