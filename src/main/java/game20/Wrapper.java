package game20;

/** The object MainCanvas creates at start and keeps in MainCanvas.wrapper; nothing reads its members. */
public class Wrapper {
}
