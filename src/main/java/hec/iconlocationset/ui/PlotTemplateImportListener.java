package hec.iconlocationset.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Imports a plot template when an action occurs.
 */
class PlotTemplateImportListener implements ActionListener {
    /**
     * A reference to the parent panel.
     */
    final PlotTemplatePanel panel;

    /**
     * Constructs a listener.
     * 
     * @param panel a reference to the parent panel
     */
    PlotTemplateImportListener(PlotTemplatePanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // The event is ignored; any action on the source starts an import on the panel.
        panel.importTemplate();
    }
}
