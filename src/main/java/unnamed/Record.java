package unnamed;

public class Record {
}
