/*
 * Contract for expanding tokens in DSS paths, either into several paths or per icon.
 */
package hec.iconlocationset.model;

import java.util.List;

import javax.swing.ImageIcon;

public interface DssPathTokenReplacement
{
    public List<String> replaceDssTokens(String s);
    
    public String replaceDssTokens(ImageIcon icon, String s);
}
