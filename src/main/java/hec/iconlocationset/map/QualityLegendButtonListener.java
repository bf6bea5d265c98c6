package hec.iconlocationset.map;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/*
 * ButtonCmdPanel Action Listener 
 */
class QualityLegendButtonListener implements ButtonCmdPanelListener {

  final QualityColorBarLegend legend;

  QualityLegendButtonListener(QualityColorBarLegend _legend) {
    legend = _legend;
  }

  public void buttonCmdActionPerformed( ActionEvent e ) {

  // Only command id 8, the value QualityColorBarLegend passes to ButtonCmdPanel, is handled; other
  // commands are ignored.
  if( e.getID() == ButtonCmdPanel.OK_BUTTON ) {
    legend.jButtonOk_actionPerformed( e );

    } // ok_button
  } // end buttonCmdAction
}
