/*
 * Carries one SQL parameter addressed by name, together with its SqlType, its value and a null
 * flag. Constructors pick the type from the argument's Java type and route a null argument through
 * setNull, which stores the text NULL as the value. BigDecimal goes through DecimalUtils,
 * DecimalValue is kept as given, and both date kinds become java.sql.Timestamp.
 */
package unnamed;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

class NamedParameter implements Parameter 
  {

  NamedParameter( String name, BigDecimal decimal )
    {
    this.type = SqlType.NUMBER;
    this.name = name;
    this.isNull = false;
    if( decimal == null )
      {
      setNull();
      }
    else
      {
      value = DecimalUtils.fromBigDecimal( decimal );
      }
    }

  NamedParameter( String name, String value )
    {
    this.type = SqlType.STRING;
    this.value = value;
    this.name = name;
    this.isNull = false;
    if( value == null )
      {
      setNull();
      }
    }
  
         
  NamedParameter( String name, Integer value )
    {
    this.type = SqlType.INTEGER;
    this.value = value;
    this.name = name;
    this.isNull = false;
    if( value == null )
      {
      setNull();
      }
    }        
  
  
  /**
   * A primitive int can't be null, so it is boxed and never flagged null.
   */
  NamedParameter( String name, int value )
    {
    this.type = SqlType.INTEGER;
    this.value = new Integer( value );
    this.name = name;
    this.isNull = false;
    }
  
  
  NamedParameter( String name, DecimalValue value )
    {
    this.type = SqlType.NUMBER;
    this.value = value;
    this.name = name;
    this.isNull = false;
    if( value == null )
      {
      setNull();
      }
    }
  

  NamedParameter( String name, DateValue date )
    {
    this.type = SqlType.TIMESTAMP;
    this.name = name;
    this.isNull = false;
    if( date == null )
      {
      setNull();
      }
    else
      {
      value = new Timestamp( date.toDate().getTime() );
      }
    }
  
  
  NamedParameter( String name, Date date )
    {
    this.type = SqlType.TIMESTAMP;
    this.name = name;
    this.isNull = false;
    if( date == null )
      {
      setNull();
      }
    else
      {
      value = new Timestamp( date.getTime() );
      }
    }
  
  
  /**
   * Builds a null of any chosen type, including types no other constructor produces.
   */
  NamedParameter( String name, SqlType type )
    {
    this.type = type;
    value = new String( "NULL" );
    this.name = name;
    this.isNull = true;
    }

  /**
   * Keeps the byte array for getBytes while the value stays the NULL text and the null flag is
   * set, so the payload is reachable only through getBytes even though isNull() reports true.
   */
  public NamedParameter( String name, byte[] bytes )
    {
    this.type = SqlType.VARBINARY;
    value = new String( "NULL" );
    this.name = name;
    this.isNull = true;
    this.bytes = bytes;
    }
  
  
  /**
   * Shared by every constructor that accepts a nullable argument; it overwrites whatever value was
   * assigned just before it.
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
  public boolean isNull() 
    {
    return isNull;
    }


  @Override
  public String getName() 
    {
    return name;
    }


  @Override
  public byte[] getBytes()
    {
    return bytes;
    } 
  
  private SqlType type;
  
  private Object value;

  private byte[] bytes;
  
  private String name;

  private boolean isNull = false;
  
  }
