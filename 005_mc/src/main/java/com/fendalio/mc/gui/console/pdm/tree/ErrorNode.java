/*
 * Tree node that shows an error message with the error icon.
 */
package com.fendalio.mc.gui.console.pdm.tree;

import com.fendalio.mc.gui.console.MCImages;

import javax.swing.Icon;

public class ErrorNode extends TreeNode
{

    public ErrorNode( Tree tree, String errorMsg )
    {
        super( tree, errorMsg );

        // A plain message is wrapped in HTML so it renders in red; text already containing
        // "<html>" is used as it is, and a null message stays null.
        if ( errorMsg != null && !errorMsg.contains( "<html>" ) )
            setLabel( "<html><font color=#ff0000>" + errorMsg + "</font></html>" );
        else
            setLabel( errorMsg );
    }

    public Icon getIcon( boolean expanded, boolean selected, boolean leaf )
    {
        return MCImages.PDM_ERROR;
    }

}
