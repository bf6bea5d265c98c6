/*
 * Base for Swing actions that plot time-series data attached to map icons. getDataSetNameList
 * finds the icon glyph on the main frame's map panel and walks its selected icon nodes. From them
 * it builds a comma-joined plot name and picks a plot template, then turns each node's data names
 * into DSS data references and Oracle name strings through expandDataSetNames and addPathname,
 * reporting failures in a ReportStatus. The time window comes from the TimeWindowProvider given at
 * construction, converted into the display time zone. findOracleIconData later resolves Oracle
 * names against data already held by the glyph's plot icons, and further helpers give subclasses a
 * parent frame, a database access factory and a way to reselect the node.
 */
package hec.iconlocationset.action;

import com.rma.model.Project;

import hec.appInterface.AppDaddy;
import hec.db.ConnectionFactory;
import hec.db.DataAccessFactory;
import hec.db.DbConnection;
import hec.db.DbPluginNotFoundException;
import hec.dssgui.DataReference;
import hec.heclib.dss.DSSPathAndFilename;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.iconlocationset.ReportStatus;
import hec.iconlocationset.TimeWindowProvider;
import hec.iconlocationset.map.IconGlyph;
import hec.iconlocationset.map.PlotIconBase;
import hec.iconlocationset.model.IconLocationSet;
import hec.iconlocationset.model.IconNode;
import hec.iconlocationset.model.TsDataSetName;
import hec.iconlocationset.properties.TSGlobalProperties;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;
import hec.map.MapPanel;
import hec.map.appInterface.MapApplicationFrame;

import java.awt.Window;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

import rma.services.ServiceLookup;
import rma.util.RMAIO;

public abstract class AbstractPlotIconAction extends AbstractAction {

    /**
     * Stores the arguments without checks; every time-window helper dereferences the provider, so
     * it must be non-null before getDataSetNameList, getTimeWindow or expandDataSetNames runs.
     */
    public AbstractPlotIconAction(IconLocationSet iconLocationSet, IconNode iconNode, TimeWindowProvider tw_provider, boolean justActive) {
        mIconNode = iconNode;
        mTWProvider = tw_provider;
        mIconLocationSet = iconLocationSet;
        mJustActive = justActive;
    }

    public String getPlotName() {
        return _plotName;
    }

    public void setPlotName(String plotName) {
        _plotName = plotName;
    }

    protected boolean getJustActive() {
        return mJustActive;
    }

    /**
     * Fills names with DataReference entries and oracleNames with Oracle strings for the selected
     * icons. The checks run in order: map panel, glyph, selection, time window, location set. The
     * first failure appends its message to status.text, sets status.error and returns false before
     * either list is touched.
     */
    public boolean getDataSetNameList(boolean activeOnly, List names, List oracleNames, ReportStatus status) {
        MapPanel mapPanel = null;
        // The cast assumes the application frame is a MapApplicationFrame; any other frame throws
        // ClassCastException here, which is not caught.
        mapPanel = ((MapApplicationFrame) AppDaddy.getFrame()).getMapPanel();
        if (mapPanel == null) {
            status.text.append("No Map Panel Selected");
            status.error = true;
            return false;
        }
        IconGlyph iconGlyph = null;
        try {
            // A found glyph that is not an IconGlyph throws ClassCastException on the cast; it is
            // caught, leaving iconGlyph null.
            iconGlyph = (IconGlyph) mapPanel.findGlyphOfClass(IconGlyph.class.getName());
        } catch (ClassCastException clsCast) {
            // treated the same as a missing glyph below
        }
        if (iconGlyph == null) {
            status.text.append("No Time Series Icons identified");
            status.error = true;
            return false;
        }
        List iconNodes = iconGlyph.getSelectedObjects();
        if (iconNodes == null || iconNodes.isEmpty()) {
            status.text.append("No Time Series Icons identified");
            status.error = true;
            return false;
        }
        String timeWindowString = getTimeWindowString();
        // An undefined start or end makes getTimeWindowString return an empty string, which lands
        // here.
        if (timeWindowString == null || timeWindowString.isEmpty()) {
            status.text.append("No Time Window Set");
            status.error = true;
            return false;
        }
        if (mIconLocationSet == null) {
            status.text.append("No Icon Location Set");
            status.error = true;
            return false;
        }
        //Get the data source list
        List dataSourceList = mIconLocationSet.getDataSourceList();
        //Go through the list of selected icon nodes
        int size = iconNodes.size();
        // The plot name is rebuilt from the selected node names in selection order, so nodes A, B
        // and C give "A, B, C"; index 0 resets any name left from an earlier call.
        for (int index = 0;
                index < size;
                index++) {
            IconNode iconNode = (IconNode) iconNodes.get(index);
            if (index > 0) {
                setPlotName(getPlotName() + ", " + iconNode.getName());
            } else {
                setPlotName(iconNode.getName());
            }
            TSGlobalProperties tSGlobalProperties = iconGlyph.getProperties();
            String layerName = iconGlyph.getActiveLayerName(iconNode);
            if (layerName != null && !layerName.equals("")) {
                String templateFileName = tSGlobalProperties.getCustomPlotTemplate(layerName);
                // Only an unset path is filled. A path set before this call, or the first template
                // found for a node, is kept for the whole plot, and a null template leaves the
                // path unset for the next node to try.
                if (getPlotPropertiesPath() == null) {
                    setPlotPropertiesPath(templateFileName);
                }
            }
            List dataNameList = null;
            // activeOnly picks between the node's active data names and all its valid data names.
            if (activeOnly) {
                dataNameList = iconNode.getActiveDataNameList();
            } else {
                dataNameList = iconNode.getAllValidDataNameList();
            }
            if (dataNameList.size() > 0) {
                // Both output lists accumulate across nodes; addPathname drops duplicate DSS
                // references, but Oracle strings are added as they come.
                expandDataSetNames(dataNameList, dataSourceList, names, oracleNames);
            }

        }
        // itemCount grows by the full size of both lists, including any entries the caller put in
        // before this call.
        status.itemCount += names.size() + oracleNames.size();
        return true;
    }

    public String getPlotPropertiesPath() {
        return _plotPropertiesPath;
    }

    public void setPlotPropertiesPath(String plotPropertiesPath) {
        _plotPropertiesPath = plotPropertiesPath;
    }

    protected void showErrors(String message) {
        Logger.getLogger(PlotIconAction.class.getName()).log(Level.SEVERE, message);
    }

    protected void getTimeWindow(HecTime startTime, HecTime endTime) {
        mTWProvider.getTimeWindow(startTime, endTime);
    }

    /**
     * Returns "start;end" with both ends converted from the provider's time zone into the display
     * time zone and formatted with HecTime style 104, or an empty string if either end is
     * undefined. Fresh HecTime objects are passed so the provider fills them from scratch on each
     * call.
     */
    protected String getTimeWindowString() {
        HecTime startTime = new HecTime();
        HecTime endTime = new HecTime();
        mTWProvider.getTimeWindow(startTime, endTime);
        if (!startTime.isDefined() || !endTime.isDefined()) {
            return "";
        }
        TimeZone windowTimeZone = mTWProvider.getTimeZone();
        TimeZone displayTimeZone = ServiceLookup.getTimeZoneDisplayService().getTimeZone();
        HecTime.convertTimeZone(startTime, windowTimeZone, displayTimeZone);
        HecTime.convertTimeZone(endTime, windowTimeZone, displayTimeZone);

        return startTime.dateAndTime(104)
                + ";" + endTime.dateAndTime(104);
    }

    /**
     * Call this to go from tsDataSetNameList to a list of actual data set names.
     *
     * @param tsDataSetNameList    The list of TsDataSetNames.
     * @param dssDataSourceList    The list of DssDataSources.
     * @param expandedNameList     The expanded data set names, in each of the DSS files.
     * @param oracleNameList       The list of Oracle names.
     */
    public void expandDataSetNames(List tsDataSetNameList, List dssDataSourceList, List expandedNameList,
            List oracleNameList) {
        String timeWindowString = getTimeWindowString();
        if (timeWindowString == null) {
            return;
        }
        if (tsDataSetNameList == null || expandedNameList == null) {
            return;
        }
        // Entries that are not TsDataSetName objects, or that have not been set, are skipped
        // without any report.
        for (int index = 0;
                index < tsDataSetNameList.size();
                index++) {
            if (!(tsDataSetNameList.get(index) instanceof TsDataSetName)) {
                continue;
            }
            TsDataSetName tsDataSetName = (TsDataSetName) tsDataSetNameList.get(index);
            if (!tsDataSetName.hasBeenSet()) {
                continue;
            }
            if (tsDataSetName.fromOracle()) {
                // An Oracle entry becomes its name joined to the window, so name X with window S;E
                // gives "X;S;E".
                oracleNameList.add(tsDataSetName.oracleName() + ";" + timeWindowString);
                continue;
            }
            DSSPathAndFilename dssPathAndFilename = new DSSPathAndFilename(tsDataSetName.combinedPathAndFilename());
            String fileName = dssPathAndFilename.filename();
            if (!dssPathAndFilename.isFilenameGiven()) {
                // A DSS entry without a file name is read from forecast.dss.
                fileName = "forecast.dss";
            }
            addPathname(expandedNameList, dssDataSourceList, dssPathAndFilename, fileName);
        }
    }

    /**
     * Adds a DataReference of the DSS pathname and the parsed file name unless the list already
     * holds one with the same path and the same file name. The scan is linear, so building n
     * references costs about n squared comparisons, and insertion order is kept.
     */
    protected void addPathname(List<DataReference> fullPathNames, List dataSources, DSSPathAndFilename dssPathAndFilename,
            String expandedPath) {
        expandedPath = RMAIO.parsePathName(expandedPath);
        DataReference dataReference = new DataReference(dssPathAndFilename.pathname(), expandedPath);
        DataReference thisDataReference;
        boolean dup = false;
        for (int index = 0;
                index < fullPathNames.size();
                index++) {
            thisDataReference = fullPathNames.get(index);
            if (dataReference.getPath().equals(thisDataReference.getPath())
                    && dataReference.getFilename().equals(thisDataReference.getFilename())) {
                dup = true;
                break;
            }
        }
        if (!dup) {
            fullPathNames.add(dataReference);
        }
    }

    protected JFrame getJFrame() {
        JFrame jframe = null;
        // Every open window is scanned and each JFrame found replaces the one before, so the last
        // JFrame in getWindows order is returned, not the first.
        Window[] parentWindows = Window.getWindows();
        if (parentWindows != null) {
            for (int index = 0;
                    index < parentWindows.length;
                    index++) {
                Window winDaddy = parentWindows[index];
                if (winDaddy instanceof JFrame) {
                    jframe = (JFrame) winDaddy;
                }
            }
        }
        if (jframe == null) {
            // With no JFrame open, a new frame that is not shown, placed at (100, 100), is
            // returned for use as a parent.
            jframe = new JFrame();
            jframe.setLocation(100, 100);
        }
        return jframe;
    }

    protected DataAccessFactory getDataAccessFactory() {
        DataAccessFactory dataAccessFactory = null;
        // Describes a connection named db-dbi that shows a security login and is not in
        // single-server mode.
        DbConnection dbConnectionDbi = new DbConnection("db-dbi");
        dbConnectionDbi.setShowSecurityLogin(true);
        dbConnectionDbi.setSecurityClassName("wcds.dbi.client.b");
        dbConnectionDbi.setSingleServerMode(false);

        try {
            // An existing factory for this connection is reused; a new one is created only when
            // getInstance yields null.
            dataAccessFactory = ConnectionFactory.getInstance(dbConnectionDbi);
            if (dataAccessFactory == null) {
                dataAccessFactory = ConnectionFactory.newInstance(dbConnectionDbi);
            }
        } catch (DbPluginNotFoundException de) {
            Logger.getLogger(PlotIconAction.class.getName()).log(Level.FINE,
                    "Database access PlotIconAction-in not found", de);

        }
        return dataAccessFactory;
    }

    /**
     * Find oracle data from the plot icons in this.
     *
     * @param names        The input list of Oracle names; "source;name", etc.
     * @param missingNames Data names for which we got nothing.
     * @param containers   The returned list of data containers.
     */
    protected void findOracleIconData(List names, List missingNames, List containers) {
        IconGlyph iconGlyph = null;
        try {
            iconGlyph = (IconGlyph) ((MapApplicationFrame) AppDaddy.getFrame()).getMapPanel().findGlyphOfClass(IconGlyph.class.getName());
        } catch (ClassCastException clsCast) {
            // treated the same as a missing glyph below
        }
        // Without an icon glyph, every requested name is reported missing.
        if (iconGlyph == null) {
            missingNames.addAll(names);
            return;
        }
        String name = "";
        PlotIconBase plotIconBase = null;
        DataContainer dataContainer = null;
        int size = 0;
        for (int index = 0;
                index < names.size();
                index++) {
            boolean plotFound = false;
            name = (String) names.get(index);
            size = iconGlyph.getNumPlotIcons();
            // Plot icons are searched in glyph order, and the first one that returns a container
            // for the name is used.
            for (int plotIconIndex = 0;
                    plotIconIndex < size;
                    plotIconIndex++) {
                plotIconBase = iconGlyph.getPlotIcon(plotIconIndex);
                if (plotIconBase == null) {
                    continue;
                }
                dataContainer = plotIconBase.getDataContainer(name);
                if (dataContainer == null) {
                    continue;
                }
                if (dataContainer instanceof TimeSeriesContainer) {
                    TimeSeriesContainer timeSeriesContainer = (TimeSeriesContainer) dataContainer;
                    // A series with no time zone takes the current project's zone ID and raw
                    // offset before its values are converted to the display unit system.
                    if (timeSeriesContainer.timeZoneID == null) {
                        timeSeriesContainer.timeZoneID = Project.getCurrentProject().getTimeZone().getID();
                        timeSeriesContainer.timeZoneRawOffset = Project.getCurrentProject().getTimeZone().getRawOffset();
                    }
                    int displayUnits = ServiceLookup.getUnitsDisplayService().getDisplayUnitsSystem();
                    HecDataConversion.convertUnits(timeSeriesContainer, displayUnits);
                    // A series whose minimumValue() is -Float.MAX_VALUE is left out of containers
                    // but still counts as found, so its name is not added to missingNames.
                    if (timeSeriesContainer.minimumValue() != -Float.MAX_VALUE) {
                        containers.add(dataContainer);
                    }
                } else {
                    containers.add(dataContainer);
                }
                plotFound = true;
                break;
            }
            if (!plotFound) {
                missingNames.add(name);
            }
        }
    }

    /**
     * Selects this action's icon node in the map's icon glyph; nothing happens if the panel holds
     * no such glyph.
     */
    protected void setIconActive() {
        IconGlyph iconGlyph = (IconGlyph) ((MapApplicationFrame) AppDaddy.getFrame()).getMapPanel().
                findGlyphOfClass(IconGlyph.class.getName());
        if (iconGlyph != null) {
            iconGlyph.selectNode(mIconNode, false, false);
        }
    }

    /**
     * Built up by getDataSetNameList from the selected node names.
     */
    String _plotName;
    IconNode mIconNode = null;
    TimeWindowProvider mTWProvider = null;
    IconLocationSet mIconLocationSet = null;
    boolean mJustActive = false;
    /**
     * Plot template path; it is set only while still null, from the first node layer whose
     * template is non-null.
     */
    String _plotPropertiesPath;
}
