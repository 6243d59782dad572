/*
 * An empty class; it declares no constants, fields or methods.
 */
package pl.com.galnolix.serialport;

public class CommunicationConstants {

}
