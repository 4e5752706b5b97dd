/*
 * Shows the help screen for the dominoes game in two forms: a tabbed, scrollable page of HTML
 * rules text, and a swipeable ViewPager of rule pages. onCreate wires them in order: it finds the
 * views, installs the static event handler, loads the screen and font helpers, sizes and styles
 * the fixed views, and loads the default rules text. It then picks the pager page layouts from the
 * "mode" intent extra. HelpPagerAdapter inflates and restyles each page, the page listener keeps
 * the dots and the next and skip buttons in step with the current page, and onClick handles the
 * close button and the three text tabs. Sizes come from setContentSize, which scales base
 * dimensions against the screen's longer side and leaves the results in two shared fields.
 */
package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SoundManager;

import org.json.JSONObject;

public class HelpScreen extends BaseGameActivity implements View.OnClickListener {

	/**
	 * Set to this activity in onCreate; passed to the helper singletons and ScreenMetrics.
	 */
	Context context;

	/**
	 * Tag for every AppLog call in this class.
	 */
	String logTag = "HelpScreen Activity";

	/**
	 * Static so other code can post JSON event messages to whichever help screen created it last;
	 * onDestroy sets it back to null only if it still holds this instance's handler.
	 */
	public static Handler eventHandler;

	// The handler this instance placed in eventHandler, so onDestroy only clears its own.
	private Handler ownEventHandler;

	/**
	 * screenWidth holds the screen's longer side. contentWidth and contentHeight are scratch
	 * outputs of setContentSize, so each caller must read them right after its own call, before
	 * the next call overwrites them.
	 */
	int screenWidth, contentWidth, contentHeight;

	/**
	 * Shared CommonData instance, used here for outlined text styling and for loading the button
	 * click animation.
	 */
	private CommonData outlineHelper;

	/**
	 * Started on every view passed to onClick.
	 */
	Animation clickAnimation;

	SoundManager soundPlayer;

	/**
	 * Fixed frame, title and close icon of the tabbed rules view, looked up in findViews.
	 */
	FrameLayout helpFrame;
	MagicTextView titleView;
	ImageView closeView;

	/**
	 * Tab buttons, scroll area and text view of the tabbed rules; the three buttons work as
	 * exclusive tabs through their selected state.
	 */
	LinearLayout helpLayout, holderLayout;
	Button allButton, drawButton, blockButton;
	ImageView dividerView;
	ScrollView scrollView;
	TextView helpText;
	RelativeLayout newLayout;
	/**
	 * HTML rules text for each tab, built once in initHelpText and swapped into helpText by
	 * onClick.
	 */
	String allHtml, drawHtml, blockHtml;

	// View for ViewPager for displaying the screen
	private ViewPager pager;
	// Layout ids of the screen to display in ViewPager
	private int[] layoutIds;
	// Help pager adapter
	private HelpPagerAdapter pagerAdapter;

	// Bottom layout to display the dots for ViewPager pages.
	private LinearLayout dotsLayout;
	// Array of TextView for displaying the dots.
	private TextView[] dotViews;

	// Skip button on bottom and next button for navigating the pages.
	private Button skipButton, nextButton;

	/**
	 * Builds the screen. The order matters: findViews must run first, since every later step
	 * dereferences the views; initHelpers must come before resizeLayouts and applyTypefaces, which
	 * need screenWidth, outlineHelper and the loaded typeface. Any exception in the pager setup is
	 * caught and printed, so the screen can still open with only part of the setup done.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonData.doNothing();
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call, or each lookup returns null.
		setContentView(R.layout.activity_help_screen);
		context = this;
		findViews();
		initEventHandler();
		initHelpers();

		resizeLayouts();

		applyTypefaces();

		bindClickListeners();

		// Needs helpText and allButton from findViews and the typeface from initHelpers.
		initHelpText();

		// The pager, its dots row and the two navigation buttons are looked up here instead of in
		// findViews.
		pager = (ViewPager) findViewById(R.id.view_pager);
		dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
		skipButton = (Button) findViewById(R.id.btn_skip);
		nextButton = (Button) findViewById(R.id.btn_next);

		try {
			Intent iin = getIntent();
			// Each known mode gets its own list of page layouts; "allfive" and "five" get the same
			// two pages.
			if (iin.hasExtra("mode")) {
				AppLog.log(logTag, "game mode = " + iin.getStringExtra("mode"));
				switch (iin.getStringExtra("mode")) {
				case "allfive":
					layoutIds = new int[] { R.layout.help_five1,
							R.layout.help_five2 };
					break;
				case "bergen":
					layoutIds = new int[] { R.layout.help_bergen1,
							R.layout.help_bergen2 };
					break;
				case "maxican":
					layoutIds = new int[] { R.layout.help_maxican1,
							R.layout.help_maxican2, R.layout.help_maxican3 };
					break;
				case "block":
					layoutIds = new int[] { R.layout.help_block1 };
					break;
				case "five":
					layoutIds = new int[] { R.layout.help_five1,
							R.layout.help_five2 };
					break;
				case "jackass":
					layoutIds = new int[] { R.layout.help_jackass1 };
					break;
				case "draw":
					layoutIds = new int[] { R.layout.help_draw1 };
					break;
				// An unknown mode leaves layoutIds null, so updateDots draws nothing and no
				// adapter is set.
				default:
					break;
				}
			} else {
				// With no mode extra, every game's pages are shown in one ten-page sequence.
				layoutIds = new int[] { R.layout.help_five1,
						R.layout.help_five2, R.layout.help_draw1,
						R.layout.help_block1, R.layout.help_jackass1,
						R.layout.help_bergen1, R.layout.help_bergen2,
						R.layout.help_maxican1, R.layout.help_maxican2,
						R.layout.help_maxican3 };
			}

			// Display page dots at bottom.
			updateDots(0);

			// The dots row height is scaled from a base of 60, and its bottom margin from 0.
			RelativeLayout.LayoutParams paramsBottom = (RelativeLayout.LayoutParams) dotsLayout
					.getLayoutParams();
			paramsBottom.height = ScreenMetrics.scaleToBase(60);
			paramsBottom.bottomMargin = ScreenMetrics.scaleToBase(0);

			// The adapter is created only when there is a page list, since getCount and
			// instantiateItem both index layoutIds.
			if (layoutIds != null
					&& (layoutIds != null || layoutIds.length > 0)) {
				// Creates view pager adapter and set to the view.
				pagerAdapter = new HelpPagerAdapter();
				// Setting the adapter makes the pager call instantiateItem for the first page and
				// its neighbour.
				pager.setAdapter(pagerAdapter);

				// Adds listener for getting notified when page gets changed in
				// ViewPager.
				pager.addOnPageChangeListener(pageListener);
			}

			// Adds click listeners for the navigation buttons.
			skipButton.setOnClickListener(new View.OnClickListener() {
				// Skip closes the help screen at once.
				public void onClick(View v) {
					finish();
				}
			});

			nextButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// Index of the page after the current one. For example, with two pages and
					// page 1 showing, this is 2, which is not below the length, so the button
					// finishes the activity instead of moving.
					int current = getPageOffset(1);
					if (current < layoutIds.length) {
						pager.setCurrentItem(current);

					} else {
						finish();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Event Handler for receiving events
	private void initEventHandler() {
		// The callback parses msg.obj's string form as JSON and reads the event name from key
		// "en". Malformed messages, a null obj and a missing key all raise exceptions, which are
		// logged and not rethrown.
		eventHandler = ownEventHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					String event = json.getString("en"); // Event Name

					// The match ignores case, so "Finish" also closes the screen; any other name
					// is only logged.
					if (event.equalsIgnoreCase("finish")) {
						finish();
					}

					else {
						AppLog.log(logTag,
								"Unhandled event ------------------------> "
										+ event);
					}
				} catch (Exception e) {
					AppLog.logException(logTag, "listenEvent", e);
				}
				// Returning false lets the Handler's own handleMessage run after this callback as
				// well.
				return false;
			}
		});
	}

	/**
	 * Drops any pending messages of this instance's handler. It clears the static eventHandler
	 * only when it still points at that handler, so a newer help screen that replaced it keeps
	 * working.
	 */
	@Override
	protected void onDestroy() {
		if (ownEventHandler != null) {
			ownEventHandler.removeCallbacksAndMessages(null);
			if (eventHandler == ownEventHandler) {
				eventHandler = null;
			}
			ownEventHandler = null;
		}
		super.onDestroy();
	}

	/**
	 * Serves the layouts in layoutIds as pager pages. Each page is inflated fresh and becomes its
	 * own key object, which isViewFromObject compares by identity.
	 */
	public class HelpPagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		public HelpPagerAdapter() {
		}

		/**
		 * Inflates the layout for this position and restyles it by its layout id. Across the
		 * pages, the first text view is set bold at size 18, the others at size 12, all with a
		 * brown 2.0 outline. Text views after the first get a scaled top margin, and image rows
		 * get sizes from setContentSize. The view is added to the container and also returned,
		 * which destroyItem and isViewFromObject rely on.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inflating with attachToRoot false keeps the container's layout params, and the view
			// is then added by hand at the end.
			inflater = (LayoutInflater) HelpScreen.this
					.getSystemService(BaseGameActivity.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(layoutIds[position], container, false);

			// Each branch looks up views by IDs that belong to that one layout; run against a
			// different layout, the lookups would return null and the casts or setters would fail.
			if (layoutIds[position] == R.layout.help_five1) {
				MagicTextView textView1 = (MagicTextView) view
						.findViewById(R.id.five1tv1);
				MagicTextView textView2 = (MagicTextView) view
						.findViewById(R.id.five1tv2);
				MagicTextView textView3 = (MagicTextView) view
						.findViewById(R.id.five1tv3);
				MagicTextView textView4 = (MagicTextView) view
						.findViewById(R.id.five1tv4);
				textView1.setTypeface(FontHelper.typeface, Typeface.BOLD);
				FontHelper.scaleMagicTextView(textView1, 18);
				textView2.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView2, 12);
				textView3.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView3, 12);
				textView4.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView4, 12);
				outlineHelper.setStyledText(textView1, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView2, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView3, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView4, getResources().getColor(R.color.brown),2.0f);

				// The casts assume the views sit directly in LinearLayouts; the margins are
				// changed in place and take effect when the page is laid out.
				LinearLayout.LayoutParams paramsTV2 = (LinearLayout.LayoutParams) textView2
						.getLayoutParams();
				paramsTV2.topMargin = ScreenMetrics.scaleToBase(20);
				LinearLayout.LayoutParams paramsTV3 = (LinearLayout.LayoutParams) textView3
						.getLayoutParams();
				paramsTV3.topMargin = ScreenMetrics.scaleToBase(20);
				LinearLayout.LayoutParams paramsTV4 = (LinearLayout.LayoutParams) textView4
						.getLayoutParams();
				paramsTV4.topMargin = ScreenMetrics.scaleToBase(20);
			}
			// Four image views side by side, each sized from base 116 by 188. For example, on a
			// 1920 px long side, width = 1920 * 116 / 1280 = 174 and height = 174 * 188 / 116 =
			// 282.
			if (layoutIds[position] == R.layout.help_five2) {
				MagicTextView textView1 = (MagicTextView) view
						.findViewById(R.id.five2tv1);
				MagicTextView textView2 = (MagicTextView) view
						.findViewById(R.id.five2tv2);
				MagicTextView textView3 = (MagicTextView) view
						.findViewById(R.id.five2tv3);
				LinearLayout layout1 = (LinearLayout) view
						.findViewById(R.id.five2ll1);
				
                ImageView iv1 = (ImageView)view.findViewById(R.id.five2iv1);
				
				ImageView iv2 = (ImageView)view.findViewById(R.id.five2iv2);
				
				ImageView iv3 = (ImageView)view.findViewById(R.id.five2iv3);
				
				ImageView iv4 = (ImageView)view.findViewById(R.id.five2iv4);

				textView1.setTypeface(FontHelper.typeface, Typeface.BOLD);
				FontHelper.scaleMagicTextView(textView1, 18);
				textView2.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView2, 12);
				textView3.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView3, 12);
				outlineHelper.setStyledText(textView1, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView2, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView3, getResources().getColor(R.color.brown),2.0f);
				

				LinearLayout.LayoutParams paramsTV2 = (LinearLayout.LayoutParams) textView2
						.getLayoutParams();
				paramsTV2.topMargin = ScreenMetrics.scaleToBase(20);
				LinearLayout.LayoutParams paramsTV3 = (LinearLayout.LayoutParams) textView3
						.getLayoutParams();
				paramsTV3.topMargin = ScreenMetrics.scaleToBase(20);

				LinearLayout.LayoutParams paramsLLImage1 = (LinearLayout.LayoutParams) layout1
						.getLayoutParams();
				paramsLLImage1.topMargin = ScreenMetrics.scaleToBase(60);

				LinearLayout.LayoutParams paramsIV1 = (LinearLayout.LayoutParams) iv1
						.getLayoutParams();
				// setContentSize is called again before each image, though the values are the
				// same, because the results live in shared fields.
				setContentSize(116, 188);
				paramsIV1.width = contentWidth;
				paramsIV1.height = contentHeight;
				
				LinearLayout.LayoutParams paramsIV2 = (LinearLayout.LayoutParams) iv2
						.getLayoutParams();
				setContentSize(116, 188);
				paramsIV2.width = contentWidth;
				paramsIV2.height = contentHeight;
				// Gaps between images are scaled from bases of 78 and, for the last image, 43.
				paramsIV2.leftMargin = ScreenMetrics.scaleToBase(78);
				
				LinearLayout.LayoutParams paramsIV3 = (LinearLayout.LayoutParams) iv3
						.getLayoutParams();
				setContentSize(116, 188);
				paramsIV3.width = contentWidth;
				paramsIV3.height = contentHeight;
				paramsIV3.leftMargin = ScreenMetrics.scaleToBase(78);
				
				LinearLayout.LayoutParams paramsIV4 = (LinearLayout.LayoutParams) iv4
						.getLayoutParams();
				setContentSize(116, 188);
				paramsIV4.width = contentWidth;
				paramsIV4.height = contentHeight;
				paramsIV4.leftMargin = ScreenMetrics.scaleToBase(43);

			}

			// Five text views: a bold title and four body paragraphs, each body paragraph pushed
			// down by a margin scaled from base 20.
			if (layoutIds[position] == R.layout.help_draw1) {
				MagicTextView textView1 = (MagicTextView) view
						.findViewById(R.id.draw1tv1);
				MagicTextView textView2 = (MagicTextView) view
						.findViewById(R.id.draw1tv2);

				MagicTextView textView3 = (MagicTextView) view
						.findViewById(R.id.draw1tv3);
				MagicTextView textView4 = (MagicTextView) view
						.findViewById(R.id.draw1tv4);
				MagicTextView textView5 = (MagicTextView) view
						.findViewById(R.id.draw1tv5);

				textView1.setTypeface(FontHelper.typeface, Typeface.BOLD);
				FontHelper.scaleMagicTextView(textView1, 18);
				textView2.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView2, 12);
				textView3.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView3, 12);
				textView4.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView4, 12);
				textView5.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView5, 12);
				outlineHelper.setStyledText(textView1, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView2, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView3, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView4, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView5, getResources().getColor(R.color.brown),2.0f);

				LinearLayout.LayoutParams paramsTV2 = (LinearLayout.LayoutParams) textView2
						.getLayoutParams();
				paramsTV2.topMargin = ScreenMetrics.scaleToBase(20);
				LinearLayout.LayoutParams paramsTV3 = (LinearLayout.LayoutParams) textView3
						.getLayoutParams();
				paramsTV3.topMargin = ScreenMetrics.scaleToBase(20);
				LinearLayout.LayoutParams paramsTV4 = (LinearLayout.LayoutParams) textView4
						.getLayoutParams();
				paramsTV4.topMargin = ScreenMetrics.scaleToBase(20);
				LinearLayout.LayoutParams paramsTV5 = (LinearLayout.LayoutParams) textView5
						.getLayoutParams();
				paramsTV5.topMargin = ScreenMetrics.scaleToBase(20);

			}

			// Same treatment as the draw page, with the block layout's own IDs.
			if (layoutIds[position] == R.layout.help_block1) {
				MagicTextView textView1 = (MagicTextView) view
						.findViewById(R.id.block1tv1);
                
				MagicTextView textView2 = (MagicTextView) view
						.findViewById(R.id.block1tv2);
				MagicTextView textView3 = (MagicTextView) view
						.findViewById(R.id.block1tv3);
				MagicTextView textView4 = (MagicTextView) view
						.findViewById(R.id.block1tv4);
				MagicTextView textView5 = (MagicTextView) view
						.findViewById(R.id.block1tv5);

				textView1.setTypeface(FontHelper.typeface, Typeface.BOLD);
				FontHelper.scaleMagicTextView(textView1, 18);
				textView2.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView2, 12);
				textView3.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView3, 12);
				textView4.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView4, 12);
				textView5.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView5, 12);
				
				outlineHelper.setStyledText(textView1, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView2, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView3, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView4, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView5, getResources().getColor(R.color.brown),2.0f);
				LinearLayout.LayoutParams paramsTV2 = (LinearLayout.LayoutParams) textView2
						.getLayoutParams();
				paramsTV2.topMargin = ScreenMetrics.scaleToBase(20);
				LinearLayout.LayoutParams paramsTV3 = (LinearLayout.LayoutParams) textView3
						.getLayoutParams();
				paramsTV3.topMargin = ScreenMetrics.scaleToBase(20);
				LinearLayout.LayoutParams paramsTV4 = (LinearLayout.LayoutParams) textView4
						.getLayoutParams();
				paramsTV4.topMargin = ScreenMetrics.scaleToBase(20);
				LinearLayout.LayoutParams paramsTV5 = (LinearLayout.LayoutParams) textView5
						.getLayoutParams();
				paramsTV5.topMargin = ScreenMetrics.scaleToBase(20);

			}
			// Same treatment as the draw page, with the jackass layout's own IDs.
			if (layoutIds[position] == R.layout.help_jackass1) {
				MagicTextView textView1 = (MagicTextView) view
						.findViewById(R.id.jackass1tv1);
				MagicTextView textView2 = (MagicTextView) view
						.findViewById(R.id.jackass1tv2);
				
				MagicTextView textView3 = (MagicTextView) view
						.findViewById(R.id.jackass1tv3);
				
				MagicTextView textView4 = (MagicTextView) view
						.findViewById(R.id.jackass1tv4);
				MagicTextView textView5 = (MagicTextView) view
						.findViewById(R.id.jackass1tv5);

				textView1.setTypeface(FontHelper.typeface, Typeface.BOLD);
				FontHelper.scaleMagicTextView(textView1, 18);
				textView2.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView2, 12);
				textView3.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView3, 12);
				textView4.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView4, 12);
				textView5.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView5, 12);
				
				outlineHelper.setStyledText(textView1, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView2, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView3, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView4, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView5, getResources().getColor(R.color.brown),2.0f);
				LinearLayout.LayoutParams paramsTV2 = (LinearLayout.LayoutParams) textView2
						.getLayoutParams();
				paramsTV2.topMargin = ScreenMetrics.scaleToBase(20);
				LinearLayout.LayoutParams paramsTV3 = (LinearLayout.LayoutParams) textView3
						.getLayoutParams();
				paramsTV3.topMargin = ScreenMetrics.scaleToBase(20);
				LinearLayout.LayoutParams paramsTV4 = (LinearLayout.LayoutParams) textView4
						.getLayoutParams();
				paramsTV4.topMargin = ScreenMetrics.scaleToBase(20);
				LinearLayout.LayoutParams paramsTV5 = (LinearLayout.LayoutParams) textView5
						.getLayoutParams();
				paramsTV5.topMargin = ScreenMetrics.scaleToBase(20);

			}
			// This page uses tighter spacing: text and image-row margins are scaled from base 10,
			// and three images from base 65 by 115, spaced from base 53.
			if (layoutIds[position] == R.layout.help_bergen1) {
				MagicTextView textView1 = (MagicTextView) view
						.findViewById(R.id.bergen1tv1);
				MagicTextView textView2 = (MagicTextView) view
						.findViewById(R.id.bergen1tv2);
				
				MagicTextView textView3 = (MagicTextView) view
						.findViewById(R.id.bergen1tv3);
				
				MagicTextView textView4 = (MagicTextView) view
						.findViewById(R.id.bergen1tv4);
                
				LinearLayout layout1 = (LinearLayout) view
						.findViewById(R.id.bergen1ll1);
				
				ImageView iv1 = (ImageView)view.findViewById(R.id.bergen1iv1);
				
				ImageView iv2 = (ImageView)view.findViewById(R.id.bergen1iv2);
				
				ImageView iv3 = (ImageView)view.findViewById(R.id.bergen1iv3);

				textView1.setTypeface(FontHelper.typeface, Typeface.BOLD);
				FontHelper.scaleMagicTextView(textView1, 18);
				textView2.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView2, 12);
				textView3.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView3, 12);
				textView4.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView4, 12);
				outlineHelper.setStyledText(textView1, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView2, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView3, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView4, getResources().getColor(R.color.brown),2.0f);

				LinearLayout.LayoutParams paramsTV2 = (LinearLayout.LayoutParams) textView2
						.getLayoutParams();
				paramsTV2.topMargin = ScreenMetrics.scaleToBase(10);
				LinearLayout.LayoutParams paramsTV3 = (LinearLayout.LayoutParams) textView3
						.getLayoutParams();
				paramsTV3.topMargin = ScreenMetrics.scaleToBase(10);
				LinearLayout.LayoutParams paramsTV4 = (LinearLayout.LayoutParams) textView4
						.getLayoutParams();
				paramsTV4.topMargin = ScreenMetrics.scaleToBase(10);

				LinearLayout.LayoutParams paramsLLImage1 = (LinearLayout.LayoutParams) layout1
						.getLayoutParams();
				paramsLLImage1.topMargin = ScreenMetrics.scaleToBase(10);

				LinearLayout.LayoutParams paramsIV1 = (LinearLayout.LayoutParams) iv1.getLayoutParams();
				setContentSize(65, 115);
				paramsIV1.width = contentWidth;
				paramsIV1.height = contentHeight;

				LinearLayout.LayoutParams paramsIV2 = (LinearLayout.LayoutParams) iv2.getLayoutParams();
				setContentSize(65, 115);
				paramsIV2.width = contentWidth;
				paramsIV2.height = contentHeight;
				paramsIV2.leftMargin = ScreenMetrics.scaleToBase(53);

				LinearLayout.LayoutParams paramsIV3 = (LinearLayout.LayoutParams) iv3.getLayoutParams();
				setContentSize(65, 115);
				paramsIV3.width = contentWidth;
				paramsIV3.height = contentHeight;
				paramsIV3.leftMargin = ScreenMetrics.scaleToBase(53);
			}

			// This check repeats the earlier help_five2 branch, so for that layout the same
			// lookups and sizes are applied a second time with the same values.
			if (layoutIds[position] == R.layout.help_five2) {
				MagicTextView textView1 = (MagicTextView) view
						.findViewById(R.id.five2tv1);
				MagicTextView textView2 = (MagicTextView) view
						.findViewById(R.id.five2tv2);
				
				MagicTextView textView3 = (MagicTextView) view
						.findViewById(R.id.five2tv3);
			
				LinearLayout layout1 = (LinearLayout) view
						.findViewById(R.id.five2ll1);
				
				ImageView iv1 = (ImageView)view.findViewById(R.id.five2iv1);
				
				ImageView iv2 = (ImageView)view.findViewById(R.id.five2iv2);
				
				ImageView iv3 = (ImageView)view.findViewById(R.id.five2iv3);
				
				ImageView iv4 = (ImageView)view.findViewById(R.id.five2iv4);

				textView1.setTypeface(FontHelper.typeface, Typeface.BOLD);
				FontHelper.scaleMagicTextView(textView1, 18);
				textView2.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView2, 12);
				textView3.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView3, 12);
				outlineHelper.setStyledText(textView1, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView2, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView3, getResources().getColor(R.color.brown),2.0f);

				LinearLayout.LayoutParams paramsTV2 = (LinearLayout.LayoutParams) textView2
						.getLayoutParams();
				paramsTV2.topMargin = ScreenMetrics.scaleToBase(20);
				LinearLayout.LayoutParams paramsTV3 = (LinearLayout.LayoutParams) textView3
						.getLayoutParams();
				paramsTV3.topMargin = ScreenMetrics.scaleToBase(20);

				LinearLayout.LayoutParams paramsLLImage1 = (LinearLayout.LayoutParams) layout1
						.getLayoutParams();
				paramsLLImage1.topMargin = ScreenMetrics.scaleToBase(60);

				LinearLayout.LayoutParams paramsIV1 = (LinearLayout.LayoutParams) iv1
						.getLayoutParams();
				setContentSize(116, 188);
				paramsIV1.width = contentWidth;
				paramsIV1.height = contentHeight;
				
				LinearLayout.LayoutParams paramsIV2 = (LinearLayout.LayoutParams) iv2
						.getLayoutParams();
				setContentSize(116, 188);
				paramsIV2.width = contentWidth;
				paramsIV2.height = contentHeight;
				paramsIV2.leftMargin = ScreenMetrics.scaleToBase(78);
				
				LinearLayout.LayoutParams paramsIV3 = (LinearLayout.LayoutParams) iv3
						.getLayoutParams();
				setContentSize(116, 188);
				paramsIV3.width = contentWidth;
				paramsIV3.height = contentHeight;
				paramsIV3.leftMargin = ScreenMetrics.scaleToBase(78);
				
				LinearLayout.LayoutParams paramsIV4 = (LinearLayout.LayoutParams) iv4
						.getLayoutParams();
				setContentSize(116, 188);
				paramsIV4.width = contentWidth;
				paramsIV4.height = contentHeight;
				paramsIV4.leftMargin = ScreenMetrics.scaleToBase(43);
			}

			// Same structure and sizes as the help_five2 page, with the bergen2 IDs.
			if (layoutIds[position] == R.layout.help_bergen2) {
				MagicTextView textView1 = (MagicTextView) view
						.findViewById(R.id.bergen2tv1);
				MagicTextView textView2 = (MagicTextView) view
						.findViewById(R.id.bergen2tv2);
				
				MagicTextView textView3 = (MagicTextView) view
						.findViewById(R.id.bergen2tv3);
			
				LinearLayout layout1 = (LinearLayout) view
						.findViewById(R.id.bergen2ll1);
				
				ImageView iv1 = (ImageView)view.findViewById(R.id.bergen2iv1);
				
				ImageView iv2 = (ImageView)view.findViewById(R.id.bergen2iv2);
				
				ImageView iv3 = (ImageView)view.findViewById(R.id.bergen2iv3);
				
				ImageView iv4 = (ImageView)view.findViewById(R.id.bergen2iv4);

				textView1.setTypeface(FontHelper.typeface, Typeface.BOLD);
				FontHelper.scaleMagicTextView(textView1, 18);
				textView2.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView2, 12);
				textView3.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView3, 12);
				outlineHelper.setStyledText(textView1, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView2, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView3, getResources().getColor(R.color.brown),2.0f);

				LinearLayout.LayoutParams paramsTV2 = (LinearLayout.LayoutParams) textView2
						.getLayoutParams();
				paramsTV2.topMargin = ScreenMetrics.scaleToBase(20);
				LinearLayout.LayoutParams paramsTV3 = (LinearLayout.LayoutParams) textView3
						.getLayoutParams();
				paramsTV3.topMargin = ScreenMetrics.scaleToBase(20);

				LinearLayout.LayoutParams paramsLLImage1 = (LinearLayout.LayoutParams) layout1
						.getLayoutParams();
				paramsLLImage1.topMargin = ScreenMetrics.scaleToBase(60);

				LinearLayout.LayoutParams paramsIV1 = (LinearLayout.LayoutParams) iv1
						.getLayoutParams();
				setContentSize(116, 188);
				paramsIV1.width = contentWidth;
				paramsIV1.height = contentHeight;
				
				LinearLayout.LayoutParams paramsIV2 = (LinearLayout.LayoutParams) iv2
						.getLayoutParams();
				setContentSize(116, 188);
				paramsIV2.width = contentWidth;
				paramsIV2.height = contentHeight;
				paramsIV2.leftMargin = ScreenMetrics.scaleToBase(78);
				
				LinearLayout.LayoutParams paramsIV3 = (LinearLayout.LayoutParams) iv3
						.getLayoutParams();
				setContentSize(116, 188);
				paramsIV3.width = contentWidth;
				paramsIV3.height = contentHeight;
				paramsIV3.leftMargin = ScreenMetrics.scaleToBase(78);
				
				LinearLayout.LayoutParams paramsIV4 = (LinearLayout.LayoutParams) iv4
						.getLayoutParams();
				setContentSize(116, 188);
				paramsIV4.width = contentWidth;
				paramsIV4.height = contentHeight;
				paramsIV4.leftMargin = ScreenMetrics.scaleToBase(43);
			}

			// Three text views only, with no images.
			if (layoutIds[position] == R.layout.help_maxican1) {
				MagicTextView textView1 = (MagicTextView) view
						.findViewById(R.id.maxican1tv1);
				MagicTextView textView2 = (MagicTextView) view
						.findViewById(R.id.maxican1tv2);
				
				MagicTextView textView3 = (MagicTextView) view
						.findViewById(R.id.maxican1tv3);
			
				textView1.setTypeface(FontHelper.typeface, Typeface.BOLD);
				FontHelper.scaleMagicTextView(textView1, 18);
				textView2.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView2, 12);
				textView3.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView3, 12);
				
				outlineHelper.setStyledText(textView1, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView2, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView3, getResources().getColor(R.color.brown),2.0f);
				

				LinearLayout.LayoutParams paramsTV2 = (LinearLayout.LayoutParams) textView2
						.getLayoutParams();
				paramsTV2.topMargin = ScreenMetrics.scaleToBase(20);
				LinearLayout.LayoutParams paramsTV3 = (LinearLayout.LayoutParams) textView3
						.getLayoutParams();
				paramsTV3.topMargin = ScreenMetrics.scaleToBase(20);

			}

			if (layoutIds[position] == R.layout.help_maxican2) {
				MagicTextView textView1 = (MagicTextView) view
						.findViewById(R.id.maxican2tv1);
				MagicTextView textView2 = (MagicTextView) view
						.findViewById(R.id.maxican2tv2);
				
				MagicTextView textView3 = (MagicTextView) view
						.findViewById(R.id.maxican2tv3);

				textView1.setTypeface(FontHelper.typeface, Typeface.BOLD);
				FontHelper.scaleMagicTextView(textView1, 18);
				textView2.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView2, 12);
				textView3.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView3, 12);
				outlineHelper.setStyledText(textView1, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView2, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView3, getResources().getColor(R.color.brown),2.0f);

				LinearLayout.LayoutParams paramsTV2 = (LinearLayout.LayoutParams) textView2
						.getLayoutParams();
				paramsTV2.topMargin = ScreenMetrics.scaleToBase(20);
				LinearLayout.LayoutParams paramsTV3 = (LinearLayout.LayoutParams) textView3
						.getLayoutParams();
				paramsTV3.topMargin = ScreenMetrics.scaleToBase(20);
				

			}

			// Four text views, spaced like the first five page.
			if (layoutIds[position] == R.layout.help_maxican3) {
				MagicTextView textView1 = (MagicTextView) view
						.findViewById(R.id.maxican3tv1);
				MagicTextView textView2 = (MagicTextView) view
						.findViewById(R.id.maxican3tv2);
				
				MagicTextView textView3 = (MagicTextView) view
						.findViewById(R.id.maxican3tv3);
				
				MagicTextView textView4 = (MagicTextView) view
						.findViewById(R.id.maxican3tv4);

				textView1.setTypeface(FontHelper.typeface, Typeface.BOLD);
				FontHelper.scaleMagicTextView(textView1, 18);
				textView2.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView2, 12);
				textView3.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView3, 12);
				textView4.setTypeface(FontHelper.typeface);
				FontHelper.scaleMagicTextView(textView4, 12);
				outlineHelper.setStyledText(textView1, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView2, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView3, getResources().getColor(R.color.brown),2.0f);
				outlineHelper.setStyledText(textView4, getResources().getColor(R.color.brown),2.0f);

				LinearLayout.LayoutParams paramsTV2 = (LinearLayout.LayoutParams) textView2
						.getLayoutParams();
				paramsTV2.topMargin = ScreenMetrics.scaleToBase(20);
				LinearLayout.LayoutParams paramsTV3 = (LinearLayout.LayoutParams) textView3
						.getLayoutParams();
				paramsTV3.topMargin = ScreenMetrics.scaleToBase(20);
				LinearLayout.LayoutParams paramsTV4 = (LinearLayout.LayoutParams) textView4
						.getLayoutParams();
				paramsTV4.topMargin = ScreenMetrics.scaleToBase(20);

			}

			// The pager needs the view attached to the container; destroyItem later removes the
			// same object.
			container.addView(view);

			return view;
		}

		/**
		 * Page count follows layoutIds directly, so it is only valid once layoutIds is non-null.
		 */
		@Override
		public int getCount() {
			return layoutIds.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * The object that instantiateItem returned is the page view itself, so identity is the
		 * test.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Current pager index plus offset; not clamped, so callers check the bounds.
	 */
	private int getPageOffset(int offset) {
		return pager.getCurrentItem() + offset;
	}

	// page change listener
	ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		// Rebuilds the dots for the new page, then sets the button labels and skip visibility.
		@Override
		public void onPageSelected(int position) {
			updateDots(position);

			// The last page labels the next button with the start string and hides the skip
			// button. Other pages show it.
			if (position == layoutIds.length - 1) {
				nextButton.setText(getString(R.string.start));
				skipButton.setVisibility(View.GONE);
			} else {
				nextButton.setText(getString(R.string.next));
				skipButton.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

	};

	/**
	 * Rebuilds the whole dot row each time instead of recolouring existing dots. Both colour
	 * arrays are indexed by the current page, so each needs an entry for every page index in use,
	 * or the lookup throws ArrayIndexOutOfBoundsException.
	 */
	private void updateDots(int position) {
		if (layoutIds != null && layoutIds.length > 0) {
			int currentIndex = position;
			// A fresh array of TextViews, one per page, replaces the previous set.
			dotViews = new TextView[layoutIds.length];

			// Work of active and inactive dots color from resources.
			int[] activeColors = getResources().getIntArray(
					R.array.array_dot_active);
			int[] inactiveColors = getResources().getIntArray(
					R.array.array_dot_inactive);

			// Removing the old dots first keeps the row at exactly one dot per page.
			dotsLayout.removeAllViews();
			for (int i = 0; i < dotViews.length; i++) {
				dotViews[i] = new TextView(this);
				// Each dot is the HTML bullet entity, drawn at text size 35.
				dotViews[i].setText(Html.fromHtml("&#8226;"));
				dotViews[i].setTextSize(35);
				// Every dot first gets the inactive colour chosen for the current page index.
				dotViews[i].setTextColor(inactiveColors[currentIndex]);
				dotsLayout.addView(dotViews[i]);
			}

			// Only the dot at the current page is then given the active colour for that index.
			if (dotViews.length > 0) {
				dotViews[currentIndex].setTextColor(activeColors[currentIndex]);
			}
		}
	}

	/**
	 * Builds the three HTML rule texts and shows the first one. The strings use h3 headings with a
	 * coloured font tag, br line breaks and non-breaking spaces to indent continuation lines,
	 * which Html.fromHtml renders in helpText.
	 */
	private void initHelpText() {
		allHtml = "<html><body><h3><font color=#e4af19>=> Initiation And Playing Rules</font></h3>"
				+ "  - Game starts by drawing tiles to players randomly as down faces.<br>"
				+ "  - Seven tiles are drawn to 2 players and Five tiles are drawn to 4 players.<br>"
				+ "&nbsp;&nbsp;&nbsp;The remaining tiles make \"boneyard\" and user can draw them during the game"
				+ "<br>&nbsp;&nbsp;&nbsp;as per their need.<br>  - Player having highest total of tiles's will draw his first tile as per his choice.<br>"
				+ "  - The first played double tile (6-6,5-5,4-4,3-3,2-2,1-1,0-0) becomes \"spinner\".<br>&nbsp;&nbsp;&nbsp;"
				+ "(Spinner - user can place tiles around its all four edges.)<br>  - To place tile user must have to drag it to the endpoint of the open tiles.<br>"
				+ "  - Users can use their reserve tiles from boneyard when they are blocked.<br>"
				+ "<h3><font color=#e4af19>=> Maths of Score</font></h3>  - total number of points are added in user's account during the game "
				+ "if total of <br>&nbsp;&nbsp;&nbsp;open  ends of tiles including tile which is placed by user are in multiplication "
				+ "<br>&nbsp;&nbsp;&nbsp;of five (5,10,15.....).(Note:- if double is on an open end then all dots are counted)<br>"
				+ "<h3><font color=#e4af19>=> How Ends & Who Wins</font></h3>  - A Round could be ends two ways, either one of the user "
				+ "played his/her all tiles<br>&nbsp;&nbsp;&nbsp;or by all users are blocked.<br>  - The player having lightest or empty will win"
				+ " and in case of tie lightest tile<br>&nbsp;&nbsp;&nbsp;gets priority except double one. player having double tiles gets "
				+ "priority in the tie.<br>  - Total points of other players will added in winner's account at end of the round."
				+ "<h3><font color=#e4af19>=> Winners</font></h3>"
				+ "  - player who reaches to the final score first will be declared as a winner.</body></html> ";

		 // The draw text is the all-fives text without the spinner paragraph and the scoring
		 // section.
		 drawHtml = "<html><body><h3><font color=#e4af19>=> Initiation And Playing Rules</font></h3>"
		                + "  - Game starts by drawing tiles to players randomly as down faces.<br>"
		                + "  - Seven tiles are drawn to 2 players and Five tiles are drawn to 4 players.<br>"
		                + "&nbsp;&nbsp;&nbsp;The remaining tiles make \"boneyard\" and user can draw them during the game"
		                + "<br>&nbsp;&nbsp;&nbsp;as per their need.<br>  - Player having highest total of tiles's will draw his first tile as per his choice.<br>" 
		                + "  - To place tile user must have to drag it to the endpoint of the open tiles.<br>"
		                + "  - Users can use their reserve tiles from boneyard when they are blocked.<br>"
		                + "<h3><font color=#e4af19>=> How Ends & Who Wins</font></h3>  - A Round could be ends two ways, either one of the user "
		                + "played his/her all tiles<br>&nbsp;&nbsp;&nbsp;or by all users are blocked.<br>  - The player having lightest or empty will win"
		                + " and in case of tie lightest tile<br>&nbsp;&nbsp;&nbsp;gets priority except double one. player having double tiles gets "
		                + "priority in the tie.<br>  - Total points of other players will added in winner's account at end of the round."
		                + "<h3><font color=#e4af19>=> Winners</font></h3>"
		                + "  - player who reaches to the final score first will be declared as a winner.</body></html> ";

		 // The block text further drops the boneyard paragraphs.
		 blockHtml = "<html><body><h3><font color=#e4af19>=> Initiation And Playing Rules</font></h3>"
	                + "  - Game starts by drawing tiles to players randomly as down faces.<br>"
	                + "  - Seven tiles are drawn to 2 players and Five tiles are drawn to 4 players.<br>"
	                + "  - Player having highest total of tiles's will draw his first tile as per his choice.<br>"
	                + "  - To place tile user must have to drag it to the endpoint of the open tiles.<br>"
	                + "<h3><font color=#e4af19>=> How Ends & Who Wins</font></h3>  - A Round could be ends two ways, either one of the user "
	                + "played his/her all tiles<br>&nbsp;&nbsp;&nbsp;or by all users are blocked.<br>  - The player having lightest or empty will win"
	                + " and in case of tie lightest tile<br>&nbsp;&nbsp;&nbsp;gets priority except double one. player having double tiles gets "
	                + "priority in the tie.<br>  - Total points of other players will added in winner's account at end of the round."
	                + "<h3><font color=#e4af19>=> Winners</font></h3>"
	                + "  - player who reaches to the final score first will be declared as a winner.</body></html> ";

		// The text view is styled once here; later tab switches only replace its text.
		helpText.setTypeface(FontHelper.typeface,Typeface.BOLD);
		FontHelper.scaleTextView(helpText, 11);
		// Marking the first tab selected matches the allHtml text shown right after.
		allButton.setSelected(true);

		// A new ResourceImageGetter resolves any image tags in the HTML to drawables.
		helpText.setText(Html.fromHtml(allHtml, new ResourceImageGetter(), null));

	}

	/**
	 * Html.ImageGetter that treats an image tag's source as a drawable resource name. It looks in
	 * the app's package first, then in the platform's own resources, and returns null when neither
	 * has the name, so Html.fromHtml gets no drawable for that image. Found drawables get square
	 * bounds scaled from base 20.
	 */
	private class ResourceImageGetter implements Html.ImageGetter {
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			// getIdentifier returns 0 when no resource of that name and type exists.
			int id = getResources().getIdentifier(source, "drawable",
					getPackageName());
			if (id == 0) {
				// if the drawable wasn't found in the package's drawable, look
				// in the root Android resources
				id = getResources().getIdentifier(source, "drawable", "android");
			}
			if (id == 0) {
				// prevent a crash if the resource still can't be found
				return null;
			} else {
				drawable = getResources().getDrawable(id);
			}

			// Html.fromHtml lays out images by these bounds, so without them the image takes up no
			// size.
			drawable.setBounds(0, 0,
					ScreenMetrics.scaleToBase(20),
					ScreenMetrics.scaleToBase(20));

			return drawable;
		}
	};

	/**
	 * Sizes and positions the fixed views of the tabbed rules screen from base values. Calls that
	 * size both width and height go through setContentSize, so width and height keep the base
	 * aspect ratio; the rest use ScreenMetrics.scaleToBase for single values.
	 */
	private void resizeLayouts() {

		FrameLayout.LayoutParams helpFrameParams = (FrameLayout.LayoutParams) helpFrame
				.getLayoutParams();
		// The help frame is 1180 by 700 in base units. For example, on a 1920 px long side, width
		// = 1920 * 1180 / 1280 = 1770 and height = 1770 * 700 / 1180 = 1050.
		setContentSize(1180, 700);
		helpFrameParams.width = contentWidth;
		helpFrameParams.height = contentHeight;

		FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) titleView
				.getLayoutParams();
		titleParams.width = ScreenMetrics.scaleToBase(400);
		titleParams.leftMargin = ScreenMetrics.scaleToBase(100);
		// The title gets an outline colour with alpha 225 and width 3.0 from the shared helper.
		outlineHelper.setStyledText(titleView, Color.argb(225, 255, 242, 209),3.0f);

		FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeView
				.getLayoutParams();
		// Close icon from base 70 by 72; at 1920 px this gives 105 by 108.
		setContentSize(70, 72);
		closeParams.width = contentWidth;
		closeParams.height = contentHeight;
		closeParams.topMargin = ScreenMetrics.scaleToBase(2);
		closeParams.rightMargin = ScreenMetrics.scaleToBase(15);

		FrameLayout.LayoutParams helpParams = (FrameLayout.LayoutParams) helpLayout
				.getLayoutParams();
		helpParams.bottomMargin = ScreenMetrics.scaleToBase(30);
		helpParams.topMargin = ScreenMetrics.scaleToBase(100);

		LinearLayout.LayoutParams holderParams = (LinearLayout.LayoutParams) holderLayout
				.getLayoutParams();
		holderParams.topMargin = ScreenMetrics.scaleToBase(10);

		LinearLayout.LayoutParams allButtonParams = (LinearLayout.LayoutParams) allButton
				.getLayoutParams();
		// The three tab buttons share one base size, 240 by 65.
		setContentSize(240, 65);
		allButtonParams.width = contentWidth;
		allButtonParams.height = contentHeight;

		LinearLayout.LayoutParams drawButtonParams = (LinearLayout.LayoutParams) drawButton
				.getLayoutParams();
		setContentSize(240, 65);
		drawButtonParams.width = contentWidth;
		drawButtonParams.height = contentHeight;

		LinearLayout.LayoutParams blockButtonParams = (LinearLayout.LayoutParams) blockButton
				.getLayoutParams();
		setContentSize(240, 65);
		blockButtonParams.width = contentWidth;
		blockButtonParams.height = contentHeight;

		LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) dividerView
				.getLayoutParams();
		dividerParams.topMargin = ScreenMetrics.scaleToBase(20);

		LinearLayout.LayoutParams scrollViewParams = (LinearLayout.LayoutParams) scrollView
				.getLayoutParams();
		// The scroll area that holds helpText is 850 by 360 in base units.
		setContentSize(850, 360);
		scrollViewParams.width = contentWidth;
		scrollViewParams.height = contentHeight;
		scrollViewParams.topMargin = ScreenMetrics.scaleToBase(20);

		FrameLayout.LayoutParams newParams = (FrameLayout.LayoutParams) newLayout
				.getLayoutParams();
		// Here the computed width and height are used as margins, not sizes: left, top and right
		// become the scaled value of base 80, which is 120 on a 1920 px long side.
		setContentSize(80, 80);
		newParams.leftMargin = contentWidth;
		newParams.topMargin = contentHeight;
		newParams.rightMargin = contentWidth;
		newParams.bottomMargin = ScreenMetrics.scaleToBase(30);

	}

	/**
	 * The title is drawn bold at scale 24, and the tab buttons bold at scale 13. This needs
	 * FontHelper.initTypeface from initHelpers to have run.
	 */
	private void applyTypefaces() {
		titleView.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(titleView,24);
		allButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleButton(allButton, 13);
		drawButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleButton(drawButton, 13);
		blockButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleButton(blockButton, 13);

	}

	/**
	 * All four views share the activity's onClick, which tells them apart by identity.
	 */
	private void bindClickListeners() {
		closeView.setOnClickListener(this);
		allButton.setOnClickListener(this);
		drawButton.setOnClickListener(this);
		blockButton.setOnClickListener(this);
	}

	/**
	 * Every click, including close, plays the click animation and sound first. A tab click marks
	 * only that tab selected, scrolls the text back to the top and then swaps in that tab's HTML.
	 */
	@Override
	public void onClick(View v) {
		v.startAnimation(clickAnimation);
		soundPlayer.playButtonClick();

		if (v == closeView) {
			finish();
		}

		else if (v == allButton) {
			// The selected states make the three buttons act as one exclusive choice.
			allButton.setSelected(true);
			drawButton.setSelected(false);
			blockButton.setSelected(false);
			
			// fullScroll jumps to the top, and smoothScrollTo(0, 0) asks for the same position
			// with animation.
			scrollView.fullScroll(ScrollView.FOCUS_UP);
			scrollView.smoothScrollTo(0, 0);
			// A Handler built on this thread posts the text swap, so it runs on a later turn of
			// the message loop, after the scroll calls have been issued.
			Handler currentHandler = new Handler();
			currentHandler.post(new Runnable() {
			    @Override
			    public void run() {
			    	helpText.setText(Html.fromHtml(allHtml, new ResourceImageGetter(), null));
					
			    }
			});
		}

		else if (v == drawButton) {
			// Same sequence as the first tab, showing the draw rules.
			allButton.setSelected(false);
			drawButton.setSelected(true);
			blockButton.setSelected(false);
			
			scrollView.fullScroll(ScrollView.FOCUS_UP);
			scrollView.smoothScrollTo(0, 0);
			Handler currentHandler = new Handler();
			currentHandler.post(new Runnable() {
			    @Override
			    public void run() {
			    	helpText.setText(Html.fromHtml(drawHtml, new ResourceImageGetter(), null));
					
			    }
			});
		}

		else if (v == blockButton) {
			// Same sequence as the first tab, showing the block rules.
			allButton.setSelected(false);
			drawButton.setSelected(false);
			blockButton.setSelected(true);
			
			scrollView.fullScroll(ScrollView.FOCUS_UP);
			scrollView.smoothScrollTo(0, 0);
			Handler currentHandler = new Handler();
			currentHandler.post(new Runnable() {
			    @Override
			    public void run() {
			    	helpText.setText(Html.fromHtml(blockHtml, new ResourceImageGetter(), null));
					
			    }
			});
		}

		
	}

	/**
	 * ScreenMetrics.init must run before getLongerSide and before any scaleToBase call made later
	 * in onCreate.
	 */
	private void initHelpers() {
		ScreenMetrics.init(context);
		// Sizes are scaled against the longer screen side, so they come out the same in either
		// orientation.
		screenWidth = ScreenMetrics.getLongerSide();
		// The click animation is loaded through this shared instance, so it has to be obtained
		// first.
		outlineHelper = CommonData.getInstance(context);
		FontHelper.initTypeface(context);

		soundPlayer = SoundManager.getInstance(context);
		clickAnimation = outlineHelper.loadButtonAnimation(context);
	}

	/**
	 * Converts a base size to screen pixels and stores it in contentWidth and contentHeight. Width
	 * is scaled by screenWidth / 1280 in integer arithmetic, and height is derived from that width
	 * to keep the base ratio. For example, at 1920 px, base 240 by 65 gives width 360 and height
	 * 360 * 65 / 240 = 97, because the division drops the fraction.
	 */
	private void setContentSize(int baseWidth, int baseHeight) {
		contentWidth = (screenWidth * baseWidth) / 1280;
		// baseWidth must not be 0, or this division throws ArithmeticException.
		contentHeight = (contentWidth * baseHeight) / baseWidth;
	}

	/**
	 * Looks up the fixed views of the tabbed rules screen; every later setup step depends on these
	 * being non-null.
	 */
	private void findViews() {
		helpFrame = (FrameLayout) findViewById(R.id.frmHelp);
		titleView = (MagicTextView) findViewById(R.id.tvTitleHelp);
		closeView = (ImageView) findViewById(R.id.ivCloseHelp);
		helpLayout = (LinearLayout) findViewById(R.id.llHelp);
		holderLayout = (LinearLayout) findViewById(R.id.llHolderHelp);
		allButton = (Button) findViewById(R.id.btnAllfiveHelp);
		drawButton = (Button) findViewById(R.id.btnDrawHelp);
		blockButton = (Button) findViewById(R.id.btnBlockHelp);
		
		dividerView = (ImageView) findViewById(R.id.deivderHelp);
		scrollView = (ScrollView) findViewById(R.id.scrollHelp);
		helpText = (TextView) findViewById(R.id.textHelp);
		newLayout = (RelativeLayout) findViewById(R.id.rlNew);

	}

}
