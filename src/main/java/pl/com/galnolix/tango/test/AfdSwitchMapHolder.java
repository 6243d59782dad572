/*
 * Declares an empty package-private class with no members.
 */
package pl.com.galnolix.tango.test;

class AfdSwitchMapHolder {
    
}
