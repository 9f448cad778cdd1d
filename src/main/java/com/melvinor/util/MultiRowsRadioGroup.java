/*
 * Lets RadioButtons nested at any depth inside rows behave as one exclusive group. After inflation
 * it collects every RadioButton in the subtree and becomes their change listener, so a check on
 * one unchecks all the others; getCheckedRadioButtonId then reads the same list.
 */
package com.melvinor.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout whose RadioButtons may sit in nested rows and still act as one group: checking
 * one unchecks the others.
 */
public class MultiRowsRadioGroup extends LinearLayout implements CompoundButton.OnCheckedChangeListener {
	private final List<RadioButton> radioButtons = new ArrayList<RadioButton>();

	public MultiRowsRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Buttons are collected once, after inflation; buttons added later are not part of the
		// group.
		addRadioButtons(this);
	}

	private void addRadioButtons(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				// Setting this replaces any change listener the button already had.
				radioButtons.add((RadioButton) child);
				((RadioButton) child).setOnCheckedChangeListener(this);
			} else if (child instanceof ViewGroup) {
				addRadioButtons((ViewGroup) child);
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Unchecking the others calls back here with isChecked false, which does nothing, so there
		// is no recursion.
		if (isChecked) {
			for (RadioButton other : radioButtons) {
				if (other != button) {
					other.setChecked(false);
				}
			}
		}
	}

	/** The id of the checked RadioButton, or View.NO_ID if none is checked. */
	public int getCheckedRadioButtonId() {
		// If several were checked in the layout, the first one in depth-first order wins.
		for (RadioButton radioButton : radioButtons) {
			if (radioButton.isChecked()) {
				return radioButton.getId();
			}
		}
		return View.NO_ID;
	}
}
