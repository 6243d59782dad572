package unnamed;

// parametr nazwany (:nazwa) zapytania SQL
public interface Parameter {
    SqlType getType();

    Object getValue();

    boolean isNull();

    String getName();

    byte[] getBytes();
}
