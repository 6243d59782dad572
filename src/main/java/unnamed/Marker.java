/*
 * Declares an empty type with no fields and no behaviour.
 */
package unnamed;

public class Marker 
  {
  public Marker()
    {
    }
  
  }
