/*
 * Lists icon module names, optionally only active ones, and icon type names for a given name.
 */
package hec.iconlocationset.a;

import java.util.List;

public interface IconModuleNamesProvider
{
    List<String> getIconModuleNames(boolean isOnlyActive);

    List<String> getIconTypeNames(String name);
}
