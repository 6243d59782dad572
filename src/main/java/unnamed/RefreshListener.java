/*
 * Callback that MultiLevelTable runs after each model change it handles.
 */
package unnamed;

public interface RefreshListener {

  public void refresh();
}
