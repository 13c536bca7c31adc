// Stand-in for the BarcodeXpress licence (see README): the real licence can't be had here, so
// every licence made with this class is refused by the BXAPI stand-in.
package com.wellaza.BarcodeXpress.BXAPI;

import android.app.Application;

public class BXLicense {
    public BXLicense(String license, Application application, int a, int b, int c, int d) {
    }
}
