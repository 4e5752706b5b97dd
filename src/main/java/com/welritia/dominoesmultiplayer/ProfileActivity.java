/*
 * Shows one player's profile, either the signed-in user's own or another player's, and lets the
 * viewer act on it through server events. onCreate binds views, builds messageHandler, fetches the
 * shared singletons, scales the layout and wires the edit controls. An optional data extra is
 * posted to messageHandler, so it is parsed like a socket reply. messageHandler is also registered
 * as SocketManager's default handler; its UPR branch copies a profile payload into the fields that
 * refreshViews turns into labels, bars and button states. Clicks send events through
 * commonData.sendServerEvent, and a new photo passes through a picker dialog, permissions, gallery
 * or camera, a crop screen and PhotoUploadTask, chained by request codes 1, 2 and 3.
 */
package com.welritia.dominoesmultiplayer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welritia.game_util.MagicTextView;
import com.welritia.game_util.PrefData;
import com.welritia.game_util.AppLog;
import com.welritia.game_util.AlertPopup;
import com.welritia.game_util.BaseGameActivity;
import com.welritia.game_util.CommonData;
import com.welritia.game_util.ImageLoaderHelper;
import com.welritia.game_util.LoginDataMessages;
import com.welritia.game_util.FontHelper;
import com.welritia.game_util.SoundManager;
import com.welritia.game_util.PhotoUploadTask;
import com.welritia.game_util.NumberFormatter;
import com.welritia.game_util.ScreenMetrics;
import com.welritia.game_util.SocketManager;
import com.facebook.CallbackManager;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * messageHandler is public static, so it can be reached without an instance of this screen; finish
 * sets it back to null.
 */
@SuppressWarnings("deprecation")
public class ProfileActivity extends BaseGameActivity implements OnClickListener
{
	
	/**
	 * Tag passed to every AppLog call in this class.
	 */
	private String logTag		 = "ProfileActivity";
	Context context;
	/**
	 * Created in initHandler, registered with SocketManager in initServices and onResume, and
	 * cleared in finish. Messages are expected to carry JSON text in obj with an en key; anything
	 * that fails to parse lands in the handler's catch, which hides the progress and closes the
	 * dialog.
	 */
	public static Handler messageHandler;
	FrameLayout profileFrame;
	MagicTextView titleText,messageButton,addBuddiesButton,blockUserButton,
				userNameText,coinCountText,sendChipsButton,buyChipsButton,reportButton,
				gamesWonLabel,gamesWonCount,gamesPlayedLabel,gamesPlayedCount,
				gamesLostLabel,gamesLostCount,friendsLabel,friendsCount,
				highestChipLabel,highestChipCount,userNameText2, coinCountText2;
	TextView percentUser,pointsUser,levelUser,percentOpp,pointsOpp,levelOpp;
	Button editProfileButton;
	ImageView closeButton,editNameButton,saveNameButton,coinIcon,dividerImage,
				profileRing,profileImage, avatarRing2, avatarImage2, coinIcon2;
	LinearLayout.LayoutParams LinearLayoutParams;
	LinearLayout mainLayout,profileContainer,vertical1Layout,vertical2Layout,
					userLayout;
	FrameLayout.LayoutParams frameLayoutParams;
	LinearLayout.LayoutParams linearLayoutParams;
	FrameLayout headerLeftFrame,headerLeftFrame2;
	LinearLayout horizontalLayout1,h1v1Layout,h1v2Layout,h1v3Layout,
				 horizontalLayout2,h2v1Layout,h2v2Layout;
	ImageLoaderHelper imageLoader;
	/**
	 * Scratch file shared by the gallery copy, the camera output and the crop screen. initServices
	 * places it on external storage when that is mounted and in the app's files directory
	 * otherwise.
	 */
	private File tempPhotoFile;
	LinearLayout userInfoLayout,userNameLayout,userNameLayout2;
	FrameLayout editNameLayout,seekBarFrame;
	EditText nameEditText;
	/**
	 * screenLongerSide is read once in initServices. scaledWidth and scaledHeight are outputs of
	 * setScaledSize and only hold the last size asked for, so they must be read right after each
	 * call.
	 */
	int screenLongerSide,scaledWidth,scaledHeight;
	CommonData commonData;
	SoundManager soundManager;
	ImageView horizontalLine,horizontalLine2;
	Animation buttonAnimation;
	ProgressBar imageProgress;
	FrameLayout oppSeekBarFrame;
	SeekBar userProgressBar,oppProgressBar;

	//====================================================================
	// == UserData
	//====================================================================
	boolean canAddFriend,allowMessages,chatAllowed,isFriend,
			isBlocked,canReport;
	/**
	 * Starts non-null so the equals calls in refreshViews and in the UC branch work before any UPR
	 * reply has set it.
	 */
	String userId="";
	/**
	 * profileLink is the full picture URL built by toFullUrl from the pp key and is used for image
	 * loading and the report screen; fcText is shown as the friends count.
	 */
	String userName,profileLink,fcText,bhwText;
	/**
	 * Counts from the UPR reply. userCoins is shown for another player; on the user's own profile
	 * the coin labels are overwritten with commonData.coins.
	 */
	long gamesPlayed,userCoins,loseCount,highestChip,winCount;
	/**
	 * Level, points and level-end values for another player's profile; for the own profile these
	 * go into commonData instead.
	 */
	String oppLevel;
	int oppPoints,oppNextLevelPoints;
	//====================================================================

	@Override
	public void finish() {
		// The static handler and commonData's progress and dialog are cleared after
		// super.finish(), so the static field no longer points at a finishing screen and no popup
		// outlives it.
		super.finish();
		messageHandler = null;
		commonData.hideProgress();
		commonData.closeDialog();
	}
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		// Drives the photo flow. A non-OK result stops it, gallery and camera results lead into
		// the crop screen, and a crop result that carries an image-path starts the upload.
		super.onActivityResult( requestCode, resultCode, data );
		
		// Cancelled pickers, cameras and crops stop here. Request 101 from openAppSettings has no
		// branch below, so it never does anything even when it returns OK.
		if( resultCode != RESULT_OK )
			return;
		
		// 1 = picked from gallery, 2 = taken with camera, 3 = returned from cropping
		if( requestCode == 1 ) {
			try {
				// The gallery hands back a content URI, but the crop screen is given a file path,
				// so the picked bytes are copied into tempPhotoFile first.
				InputStream inputStream = getContentResolver().openInputStream( data.getData() );
				// Nested finally blocks close the output stream and then the input stream even
				// when the copy throws. The exception then reaches the outer catch, a toast is
				// shown and the crop is skipped.
				try {
					FileOutputStream fileOutputStream = new FileOutputStream( tempPhotoFile );
					try {
						copyStream( inputStream, fileOutputStream );
					} finally {
						fileOutputStream.close();
					}
				} finally {
					inputStream.close();
				}
				
				// Cropping starts only after both streams are closed, so the file it reads is
				// complete.
				startCrop();
			} catch( Exception exception ) {
				exception.printStackTrace();
				Toast.makeText( context, "Could not load the selected picture", Toast.LENGTH_SHORT ).show();
			}
			
		} else if( requestCode == 2 ) {
			// The camera was given tempPhotoFile as EXTRA_OUTPUT when storage was mounted, so the
			// crop reads that same file.
			startCrop();
		} else if( requestCode == 3 ) {
			// The crop screen returns its output path under the same image-path key startCrop used
			// to send the input; a null path ends the flow.
			String path = data.getStringExtra( "image-path" );
			AppLog.log(logTag,"FFFFFFFFF   1 "+path);
			
			if( path == null )
				return;
			
			// Uploads the cropped file in the background. Both avatar views are reloaded
			// separately, in the UPLOAD branch of messageHandler.
			new PhotoUploadTask( context, path ).execute();
		}
	}
	
	
	@Override
	public void onClick(View v) {

		// Single listener for the screen's buttons, matched by identity; every click first plays
		// the press animation and the click sound. Buttons whose listener refreshViews set to null
		// never reach this method, so their alpha of 0.4 is only a visual hint.
		v.startAnimation(buttonAnimation);
		soundManager.playButtonClick();
		if(v==closeButton)
		{
			finish();
		}
		else if (v==editNameButton) {
			// Name editing is skipped while PlayScreenON.eventHandler or MaxicanOnline.gameHandler
			// is set.
			if( PlayScreenON.eventHandler == null && MaxicanOnline.gameHandler == null ) {
				userNameLayout.setVisibility(View.GONE);
				userNameLayout2.setVisibility(View.GONE);
				editNameLayout.setVisibility(View.VISIBLE);
				nameEditText.setSelectAllOnFocus(true);
				nameEditText.requestFocus();
				InputMethodManager imm = ( InputMethodManager )getSystemService( Context.INPUT_METHOD_SERVICE );
				imm.showSoftInput(nameEditText, InputMethodManager.SHOW_FORCED);
				// The field is filled from commonData.userName, the shared own name, not from
				// userName of the profile on screen.
				nameEditText.setText(commonData.userName);
			}
		}
		else if (v== saveNameButton) {

			// The editor closes before the name is validated, so after a rejected name the pencil
			// must be tapped again.
			editNameLayout.setVisibility(View.GONE);
			userNameLayout.setVisibility(View.VISIBLE);
			userNameLayout2.setVisibility(View.VISIBLE);
			String name = nameEditText.getText().toString().trim();
			// Allows letters, digits, underscore, question mark, hyphen and space, any number of
			// them. For example, "Ann-2" passes, while "Ann!" fails and shows the alert. Because *
			// also matches zero characters, a name that trims to nothing passes here and is caught
			// by the next check.
			if(!name.matches("[a-zA-Z0-9_?\\- ]*"))
			{
				commonData.showDialog(context, "Alert","Special characters not allowed in username" , 1, new OnClickListener() {
					@Override
					public void onClick(View v) {
						commonData.closeDialog();
						soundManager.playButtonClick();
					}
				});
			}
			else
			{
				if(!name.equalsIgnoreCase("")) 
				{
					try
					{
						// The new name goes out as a UN event under the key un. The screen text
						// only changes when the UNR reply reaches messageHandler.
						JSONObject jsonObject=new JSONObject();
						jsonObject.put("un", name);
						commonData.sendServerEvent("UN", jsonObject);
					}
					catch (Exception exp)
					{
						AppLog.logException(logTag, "Click(ivSaveNmae)", exp);
					}
				}
				else
					commonData.showDialog(context, "Alert","Please enter valid username" , 1, new OnClickListener() {
						@Override
						public void onClick(View v) {
							commonData.closeDialog();
							soundManager.playButtonClick();
						}
					});
			}
		} 
		else if (v==editProfileButton)
		{
			if( PlayScreenON.eventHandler == null && MaxicanOnline.gameHandler == null ) {
				try {
					showPhotoPickerDialog();
				} catch ( Exception exp ) {
					AppLog.logException( logTag, "Click(ivUpdateProfile)", exp );
				}
			}
		}
		else if (v==addBuddiesButton) {
			AppLog.log(logTag,"btnaddfriends = "+addBuddiesButton.getText().toString());
				try {
					// The button is unhooked and dimmed before the request so that repeated taps
					// can't send again. It only becomes active again when refreshViews next runs,
					// for example after a UPR or UC reply; BRR and RFR only hide progress.
					addBuddiesButton.setOnClickListener(null);
					addBuddiesButton.setAlpha(0.4f);
					commonData.showLoading(context);
					if (userId != null) {
						// The action is chosen from the label set by refreshViews: "Add Friend"
						// sends BR for this userId, and any other label opens the remove
						// confirmation.
						if (addBuddiesButton.getText().toString().equalsIgnoreCase("Add Friend"))
						{
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("rUserId", userId);
							commonData.sendServerEvent("BR", jsonObject);
						}
						else
						{
							// Dialog type 2 with YES and NO labels set just below. The confirm
							// view sends RF for the userId shown.
							AlertPopup	alertPopup=	commonData.showDialog(context, "Alert","Are you sure! \n" +
									"you want to remove "+userName+" from friends" , 2, new OnClickListener()
							{
							@Override
							public void onClick(View view) {
								// The dialog is closed before the choice is read. The body-view
								// branch also hides the progress indicator started by showLoading
								// above.
								commonData.closeDialog();
								soundManager.playButtonClick();

								if(view==commonData.getDialogButtonView())
								{
									try
									{
										JSONObject jsonObject=new JSONObject();
										jsonObject.put("rUserId", userId);
										commonData.sendServerEvent("RF", jsonObject);
									}
									catch (Exception exp)
									{
										AppLog.logException(logTag, "Click(holder.btn4)", exp);
									}
								}
								else if(view==commonData.getDialogBodyView())
								{
									commonData.closeDialog();
									commonData.hideProgress();
								}
							}
						});
							alertPopup.setYesText("YES");
							alertPopup.setNoText("NO");
						}
					}
				} catch (Exception exp) {
					AppLog.logException(logTag, "Click(llAddFriend)", exp);
				}
		}
		else if (v==blockUserButton) {
			try {

				// Toggles by label: "Unblock" sends UB and relabels to Block, anything else sends
				// BRB and relabels to Unblock. The label and isBlocked change at once, before any
				// reply, so a second tap sends the opposite event.
				if (userId != null) {

					JSONObject jsonObject = new JSONObject();
					jsonObject.put("rUserId", userId);
					if (blockUserButton.getText().toString().equalsIgnoreCase("Unblock")) {
						blockUserButton.setText("Block");
						isBlocked = false;
						commonData.sendServerEvent("UB", jsonObject);
					} else {
						blockUserButton.setText("Unblock");
						isBlocked = true;
						commonData.sendServerEvent("BRB", jsonObject);
					}
			}
			} catch (Exception exp) {
				AppLog.logException(logTag, "Click(llBlockUser)", exp);
			}
		}

		else if (v==sendChipsButton) {
			try {
				// Opens SendChipsActivity with the shown player's userId in the data extra.
				Intent intent = new Intent(context, SendChipsActivity.class);
				intent.putExtra("data", userId);
				startActivity(intent);
			} catch (Exception exp) {
				AppLog.logException(logTag, "Click(llBlockUser)", exp);
			}
		}

		else if (v==reportButton) {
				// Passes id, nm and pp for the shown player; pp is the full picture URL taken from
				// the UPR reply.
				Intent intent = new Intent(context,ReportUserActivity.class);
				intent.putExtra( "id", userId );
				intent.putExtra( "nm", userName );
				intent.putExtra( "pp", profileLink );
				startActivity( intent );
				AppLog.log(logTag,"Profile link"+profileLink);
		}

		else if (v==messageButton) {
			try {
				// Sends MSG for the shown player; the MSGR reply opens ChatActivity from
				// messageHandler.
				JSONObject jsonObject=new JSONObject();
				jsonObject.put("rUserId", userId);
				commonData.sendServerEvent("MSG", jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		else if (v==buyChipsButton) {
			try {
				// Sends CS with the det and type keys and shows progress. The CSR reply picks the
				// store screen according to StoreType.
				JSONObject jsonObject=new JSONObject();
				jsonObject.put("det","android");
				jsonObject.put("type","coins_store");
				commonData.sendServerEvent("CS", jsonObject);
				commonData.showProgress(context,commonData.loadingText);
			}catch (Exception exp) {
				AppLog.logException(logTag, "Click(btnChips)", exp);
			}
		}
	}
	  
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Order matters. Views are bound before anything touches them, and the handler exists
		// before initServices registers it. commonData, ScreenMetrics and FontHelper are ready
		// before setupLayout and applyFonts use them.
		CommonData.doNothing();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());


		CallbackManager.Factory.create();
		context=this;
		
		bindViews();
		initHandler();
		initServices();
		setupLayout();
		applyFonts();
		setClickListeners();

		// The data extra is posted to messageHandler rather than handled inline. It therefore goes
		// through the same branches as a socket reply, once the main looper reaches it after
		// onCreate returns.
		Intent receivedIntent = getIntent();
		if (receivedIntent.hasExtra("data")) {
			Message message = new Message();
			message.obj = (String) receivedIntent.getStringExtra("data");
			messageHandler.sendMessage(message);
		}

		// When isUser is true, the edit controls are hidden and block and report are dimmed. When
		// it is false, the edit controls show only when neither game handler is set. refreshViews
		// runs from onResume right after this and sets the edit, block and report states again.
		if(receivedIntent.hasExtra("isUser")){
			AppLog.log(logTag,"in hasExtra");
			if (receivedIntent.getBooleanExtra("isUser", true)) {
				AppLog.log(logTag,"in hasExtra if");
				editNameButton.setVisibility(View.GONE);
				saveNameButton.setVisibility(View.GONE);
				editProfileButton.setVisibility(View.GONE);
				blockUserButton.setAlpha(0.4f);
				reportButton.setAlpha(0.4f);
			}
			else{
				AppLog.log(logTag,"in hasExtra else");
				if (receivedIntent.getBooleanExtra("isUser", true)) {

					editNameButton.setVisibility(View.GONE);
					saveNameButton.setVisibility(View.GONE);
					editProfileButton.setVisibility(View.GONE);
				} else {
					if (PlayScreenON.eventHandler == null && MaxicanOnline.gameHandler == null) {
						editNameButton.setVisibility(View.VISIBLE);
						saveNameButton.setVisibility(View.VISIBLE);
						editProfileButton.setVisibility(View.VISIBLE);
					}
					else{
						editNameButton.setVisibility(View.GONE);
						saveNameButton.setVisibility(View.GONE);
						editProfileButton.setVisibility(View.GONE);
					}
				}
			}
		}

	}


	@Override
	protected void onResume() {
		super.onResume();
		// Redraws from the current fields and makes this screen SocketManager's default handler
		// and context again each time it returns to the foreground.
		refreshViews();
		SocketManager.setDefaultHandler(messageHandler);
		SocketManager.setContext(context);
	}


	private static void copyStream( InputStream inputStream, OutputStream outputStream ) throws IOException {
	
		// Copies until read returns -1 and writes only bytesRead each pass, so a short final read
		// of 300 bytes writes 300 bytes, not 1024. Neither stream is closed here; the caller's
		// finally blocks do that.
		byte[] buffer	 = new byte[1024];
		int	   bytesRead = 0;
	
		while( true ) {
			bytesRead = inputStream.read( buffer );
			if( bytesRead == -1 )
				break;
			outputStream.write( buffer, 0, bytesRead );
		}
	}
	
	//===================================================================
	// == Initialisation
	//===================================================================
	private void bindViews()
	{
		// Looks up every view once; later methods assume none of these fields is null.
		oppSeekBarFrame	 = (FrameLayout)findViewById(R.id.frmOppSeekbAR);
		profileFrame 	 = (FrameLayout)findViewById(R.id.frmProfile);
		titleText		 = (MagicTextView)findViewById(R.id.tvTitleProfile);
		closeButton 	 = (ImageView)findViewById(R.id.ivCloseProfile);
		mainLayout	 	 = (LinearLayout)findViewById(R.id.llmainLinearLayout_Profile);
		profileContainer = (LinearLayout)findViewById(R.id.llProfileContainer_Profile);
		vertical1Layout	 = (LinearLayout)findViewById(R.id.llvertical1_Profile);

		horizontalLine	 = (ImageView)findViewById(R.id.imghorizontalLine);
		messageButton	 = (MagicTextView)findViewById(R.id.btn_Message_Profile);
		addBuddiesButton	 = (MagicTextView)findViewById(R.id.btn_Add_Buddies_Profile);
		blockUserButton	 = (MagicTextView)findViewById(R.id.btn_Block_User_Profile);
		vertical2Layout	 = (LinearLayout)findViewById(R.id.llvertical2_Profile);
		LinearLayout	 vertical2Layout2	 = (LinearLayout)findViewById(R.id.llvertical2_Profile2);
		profileRing 	 = (ImageView)findViewById(R.id.iv_profileRing_Profile);
		profileImage	 = (ImageView)findViewById(R.id.iv_Profile_Profile);
		editProfileButton = (Button)findViewById(R.id.iv_edit_profile);
		userNameLayout		 = (LinearLayout)findViewById(R.id.ll_user_Name_Profile);
		userNameLayout2		 = (LinearLayout)findViewById(R.id.ll_user_Name_Profile2);
		userNameText	 = (MagicTextView)findViewById(R.id.tv_Profile_UserName);
		userNameText2	 = (MagicTextView)findViewById(R.id.tv_Profile_UserName2);
		editNameButton	 = (ImageView)findViewById(R.id.iv_edit_name);
		editNameLayout	 = (FrameLayout)findViewById(R.id.ll_edit_name_profile);
		nameEditText 	 = (EditText)findViewById(R.id.txt_Edit_Name_Profile);
		saveNameButton	 = (ImageView)findViewById(R.id.iv_Save_Name_Profile);
		headerLeftFrame	 = (FrameLayout)findViewById(R.id.frmHeaderMiddleLeft_profile);
		headerLeftFrame2	 = (FrameLayout)findViewById(R.id.frmHeaderMiddleLeft_profile2);
		coinIcon		 = (ImageView)findViewById(R.id.ivCoin_Profile);
		coinIcon2		 = (ImageView)findViewById(R.id.ivCoin_Profile2);
		coinCountText	 = (MagicTextView)findViewById(R.id.tvCoinCount_Profile);
		coinCountText2	 = (MagicTextView)findViewById(R.id.tvCoinCount_Profile2);
		userInfoLayout	 = (LinearLayout)findViewById(R.id.llvertical3_Profile);
		sendChipsButton	 = (MagicTextView)findViewById(R.id.btn_Send_Chip_Profile);
		buyChipsButton	 = (MagicTextView)findViewById(R.id.btn_Buy_Chips_Profile);
		reportButton 	= (MagicTextView)findViewById(R.id.btn_Report_User_Profle);
		dividerImage	 = (ImageView)findViewById(R.id.iv_devider_profile);

		horizontalLayout1	= (LinearLayout)findViewById(R.id.llHorizonatale1_profile);
		h1v1Layout			= (LinearLayout)findViewById(R.id.llH1V1_Profile);
		gamesWonLabel		= (MagicTextView)findViewById(R.id.tv_Games_Won_Profile);
		gamesWonCount	 	= (MagicTextView)findViewById(R.id.tv_Game_Won_Count_Profile);
		h1v2Layout			= (LinearLayout)findViewById(R.id.llH1V2_profile);
		gamesPlayedLabel	 = (MagicTextView)findViewById(R.id.tv_Game_Played_Profile);
		gamesPlayedCount	 = (MagicTextView)findViewById(R.id.tv_Game_Played_Count_Profile);
		h1v3Layout			= (LinearLayout)findViewById(R.id.llH1V3_Profile);
		gamesLostLabel		= (MagicTextView)findViewById(R.id.tv_Game_Lost_Profile);
		gamesLostCount		= (MagicTextView)findViewById(R.id.tv_Game_Lost_Count_Profile);
		horizontalLayout2	= (LinearLayout)findViewById(R.id.llHorizonatale2_Profile);
		h2v1Layout			= (LinearLayout)findViewById(R.id.llH2V1_Profile);
		friendsLabel		= (MagicTextView)findViewById(R.id.tv_Friends_Profile);
		friendsCount		= (MagicTextView)findViewById(R.id.tv_Friends_Count_Profile);
		h2v2Layout			= (LinearLayout)findViewById(R.id.llH2V2_Profile);
		highestChipLabel	= (MagicTextView)findViewById(R.id.tv_Highest_Chip_Profile);
		highestChipCount	= (MagicTextView)findViewById(R.id.tv_Highest_Chip_Count_Profile);

		userLayout		= (LinearLayout)findViewById(R.id.lluserLayout);
		avatarRing2	 	= (ImageView)findViewById(R.id.iv_profileRing_Profile2);
		avatarImage2	 	= (ImageView)findViewById(R.id.iv_Profile_Profile2);
		horizontalLine2	 = (ImageView)findViewById(R.id.imghorizontalLine2);
		percentUser	= (TextView)findViewById(R.id.txtPercentageUser);
		userProgressBar	= (SeekBar)findViewById(R.id.privateskbarPRoUser);
		pointsUser	= (TextView)findViewById(R.id.txtpointUser);
		// Raised above its siblings so the level-end text stays drawn over the bar in the same
		// frame.
		pointsUser.bringToFront();
		levelUser	= (TextView)findViewById(R.id.tvlevelUser);
		percentOpp	= (TextView)findViewById(R.id.txtPercentageOpp);
		oppProgressBar	= (SeekBar)findViewById(R.id.privateskbarPRoOpp);
		pointsOpp	= (TextView)findViewById(R.id.txtpointOpp);
		pointsOpp.bringToFront();
		oppProgressBar.setClickable(false);
		levelOpp	= (TextView)findViewById(R.id.tvlevelOpp);
		userProgressBar.setClickable(false);
		// the progress bars are display-only, so touches are swallowed
		userProgressBar.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		oppProgressBar.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		seekBarFrame	= (FrameLayout) findViewById(R.id.frmSeekBar);

	}
	
	//===================================================================
	// == Services Initialization
	//===================================================================
	private boolean isPermissionMissing() {
		// Returns true if any of write storage, read storage or camera is not granted. The camera
		// and gallery buttons both need all three before they act.
		int writeStoragePermission = androidx.core.content.ContextCompat.checkSelfPermission( getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE );
		int readStoragePermission = androidx.core.content.ContextCompat.checkSelfPermission( getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE );
		int cameraPermission = androidx.core.content.ContextCompat.checkSelfPermission( getApplicationContext(), Manifest.permission.CAMERA );

		if (writeStoragePermission != PackageManager.PERMISSION_GRANTED ||
				readStoragePermission != PackageManager.PERMISSION_GRANTED ||
				cameraPermission != PackageManager.PERMISSION_GRANTED)

			return true;

		return false;
	}
	
	private void initServices()
	{
		// Metrics come first because setScaledSize and every scaleToBase call in setupLayout
		// depend on them.
		ScreenMetrics.init(context);
		screenLongerSide=ScreenMetrics.getLongerSide();
	
		commonData = CommonData.getInstance(context);
		// commonData's serverClient is pointed at the SocketManager singleton before any
		// sendServerEvent call from this screen.
		commonData.serverClient=SocketManager.getInstance(context);
		// messageHandler must already exist here, which is why onCreate calls initHandler first.
		SocketManager.setDefaultHandler(messageHandler);
		FontHelper.initTypeface(context);
		imageLoader=ImageLoaderHelper.getInstance(context);
		buttonAnimation = commonData.loadButtonAnimation(context);
		soundManager=SoundManager.getInstance(context);
		// A mounted external store holds the scratch photo; otherwise the app's private files
		// directory does.
		if( Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState() ) ) {
			tempPhotoFile = new File( Environment.getExternalStorageDirectory(), "temp_photo.jpg" );
		} else tempPhotoFile = new File( getFilesDir(), "temp_photo.jpg" );
	}
	
	//===================================================================
	// == Handlers
	//===================================================================
	private void initHandler()
	{
		// Turns each message's obj into JSON and branches on its en value, ignoring case for every
		// event except finish. Returning false lets the Handler's own handleMessage run as well.
		messageHandler= new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				try{
					JSONObject object =new JSONObject(msg.obj.toString());
					String event=object.getString("en");
					if (event.equalsIgnoreCase("UPLOAD")) {
						// UPLOAD reloads both avatar views from commonData.profilePicUrl, copies
						// that URL into selfInfo when selfInfo is present, and asks the play
						// screen to refresh.
						imageLoader.loadImage(1000, commonData.profilePicUrl, profileImage, R.drawable.default_user, imageProgress);
						imageLoader.loadImage(1000, commonData.profilePicUrl, avatarImage2, R.drawable.default_user, imageProgress);
						if( commonData.selfInfo != null )
							commonData.selfInfo.picture = commonData.profilePicUrl;
						refreshPlayScreen();
					}
					else if( event.equalsIgnoreCase( "UPR" ) ) {
						// Every key read here must be present. A missing key throws into the catch
						// below: fields already assigned keep their new values, and refreshViews
						// is not called.
						JSONObject data = object.getJSONObject( "data" );
						userCoins = data.getLong( "coins" );
						userId = data.getString( "_id" );
						userName = data.getString( "un" );
						winCount = data.getLong( "win" );
						loseCount = data.getLong( "lose" );
						highestChip = data.getLong( "hcl" );
						fcText = data.getString( "fc" );
						bhwText = data.getString( "bhw" );
						// toFullUrl turns the pp value into the link used for loading and
						// reporting; for the user's own id it also becomes the shared
						// profilePicUrl.
						profileLink = commonData.toFullUrl( data.getString( "pp" ) );
						if(userId.equals(PrefData.getStoredUserId())) {
							commonData.profilePicUrl = profileLink;
						}
						gamesPlayed = data.getLong( "nmp" );
						canAddFriend = data.getBoolean( "ab" );
						allowMessages = data.getBoolean( "msg" );
						chatAllowed = data.getBoolean( "sc" );
						isBlocked = data.getBoolean( "block" );
						isFriend = data.getBoolean( "rf" );
						canReport = data.getBoolean( "ru" );
						String level =data.getString("level");

						int points =data.getInt("points");
						int nextLevelPoints =data.getInt("end");
						// Level data goes to commonData for the own profile and to the opp fields
						// otherwise. refreshViews reads each bar's numbers from the matching
						// place.
						if(userId.equals(PrefData.getStoredUserId())) {
							commonData.level = level;
							commonData.userPoints = points;
							commonData.nextLevelPoints = nextLevelPoints;
						} else {
							oppLevel = level;
							oppPoints = points;
							oppNextLevelPoints = nextLevelPoints;
						}

						AppLog.log(logTag,"ID --- "+userId);
						// For the user's own profile, the coin count is kept in
						// commonData.coins and persisted. refreshViews shows coins
						// rather than userCoins on the user's own profile.
						if(userId.equals(PrefData.getStoredUserId())){
							commonData.coins=userCoins;
							commonData.profilePicUrl=profileLink;
							PrefData.setUserCoin(commonData.coins);
							PrefData.setProfilePic(commonData.toFullUrl(commonData.profilePicUrl));
						}
						refreshViews();

					}
					else if (event.equalsIgnoreCase("UNR")) {
						// UNR confirms a name change. The shared name, the shown name and selfInfo
						// are updated, then the play screen and this screen refresh.
						JSONObject data= object.getJSONObject("data");
						commonData.userName=data.getString("un");
						userName = commonData.userName;
						if( commonData.selfInfo != null )
							commonData.selfInfo.name = commonData.userName;
						refreshPlayScreen();
						refreshViews();
					}
					else if (event.equalsIgnoreCase("UALR")) {
						// Reply to the UAL event sent by the avatar button; the whole reply JSON
						// is passed on to AvtarStoreActivity.
						commonData.hideProgress();
						Intent intent = new Intent(context,AvtarStoreActivity.class);
						intent.putExtra( "data", object.toString() );
						startActivity(intent);
					}
					else if (event.equalsIgnoreCase("MSGR")) {
						commonData.hideProgress();
						AppLog.log(logTag,event+"handle");
						Intent intent = new Intent(context,ChatActivity.class);
						intent.putExtra( "data", object.toString() );
						startActivity( intent );
					}
					else if (event.equalsIgnoreCase("UAR")) {
						// UAR, BRR, RFR and BRBR only end the loading indicator. Button states
						// they follow are left as they are until refreshViews next runs.
						commonData.hideProgress();
					}
					else if (event.equalsIgnoreCase("BRR")) {
						commonData.hideProgress();
					}
					else if (event.equalsIgnoreCase("RFR")) {
						commonData.hideProgress();
					}
					else if (event.equalsIgnoreCase("BRBR")) {
						commonData.hideProgress();
					}
					else if (event.equalsIgnoreCase("UC")) {
						// Coin update. The shared coin count and the stored preference always
						// change, but userCoins only changes when the profile on screen is the
						// user's own, so another player's coins stay as shown.
						commonData.hideProgress();
						JSONObject data = object.getJSONObject("data");
						// Reading through toString and parseLong accepts the coins value whether
						// it arrives as a JSON number or as a numeric string.
						long coins=Long.parseLong( data.get( "coins" ).toString() );
						if(userId.equals(PrefData.getStoredUserId()))
							userCoins=coins;
						commonData.coins=coins;
						PrefData.setUserCoin(commonData.coins);
						refreshViews();
					}
					else if (event.equalsIgnoreCase("CSR")) {
						commonData.hideProgress();
						JSONObject data = object.getJSONObject("data");
						// A StoreType of special_offer opens SpecialOfferActivity; any other value
						// opens BuyChipsActivity. Both receive the full reply.
						if(data.get( "StoreType" ).equals( "special_offer" ))
						{
							Intent intent = new Intent( context, SpecialOfferActivity.class );
							intent.putExtra( "data", object.toString() );
							startActivity( intent );
						}
						else
						{
							Intent intent = new Intent( context, BuyChipsActivity.class );
							intent.putExtra( "data", object.toString() );
							startActivity( intent );
						}
					}
					else if (event.equals("finish")) {
						finish();
					}
				}
				catch (Exception e)
				{
					// Any failure in a branch above, such as a missing key or an unparsable obj,
					// clears the progress and dialog so the screen is not left blocked.
					commonData.hideProgress();
					commonData.closeDialog();
					AppLog.logException(logTag, "listenEvent", e);
				}

				return false;
			}
		});
	}
	
	//===================================================================
	// == Private Method
	//===================================================================
	
	private void setClickListeners(){
		// Only these four controls get listeners here. The rest are attached or removed in
		// refreshViews according to the profile's flags.
		closeButton.setOnClickListener( this );
		editNameButton.setOnClickListener( this );
		saveNameButton.setOnClickListener( this );
		editProfileButton.setOnClickListener( this );
	}
	private void openAppSettings() {
		// Opens this app's page in system settings, addressed by a package URI.
		Intent intent = new Intent( android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
		intent.setData( Uri.fromParts( "package", getPackageName(), null ) );
		startActivityForResult( intent, 101 );
	}

	private void showPermissionDialog() {
		// Shown after a permanent denial, when the runtime prompt can no longer appear, so the
		// settings page is the only way left to grant the permissions.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder( this );
		alertDialog.setTitle( "Need Permissions" );
		alertDialog.setMessage( "This app needs permission to use this feature. You can grant them in app settings." );
		alertDialog.setPositiveButton( "GOTO SETTINGS", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which ) {
				dialog.cancel();
				ProfileActivity.this.openAppSettings();
			}
		});
		alertDialog.setNegativeButton( "Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which ) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}

	private void startCrop() {

		try {
			// Hands tempPhotoFile's path to CropImage with aspect 6:6, which means a square crop,
			// and scaling on; the result comes back as request 3. A failure to launch is only
			// printed.
			Intent intent = new Intent( getApplicationContext(), CropImage.class );

			intent.putExtra( "image-path", tempPhotoFile.getPath() );
			intent.putExtra( "scale", true );
			intent.putExtra( "aspectX", 6 );
			intent.putExtra( "aspectY", 6 );
			startActivityForResult( intent, 3 );
		} catch( Exception exception ) {
			exception.printStackTrace();
		}
	}

	private void requestPermissions() {
		// Asks for camera and both storage permissions through Dexter. When all of them are
		// granted, a fresh picker dialog opens, so the user taps camera or gallery again.
		Dexter.withActivity( this )
				.withPermissions(
						Manifest.permission.CAMERA,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE
				).withListener( new MultiplePermissionsListener() {
			@Override
			public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
				// Continuing lets the system prompt appear without a custom rationale screen
				// first.
				token.continuePermissionRequest();
			}
			@Override
			public void onPermissionsChecked(MultiplePermissionsReport report) {
				// check if all permissions are granted

				if( report.areAllPermissionsGranted() ) {
					showPhotoPickerDialog();
				}

				// check for permanent denial of any permission
				if (report.isAnyPermissionPermanentlyDenied()) {
					showPermissionDialog();
				}
			}
		}).withErrorListener( new PermissionRequestErrorListener() {

			@Override
			public void onError( DexterError error ) {
				// Dexter's own errors only produce a toast; no dialog opens.
				Toast.makeText( getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
			}
		})
				.onSameThread()
				.check();
	}

	private void refreshPlayScreen() {
		// Sends the play screen a refreshUserData code message through its static handler, and
		// only when that handler is set.
		if( PlayScreenON.eventHandler != null )
			PlayScreenON.eventHandler.sendMessage( LoginDataMessages.getCodeMessage( "refreshUserData" ) );
	}

	private void applyFonts(){
		// Every text view gets the shared bold typeface and a size unit through FontHelper.
		// FontHelper.initTypeface in initServices must have run first. Labels use 11, counts 12,
		// action buttons 10 and bar texts 7.
		titleText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(titleText,24);

		messageButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(messageButton,10);

		addBuddiesButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(addBuddiesButton,10);

		blockUserButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(blockUserButton,10);

		userNameText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(userNameText,12);

		userNameText2.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(userNameText2,17);

		coinCountText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(coinCountText,12);

		coinCountText2.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(coinCountText2,12);

		sendChipsButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(sendChipsButton,10);

		reportButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(reportButton,10);

		gamesWonLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(gamesWonLabel,11);

		gamesWonCount.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(gamesWonCount,12);

		gamesPlayedLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(gamesPlayedLabel,11);

		gamesPlayedCount.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(gamesPlayedCount,12);

		gamesLostLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(gamesLostLabel,11);

		gamesLostCount.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(gamesLostCount,12);

		friendsLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(friendsLabel,11);

		friendsCount.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(friendsCount,12);

		highestChipLabel.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(highestChipLabel,11);

		highestChipCount.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleMagicTextView(highestChipCount,12);

		nameEditText.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleEditText(nameEditText,12);

		levelUser.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(levelUser,12);
		levelOpp.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(levelOpp,12);

		editProfileButton.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleButton(editProfileButton,8);
		percentUser.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(percentUser,7);
		pointsUser.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(pointsUser,7);
		percentOpp.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(percentOpp,7);
		pointsOpp.setTypeface(FontHelper.typeface, Typeface.BOLD);
		FontHelper.scaleTextView(pointsOpp,7);

	}

	private void refreshViews() {

		// Redraws the whole screen from the fields and commonData in layers: shared counts first,
		// then the own or other-player branch, then the flag-driven buttons, then the final
		// edit-control override. Later layers overwrite earlier ones.
		int per_user = 0,per_opp = 0;
		// Clamps own points to the level end so the percentage cannot pass 100; for example, 130
		// of 120 becomes 120 of 120. The clamp is written back into commonData.
		if( commonData.userPoints > commonData.nextLevelPoints ) commonData.userPoints = commonData.nextLevelPoints;

		// Coin texts come from userCoins here; in the own branch they are overwritten with
		// commonData.coins.
		coinCountText.setText( NumberFormatter.format2( userCoins ) );
		coinCountText2.setText( NumberFormatter.format2( userCoins ) );
		gamesWonCount.setText( String.valueOf( winCount ) );
		gamesPlayedCount.setText( String.valueOf( gamesPlayed ) );
		gamesLostCount.setText( String.valueOf( loseCount ) );
		highestChipCount.setText( commonData.formatNumber( highestChip ) );
		friendsCount.setText( fcText );
		userNameText.setText( userName );
		userNameText2.setText( userName );

		// The own profile is recognised by a case-insensitive id match; the other id checks in
		// this class use equals.
		boolean isMine = (userId.equalsIgnoreCase(PrefData.getStoredUserId()))? true : false;
		if(isMine)
		{
			//getting data from commondata ..... for self case
			userLayout.setVisibility(View.VISIBLE);
			// For the own profile, the compact userLayout shows, actions aimed at another player
			// are dimmed and unhooked, and buy chips is enabled.
			profileContainer.setVisibility(View.GONE);
			blockUserButton.setAlpha(0.4f);
			reportButton.setAlpha(0.4f);
			addBuddiesButton.setAlpha(0.4f);
			// Edit controls come back only outside a game; the override at the end of this method
			// can still hide them.
			if( PlayScreenON.eventHandler == null && MaxicanOnline.gameHandler == null ) {
				editNameButton.setVisibility( View.VISIBLE );
				editProfileButton.setVisibility( View.VISIBLE );
			}
			imageLoader.loadImage(1000,commonData.profilePicUrl, profileImage, R.drawable.default_user, imageProgress);
			imageLoader.loadImage(1000,commonData.profilePicUrl, avatarImage2, R.drawable.default_user, imageProgress);
			coinCountText.setText( NumberFormatter.format2( commonData.coins ) );
			coinCountText2.setText( NumberFormatter.format2( commonData.coins ) );
			addBuddiesButton.setOnClickListener(null);
			reportButton.setOnClickListener(null);
			blockUserButton.setOnClickListener(null);
			buyChipsButton.setAlpha(1.0f);
			buyChipsButton.setOnClickListener(this);

			percentUser.setText(String.valueOf(commonData.userPoints));
			pointsUser.setText(String.valueOf(commonData.nextLevelPoints));
			// Integer percent of the level: 45 of 120 gives 4500 / 120 = 37. With zero or negative
			// points it stays 0.
			if (commonData.userPoints > 0)
				per_user = (commonData.userPoints * 100) / commonData.nextLevelPoints;
			frameLayoutParams = (FrameLayout.LayoutParams) percentUser.getLayoutParams();
			// Moves the points label along the bar. It takes the scaled 210-unit bar width times
			// the percent over 100, minus a scaled 15 to centre the 35-unit label; in base units
			// 37 percent gives 77 − 15 = 62.
			frameLayoutParams.leftMargin = ((ScreenMetrics.scaleToBase(210) * (per_user)) / 100) - ScreenMetrics.scaleToBase(15);
			// The bar's max is the level end and its progress the clamped points, so a full bar
			// means the points reached the end value.
			userProgressBar.setMax(Integer.parseInt(String.valueOf(commonData.nextLevelPoints)));
			userProgressBar.setProgress(Integer.parseInt(String.valueOf(commonData.userPoints)));

			// commonData.level is set by a UPR reply for the own id.
			String level = "Level "+commonData.level;
			levelUser.setText(level);



		}
		else
		{
			//getting other users data ...
			userLayout.setVisibility(View.GONE);
			// For another player's profile, the full profileContainer shows, editing is removed,
			// and both pictures load from profileLink.
			profileContainer.setVisibility(View.VISIBLE);



			editNameButton.setVisibility( View.GONE );
			editProfileButton.setVisibility( View.GONE );
			reportButton.setOnClickListener(this);
			reportButton.setAlpha(1.0f);
			blockUserButton.setAlpha(1.0f);
			imageLoader.loadImage(1000, profileLink, profileImage, R.drawable.default_user, imageProgress);
			imageLoader.loadImage(1000, profileLink, avatarImage2, R.drawable.default_user, imageProgress);
			AppLog.log(logTag,"Profile link"+profileLink);
			coinCountText.setText( NumberFormatter.format2( userCoins ) );
			coinCountText2.setText( NumberFormatter.format2( userCoins ) );

			// The opponent bar reads oppPoints and oppNextLevelPoints, which an UPR reply
			// writes for another player's profile.
			if( oppPoints > oppNextLevelPoints ) oppPoints = oppNextLevelPoints;
			percentOpp.setText(String.valueOf(oppPoints));
			// The opponent's labels and bar are hidden, but their values and margin are still
			// computed and set.
			percentOpp.setVisibility(View.GONE);
			pointsOpp.setText(String.valueOf(oppNextLevelPoints));
			pointsOpp.setVisibility(View.GONE);
			// Same percentage as the own bar, but over a 170-unit bar; for example, 30 of 60 gives
			// 50 and a base offset of 85 − 15 = 70.
			if (oppPoints > 0)
				per_opp = (oppPoints * 100) / oppNextLevelPoints;
			frameLayoutParams = (FrameLayout.LayoutParams) percentOpp.getLayoutParams();
			frameLayoutParams.leftMargin = ((ScreenMetrics.scaleToBase(170) * (per_opp)) / 100) - ScreenMetrics.scaleToBase(15);
			oppProgressBar.setMax(Integer.parseInt(String.valueOf(oppNextLevelPoints)));
			oppProgressBar.setProgress(Integer.parseInt(String.valueOf(oppPoints)));
			oppProgressBar.setVisibility(View.GONE);

			String level = "Level "+oppLevel;
			levelOpp.setText(level);
			// Both states keep the button clickable and opaque; only the label follows isBlocked,
			// and onClick reads that label to choose UB or BRB.
			if (!isBlocked) {
				blockUserButton.setText("Block");
				blockUserButton.setOnClickListener(this);
				blockUserButton.setAlpha(1.0f);
			} else {
				blockUserButton.setText("Unblock");
				blockUserButton.setOnClickListener(this);
				blockUserButton.setAlpha(1.0f);
			}
		}

		// Buy chips is only live on the user's own profile.
		if(!userId.equals(PrefData.getStoredUserId()))
			{
				buyChipsButton.setAlpha(0.4f);
				buyChipsButton.setOnClickListener(null);
			}
		// canAddFriend false dims and unhooks the button; true restores it as "Add Friend".
		if (!canAddFriend)
		{
			addBuddiesButton.setAlpha(0.4f);
			addBuddiesButton.setOnClickListener(null);
		}
		else {
			addBuddiesButton.setOnClickListener( this );
			addBuddiesButton.setText( "Add Friend" );
			addBuddiesButton.setAlpha(1.0f);
		}

		// Message and send chips each follow their own flag, allowMessages and chatAllowed
		// respectively.
		if (!allowMessages) {
			messageButton.setAlpha(0.4f);
			messageButton.setOnClickListener(null);
		}
		else {
			messageButton.setAlpha(1.0f);
			messageButton.setOnClickListener(this);
		}

		if (!chatAllowed) {
			sendChipsButton.setAlpha(0.4f);
			sendChipsButton.setOnClickListener(null);
		}
		else{
			sendChipsButton.setAlpha(1.0f);
			sendChipsButton.setOnClickListener(this);
		}
		// Runs after both branches, so canReport has the last word on the report button for either
		// kind of profile.
		if (!canReport) {
			reportButton.setAlpha(0.4f);
			reportButton.setOnClickListener(null);
		}
		else {
			reportButton.setOnClickListener( this );
			reportButton.setAlpha(1.0f);
		}

		// Runs after the canAddFriend check, so a friend always gets an active "Remove Friend"
		// button even when canAddFriend disabled it.
		if (isFriend) {
			addBuddiesButton.setOnClickListener( this );
			addBuddiesButton.setText( "Remove Friend" );
			addBuddiesButton.setAlpha(1.0f);
		}

		Intent intent = getIntent();
		// Final override: an fp extra, a set PlayingActivity.eventHandler, or the FB login type
		// always hides name and photo editing, whatever the branches above decided.
		if( intent.hasExtra( "fp" ) || PlayingActivity.eventHandler != null || PrefData.getLoginType().equals( "FB" ) ) {
			AppLog.log( logTag, "Hiding edit control....................!" );
			editNameButton.setVisibility( View.GONE );
			editProfileButton.setVisibility( View.GONE );
		}
	}
	
	private void setupLayout() {

		// Only feeds the log line below; the next setScaledSize call replaces its result at once.
		setScaledSize(210,10);

		AppLog.log(logTag, " width value =  screenSoze = " + ScreenMetrics.scaleToBase(210) +" getsize = "+scaledWidth);
		// Mutates the LayoutParams objects the views already hold. Because this runs from onCreate
		// before the first layout pass, the changes take effect without further calls.
		frameLayoutParams = (FrameLayout.LayoutParams) profileFrame.getLayoutParams();
		// Main frame is 1080x660 in base units. On a 1920 longer side that is 1920 × 1080 / 1280 =
		// 1620 wide and 660 × 1620 / 1080 = 990 high.
		setScaledSize(1080,660);
		frameLayoutParams.width = scaledWidth;
		frameLayoutParams.height = scaledHeight;

		// LayoutParams for titletext
		frameLayoutParams = (FrameLayout.LayoutParams) titleText.getLayoutParams();
		frameLayoutParams.width = ScreenMetrics.scaleToBase(400);
		frameLayoutParams.topMargin = ScreenMetrics.scaleToBase(0);
		frameLayoutParams.leftMargin = ScreenMetrics.scaleToBase(100);


		// The title gets a fixed ARGB colour with 2.0f as the last argument. Names use the brown
		// resource with 1.0f, and coins, buttons and stats use brown with 0.5f.
		commonData.setStyledText(titleText, Color.argb(225, 255, 242, 209), 2.0f);
		commonData.setStyledText(userNameText, getResources().getColor(R.color.brown), 1.0f);
		commonData.setStyledText(userNameText2, getResources().getColor(R.color.brown), 1.0f);
		commonData.setStyledText(coinCountText, getResources().getColor(R.color.brown), 0.5f);
		commonData.setStyledText(coinCountText2, getResources().getColor(R.color.brown), 0.5f);
		commonData.setStyledText(messageButton, getResources().getColor(R.color.brown), 0.5f);
		commonData.setStyledText(blockUserButton, getResources().getColor(R.color.brown), 0.5f);
		commonData.setStyledText(addBuddiesButton, getResources().getColor(R.color.brown), 0.5f);
		commonData.setStyledText(sendChipsButton, getResources().getColor(R.color.brown), 0.5f);
		commonData.setStyledText(reportButton, getResources().getColor(R.color.brown), 0.5f);
		commonData.setStyledText(gamesWonLabel, getResources().getColor(R.color.brown), 0.5f);
		commonData.setStyledText(gamesWonCount, getResources().getColor(R.color.brown), 0.5f);
		commonData.setStyledText(gamesPlayedLabel, getResources().getColor(R.color.brown), 0.5f);
		commonData.setStyledText(gamesPlayedCount, getResources().getColor(R.color.brown), 0.5f);
		commonData.setStyledText(gamesLostLabel, getResources().getColor(R.color.brown), 0.5f);
		commonData.setStyledText(gamesLostCount, getResources().getColor(R.color.brown), 0.5f);
		commonData.setStyledText(friendsLabel, getResources().getColor(R.color.brown), 0.5f);
		commonData.setStyledText(friendsCount, getResources().getColor(R.color.brown), 0.5f);
		commonData.setStyledText(highestChipLabel, getResources().getColor(R.color.brown), 0.5f);
		commonData.setStyledText(highestChipCount, getResources().getColor(R.color.brown), 0.5f);


		// The close button is 70x72 base units, pinned near the top with a right margin.
		frameLayoutParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		setScaledSize(70,72);
		frameLayoutParams.width = scaledWidth;
		frameLayoutParams.height = scaledHeight;
		frameLayoutParams.topMargin = ScreenMetrics.scaleToBase(2);
		frameLayoutParams.rightMargin = ScreenMetrics.scaleToBase(15);

		// mainLayout
		frameLayoutParams= (FrameLayout.LayoutParams) mainLayout.getLayoutParams();
		frameLayoutParams.height = ScreenMetrics.scaleToBase(500);
		frameLayoutParams.topMargin = ScreenMetrics.scaleToBase(120);
		frameLayoutParams.leftMargin = ScreenMetrics.scaleToBase(120);
		frameLayoutParams.rightMargin = ScreenMetrics.scaleToBase(120);

		// The vertical divider is 6 by 200 base units with 20 units of space on either side.
		linearLayoutParams = (LinearLayout.LayoutParams) horizontalLine.getLayoutParams();
		setScaledSize(6,200);
		linearLayoutParams.width = scaledWidth;
		linearLayoutParams.height = scaledHeight;
		linearLayoutParams.leftMargin = ScreenMetrics.scaleToBase(20);
		linearLayoutParams.rightMargin = ScreenMetrics.scaleToBase(20);
		linearLayoutParams= (LinearLayout.LayoutParams) vertical1Layout.getLayoutParams();
		// The three action buttons in the first column share one 160x60 size.
		frameLayoutParams = (FrameLayout.LayoutParams) messageButton.getLayoutParams();
		setScaledSize(160,60);
		frameLayoutParams.width = scaledWidth;
		frameLayoutParams.height = scaledHeight;

		frameLayoutParams = (FrameLayout.LayoutParams) addBuddiesButton.getLayoutParams();
		setScaledSize(160,60);
		frameLayoutParams.width = scaledWidth;
		frameLayoutParams.height = scaledHeight;

		frameLayoutParams = (FrameLayout.LayoutParams) blockUserButton.getLayoutParams();
		setScaledSize(160,60);
		frameLayoutParams.width = scaledWidth;
		frameLayoutParams.height = scaledHeight;
//=====================================
//		Vertical 2
		linearLayoutParams= (LinearLayout.LayoutParams) vertical2Layout.getLayoutParams();

		// Each picture sits inside a ring a little larger than itself: 100 inside 110 for the
		// small avatar and 180 inside 200 for the large one.
		frameLayoutParams = (FrameLayout.LayoutParams) profileRing.getLayoutParams();
		setScaledSize(110,110);
		frameLayoutParams.width = scaledWidth;
		frameLayoutParams.height = scaledHeight;

		frameLayoutParams = (FrameLayout.LayoutParams) avatarRing2.getLayoutParams();
		setScaledSize(200,200);
		frameLayoutParams.width = scaledWidth;
		frameLayoutParams.height = scaledHeight;

		frameLayoutParams = (FrameLayout.LayoutParams) profileImage.getLayoutParams();
		setScaledSize(100,100);
		frameLayoutParams.width = scaledWidth;
		frameLayoutParams.height = scaledHeight;

		frameLayoutParams = (FrameLayout.LayoutParams) avatarImage2.getLayoutParams();
		setScaledSize(180,180);
		frameLayoutParams.width = scaledWidth;
		frameLayoutParams.height = scaledHeight;

		frameLayoutParams = (FrameLayout.LayoutParams) editProfileButton.getLayoutParams();
		setScaledSize(156,44);
		frameLayoutParams.width = scaledWidth;
		frameLayoutParams.height = scaledHeight;

		// Both name texts get the same 200-unit width, whichever layout is shown.
		linearLayoutParams = (LinearLayout.LayoutParams) userNameText.getLayoutParams();
		linearLayoutParams.width = ScreenMetrics.scaleToBase(200);
		linearLayoutParams = (LinearLayout.LayoutParams) userNameText2.getLayoutParams();
		linearLayoutParams.width = ScreenMetrics.scaleToBase(200);

		linearLayoutParams = (LinearLayout.LayoutParams) editNameButton.getLayoutParams();
		setScaledSize(50,50);
		linearLayoutParams.width = scaledWidth;
		linearLayoutParams.height = scaledHeight;
		linearLayoutParams.rightMargin = ScreenMetrics.scaleToBase(10);

		// The name editor row is 50 units high, with a 240-unit field and a 30-unit save icon.
		frameLayoutParams = (FrameLayout.LayoutParams) editNameLayout.getLayoutParams();
		frameLayoutParams.height = ScreenMetrics.scaleToBase(50);
		frameLayoutParams = (FrameLayout.LayoutParams) nameEditText.getLayoutParams();
		frameLayoutParams.width = ScreenMetrics.scaleToBase(240);
		frameLayoutParams.height = ScreenMetrics.scaleToBase(50);
		frameLayoutParams = (FrameLayout.LayoutParams) saveNameButton.getLayoutParams();
		setScaledSize(30,30);
		frameLayoutParams.width = scaledWidth;
		frameLayoutParams.height = scaledHeight;
		frameLayoutParams.rightMargin = ScreenMetrics.scaleToBase(5);

	// Coin header frames: 200x58 for the other-player layout and 270x70 for the own layout.
	frameLayoutParams = (FrameLayout.LayoutParams) headerLeftFrame.getLayoutParams();
		setScaledSize(200,58);
		frameLayoutParams.width = scaledWidth;
		frameLayoutParams.height = scaledHeight;
		frameLayoutParams.topMargin = ScreenMetrics.scaleToBase(10);

		linearLayoutParams = (LinearLayout.LayoutParams) headerLeftFrame2.getLayoutParams();
		setScaledSize(270,70);
		linearLayoutParams.width = scaledWidth;
		linearLayoutParams.height = scaledHeight;
		linearLayoutParams.topMargin = ScreenMetrics.scaleToBase(10);
		// Only the width is applied from the 57x30 size; both coin icons keep their declared
		// height.
		frameLayoutParams = (FrameLayout.LayoutParams) coinIcon.getLayoutParams();
		setScaledSize(57, 30);
		frameLayoutParams.width = scaledWidth;
		frameLayoutParams.leftMargin = ScreenMetrics.scaleToBase(2);
		frameLayoutParams.rightMargin = ScreenMetrics.scaleToBase(10);

		frameLayoutParams = (FrameLayout.LayoutParams) coinIcon2.getLayoutParams();
		setScaledSize(57, 30);
		frameLayoutParams.width = scaledWidth;
		frameLayoutParams.leftMargin = ScreenMetrics.scaleToBase(2);
		frameLayoutParams.rightMargin = ScreenMetrics.scaleToBase(10);

		frameLayoutParams = (FrameLayout.LayoutParams) coinCountText.getLayoutParams();
		frameLayoutParams.height = ScreenMetrics.scaleToBase(40);
		frameLayoutParams.leftMargin = ScreenMetrics.scaleToBase(90);

		frameLayoutParams = (FrameLayout.LayoutParams) coinCountText2.getLayoutParams();
		frameLayoutParams.height = ScreenMetrics.scaleToBase(40);
		frameLayoutParams.leftMargin = ScreenMetrics.scaleToBase(90);

		linearLayoutParams = (LinearLayout.LayoutParams) userInfoLayout.getLayoutParams();
		linearLayoutParams.width = ScreenMetrics.scaleToBase(440);

		// Send chips and report use the 160x60 button size; buy chips is a 60x60 square.
		frameLayoutParams = (FrameLayout.LayoutParams) sendChipsButton.getLayoutParams();
		setScaledSize(160,60);
		frameLayoutParams.width = scaledWidth;
		frameLayoutParams.height = scaledHeight;

		frameLayoutParams = (FrameLayout.LayoutParams) buyChipsButton.getLayoutParams();
		setScaledSize(60,60);
		frameLayoutParams.width = scaledWidth;
		frameLayoutParams.height = scaledHeight;

		frameLayoutParams = (FrameLayout.LayoutParams) reportButton.getLayoutParams();
		setScaledSize(160,60);
		frameLayoutParams.width = scaledWidth;
		frameLayoutParams.height = scaledHeight;

		linearLayoutParams = (LinearLayout.LayoutParams) dividerImage.getLayoutParams();
		linearLayoutParams.topMargin = ScreenMetrics.scaleToBase(4);

		// The stats grid has two rows 100 units high with 200x75 cells; each cell gets 30 units of
		// margin on every side that faces a neighbour.
		linearLayoutParams = (LinearLayout.LayoutParams) horizontalLayout1.getLayoutParams();
		linearLayoutParams.height = ScreenMetrics.scaleToBase(100);
		linearLayoutParams = (LinearLayout.LayoutParams) h1v1Layout.getLayoutParams();
		setScaledSize(200,75);
		linearLayoutParams.width = scaledWidth;
		linearLayoutParams.height = scaledHeight;
		linearLayoutParams.rightMargin = ScreenMetrics.scaleToBase(30);


		linearLayoutParams = (LinearLayout.LayoutParams) gamesWonLabel.getLayoutParams();
		linearLayoutParams.topMargin = ScreenMetrics.scaleToBase(1);
		linearLayoutParams.bottomMargin = ScreenMetrics.scaleToBase(10);

		linearLayoutParams = (LinearLayout.LayoutParams) gamesPlayedLabel.getLayoutParams();
		linearLayoutParams.topMargin = ScreenMetrics.scaleToBase(1);
		linearLayoutParams.bottomMargin = ScreenMetrics.scaleToBase(10);

		linearLayoutParams = (LinearLayout.LayoutParams) gamesLostLabel.getLayoutParams();
		linearLayoutParams.topMargin = ScreenMetrics.scaleToBase(1);
		linearLayoutParams.bottomMargin = ScreenMetrics.scaleToBase(10);

		linearLayoutParams = (LinearLayout.LayoutParams) friendsLabel.getLayoutParams();
		linearLayoutParams.topMargin = ScreenMetrics.scaleToBase(1);
		linearLayoutParams.bottomMargin = ScreenMetrics.scaleToBase(10);

		linearLayoutParams = (LinearLayout.LayoutParams) highestChipLabel.getLayoutParams();
		linearLayoutParams.topMargin = ScreenMetrics.scaleToBase(1);
		linearLayoutParams.bottomMargin = ScreenMetrics.scaleToBase(10);


		linearLayoutParams = (LinearLayout.LayoutParams) h1v2Layout.getLayoutParams();
		setScaledSize(200,75);
		linearLayoutParams.width = scaledWidth;
		linearLayoutParams.height = scaledHeight;
		linearLayoutParams.rightMargin = ScreenMetrics.scaleToBase(30);
		linearLayoutParams.leftMargin = ScreenMetrics.scaleToBase(30);

		linearLayoutParams = (LinearLayout.LayoutParams) h1v3Layout.getLayoutParams();
		setScaledSize(200,75);
		linearLayoutParams.width = scaledWidth;
		linearLayoutParams.height = scaledHeight;
		linearLayoutParams.leftMargin = ScreenMetrics.scaleToBase(30);

		linearLayoutParams = (LinearLayout.LayoutParams) horizontalLayout2.getLayoutParams();
		linearLayoutParams.height = ScreenMetrics.scaleToBase(100);

		linearLayoutParams = (LinearLayout.LayoutParams) h2v1Layout.getLayoutParams();
		setScaledSize(200,75);
		linearLayoutParams.width = scaledWidth;
		linearLayoutParams.height = scaledHeight;
		linearLayoutParams.rightMargin = ScreenMetrics.scaleToBase(30);

		linearLayoutParams = (LinearLayout.LayoutParams) h2v2Layout.getLayoutParams();
		setScaledSize(200,75);
		linearLayoutParams.width = scaledWidth;
		linearLayoutParams.height = scaledHeight;
		linearLayoutParams.leftMargin = ScreenMetrics.scaleToBase(30);
		frameLayoutParams =(FrameLayout.LayoutParams) userLayout.getLayoutParams();
		frameLayoutParams.bottomMargin = ScreenMetrics.scaleToBase(30);
		linearLayoutParams = (LinearLayout.LayoutParams) horizontalLine2.getLayoutParams();
		setScaledSize(6,160);
		linearLayoutParams.width = scaledWidth;
		linearLayoutParams.height = scaledHeight;
		linearLayoutParams.leftMargin = ScreenMetrics.scaleToBase(20);
		linearLayoutParams.rightMargin = ScreenMetrics.scaleToBase(20);

	// The points label starts 15 base units left of the bar's origin; refreshViews later moves it
	// along the bar by the percentage.
	frameLayoutParams = (FrameLayout.LayoutParams) percentUser.getLayoutParams();
		setScaledSize(35,50);
		frameLayoutParams.width = scaledWidth;
		frameLayoutParams.height = scaledHeight;
		frameLayoutParams.topMargin  =ScreenMetrics.scaleToBase(30);
		frameLayoutParams.leftMargin = ScreenMetrics.scaleToBase(-15);
		percentUser.setPadding(0, 0, 0, ScreenMetrics.scaleToBase(5));
		frameLayoutParams = (FrameLayout.LayoutParams) userProgressBar.getLayoutParams();
		setScaledSize(210,18);
		frameLayoutParams.width = scaledWidth;
		frameLayoutParams.height =  scaledHeight;
	// The frame matches the own bar's 210-unit width, so label offsets computed from 210 line up
	// with the bar.
	linearLayoutParams = (LinearLayout.LayoutParams) seekBarFrame.getLayoutParams();
	linearLayoutParams.width =  ScreenMetrics.scaleToBase(210);


		frameLayoutParams = (FrameLayout.LayoutParams) pointsUser.getLayoutParams();
		setScaledSize(35,50);
		frameLayoutParams.width = scaledWidth;
		frameLayoutParams.height = scaledHeight;
		// Reuses setScaledSize only to scale -15 into a negative right margin; the height it
		// computes is not used.
		setScaledSize(-15,1);
		frameLayoutParams.rightMargin =  scaledWidth;
		pointsUser.setPadding(0, ScreenMetrics.scaleToBase(5), 0, 0);


		frameLayoutParams = (FrameLayout.LayoutParams) percentOpp.getLayoutParams();
		setScaledSize(35,50);
		frameLayoutParams.width = scaledWidth;
		frameLayoutParams.height =  scaledHeight;
		frameLayoutParams.topMargin  =ScreenMetrics.scaleToBase(30);
		frameLayoutParams.leftMargin = ScreenMetrics.scaleToBase(-15);
		percentOpp.setPadding(0, 0, 0, ScreenMetrics.scaleToBase(5));
		frameLayoutParams = (FrameLayout.LayoutParams) oppProgressBar.getLayoutParams();
		setScaledSize(170,18);
		frameLayoutParams.width = scaledWidth;
		frameLayoutParams.height =  scaledHeight;
		// The frame takes the scaledWidth still left over from the opponent bar's 170-unit call
		// two lines up.
		linearLayoutParams = (LinearLayout.LayoutParams) oppSeekBarFrame.getLayoutParams();
		linearLayoutParams.width =  scaledWidth;

		frameLayoutParams = (FrameLayout.LayoutParams) pointsOpp.getLayoutParams();
		setScaledSize(35,50);
		frameLayoutParams.width = scaledWidth;
		frameLayoutParams.height =  scaledHeight;
		// The opponent's end label overhangs the bar by 10 scaled units through a negative right
		// margin.
		frameLayoutParams.rightMargin =  ScreenMetrics.scaleToBase(-10);
		pointsOpp.setPadding(0, ScreenMetrics.scaleToBase(5), 0, 0);

	}

	private void showPhotoPickerDialog( ) {
		// Back cannot close this dialog. Avatar, cancel and a permitted gallery tap dismiss it,
		// and a permitted camera tap dismisses it once the camera activity has launched. A tap
		// with missing permissions leaves it open while requestPermissions runs.
		final Dialog dialog = new Dialog( context, R.style.Theme_Floating_Transparent );
		dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
		dialog.setContentView( R.layout.cust_dialog );
		dialog.setCancelable( false );

		TextView titleView = (TextView) dialog.findViewById( R.id.tvdialogtitle );
		LinearLayout contentLayout = (LinearLayout) dialog.findViewById( R.id.lldialogcontent );

		LinearLayout button1 = (LinearLayout) dialog.findViewById( R.id.frmdialogbtnholder1 );
		LinearLayout button2 = (LinearLayout) dialog.findViewById( R.id.frmdialogbtnholder2 );

		final Button cameraButton = (Button) dialog.findViewById( R.id.btnCamnera );
		final Button galleryButton = (Button) dialog.findViewById( R.id.btnGallery );
		final Button btnAvtar = (Button) dialog.findViewById( R.id.btnAvtar );
		final Button cancelButton = (Button) dialog.findViewById( R.id.btnCancel );

		try {

			// Both button rows take the 500x65 width; the next call switches to 200x65 for the
			// four buttons.
			setScaledSize(500,65);
			LinearLayoutParams = (LinearLayout.LayoutParams) button1.getLayoutParams();
			LinearLayoutParams.topMargin = ScreenMetrics.scaleToBase( 5 );
			LinearLayoutParams.width = scaledWidth;

			LinearLayoutParams = (LinearLayout.LayoutParams) button2.getLayoutParams();
			LinearLayoutParams.topMargin = ScreenMetrics.scaleToBase( 20 );
			LinearLayoutParams.width = scaledWidth;

			setScaledSize(200,65);
			LinearLayoutParams = (LinearLayout.LayoutParams) cameraButton.getLayoutParams();
			LinearLayoutParams.leftMargin = ScreenMetrics.scaleToBase( 50 );
			LinearLayoutParams.rightMargin = ScreenMetrics.scaleToBase( 40 );
			LinearLayoutParams.width = scaledWidth;
			LinearLayoutParams.height = scaledHeight;

			LinearLayoutParams = (LinearLayout.LayoutParams) btnAvtar.getLayoutParams();
			LinearLayoutParams.leftMargin = ScreenMetrics.scaleToBase( 50 );
			LinearLayoutParams.rightMargin = ScreenMetrics.scaleToBase( 40 );
			LinearLayoutParams.width = scaledWidth;
			LinearLayoutParams.height = scaledHeight;

			LinearLayoutParams = (LinearLayout.LayoutParams) galleryButton.getLayoutParams();
			LinearLayoutParams.rightMargin = ScreenMetrics.scaleToBase( 40 );
			LinearLayoutParams.width = scaledWidth;
			LinearLayoutParams.height = scaledHeight;

			LinearLayoutParams = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
			LinearLayoutParams.rightMargin = ScreenMetrics.scaleToBase( 40 );
			LinearLayoutParams.width = scaledWidth;
			LinearLayoutParams.height = scaledHeight;

			// Sizing and fonts sit in one try, so a failed lookup only logs, and the dialog still
			// shows with its layout defaults.
			titleView.setTypeface( FontHelper.typeface );
			FontHelper.scaleTextView(titleView,20);
			cameraButton.setTypeface( FontHelper.typeface );
			galleryButton.setTypeface( FontHelper.typeface );
			btnAvtar.setTypeface( FontHelper.typeface );
			cancelButton.setTypeface( FontHelper.typeface );

			FontHelper.scaleButton(cameraButton,15);
			FontHelper.scaleButton(galleryButton,15);
			FontHelper.scaleButton(btnAvtar,15);
			FontHelper.scaleButton(cancelButton,15);
		}
		catch (Exception e) {
			AppLog.log(logTag,"setControlOnScreen EXP == "+e);
			e.printStackTrace();
		}
		dialog.show();

		btnAvtar.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick( View view ) {
				// Dismisses first, then sends UAL with an empty payload and shows progress. The
				// UALR reply opens the avatar store from messageHandler.
				dialog.dismiss();
				try{
					btnAvtar.startAnimation( buttonAnimation );
					soundManager.playButtonClick();
					commonData.sendServerEvent( "UAL", new JSONObject() );
					commonData.showProgress( context, commonData.loadingText );
				}
				catch (Exception e) {
					AppLog.log( logTag, "Avatar" + e );
					e.printStackTrace();

				}
			}
		} );
		cameraButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick( View view ) {

				if( !isPermissionMissing()){
					Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
					try {

						cameraButton.startAnimation(buttonAnimation);
						soundManager.playButtonClick();

						// The camera writes into tempPhotoFile only when external storage is
						// mounted; otherwise EXTRA_OUTPUT is null. The result returns as request
						// 2.
						Uri mImageCaptureUri = ( "mounted".equals( Environment.getExternalStorageState() ) )? Uri.fromFile( tempPhotoFile ) : null;
						intent.putExtra( MediaStore.EXTRA_OUTPUT, mImageCaptureUri );
						intent.putExtra( "return-data", true );
						startActivityForResult( intent, 2 );
						dialog.dismiss();
					} catch( Exception exception ) {
						exception.printStackTrace();
					}
				} else {
					// Missing permissions start the Dexter request instead; a full grant then
					// opens a new picker dialog.
					requestPermissions();
				}
			}
		});
		
		galleryButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick( View view ) {
				if( !isPermissionMissing() ) {
					galleryButton.startAnimation( buttonAnimation );
					soundManager.playButtonClick();
					try {
						// Any image type can be picked through a chooser; the result returns as
						// request 1 and is copied into tempPhotoFile.
						Intent intent = new Intent();
						intent.setType( "image/*" );
						intent.setAction( Intent.ACTION_GET_CONTENT );
						startActivityForResult( Intent.createChooser( intent, "Select Picture" ), 1 );

					} catch( Exception exp ) {
						AppLog.logException( logTag, "btnGalleryClick", exp );
					}
					dialog.dismiss();
				} else {
					requestPermissions();
				}
			}
		});
		
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick( View view ) {
				// Cancel only animates, plays the click and dismisses; no request is sent.
				view.startAnimation( buttonAnimation );
				soundManager.playButtonClick();
				dialog.dismiss();
			}
		});

	}



	// scales a size given for a 1280-wide base screen to the current screen, keeping the aspect ratio
	private void setScaledSize(int w, int h) {
		// The height is derived from the scaled width rather than scaled on its own, so both sides
		// round together. On a 1920 longer side, (160,60) gives 1920 × 160 / 1280 = 240 wide and
		// 60 × 240 / 160 = 90 high. w must not be 0, because the height divides by it.
		scaledWidth = (screenLongerSide*w)/1280;
		int ww = (screenLongerSide*w)/1280;
		int hh =  (h*ww)/w;
		scaledHeight = hh;
	}
}
