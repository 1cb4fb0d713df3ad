/*
 * newInstance builds the fragment, and the caller gives it a listener before showing it.
 * onCreateDialog inflates the layout, paints the title with the saved title-bar colour and fills
 * the pad frame with a SignaturePadView. onClick then routes the three buttons. The view keeps
 * every stroke in one Path with an emptiness flag, and getSignatureBitmap replays that path onto a
 * new bitmap of the view's size. The listener lives only in a field, so a fragment the system
 * rebuilds has none, and OK then only closes the dialog.
 */
package com.jalbevo.uspdhub.modules.formmodule.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalbevo.logictreeit.R;
import com.jalbevo.uspdhub.utils.Preferences;

/**
 * Dialog with a pad to sign on with the finger. OK hands the drawn signature, black on white, to
 * the OnSignatureListener; Clear empties the pad and Cancel closes it.
 */
public class SignaturePadDialogFragment extends DialogFragment implements View.OnClickListener {

    public interface OnSignatureListener {
        void onSigned(Bitmap signature);
    }

    private OnSignatureListener mListener;
    private SignaturePadView mSignaturePad;
    private View mButtonClear, mButtonCancel, mButtonOk;

    public static SignaturePadDialogFragment newInstance() {
        return new SignaturePadDialogFragment();
    }

    public void setOnSignatureListener(OnSignatureListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_signature_pad, null);

        view.findViewById(R.id.textView_signature_title)
                .setBackgroundColor(Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, getActivity()));
        // The pad is made in code and matches its parent, so its drawing area, and therefore the
        // signature bitmap, takes the frame's size.
        mSignaturePad = new SignaturePadView(getActivity());
        ((FrameLayout) view.findViewById(R.id.fl_signature_pad)).addView(mSignaturePad,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mButtonClear = view.findViewById(R.id.button_signature_clear);
        mButtonCancel = view.findViewById(R.id.button_signature_cancel);
        mButtonOk = view.findViewById(R.id.button_signature_ok);
        mButtonClear.setOnClickListener(this);
        mButtonCancel.setOnClickListener(this);
        mButtonOk.setOnClickListener(this);

        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity with the three stored buttons, so a click from any other
        // view does nothing.
        if (v == mButtonClear) {
            mSignaturePad.clear();
        } else if (v == mButtonCancel) {
            dismiss();
        } else if (v == mButtonOk) {
            // An empty pad is no signature: the element keeps what it had.
            if (!mSignaturePad.isEmpty() && mListener != null) {
                mListener.onSigned(mSignaturePad.getSignatureBitmap());
            }
            dismiss();
        }
    }

    /**
     * Records finger strokes as one path and draws them.
     */
    private static class SignaturePadView extends View {
        private final Path mPath = new Path();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean mIsEmpty = true;

        SignaturePadView(Context context) {
            super(context);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            // The width is 3dp in pixels; at density 2.0 that gives a 6 px line.
            mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
            setBackgroundColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // getAction is not masked, so secondary-pointer events fall to default and are
            // ignored. ACTION_UP needs nothing, because the next ACTION_DOWN starts a new subpath
            // with moveTo.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Keeps the parent from taking the stroke as a scroll.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    mPath.moveTo(event.getX(), event.getY());
                    // A tap alone leaves a dot.
                    mPath.lineTo(event.getX() + 0.1f, event.getY());
                    mIsEmpty = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Points batched since the last event are added in order, so a fast stroke
                    // follows the finger instead of cutting straight chords.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        mPath.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                    }
                    mPath.lineTo(event.getX(), event.getY());
                    break;
                default:
                    // The event is still consumed, so the view keeps getting the rest of the
                    // gesture, but nothing changed that needs a redraw.
                    return true;
            }
            invalidate();
            return true;
        }

        /**
         * Resetting the flag as well as the path means OK right after Clear passes nothing to the
         * listener.
         */
        void clear() {
            mPath.reset();
            mIsEmpty = true;
            invalidate();
        }

        boolean isEmpty() {
            return mIsEmpty;
        }

        /**
         * onClick calls this only when the pad is not empty, which takes a touch, so the view
         * already has the nonzero size createBitmap needs.
         */
        Bitmap getSignatureBitmap() {
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The view's white background is not part of the path, so it is filled here; otherwise
            // the strokes would sit on a transparent bitmap.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(mPath, mPaint);
            return bitmap;
        }
    }
}
