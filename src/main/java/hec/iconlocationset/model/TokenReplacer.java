/*
 * Collects every FilenameTokenReplacement and DssPathTokenReplacement from the default Lookup when
 * getDefault first builds the instance. Each replacement is then applied as a chain, working on
 * the previous one's output, in the order the Lookup returned them.
 */
package hec.iconlocationset.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;

import rma.util.lookup.Lookup;

public class TokenReplacer {
	
	Collection<? extends FilenameTokenReplacement> filenameReplacements;
	Collection<? extends DssPathTokenReplacement> dssPathReplacements;
	static TokenReplacer instance = null;
	
	private TokenReplacer(){
		filenameReplacements = Lookup.getDefault().lookupAll(FilenameTokenReplacement.class);
		dssPathReplacements = Lookup.getDefault().lookupAll(DssPathTokenReplacement.class);
	}
	
	public static TokenReplacer getDefault(){
		if(instance == null){
			instance = new TokenReplacer();
		}
		return instance;
	}

	public List<String> replaceDssPathTokens(String path){
		
		Iterator<? extends DssPathTokenReplacement> iter;
		iter = dssPathReplacements.iterator();
		
		List<String> result;
		List<String> newResult;
		result = new ArrayList<String>();
		result.add(path);
		
		// The paths fan out: each replacement maps every current path to a list. If the first
		// turns one path into 2 and the second turns each of those into 3, the result holds 6. An
		// empty list from any step empties the whole result.
		while(iter.hasNext()){
			DssPathTokenReplacement r = iter.next();
			newResult = new ArrayList<String>();
			for(String p: result){
				newResult.addAll(r.replaceDssTokens(p));
			}
			result = newResult;		
		}
		return result;
	}
	
	public String replaceDssPathTokens(ImageIcon icon, String path){
		
		Iterator<? extends DssPathTokenReplacement> iter;
		iter = dssPathReplacements.iterator();
		
		String result;
		result = path;
		
		while(iter.hasNext()){
			DssPathTokenReplacement r = iter.next();
			result = r.replaceDssTokens(icon,result);
		}
		return result;
	}
	
	public String replaceFilenameTokens(String path){
		for(FilenameTokenReplacement r: filenameReplacements){
			path = r.replaceTokens(path);
		}
		
		return path;
	}
	
	
}
