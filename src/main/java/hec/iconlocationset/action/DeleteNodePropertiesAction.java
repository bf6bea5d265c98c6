/*
 * Confirms with the user and then deletes one icon node, by name, from its icon location set.
 * Labels, button texts and the warning come from the package resource bundle, and the node name
 * fills the warning's first placeholder.
 */
package hec.iconlocationset.action;

import hec.iconlocationset.model.IconLocationSet;
import hec.iconlocationset.model.IconNode;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import rma.swing.RmaJFrame;

public class DeleteNodePropertiesAction extends AbstractAction {

    public DeleteNodePropertiesAction(IconLocationSet iconLocationSet, IconNode iconNode) {
        putValue(NAME, ResourceBundle.getBundle("hec/iconlocationset/action/Bundle").getString("DeleteNodeAction.label"));
        mNode = iconNode;
        mIconLocationSet = iconLocationSet;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Without both a node and a location set, the action does nothing.
        if (mNode == null || mIconLocationSet == null) {
            return;
        }
        Object[] options = {
            ResourceBundle.getBundle("hec/iconlocationset/action/Bundle").getString("YES"),
            ResourceBundle.getBundle("hec/iconlocationset/action/Bundle").getString("NO")
        };
        MessageFormat msgFormat = new MessageFormat(ResourceBundle.getBundle("hec/iconlocationset/action/Bundle").getString("DeleteNodeAction.WarningMessage"));
        String fullMessage = msgFormat.format(new String[]{mNode.getName()});
        int selection = JOptionPane.showOptionDialog(RmaJFrame.getTopWindow(),
                fullMessage, "", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        // Index 0 is the YES option. NO gives 1 and closing the dialog gives -1, so only an
        // explicit YES deletes the node.
        if (selection == 0) {
            mIconLocationSet.deleteNode(mNode.getName());
        }
    }

    IconNode mNode = null;
    IconLocationSet mIconLocationSet;
}
