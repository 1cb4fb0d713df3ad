/*
 * Parses an XML string into a list of PrivateCallbuttonAddOnsItems using an Android pull parser.
 * Each Items element opens a new item, and its known child tags fill fields through nextText. Its
 * closing tag appends the item to the list, which is created on the START_DOCUMENT event. A parse
 * error or a non-String argument is only logged, and the method returns whatever was collected so
 * far, or null if the failure came before START_DOCUMENT.
 */
package com.jalbevo.uspdhub.models;

import android.util.Xml;

import com.jalbevo.uspdhub.models.privatecallbuttonadonsitems.PrivateCallbuttonAddOnsItems;
import com.jalbevo.uspdhub.utils.LogUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ButtonType {
    public static List<PrivateCallbuttonAddOnsItems> collection(Object obj) {
        List<PrivateCallbuttonAddOnsItems> items = null;
        PrivateCallbuttonAddOnsItems item = null;

        try {
            String xml = (String) obj;

            XmlPullParser parser = Xml.newPullParser();

            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = null;
                switch (eventType) {

                    case XmlPullParser.START_TAG:

                        name = parser.getName();
                        if (name.equals("PrivateCallbuttonAddOnsItems")) {
                            // root element, nothing to read
                        } else if (name.equals("Items")) {
                            item = new PrivateCallbuttonAddOnsItems();
                        } else if (item != null) {
                            if (name.equals("CustomID")) {
                                item.setCustomId(parser.nextText());
                            } else if (name.equals("ProfileID")) {
                                item.setProfileId(parser.nextText());
                            } else if (name.equals("UserID")) {
                                item.setUserId(parser.nextText());
                            } else if (name.equals("Title")) {
                                item.setTitle(parser.nextText());
                            } else if (name.equals("MobileNumber")) {
                                item.setMobileNumber(parser.nextText());
                            } else if (name.equals("ThumbUrl")) {
                                item.setThumbUrl(parser.nextText());
                            } else if (name.equals("EmailDescription")) {
                                item.setEmailDescription(parser.nextText());
                            } else if (name.equals("IsGPSInformation")) {
                                item.setIsGpsInformation(parser.nextText());
                            } else if (name.equals("IsAllPhoneInformation")) {
                                item.setIsAllPhoneInformation(parser.nextText());
                            } else if (name.equals("UserModuleID")) {
                                item.setUserModuleId(parser.nextText());
                            } else if (name.equals("ItemPublishedMessage")) {
                                item.setItemPublishedMessage(parser.nextText());
                            } else if (name.equals("ModifyDate")) {
                                item.setModifyDate(parser.nextText());
                            } else if (name.equals("ItemStatus")) {
                                item.setItemStatus(parser.nextText());
                            } else if (name.equals("ItemOrderNumber")) {
                                try {
                                    String order = parser.nextText();
                                    // An empty order becomes 0, and non-numeric text also falls
                                    // back to 0 after logging, so "7" gives 7 and "x" gives 0.
                                    if ("".equals(order)) {
                                        item.setItemOrderNumber(0);
                                    } else {
                                        item.setItemOrderNumber(Integer
                                                .parseInt(order));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    item.setItemOrderNumber(0);
                                }
                                LogUtils.LOGD("tracer",
                                        "pricateCallIndex:" + item.getItemStatus());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = parser.getName();
                        if (name.equalsIgnoreCase("PrivateCallbuttonAddOnsItems")) {
                            // end of root element, nothing to add
                        } else if (name.equalsIgnoreCase("Items") && item != null) {
                            items.add(item);
                            item = null;
                        }
                        break;
                    case XmlPullParser.START_DOCUMENT:
                        // The parser reports START_DOCUMENT first after setInput, so the list
                        // exists before any Items end tag tries to add to it.
                        items = new ArrayList<PrivateCallbuttonAddOnsItems>();
                        break;
                }
                // nextText leaves the parser on the child's end tag, so this call moves past it.
                // That end tag is not Items, so the END_TAG branch ignores it.
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }
}
