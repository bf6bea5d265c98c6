/*
 * Action listener that passes every action to editIconCurveColors on the general panel it was
 * built with; the event itself is not read.
 */
package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CurveColorsActionListener implements ActionListener
	{
		final IconPropertiesGeneralPanel panel;

		CurveColorsActionListener(IconPropertiesGeneralPanel panel)
		{
			this.panel = panel;
		}

		 public void actionPerformed(ActionEvent e) 
		 { 
			 panel.editIconCurveColors();			 
		 }
	}
