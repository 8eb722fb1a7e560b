/*
 * Auto-complete text field with a clear icon on its left or right side; taps on the icon are
 * reported to a listener, which decides what to do. initIcon picks the icon, setClearIconVisible
 * puts it into or takes it out of its slot, and onTouch tests touches against that side. The icon
 * starts hidden and is shown by setEnabled(false).
 */
package com.zennoza.invoicemakerpro.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class ClearableEditText extends AppCompatAutoCompleteTextView implements View.OnTouchListener {

	private Location loc = Location.RIGHT;
	private Listener listener;

	/**
	 * idx is the position in getCompoundDrawables' left, top, right, bottom array.
	 */
	public enum Location {LEFT(0), RIGHT(2);final int idx;Location(int idx) {this.idx = idx;}}
	public interface Listener {void didClearText();}

	public ClearableEditText(Context context) {
		super(context);
		init();
	}
	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}
	public void setIconLocation(Location loc) {
		this.loc = loc;
		initIcon();
	}
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		Drawable draw = getDisplayedDrawable();
		if (draw != null) {
			final int x = (int) motionEvent.getX();
			final int y = (int) motionEvent.getY();
			final boolean isWithin;
			final int left, right;
			// touch area spans the icon plus its side padding
			if (loc == Location.LEFT) {
				left = 0;
				right = getPaddingLeft() + icon.getIntrinsicWidth();
			} else {
				left = getWidth() - getPaddingRight() - icon.getIntrinsicWidth();
				right = getWidth();
			}
			int top = 0;
			int bottom = getBottom() - getTop();
			isWithin = x >= left && x <= right && y >= top && y <= bottom;
			if (isWithin) {
				if (motionEvent.getAction() == MotionEvent.ACTION_UP
					  && listener != null) {
					listener.didClearText();
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
		super.setCompoundDrawables(left, top, right, bottom);
		initIcon();
	}

	private void init() {
		super.setOnTouchListener(this);
		initIcon();
		setClearIconVisible(false);
	}

	private Drawable icon;

	/**
	 * loc can be null if this runs before field initializers, as from a superclass constructor. If
	 * the slot is empty, a platform drawable is used. The minimum height grows so the icon fits:
	 * paddings 8 and 8 with a 24-pixel icon give 40.
	 */
	private void initIcon() {
		icon = null;
		if (loc != null) {
			icon = getCompoundDrawables()[loc.idx];
		}
		if (icon == null) {
			icon = getResources().getDrawable(
				  android.R.drawable.presence_offline);
		}
		icon.setBounds(0, 0, icon.getIntrinsicWidth(),
			  icon.getIntrinsicHeight());
		int minHeight = this.getPaddingTop() + icon.getIntrinsicHeight() + this.getPaddingBottom();
		if (getSuggestedMinimumHeight() < minHeight) {
			setMinimumHeight(minHeight);
		}
	}

	private Drawable getDisplayedDrawable() {
		return (loc != null ? getCompoundDrawables()[loc.idx] : null);
	}

	@Override
	public void setEnabled(boolean isEnabled) {
		super.setEnabled(true);
		setClearIconVisible(!isEnabled);
		setFocusable(isEnabled);
		setFocusableInTouchMode(isEnabled);
		setCursorVisible(isEnabled);
		setClickable(isEnabled);
		setAlpha(isEnabled ? 1.0f : 0.5f);
	}

	/**
	 * Calls super so that initIcon does not rerun and replace the stored icon with an empty slot's
	 * fallback; the other three slots are kept.
	 */
	protected void setClearIconVisible(boolean visible) {
		Drawable[] cdl = getCompoundDrawables();
		boolean wasVisible = (getDisplayedDrawable() != null);
		if (visible != wasVisible) {
			Drawable x = (visible ? icon : null);
			super.setCompoundDrawables(loc == Location.LEFT ? x
			  : cdl[0], cdl[1], loc == Location.RIGHT ? x : cdl[2], cdl[3]);
		}
	}
}
