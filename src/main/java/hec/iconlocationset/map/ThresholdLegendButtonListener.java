package hec.iconlocationset.map;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/*
 *  ButtonCmdPanel Action Listener 
 */
class ThresholdLegendButtonListener implements ButtonCmdPanelListener {

  final ThresholdColorBarLegend legend;

  ThresholdLegendButtonListener(ThresholdColorBarLegend _legend) {
    legend = _legend;
  }

	public void buttonCmdActionPerformed( ActionEvent e ) {

    // Only command id 8, the value ThresholdColorBarLegend passes to ButtonCmdPanel, is handled; other
    // commands are ignored.
    if( e.getID() == ButtonCmdPanel.OK_BUTTON ) {
      legend.jButtonOk_actionPerformed( e );

      }
	} // end buttonCmdAction
}
