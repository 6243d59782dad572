/*
 * Carries one positional SQL parameter: its index, its SqlType, its value and a null flag. Each
 * constructor fixes the type from the Java type of its argument. BigDecimal values are converted
 * through DecimalUtils, and DateValue values become a java.sql.Timestamp.
 */
package unnamed;

import java.math.BigDecimal;
import java.sql.Timestamp;

class IndexedParameter implements IndexedParameterBase 
  {

  IndexedParameter( int index, BigDecimal decimal )
    {
    this.type = SqlType.NUMBER;
    value = DecimalUtils.fromBigDecimal( decimal );
    this.index = index;
    this.isNull = false;
    }

  IndexedParameter( int index, String value )
    {
    this.type = SqlType.STRING;
    this.value = value;
    this.index = index;
    this.isNull = false;
    if( value == null )
      {
      setNull();
      }
    }
  
    
  IndexedParameter( int index, Integer value )
    {
    this.type = SqlType.INTEGER;
    this.value = value;
    this.index = index;
    this.isNull = false;
    if( value == null )
      {
      setNull();
      }
    }      
    
  
  /**
   * A primitive int can't be null, so this path boxes the value and never marks the parameter
   * null.
   */
  IndexedParameter( int index, int value )
    {
    this.type = SqlType.INTEGER;
    this.value = new Integer( value );
    this.index = index;
    this.isNull = false;
    }
  
  
  IndexedParameter( int index, DateValue date )
    {
    this.type = SqlType.TIMESTAMP;
    this.value = new Timestamp( date.toDate().getTime() );
    this.index = index;
    this.isNull = false;
    }
 
  
  /**
   * Replaces the value with the text NULL and sets the flag, so callers must test isNull() rather
   * than getValue() to detect a null.
   */
  private void setNull()
    {
    value = new String( "NULL" );
    isNull = true;
    } 
  
  @Override
  public SqlType getType() 
    {
    return type;
    }


  @Override
  public Object getValue() 
    {
    return value;
    }


  @Override
  public byte[] getBytes() 
    {
    return null;
    }
  

  @Override
  public boolean isNull() 
    {
    return isNull;
    }


  @Override
  public int getIndex()
    {
    return index;
    } 
 
  private SqlType type;
  
  private Object value;
  
  private int index;
  
  private boolean isNull = false;
  }
