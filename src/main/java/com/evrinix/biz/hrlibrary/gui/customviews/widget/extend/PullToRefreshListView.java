/*
 * Adds a pull-to-refresh header to RefreshableListView and animates its icons through the refresh
 * cycle. The only constructor is the XML-inflation one. It inflates R.layout.pull_to_refresh as
 * the header content, tints the inherited mListHeaderView, and registers a listener. In that
 * listener, onViewChanged turns the arrow up or down according to needToUpdate, onViewUpdating
 * swaps the arrow for a spinning loader, and onViewUpdateFinish swaps them back. A second method
 * sets up the same behaviour for a bottom view with its own layout and listener, and both spinners
 * run the single Constants.ROTATE_ANIMATION object.
 */
package com.evrinix.biz.hrlibrary.gui.customviews.widget.extend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.evrinix.biz.hrlibrary.R;
import com.evrinix.biz.hrlibrary.gui.customviews.widget.RefreshableListView;
import com.evrinix.biz.hrlibrary.model.Constants;

public class PullToRefreshListView extends RefreshableListView {

    public PullToRefreshListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, because it uses inherited state such as mListHeaderView that the base
        // constructor sets up.
        addPullDownRefreshFeature(context);
    }

    // for pull down view
    private void addPullDownRefreshFeature(final Context context) {
        // The listener below looks up refresh_icon and refresh_loading inside the header view, so
        // this layout has to supply both IDs; otherwise findViewById returns null and the later
        // calls on those views throw.
        setContentView(R.layout.pull_to_refresh);

        mListHeaderView.setBackgroundColor(0xFFE0E0E0);
        setOnHeaderViewChangedListener(new OnHeaderViewChangedListener() {

            @Override
            public void onViewChanged(final View headerView, final boolean needToUpdate) {
                // Each callback looks its views up in the headerView passed in, so the anonymous
                // listener keeps no view references of its own.
                final ImageView img = (ImageView) headerView.findViewById(R.id.refresh_icon);
                Animation animation;
                // True loads rotate_up and false loads rotate_down; a fresh Animation is loaded on
                // every call, and startAnimation replaces whatever the arrow was running.
                if (needToUpdate) {
                    animation = AnimationUtils.loadAnimation(context, R.anim.rotate_up);
                } else {
                    animation = AnimationUtils.loadAnimation(context, R.anim.rotate_down);
                }
                img.startAnimation(animation);
            }

            @Override
            public void onViewUpdating(final View headerView) {
                final ImageView img = (ImageView) headerView.findViewById(R.id.refresh_icon);
                final ImageView iv = (ImageView) headerView.findViewById(R.id.refresh_loading);
                iv.setVisibility(View.VISIBLE);
                iv.startAnimation(Constants.ROTATE_ANIMATION);
                // Detaches the arrow's flip animation before hiding it, so when onViewUpdateFinish
                // shows the arrow again it has no animation attached.
                img.clearAnimation();
                img.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onViewUpdateFinish(final View headerView) {
                final ImageView img = (ImageView) headerView.findViewById(R.id.refresh_icon);
                final ImageView iv = (ImageView) headerView.findViewById(R.id.refresh_loading);
                // Reverses onViewUpdating step for step: the loader stops and hides, and the arrow
                // comes back.
                iv.clearAnimation();
                iv.setVisibility(View.INVISIBLE);
                img.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Mirrors addPullDownRefreshFeature for the bottom view: pull_to_refresh_bottom needs the same
     * two icon IDs, and the callbacks behave the same way.
     */
    private void addPullUpRefreshFeature(final Context context) {
        setBottomContentView(R.layout.pull_to_refresh_bottom);

        mListBottomView.setBackgroundColor(0xFFE0E0E0);
        setOnBottomViewChangedListener(new OnBottomViewChangedListener() {

            @Override
            public void onViewChanged(final View bottomView, final boolean needToUpdate) {
                final ImageView img = (ImageView) bottomView.findViewById(R.id.refresh_icon);
                Animation animation;
                if (needToUpdate) {
                    animation = AnimationUtils.loadAnimation(context, R.anim.rotate_up);
                } else {
                    animation = AnimationUtils.loadAnimation(context, R.anim.rotate_down);
                }
                img.startAnimation(animation);
            }

            @Override
            public void onViewUpdating(final View bottomView) {
                final ImageView img = (ImageView) bottomView.findViewById(R.id.refresh_icon);
                final ImageView iv = (ImageView) bottomView.findViewById(R.id.refresh_loading);
                iv.setVisibility(View.VISIBLE);
                // This is the same Animation object the header loader uses, not a copy.
                iv.startAnimation(Constants.ROTATE_ANIMATION);
                img.clearAnimation();
                img.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onViewUpdateFinish(final View bottomView) {
                final ImageView img = (ImageView) bottomView.findViewById(R.id.refresh_icon);
                final ImageView iv = (ImageView) bottomView.findViewById(R.id.refresh_loading);
                iv.clearAnimation();
                iv.setVisibility(View.INVISIBLE);
                img.setVisibility(View.VISIBLE);
            }
        });
    }

}
