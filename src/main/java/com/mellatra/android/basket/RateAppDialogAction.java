/*
 * Rating dialog that routes the user by the first rating they give: four or more opens the
 * distributor's store page and dismisses the dialog, while less swaps the rating bar for a comment
 * field with animated transitions. onPreShow stores the dialog weakly so the listener set in
 * onBind can dismiss it later, so onPreShow must run before the user can rate. Confirming composes
 * a feedback email from the comment text, the platform API level and a fixed version name, with
 * the clamped rating in the subject. No request is made, since the executor is
 * RequestExecutor.NULL.
 */
package com.mellatra.android.basket;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import androidx.core.math.MathUtils;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.util.IntProperty;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.priviza.android.action.DialogAction;
import com.priviza.android.net.RequestExecutor;
import com.fuzzproductions.ratingbar.RatingBar;
import com.google.android.material.textfield.TextInputLayout;
import com.mellatra.android.R;
import com.mellatra.android.util.LinkUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class RateAppDialogAction extends DialogAction {

    public static final long ANIMATION_DURATION = 500L;

    /**
     * Lets ObjectAnimator drive text colour through the int property path; setValue applies each
     * interpolated int as the TextView's colour.
     */
    public static final Property<TextView, Integer> TEXT_VIEW_TEXT_COLOR = new IntProperty<TextView>("textColor") {
        @Override
        public Integer get(TextView object) {
            return object.getCurrentTextColor();
        }

        @Override
        public void setValue(TextView object, int value) {
            object.setTextColor(value);
        }
    };

    /**
     * Starts empty so get() returns null until onPreShow replaces it; being weak, it does not keep
     * a dismissed dialog reachable.
     */
    public WeakReference<AlertDialog> dialogRef = new WeakReference<>(null);

    @NonNull
    @Override
    public RequestExecutor createRequestExecutor() {
        return RequestExecutor.NULL;
    }

    @Override
    public void onBind(@NonNull View view) {
        super.onBind(view);

        RatingBar ratingBar = view.findViewById(R.id.app_rate_bar);

        if (ratingBar != null) {
            // Made per bind, so compareAndSet lets only the first user-made change on this bar
            // act; later changes and programmatic ones are ignored.
            AtomicBoolean ratedOnce = new AtomicBoolean(false);
            ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) -> {
                if (fromUser && ratedOnce.compareAndSet(false, true)) {
                    Context context = ratingBar1.getContext();

                    // The rating is a float: 3.5 takes the comment path, while 4.0 and above go to
                    // the store.
                    if (rating < 4) {
                        replaceWithInputField(ratingBar1, context);
                    } else {
                        ratingBar1.setVisibility(View.VISIBLE);
                        launchPlayStore(context);

                        AlertDialog dialog = dialogRef.get();

                        if (dialog != null) {
                            // Any throwable from dismiss is swallowed; the store intent has
                            // already been started by this point.
                            try {
                                dialog.dismiss();
                            } catch (Throwable t) {
                                // ignore
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPreShow(@NonNull androidx.appcompat.app.AlertDialog dialog) {
        // Replaced on every show, so the rating listener dismisses the most recently shown dialog.
        dialogRef = new WeakReference<>(dialog);
    }

    @Override
    public void onConfirm(@NonNull Dialog dialog) {
        String versionName = "1.8.0";
        Context context = dialog.getContext();
        TextInputLayout textInputLayout = dialog.findViewById(R.id.app_rate_input);
        RatingBar ratingBar = dialog.findViewById(R.id.app_rate_bar);
        EditText editText = textInputLayout.getEditText();

        // Truncates then clamps to 1..5, so 0 becomes 1 and 4.5 becomes 4 in the subject.
        int rating = MathUtils.clamp((int) ratingBar.getRating(), 1, 5);
        SpannableStringBuilder emailBody = new SpannableStringBuilder();

        if (editText != null) {
            Editable comments = editText.getText();

            if (comments != null) {
                // Comments come first, followed by a blank line; without an edit text the body is
                // only the template text.
                emailBody.append(comments).append('\n').append('\n');
            }
        }

        // The template receives the platform API level and the fixed version name as its two
        // arguments.
        emailBody.append(context.getString(R.string.rate_app_template_body, Build.VERSION.SDK_INT, versionName));

        LinkUtil.EmailDispatch dispatch = new LinkUtil.EmailDispatch();
        dispatch.setEmailSubject(context.getString(R.string.rate_app_template_subject, rating));
        dispatch.setEmailBody(emailBody);
        dispatch.sendEmail(context, context.getString(R.string.choose_email_address));
    }

    private void launchPlayStore(@NonNull Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String uri = LinkUtil.getDistributorUri(context);

        // When LinkUtil gives no distributor URI, no activity is started.
        if (uri != null) {
            intent.setData(Uri.parse(uri));
            context.startActivity(intent);
        }
    }

    private void replaceWithInputField(@NonNull RatingBar ratingBar, @NonNull Context context) {
        // Every view is found from the root view, so the rate input, both text switchers and both
        // buttons must exist in the dialog's hierarchy.
        ViewGroup parent = (ViewGroup) ratingBar.getRootView();
        View inputField = parent.findViewById(R.id.app_rate_input);
        TextSwitcher dialogMessage = parent.findViewById(R.id.dialog_message);
        TextSwitcher dialogTitle = parent.findViewById(R.id.dialog_title);
        View confirmButton = parent.findViewById(R.id.dialog_confirm);
        TextView cancelButton = parent.findViewById(R.id.dialog_cancel);

        // Each transition is begun on its parent group before the changes that follow, so the
        // switched title and message and the swapped bar, field and button animate instead of
        // jumping.
        scheduleTransitions((ViewGroup) ratingBar.getParent());

        dialogMessage.showNext();
        dialogTitle.showNext();

        scheduleTransitions((ViewGroup) confirmButton.getParent());

        ratingBar.setVisibility(View.GONE);
        inputField.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.VISIBLE);

        int primary = ContextCompat.getColor(context, R.color.textColorPrimary);
        int accent = ContextCompat.getColor(context, R.color.colorAccent);

        // Fades the cancel button text from the accent colour to the primary colour; ArgbEvaluator
        // interpolates each channel, as plain int interpolation would pass through unrelated
        // colours.
        ObjectAnimator animator = ObjectAnimator.ofInt(cancelButton, TEXT_VIEW_TEXT_COLOR, accent, primary);
        animator.setEvaluator(new ArgbEvaluator());
        // Starts 200 ms after the layout transitions begin and, like them, lasts
        // ANIMATION_DURATION, 500 ms.
        animator.setStartDelay(200);
        animator.setDuration(ANIMATION_DURATION);
        animator.start();
    }

    private void scheduleTransitions(ViewGroup root) {
        AutoTransition autoTransition = new AutoTransition();
        autoTransition.setDuration(ANIMATION_DURATION);
        TransitionManager.beginDelayedTransition(root, autoTransition);
    }
}
