/*
 * Shows a table of named colors in a dialog, with OK and Cancel and, when row names are editable,
 * Insert Row and Delete Row buttons. The constructors only create the ColorEditorTablePanel;
 * nothing is laid out until setParameters hands the names and colors to that panel and calls
 * initialize. initialize sizes the dialog from the filled table, adds the table and then the
 * button row, and attaches listeners. One ColorEditorButtonListener and one
 * ColorEditorCloseListener are each given this dialog. applyAndClose closes only when apply_action
 * returns 0, and apply_action is protected, so a subclass can change both what applying does and
 * whether the dialog may close.
 */
package hec.iconlocationset.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import rma.swing.RmaJDialog;

/**
 * Dialog for editing a table of colors.
 */
public class ColorEditorBase extends RmaJDialog {
    /**
     * Holds the button row; built in buildOKPanel and placed below the table.
     */
    JPanel jPanelApply;

    /**
     * Created in the constructor; it owns the names and colors and reports the table size, the
     * selections and the edit state back to this dialog.
     */
    ColorEditorTablePanel _colorTablePanel;
    JButton jButtonOk;
    JButton jButtonApply;
    JButton jButtonCancel;
    /**
     * The Insert and Delete Row buttons are always created, so setListeners can attach to them,
     * but they get text and are added to the panel only when the left column is editable.
     */
    JButton jButtonInsertRow;
    JButton jButtonDeleteRow;
    
    // true means user can edit the colors.
    boolean _editable = true;
    
    /**
     * When true, the row names can be edited, the two row buttons are shown and buildSize adds
     * more height.
     */
    boolean _leftColumnEditable = false;
    
    /**
     * Kept exactly as passed to setParameters; the same list is also handed to the table panel.
     */
    List _names = null;
    
    // the parent dialog or frame
    Object _parent = null;

    /**
     * Stores the parent and passes rownameField and the left-column flag to a new table panel; no
     * layout is built here.
     */
    public ColorEditorBase(JDialog parentDialog, String title, String rownameField, boolean leftColumnEditable) {
        super(parentDialog);
        setTitle(title);
        _parent   = parentDialog;
        _leftColumnEditable = leftColumnEditable;
        _colorTablePanel = new ColorEditorTablePanel(rownameField,_leftColumnEditable);
    }
    
    /**
     * Same as the dialog-parent constructor, but for a frame parent.
     */
    public ColorEditorBase(JFrame parentFrame, String title, String rownameField, boolean leftColumnEditable) {
        super(parentFrame);
        setTitle(title);
        _parent   = parentFrame;
        _leftColumnEditable = leftColumnEditable;
        _colorTablePanel = new ColorEditorTablePanel(rownameField,_leftColumnEditable);
    }

    /**
     * Call this once after construction and before showing the dialog. The table must get its data
     * before initialize runs, because buildSize reads the table's size.
     */
    public void setParameters(List names, List colors){
        _names = names;
        _colorTablePanel.setParameters(names, colors);
        initialize();
    }
    
    /**
     * The flag is kept here and also passed on, so the table panel enforces it.
     */
    public void setEditable(boolean editable) {
        _editable = editable;
        _colorTablePanel.setEditable(editable);
    }
    
    /**
     * Returns what the table panel reports as selected; its format is set by
     * ColorEditorTablePanel.
     */
    public String getSelections() {
        return _colorTablePanel.getSelections();
    }

    
    /**
     * The content pane gets a GridBagLayout first, because the add steps below and in buildOKPanel
     * cast its layout to GridBagLayout.
     */
    protected void initialize(){
        // assumes the table is set to some size
        
        getContentPane().setLayout(new GridBagLayout());
        // Sizing happens before anything is added, using only the table's own size.
        buildSize();

        GridBagConstraints colorPanelConstraints = new GridBagConstraints();

        colorPanelConstraints.weightx = 1.0;
        colorPanelConstraints.weighty = 1.0;
        colorPanelConstraints.insets = new Insets(15, 20, 12, 20);
        // REMAINDER ends the grid row after the table, so the button panel added next sits on its
        // own row below it.
        colorPanelConstraints.gridwidth = GridBagConstraints.REMAINDER;
        colorPanelConstraints.fill = GridBagConstraints.BOTH;
        ((GridBagLayout)getContentPane().getLayout()).setConstraints(_colorTablePanel, colorPanelConstraints);
        getContentPane().add(_colorTablePanel);
        
         /*
          * Create panel for OK, Cancel buttons.
          */
        buildOKPanel();
        
        setListeners();

    }

    /**
     * Adds fixed margins to the table size. For example, a 300x200 table gives a 340x316 dialog
     * when the left column is editable (200+116) and 340x282 otherwise (200+82). The larger
     * allowance goes with the case where the row buttons are shown.
     */
    protected void buildSize() {
        // Size the dialog to fit the table.
        Dimension size = _colorTablePanel.getTableSize();
        if (_leftColumnEditable) {
            size.height += 116;
        }
        else {
            size.height += 82;
        }
        size.width += 40;
        setSize(size);
    }
    
    protected void buildOKPanel() {
        
        jPanelApply = new JPanel();
        jPanelApply.setLayout(new GridBagLayout());
        jPanelApply.setFont(new Font("Dialog", Font.PLAIN, 12));
        jPanelApply.setForeground(new Color(0));
        GridBagConstraints gridBagConstraintsApply = new GridBagConstraints();
        // The button panel spans the full width and stretches horizontally only, so the extra
        // height from weighty goes to the table.
        gridBagConstraintsApply.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraintsApply.weightx = 1.0;
        gridBagConstraintsApply.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraintsApply.insets = new Insets(10, 20, 8, 20);
        ((GridBagLayout)getContentPane().getLayout()).setConstraints(jPanelApply, gridBagConstraintsApply);
        getContentPane().add(jPanelApply);

        GridBagConstraints myGridBagConstraints;
        
        jButtonInsertRow = new JButton();
        // Insert Row takes the first cell of the button grid when row names are editable.
        if (_leftColumnEditable) {
            jButtonInsertRow.setText("Insert Row");
            jButtonInsertRow.setMnemonic('I');
            jButtonInsertRow.setActionCommand("Insert Row");
            jButtonInsertRow.setFont(new Font("Dialog", Font.PLAIN, 12));
            jButtonInsertRow.setForeground(new Color(0));
            myGridBagConstraints = new GridBagConstraints();
            myGridBagConstraints.weightx = 1.0;
            myGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            myGridBagConstraints.insets = new Insets(2, 5, 8, 5);
            ((GridBagLayout)jPanelApply.getLayout()).setConstraints(jButtonInsertRow, myGridBagConstraints);
            jPanelApply.add(jButtonInsertRow);
        }
        jButtonDeleteRow = new JButton();
        if (_leftColumnEditable) {
            jButtonDeleteRow.setText("Delete Row");
            jButtonDeleteRow.setMnemonic('D');
            jButtonDeleteRow.setActionCommand("Delete Row");
            jButtonDeleteRow.setFont(new Font("Dialog", Font.PLAIN, 12));
            jButtonDeleteRow.setForeground(new Color(0));
            myGridBagConstraints = new GridBagConstraints();
            myGridBagConstraints.weightx = 1.0;
            myGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            // REMAINDER on Delete Row ends the first grid row, which puts OK and Cancel on a
            // second row beneath the row buttons.
            myGridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
            myGridBagConstraints.insets = new Insets(2, 5, 8, 5);
            ((GridBagLayout)jPanelApply.getLayout()).setConstraints(jButtonDeleteRow, myGridBagConstraints);
            jPanelApply.add(jButtonDeleteRow);
        }
        
        // OK and Cancel share one row with equal weight. Each button gets its own action command
        // string, and one listener handles all of them.
        jButtonOk = new JButton("OK");
        jButtonOk.setActionCommand("Ok");
        jButtonOk.setFont(new Font("Dialog", Font.PLAIN, 12));
        jButtonOk.setForeground(new Color(0));
        myGridBagConstraints = new GridBagConstraints();
        myGridBagConstraints.weightx = 1.0;
        myGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        myGridBagConstraints.insets = new Insets(2, 10, 2, 10);
        ((GridBagLayout)jPanelApply.getLayout()).setConstraints(jButtonOk, myGridBagConstraints);
        jPanelApply.add(jButtonOk);
        
        jButtonCancel = new JButton("Cancel");
        jButtonCancel.setActionCommand("Cancel");
        jButtonCancel.setFont(new Font("Dialog", Font.PLAIN, 12));
        jButtonCancel.setForeground(new Color(0));
        myGridBagConstraints = new GridBagConstraints();
        myGridBagConstraints.weightx = 1.0;
        myGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        myGridBagConstraints.insets = new Insets(2, 10, 2, 10);
        ((GridBagLayout)jPanelApply.getLayout()).setConstraints(jButtonCancel, myGridBagConstraints);
        jPanelApply.add(jButtonCancel);
        
        // the Apply button is set up but not added to the panel
        jButtonApply = new JButton();
        jButtonApply.setText("Apply");
        jButtonApply.setActionCommand("Apply");
        jButtonApply.setFont(new Font("Dialog", Font.PLAIN, 12));
        jButtonApply.setForeground(new Color(0));
        myGridBagConstraints = new GridBagConstraints();
        myGridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        myGridBagConstraints.weightx = 1.0;
        myGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        myGridBagConstraints.insets = new Insets(2, 10, 2, 10);
    }
    
    
    /**
     * Create the listeners for the Dialog.
     */
    protected void setListeners() {
        // Close the Dialog if "x" is hit.
        addWindowListener(new ColorEditorCloseListener(this));
        
        // Add Listener for the Buttons
        ColorEditorButtonListener buttonListener = new ColorEditorButtonListener(this);
        // A single listener instance serves all five buttons, including those that are not added
        // to the panel.
        jButtonOk.addActionListener(buttonListener);
        jButtonApply.addActionListener(buttonListener);
        jButtonCancel.addActionListener(buttonListener);
        jButtonInsertRow.addActionListener(buttonListener);
        jButtonDeleteRow.addActionListener(buttonListener);
        
        registerEnterKey(true);
        registerEscapeKey(true);
    }
    
    //----------------------------------------------------
    // Button action methods
    //----------------------------------------------------
    
    /**
     * Apply and Close on the Dialog
     */
    void applyAndClose(ActionEvent ae) {
        // A return of 0 means the apply step succeeded. Any other value leaves the dialog open, so
        // an overriding apply_action can keep the user in the dialog.
        if (0 == apply_action()) {
            setVisible(false);
            dispose();
        }
    }
    
    
    /**
     * Runs the same apply step without closing, and ignores its return value.
     */
    void applyOnly(ActionEvent ae) {
        apply_action();
    }
    
    /**
     * The base version only asks the table panel to stop editing and always returns 0, so
     * applyAndClose always closes unless a subclass returns something else.
     */
    protected int apply_action() {
        // tell the table to stop editing.
        _colorTablePanel.stopEditing();
        // a return of 0 lets the dialog close
        return 0;
    }
    
    /**
     * Closes without applying. Hiding and then disposing also releases the dialog's window
     * resources.
     */
    void closeDialog() {
        setVisible(false);
        dispose();
    }


}
