package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

public class DeviceUtils 
  {
  public static byte[] toBytes( String s )
    { 
    byte result[] = new byte[ s.length() ];
    char chars[] = s.toCharArray();
    for( int i = 0; i < s.length(); i++ ) 
      {
      result[ i ] = (byte) ( chars[ i ] & 0x00FF );
      }
    return result;
    }
  
  
  public static String bytesToString( byte[] bytes )
    {
    String s = new String( bytes, 0 );
    return s;
    }

  public static byte[] buildFrame( String data, boolean lastFrame )
    {
    if( lastFrame )
      {
      data += "\u0003";
      }
    else
      {
      data += "\u0017";
      }
    String crc = String.format("%04X", checksum( DeviceUtils.toBytes( data ) ) );
    crc = crc.substring( crc.length()-4, crc.length() );
    data = "\u0002" + data + crc;
    return DeviceUtils.toBytes( data );
    }

  
  public static int checksum( byte[] data )
    {
    // accumulated in 16 bits, so the result may come out negative
    short sum = 0;
    for( int i = 0; i < data.length; i++ )
      {
      int b = data[i] & 0x00FF;
      sum = (short) ( sum ^ ( b << ( i % 9 ) ) );
      }
    return sum;
    }
  

  public static BitSet hexToBitSet(String hex) 
    {
    long bits = Long.valueOf(hex, 16);
    BitSet bitset = new BitSet();
    int i = 0;
    while (bits != 0) 
      {
      if (bits % 2 != 0) 
        {
        bitset.set(i);
        }
      i++;
      bits >>>= 1;
      }
    return bitset;
    }
  
  public static String bitSetToHex(BitSet bitset) 
    {
    long bits = 0;
    for (int i = 0; i < bitset.length(); i++) 
      {
      bits += (bitset.get(i)) ? (1L << i) : 0L;
      }
    return Long.toHexString(bits).toUpperCase();
    }
  

  public static double parseDoubleOr(String text, double defVal) 
    {
    double val = defVal;
    try 
      {
      val = Double.parseDouble( text );
      } 
    catch (Exception ex) {}
    return val;
    }


  public static boolean isWithinTimeRange( String start, String end )
    {
    try 
      {
      SimpleDateFormat timeFormat = new SimpleDateFormat( "HH:mm" );
      Date currentTime = timeFormat.parse( timeFormat.format( Calendar.getInstance().getTime() ) );
      Date startTime = timeFormat.parse( start );
      Date endTime = timeFormat.parse( end );
      if(  startTime.before( currentTime ) && endTime.after( currentTime ) ) 
        {
        return true;
        }
      } 
    catch (Exception ex) {}
    
    return false;
    }

  public static void sleep( int delay )
    {
    try 
      {
      Thread.sleep( delay );
      }
    catch( InterruptedException ex ){}
    }

  public static LinkedList addIfAbsent( LinkedList lst, String line )
    {
    boolean found = false;
    for( String ln : (LinkedList<String>)lst )
      {
      if( ln.equals( line ) )
        {
        found = true;
        }
      }
    if( !found )
      {
      lst.add( line );
      }
    return lst;
    }


  public static int countNonBlankLines( String path )
    {
    int cnt = 0;
    try( BufferedReader in = new BufferedReader( new FileReader( path ) ) )
      {
      String line;
      while( ( line = in.readLine() ) != null ) 
        {
        if( line.trim().length() > 0 ) 
          {
          cnt++;
          }
        }
      }
    catch( IOException ex ) 
      {
      ex.printStackTrace();
      }
    return cnt;
    }

  public static String padLeft( String s, int n ) 
    {
    if( s.length() >= n )
      {
      return s;
      }
    else
      {
      return String.format( "%0" + ( n-s.length() ) + "d%s", 0, s );
      }
    }
  }
