/*
 * A LinearLayout used as a pull-to-refresh footer. After inflation it binds its arrow image and
 * status text and loads an up and a down rotation animation. Each animation gets a listener that
 * is built with this footer instance.
 */
package com.selretro.library.views;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.RotateDownListener;
import unnamed.RotateUpListener;

public class CellPullRefreshFooter extends LinearLayout {

	public CellPullRefreshFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	ImageView arrowImage;
	Animation rotateUpAnimation;
	Animation rotateDownAnimation;
	TextView statusText;
	private int state = 1;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		arrowImage = (ImageView) findViewById(R.id.cell_pullrefresh_footer_image);
		statusText = (TextView) findViewById(R.id.cell_pullrefresh_footer_text);
		rotateUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotateup);
		rotateDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotatedown);
		// The animations must be loaded before listeners can be attached to them, which is why
		// these calls come last.
		rotateUpAnimation.setAnimationListener(new RotateUpListener(this));
		rotateDownAnimation.setAnimationListener(new RotateDownListener(this));
	}
}
