package unnamed;

/// <summary>
/// Modeluje urządzenie identyfikowane przez unikalną nazwę.
/// </summary>

public interface DeviceIdentified {

    /// <summary>
    /// Unikalna nazwa, która je identyfikuje i nadaje przestrzeń nazw,
    /// w obrębie której zapisywane są jego parametry konfiguracyjne.
    /// </summary>
    /// <returns>Unikalna nazwa.</returns>
    public String getCfgDeviceUniqueName();
}
