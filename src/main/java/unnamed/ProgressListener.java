/*
 * Receives progress text, typed progress values and a final completion call.
 */
package unnamed;

public interface ProgressListener {

  public void setText(String text);

  public void setProgress(ProgressType type, int value);

  public void finish();
}
