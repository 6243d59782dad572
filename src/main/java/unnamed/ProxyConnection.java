/*
 * Wraps a PooledConnection for one borrower and forwards statement and transaction calls until
 * close. After close it drops the delegate and refuses further work with
 * ClosedConnectionException, while the informational getters return neutral values. The label and
 * stack trace given at construction are kept for the life of the wrapper.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

class ProxyConnection implements DatabaseConnection
  {

  @Override
  public PreparedStatement prepareStatement( String sql ) 
                                       throws SQLException, 
                                              ClosedConnectionException
    {
    if( closed ) 
      {
      throw new ClosedConnectionException();
      }
    return delegate.prepareStatement( sql );
    }

  @Override
  public Statement createStatement( ) 
                             throws SQLException, 
                                    ClosedConnectionException
    {
    if( closed )
      {
      throw new ClosedConnectionException();
      }
    return delegate.createStatement();
    }

  /**
   * Releases the delegate with this wrapper as argument and then nulls it, so a second close skips
   * the release and does nothing more.
   */
  @Override
  public void close()
    {
    if( delegate != null )
      {
      delegate.release( this );
      }
    closed = true;
    delegate = null;
    }

  @Override
  public void commit( ) 
               throws TransactionException, 
                      ClosedConnectionException
    {
    if( closed )
      {
      throw new ClosedConnectionException();
      }
    delegate.commit();
    }

  @Override
  public void rollback() 
                 throws TransactionException, 
                        ClosedConnectionException
    {
    if( closed )
      {
      throw new ClosedConnectionException();
      }
    delegate.rollback();
    }
  
  @Override
  public void begin() throws ClosedConnectionException 
    {
    if( closed )
      {
      throw new ClosedConnectionException();
      }
    delegate.begin();
    }

  /**
   * Reports false after close, because the delegate reference has been cleared.
   */
  @Override
  public boolean isOpen()
    {
    return delegate != null && delegate.isOpen();
    }
  

  @Override
  public void endTransaction() throws ClosedConnectionException 
    {
    if( closed )
      {
      throw new ClosedConnectionException();
      }
    delegate.endTransaction();
    }

  /**
   * Does nothing once closed and discards any Throwable from the delegate, so it can run in
   * cleanup code without its own try block.
   */
  @Override
  public void rollbackQuietly() 
    {
    try 
      {
      if( ! closed )
        {
        delegate.endTransaction();
        }
      }
    catch( Throwable ex ) { };
    }

  ProxyConnection( PooledConnection delegate, 
                   String label, 
                   StackTraceElement[] stackTrace )
    {
    this.delegate = delegate;
    closed = false;
    this.label = new String( label );
    this.stackTrace = stackTrace;
    }

  @Override
  public String getLabel()
    {
    return new String( label );
    }

  /**
   * Returns null after close; getSource likewise falls back to an empty string.
   */
  @Override
  public DatabaseType getDialect()
    {
    if( delegate != null )
      {
      return delegate.getDialect();
      }
    return null;
    }

  @Override
  public String getSource()
    {
    if( delegate != null )
      {
      return delegate.getSource();
      }
    return "";
    }
  
  @Override
  public boolean isInTransaction()
    {
    return delegate != null && delegate.isInTransaction();
    }

  /**
   * Returns the array given to the constructor, not a copy.
   */
  StackTraceElement[] getStackTrace()
    {
    return stackTrace;
    }
 
  private PooledConnection delegate = null;
  
  /**
   * Set only by close; the checked operations test this flag rather than the delegate reference.
   */
  private boolean closed = false;
  
  private String label = "";
  
  private StackTraceElement[] stackTrace;
  
  }
