/*
 * Holds one piece returned by AddressSplitter.split: the matched text and the check pattern that
 * accepted it.
 */
package com.zenvefen.wxaccount.util;

import java.util.regex.Pattern;

public class RegionMatch {
    String text;
    Pattern pattern;

    public RegionMatch(String text, Pattern pattern) {
        this.text = text;
        this.pattern = pattern;
    }
}
