/*
 * Edits copies of the node's photos in a table whose columns are widened on each fill with one
 * Boolean column per host module name. Edits stay in the copies until savePanel replaces the
 * node's photo list with clones of the rows. The name of the photo shown as the node's icon is
 * held separately; the checkbox sets it and renames carry it along. The command panel's OK and
 * Cancel buttons are relabeled View and Pause. View opens a viewer on a clone of the selected row,
 * and Pause toggles the last viewer opened.
 */
package hec.iconlocationset.ui;

import com.rma.util.lookup.CExtensions;

import hec.iconlocationset.a.IconModuleNamesProvider;
import hec.iconlocationset.model.IconNode;
import hec.iconlocationset.model.PhotoViewerInfo;
import hec.lang.NamedType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJTable;
import rma.util.RMAIO;

/**
 * Photos tab of the icon node properties dialog: the node's photos (name, URL or file, refresh
 * seconds, a column for each mode they are used in) and which of them is the node's icon.
 */
public class IconPropertiesPhotoImagesPanel extends IconPropertiesTablePanel<PhotoViewerInfo> {

	/**
	 * The fixed columns, 0 to 2; mode columns follow from index 3.
	 */
	private static final String[] COLUMNS = { "Name", "URL or File", "Refresh (sec)" };

	/**
	 * Empty until copyItems runs; empty means no mode columns and new photos with null modes.
	 */
	private String[] _modeNames = new String[0];
	/**
	 * Null means no photo is the icon.
	 */
	private String _photoIconName;
	private final JCheckBox _photoIconCheckBox = new JCheckBox("Show as Icon");
	/** The window View opened last; Pause acts on it. */
	private PhotoViewerJFrame _viewer;

	public IconPropertiesPhotoImagesPanel(IconNodePropertiesDialog parent) {
		super("Photos", COLUMNS, ButtonCmdPanel.OK_BUTTON | ButtonCmdPanel.CANCEL_BUTTON);
		// Keeps the row items, the View button and the icon checkbox in step with the selection.
		_table.getSelectionModel().addListSelectionListener(new MenuItemsSelectionListener(this));
		_table.addTableChangeListener(new PhotoTableChangeListener(this));
		addButton("Add Row", new PhotoImagesAddRowListener(this));
		_photoIconCheckBox.addActionListener(e -> photoIconSelected());
		_buttons.add(_photoIconCheckBox);
		// The command panel's buttons of code 8 and 4 are View and Pause.
		_rowButton = _buttonPanel.getButton("OK");
		// View is the row button, so checkMenuItemsEnabled enables it only while a row is
		// selected.
		_rowButton.setText("View");
		_buttonPanel.getButton("Cancel").setText("Pause");
		_buttonPanel.addCmdPanelListener(new PhotoImagesButtonListener(this));
		JMenuItem view = item("View", 'v', new ViewImageListener(this));
		// View joins _rowItems after delete, up and down, so indices 1 and 2 stay the move items
		// that checkMenuItemsEnabled relies on.
		rowsMenu(new PhotoImagesAddRowListener(this), new PhotoImagesInsertRowListener(this),
			new PhotoImagesDeleteRowsListener(this), new PhotoImagesMoveUpListener(this),
			new PhotoImagesMoveDownListener(this)).add(view);
		_rowItems.add(view);
		// Called last because it dereferences _rowButton, which is set only above.
		checkMenuItemsEnabled();
	}

	@Override
	public String getTabname() {
		return "Photos";
	}

	/**
	 * The mode columns are the host's module names; a copied photo gets exactly those modes, used
	 * where it was (a photo without modes is used in all).
	 */
	@Override
	List<PhotoViewerInfo> copyItems(IconNode node) {
		IconModuleNamesProvider modules =
			CExtensions.getDefault().getLookup().lookup(IconModuleNamesProvider.class);
		// With no provider there are no mode columns.
		_modeNames = modules == null ? new String[0] : modules.getIconModuleNames(true).toArray(new String[0]);
		// Rebuilt on every fill; for example, modes Run and View give five columns.
		_columns = new String[COLUMNS.length + _modeNames.length];
		System.arraycopy(COLUMNS, 0, _columns, 0, COLUMNS.length);
		System.arraycopy(_modeNames, 0, _columns, COLUMNS.length, _modeNames.length);
		List<PhotoViewerInfo> copies = new ArrayList<PhotoViewerInfo>();
		for (PhotoViewerInfo info : node.getPhotoInfoList()) {
			PhotoViewerInfo copy = (PhotoViewerInfo)info.clone();
			if (_modeNames.length > 0) {
				// The loop below writes copy.modeUsed by host mode position.
				copy.addModes(_modeNames, false, false);
				for (int i = 0; i < _modeNames.length; i++) {
					int k = info.modeNames == null ? -1 : Arrays.asList(info.modeNames).indexOf(_modeNames[i]);
					// Maps usage by name, not position: a photo with modes [Setup, Run] used
					// [true, false] and host modes [Run, Setup, View] gives [false, true, false].
					// A photo with no mode names gets true everywhere.
					copy.modeUsed[i] = info.modeNames == null || (k >= 0 && info.modeUsed != null && info.modeUsed[k]);
				}
			}
			copies.add(copy);
		}
		_photoIconName = node.getPhotoIconName();
		return copies;
	}

	/**
	 * Replaces the node's photos by the table's rows, and sets its photo icon (none when that
	 * photo is gone).
	 */
	@Override
	public boolean savePanel(NamedType node) {
		// Ends a pending cell edit so its value is in _items before copying.
		_table.commitEdit(true);
		// Writes to the node given to fillPanel; the argument is not read.
		List<PhotoViewerInfo> photos = _node.getPhotoInfoList();
		photos.clear();
		for (PhotoViewerInfo info : _items) {
			// Stores clones, not the table's own objects.
			photos.add((PhotoViewerInfo)info.clone());
		}
		// The icon name is kept only if the node's photo names still contain it, so deleting the
		// icon's photo clears it.
		_node.setPhotoIconName(_node.getPhotoNameList(true).contains(_photoIconName) ? _photoIconName : null);
		if (_glyph != null)
			_glyph.setModified(true);
		// Only this tab is marked unmodified.
		setModified(false);
		return true;
	}

	@Override
	protected void checkMenuItemsEnabled() {
		super.checkMenuItemsEnabled();
		// The checkbox depends on the selection too.
		updatePhotoIconCheckbox();
	}

	/**
	 * Checked when the selected photo is the node's icon; enabled with a selection.
	 */
	protected void updatePhotoIconCheckbox() {
		int row = _table.getSelectedRow();
		// Guards against a selection index past the rows.
		boolean valid = row >= 0 && row < _items.size();
		_photoIconCheckBox.setEnabled(valid);
		_photoIconCheckBox.setSelected(valid && _items.get(row).name.equals(_photoIconName));
	}

	void photoIconSelected() {
		PhotoViewerInfo info = getSelectedItem();
		if (info == null)
			return;
		// Unchecking clears the icon even when the selected photo is not the current icon.
		_photoIconName = _photoIconCheckBox.isSelected() ? info.name : null;
		setModified(true);
	}

	/**
	 * A new photo is used in every mode but the setup ones.
	 */
	@Override
	PhotoViewerInfo newItem() {
		// The name counts rows: with two rows the new photo is "Photo 3".
		PhotoViewerInfo info = new PhotoViewerInfo(_modeNames.length > 0 ? _modeNames : null, true, true);
		info.name = "Photo " + (_items.size() + 1);
		return info;
	}

	/**
	 * Opens the selected photo, as it is in the table, in a viewer window.
	 */
	protected void viewImage() {
		// Commits a pending edit so the viewer sees the table's current value.
		_table.commitEdit(true);
		PhotoViewerInfo info = getSelectedItem();
		if (info == null) {
			RMAIO.postWarning(this, "Select a photo to view.");
			return;
		}
		// A clone, so later table edits do not reach an open viewer. Each View replaces _viewer,
		// so only the newest window can be paused from here.
		_viewer = new PhotoViewerJFrame((PhotoViewerInfo)info.clone(), true);
		_viewer.pack();
		_viewer.setLocationRelativeTo(this);
		_viewer.setVisible(true);
	}

	/**
	 * Pauses or resumes the viewer window View opened.
	 */
	protected void pause() {
		// A disposed viewer is not displayable, so Pause after closing it does nothing.
		if (_viewer != null && _viewer.isDisplayable())
			_viewer.setPaused(!_viewer._paused);
	}

	@Override
	Class<?> getColumnClass(int column) {
		// Columns 0 and 1 are text, column 2 is an integer editor, and mode columns are
		// checkboxes.
		return column < 2 ? String.class : column == 2 ? Integer.class : Boolean.class;
	}

	@Override
	Object getValue(PhotoViewerInfo info, int column) {
		if (column >= COLUMNS.length)
			return info.modeUsed[column - COLUMNS.length];
		return column == 0 ? info.name : column == 1 ? info.url : (Object)info.refreshInterval;
	}

	/**
	 * Renaming the icon's photo keeps it the icon.
	 */
	@Override
	void setValue(PhotoViewerInfo info, int column, Object value) {
		if (column >= COLUMNS.length) {
			// Anything but Boolean.TRUE, null included, unchecks.
			info.modeUsed[column - COLUMNS.length] = Boolean.TRUE.equals(value);
		} else if (column == 2) {
			// An emptied refresh cell is stored as -1.
			info.refreshInterval = value == null ? -1 : ((Integer)value).intValue();
		} else {
			// Names and URLs are trimmed.
			String text = value == null ? "" : value.toString().trim();
			if (column == 1) {
				info.url = text;
			} else {
				// Compared before the rename so the icon follows the photo to its new name.
				if (info.name.equals(_photoIconName))
					_photoIconName = text;
				info.name = text;
			}
		}
	}
}
