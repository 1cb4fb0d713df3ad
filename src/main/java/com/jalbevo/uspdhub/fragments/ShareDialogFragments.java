/*
 * Shows a non-cancelable dialog with a three-column grid of share targets and sends the chosen
 * target a title, description and URL through an Intent. newInstance stores four strings as
 * arguments. onCreateDialog reads them back, passing title and description through
 * Utils.getHtmlText, and builds the grid from prepareShareItemList. Each click goes to
 * onListItemClick, which looks up the tapped item's type in the list field that
 * prepareShareItemList filled, so that list must be built before any click. Email, SMS, Gmail,
 * WhatsApp and Hangouts all send the text from getEmailBody, while Facebook and Twitter each build
 * their own.
 */
package com.jalbevo.uspdhub.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.adapter.ShareItemAdapter;
import com.jalbevo.uspdhub.models.ShareItem;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.FlurryUtils;
import com.jalbevo.uspdhub.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ShareDialogFragments extends DialogFragment {
    private final String TAG = "MyShareDialogFragments";
    private List<ShareItem> list;
    private String strTitle, strDescription, strUrl, strType;

    /**
     * The keys written here are read back under the same names in onCreateDialog, so renaming one
     * means changing both places.
     */
    public static ShareDialogFragments newInstance(String strTitle,
                                                   String strDescription, String strUrl, String strType) {
        ShareDialogFragments frag = new ShareDialogFragments();
        Bundle args = new Bundle();
        args.putString("title", strTitle);
        args.putString("description", strDescription);
        args.putString("url", strUrl);
        args.putString("type", strType);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fields are filled here, before the grid exists, so every share method called from a
        // click sees the converted title and description.
        strTitle = Utils.getHtmlText(getArguments().getString("title"));
        strDescription = Utils.getHtmlText(getArguments().getString("description"));
        strUrl = getArguments().getString("url");
        strType = getArguments().getString("type");

        GridView modeList = new GridView(getActivity());

        // prepareShareItemList also assigns the list field, and the adapter shows items in that
        // list's order, so a grid position indexes the same item in onListItemClick.
        modeList.setAdapter(new ShareItemAdapter(getActivity(), prepareShareItemList()));
        modeList.setNumColumns(3);
        modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShareDialogFragments.this.onListItemClick(position);
            }
        });

        // show() is called on the builder, so the dialog is already showing when it is returned.
        // With setCancelable(false), a back press or an outside tap does not close it; only Cancel
        // or choosing an item does.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(modeList)
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface arg0,
                                    int arg1) {
                                dismiss();
                            }
                        }).setTitle("Share Via").setCancelable(false)
                .show();

        return dialog;
    }

    protected void shareViaTwitter(String strTitle,
                                   String strDescription, String strUrl, String type) {
        FlurryUtils.createShareEvent("TWITTER", type, strTitle);
        String msgBody = "";
        try {

            // A bulletin tweet holds only the title, with no length trimming.
            if (type.equalsIgnoreCase("bulletin")) {
                msgBody = strTitle+"\n";

            } else {
                // Budget example: a 40-character URL gives tweet_size 98, so a body longer than 89
                // characters is cut to 89. The text after the last space is then dropped and ".."
                // appended, even when no cut was needed.
                int urlColumns = strUrl.length();
                int tweetColumns = 138;
                int tweet_size = tweetColumns - urlColumns;
                msgBody = strTitle + "\n" + strDescription;
                if (msgBody.length() > tweet_size - 9) {
                    msgBody = msgBody.substring(0, tweet_size - 9);
                }
                msgBody = msgBody.substring(0, msgBody.lastIndexOf(" ")) + "..";
            }

            String tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s&url=%s", msgBody, urlEncode(strUrl));
            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse(tweetUrl));

            // Narrow down to official Twitter app, if available:
            List<ResolveInfo> matches = getActivity().getPackageManager().queryIntentActivities(intent, 0);
            // Every match whose package starts with com.twitter pins the intent, so the last such
            // match wins. With no match, any handler of the web URL may open it.
            for (ResolveInfo info : matches) {
                if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
                    intent.setPackage(info.activityInfo.packageName);
                }
            }

            // Any failure here, including no activity to handle the intent, is caught below and
            // only printed.
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void shareViaFB(String strTitle, String strDescription,
                              String strUrl, String type) {
        FlurryUtils.createShareEvent("FACEBOOK", type, strTitle);

        // Only the URL goes into the shared text; title and type are used only for the analytics
        // event.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, strUrl);
// See if official Facebook app is found
        boolean facebookAppFound = false;
        List<ResolveInfo> matches = getActivity().getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : matches) {
            // The loop stops at the first matching package, and the flag decides between the app
            // and the web fallback.
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                intent.setPackage(info.activityInfo.packageName);
                facebookAppFound = true;
                break;
            }
        }

// As fallback, launch sharer.php in a browser
        if (!facebookAppFound) {
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + strUrl;
            // The fallback replaces the SEND intent entirely with a VIEW of the web sharer page
            // that carries the URL.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
        }
        startActivity(intent);
    }

    /**
     * Encodes a query value as UTF-8 form data. Every Java platform must support UTF-8, so the
     * catch only wraps the checked exception in an unchecked one.
     */
    public static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("URLEncoder.encode() failed for " + s);
        }
    }

    /**
     * The choice is made by the item's type constant, not by its grid position, because the
     * optional items shift positions. The dialog is dismissed before the target app starts, and a
     * type with no branch does nothing.
     */
    public void onListItemClick(int position) {
        int pos = list.get(position).getType();
        dismiss();
        if (pos == Constants.FACEBOOK) {
            shareViaFB(strTitle, strDescription,
                    strUrl, strType);
        } else if (pos == Constants.TWITTER) {
            shareViaTwitter(strTitle, strDescription,
                    strUrl, strType);
        }
        //mail,email
        else if (pos == Constants.EMAIL) {
            composeEmail();

        } else if (pos == Constants.SMS) {
            composeSmsMessage();
        } else if (pos == Constants.GMAIL)
            shareViaGmail();
        else if (pos == Constants.WHATSAPP)
            shareViaWhatsApp();
        else if (pos == Constants.HANGOUTS)
            shareViaHangOuts();
    }

    /**
     * Joins title, description and URL with line breaks. Example: "A", "B", "u" gives "A\nB\nu",
     * and an empty description gives "A\nu" because the second break is skipped.
     */
    private String getEmailBody() {
        StringBuilder emailBody = new StringBuilder();
        emailBody.append(strTitle);
        emailBody.append("\n");
        emailBody.append(strDescription);
        if (!TextUtils.isEmpty(strDescription)) {
            emailBody.append("\n");
        }
        emailBody.append(strUrl);
        return emailBody.toString();
    }

    public void composeEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, getEmailBody());
        // Checking for a resolving activity first avoids an ActivityNotFoundException and shows a
        // toast instead.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "There is no email client installed..", Toast.LENGTH_SHORT).show();
        }
    }

    public void composeSmsMessage() {
        try {
            Intent SMessageIntent = new Intent(Intent.ACTION_VIEW);
            SMessageIntent.setData(Uri.parse("sms:"));
            SMessageIntent.putExtra("sms_body", getEmailBody());
            // Intent.setType clears data set earlier, so the sms: URI is dropped and the handler
            // is matched by this MIME type with the body passed in the sms_body extra.
            SMessageIntent.setType("vnd.android-dir/mms-sms");
            startActivity(SMessageIntent);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "There is no sms client installed..", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    /**
     * Wraps an rfc822 SEND intent in a chooser; a missing handler shows a toast instead of
     * crashing.
     */
    private void sendMail() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        i.putExtra(Intent.EXTRA_SUBJECT, "");
        i.putExtra(Intent.EXTRA_TEXT, getEmailBody());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(Intent.createChooser(i, "Send mail..."));

        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "There are no email apps installed.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Rebuilds the list field on each call. Facebook, Twitter, Email and SMS always appear in that
     * order, followed by Gmail, WhatsApp and Hangouts only when their packages are installed, so
     * the list holds four to seven items.
     */
    private List<ShareItem> prepareShareItemList() {
        list = new ArrayList<>();
        ShareItem item1 = new ShareItem();
        item1.setName("Facebook");
        item1.setPkgName("");
        item1.setType(Constants.FACEBOOK);
        item1.setIcon(getResources().getDrawable(R.drawable.facebook));
        list.add(item1);
        ShareItem item2 = new ShareItem();

        item2.setName("Twitter");
        item2.setPkgName("");
        item2.setType(Constants.TWITTER);
        item2.setIcon(getResources().getDrawable(R.drawable.twitter));
        list.add(item2);

        ShareItem item4 = new ShareItem();
        item4.setName("Email");
        item4.setPkgName("");
        item4.setType(Constants.EMAIL);
        item4.setIcon(getResources().getDrawable(R.drawable.ic_email));
        list.add(item4);
        ShareItem item5 = new ShareItem();
        item5.setName("SMS");
        item5.setPkgName("");
        item5.setType(Constants.SMS);
        // Below KitKat the SMS item keeps its "SMS" name and gets no icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Show the default SMS app's icon and name when one is set
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(getActivity());
            // getDefaultSmsPackage returns null when no default SMS app is set, so the bundled
            // icon and the "SMS" name are kept.
            if (defaultSmsPackageName != null) {
                item5.setIcon(getAppIcon(defaultSmsPackageName));
                item5.setName(getAppName(defaultSmsPackageName));
            } else {
                item5.setIcon(getResources().getDrawable(R.drawable.ic_sms));
            }
        }
        list.add(item5);
        // The optional items take their label and icon from the installed app instead of bundled
        // resources.
        if (appInstalledOrNot("com.google.android.gm")) {
            ShareItem item6 = new ShareItem();
            item6.setPkgName("com.google.android.gm");
            item6.setName(getAppName(item6.getPkgName()));
            item6.setType(Constants.GMAIL);
            item6.setIcon(getAppIcon(item6.getPkgName()));
            list.add(item6);
        }
        if (appInstalledOrNot("com.whatsapp")) {
            ShareItem item6 = new ShareItem();
            item6.setPkgName("com.whatsapp");
            item6.setName(getAppName(item6.getPkgName()));
            item6.setType(Constants.WHATSAPP);
            item6.setIcon(getAppIcon(item6.getPkgName()));
            list.add(item6);
        }
        if (appInstalledOrNot("com.google.android.talk")) {
            ShareItem item6 = new ShareItem();
            item6.setPkgName("com.google.android.talk");
            item6.setName(getAppName(item6.getPkgName()));
            item6.setType(Constants.HANGOUTS);
            item6.setIcon(getAppIcon(item6.getPkgName()));
            list.add(item6);
        }
        return list;
    }

    /**
     * The argument is a package name. Installation is inferred from whether getPackageInfo throws
     * NameNotFoundException.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    /**
     * Returns null if the icon lookup throws.
     */
    private Drawable getAppIcon(String packageName) {
        Drawable icon = null;
        try {
            icon = getActivity().getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * Returns an empty string if the package is not found.
     */
    private String getAppName(String packageName) {
        String name = "";
        try {
            final PackageManager pm = getActivity().getApplicationContext()
                    .getPackageManager();
            name = (String) pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return name;
    }

    private void shareViaHangOuts() {
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            // setPackage limits the chooser to Hangouts; the chooser title is the only text the
            // user sees there.
            intent.setPackage("com.google.android.talk");
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, getEmailBody());
            startActivity(Intent.createChooser(intent, "Hangouts is not installed."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    private void shareViaWhatsApp() {
        try {
            // The explicit component opens WhatsApp's contact picker directly; if that activity is
            // absent, the exception is caught and printed.
            ComponentName comp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
            Intent waIntent = new Intent();
            waIntent.setComponent(comp);
            waIntent.setType("text/plain");
            waIntent.putExtra(Intent.EXTRA_TEXT, getEmailBody());
            startActivity(waIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void shareViaGmail() {
        try {
            Intent gmailIntent = new Intent(Intent.ACTION_VIEW);
            gmailIntent.setType("plain/text");
            // setClassName targets Gmail's compose activity directly, so the generic type string
            // does not take part in resolving the handler.
            gmailIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
            gmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
            gmailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            gmailIntent.putExtra(Intent.EXTRA_TEXT, getEmailBody());
            startActivity(gmailIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
