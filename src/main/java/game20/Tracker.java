package game20;

/** What Actor tracks of the actors around it. Actor only holds it; nothing reads its members. */
public class Tracker {
}
