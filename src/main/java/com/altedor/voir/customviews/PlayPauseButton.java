/*
 * An image button that switches between a play drawable and a pause drawable when clicked. It can
 * spin on the way. Each click calls toggle, which goes through setIsPlaying. That updates
 * mIsPlaying, tells the OnChangeListener, and then swaps the drawable either at once or after a
 * rotation animation. The OnAnimationEndListener fires in both cases. Size, padding, drawables and
 * animation come from XML attributes or setters, and the view always measures itself as a square
 * of mButtonSize pixels.
 */
package com.altedor.voir.customviews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.altedor.voir.R;
import com.altedor.voir.utils.BasicUtils;

/**
 * Custom View.
 */

public class PlayPauseButton extends AppCompatImageView {

    /**
     * Size and padding are given in dp and turned into pixels by BasicUtils.dpToPx before use.
     */
    private static final int DEFAULT_BUTTON_SIZE = 48; //dp
    private static final int DEFAULT_PADDING = 12; //dp
    private static final boolean DEFAULT_IS_PLAYING = false;
    private static final boolean DEFAULT_ANIMATE_PAUSE = true;
    private static final boolean DEFAULT_ANIMATE_PLAY = true;
    /**
     * Animation length in milliseconds, passed to ObjectAnimator.setDuration.
     */
    private static final int DEFAULT_ROTATION_DURATION = 360;
    /**
     * Degrees the view turns during one play/pause transition.
     */
    private static final int DEFAULT_ROTATION_ANGLE = 180;
    private static final int PAUSE_BUTTON_IMAGE = R.drawable.ic_orange_pause_btn;
    private static final int PLAY_BUTTON_IMAGE = R.drawable.ic_orange_play_btn;

    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();

    private int mButtonSize;
    private int mPadding;
    private boolean mIsPlaying;

    /**
     * True while setIsPlaying is telling the listener and updating the drawable, so a nested
     * setIsPlaying call from the listener changes only the state.
     */
    private boolean mBroadcasting;
    private boolean mAnimatePlay;
    private boolean mAnimatePause;
    private int mPauseImageResource;
    private int mPlayImageResource;
    private int mRotationDuration;
    private int mRotationAngle;

    private OnChangeListener mOnChangeListener;
    private OnAnimationEndListener mOnAnimationEndListener;

    public PlayPauseButton(Context context) {
        super(context);
        init(context, null);
    }

    public PlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PlayPauseButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setOnChangeListener(OnChangeListener mOnChangeListener) {
        this.mOnChangeListener = mOnChangeListener;
    }

    public void setOnAnimationEndListener(OnAnimationEndListener onAnimationEndListener) {
        this.mOnAnimationEndListener = onAnimationEndListener;
    }

    /**
     * Sets every default first, so XML attributes override only the values they supply.
     */
    private void init(Context context, AttributeSet attrs) {

        mButtonSize = BasicUtils.dpToPx(DEFAULT_BUTTON_SIZE, getResources());
        mPadding = BasicUtils.dpToPx(DEFAULT_PADDING, getResources());

        mIsPlaying = DEFAULT_IS_PLAYING;
        mAnimatePause = DEFAULT_ANIMATE_PAUSE;
        mAnimatePlay = DEFAULT_ANIMATE_PLAY;

        mPauseImageResource = PAUSE_BUTTON_IMAGE;
        mPlayImageResource = PLAY_BUTTON_IMAGE;

        mRotationDuration = DEFAULT_ROTATION_DURATION;
        mRotationAngle = DEFAULT_ROTATION_ANGLE;

        // In the layout editor, attributes and click handling are skipped, so the preview uses the
        // defaults.
        if (!isInEditMode()) {
            if (attrs != null) {
                initAttributes(context, attrs);
            }

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle();
                }
            });
        }
        // No attribute sets mIsPlaying, so a new button starts on the play drawable.
        if (mIsPlaying) {
            setImageResource(mPauseImageResource);
        } else {
            setImageResource(mPlayImageResource);
        }

        // Uses the pixel-based View overload, because mPadding is already in pixels.
        setPadding(mPadding, mPadding, mPadding, mPadding);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = getTypedArray(context, attrs, R.styleable.PlayPauseButton);
        if (a != null) {
            try {
                // size and padding are read as plain integers in dp, for example size 48 and
                // padding 12.
                mButtonSize = BasicUtils.dpToPx(a.getInt(R.styleable.PlayPauseButton_size, DEFAULT_BUTTON_SIZE), getResources());
                mAnimatePause = a.getBoolean(R.styleable.PlayPauseButton_animate_pause, mAnimatePause);
                mAnimatePlay = a.getBoolean(R.styleable.PlayPauseButton_animate_play, mAnimatePlay);
                mPadding = BasicUtils.dpToPx(a.getInt(R.styleable.PlayPauseButton_padding, DEFAULT_PADDING), getResources());

                // Custom drawables apply only if both pause and play are given. If only one is
                // set, both defaults stay.
                if (a.getResourceId(R.styleable.PlayPauseButton_pause_image, 0) != 0 && a.getResourceId(R.styleable.PlayPauseButton_play_image, 0) != 0) {
                    mPauseImageResource = a.getResourceId(R.styleable.PlayPauseButton_pause_image, PAUSE_BUTTON_IMAGE);
                    mPlayImageResource = a.getResourceId(R.styleable.PlayPauseButton_play_image, PLAY_BUTTON_IMAGE);
                }

                mRotationDuration = a.getInt(R.styleable.PlayPauseButton_animation_time, mRotationDuration);
                mRotationAngle = a.getInt(R.styleable.PlayPauseButton_rotation_angle, mRotationAngle);

            } finally {
                // Recycled in finally so the TypedArray goes back even if reading an attribute
                // throws.
                a.recycle();
            }
        }
    }

    private TypedArray getTypedArray(Context context, AttributeSet attributeSet, int[] attr) {
        return context.obtainStyledAttributes(attributeSet, attr, 0, 0);
    }

    /**
     * Shows the drawable for the current state, with no animation and no callbacks.
     */
    private void setResources() {
        if (mIsPlaying) {
            setImageResource(mPauseImageResource);
        } else {
            setImageResource(mPlayImageResource);
        }
    }

    /**
     * Ignores the measure specs and always reports mButtonSize for width and height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mButtonSize, mButtonSize);
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        if (mIsPlaying == isPlaying)
            return;

        // The state is stored before the listener runs, so isPlaying already returns the new value
        // inside onChanged.
        mIsPlaying = isPlaying;

        // to avoid infinite loops
        if (mBroadcasting) {
            return;
        }

        mBroadcasting = true;
        if (mOnChangeListener != null) {
            mOnChangeListener.onChanged(this, isPlaying);
        }
        // The listener hears of the change before the drawable updates or the animation starts.
        updatePlayPauseButton(isPlaying);
        mBroadcasting = false;
    }

    /**
     * Overrides the animate flag for this one call only: mAnimatePause when moving to playing,
     * mAnimatePlay when moving to paused. The saved flag is then restored.
     */
    public void setIsPlaying(boolean isPlaying, boolean animate) {
        if (isPlaying) {
            boolean oldAnimatePause = mAnimatePause;
            mAnimatePause = animate;
            setIsPlaying(isPlaying);
            mAnimatePause = oldAnimatePause;
        } else {
            boolean oldAnimatePlay = mAnimatePlay;
            mAnimatePlay = animate;
            setIsPlaying(isPlaying);
            mAnimatePlay = oldAnimatePlay;
        }
    }

    public void toggle() {
        setIsPlaying(!mIsPlaying);
    }

    /**
     * From paused the button moves to playing, so the pause-animation flag is the one overridden.
     */
    public void toggle(boolean animate) {
        if (!mIsPlaying) {
            boolean oldAnimate = mAnimatePause;
            mAnimatePause = animate;
            setIsPlaying(!mIsPlaying);
            mAnimatePause = oldAnimate;
        } else {
            boolean oldAnimate = mAnimatePlay;
            mAnimatePlay = animate;
            setIsPlaying(!mIsPlaying);
            mAnimatePlay = oldAnimate;
        }
    }

    /**
     * The pause drawable stands for the playing state and the play drawable for the paused state.
     */
    private void updatePlayPauseButton(boolean isPlaying) {
        if (isPlaying) {
            if (mAnimatePause) {
                animateButton(isPlaying);
            } else {
                // With no animation, the drawable changes now and the end listener fires at once,
                // so listeners hear the same way on both paths.
                super.setImageResource(mPauseImageResource);
                if (mOnAnimationEndListener != null) {
                    mOnAnimationEndListener.onAnimationEnd(this, mIsPlaying);
                }
            }
        } else {
            if (mAnimatePlay) {
                animateButton(isPlaying);
            } else {
                super.setImageResource(mPlayImageResource);
                if (mOnAnimationEndListener != null) {
                    mOnAnimationEndListener.onAnimationEnd(this, mIsPlaying);
                }
            }
        }
    }

    /**
     * Reads mIsPlaying, which setIsPlaying has already set to the target state.
     */
    private void animateButton(boolean isPlaying) {
        int startValue;
        int endValue;
        // With the default 180 degrees, starting to play spins from 0 to 180, and pausing spins
        // from -180 to 0.
        if (mIsPlaying) {
            startValue = 0;
            endValue = mRotationAngle;
        } else {
            startValue = -mRotationAngle;
            endValue = 0;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Animates the View rotation property, so the view keeps its final rotation once the
        // animation ends.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "rotation", startValue, endValue);
        objectAnimator.setDuration(mRotationDuration);
        objectAnimator.setInterpolator(ACCELERATE_INTERPOLATOR);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The drawable is swapped only when the spin ends, so the old image shows
                // throughout the turn.
                if (mIsPlaying) {
                    setImageResource(mPauseImageResource);
                } else {
                    setImageResource(mPlayImageResource);
                }
                if (mOnAnimationEndListener != null) {
                    mOnAnimationEndListener.onAnimationEnd(PlayPauseButton.this, mIsPlaying);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.play(objectAnimator);
        animatorSet.start();
    }

    /**
     * Stores the new size in pixels. The view uses it the next time it is measured.
     */
    public void setSize(int size) {
        mButtonSize = BasicUtils.dpToPx(size, getResources());
    }

    /**
     * Takes dp, unlike the four-argument View overload, which takes pixels.
     */
    public void setPadding(int padding) {
        mPadding = BasicUtils.dpToPx(padding, getResources());
        setPadding(mPadding, mPadding, mPadding, mPadding);
    }

    public void setAnimatePause(boolean animatePause) {
        mAnimatePause = animatePause;
    }

    public void setAnimatePlay(boolean animatePlay) {
        mAnimatePlay = animatePlay;
    }

    public void setPauseResource(int pauseImageResource) {
        mPauseImageResource = pauseImageResource;
    }

    public void setPlayResource(int playImageResource) {
        mPlayImageResource = playImageResource;
    }

    public void setRotationDuration(int rotationDuration) {
        mRotationDuration = rotationDuration;
    }

    public void setRotationAngle(int rotationAngle) {
        mRotationAngle = rotationAngle;
    }

    /**
     * Called on every state change, before the drawable is updated.
     */
    public interface OnChangeListener {
        void onChanged(PlayPauseButton view, boolean isPlaying);
    }

    /**
     * Called once the drawable shows the new state, either after the rotation or at once when
     * animation is off.
     */
    public interface OnAnimationEndListener {
        void onAnimationEnd(PlayPauseButton view, boolean isPlaying);
    }
}
