package unnamed;

// parametr numerowany (?) zapytania SQL
public interface IndexedParameterBase {
    SqlType getType();

    Object getValue();

    boolean isNull();

    int getIndex();

    byte[] getBytes();
}
