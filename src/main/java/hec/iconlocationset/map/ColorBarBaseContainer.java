package hec.iconlocationset.map;

import hec.heclib.dss.DSSPathAndFilename;
import hec.iconlocationset.model.TokenReplacer;
import hec.iconlocationset.model.TsDataSetName;
import hec.io.TimeSeriesContainer;
import hec.map.LocalRect;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.List;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * A container for adjacent color bar icons. The <i>Color bars</i>
 * are drawn in the order they appear (e.g. comma delimited) in the
 * settings, with the innermost color bar (the one that appears first,
 * e.g. first token) drawn at top and then moving down.
 */
public class ColorBarBaseContainer extends PlotIconBase{

	protected String _colorSettings = null;

	Vector colorBars = new Vector();


	public ColorBarBaseContainer(){
	}

	/***
	 * 
	 * @param numberOfColorBars Number of color bars to create in the container.
	 */
	public ColorBarBaseContainer(int numberOfColorBars){
		setNumberOfColorBars(numberOfColorBars);
	}

	/***
	 * 
	 * @param dataSetNames Data set names associated with the plot
	 */
	public ColorBarBaseContainer(Vector dataSetNames){
		setDataSetNames(dataSetNames);
	}

	/** 
	 * Hook for setting the number of color bars in this container; does nothing here.
	 * @param numberOfColorBars number of color bars to set
	 */
	public void setNumberOfColorBars(int numberOfColorBars){
	}

	/***
	 * Called to set dataset names after the number of color bars in the
	 * container has been established.
	 */
	public void setDataSetNames(List dataSetNames){
		super.setDataSetNames(dataSetNames);
		// The hook here does nothing. colorBars must already hold at least dataSetNames.size()
		// ColorBarBase entries, or elementAt throws.
		setNumberOfColorBars(dataSetNames.size());
		for (int i = 0; i < dataSetNames.size();i++){
			((ColorBarBase)colorBars.elementAt(i)).setDataSetName((String)dataSetNames.get(i));
		}
	}

	/***
	 * Applies the same color settings to every color bar.
	 * @param cs color settings
	 */
	public void setColorSettings(String cs){
		// cs must be non-null. It is trimmed once and the same string goes to every bar.
		_colorSettings = cs.trim();
		for (int i = 0; i < colorBars.size();i++){
			((ColorBarBase)colorBars.elementAt(i)).setColorSettings(_colorSettings);
		}
	}

	public Vector getColorSettingsVector(){
		Vector v = new Vector();
		for (int i = 0;i < colorBars.size();i++){
			v.add(((ColorBarBase)colorBars.elementAt(i)).getColorSettings());
		}
		return v;
	}

	public String getColorSettings(){
		if (colorBars.size() > 0){
			ColorBarBase cb = (ColorBarBase)colorBars.elementAt(0);
			// Only the first bar is consulted. A QualityColorBar reports its full settings through
			// getAllColorSettings.
			if (cb instanceof QualityColorBar){
				return ((QualityColorBar)cb).getAllColorSettings();
			}
			return cb.getColorSettings();
		}
		return "";
	}


	public void clearData(){
		for (int i = 0; i < colorBars.size(); i++){
			((ColorBarBase)colorBars.elementAt(i)).clearData();
		}
		super.clearData();
	}


	public void setData(TimeSeriesContainer value) {
		// The bars keep their names and settings and lose only their data; addData then gives
		// the data to the bar of its name.
		clearData();
		addData(value);
	}


	public void setSize(Dimension d){
		super.setSize(d);
		for (int i = 0; i < colorBars.size(); i++){
			((ColorBarBase)colorBars.elementAt(i)).setSize(d);
		}
	}


	public void setXLimits(int left, int right){
		super.setXLimits(left, right);
		for (int i = 0; i < colorBars.size(); i++){
			((ColorBarBase)colorBars.elementAt(i)).setXLimits(left, right);
		}
	}

	public void setXLimits(double left, double right){
		super.setXLimits(left, right);
		for (int i = 0; i < colorBars.size(); i++){
			((ColorBarBase)colorBars.elementAt(i)).setXLimits(left, right);
		}
	}

	public void setSelected(boolean b){
		_selected = b;
		for (int i = 0; i < colorBars.size(); i++){
			((ColorBarBase)colorBars.elementAt(i)).setSelected(_selected);
		}
	}

	public int getIconHeight(){
		int ih = 0;
		for (int i = 0; i < colorBars.size(); i++){
			ih += ((ColorBarBase)colorBars.elementAt(i)).getIconHeight();
		}
		// When there are no bars, or all bars report zero height, the superclass height is used.
		if (ih == 0){
			ih = super.getIconHeight();
		}
		return ih;
	}


	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Bars are stacked top-down, each drawn below the sum of the earlier heights. With heights
		// 10 and 12 at y=0, they draw at 0 and 10. _drawnExtents keeps only the last bar's value.
		int ybase = y;
		for (int i = 0; i < colorBars.size(); i++){
			ColorBarBase cb = ((ColorBarBase)colorBars.elementAt(i));
			cb.paintIcon(c, g, x, ybase);
			ybase += cb.getIconHeight();
			_drawnExtents = new LocalRect(x, ybase, x + cb.getIconWidth(), y + 2);
		}
	}


	public LocalRect getRectangle() {
		int width = getIconWidth();
		// The superclass height is used per bar. The rectangle is centered on the origin and
		// extended down one height per extra bar: height 10 with 3 bars gives t=-5 and b=25.
		int height = super.getIconHeight();
		LocalRect r = new LocalRect();
		r.l = -(width/2);
		r.r = r.l + width;
		r.t = -(height/2);
		r.b = r.t + height;
		if (colorBars.size() > 1){
			r.b += height * (colorBars.size() - 1);
		}
		return r;
	}


	public void addData(TimeSeriesContainer value) {
		boolean hit = false;
		TokenReplacer tokenReplacer = TokenReplacer.getDefault();

		for (int i = 0; i < colorBars.size(); i++){
			hit = false;
			ColorBarBase cb = ((ColorBarBase)colorBars.elementAt(i));
			String dsn = cb.getDataSetName();
			if (dsn != null && dsn.length() > 0) {
				// For names starting with "//", the first two ':'-separated fields are dropped and
				// the rest are rejoined. "//a:b:c:d" becomes "c:d".
				if (dsn.startsWith("//")){
					String[] parts = dsn.split(":");
					dsn = "";
					for (int j = 2; j < parts.length; j ++){
						dsn += parts[j];
						if (j < parts.length-1){
							dsn += ":";
						}
					}
				}
				String str = RMAIO.parsePathName(dsn);
				DSSPathAndFilename dpf = new DSSPathAndFilename(str);

				// Token replacement runs only for paths that contain "forecast.dss".
				if (str.indexOf("forecast.dss") > -1){
					tokenReplacer.replaceDssPathTokens(this, dpf.getPathname());
				}

				dpf.filename();
				DSSPathAndFilename addDpf = new DSSPathAndFilename();
				addDpf.setFilename(value.fileName);
				addDpf.setPathname(value.fullName);
				// A bar receives the data only when its path and file name match those of the
				// incoming container.
				hit = dpf.isSameName(addDpf.combinedPathAndFilename());
			}
			if (hit) {
				cb.setData(value);
			}
		}
		// The superclass always receives the data, whether or not any bar matched.
		super.addData(value);
	}


	public void setColorSettings(Vector cs){
		if (cs.size() > 0){
			// When the counts match, each bar gets its own string. Otherwise the first string goes
			// to every bar. An empty vector leaves all bars unchanged.
			if (cs.size() == colorBars.size()){
				for (int i = 0; i < colorBars.size();i++){
					((ColorBarBase)colorBars.elementAt(i)).setColorSettings((String)cs.elementAt(i));
				}
			}else{
				for (int i = 0; i < colorBars.size();i++){
					((ColorBarBase)colorBars.elementAt(i)).setColorSettings((String)cs.elementAt(0));
				}
			}
		}
	}

	/***
	 * Set the data set names and their threshold color settings for this plot
	 */
	public void setTsDataSetNames(List<TsDataSetName> thresholdSettings) {
		super.setTsDataSetNames(thresholdSettings);
		this.setNumberOfColorBars(thresholdSettings.size());
		// The loop count comes from _dataSetNames, which the superclass sets. thresholdSettings
		// must have at least that many entries.
		for (int i = 0; i < _dataSetNames.size(); i++){
			TsDataSetName ts = thresholdSettings.get(i);
			ColorBarBase cb = ((ColorBarBase)colorBars.elementAt(i));
			cb.setDataSetName((String)_dataSetNames.get(i));
			// A negative _cumulativeInterval selects the plain threshold colors. A null value
			// leaves that bar's settings unchanged. _colorSettings ends up holding the last
			// entry's value.
			if (_cumulativeInterval < 0){
				_colorSettings = ts.thresholdColors;
			}else{
				_colorSettings = ts.cumulativeThresholdColors;
			}
			if (_colorSettings != null){
				cb.setColorSettings(_colorSettings);
			}
		}
	}

}
