/*
 * Activity group that hosts tabs. addTab records a tag, two background images and an intent for
 * each tab in parallel lists, and commit then builds one button per tab in the bar and shows the
 * chosen tab. Clicking a button calls showTab, which marks that button as selected, starts the
 * tab's activity through the local activity manager, swaps its window into the content area and
 * tells the delegate. onCreate must have set the layout before commit, since commit uses the bar
 * and the content area.
 */
package com.dalvimex.livres.widgets;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalvimex.livres.activities.R;

import java.util.ArrayList;

/**
 * Tab host: one button a tab in a horizontally scrolling bar, and the chosen tab's activity shown
 * in the content area.
 */
public class ScrollableTabActivity extends ActivityGroup {

	/**
	 * These four lists share indexes: entry i of each belongs to tab i.
	 */
	private final ArrayList<String> tags = new ArrayList<String>();
	private final ArrayList<Integer> imagesOff = new ArrayList<Integer>();
	private final ArrayList<Integer> imagesOn = new ArrayList<Integer>();
	private final ArrayList<Intent> intents = new ArrayList<Intent>();
	private final ArrayList<Button> buttons = new ArrayList<Button>();
	private SliderBarActivityDelegate delegate;
	private LinearLayout tabBar;
	private ViewGroup content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customslidingtabhost);
		tabBar = (LinearLayout) findViewById(R.id.scrolLNavLinearLayout);
		content = (ViewGroup) findViewById(R.id.contentViewLayout);
	}

	public void setDelegate(SliderBarActivityDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Only tabs added before commit get a button.
	 */
	public void addTab(String tag, int imageOff, int imageOn, Intent intent) {
		tags.add(tag);
		imagesOff.add(imageOff);
		imagesOn.add(imageOn);
		intents.add(intent);
	}

	/**
	 * Puts the tabs added so far in the bar and shows the tab at selectedIndex.
	 */
	public void commit(int selectedIndex) {
		// Each call adds a button for every tab recorded so far, so a second call would add every
		// button again.
		for (int i = 0; i < tags.size(); i++) {
			final int index = i;
			Button button = new Button(this);
			button.setTag(tags.get(i));
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showTab(index);
				}
			});
			buttons.add(button);
			tabBar.addView(button);
		}
		// selectedIndex must be a valid tab index, or tags.get fails.
		showTab(selectedIndex);
	}

	private void showTab(int index) {
		for (int i = 0; i < buttons.size(); i++)
			buttons.get(i).setBackgroundResource(i == index ? imagesOn.get(i) : imagesOff.get(i));
		// The tag serves as the activity id within this group.
		Window window = getLocalActivityManager().startActivity(tags.get(index), intents.get(index));
		// The previous tab's view is removed before the new window's view fills the content area.
		content.removeAllViews();
		content.addView(window.getDecorView(), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The delegate is told after the content is swapped, including for the tab that commit
		// shows.
		if (delegate != null)
			delegate.onTabChanged(index);
	}

	/**
	 * Told of each tab change.
	 */
	public static abstract class SliderBarActivityDelegate {
		protected abstract void onTabChanged(int index);
	}
}
