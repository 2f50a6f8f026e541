/*
 * A placeholder panel that shows either a Lottie animation or a static image, along with a title,
 * text and up to two buttons, and that takes the place of another view. Callers run initViews
 * after the child views exist, then set content and choose a mode through the setters. They
 * register the view to replace with setImi24OtherView, then call refreshView to hide that view and
 * show this one.
 */
package com.evlerix.pari24.app.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.white9.fairshare.R;

public class Imi24ProgressPullLoad extends LinearLayoutCompat {
    LottieAnimationView lottieAnimationView;
    AppCompatImageView imageView;
    TextView titleTV ,textTV ,buttonTV ,button2TV;
    DisplayMode displayMode;
    View otherView;

    /**
     * Only stores attributes. Child views are looked up later in initViews, so every other method
     * needs initViews to run first or it meets null fields.
     */
    public Imi24ProgressPullLoad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initViews() {
        lottieAnimationView = findViewById(R.id.lec_lav);
        // Loads the default animation with a repeat count of 0, so it plays once when started.
        lottieAnimationView.setAnimation("first_data/f0");
        lottieAnimationView.setRepeatCount(0);
        imageView = findViewById(R.id.lec_ac_iv);
        titleTV = findViewById(R.id.lec_tv_title);
        textTV = findViewById(R.id.lec_tv_text);
        buttonTV = findViewById(R.id.lec_btn);
        button2TV = findViewById(R.id.lec_btn2);
    }

    enum DisplayMode {SHOW_ANIMATION, SHOW_IMAGE}

    public void refreshView() {
        // Does nothing until setImi24OtherView has supplied a view.
        if (otherView != null) {
            otherView.setVisibility(GONE);
            setVisibility(VISIBLE);
            // SHOW_ANIMATION only hides the image and leaves the animation as it was set up. Any
            // other mode, including a null mode that was never set, shows the image and pauses and
            // hides the animation.
            if (displayMode == DisplayMode.SHOW_ANIMATION) {
                imageView.setVisibility(GONE);
            } else {
                imageView.setVisibility(VISIBLE);
                lottieAnimationView.pauseAnimation();
                lottieAnimationView.setVisibility(GONE);
            }
        }
    }

    public TextView getImi24Button() {
        return buttonTV;
    }

    public AppCompatImageView getImi24ImageView() {
        return imageView;
    }

    public LottieAnimationView getImi24LottieAnimationView() {
        return lottieAnimationView;
    }

    public TextView getImi24TextTV() {
        return textTV;
    }

    public TextView getImi24TitleTV() {
        return titleTV;
    }

    public void setAnimImi24LottieAnimationView(final String animationName) {
        displayMode = DisplayMode.SHOW_ANIMATION;
        // The mode is set at once, but loading and playing run later on the UI thread through the
        // view's queue. A refreshView called right after therefore already sees SHOW_ANIMATION.
        lottieAnimationView.post(new Runnable() {
            @Override
            public void run() {
                lottieAnimationView.setAnimation(animationName);
                lottieAnimationView.playAnimation();
                lottieAnimationView.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Each button is made visible here, at the moment a listener is attached.
     */
    public void setButtonOnClick(OnClickListener onClickListener) {
        buttonTV.setVisibility(VISIBLE);
        buttonTV.setOnClickListener(onClickListener);
    }
    public void setButtonOnClick2(OnClickListener onClickListener) {
        button2TV.setVisibility(VISIBLE);
        button2TV.setOnClickListener(onClickListener);
    }

    public void setImi24BtnText(String text) {
        buttonTV.setText(text);
    }

    public void setImi24Image(int drawable) {
        // Switches the mode to SHOW_IMAGE; the visibility changes happen when refreshView runs.
        displayMode = DisplayMode.SHOW_IMAGE;
        imageView.setImageResource(drawable);
    }

    public void setImi24OtherView(View view) {
        otherView = view;
    }

    public void setImi24ShowAnimOrImage(Imi24ProgressPullLoad.DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    public void setImi24Text(String text) {
        textTV.setText(text);
    }

    public void setImi24Title(String text) {
        titleTV.setText(text);
    }
}
