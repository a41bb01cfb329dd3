/*
 * Lets a named object answer to extra names. exist and get both scan the array from getAliases,
 * ignoring case. exist reports whether any alias matched; get returns this object or null.
 */
package net.syneren.common.core;

public interface Aliasesable extends Nameable
{

    // ------------------------------------------------------------------------------------------------------------------------- //
    // Methods for Aliasesables
    // ------------------------------------------------------------------------------------------------------------------------- //


    String[] getAliases();

    default boolean exist(String search)
    {
        String[] aliases = getAliases();
        // A null alias array counts as having no aliases, so both methods report no match instead
        // of failing.
        if (aliases != null)
        {
            for (String s : aliases)
            {
                // A null search never matches, because equalsIgnoreCase returns false for null.
                if (s.equalsIgnoreCase(search))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * On a match it returns this object itself; for example, aliases {"sw","sword"} and search
     * "SW" give this.
     */
    default Aliasesable get(String search)
    {
        String[] aliases = getAliases();
        if (aliases != null)
        {
            for (String s : aliases)
            {
                if (s.equalsIgnoreCase(search))
                {
                    return this;
                }
            }
        }
        return null;
    }

}
