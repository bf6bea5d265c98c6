package hec.iconlocationset.map;

import hec.iconlocationset.UpdateService;
import hec.iconlocationset.a.Mode;
import hec.iconlocationset.model.IconLocationSet;
import hec.iconlocationset.model.IconNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the glyph's icon nodes to the update service in batches of 5, then clears the glyph's
 * force flag.
 */
class PlotIconBatchUpdater implements Runnable{

	private final IconGlyph glyph;
	private final IconLocationSet locationSet;
	private final Mode mode;

	PlotIconBatchUpdater(IconGlyph _glyph, IconLocationSet _locationSet, Mode _mode) {
		this.glyph = _glyph;
		this.locationSet = _locationSet;
		this.mode = _mode;
	}

	public void run() {
		int batchSize = 5;
		int i = 0;
		// For 12 nodes: batches 0-4 and 5-9 run here, then 10-11 below.
		// With 5 or fewer nodes this loop does not run and everything goes in the final call.
		for (i=0; (i+batchSize)<IconGlyph.getIconNodes(glyph).size(); i+=batchSize) {
			List<IconNode> tempList = new ArrayList<IconNode>(batchSize);
			tempList.addAll(IconGlyph.getIconNodes(glyph).subList(i, i+batchSize));

			UpdateService.getDefault().updatePlotIcons(false, glyph.forceUpdate,
					locationSet, tempList, mode.getTimeWindowProvider(),
					new IconUpdateListener(glyph));
		}

		//Process remaining icons, starting after the last batch
		List<IconNode> tempList = new ArrayList<IconNode>(batchSize);
		tempList.addAll(IconGlyph.getIconNodes(glyph).subList(i, IconGlyph.getIconNodes(glyph).size()));
		UpdateService.getDefault().updatePlotIcons(false, glyph.forceUpdate,
				locationSet, tempList, mode.getTimeWindowProvider(),
				new IconUpdateListener(glyph));

		//Flag complete
		glyph.forceUpdate = false;
	}

}
