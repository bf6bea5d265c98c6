/*
 * Button-panel listener for the thumbnail legend that forwards the OK button command to the
 * legend's OK handler and ignores every other command.
 */
package hec.iconlocationset.map;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/*
 * ButtonCmdPanel Action Listener 
 */
class ThumbnailLegendButtonListener implements ButtonCmdPanelListener {

  final ThumbnailPlotLegend legend;

  ThumbnailLegendButtonListener(ThumbnailPlotLegend _legend) {
    legend = _legend;
  }

	public void buttonCmdActionPerformed( ActionEvent e ) {
    if( e.getID() == ButtonCmdPanel.OK_BUTTON ) {
      legend.jButtonOk_actionPerformed( e );
    }
	} // end buttonCmdAction
}
