package game14;

public class RecordList {
}
