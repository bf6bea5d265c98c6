/*
 * Copies the data names of one icon node onto another after the user confirms them and edits the
 * target location names. The constructor fixes the source and target nodes, and actionPerformed
 * checks them again. It then shows a two-column table whose To column starts as a copy of the
 * source's location names. On Yes it passes both name lists to the target node's paste method and
 * marks its manager modified. The inner table model reads and writes those same two lists, so
 * edits in the table land in the list handed to paste.
 */
package hec.iconlocationset.action;

import hec.iconlocationset.model.IconNode;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

public class PasteIconAction
    extends AbstractAction
{
    public PasteIconAction(IconNode copy, IconNode node)
    {
        putValue(Action.NAME,"Paste");
        mPasteNode = node;
        mCopyNode = copy;
        // actionPerformed repeats this null check and reports it in a dialog instead of pasting.
        setEnabled((mPasteNode != null) && (mCopyNode != null));
    }
    
    public void actionPerformed(ActionEvent e)
    {
        if((mPasteNode == null) || (mCopyNode == null))
        {
             JOptionPane.showMessageDialog(findOrCreateFrame(), "No node to copy from" , " ", JOptionPane.INFORMATION_MESSAGE);
             return;
        }
        if(mPasteNode.equals(mCopyNode))
        {
            JOptionPane.showMessageDialog(findOrCreateFrame(), "Cannot Copy and Paste to the same node." , " ", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        
        List fromList = mCopyNode.getLocationNames();
        // This is a separate list, so edits change only the target names: for source ["A","B"]
        // with row 1 edited to "C", paste receives ["A","B"] and ["A","C"].
        List toList = new ArrayList( fromList );

        PasteDataTableModel dataModel = new PasteDataTableModel(
            fromList, toList);
        JTable table = new JTable(dataModel);
        
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(table.getTableHeader(),BorderLayout.NORTH);
        panel.add(table,BorderLayout.CENTER);
        String firstLine =  "Copy data names in icon "+mCopyNode.getName()+" to icon "+mPasteNode.getName();
        Object [] dialogOptions = new Object[3];
        dialogOptions[0]= firstLine;
        dialogOptions[1]="and change the location name(s) as follows?\n ";

        dialogOptions[2]=panel;
        
        Object [] options = new Object[]{ "Yes", "No"};
        
        // With custom options the dialog returns the index of the chosen option, so "Yes" at index
        // 0 matches YES_OPTION. "No" gives 1 and closing the window gives CLOSED_OPTION, and both
        // cancel.
        int result = JOptionPane.showOptionDialog(findOrCreateFrame(), 
            dialogOptions,
            "Paste Icon", 
            JOptionPane.DEFAULT_OPTION, 
            JOptionPane.QUESTION_MESSAGE, 
            null, 
            options,
            options[0]);
            if(result != JOptionPane.YES_OPTION)
            {
                return;
            }
            else
            {
                // Stop table cell editing if we are currently editing the table.
                TableCellEditor cellEditor = table.getCellEditor();
                // A value still in the editor has not yet reached setValueAt, so without this the
                // name last typed would be missing from toList when paste reads it.
                if(cellEditor != null)
                {
                    cellEditor.stopCellEditing();
                }
                
                mPasteNode.paste(mCopyNode, fromList, toList);
                mPasteNode.getManager().setModified(true);
            }
    }
    
    /**
     * Returns the last JFrame in Window.getWindows() order as the dialog parent, or a new frame
     * placed at 100,100 when there is none.
     */
    private JFrame findOrCreateFrame()
    {
        JFrame frame = null;
        Window[] windowList = Window.getWindows();
        if(windowList != null)
        {
            for(int index=0; index < windowList.length; index++)
            {
                Window window = windowList[index];
                if(window instanceof JFrame)
                {
                    frame = (JFrame)window;
                }
            }
        }
        
        if(frame == null)
        {
            frame = new JFrame();
            frame.setLocation(100,100);
        }

        return frame;
    }
    
    /**
     * Row count follows the To list; column 0 shows the From name read-only and column 1 the
     * editable To name at the same index.
     */
    public class PasteDataTableModel extends AbstractTableModel
    {
        public PasteDataTableModel(List fromLocationNames, List toLocationNames)
        {
            super();
            _fromLocationNames = fromLocationNames;
            _toLocationNames = toLocationNames;
        }
        
        public int getColumnCount()
        {
            return 2;
        }
        public int getRowCount()
        {
            return _toLocationNames.size();
        }
        
        public Class getColumnClass(int column)
        {
            return getValueAt(0, column).getClass();
        }
        
        public Object getValueAt(int row, int column)
        {
            if(column == 0)
            {
                return (String)_fromLocationNames.get(row);
            }
            else
            {
                return (String)_toLocationNames.get(row);
            }
        }
        
        public void setValueAt(Object value, int row, int column)
        {
            if(column == 1)
            {
                // Only column 1 writes back, replacing the To entry at the same row so the rows
                // stay aligned with the From list.
                _toLocationNames.set(row, value);
            }
        }
        public boolean isCellEditable(int row, int column)
        {
            if(column == 0)
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        
        public String getColumnName(int column)
        {
            if(column == 0)
            {
                return "From";
            }
            else
            {
                return "To";
            }
        }
        
        List _fromLocationNames = null;
        List _toLocationNames = null;
    }
    
    private final IconNode mPasteNode;
    private final IconNode mCopyNode;
}
