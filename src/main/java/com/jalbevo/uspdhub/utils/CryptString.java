package com.jalbevo.uspdhub.utils;

import android.util.Base64;

public class CryptString {

    /**
     * Decodes the Base64 item id of a scanned QR code (its PQR parameter) into text. The query
     * parser turns '+' into a space, so spaces are read back as '+'. Input that is not Base64
     * gives "", which matches no item.
     */
    public static String decryptBase64(String value) {
        try {
            byte[] data = Base64.decode(value.replace(' ', '+'), Base64.DEFAULT);
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
