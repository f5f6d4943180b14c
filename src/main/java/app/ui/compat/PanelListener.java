/*
 * Implements t1_2 by only keeping the X_2 given to its constructor.
 */
package app.ui.compat;

import i.t1_2;

public final class PanelListener implements t1_2
{

  public final X_2 panel;

  public PanelListener(X_2 panel)
  {
    this.panel = panel;
  }

}
