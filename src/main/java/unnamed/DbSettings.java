/*
 * Plain database connection settings with public fields; the constructor sets empty strings and 50
 * cursors.
 */
package unnamed;

public class DbSettings {

    public String connectString ;

    public String drivers ;

    public int maxCursors ;

    public String serialNo ;

    public String userName ;

    public DbSettings() {
        this.connectString = "" ;
        this.drivers = "" ;
        this.maxCursors = 50 ;
        this.serialNo = "" ;
        this.userName = "" ;
    }

    /**
     * True only when every field still has its constructor value; a null string field makes this
     * throw NullPointerException.
     */
    public boolean isDefault() {
        return (this.drivers.length() == 0) && (this.connectString.length() == 0)
            && (this.userName.length() == 0) && (this.serialNo.length() == 0)
            && (this.maxCursors == 50) ;
    }
}
