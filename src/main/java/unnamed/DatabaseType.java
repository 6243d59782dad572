package unnamed;

// dialekt bazy danych (wg nazwy produktu z metadanych JDBC)
public enum DatabaseType {
    MS_SQL_SERVER, SYBASE, POSTGRESQL, MYSQL
}
