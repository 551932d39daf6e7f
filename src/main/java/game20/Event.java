package game20;

/** An event the monitors' handleEvent hooks receive with its indicator; they read nothing of it. */
public class Event {
}
