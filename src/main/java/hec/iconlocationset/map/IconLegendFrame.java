/*
 * A top-level frame that shows its own icon image when the image loads, passes window events to a
 * closer listener, and disposes itself when its OK action runs.
 */
package hec.iconlocationset.map;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;

import rma.swing.RmaImage;

public class IconLegendFrame extends JFrame {
	JFrame _parent = null;
	boolean _display = true;

	public IconLegendFrame(JFrame parent){
		_parent = parent;
		Image ii = RmaImage.loadURLImage(this,"Images/rts32.gif");
		if (ii != null){
			setIconImage(ii);
		}
		addWindowListener(new IconLegendWindowCloser(this));
	}


	//OK button action
	public void jButtonOk_actionPerformed(ActionEvent e) {
		closeFrame();
	}

	public void closeFrame() {
		if (_parent != null){
		}
		dispose();
	}

	public boolean getDisplay(){
		return _display;
	}

}
