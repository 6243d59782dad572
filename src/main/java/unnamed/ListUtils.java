/*
 * Splits collections into fixed-size chunks and joins lists into parenthesised, comma-separated
 * text.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ListUtils {

  /**
   * Chunks follow iteration order and only the last one may be shorter: 5 items with size 2 give
   * [[a,b],[c,d],[e]]. A size below 1 is never reached by the counter, so all items land in one
   * chunk. An empty collection gives an empty list.
   */
  public static List partition(Collection c, int ileWPartition) {

    int ile = 0;
    List ret = new ArrayList();

    List part = new ArrayList();

    for (Iterator iter = c.iterator(); iter.hasNext(); ) {

      part.add(iter.next());
      ile++;

      if (ile == ileWPartition) {

        ret.add(part);
        part = new ArrayList();
        ile = 0;
      }
    }

    if (part.size() > 0) {
      ret.add(part);
    }

    return ret;
  }

  public static String joinList(List list, boolean doApostrofu) {

    // An empty list gives "" rather than "()".
    if (list.size() == 0) {

      return "";
    }

    String apostrof = doApostrofu ? "'" : "";

    StringBuilder sb = new StringBuilder("(");

    for (int i = 0; i < list.size(); i++) {

      // Items are appended as they are, so [1,2] with quotes gives ('1','2').
      sb.append(apostrof).append(list.get(i)).append(apostrof);

      if (i < list.size() - 1) {
        sb.append(",");
      }
    }

    sb.append(")");

    return sb.toString();
  }
}
