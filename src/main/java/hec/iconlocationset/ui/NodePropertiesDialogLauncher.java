/*
 * Shows a node properties dialog under a new frame with null arguments, and exits the JVM when
 * that dialog closes.
 */
package hec.iconlocationset.ui;

import javax.swing.JFrame;

final class NodePropertiesDialogLauncher implements Runnable
{
  public void run()
  {
    IconNodePropertiesDialog npd = new IconNodePropertiesDialog(new JFrame(), true, null, null);
    npd.addWindowListener(new ExitOnCloseListener(this));
    npd.setVisible(true);
  }
}
