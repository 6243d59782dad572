package unnamed;

/**
 * Format danych wykryty w strumieniu klienta.
 */
enum DataFormat {
    Json, Xml
}
