package game3;

public class EventData {
}
