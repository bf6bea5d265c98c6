/*
 * Contract for turning a file name that contains tokens into an expanded name.
 */
package hec.iconlocationset.model;

public interface FilenameTokenReplacement
{

    String replaceTokens(String name);

}
