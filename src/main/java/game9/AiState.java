package game9;
public class AiState {
    public int cellIndex;
    public int groupId;
    public int mode;
}
