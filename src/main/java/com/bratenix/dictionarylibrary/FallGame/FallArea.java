/*
 * A game area where one word at a time falls from the top toward a stack of landed words at the
 * bottom. setNewItem adds a falling view and starts a translate animation. When the fall ends, the
 * view moves into the stack with its meaning shown, and the game ends once the stack's height
 * reaches the area's height. setAnswer with the matching meaning marks the view right and replaces
 * the fall with a delayed slide-and-fade, after which the view is removed. After a landing, after
 * a right answer has been hidden, and on newGame, the can-set listener is asked for the next item
 * unless the game is over; a wrong answer only shortens the fall.
 */
package com.bratenix.dictionarylibrary.FallGame;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

class FallArea extends RelativeLayout {
    private final Context mContext;
    private final LinearLayout mLinearLayout;
    private final String mNativeLangCode;
    private boolean mIsOver = false;

    public boolean isOver() {
        return mIsOver;
    }

    public FallArea(Context context, String nativeLangCode) {
        super(context);

        mContext = context;
        mNativeLangCode = nativeLangCode;
        // The stack spans the full width, sits at the bottom and grows upward as views are added
        // to it.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);

        mLinearLayout = new LinearLayout(mContext);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setBackgroundColor(Settings.getThemeColor());
        mLinearLayout.setLayoutParams(lp);
        this.addView(mLinearLayout);
    }

    public OnCanSetNewItemListener mOnCanSetNewItemListener;

    public void setOnCanSetNewItemListener(OnCanSetNewItemListener onCanSetNewItemListener) {
        this.mOnCanSetNewItemListener = onCanSetNewItemListener;
    }

    public OnGameEndedListener mOnGameEndedListener;

    public void setOnGameEndedListener(OnGameEndedListener onGameEndedListener) {
        this.mOnGameEndedListener = onGameEndedListener;
    }

    public OnItemFellListener mOnItemFellListener;

    public void setOnItemFellListener(OnItemFellListener onItemFellListener) {
        this.mOnItemFellListener = onItemFellListener;
    }

    public OnRightAnsweredListener mOnRightAnsweredListener;

    public void setOnRightAnsweredListener(OnRightAnsweredListener onRightAnsweredListener) {
        this.mOnRightAnsweredListener = onRightAnsweredListener;
    }

    /**
     * Pixels per second used by getFallAnimation to turn the fall distance into a duration; it
     * must be set before setNewItem.
     */
    private float mVelocity;

    public float getVelocity() {
        return mVelocity;
    }

    public void setVelocity(float velocity) {
        mVelocity = velocity;
    }

    private FallView mFallView;

    /**
     * Removes a falling view and the whole stack, then calls canSet synchronously, so the next
     * item can be placed before newGame returns.
     */
    public void newGame() {
        mIsOver = false;
        if (mFallView != null && mFallView.getParent() == this) {
            if (mFallView.getAnimation() != null) {
                mFallView.clearAnimation();
            }
            this.removeView(mFallView);
            mFallView = null;
        }

        if (mLinearLayout.getChildCount() != 0)
            mLinearLayout.removeAllViews();

        if (mOnCanSetNewItemListener != null)
            mOnCanSetNewItemListener.canSet();
    }

    public void setAnswer(String answer) {
        // Answers are ignored while no view is falling, including after the current one has
        // landed or been answered right.
        if (mFallView == null || mFallView.getParent() != this || mFallView.isRight()) return;

        if (mFallView.getMeaning().equals(answer)) {
            mFallView.setRight();

            if (mFallView.getAnimation() != null) {
                // After the fall is replaced by the hide set, the fall's end callback finds a
                // different animation on the view and does not land it.
                mFallView.getAnimation().cancel();
                mFallView.clearAnimation();
            }

            // Keeps the answered view so the end callback can tell whether it still belongs to the
            // current item.
            final FallView answered = mFallView;
            AnimationSet as = getHideAnimation();
            as.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // A hide cleared by a new game ends later; it no longer acts on the view
                    // that falls then. Clearing the set ends it once more, which is not heard.
                    if (mFallView != answered) return;
                    animation.setAnimationListener(null);
                    mFallView.clearAnimation();
                    FallArea.this.removeView(mFallView);

                    // After the game has ended, no further item is requested.
                    if (mOnCanSetNewItemListener != null && !mIsOver)
                        mOnCanSetNewItemListener.canSet();
                }
            });

            mFallView.setAnimation(as);
            as.start();

            if (mOnRightAnsweredListener != null)
                mOnRightAnsweredListener.onCorrect();
        } else {
            if (mFallView.getAnimation() != null) {
                // A wrong answer sets the running fall to 200 ms, so the word drops almost at
                // once.
                mFallView.getAnimation().setDuration(200);
            }
        }
    }

    /**
     * The hide waits 1000 ms, then over 350 ms slides 400 px to the right while fading out, 1350
     * ms in all; true makes both parts share one interpolator.
     */
    private AnimationSet getHideAnimation() {
        Animation translateAnimation = new TranslateAnimation(0, 400, 0, 0);
        translateAnimation.setDuration(350);

        Animation fadeAnimation = new AlphaAnimation(1, 0);
        fadeAnimation.setDuration(350);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(fadeAnimation);

        animationSet.setStartOffset(1000);

        return animationSet;
    }

    /**
     * The fall runs from one view height above the top to the stack's top minus two view heights.
     * For example, with an area height of 1000, a stack of 200 and a view height of 50, h becomes
     * 800 and distance becomes 700; at velocity 91 the duration is 700 / 91 * 1000, about 7692 ms.
     */
    private Animation getFallAnimation() {
        int h = this.getMeasuredHeight();
        int lh = mLinearLayout.getMeasuredHeight();

        // Before layout the area reports 0, so the display height minus 160 dp stands in for it.
        if (h == 0) {
            h = (mContext.getResources().getDisplayMetrics().heightPixels
                    - PixelHelper.getPixels(mContext, 160));
        }

        h = h - (lh >= h ? 0 : lh);
        float distance = (h - FallView.height * 2);
        // A negative distance is clamped to 1 only for the duration; the translate end point keeps
        // the raw value.
        if (distance < 0) distance = 1;

        Animation translateAnimation =
                new TranslateAnimation(
                        0,
                        0,
                        0 - FallView.height,
                        h - FallView.height * 2);
        translateAnimation.setDuration((long) ((distance / mVelocity) * 1000));

        return translateAnimation;
    }

    public void setNewItem(TrainingItem item) {
        if (mIsOver || item == null) return;

        mFallView = new FallView(mContext);
        // When the native language is the item's first language, the second word falls and the
        // first word is the meaning to be answered; otherwise the roles swap.
        if (mNativeLangCode.equals(item.getLangCode1())) {
            mFallView.setWord(item.getWord2());
            mFallView.setMeaning(item.getWord1());
        } else {
            mFallView.setWord(item.getWord1());
            mFallView.setMeaning(item.getWord2());
        }

        // The view is added before the animation is built, and getFallAnimation reads the measured
        // heights of this area and of the stack.
        this.addView(mFallView);

        Animation ta = getFallAnimation();
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Acts only on the end of the animation still attached to the current view, so
                // falls that were replaced by a hide or cleared by newGame do nothing here.
                if (mFallView != null && mFallView.getAnimation() == animation) {
                    mFallView.clearAnimation();
                    FallArea.this.removeView(mFallView);
                    mFallView.showMeaning();
                    // Index 0 puts the landed word at the top of the bottom-anchored stack.
                    mLinearLayout.addView(mFallView, 0);

                    if (mOnItemFellListener != null)
                        mOnItemFellListener.onFell();

                    // The game ends once the stack's measured height reaches the area's height,
                    // and onEnded is called only once per game.
                    if (!mIsOver && mLinearLayout.getMeasuredHeight() >= FallArea.this.getMeasuredHeight()) {
                        mIsOver = true;

                        if (mOnGameEndedListener != null) {
                            mOnGameEndedListener.onEnded();
                        }
                    }

                    if (mOnCanSetNewItemListener != null && !mIsOver)
                        mOnCanSetNewItemListener.canSet();
                }
            }
        });
        mFallView.setAnimation(ta);
        ta.start();
    }

    public interface OnCanSetNewItemListener {
        public void canSet();
    }

    public interface OnGameEndedListener {
        public void onEnded();
    }

    public interface OnItemFellListener {
        public void onFell();
    }

    public interface OnRightAnsweredListener {
        public void onCorrect();
    }
}
