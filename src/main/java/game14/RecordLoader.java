package game14;

public class RecordLoader {
}
