/*
 * Binds Notification items to rows of notification_list_item_new. Each row shows the HTML message,
 * a date and a reformatted time both cut from sentDate, the tab name in the footer color, and a
 * tap-to-open icon for push types other than General. Taps on the title, header, type label or
 * icon all go to the single onNotificationItemSelectedListener set through
 * setOnItemSelectedListner, and are dropped while none is set. setLinks separately turns URLs,
 * #tags and @names in a TextView into InternalURLSpan spans, and their clicks come back through
 * handleLinkClicked.
 */
package com.jalbevo.uspdhub.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.models.Notification.Notification;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotificationListAdapter extends ArrayAdapter<Notification> {
    /**
     * Footer color from preferences, read once in the constructor and applied to the type label of
     * every row.
     */
    private int typeColor = 0;

    /**
     * Callback for a row tap; it receives the Notification bound to the tapped row, not its
     * position.
     */
    public interface onNotificationItemSelectedListener {
        void onItemSelected(Notification notication);
    }

    /**
     * Null until setOnItemSelectedListner is called; every click handler checks it, so taps before
     * then do nothing.
     */
    private onNotificationItemSelectedListener itemSelectedListener;

    /**
     * Caches the child views of one inflated row so that rebinding a recycled row skips
     * findViewById; it is stored in the row's tag.
     */
    private static class ViewHolder {
        public final LinearLayout rootView;
        public final LinearLayout ll_notification_header;
        public final TextView textView_notication_date;
        public final TextView textView_notication_time;
        public final TextView textView_notication_title;
        public final TextView textView_notication_type;
        public final AppCompatImageView img_noti_tapto_open;

        private ViewHolder(LinearLayout rootView, LinearLayout ll_notification_header,
                           TextView textView_notication_date, TextView textView_notication_time,
                           TextView textView_notication_title, TextView textView_notication_type,
                           AppCompatImageView img_noti_tapto_open) {
            this.rootView = rootView;
            this.ll_notification_header = ll_notification_header;
            this.textView_notication_date = textView_notication_date;
            this.textView_notication_time = textView_notication_time;
            this.textView_notication_title = textView_notication_title;
            this.textView_notication_type = textView_notication_type;
            this.img_noti_tapto_open = img_noti_tapto_open;
        }

        /**
         * Looks up each child by id, so rootView must come from a layout that holds all six ids
         * with the view types these casts assume.
         */
        public static ViewHolder create(LinearLayout rootView) {
            LinearLayout ll_notification_header = (LinearLayout) rootView.findViewById(R.id.ll_notification_header);
            TextView textView_notication_date = (TextView) rootView.findViewById(R.id.textView_notication_date);
            TextView textView_notication_time = (TextView) rootView.findViewById(R.id.textView_notication_time);
            TextView textView_notication_title = (TextView) rootView.findViewById(R.id.textView_notication_title);
            TextView textView_notication_type = (TextView) rootView.findViewById(R.id.textView_notication_type);
            AppCompatImageView img_noti_tapto_open = (AppCompatImageView) rootView.findViewById(R.id.img_tap_to_open);
            return new ViewHolder(rootView, ll_notification_header, textView_notication_date,
                    textView_notication_time,
                    textView_notication_title, textView_notication_type, img_noti_tapto_open);
        }
    }

    private LayoutInflater mInflater;

    public NotificationListAdapter(Context context, List<Notification> notificationList, String sender) {
        // Layout id 0 is passed because getView inflates its own row layout instead of using
        // ArrayAdapter's default one.
        super(context, 0, notificationList);
        mInflater = LayoutInflater.from(context);
        typeColor = Preferences.getColor(Preferences.PrefType.FOOTER_COLOR, context);
    }

    public NotificationListAdapter(Context context, Notification[] object) {
        // ArrayAdapter wraps the array in a fixed-size list, so items can't be added or removed
        // through this adapter.
        super(context, 0, object);
        mInflater = LayoutInflater.from(context);
        typeColor = Preferences.getColor(Preferences.PrefType.FOOTER_COLOR, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        // Only a fresh inflation creates a holder and blocks focus; a recycled convertView already
        // carries both from its first pass.
        if (convertView == null) {
            View view = mInflater.inflate(R.layout.notification_list_item_new, parent, false);
            viewHolder = ViewHolder.create((LinearLayout) view);
            view.setTag(viewHolder);

            // Keeps child views such as the link-enabled title from taking focus, which stays with
            // the row root instead.
            viewHolder.rootView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Get the data item for this position
        final Notification notification = getItem(position);

        // Populate the data into the template view using the data object
        String msg = notification.getMessage();
        // Entities are decoded before Html.fromHtml so escaped markup is rendered as tags:
        // "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>" and shows a bold "Hi". Because "&amp;" is
        // decoded first, "&amp;lt;" turns into "&lt;" and then into "<".
        msg = msg.replaceAll("&amp;", "&");
        msg = msg.replaceAll("&lt;", "<");
        msg = msg.replaceAll("&gt;", ">");

        viewHolder.textView_notication_title.setText(Html.fromHtml(msg));

        // only web URLs are auto-linked
        viewHolder.textView_notication_title.setAutoLinkMask(Linkify.WEB_URLS);
        // LinkMovementMethod sends touches on link spans to their click handlers, so links in the
        // title can be tapped.
        viewHolder.textView_notication_title.setMovementMethod(LinkMovementMethod.getInstance());
        // sentDate is expected to read "<date> <time>": the text before the first space is the
        // date, and everything after it is set as the time until the block below rewrites it. A
        // sentDate with no space makes indexOf return -1, and substring throws here, outside the
        // try.
        viewHolder.textView_notication_date.setText(notification.getSentDate().substring(0,
                notification.getSentDate().indexOf(' ')));
        viewHolder.textView_notication_time.setText(notification.getSentDate().substring(
                notification.getSentDate().indexOf(' ') + 1));

        // If the time has fewer than two colon-separated parts, the exception is printed and the
        // raw time set above stays on screen.
        try {
            String time = notification.getSentDate().substring(notification.getSentDate().indexOf(' ') + 1);
            String arr[] = time.split(":");

            // Trace: time "9:07:30 PM" splits into "9", "07" and "30 PM". "09" keeps its last two
            // characters, "09", so the label reads "09:07 PM". An hour of "11" gives "011", cut to
            // "11".
            String hours = "0" + arr[0];
            hours = hours.substring(hours.length() - 2, hours.length());

            // The suffix is whatever follows the first space in the time, for example "PM".
            viewHolder.textView_notication_time.setText(hours + ":" + arr[1] + " " +
                    time.substring(time.indexOf(' ') + 1));
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Listeners are set again on every bind, so a recycled row reports the notification
        // captured here for its current position.
        viewHolder.textView_notication_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(notification);
                }
            }
        });

        // The header, title, type label and icon all lead to the same callback with the same
        // notification.
        viewHolder.ll_notification_header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(notification);
                }
            }
        });

        // The tab name labels the row in the footer color read in the constructor.
        viewHolder.textView_notication_type.setText(notification.getTabName());
        viewHolder.textView_notication_type.setTextColor(typeColor);

        viewHolder.textView_notication_type.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(notification);
                }
            }
        });

        // A push type of "General" in any letter case hides the tap-to-open icon. Any other type
        // shows it and makes it a fourth tap target. getPushType must not return null.
        if (notification.getPushType().toLowerCase().equalsIgnoreCase("General")) {
            viewHolder.img_noti_tapto_open.setVisibility(View.GONE);
        } else {
            viewHolder.img_noti_tapto_open.setVisibility(View.VISIBLE);
            viewHolder.img_noti_tapto_open.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onItemSelected(notification);
                    }
                }
            });
        }
        // Return the completed view to render on screen
        return viewHolder.rootView;
    }

    /**
     * Runs three patterns in turn: web URLs starting with http or https in any case, "#" followed
     * by word characters, and "@" followed by word characters. Each match becomes an
     * InternalURLSpan over the same offsets, and the span's text is cut from allText at those
     * offsets. allText must therefore match the TextView's current text character for character.
     */
    public void setLinks(TextView textView, String allText) {

        LogUtils.LOGV(allText, allText + "");

        // The URL pattern stops at a space, comma, quote, ">", "]" or ")" and can't end with a
        // period, so a URL that ends a sentence leaves the final "." outside the span.
        String linkRegex[] = { "([Hh][tT][tT][pP][sS]?:\\/\\/[^ ,'\">\\]\\)]*[^\\. ,'\">\\]\\)])",
                "#[\\w]+", "@[\\w]+" };
        for (String reg : linkRegex) {
            String _pattern = reg;
            Pattern patt = Pattern.compile(_pattern);
            Matcher matcher = patt.matcher(textView.getText());
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                SpannableString spannableString = new SpannableString(textView.getText());
                final InternalURLSpan clickableSpan = new InternalURLSpan();
                clickableSpan.text = allText.substring(start, end);
                spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);

            }
        }
        // Blue link color, clickable links and LinkMovementMethod together make the spans react to
        // taps, while the TextView itself is made non-focusable.
        textView.setLinkTextColor(Color.BLUE);
        textView.setLinksClickable(true);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setFocusable(false);

    }

    /**
     * Chooses by prefix, and "http" also covers "https" links. Only web links have any effect,
     * which is a verbose log entry.
     */
    public void handleLinkClicked(String link) {
        if (link.startsWith("http")) {
            LogUtils.LOGV("link", "link clicked");
        } else if (link.startsWith("@")) {
            // mentions are not handled
        } else if (link.startsWith("#")) {
            // hashtags are not handled
        }
    }

    /**
     * Declared non-static so onClick can reach the adapter's handleLinkClicked; setLinks fills in
     * text before the span is attached.
     */
    class InternalURLSpan extends ClickableSpan {
        public String text;

        @Override
        public void onClick(View textView) {
            handleLinkClicked(text);
        }

    }

    /**
     * Replaces any earlier listener; passing null makes all row taps do nothing again.
     */
    public void setOnItemSelectedListner(onNotificationItemSelectedListener onNotificationItemSelectedListener) {
        this.itemSelectedListener = onNotificationItemSelectedListener;
    }
}
