/*
 * Value kinds that decide whether a device parameter is stored as a string or an integer.
 */
package unnamed;

public enum ParamType {
    vt_String, vt_Integer, vt_IndexedList, vt_StringList, vt_StringValuesList, vt_StringPassword , vt_StringPort
}
