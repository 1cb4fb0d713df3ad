package com.jalbevo.uspdhub.models;

import android.util.Xml;

import com.jalbevo.uspdhub.models.privatecallbuttonadonsitems.PrivateCallbuttonAddOnsItems;
import com.jalbevo.uspdhub.utils.LogUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ButtonType {
    /**
     * Parses a PrivateCallbuttonAddOnsItems XML string into one item per <Items> element, and obj
     * must be a String. Every failure is caught. If it fails before parsing starts (obj is null or
     * not a String), the result is null. Otherwise the result holds the items completed so far.
     */
    public static List<PrivateCallbuttonAddOnsItems> collection(Object obj) {
        List<PrivateCallbuttonAddOnsItems> product = null;
        PrivateCallbuttonAddOnsItems prod = null;

        try {
            String rsp = (String) obj;

            XmlPullParser parser = Xml.newPullParser();

            parser.setInput(new StringReader(rsp));
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = null;
                switch (eventType) {

                    case XmlPullParser.START_TAG:

                        name = parser.getName();
                        // Opening tags are matched case-sensitively here, but closing tags are
                        // matched case-insensitively below.
                        if (name.equals("PrivateCallbuttonAddOnsItems")) {
                            // root element, nothing to read
                        } else if (name.equals("Items")) {
                            // A nested <Items> replaces the item that is still open, and that
                            // earlier item is lost.
                            prod = new PrivateCallbuttonAddOnsItems();
                        } else if (prod != null) {
                            // nextText consumes the text and the matching end tag, so the END_TAG
                            // events for these fields never reach the switch.
                            if (name.equals("CustomID")) {
                                prod.setCustomId(parser.nextText());
                            } else if (name.equals("ProfileID")) {
                                prod.setProfileId(parser.nextText());
                            } else if (name.equals("UserID")) {
                                prod.setUserId(parser.nextText());
                            } else if (name.equals("Title")) {
                                prod.setTitle(parser.nextText());
                            } else if (name.equals("MobileNumber")) {
                                prod.setMobileNumber(parser.nextText());
                            } else if (name.equals("ThumbUrl")) {
                                prod.setThumbUrl(parser.nextText());
                            } else if (name.equals("EmailDescription")) {
                                prod.setEmailDescription(parser.nextText());
                            } else if (name.equals("IsGPSInformation")) {
                                prod.setIsGpsInformation(parser.nextText());
                            } else if (name.equals("IsAllPhoneInformation")) {
                                prod.setIsAllPhoneInformation(parser.nextText());
                            } else if (name.equals("UserModuleID")) {
                                prod.setUserModuleId(parser.nextText());
                            } else if (name.equals("ItemPublishedMessage")) {
                                prod.setItemPublishedMessage(parser.nextText());
                            } else if (name.equals("ModifyDate")) {
                                prod.setModifyDate(parser.nextText());
                            } else if (name.equals("ItemStatus")) {
                                prod.setItemStatus(parser.nextText());
                            } else if (name.equals("ItemOrderNumber")) {
                                // An empty or non-numeric order becomes 0: "3" gives 3, while ""
                                // and "x" give 0.
                                try {
                                    String order = parser.nextText();
                                    if ("".equals(order)) {
                                        prod.setItemOrderNumber(0);
                                    } else {
                                        prod.setItemOrderNumber(Integer
                                                .parseInt(order));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    prod.setItemOrderNumber(0);
                                }
                                LogUtils.LOGD("tracer",
                                        "pricateCallIndex:" + prod.getItemStatus());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = parser.getName();
                        if (name.equalsIgnoreCase("PrivateCallbuttonAddOnsItems")) {
                            // end of root element, nothing to add
                        } else if (name.equalsIgnoreCase("Items") && prod != null) {
                            // An item is added only when its </Items> is reached; an unclosed item
                            // is dropped.
                            product.add(prod);
                            prod = null;
                        }
                        break;
                    case XmlPullParser.START_DOCUMENT:
                        // getEventType starts at START_DOCUMENT, so the list is created on the
                        // first pass.
                        product = new ArrayList<PrivateCallbuttonAddOnsItems>();
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return product;
    }
}
