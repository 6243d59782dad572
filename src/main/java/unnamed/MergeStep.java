package unnamed;

// konwerter wierszy trzymajacy wlasne zrodla, zamykany razem z kursorem
public interface MergeStep extends RowConverter {
    void close();
}
