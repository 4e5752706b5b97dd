/*
 * Shows a slot-game help screen with two panels, a symbol pay-out grid and a lines panel, switched
 * by two tab buttons. onCreate runs a fixed sequence: bind views, build the socket message
 * handler, register it with SocketManager, size every view, set fonts, attach click listeners,
 * then give the grid an adapter with one row per symbol. Sizes come from scaleSize, which writes
 * the shared width and height fields that the following lines read, so each scaleSize call must
 * come before the assignments that use it. A socket message whose event name is "finish" closes
 * the screen.
 */
package com.welritia.dominoesmultiplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritia.game_util.AppLog;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;

import org.json.JSONObject;

/**
 * Handles clicks for the close button and both tab buttons itself; the tab buttons stay selectable
 * only while their listener is attached.
 */
public class SlotHelp extends BaseGameActivity implements  View.OnClickListener {

	private CommonData gameUtil;

	Context context;
	Animation clickAnim;

	
	/**
	 * width and height hold the last scaleSize result and are overwritten by every call, including
	 * calls made from the adapter.
	 */
	int screenWidth,height,width;
	/**
	 * Static, so it is shared by every instance; it is set in initEventListener and set to null in
	 * finish.
	 */
	public static Handler eventHandler;
	String logTag ="SlotHelp Activity";

	FrameLayout helpFrame,payOutPanel,linePanel;
	MagicTextView titleText,payOutButton,lineButton;
	ImageView closeButton;
	LinearLayout contentLayout,buttonLayout;
	GridView gridView;
	SlotHelpAdapter adapter;
	
	
	SoundManager soundHelper;
	
	/******************************game Img*****************/
	int symbolImages [] = {R.drawable.obj_diamonds1,R.drawable.obj_cards5 ,R.drawable.obj_coins2,R.drawable.obj_hoof6,
			R.drawable.obj_dices3,R.drawable.obj_cherry7,R.drawable.obj_spades4,R.drawable.obj_wild8};
	/**
	 * Holds seven values for eight symbols; the eighth symbol (index 7) has no chip value, and
	 * getView only reads this array for positions below 7.
	 */
	int chipValues[] = {150,30, 60,25,50,20,40};
	/********************************************************/

	private void initServices() {

		// The longer screen side becomes the base for every scaleSize call in this activity.
		ScreenMetrics.init(context);
		screenWidth = ScreenMetrics.getLongerSide();//px width of the screen

		gameUtil = CommonData.getInstance(context);

		gameUtil.serverClient = SocketManager.getInstance(context);
		// Needs eventHandler to exist already, which is why onCreate calls initEventListener
		// before initServices.
		SocketManager.setDefaultHandler(eventHandler);

		FontHelper.initTypeface(context);

		soundHelper = SoundManager.getInstance(context);
		clickAnim = gameUtil.loadButtonAnimation(context);

	}	

	private void initEventListener() {
		eventHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				try {
					// msg.obj is read as JSON text; a null obj or text that does not parse throws,
					// and the catch below logs it instead of crashing.
					JSONObject eventData = new JSONObject(
							msg.obj.toString());

					String eventName = eventData.getString("en");
					// The event name is compared without regard to case, so "FINISH" also closes
					// the screen.
					if (eventName.equalsIgnoreCase("finish")) {

						finish();
					} else {
						AppLog.log(logTag,
								"Unhandled event ------------------------> "
										+ eventName);
					}
				} catch (Exception e) {
					AppLog.logException(logTag, "listenEvent", e);

				}
				// Returning false tells the Handler the callback did not fully handle the message,
				// so Handler.handleMessage also runs; a plain Handler's version does nothing.
				return false;
			}
		});
	}

	private void layoutViews() {

	  	// frame help
    	FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) helpFrame.getLayoutParams();
        // Scales a 1180 by 700 design to the screen; for example, a 1920 px side gives width
        // 1920*1180/1280 = 1770 and height 1770*700/1180 = 1050.
        scaleSize(1180, 700); 
        layoutParams.width = width;
        layoutParams.height = height;
        
    	// Title text
    	layoutParams = (FrameLayout.LayoutParams) titleText.getLayoutParams();
        layoutParams.width =  ScreenMetrics.scaleToBase(400);
        layoutParams.topMargin = ScreenMetrics.scaleToBase(8);
        layoutParams.leftMargin = ScreenMetrics.scaleToBase(100);
        gameUtil.setStyledText(titleText,Color.argb(225, 255, 242, 209), 3.0f);
        
        gameUtil.setStyledText(payOutButton,getResources().getColor(R.color.brown), 2.0f);
        gameUtil.setStyledText(lineButton,getResources().getColor(R.color.brown), 2.0f);
               
        // Close button
    	layoutParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        // Replaces the frame's size in width and height, so the frame's values above must already
        // be assigned.
        scaleSize(70, 72); 
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.topMargin = ScreenMetrics.scaleToBase(2);
        layoutParams.rightMargin = ScreenMetrics.scaleToBase(15);  
        
		//content layout
        layoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams(); 
        layoutParams.bottomMargin = ScreenMetrics.scaleToBase(50);
        layoutParams.topMargin = ScreenMetrics.scaleToBase(80);      
     
	    //content inner linearlayout
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
        layoutParams1.topMargin = ScreenMetrics.scaleToBase(10);
        
        
       // pay out button
        layoutParams = (FrameLayout.LayoutParams) payOutButton.getLayoutParams();
        scaleSize(240, 60); 
        layoutParams.width = width;
        layoutParams.height = height;
        
     // line button
        layoutParams = (FrameLayout.LayoutParams) lineButton.getLayoutParams();
        scaleSize(240, 60); 
        layoutParams.width = width;
        layoutParams.height = height;
        
             
        //pay out frame
        layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.frm1).getLayoutParams();
        // Only width is used here; the frame's height stays as set in the layout file.
        scaleSize(1100, 850); 
        layoutParams.width = width;
        
        
        // Reuses the 1100-based width from the frame above, so the grid matches the pay-out
        // panel's width.
        layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.gridView1).getLayoutParams();
        layoutParams.width = width;
      
        //line frame
        layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.frm2).getLayoutParams();
        // No new scaleSize call precedes this, so the lines panel also gets the 1100-based width.
        layoutParams.topMargin = ScreenMetrics.scaleToBase(50);
        layoutParams.width = width;
           
        layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.lin1).getLayoutParams();    
        layoutParams1.bottomMargin = ScreenMetrics.scaleToBase(30);
        layoutParams1.topMargin = ScreenMetrics.scaleToBase(20);
       
        layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.lin2).getLayoutParams();    
        layoutParams1.bottomMargin = ScreenMetrics.scaleToBase(30);
        
       
        
        /*******************images********************/
      
        scaleSize(169, 125); 
        
        // image 1
        layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.img1).getLayoutParams();
        // The first image in each row gets no left margin; img6 and img11 also skip it, so they
        // presumably start new rows.
        layoutParams1.width = width;
        layoutParams1.height = height;
      
        //img2
        layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.img2).getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
        layoutParams1.leftMargin = ScreenMetrics.scaleToBase(30);
    
       
        //img3
        layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.img3).getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
        layoutParams1.leftMargin = ScreenMetrics.scaleToBase(30);
        
       
        //img4
        layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.img4).getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
        layoutParams1.leftMargin = ScreenMetrics.scaleToBase(30);
        
       
        //img5
        layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.img5).getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
        layoutParams1.leftMargin = ScreenMetrics.scaleToBase(30);
       
        //img6
        layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.img6).getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
                
        //img7
        layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.img7).getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
        layoutParams1.leftMargin = ScreenMetrics.scaleToBase(30);
              
        //img8
        layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.img8).getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
        layoutParams1.leftMargin = ScreenMetrics.scaleToBase(30);
       
        //img9
        layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.img9).getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
        layoutParams1.leftMargin = ScreenMetrics.scaleToBase(30);
       
        
        layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.img10).getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
        layoutParams1.leftMargin = ScreenMetrics.scaleToBase(30);
        
       
        layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.img11).getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
        
        layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.img12).getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
        layoutParams1.leftMargin = ScreenMetrics.scaleToBase(30);
        
       
        layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.img13).getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
        layoutParams1.leftMargin = ScreenMetrics.scaleToBase(30);
        
       
        layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.img14).getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
        layoutParams1.leftMargin = ScreenMetrics.scaleToBase(30);
        
       
        layoutParams1 = (LinearLayout.LayoutParams) findViewById(R.id.img15).getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
        layoutParams1.leftMargin = ScreenMetrics.scaleToBase(30);
	
	}

	private void applyFonts() {
	
		titleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		// Font sizes are applied through FontHelper after the typeface is set, with 24 for the
		// title and 13 for both tabs.
		FontHelper.scaleMagicTextView(titleText, 24);
	    
		payOutButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(payOutButton, 13);
		

		lineButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(lineButton, 13);
		
	}

	 /**
     *  Set click listeners for the Buttons
     */
	private void setClickListeners() {
		
		// payOutButton gets a listener even though it starts selected, so the first click on it
		// runs the pay-out branch and then removes its own listener.
		closeButton.setOnClickListener(this);
		lineButton.setOnClickListener(this);
		payOutButton.setOnClickListener(this);
		
	}
	
	@Override
	public void finish() {
		super.finish();
		// Clears the static handler after the activity finishes, so a later registration elsewhere
		// cannot pick up this activity's callback.
		eventHandler = null;
		gameUtil.hideProgress();		
		gameUtil.closeDialog();
	}
	
	@Override
	public void onClick(View v)
	{
		
		// Animation and click sound run before the branch, so they play for every view that still
		// has this listener.
		v.startAnimation(clickAnim);
		soundHelper.playButtonClick();
		
		if (v == closeButton) {
			finish();
		} else if(v ==payOutButton )
		{
				// Removing the listener from the active tab makes clicking it again do nothing,
				// with no animation or sound; the other tab gets its listener back so it can be
				// chosen.
				payOutButton.setOnClickListener(null);	
				lineButton.setOnClickListener(this);	
			
				payOutButton.setSelected(true);
				lineButton.setSelected(false);
				linePanel.setVisibility(View.GONE);
				payOutPanel.setVisibility(View.VISIBLE);
			
			
		}else if(v ==lineButton)
		{
			// Mirror of the pay-out branch: the pay-out tab becomes clickable again and the lines
			// tab stops responding until the pay-out tab is chosen.
			payOutButton.setOnClickListener(this);	
			lineButton.setOnClickListener(null);	
		
			lineButton.setSelected(true);
			payOutButton.setSelected(false);
			payOutPanel.setVisibility(View.GONE);
			linePanel.setVisibility(View.VISIBLE);
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonData.doNothing();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slot_help);
		// Set before any helper runs, because initServices and the view setup pass this reference
		// to the singletons.
		context = this; // reference the current context

		// The order matters: views must be bound before layoutViews, applyFonts and
		// setClickListeners use them, and services before layoutViews reads screenWidth and
		// gameUtil.
		bindViews();
		initEventListener();
		initServices();
		layoutViews();
		applyFonts();
		setClickListeners();
		
		//adapter for the GridView
		adapter = new SlotHelpAdapter();
		// Adapter creation comes after layoutViews so the adapter's scaleSize calls only overwrite
		// width and height once the activity layout no longer needs them.
		gridView.setAdapter(adapter);
		
		

		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Registers the same handler and context again each time the activity resumes, not only in
		// onCreate.
		SocketManager.setDefaultHandler(eventHandler);
		SocketManager.setContext(context);

	}

	
	/**
     * Bind views with their references
     */
	 private void bindViews() {
		helpFrame =(FrameLayout)findViewById(R.id.frmSlotHelp);
		titleText = (MagicTextView) findViewById(R.id.tvTitleSlotHelp);
		closeButton =(ImageView)findViewById(R.id.ivCloseSlotHelp);
		contentLayout = (LinearLayout)findViewById(R.id.llSlotHelp);	
		buttonLayout = (LinearLayout)findViewById(R.id.llSlotButton);	
		
		payOutButton = (MagicTextView)findViewById(R.id.btnPayOut);	
		lineButton = (MagicTextView)findViewById(R.id.btnLine);	
		gridView = (GridView)findViewById(R.id.gridView1);
		
		payOutPanel = (FrameLayout)findViewById(R.id.frm1);
		linePanel = (FrameLayout)findViewById(R.id.frm2);
		

		// Initial state is the pay-out tab selected with its panel shown and the lines panel gone,
		// which matches what the first pay-out click would set.
		payOutButton.setSelected(true);
		payOutPanel.setVisibility(View.VISIBLE);
		linePanel.setVisibility(View.GONE);
	}
	 
	 
		private void scaleSize(int width2,int height2)
		{
			// Multiplying before dividing keeps integer precision; height is derived from the
			// scaled width so the design's aspect ratio is kept, for example 240 by 60 on a 1280
			// px side gives 240 by 60.
			width = screenWidth*width2/1280;
			height = (width * height2)/width2;
		}
	private class SlotHelpAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Eight rows, one per symbol image; the wild symbol is the last entry, position 7.
			return symbolImages.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, boxed, since rows are built only from the two arrays
			// indexed by position.
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types let the wild row, whose views are hidden, be recycled only as another
			// wild row, so hidden views never carry over to normal rows.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// The wild row hides parts of its layout, so it gets its own view type.
			return position == 7 ? 1 : 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ItemHolder holder;

			if (convertView == null) {
				// Sizing, fonts and margins are applied only when a row is first inflated;
				// recycled rows keep them and only the per-position content below is set again.
				convertView = getLayoutInflater().inflate(R.layout.slothelp_item, parent, false);
				holder = new ItemHolder();
				holder.objectImage = (ImageView)convertView.findViewById(R.id.img_obj);
				holder.equalImage= (ImageView)convertView.findViewById(R.id.img_equal);
				holder.firstText= (TextView)convertView.findViewById(R.id.txt1);
				holder.secondText= (TextView)convertView.findViewById(R.id.txt2);
				holder.thirdText = (TextView)convertView.findViewById(R.id.txt3);
				
				LinearLayout layout = (LinearLayout)convertView.findViewById(R.id.lin_main);
				holder.crossImage1 = (ImageView)convertView.findViewById(R.id.img_cross1);
				holder.crossImage2 = (ImageView)convertView.findViewById(R.id.img_cross2);
				
				holder.firstText.setTypeface(FontHelper.typeface, Typeface.BOLD);
				holder.secondText.setTypeface(FontHelper.typeface, Typeface.BOLD);
				holder.thirdText.setTypeface(FontHelper.typeface, Typeface.BOLD);
				// Text sizes are given in pixels, so the scaled value is used as is, with no
				// further density scaling.
				holder.firstText.setTextSize(TypedValue.COMPLEX_UNIT_PX ,ScreenMetrics.scaleToBase(20));
			    holder.secondText.setTextSize(TypedValue.COMPLEX_UNIT_PX ,ScreenMetrics.scaleToBase(20));
			    holder.thirdText.setTextSize(TypedValue.COMPLEX_UNIT_PX ,ScreenMetrics.scaleToBase(20));

				/*************obj ************************/
				LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.objectImage.getLayoutParams();
		        // This writes the activity's shared width and height fields; each child below
		        // calls scaleSize again before using them.
		        scaleSize(100, 100); 
                layoutParams1.width = width;
                layoutParams1.height = height;
          
		        
                /**************equal **************/
                layoutParams1 = (LinearLayout.LayoutParams) holder.equalImage.getLayoutParams();
                scaleSize(30, 30); 
                layoutParams1.width = width;
                layoutParams1.height = height;
                layoutParams1.leftMargin = layoutParams1.rightMargin = ScreenMetrics.scaleToBase(10);
                
                /**********cross 2 ********************/
                
                layoutParams1 = (LinearLayout.LayoutParams) holder.crossImage2.getLayoutParams();
                scaleSize(30, 30); 
                layoutParams1.width = width;
                layoutParams1.height = height;
                layoutParams1.leftMargin = layoutParams1.rightMargin = ScreenMetrics.scaleToBase(10);
               
                /*************cross 1 *******************/
                layoutParams1 = (LinearLayout.LayoutParams) holder.crossImage1.getLayoutParams();
                scaleSize(30, 30); 
                layoutParams1.width = width;
                layoutParams1.height = height;
                // Unlike the other small images, cross 1 gets only a left margin.
                layoutParams1.leftMargin = ScreenMetrics.scaleToBase(10);
              
                /*************text *************************/
                  layoutParams1 = (LinearLayout.LayoutParams) holder.thirdText.getLayoutParams();
                layoutParams1.leftMargin = ScreenMetrics.scaleToBase(10);
               
				// The holder is stored as the view's tag so recycled views skip the findViewById
				// lookups.
				convertView.setTag(holder);
			} else {

				holder = (ItemHolder) convertView.getTag();

			}

			if(position == 7)
			{
				// The wild row resizes its image again and adds a right margin; because of the
				// separate view type, this margin stays only in wild rows.
				LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.objectImage.getLayoutParams();
		        scaleSize(100, 100); 
		        layoutParams1.width = width;
		        layoutParams1.height = height;
		        layoutParams1.rightMargin = ScreenMetrics.scaleToBase(20);
                holder.equalImage.setVisibility(View.GONE);
                holder.crossImage1.setVisibility(View.GONE);
                holder.crossImage2.setVisibility(View.GONE);
                holder.secondText.setVisibility(View.GONE);
                holder.thirdText.setVisibility(View.GONE);
                // The wild row shows one HTML-styled sentence in its first text in place of the
                // pay-out formula.
                holder.firstText.setText(Html.fromHtml(" is <font color='#62AAC0'>Wild & Substitutes </font>"
						+ "of all <br/>symbols"));
			}
			
			// Guards chipValues, which has no entry for position 7.
			if(position < 7)
			{
				// For example, position 0 shows "150 chips" and position 1 shows "30 chips".
				holder.secondText.setText(String.valueOf(chipValues[position])+" chips");
				
			
			}
			// The symbol is set as the image's background, not its source, and is set on every
			// bind so a recycled row always shows its own symbol.
			holder.objectImage.setBackgroundResource(symbolImages[position]);


			return convertView;
		}
		@Override
		public long getItemId(int position) {
			// Ids equal positions, which is enough for a list whose contents never change.
			return position;
		}

		/**
		 * Caches a row's child views so getView can rebind recycled rows without looking them up
		 * again.
		 */
		public class ItemHolder {
			
			ImageView objectImage,equalImage,crossImage1,crossImage2;
			TextView firstText,secondText,thirdText;
			
		}

	}

	

}
