/*
 * Opens a legend window for one icon node on the application's map. actionPerformed goes from the
 * application frame to its map panel and the IconGlyph on it, then asks the glyph for the node's
 * icon. It builds the legend class that matches the icon's type: quality color bar, threshold
 * color bar or thumbnail plot. It returns without showing anything if the node, panel, glyph or
 * icon is missing, or if the icon is of another type.
 */
package hec.iconlocationset.action;

import hec.appInterface.AppDaddy;
import hec.iconlocationset.map.IconGlyph;
import hec.iconlocationset.map.QualityColorBarContainer;
import hec.iconlocationset.map.QualityColorBarLegend;
import hec.iconlocationset.map.SeriesColorBarContainer;
import hec.iconlocationset.map.ThresholdColorBarLegend;
import hec.iconlocationset.map.ThumbnailPlot;
import hec.iconlocationset.map.ThumbnailPlotLegend;
import hec.iconlocationset.model.IconNode;
import hec.map.MapPanel;
import hec.map.appInterface.MapApplicationFrame;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFrame;

import rma.swing.RmaJFrame;

public class ShowIconLegendAction extends AbstractAction
{
    IconNode mIconNode = null;
    String mModeName = null;
    
    public ShowIconLegendAction(final IconNode iconNode, String modeName)
    {
        putValue(Action.NAME, ResourceBundle.getBundle("hec/iconlocationset/action/Bundle").getString("ShowIconLegendAction.label"));
        mModeName = modeName;
        mIconNode = iconNode;
    }
    
    @Override
    public void actionPerformed(ActionEvent ae)
    {
        if(mIconNode == null)
        {
            return;
        }
        
        // If the application frame is not a MapApplicationFrame, this cast throws
        // ClassCastException.
        MapApplicationFrame currentFrame = (MapApplicationFrame)AppDaddy.getFrame();
        MapPanel mapPanel = currentFrame.getMapPanel();
        if(mapPanel == null)
        {
            return;
        }
        IconGlyph iconGlyph = null;
        try 
        {
            iconGlyph = (IconGlyph) mapPanel.findGlyphOfClass(IconGlyph.class.getName());
        }
        catch(ClassCastException ce)
        {
            return;
        }
        if(iconGlyph == null)
        {
            return;
        }
        
        boolean isActive = true;

        // A node with no data names still gets its legend built, but isActive set to false keeps
        // the legend hidden.
        if (mIconNode.getDataNameList().size() < 1)
        {
            isActive = false;
        }
        
        iconGlyph.getIconType();
        Icon icon = iconGlyph.getIcon(mIconNode);
        if(icon == null)
        {
            return;
        }

        String nodeName = mIconNode.getName();
        
        // Without a display name, the legend title falls back to the location part of the node's
        // location id.
        if((nodeName == null) || (nodeName.isEmpty()))
        {
            nodeName = mIconNode.getLocationId().getLocation();
        }
        
        if(icon instanceof QualityColorBarContainer)
        {
            QualityColorBarLegend legend = new QualityColorBarLegend( (JFrame) RmaJFrame.getTopWindow(), (QualityColorBarContainer) icon, nodeName, mModeName);
            legend.setVisible(isActive);
            legend.toFront();
        }
        else if(icon instanceof SeriesColorBarContainer)
        {
            ThresholdColorBarLegend legend = new ThresholdColorBarLegend( (JFrame) RmaJFrame.getTopWindow(), (SeriesColorBarContainer) icon, nodeName, mModeName);
            legend.setVisible(isActive);
            legend.toFront();
        }
        else if(icon instanceof ThumbnailPlot)
        {
            ThumbnailPlotLegend legend = new ThumbnailPlotLegend( (JFrame) RmaJFrame.getTopWindow(), (ThumbnailPlot) icon, nodeName, mModeName);
            // A thumbnail legend also needs its own getDisplay flag to be true before it appears.
            legend.setVisible(legend.getDisplay() && isActive);
            legend.toFront();
        }
    }
}
