/*
 * Shows the server's chip plans in a grid and sells them through Google Play in-app billing. A
 * "CSR" message fills planList and the SortOrder-indexed arrays, builds the adapter, and then
 * starts billing if a network is present. That message comes either from the launch intent's
 * "data" extra or from the socket. The bound billing service swaps server prices for store prices,
 * and the billing client's inventory query consumes an owned plan. Tapping a price starts a
 * purchase flow; its result goes to the server as "OC" and is then consumed, and the server's
 * "OCR" reply shows the success dialog.
 */
package com.welritia.dominoesmultiplayer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.NumberFormatter;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.welritia.game_util.SoundManager;

import billing.iab.util.BillingClient;
import billing.iab.util.BillingResult;
import billing.iab.util.Inventory;
import billing.iab.util.Purchase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyChipsActivity extends BaseGameActivity implements OnClickListener 
{
	String logTag = "BuyChips Activity";
	Context context;
	/**
	 * Static so the socket manager and onCreate can post to it. It is created in initEventHandler
	 * and set to null again in finish and onDestroy.
	 */
	public static Handler eventHandler;
	
	MagicTextView titleText;
	ImageView closeButton;
	GridView chipsGrid;
	
	ChipsAdapter chipsAdapter;
	
	TextView messageText;
	
	private CommonData billingHelper;
	
	SoundManager soundPlayer;
	
	Animation buttonAnimation;
	
	ServiceConnection serviceConnection;
	IInAppBillingService billingService;
	BillingClient billingHelperClient;
	
	/**
	 * One map per plan, in the order the server sent them. The adapter reads it by grid position,
	 * and querySkuDetails overwrites each map's Price with the store price.
	 */
	ArrayList<HashMap<String, String>> planList = new ArrayList<HashMap<String,String>>();
	
	/**
	 * Parallel arrays indexed by SortOrder minus one, rebuilt on each CSR message. purchaseItem
	 * reads them at the tapped grid position.
	 */
	long[] coinAmounts;
	String[] prices;
	String[] skuIds;
	String[] planIds;
	
	/**
	 * One icon per grid cell, picked by position in getView.
	 */
	int[] coinIcons = { R.drawable.coins1, R.drawable.coins2, R.drawable.coins3,
						R.drawable.coins4, R.drawable.coins5, R.drawable.coins6 };
	
	/**
	 * Set once a network type other than "-" is seen and never reset here.
	 */
	boolean billingConnected = false;
	
	Bundle skuDetailsBundle = new Bundle();
	
	/**
	 * Details of the last tapped plan, kept because the purchase and dialog callbacks run later.
	 * clickSku filters the purchase result, and the others fill the OC and SPO server events.
	 */
	long clickCoins = 0;
	String clickPrice = "";
	String clickPlanId = "";
	String clickSku = "";
	String clickPlanTitle = "";
	
	private String storeType = "coins_store";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		CommonData.doNothing();
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_chips);
		
		context = this;
		
		bindViews();
		initEventHandler();
		initServices();
		applyTypefaces();
		setClickListeners();
		
		// A launch extra carrying a CSR payload goes through the same handler as socket events, so
		// it is parsed the same way. This only works because initEventHandler has already run.
		Intent serviceIntent = getIntent();
		if(serviceIntent.hasExtra("data"))
		{
			Message msg = new Message();
			msg.obj = serviceIntent.getStringExtra("data");
			eventHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Builds the connection only; setupBilling binds it. On connect it asks the store for details
	 * of every plan SKU, lower-cased, so skuIds must already be filled by a CSR message.
	 */
	private void initServiceConnection()
	{
		serviceConnection = new ServiceConnection() 
		{
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) 
			{
				billingService = IInAppBillingService.Stub.asInterface(service);
				AppLog.log(logTag, "InitInAppLocalization Service Connected");
				
				// Query product details for all plan SKUs
				ArrayList<String> skuList = new ArrayList<String>();
				
				for(int i=0;i<skuIds.length;i++)
					skuList.add(skuIds[i].toLowerCase());
				
				Bundle querySkus = new Bundle();
				querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
				
				querySkuDetails(querySkus);
				AppLog.log(logTag, "SKU Service Connected");
			}
			
			@Override
			public void onServiceDisconnected(ComponentName name) 
			{
				AppLog.log(logTag, "SKU onService Disconnected");
				billingService = null;
			}
		};
	}
	
	private void bindViews()
	{
		titleText = (MagicTextView) findViewById(R.id.tvBuyChipsTitle);
		closeButton = (ImageView) findViewById(R.id.ivBuyChipsClose);
		chipsGrid = (GridView) findViewById(R.id.buyChipsgrid);
		messageText = (TextView) findViewById(R.id.tvMessageChips);
	}
	
	private void initServices()
	{
		ScreenMetrics.init(context);
		ScreenMetrics.getLongerSide();
		billingHelper = CommonData.getInstance(context);
		// The handler passed here is the one initEventHandler just created, which is why onCreate
		// calls initEventHandler first.
		billingHelper.serverClient = SocketManager.getInstance(context);
		SocketManager.setDefaultHandler(eventHandler);
		FontHelper.initTypeface(context);
		soundPlayer = SoundManager.getInstance(context);
		buttonAnimation = billingHelper.loadButtonAnimation(context);
	}
	
	private void setupBilling()
	{
		// The service binding and the BillingClient run side by side. The service supplies store
		// prices; the client handles inventory, purchase and consume.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		
		String base64 = "YOUR_LICENSE_PUBLIC_KEY";
		billingHelperClient = new BillingClient(context, base64);
	
		billingHelperClient.enableDebugLogging(true);
		billingHelperClient.startSetup(new BillingClient.SetupFinishedListener() 
		{
			@Override
			public void onSetupFinished(BillingResult result) 
			{
				// On failure no inventory query runs, so an owned plan is not consumed during this
				// visit.
				if (!result.isSuccess()) 
				{
					showResultDialog("Problem setting up in-app billing: " + result, false);
					return;
				}
				
				try 
				{
					billingHelperClient.queryInventoryAsync(inventoryListener);
				} 
				catch (Exception e) 
				{
					showResultDialog("Problem setting up In-App Billing", false);
				}
			}
		});
	}
	
	private void initEventHandler()
	{
		// Dispatches socket JSON messages on their "en" field. Any parse error is logged and
		// swallowed. Returning false lets the Handler also run its own handleMessage.
		eventHandler = new Handler(new Handler.Callback() 
		{
			@Override
			public boolean handleMessage(Message msg) 
			{
				try
				{
					JSONObject dataObject = new JSONObject(msg.obj.toString());
					String eventName = dataObject.getString("en");
					
					if(eventName.equalsIgnoreCase("CSR"))
					{
						JSONObject jo1 = dataObject.getJSONObject("data");
						JSONArray jsonArr = jo1.getJSONArray("array");
						storeType = jo1.getString("StoreType");
						
						for(int i=0;i<jsonArr.length();i++)
						{
							JSONObject json = jsonArr.getJSONObject(i);
							HashMap<String, String> spinWheel = new HashMap<String, String>();
							
							spinWheel.put("_id", json.getString("_id"));
							spinWheel.put("coins",json.getString("coins"));
							spinWheel.put("InAppId",json.getString("InAppId"));
							spinWheel.put("PlanDescription",json.getString("PlanDescription"));
							spinWheel.put("PlanTitle",json.getString("PlanTitle"));
							spinWheel.put("Price",json.getString("Price"));
							spinWheel.put("SortOrder", json.getString("SortOrder"));
							spinWheel.put("det", json.getString("det"));
							spinWheel.put("is_active", json.getString("is_active"));
							
							planList.add(spinWheel);
						}
						
						int size = planList.size();
						
						coinAmounts = new long[size];
						prices = new String[size];
						skuIds = new String[size];
						planIds = new String[size];
						
						// Fill the arrays in the order given by SortOrder (1-based)
						for(int i=0;i<size;i++)
						{
							// For each slot i, this scans the list for the plan whose SortOrder
							// equals i+1. For example, SortOrder values "2","1" put the second
							// plan at index 0. A slot with no matching SortOrder keeps 0 and null.
							for(int j=0;j<size;j++)
							{
								HashMap<String, String> map = planList.get(j);
								
								if(map.get("SortOrder").equals(String.valueOf(i+1)))
								{
									// coins is parsed as an int and then widened, so a value
									// beyond int range throws and is caught by the outer handler.
									coinAmounts[i] = Integer.valueOf(map.get("coins"));
									prices[i] = map.get("Price");
									skuIds[i] = map.get("InAppId");
									planIds[i] = map.get("_id");
									break;
								}
							}
						}
						
						chipsAdapter = new ChipsAdapter();
						chipsGrid.setAdapter(chipsAdapter);
						
						// Billing starts only after the SKU arrays exist, because the service
						// connection and the inventory listener both iterate skuIds.
						startBillingIfReady();
					}
					else if(eventName.equals("OCR"))
					{
						// OCR is the server's reply to the OC event from sendPurchaseToServer, and
						// it ends the loading shown there.
						billingHelper.hideProgress();
						showPurchaseResult(true);
						// The flag is OR-ed, so this line can only turn it on, and only when the
						// store type from CSR is remove_ads.
						billingHelper.isBusy |= storeType.equals("remove_ads"); // the ad-free flag AdsHelper.showAds and Settings read
					}
					else if(eventName.equalsIgnoreCase("finish"))
					{
						finish();
					}
					else
					{
						AppLog.log(logTag, "Unhandled event ------------------------> " + eventName);
					}
				}
				catch(Exception ex)
				{
					AppLog.logException(logTag, "listenEvent", ex);
				}
				
				return false;
			}
		});
	}
	
	private void applyTypefaces()
	{
		titleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(titleText, 24);
		
		messageText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(messageText, 14);
	}
	
	private void setClickListeners()
	{
		closeButton.setOnClickListener(this);
	}
	
	/**
	 * Clearing the static handler stops later socket messages from reaching this screen. Any
	 * dialog or progress it opened is also dismissed.
	 */
	@Override
	public void finish() 
	{
		super.finish();
		eventHandler = null;
		billingHelper.closeDialog();
		billingHelper.hideProgress();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// The BillingClient gets the result first; only when it returns false does the base class
		// handle it.
		if (!billingHelperClient.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) 
	{
		if(v == closeButton)
		{
			v.startAnimation(buttonAnimation);
			soundPlayer.playButtonClick();
			finish();
		}
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		try
		{
			if (billingHelperClient != null)
				billingHelperClient.dispose();
			
			// Unbinds only while a service is held. After onServiceDisconnected has set
			// billingService to null, no unbind happens.
			if(billingService != null)
			{
				unbindService(serviceConnection);
			}
			
			billingHelperClient = null;
			eventHandler = null;
		}
		catch(Exception ex)
		{
			AppLog.logException(logTag, "onDestroy()", ex);
		}		
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		// Registers this screen's context and handler with the socket manager again on each
		// resume, so socket events reach it when it is back in the foreground.
		SocketManager.setContext(context);
		SocketManager.setDefaultHandler(eventHandler);
	}
	
	public void startBillingIfReady()
	{
		try
		{
			// A network type of "-" leaves billing unstarted. The nested try keeps setup errors
			// from escaping the CSR handling.
			if(!billingHelper.getNetworkType().equals("-"))
				billingConnected = true;
			
			try
			{
				if(billingConnected)
				{
					initServiceConnection();
					setupBilling();
				}
			}
			catch(Exception ex)
			{
				AppLog.log(logTag, "setListData() == INIT EXP " + ex);
			}
		}
		catch(Exception ex)
		{
			AppLog.log(logTag, "setListData() == EXP :: " + ex);
		}
	}
	
	private void querySkuDetails(final Bundle skuList)
	{
		runOnUiThread(new Runnable() 
		{	
			@Override
			public void run() 
			{
				try
				{
					// Requests in-app product details with billing API version 3, inside the
					// runnable posted by runOnUiThread.
					skuDetailsBundle = billingService.getSkuDetails(3, getPackageName(), "inapp", skuList);
					
					int response = skuDetailsBundle.getInt("RESPONSE_CODE");
					
					// Response code 0 is the billing API's OK; any other code leaves the server
					// prices in place.
					if (response == 0) 
			    	{
			    		ArrayList<String> skuDetailsArrayList = skuDetailsBundle.getStringArrayList("DETAILS_LIST");
			    		
			    		for (int i = 0; i < skuDetailsArrayList.size(); ++i) 
			            {
			                String skuString = skuDetailsArrayList.get(i);
			                JSONObject thisResponse = new JSONObject(skuString);
			                
			                String productPrice = thisResponse.getString("price");
			                String productId = thisResponse.getString("productId");
			                
			                // Replace the server price with the localized store price
			                for(int j=0;j<planList.size();j++)
			                {
			                	// The match ignores case because the query sent lower-cased SKUs.
			                	// Only planList is updated, so the prices array and clickPrice
			                	// keep the server value.
			                	if(productId.equalsIgnoreCase(planList.get(j).get("InAppId")))
			                	{
			                    	planList.get(j).put("Price", productPrice);
			                    	break;
			                	}
			                }
			            }
			    		
			    		// Either builds the adapter or refreshes the grid so the store prices
			    		// appear.
			    		if(chipsAdapter==null)
			    		{
			    			chipsAdapter = new ChipsAdapter();
			    			chipsGrid.setAdapter(chipsAdapter);
			    		}
			    		else
			    		{
			    			chipsAdapter.notifyDataSetChanged();
			    		}
			    	}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		});
	}
	
	// Consumes the first owned plan found in the inventory
	BillingClient.QueryInventoryListener inventoryListener = new BillingClient.QueryInventoryListener() 
	{
		@Override
		public void onQueryInventoryFinished(BillingResult result, Inventory inventory) 
		{
			if (result.isFailure()) 
			{
				showResultDialog("Failed to query inventory: " + result, false);
				return;
			}
			
			// Consuming clears an owned item so it can be bought again. The loop stops at the
			// first match, so at most one plan is consumed per query.
			for(int i=0;i<skuIds.length;i++)
			{
				String skuValue = skuIds[i];
				
				if (inventory.hasPurchase(skuValue)) 
				{
					Purchase myPurchase = inventory.getPurchase(skuValue);
					billingHelperClient.consumeAsync(myPurchase, consumeListener);
					break;
				}
			}
		}
	};
	
	BillingClient.PurchaseFinishedListener purchaseListener = new BillingClient.PurchaseFinishedListener() 
	{
		@Override
		public void onPurchaseFinished(BillingResult result, Purchase purchase) 
		{
			if (result.isFailure()) 
			{
				showPurchaseResult(false);
				return;
			}
			
			// Purchases for any SKU other than the last tapped one are ignored. On a match, the
			// server is told first and then the item is consumed.
			if (purchase.getSku().equalsIgnoreCase(clickSku)) 
			{
				sendPurchaseToServer(purchase);
				
	            if (billingHelperClient != null)
	            {
	            	billingHelperClient.consumeAsync(purchase, consumeListener);
	            }
			}
		}
	};
	
	BillingClient.ConsumeFinishedListener consumeListener = new BillingClient.ConsumeFinishedListener() 
	{
		@Override
		public void onConsumeFinished(Purchase purchase, BillingResult result)
		{
			// A null result counts as a failure and shows the error dialog.
			if (result != null && result.isSuccess()) 
			{
				System.out.println("consume success");
				AppLog.log(logTag, "YYYYYYYYY mConsumeFinishedListener 111");
			}
			else
			{
				showResultDialog("Error while consuming\n" + result, false);
				AppLog.log(logTag, "YYYYYYYYY mConsumeFinishedListener ERROR");
			}
		}
	};
	
	/**
	 * Grid adapter over planList. Each cell shows a coin count, a price button and a
	 * position-based icon.
	 */
	private class ChipsAdapter extends BaseAdapter 
	{
		public ChipsAdapter()
		{
			AppLog.log(logTag, "Adapter constructor called");
		}
		
		@Override
		public int getCount() 
		{
			return planList.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return planList.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			ViewHolder vh;
			
			// Cells are inflated once and their views cached in a ViewHolder tag. The styling
			// below is reapplied on every bind.
			if(convertView==null)
			{
				convertView = getLayoutInflater().inflate(R.layout.select_bet_cell, parent, false);
				vh = new ViewHolder();
				ImageView ivborder = (ImageView) convertView.findViewById(R.id.ivborder);
				vh.coinIcon = (ImageView) convertView.findViewById(R.id.ivCoin2);
				ImageView ivglow = (ImageView) convertView.findViewById(R.id.ivglow);
				vh.amountText = (MagicTextView) convertView.findViewById(R.id.tvamount);
				vh.priceText = (MagicTextView) convertView.findViewById(R.id.btnselectplay);
				
				convertView.setTag(vh);
			}
			else
			{
				vh = (ViewHolder) convertView.getTag();
			}
			
			billingHelper.setStyledText(vh.amountText, getResources().getColor(R.color.brown), 2);
			billingHelper.setStyledText(vh.amountText, getResources().getColor(R.color.brown), 2);
			vh.amountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
			FontHelper.scaleMagicTextView(vh.amountText, 12);
			
			vh.priceText.setTypeface(FontHelper.typeface, Typeface.BOLD);
			FontHelper.scaleMagicTextView(vh.priceText, 12);
			
			vh.coinIcon.setBackgroundResource(coinIcons[position]);
			
			// Coins are read from planList at this position as a string and formatted by
			// NumberFormatter.formatIndian.
			String amountValue = NumberFormatter.formatIndian(String.valueOf(planList.get(position).get("coins")));
			vh.amountText.setText(amountValue);
			
			String price = String.valueOf(planList.get(position).get("Price"));
			vh.priceText.setText(price);
			
			// A new listener is attached on every bind and captures the current position, so a
			// recycled cell buys the plan it now shows.
			vh.priceText.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					v.startAnimation(buttonAnimation);
					soundPlayer.playButtonClick();
					purchaseItem(position);
				}
			});
			
			return convertView;
		}
		
		/**
		 * Stores the tapped plan's details, then starts the Play purchase flow with request code
		 * 10001 when a network is present. SKU, coins, id and price come from the
		 * SortOrder-indexed arrays, while the title comes from planList, both at the same
		 * position. Without a billing client or network nothing is bought, and the only trace is a
		 * log line.
		 */
		private void purchaseItem(int position)
		{
			AppLog.log(logTag, "CLICK POSITION " + position);
			
			try
			{
				clickSku = skuIds[position];
				clickCoins = coinAmounts[position];
				clickPlanId = planIds[position];
				clickPrice = prices[position];
				clickPlanTitle = planList.get(position).get("PlanTitle");
				
				AppLog.log(logTag, "Clicked SkuValue = " + clickSku + "clickCoin = " + clickCoins + "clickPlan = " + clickPlanId);
				
				if(!billingHelper.getNetworkType().equals("-"))
				{
					if(billingHelperClient != null)
						billingHelperClient.launchPurchaseFlow(BuyChipsActivity.this, clickSku, 10001, purchaseListener);
				}
				else
				{
					AppLog.log(logTag, "Connection Error");
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		
		private class ViewHolder
		{
			ImageView coinIcon;
			MagicTextView amountText, priceText;
		}
	}
	
	/**
	 * Picks a fixed success or failure message and hands it, together with the status, to
	 * showResultDialog.
	 */
	private void showPurchaseResult(boolean status)
	{
		String message = "";
		
		if(status)
			message = "Purchase success.\n" + "Chips added in your account.";
		else
			message = "Your chips could not be added.\nPlease try again";
		
		AppLog.log(logTag, "ALERT MSG = " + message);
		showResultDialog(message, status);
	}
	
	private void showResultDialog(String message, boolean status)
	{
		// The listener captures status. Dismissing a failure dialog sends an SPO event with the
		// last tapped price before closing. Setup, inventory and consume errors reach this too,
		// possibly before any plan was tapped.
		billingHelper.showDialogWithCode(context, message, 1, new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				soundPlayer.playButtonClick();
				
				if(!status)
				{
					// Notify the server so it can offer special deals
					try
					{
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("det", "android");
						jsonObj.put("type", "special_offers");
						jsonObj.put("userid", PrefData.getStoredUserId());
						jsonObj.put("Price", clickPrice);
						
						billingHelper.sendServerEvent("SPO", jsonObj);
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
				
				billingHelper.closeDialog();
			}
		});
	}
	
	private void sendPurchaseToServer(Purchase purchase)
	{
		try
		{
			JSONObject purchaseJsonObj = new JSONObject();
			
			// An empty order id is replaced by the purchase token, so the OrderId field holds the
			// token instead.
			if(purchase.getOrderId().equals(""))
				purchaseJsonObj.put("OrderId", purchase.getToken());
			else 
				purchaseJsonObj.put("OrderId", purchase.getOrderId());
			
			purchaseJsonObj.put("StoreType", storeType);
			purchaseJsonObj.put("id", clickPlanId);
			purchaseJsonObj.put("purdata", purchase.getOriginalJson());
			purchaseJsonObj.put("Signature", purchase.getSignature());
			purchaseJsonObj.put("det", "android");
			purchaseJsonObj.put("UserId", PrefData.getStoredUserId());
			
			// Coins and title come from the last tap, not from the purchase itself.
			purchaseJsonObj.put("coins", clickCoins);
			purchaseJsonObj.put("PlanTitle", clickPlanTitle);
			
			billingHelper.sendServerEvent("OC", purchaseJsonObj);
			
			// The loading indicator stays until the OCR reply hides it or the screen finishes.
			billingHelper.showLoading(context);
		}
		catch(Exception ex)
		{
			AppLog.logException(logTag, "SuccessInApp", ex);
		}	
	}
}
