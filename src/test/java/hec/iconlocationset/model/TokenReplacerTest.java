/*
 * Checks that the default TokenReplacer expands a ${user.home} token in a filename into the JVM's
 * user.home system property.
 */
package hec.iconlocationset.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TokenReplacerTest
{
	@Test
	void filenameTokensAreExpandedByTheRegisteredReplacement()
	{
		String home = System.getProperty("user.home");
		assertEquals(home + "/forecast.dss",
			TokenReplacer.getDefault().replaceFilenameTokens("${user.home}/forecast.dss"));
	}
}
