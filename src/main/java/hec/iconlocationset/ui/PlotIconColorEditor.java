package hec.iconlocationset.ui;

import hec.heclib.util.ColorBase;

import java.util.Vector;

import javax.swing.JDialog;

/**
 * Color Editor for time series plot icons.
 */
public class PlotIconColorEditor extends ColorEditorBase {

    /**
     * Constructor for a PlotIconColorEditor
     * 
     * @param parent
     *            the dialog owning this editor
     * @param numColors
     *            is the number of colors expected
     * @param colorSettings
     *            the color settings string to start from, may be null
     */
    public PlotIconColorEditor(JDialog parent, int numColors,
            String colorSettings) {
        super(parent, "Plot Icon Color Editor", "Curve", true);
        _colorTablePanel.setLeftColumnCentered(true);
        Vector curveNames = new Vector();
        Vector colors = new Vector();

        // A request for zero colors still gets one default color.
        if (numColors == 0) {
            numColors = 1;
        }

        // Settings of length 0 or 1 are treated as absent.
        if (colorSettings != null && colorSettings.length() > 1) {
            ColorBase.parseSettingsString(colorSettings, curveNames,
                    colors, false);
        }

        // create defaults
        if (colors.size() < numColors) {
            // Fills only the missing slots, choosing the color by position: slots 0 to 2 get
            // DarkBlue, DarkGreen and DarkRed, later ones Black. Example: one parsed color with
            // numColors 3 adds DarkGreen "2" and DarkRed "3".
            for (int i = colors.size(); i < numColors; i++) {
                if (i == 0) {
                    colors.add(ColorBase.getColorFromName("DarkBlue"));
                } else if (i == 1) {
                    colors.add(ColorBase.getColorFromName("DarkGreen"));
                } else if (i == 2) {
                    colors.add(ColorBase.getColorFromName("DarkRed"));
                } else {
                    colors.add(ColorBase.getColorFromName("Black"));
                }
                curveNames.add(new Integer(i + 1).toString());
            }
        }

        setParameters(curveNames, colors);
    }

    public String getParameterString() {
        return getSelections();
    }

    @Override
    protected int apply_action() {
        super.apply_action();
        String colorString = getParameterString();

        // Colors reach the dialog only when the parent is an IconNodePropertiesDialog. The method
        // always returns 0.
        if (_parent instanceof IconNodePropertiesDialog)
            ((IconNodePropertiesDialog) _parent).setIconCurveColors(colorString);

        return 0;
    }

}
