package unnamed;

/// <summary>
/// Klasa definiująca minimalny zakres odpowiedzialności dla klas definiujących
/// parametr konfiguracyjny.
/// </summary>
public interface CfgParam {

    /// <summary>
    /// Nazwa parametru.
    /// </summary>
    /// <returns>Nazwa parametru.</returns>
    public String getName();

    /// <summary>
    /// Opcje wyboru.
    /// </summary>
    /// <returns>Opcje wyboru.</returns>
    public String[] getOptions();

    /// <summary>
    /// Typ parametru.
    /// </summary>
    /// <returns>Typ parametru.</returns>
    public ParamType getType();

    /// <summary>
    /// Wartość domyślna parametru.
    /// </summary>
    /// <returns>Wartość domyślna parametru.</returns>
    public String getDefaultValue();

    /// <summary>
    /// Ustawienie wartości parametru.
    /// </summary>
    /// <param name="value">Wartość parametru.</param>
    public void setValue(String value);

    /// <summary>
    /// Wartość parametru.
    /// </summary>
    /// <returns>Wartość parametru.</returns>
    public String getValue();

    /// <summary>
    /// Ustawienia indeksu wartości parametru.
    /// </summary>
    /// <param name="index">Indeks wartości parametru.</param>
    public void setIndex(int index);

    /// <summary>
    /// Indeks wartości parametru.
    /// </summary>
    /// <returns>Indeks wartości parametru.</returns>
    public int getIndex();
}
