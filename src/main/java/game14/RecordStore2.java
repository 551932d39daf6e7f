package game14;

public class RecordStore2 {
}
