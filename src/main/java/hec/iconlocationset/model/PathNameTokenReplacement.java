/*
 * Filename token replacement that hands all the work to RMAIO.parsePathName.
 */
package hec.iconlocationset.model;

import rma.util.RMAIO;

public class PathNameTokenReplacement implements FilenameTokenReplacement{

	@Override
	public String replaceTokens(String name) {
		return RMAIO.parsePathName(name);
	}
	
}
