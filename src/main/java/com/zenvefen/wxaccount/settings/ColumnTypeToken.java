/*
 * Captures the generic type List<ColumnMapping> so Gson can parse the stored column JSON into that
 * type.
 */
package com.zenvefen.wxaccount.settings;

import java.util.List;

final class ColumnTypeToken extends com.google.gson.reflect.TypeToken<List<ColumnMapping>> {
}
