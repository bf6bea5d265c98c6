/*
 * Window listener that calls closeFrame on the one legend frame it was built for when that frame
 * is closing; closing events from other windows are ignored.
 */
package hec.iconlocationset.map;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/*
 * WindowAdapter class to close windows.
 */
class IconLegendWindowCloser extends WindowAdapter {
  final IconLegendFrame frame;

  IconLegendWindowCloser( IconLegendFrame frame ) {
    super();
    this.frame = frame;
  }

  @Override
	public void windowClosing(WindowEvent e) {
		if (e.getSource() == frame) {
			frame.closeFrame();
    }
	}
}
