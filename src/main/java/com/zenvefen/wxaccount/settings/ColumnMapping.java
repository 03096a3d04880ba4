/*
 * Pairs a column key with the label shown for it; the empty constructor lets Gson create instances
 * when reading the saved list.
 */
package com.zenvefen.wxaccount.settings;

public class ColumnMapping {
    private String key;
    private String label;

    public ColumnMapping() {

    }

    public ColumnMapping(String key, String label) {
        this.label = label;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }
}
