/*
 * Extends the data table frame so that, once the base frame is built, a hidden time zone component
 * is added to the scroll pane of the first HecDataTable found in the frame's component tree. Two
 * static helpers give same-package code that table search and the base tableResized call.
 */
package hec.iconlocationset.ui;

import hec.dataTable.HecDataTable;
import hec.dataTable.HecDataTableFrame;

import java.awt.Component;
import java.awt.Container;

public class IconDataTableFrame extends HecDataTableFrame {


    public IconDataTableFrame(Object o) {
		super(o);
		
		HecTableTimeZoneComponent timeZoneComponent =
			new HecTableTimeZoneComponent(this);
		timeZoneComponent.setVisible(false);
		// Requires super(o) to have already placed a HecDataTable in the tree, since findDataTable
		// returns null when none is found.
		findDataTable(this).getScrollPane().add(timeZoneComponent);

	}

    /**
     * Checks comp itself, then each child in order, recursing into containers, so the first table
     * in that depth-first walk is returned.
     */
    private HecDataTable findDataTable(Container comp) {
		if (comp instanceof HecDataTable) {
		    return (HecDataTable) comp;
		}
		Component children[] = comp.getComponents();
		for (int i = 0; i < children.length; ++i) {
		    if (children[i] instanceof HecDataTable) {
			return (HecDataTable) children[i];
		    }
		    else if (children[i] instanceof Container) {
			HecDataTable tbl = findDataTable((Container) children[i]);
			if (tbl != null)
			    return tbl;
		    }
		}
		return null;
    }

    // Helpers that let the hidden component reach the frame's table.
    static HecDataTable findTable(IconDataTableFrame frame, Container comp) {
		return frame.findDataTable(comp);
    }

    static void resizeTable(IconDataTableFrame frame) {
		frame.tableResized();
    }
    
}
