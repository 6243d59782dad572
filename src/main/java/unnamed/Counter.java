/*
 * Declares next with no argument and apply taking one int; both return int.
 */
package unnamed;

public interface Counter {
    int next () ;
    int apply (int v) ;
}
