package unnamed;

// zapytanie otwarte przez SqlDbFactory.openQuery
public interface SqlQuery {
}
