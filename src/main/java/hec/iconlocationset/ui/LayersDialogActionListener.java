package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener interface for receiving action events on the dialog.
 * 
 */
class LayersDialogActionListener implements ActionListener {
    /**
     * A reference to the parent dialog.
     */
    final TimeSeriesIconLayersDialog dialog;

    /**
     * Constructs a listener.
     * 
     * @param dialog a reference to the parent dialog
     */
    LayersDialogActionListener(TimeSeriesIconLayersDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
    	// The event is discarded; every action runs the dialog's static performAction for this
    	// dialog instance.
    	TimeSeriesIconLayersDialog.performAction(dialog);
    }
}
