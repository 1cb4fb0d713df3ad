/*
 * Intent extra keys, built on one shared prefix, that ScannerActivity reads and returns, plus a
 * request code.
 */
package com.jalbevo.uspdhub.modules.formmodule;

public class FormModuleConstants {

    private static final String PACKAGE_NAME = "com.uspdhub.com";
    public static final String ELEMENET_ID_DATA_EXTRA = PACKAGE_NAME + ".ELEMENT_ID_DATE_EXTRA";
    public static final String SCANNER_TYPE_DATA_EXTRA = PACKAGE_NAME + ".SCANNER_TYPE_DATA_EXTRA";
    public static final int REQUEST_SCAN = 2;

}
