/*
 * Shows one special offer of coins for real money and runs its Google Play purchase. Offer data
 * arrives as a JSON event, from the launching intent's "data" extra or from SocketManager, and
 * both go to the Handler built in f(). An SPOR or CSR event fills coins, price, SKU and offer id,
 * and then a() binds the billing service and sets up BillingClient. The bound service swaps in the
 * store's own price, and the buy button launches the purchase flow. A finished purchase is
 * reported to the server as "OC" and consumed, the server's "OCR" reply shows the success dialog,
 * and each dialog shown through a(String) ends the activity when tapped.
 */
package com.welritia.dominoesmultiplayer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialOfferActivity extends BaseGameActivity implements View.OnClickListener{

    FrameLayout offerFrame;
    MagicTextView titleText;
    ImageView moreTagImage,specialLineImage;

    LinearLayout bottomLayout;
    FrameLayout boxFrame;
    LinearLayout offerTagLayout;
    ImageView coinImage;
    MagicTextView chipsText,intermediateText,buyButton;
    TextView giftCodeText;

    ImageView closeImage;

    private String storeType;
    /**
     * Output of a(int,int): each call overwrites both, so g() copies them into layout params
     * before making the next call.
     */
    int scaledWidth, scaledHeight;
    int screenWidth;
    Context context;
    private CommonData uiHelper;
    SoundManager gameHelper;
    Animation clickAnimation;

    /**
     * Values come from the first array entry of the last SPOR or CSR event. price starts as "$ "
     * plus the server number and may be replaced by the store-formatted price in a(Bundle).
     */
    long coins;
    String price,skuId,offerId;
    String planTitle = "";
    String logTag = "Settings Activity";
    Bundle skuDetails = new Bundle();
    /**
     * Static, so onCreate can post the "data" extra to the instance f() builds and d() and
     * onResume can register it with SocketManager; finish() and onDestroy() set it back to null.
     */
    public static Handler messageHandler;

    //In App Work
    ServiceConnection billingConnection;
    IInAppBillingService billingService;
    BillingClient billingHelper;
    /**
     * a() sets this to true when a network type other than "-" is reported, and nothing here sets
     * it back to false.
     */
    boolean billingReady = false;



    /**
     * Looks up the views that g(), i(), j() and the event handler use, so it must run before any
     * of them.
     */
    private void c(){
        offerFrame = (FrameLayout) findViewById(R.id.frmSpecialOfferScreen);
        titleText = (MagicTextView) findViewById(R.id.tvSpecialTitle);
        moreTagImage = (ImageView) findViewById(R.id.ivmoretag);
        specialLineImage = (ImageView) findViewById(R.id.ivSpecialLine);
        bottomLayout = (LinearLayout) findViewById(R.id.llDown);
        boxFrame = (FrameLayout) findViewById(R.id.frmBox);
        offerTagLayout = (LinearLayout) findViewById(R.id.llSpecialOfferTag);
        coinImage = (ImageView) findViewById(R.id.iv_coin1);
        chipsText = (MagicTextView) findViewById(R.id.tvspecialChips);
        intermediateText = (MagicTextView) findViewById(R.id.tvIntermidiate);
        buyButton = (MagicTextView) findViewById(R.id.btnBuySpecial);
        TextView tvRemoveAd = (TextView) findViewById(R.id.tvRemoveAd);
        closeImage = (ImageView) findViewById(R.id.ivSpecialClose);
        giftCodeText = (TextView) findViewById(R.id.tvGiftCode);
    }

    /**
     * Must run after f(), because it registers messageHandler as SocketManager's default handler,
     * which is still null before f() builds it. screenWidth takes the longer screen side, which is
     * the base that a(int,int) scales against.
     */
    private void d(){

        ScreenMetrics.init(context);
        screenWidth = ScreenMetrics.getLongerSide();

        // Common global for manage data
        uiHelper = CommonData.getInstance(context);
        uiHelper.serverClient = SocketManager.getInstance(context);
        SocketManager.setDefaultHandler(messageHandler);
        FontHelper.initTypeface(context);

        gameHelper = SoundManager.getInstance(this);
        clickAnimation  = uiHelper.loadButtonAnimation(this);

    }

    /**
     * Requires b() to have run first, because bindService is given billingConnection. The binding
     * leads to b()'s onServiceConnected price lookup, while the BillingClient setup here serves
     * purchases and consumption.
     */
    private void e() {
        Intent billingIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // bindService needs an explicit intent on current Android versions, so the Play Store
        // package is set as well as the action.
        billingIntent.setPackage("com.android.vending");
        bindService(billingIntent, billingConnection, Context.BIND_AUTO_CREATE);

        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        billingHelper = new BillingClient(this, base64EncodedPublicKey);

        billingHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.

        billingHelper.startSetup(new BillingClient.SetupFinishedListener() {
            // On failure, the dialog from a(String) ends the activity once tapped. On success, the
            // inventory query consumes any purchase of skuId that is still held (see
            // inventoryListener).
            public void onSetupFinished(BillingResult result) {
                if (!result.isSuccess()) {
                    SpecialOfferActivity.this.a("Problem setting up in-app billing: " + result);
                    return;
                }
                try {
                    billingHelper.queryInventoryAsync(inventoryListener);
                }catch (Exception e){
                    SpecialOfferActivity.this.a("Problem setting up In-App Billing");
                }
            }
        });
    }

    /**
     * Builds the handler for server JSON events, which picks a branch by the "en" field. A parse
     * error, a missing key or an empty array is caught and logged, and any fields assigned before
     * the failing key keep their new values.
     */
    private void f(){

        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {

                    JSONObject jSonData = new JSONObject(msg.obj.toString());
                    String sEN = jSonData.getString("en");

                    // Only array[0] is read. For example, Price 4.99 gives price "$ 4.99", and
                    // Price 5 gives "$ 5.0" because the double is concatenated as it is. h() shows
                    // the values, then a() starts billing with the new skuId.
                    if (sEN.equalsIgnoreCase("SPOR") || sEN.equalsIgnoreCase("CSR")) {

                        JSONObject jsonObject = jSonData.getJSONObject("data");
                        JSONArray jsonArray = jsonObject.getJSONArray("array");
                        storeType = jsonObject.getString("StoreType");

                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                        coins = jsonObject1.getLong("coins");
                        price = "$ " +jsonObject1.getDouble("Price");
                        skuId = jsonObject1.getString("InAppId");
                        offerId = jsonObject1.getString("_id");
                        planTitle = jsonObject1.getString("PlanTitle");

                        h();
                        a();
                    }//--end  SPOR
                    else if (sEN.equalsIgnoreCase("GPGC")) {

                        JSONObject jsonObject = jSonData.getJSONObject("data");
                        String giftCode = jsonObject.getString("msg");
                        giftCodeText.setText(giftCode);
                        titleText.setText("Special Gift");

                    }//--end  GPGC
                    else if (sEN.equals("OCR")) {

                        uiHelper.hideProgress();
                        a(true);

                    } //--end transection
                    else if (sEN.equalsIgnoreCase("finish")){
                        finish();
                    } else {

                        AppLog.log(logTag,"Unhandled event ------------------------> " + sEN);
                    }

                } catch (Exception e) {
                    AppLog.logException(logTag, "listenEvent",e);
                }

                // Returning false lets the Handler's own handleMessage run too, which does nothing
                // on a plain Handler.
                return false;
            }
        });
    }

    /**
     * Sizes views against a 1280-wide base. Boxes go through a(int,int), which keeps each base
     * aspect ratio, and single widths and margins go through ScreenMetrics.scaleToBase. Each a()
     * call has to be read out into the params before the next call overwrites scaledWidth and
     * scaledHeight.
     */
    private void g() {

        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) offerFrame.getLayoutParams();
        a(1080, 660);
        param.width = scaledWidth;
        param.height = scaledHeight;

        param = (FrameLayout.LayoutParams) titleText.getLayoutParams();
        param.width = ScreenMetrics.scaleToBase(400);
        param.leftMargin = ScreenMetrics.scaleToBase(100);

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) giftCodeText.getLayoutParams();
        linearParams.width = ScreenMetrics.scaleToBase(800);

        uiHelper.setStyledText(titleText, Color.argb(225, 255, 242, 209), 3);

        uiHelper.setStyledText(chipsText, getResources().getColor(R.color.brown), 2);
        uiHelper.setStyledText(intermediateText, getResources().getColor(R.color.brown), 2);
        uiHelper.setStyledText(buyButton, getResources().getColor(R.color.brown), 2);

        param = (FrameLayout.LayoutParams) moreTagImage.getLayoutParams();
        a(160, 140);
        param.width = scaledWidth;
        param.height = scaledHeight;
        param.topMargin = ScreenMetrics.scaleToBase(20);
        param.leftMargin = ScreenMetrics.scaleToBase(20);

        param = (FrameLayout.LayoutParams) specialLineImage.getLayoutParams();
        param.topMargin = ScreenMetrics.scaleToBase(100);

        param = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
        param.topMargin = ScreenMetrics.scaleToBase(80);

        linearParams = (LinearLayout.LayoutParams) boxFrame.getLayoutParams();
        a(600, 440);
        linearParams.width = scaledWidth;
        linearParams.height = scaledHeight;

        linearParams = (LinearLayout.LayoutParams) offerTagLayout.getLayoutParams();
        a(900, 100);
        linearParams.width = scaledWidth;
        linearParams.height = scaledHeight;

        linearParams = (LinearLayout.LayoutParams) coinImage.getLayoutParams();
        a(40,40);
        linearParams.width = scaledWidth;
        linearParams.height = scaledHeight;

        linearParams = (LinearLayout.LayoutParams) chipsText.getLayoutParams();
        a(252, 82);
        linearParams.width = scaledWidth;
        linearParams.height = scaledHeight;
        chipsText.setPadding(ScreenMetrics.scaleToBase(90), 0, 0, 0);

        linearParams = (LinearLayout.LayoutParams) intermediateText.getLayoutParams();
        linearParams.leftMargin = ScreenMetrics.scaleToBase(20);
        linearParams.rightMargin = ScreenMetrics.scaleToBase(20);

        linearParams = (LinearLayout.LayoutParams) buyButton.getLayoutParams();
        a(200, 60);
        linearParams.width = scaledWidth;
        linearParams.height = scaledHeight;

        param = (FrameLayout.LayoutParams) closeImage.getLayoutParams();
        a(70,72);
        param.width = scaledWidth;
        param.height = scaledHeight;
        param.topMargin = ScreenMetrics.scaleToBase(2);
        param.rightMargin = ScreenMetrics.scaleToBase(15);


    }


    /**
     * Called once after the server data arrives and again after a(Bundle) swaps in the store
     * price; buyButton shows price unchanged.
     */
    private void h(){
        chipsText.setText(NumberFormatter.formatIndian(String.valueOf(coins)));
        buyButton.setText("" + price);
    }

    /**
     * Runs after d(), which calls FontHelper.initTypeface, and applies that typeface with per-view
     * scaled sizes.
     */
    private void i(){

        titleText.setTypeface(FontHelper.typeface);
        FontHelper.scaleMagicTextView(titleText, 24);

        chipsText.setTypeface(FontHelper.typeface);
        FontHelper.scaleMagicTextView(chipsText, 12);


        buyButton.setTypeface(FontHelper.typeface);
        FontHelper.scaleMagicTextView(buyButton, 12);

        intermediateText.setTypeface(FontHelper.typeface);
        FontHelper.scaleMagicTextView(intermediateText, 12);


        giftCodeText.setTypeface(FontHelper.typeface);
        FontHelper.scaleTextView(giftCodeText, 20);

    }

    private void j(){

        closeImage.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }

    /**
     * Buy path: nothing is launched when billingHelper is null, which is the case before a() has
     * set billing up or after onDestroy. Request code 10001 comes back through onActivityResult,
     * and the outcome reaches purchaseListener.
     */
    @Override
    public void onClick(View v) {
        v.startAnimation(clickAnimation);
        if( v == closeImage) {
            finish();
        }else if( v == buyButton){

            try {
                AppLog.log(logTag, "Clicked SKU ID is  = " + skuId);
                // A network type of "-" is treated as no connection, both here and in a().
                if (!uiHelper.getNetworkType().equals("-")) {
                    if (billingHelper != null)
                        billingHelper.launchPurchaseFlow(this, skuId, 10001, purchaseListener);
                } else {
                    AppLog.log(logTag, "Connection Error");
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }
    }

    /**
     * Clears the static handler and dismisses any dialog or progress uiHelper is showing. Every
     * close path comes through here, including dialog taps, the close image and the "finish"
     * event.
     */
    @Override
    public void finish() {
        super.finish();
        messageHandler = null;
        uiHelper.closeDialog();
        uiHelper.hideProgress();
    }

    /**
     * BillingClient returns true when this result belongs to its own purchase request (10001), and
     * any other result goes to the default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!billingHelper.handleActivityResult(requestCode, resultCode,
                data)) {

            super.onActivityResult(requestCode, resultCode, data);
        }
    }



    /**
     * The order matters: views first (c), then the handler (f) before d() registers it, then
     * sizing, fonts and listeners. The "data" extra is queued with sendMessage, so it is handled
     * after onCreate returns, when every view is ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonData.doNothing();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_offer_acitivity);

        context = this;

        // INIT UI
        c();
        f();

        d();
        g();
        i();
        j();

        Intent intent = getIntent();
        if (intent.hasExtra("data")) {
            Message message = new Message();
            message.obj = intent.getStringExtra("data");
            messageHandler.sendMessage(message);
        }

        // A gift code launch hides the offer row and shows the code text, and the code itself
        // arrives with a GPGC event.
        if(intent.hasExtra("GPGC")){
            offerTagLayout.setVisibility(View.INVISIBLE);
            giftCodeText.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Unbinds only when onServiceConnected has set billingService and no disconnect has cleared it
     * again. Exceptions are printed and not rethrown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (billingHelper != null)          billingHelper.dispose();
            if (billingService != null)          unbindService(billingConnection);

            billingHelper = null;
            messageHandler = null;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Each time the activity returns to the foreground, SocketManager is pointed at it and at
        // its handler again.
        super.onResume();
        SocketManager.setContext(context);
        SocketManager.setDefaultHandler(messageHandler);
    }


    //---------------------------------------------- Billing Method Start---------------------------------
    private void b(){
        // Creates the connection that e() binds with. On connect, it asks the store for the
        // details of skuId, lowercased, through a(Bundle); on disconnect, billingService is
        // cleared, so onDestroy skips unbinding.
        billingConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

                billingService = IInAppBillingService.Stub.asInterface(service);
                AppLog.log(logTag, "INAPP Service Connected");

                ArrayList<String> skuList = new ArrayList<String>();
                skuList.add(skuId.toLowerCase());
                Bundle querySkus = new Bundle();
                querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                a(querySkus);
                AppLog.log(logTag, "SKU Service Connected");

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

                AppLog.log(logTag, "SKU onService Disconnected");
                billingService = null;
            }
        };
    }

    /**
     * Scales base_width from a 1280-wide layout to screenWidth and derives the height from the
     * base ratio, using integer division. Example: screenWidth 1920 and a(1080, 660) give
     * 1920*1080/1280 = 1620 and 1620*660/1080 = 990. base_width divides the height step, so it
     * must be nonzero.
     */
    private void a(int base_width, int base_height) {

        scaledWidth = screenWidth * base_width / 1280;
        scaledHeight = scaledWidth * base_height / base_width;
    }

    /**
     * Called by the SPOR/CSR branch after skuId is set, because b()'s connect callback reads
     * skuId. Billing is set up only when a network type other than "-" is reported, and b()
     * precedes e() because e() binds with the connection b() creates.
     */
    public void a() {
        try {
            if (!uiHelper.getNetworkType().equals("-")) {
                billingReady = true;
            }
            try {
                if (billingReady) {   //Don't setup billing method if there is no network
                    b();
                    e();
                }
            } catch (Exception billingException) {
                AppLog.log(logTag, "setListData() == INIT EXP " + billingException);
            }
        }catch(Exception e){
            AppLog.log(logTag, "setListData() == EXP :: "+e);
        }
    }




    /**
     * Queries the bound service on the UI thread with API version 3 and type "inapp".
     * RESPONSE_CODE 0 is the billing API's OK; the store's formatted price from the first
     * DETAILS_LIST entry replaces price only when its productId matches skuId ignoring case, and
     * h() redraws either way. If the query fails, the server price stays.
     */
    private void a(final Bundle b) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    skuDetails = billingService.getSkuDetails(3, getPackageName(), "inapp", b);
                    int response = skuDetails.getInt("RESPONSE_CODE");
                    if (response == 0) {
                        ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                        if (responseList.size() > 0) {
                            JSONObject object = new JSONObject(responseList.get(0).toString());
                            String priceGoogle = object.getString("price");
                            if (object.getString("productId").equalsIgnoreCase(skuId)) {
                                price = priceGoogle;
                            }
                            h();
                            AppLog.log(logTag, "price is = " + price);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }



    /**
     * Runs once setup succeeds: if the store still holds a purchase of the current skuId, it is
     * consumed through consumeListener, so that SKU does not stay owned.
     */
    BillingClient.QueryInventoryListener inventoryListener = new BillingClient.QueryInventoryListener() {
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {

            if (result.isFailure()) {
                SpecialOfferActivity.this.a("Failed to query inventory: " + result);
                return;
            }
            // Reads the activity's skuId when the query finishes, not when this listener was
            // created.
            String skuId = SpecialOfferActivity.this.skuId;
            if (inventory.hasPurchase(skuId)) {
                Purchase purchase = inventory.getPurchase(skuId);
                billingHelper.consumeAsync(purchase, consumeListener);
            }
        }
    };

    /**
     * A failure shows the retry dialog. A success for the current skuId is reported to the server
     * first and then consumed, and a purchase of any other SKU gets no handling here.
     */
    BillingClient.PurchaseFinishedListener purchaseListener = new BillingClient.PurchaseFinishedListener() {
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {

            if (result.isFailure()) {
                // Handle error
                SpecialOfferActivity.this.a(false);
                return;
            }
            if (purchase.getSku().equalsIgnoreCase(skuId)) {
                SpecialOfferActivity.this.a(purchase);

                if(billingHelper != null)
                    billingHelper.consumeAsync(purchase, consumeListener);
            }
        }
    };

    // Called when consumption is complete
    BillingClient.ConsumeFinishedListener consumeListener = new BillingClient.ConsumeFinishedListener() {
        // A null or failed result shows the error dialog, which ends the activity when tapped; a
        // success only logs.
        public void onConsumeFinished(Purchase purchase, BillingResult result) {

            if (result != null && result.isSuccess()) {
                System.out.println("consume success");
                AppLog.log(logTag, "YYYYYYYYY mConsumeFinishedListener " + " 111");
            } else {
                SpecialOfferActivity.this.a("Error while consuming\n" + result);
                AppLog.log(logTag, "YYYYYYYYY mConsumeFinishedListener " + " ERROR");
            }
        }
    };

    /**
     * Reports the purchase to the server as an "OC" event. OrderId uses purchase.getToken() when
     * purchase.getOrderId() is empty. The loading shown here is hidden when "OCR" arrives.
     */
    private void a(Purchase purchase) {
        try {
            JSONObject tempObj = new JSONObject();
            if (purchase.getOrderId().equals("")) {
                tempObj.put("OrderId", purchase.getToken());
            } else {
                tempObj.put("OrderId", purchase.getOrderId());
            }
            tempObj.put("StoreType", "special_offer");
            tempObj.put("id", offerId);
            tempObj.put("purdata", purchase.getOriginalJson());
            tempObj.put("Signature", purchase.getSignature());
            tempObj.put("det", "android");
            tempObj.put("UserId", PrefData.getStoredUserId());
            // coins and planTitle come from the last SPOR/CSR event, not from the purchase itself.
            tempObj.put("coins",coins);
            tempObj.put("PlanTitle",planTitle);

            uiHelper.sendServerEvent("OC", tempObj);
            uiHelper.showLoading(context);

        } catch (Exception exception) {
            AppLog.logException(logTag, "SuccessInApp", exception);
        }
    }

    /**
     * Picks the success text or the retry text and shows it through a(String), so either result
     * ends the activity once the dialog is tapped.
     */
    private void a(boolean success) {

        String alertMsg;
        if (success)
            alertMsg = "Purchase success.\nChips added in your account.";
        else
            alertMsg = "Your chips could not be added.\nPlease try again";

        AppLog.log(logTag, "ALERT MSG = " + alertMsg);
        a(alertMsg);
    }

    /**
     * Shows a uiHelper dialog with code 1. Tapping it closes the dialog, plays the click sound and
     * finishes the activity; every billing error and result in this class ends here.
     */
    private void a(String message) {

        uiHelper.showDialogWithCode(context, message, 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiHelper.closeDialog();
                gameHelper.playButtonClick();
                finish();
            }
        });
    }
    //---------------------------------------------- Billing Method End---------------------------------

}
