/*
 * Holds an IntentFilter for the embedded scan broadcast action, built in the constructor, which
 * callers fetch with getFilter() to register their own receiver; setFilter() replaces it.
 */
package com.peltalia.gtscanner;

import android.content.Context;
import android.content.IntentFilter;

public class GTBarcodeEmbeddedScanner {

    private static final String LOGTAG = "GTBarcodeEmbeddedScanner";

    private Context context;
    private IntentFilter filter = null;
    private static String ACTION_BARCODE = "com.peltalia.barcode.embeddedscanevent";

    public GTBarcodeEmbeddedScanner(Context context){
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_BARCODE);

        this.setFilter(filter);

    }

    public IntentFilter getFilter() {
        return filter;
    }

    public void setFilter(IntentFilter filter) {
        this.filter = filter;
    }
}
