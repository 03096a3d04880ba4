/*
 * Holds the pattern AddressSplitter uses to find cut points, plus the patterns a cut piece must
 * match in full. firstOnly defaults to true, which limits the search to the first match.
 */
package com.zenvefen.wxaccount.util;

import java.util.regex.Pattern;

public class RegionRule {
    Pattern pattern;
    boolean firstOnly = true;
    Pattern[] patterns;

    public RegionRule(Pattern pattern, Pattern[] patterns) {
        this.pattern = pattern;
        this.patterns = patterns;
    }

    public RegionRule(Pattern pattern, Pattern[] patterns, boolean firstOnly) {
        this.pattern = pattern;
        this.firstOnly = firstOnly;
        this.patterns = patterns;
    }

}
