/*
 * The fields build every object the plug-in finds by type: the mode, map panels, module names, DSS
 * and database browsers and scripting editor. openWorkspace registers them in DefaultLookup, wires
 * the toolbar and loads the icon set, and the caller then shows the frame. The mode field is
 * shared state: setMode swaps which Mode sits in the lookup and repaints, so the glyph sees the
 * new mode on its next paint. Closing the window runs closeWorkspace to save, and close also
 * undoes the lookup registrations that openWorkspace made.
 */
package example;

import com.rma.model.Project;

import hec.appInterface.AppDaddy;
import hec.heclib.util.HecTime;
import hec.iconlocationset.TimeWindowProvider;
import hec.db.ConnectionFactory;
import hec.dssgui.DataReference;
import hec.heclib.dss.DssTextFile;
import hec.iconlocationset.a.DssBrowser;
import hec.iconlocationset.a.IconModuleNamesProvider;
import hec.iconlocationset.a.MapPanelProvider;
import hec.iconlocationset.a.Mode;
import hec.iconlocationset.a.OracleBrowser;
import hec.iconlocationset.a.ScriptingEditor;
import hec.iconlocationset.action.PlotFromExcelAction;
import hec.iconlocationset.action.PlotIconAction;
import hec.iconlocationset.action.TabulateIconAction;
import hec.iconlocationset.map.IconGlyph;
import hec.iconlocationset.map.IconLocationSetAttributeSet;
import hec.iconlocationset.map.IconMenuBuilder;
import hec.iconlocationset.model.IconLocationSet;
import hec.iconlocationset.model.IconNode;
import hec.map.appInterface.MapApplicationFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import rma.util.RMAIO;
import rma.util.lookup.DefaultLookup;

/**
 * Plays the host map application's part for the icon plug-in: opens a workspace (filled from
 * example/data the first time), the map window with a Setup and a Viewing mode and a time window on
 * its toolbar, and the example icon set on the map. Start: IconMapExample [workspace folder]
 * (default target/example-workspace).
 */
public class IconMapExample {

	/**
	 * The icon set file inside the workspace; when it is absent, the workspace is seeded from the
	 * example data.
	 */
	static final String SET_FILE = "Example.icons";

	final MapApplicationFrame frame = new MapApplicationFrame("Icon Map Example");
	/**
	 * The provider reads both fields on every call, so an edited window takes effect at the next
	 * repaint; HecTime.set parses their text.
	 */
	final JTextField startField = new JTextField("05Jan2020, 00:00", 10);
	final JTextField endField = new JTextField("06Jan2020, 12:00", 10);
	final TimeWindowProvider timeWindow = new TimeWindowProvider() {
		public void getTimeWindow(HecTime start, HecTime end) {
			start.set(startField.getText());
			end.set(endField.getText());
		}

		public TimeZone getTimeZone() {
			return Project.getCurrentProject().getTimeZone();
		}
	};
	/**
	 * Setup may create nodes and Viewing may not; the combo box lists these two, and modes[0] is
	 * the starting mode.
	 */
	final ExampleMode[] modes = { new ExampleMode("Setup", true), new ExampleMode("Viewing", false) };
	final MapPanelProvider panels = () -> List.of(frame.getMapPanel());
	final IconModuleNamesProvider modules = new IconModuleNamesProvider() {
		public List<String> getIconModuleNames(boolean isOnlyActive) {
			// Returns both mode names, whatever isOnlyActive is.
			return List.of(modes[0].getName(), modes[1].getName());
		}

		public List<String> getIconTypeNames(String name) {
			return Arrays.asList(IconNode.SelectableIconTypes);
		}
	};
	final DssBrowser dssBrowser = this::browseDss;
	final OracleBrowser oracleBrowser = this::browseDatabase;
	final ScriptingEditor scriptingEditor = new ExampleScriptingEditor(frame);
	/**
	 * The Mode instance currently registered in the lookup; setMode replaces it there.
	 */
	Mode mode = modes[0];
	IconLocationSet iconSet;

	public static void main(String[] args) throws Exception {
		File workspace = new File(args.length > 0 ? args[0] : "target/example-workspace");
		// The Swing objects are built on the event thread. An IOException from seeding or loading
		// is rethrown unchecked and reaches main wrapped by invokeAndWait.
		SwingUtilities.invokeAndWait(() -> {
			try {
				IconMapExample example = open(workspace);
				// Replaces the DISPOSE_ON_CLOSE set by openWorkspace so that the program exits.
				// The windowClosing listener still runs closeWorkspace before the frame's close
				// operation.
				example.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				example.frame.setVisible(true);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/**
	 * Opens the map window (not yet shown) on the workspace, on the Swing thread.
	 */
	public static IconMapExample open(File workspace) throws IOException {
		IconMapExample example = new IconMapExample();
		example.openWorkspace(workspace);
		return example;
	}

	void openWorkspace(File workspace) throws IOException {
		File set = new File(workspace, SET_FILE);
		// Seeds only when the set file is missing, and copy never overwrites, so files already in
		// the workspace are kept.
		if (!set.exists()) {
			// The example.data system property can name the source folder; the relative default
			// resolves against the working directory.
			copy(new File(System.getProperty("example.data", "example/data")).toPath(), workspace.toPath());
		}
		// The project and the WORKSPACE token are set before the layers hear of the opening and
		// before the set is loaded. IconGlyph.loadProperties later falls back to
		// Project.getCurrentProject to find its properties file.
		Project.setCurrentProject(new Project(workspace.getPath()));
		RMAIO.setPathToken("WORKSPACE", workspace.getAbsolutePath());
		IconLocationSetAttributeSet layers = IconLocationSet.getLayerAttributeSet();
		if (layers != null) {
			layers.workspaceOpening();
		}
		// These registrations let the plug-in find the host's services by type; for example,
		// IconGlyph.getMode looks up Mode.class.
		DefaultLookup.getInstance().add(mode);
		DefaultLookup.getInstance().add(panels);
		DefaultLookup.getInstance().add(modules);
		DefaultLookup.getInstance().add(dssBrowser);
		DefaultLookup.getInstance().add(oracleBrowser);
		DefaultLookup.getInstance().add(scriptingEditor);

		JComboBox<ExampleMode> modeCombo = new JComboBox<ExampleMode>(modes);
		// The combo box holds only ExampleMode objects, so the cast to Mode always holds.
		modeCombo.addActionListener(e -> setMode((Mode) modeCombo.getSelectedItem()));
		// Enter in either time field repaints. The glyph's paint compares the window with the last
		// one and queues a data update when it changed.
		ActionListener repaint = e -> frame.getMapPanel().paintMap();
		startField.addActionListener(repaint);
		endField.addActionListener(repaint);
		frame.getToolBar().add(new JLabel(" Mode: "));
		frame.getToolBar().add(modeCombo);
		frame.getToolBar().add(new JLabel(" Time window: "));
		frame.getToolBar().add(startField);
		frame.getToolBar().add(new JLabel(" to "));
		frame.getToolBar().add(endField);
		frame.getToolBar().addSeparator();

		iconSet = new IconLocationSet(set);
		frame.addMapObject(iconSet);
		// Disposes by default; main switches this to exit for the standalone run.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				closeWorkspace();
			}
		});
		frame.setSize(1150, 750);
	}

	/**
	 * Mirrors the tree under from into to. Files.walk yields each directory before its contents,
	 * so createDirectories runs before any copy into it; a target file that already exists is left
	 * as it is.
	 */
	static void copy(Path from, Path to) throws IOException {
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				// Going through the string lets to resolve a relative path that came from another
				// file system's provider.
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else if (!Files.exists(target)) {
					Files.copy(p, target, StandardCopyOption.COPY_ATTRIBUTES);
				}
			}
		}
	}

	void setMode(Mode newMode) {
		// The old mode leaves the lookup before the new one enters, so a lookup of Mode finds only
		// the new one; the repaint makes the glyph notice the change.
		DefaultLookup.getInstance().remove(mode);
		mode = newMode;
		DefaultLookup.getInstance().add(mode);
		frame.getMapPanel().paintMap();
	}

	/**
	 * The host's DSS browser: a DSS file (the given one first), then the pathnames it holds to
	 * choose from; the chosen ones go to the listener.
	 */
	void browseDss(String filePath, DssBrowser.DssBrowserListener listener) {
		JFileChooser chooser = new JFileChooser(Project.getCurrentProject().getWorkspacePath());
		// A null or empty path opens the chooser at the workspace; otherwise the given path,
		// passed through RMAIO.parsePathName, preselects the file.
		if (filePath != null && !filePath.isEmpty()) {
			chooser.setSelectedFile(new File(RMAIO.parsePathName(filePath)));
		}
		// Cancelling returns without calling the listener.
		if (chooser.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		String file = chooser.getSelectedFile().getPath();
		try {
			JList<String> list = new JList<String>(DssTextFile.catalog(file).toArray(new String[0]));
			// Each selected pathname becomes one DataReference tied to the chosen file. OK with
			// nothing selected still calls the listener, with an empty list.
			if (JOptionPane.showConfirmDialog(frame, new JScrollPane(list), "Pathnames in " + file,
					JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
				List<DataReference> refs = new ArrayList<DataReference>();
				for (String pathname : list.getSelectedValuesList()) {
					refs.add(new DataReference(pathname, file));
				}
				listener.addPathnames(refs);
			}
		} catch (IOException e) {
			JOptionPane.showMessageDialog(frame, e.getMessage(), "DSS", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * The host's database browser: lists the names of the database store's series.
	 */
	void browseDatabase() {
		// The property names either a file or a folder; every regular file in the folder is
		// catalogued.
		String store = System.getProperty(ConnectionFactory.STORE_PROPERTY);
		List<String> names = new ArrayList<String>();
		try {
			if (store != null && !store.isBlank()) {
				File storeFile = new File(store.trim());
				File[] files = storeFile.isDirectory() ? storeFile.listFiles(File::isFile) : new File[] { storeFile };
				// listFiles returns null when the folder cannot be listed, which is treated as no
				// files.
				for (File file : files == null ? new File[0] : files) {
					names.addAll(DssTextFile.catalog(file.getPath()));
				}
			}
		} catch (IOException e) {
			JOptionPane.showMessageDialog(frame, e.getMessage(), "Database", JOptionPane.ERROR_MESSAGE);
			// A failed catalogue shows only the error, never a partial list.
			return;
		}
		// An empty catalogue also shows the no-store message.
		Object shown = names.isEmpty() ? "No database store (system property " + ConnectionFactory.STORE_PROPERTY + ")"
				: new JScrollPane(new JList<String>(names.toArray(new String[0])));
		JOptionPane.showMessageDialog(frame, shown, "Database time series", JOptionPane.PLAIN_MESSAGE);
	}

	public IconGlyph getGlyph() {
		// Finds the glyph that the map panel made for iconSet by its class.
		return (IconGlyph) frame.getMapPanel().findGlyphOfClass(IconGlyph.class, false);
	}

	public MapApplicationFrame getFrame() {
		return frame;
	}

	/**
	 * Saves what changed (the set, the layers), as the host does when it closes a workspace.
	 */
	void closeWorkspace() {
		// The set is unloaded before the layers are told that the workspace is closing.
		iconSet.unload();
		IconLocationSetAttributeSet layers = IconLocationSet.getLayerAttributeSet();
		if (layers != null) {
			layers.workspaceClosing();
		}
	}

	/**
	 * Closes the workspace and the window, and takes the example's objects out of the lookup and AppDaddy.
	 */
	public void close() {
		closeWorkspace();
		DefaultLookup.getInstance().remove(mode);
		DefaultLookup.getInstance().remove(panels);
		DefaultLookup.getInstance().remove(modules);
		DefaultLookup.getInstance().remove(dssBrowser);
		DefaultLookup.getInstance().remove(oracleBrowser);
		DefaultLookup.getInstance().remove(scriptingEditor);
		frame.dispose();
		AppDaddy.setFrame(null);
	}

	/**
	 * A mode of the host: its popup menu comes from IconMenuBuilder, whose view items (Plot,
	 * Tabulate, Excel and their All forms) it runs through the plug-in's actions; the Viewing
	 * mode's double-click plots the node.
	 */
	class ExampleMode implements Mode, ActionListener {
		final String name;
		final boolean canCreateNodes;

		ExampleMode(String name, boolean canCreateNodes) {
			this.name = name;
			this.canCreateNodes = canCreateNodes;
		}

		public String getName() {
			return name;
		}

		public JPopupMenu createPopupMenu(IconGlyph glyph, IconNode node) {
			return IconMenuBuilder.buildPopupMenu(node.getName(), this, node, glyph);
		}

		public boolean canCreateNodes() {
			return canCreateNodes;
		}

		public void doubleClickAction(IconGlyph glyph, IconNode node) {
			// Only the Viewing mode, whose canCreateNodes is false, goes past this point.
			if (canCreateNodes) {
				return; // the Setup mode has no double-click action
			}
			// The last index of IconTypes is the photo type, the same index IconGlyph.PHOTO uses.
			if (node.getIconType(true) == IconNode.IconTypes.length - 1) {
				node.showPhoto(node.getPhotoIconName(), true); // a photo icon opens its photo
				return;
			}
			// Plots only the node's active data for the toolbar window, calling the action
			// directly with the glyph as the event source.
			new PlotIconAction(glyph.getIconLocationSet(), node, timeWindow, true)
					.actionPerformed(new ActionEvent(glyph, ActionEvent.ACTION_PERFORMED, "Plot"));
		}

		public TimeWindowProvider getTimeWindowProvider() {
			return timeWindow;
		}

		public void actionPerformed(ActionEvent e) {
			// IconMenuBuilder names each item after its node and labels it with the action; the
			// cast relies on this listener being attached only to menu items.
			JMenuItem item = (JMenuItem) e.getSource();
			IconNode node = iconSet.findNode(item.getName());
			// Text ending in " All" takes all data: "Plot All" gives justActive false, while
			// "Plot" gives true.
			boolean justActive = !item.getText().endsWith(" All");
			// Text starting with Plot or Tabulate picks those actions; any other item, such as the
			// Excel ones, falls through to PlotFromExcelAction.
			AbstractAction action = item.getText().startsWith("Plot") ? new PlotIconAction(iconSet, node, timeWindow, justActive)
					: item.getText().startsWith("Tabulate") ? new TabulateIconAction(iconSet, node, timeWindow, justActive)
					: new PlotFromExcelAction(iconSet, node, timeWindow, justActive);
			action.actionPerformed(e);
		}

		@Override
		public String toString() {
			return name;
		}
	}
}
