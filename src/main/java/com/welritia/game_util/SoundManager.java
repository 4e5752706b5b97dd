/*
 * Plays the game's sound effects from one shared instance. Short effects are loaded once into a
 * SoundPool and played by their sample ids. The reel, big win and jackpot sounds use separate
 * MediaPlayers that can be paused and rewound. Every play method first checks that the app is in
 * the foreground, that the screen is not locked and that PrefData has sound turned on. Each one
 * catches any exception raised while playing. A few methods also wait until soundLoaded is set by
 * the pool's load listener.
 */
package com.welritia.game_util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

import com.welritia.dominoesmultiplayer.R;

public class SoundManager {
  private SoundPool soundPool;
  
  /**
   * Sample ids returned by SoundPool.load. They are static, but they are only assigned when the
   * constructor runs.
   */
  private static int diceGetSound;
  private static int diceThrowSound;
  private static int buttonClickSound;
  private static int magicBoxSound;
  private static int userTurnSound;
  private static int wheelSpinSound;
  private static int winSound;
  private static int loseSound;
  private static int playerNotPlaySound;
  private static int genericWinSound;
  private static int stopBetSound;
  private static int reelStopSound;
  private static int spinButtonSound;
  private static int beforeResultSound;
  private static int betChipsSound;
  private static int bootSelectSound;
  private static int newRoundSound;
  static MediaPlayer reelPlayer;
 static MediaPlayer bigWinPlayer;
 static MediaPlayer jackpotPlayer;

  private Context context;
  /**
   * Set to true when any sample finishes loading, whatever its id or status. Only playLose,
   * playNewRound, playStopBet, playWin and playBetChips check it.
   */
  boolean soundLoaded = false;
  
  private String logTag = "Game Music";
  /**
   * Used only by playMagicBox and playWheelSpin; the other pool sounds play at a fixed 0.99.
   */
  private float volume = 0.99f;
  
  private static SoundManager instance;
  
  private SoundManager(Context context) {
	  
	  try{
	  
	  this.context = context;
	  
	  // Up to 10 sounds can play at once on the music stream.
	  soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
	  // The pool loads samples asynchronously, so a play request made before its sample is ready
	  // may produce no sound.
	  soundPool.load(context, R.raw.diceroll, 1); 
	  magicBoxSound = soundPool.load(context, R.raw.magic_box, 1);
	  soundPool.load(context, R.raw.kill_sound, 1);
	  userTurnSound = soundPool.load(context, R.raw.user_turn_sound, 1);
	  soundPool.load(context, R.raw.move_sound, 1);
	  buttonClickSound = soundPool.load(context, R.raw.selection_sound, 1);
	  diceGetSound = soundPool.load(context, R.raw.dice_get, 1);
	  diceThrowSound = soundPool.load(context, R.raw.dice_throw, 1);
	  soundPool.load(context, R.raw.dicebutton_click, 1);
	  wheelSpinSound =  soundPool.load(context, R.raw.dailyspeen, 1);
	  genericWinSound =  soundPool.load(context, R.raw.genericwin, 1);
	  reelStopSound=  soundPool.load(context, R.raw.reelstop, 1);
	  spinButtonSound =  soundPool.load(context, R.raw.spinbutton, 1);
	  betChipsSound= soundPool.load(context, R.raw.betchips, 1);
	  newRoundSound = soundPool.load(context, R.raw.newroundstart, 1);
	  stopBetSound = soundPool.load(context,R.raw.stopbet,1);
	  loseSound = soundPool.load(context, R.raw.loseplayer,1);
	  winSound = soundPool.load(context, R.raw.winplayer,1);
	  playerNotPlaySound = soundPool.load(context, R.raw.playernotplaybutdelcreresult,1);
	  bootSelectSound = soundPool.load(context, R.raw.bootselect2,1);
	  beforeResultSound = soundPool.load(context, R.raw.beforeresultdelare,1);

	  reelPlayer=new MediaPlayer();
	  reelPlayer.release();
	  reelPlayer= MediaPlayer.create(context, R.raw.reel);
	  // The reel loops until pauseReel is called, while the big win and jackpot players play once.
	  reelPlayer.setLooping(true);
	  
	  bigWinPlayer=new MediaPlayer();
	  bigWinPlayer.release();
		bigWinPlayer= MediaPlayer.create(context, R.raw.bigwin);
	  bigWinPlayer.setLooping(false);
	  
	  jackpotPlayer=new MediaPlayer();
	  jackpotPlayer.release();
	  jackpotPlayer= MediaPlayer.create(context, R.raw.jackpot);
	  jackpotPlayer.setLooping(false);
	  
	  AudioManager mgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	  int streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	  int streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	  
	  // The ratio of current to maximum music volume; 7 of 15 gives about 0.47. It is read once
	  // here and not updated later.
	  volume = (float)streamVolumeCurrent / streamVolumeMax;
	  
	  soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
		
		@Override
		public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
			soundLoaded = true;
			
		}
	});
	  
	  }catch(Exception e){
		  // A failure part way through still leaves the instance in place, with whatever was set
		  // up before the exception.
		  AppLog.log(logTag, "Constructor == EXP == "+e);
		  e.printStackTrace();
	  }
  }
  
  /**
   * The first Context passed is kept for all later calls; once the instance exists, later
   * arguments are ignored.
   */
  public static SoundManager getInstance(Context context){
	  if(instance == null){
		  AppLog.log("GameMusic","GameMusic's New Instance Created");
		  instance = new SoundManager(context);
		  
	  }
	  
	  return instance;
  }

	private boolean isAppInForeground() {
		// Uses the Context kept by the constructor, and the lookup is repeated on every play call.
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// stays true while no foreground process or top task belongs to this app
		boolean foregrounded = true;

		// From API 21 on, the running process list is scanned; earlier versions check the package
		// of the top activity in the most recent task.
		if (Build.VERSION.SDK_INT > 20) {
			for (ActivityManager.RunningAppProcessInfo appProcessInfo : mActivityManager.getRunningAppProcesses()) {
				if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					for (String activeProcess : appProcessInfo.pkgList) {
						if (activeProcess.equals(context.getPackageName())) {
							foregrounded = false;
						}
					}
				}
			}
		} else {
			// Reads only the most recent task. An empty task list would make get(0) throw, and the
			// callers' catch blocks absorb that.
			ComponentName cn = mActivityManager.getRunningTasks(1).get(0).topActivity;
			foregrounded = !cn.getPackageName().equals(context.getPackageName());
		}

		// Negated so the method returns true when this app owns a foreground process or the top
		// task.
		return !foregrounded;
	}

	public void playBigWin(){
		 try{
			// The MediaPlayer sounds have no soundLoaded or soundPool check, only the common
			// gates.
			if(isAppInForeground() && !isScreenLocked() && PrefData.getSound()){
				bigWinPlayer.start();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void playBootSelect(){
		try{
			if(soundPool!=null &&isAppInForeground()&& !isScreenLocked() && PrefData.getSound()){
				// The arguments are left and right volume, priority 1, no loop and normal rate, so
				// each effect plays once.
				soundPool.play(bootSelectSound, 0.99f, 0.99f, 1, 0, 1.0f);
			}
		}catch(Exception e){
			AppLog.logException(logTag,"DiceGet",e);
		}
	}
	
	public void playButtonClick(){
		try{
			if(soundPool!=null &&isAppInForeground()&& !isScreenLocked() && PrefData.getSound()){
				soundPool.play(buttonClickSound, 0.99f, 0.99f, 1, 0, 1.0f);
			}
		}catch(Exception e){
			AppLog.logException(logTag,"ButtonClick",e);
		}
	}
	
	public void playDiceGet(){
		 try{
			 if(soundPool!=null &&isAppInForeground()&& !isScreenLocked() && PrefData.getSound() ){
			soundPool.play(diceGetSound, 0.99f, 0.99f, 1, 0, 1.0f);
			 }
			 }catch(Exception e){
					 AppLog.logException(logTag,"DiceGet",e);
			 }
		
	}
	
	public void playDiceThrow(){
		 try{
			 if(soundPool!=null &&isAppInForeground()&& !isScreenLocked()&& PrefData.getSound()){
			soundPool.play(diceThrowSound, 0.99f, 0.99f, 1, 0, 1.0f);
			 }
			 }catch(Exception e){
					 AppLog.logException(logTag,"DiceThrow",e);
			 }
		
	}

	public void playLose() {
		 try{
			 // Unlike most effects, this one waits for soundLoaded, so it stays silent until the
			 // pool has reported at least one finished load.
			 if(soundPool!=null && soundLoaded && isAppInForeground() && !isScreenLocked() && PrefData.getSound()){
				 soundPool.play(loseSound, 0.99f, 0.99f, 1, 0, 1.0f);
			 }
		 }catch(Exception e){
			 AppLog.logException(logTag, "DiceGet", e);
		 }
	}

	public void playMagicBox() {
		 try{
			 if(soundPool!=null &&isAppInForeground()&& !isScreenLocked()&& PrefData.getSound()){
				 // Plays at the system music volume captured in the constructor rather than the
				 // fixed 0.99.
				 soundPool.play(magicBoxSound, volume, volume, 1, 0, 1.0f);
			 }
		 }catch (Exception e){
			 AppLog.logException(logTag, "MagicCollect", e);
		 }
	}

	public void playPlayerNotPlay() {
		 try{
			 if(soundPool!=null &&isAppInForeground()&& !isScreenLocked()&& PrefData.getSound()){
				 soundPool.play(playerNotPlaySound, 0.99f, 0.99f, 1, 0, 1.0f);
			 }
		 }catch (Exception e){
			 AppLog.logException(logTag, "DiceGet", e);
		 }
	}

	public void playNewRound() {
		 try{
			 if(soundPool!=null && soundLoaded && isAppInForeground()&& !isScreenLocked()&& PrefData.getSound()){
				 soundPool.play(newRoundSound, 0.99f, 0.99f, 1, 0, 1.0f);
			 }
		 }catch (Exception e){
			 AppLog.logException(logTag, "DiceGet", e);
		 }
	}

	public void playStopBet() {
		 try{
			 if(soundPool!=null && soundLoaded && isAppInForeground()&& !isScreenLocked()&& PrefData.getSound()){
				 soundPool.play(stopBetSound, 0.99f, 0.99f, 1, 0, 1.0f);
			 }
		 }catch (Exception e){
			 AppLog.logException(logTag, "DiceGet", e);
		 }
	}

	public void playBeforeResult() {
		 try{
			 if(soundPool!=null &&isAppInForeground()&& !isScreenLocked()&& PrefData.getSound()){
				 soundPool.play(beforeResultSound, 0.99f, 0.99f, 1, 0, 1.0f);
			 }
		 }catch (Exception e){
			 AppLog.logException(logTag, "DiceGet", e);
		 }
	}

	public void playUserTurn() {
		 try{
			 if(soundPool!=null &&isAppInForeground()&& !isScreenLocked()&& PrefData.getSound()){
				 soundPool.play(userTurnSound, 0.99f, 0.99f, 1, 0, 1.0f);
			 }
		 }catch (Exception e){
			 AppLog.logException(logTag, "UserTurn", e);
		 }
	}

	public void playWheelSpin() {
		 try{
			 if(soundPool!=null &&isAppInForeground()&& !isScreenLocked()&& PrefData.getSound()){
				 soundPool.play(wheelSpinSound, volume, volume, 1, 0, 1.0f);
			 }
		 }catch (Exception e){
			 AppLog.logException(logTag, "WheelSpin", e);
		 }
	}

	public void playWin() {
		 try{
			 if(soundPool!=null &&soundLoaded&& isAppInForeground()&& !isScreenLocked()&& PrefData.getSound()){
				 soundPool.play(winSound, 0.99f, 0.99f, 1, 0, 1.0f);
			 }
		 }catch (Exception e){
			 AppLog.logException(logTag, "DiceGet", e);
		 }
	}

	public void playGenericWin(){
		try {
			if (soundPool != null && isAppInForeground() && !isScreenLocked() && PrefData.getSound()) {
				soundPool.play(genericWinSound, 0.99f, 0.99f, 1, 0, 1.0f);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public boolean isScreenLocked(){
		KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
		// True while the keyguard is restricting input, which every play method treats as a locked
		// screen.
		return keyguardManager.inKeyguardRestrictedInputMode();
	}

	public void playJackpot() {
		try{
			if(isAppInForeground() && !isScreenLocked() && PrefData.getSound()){
				jackpotPlayer.start();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void playReel() {
		try{
			if(isAppInForeground() && !isScreenLocked() && PrefData.getSound()){
				reelPlayer.start();
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	
	public void playReelStop(){
		try{
			if(soundPool!=null && isAppInForeground() && !isScreenLocked() && PrefData.getSound()){
				soundPool.play(reelStopSound, 0.99f, 0.99f, 1, 0, 1.0f);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void playSpinButton(){
		try{
			if(soundPool!=null &&isAppInForeground()&& !isScreenLocked() && PrefData.getSound()){
				soundPool.play(spinButtonSound, 0.99f, 0.99f, 1, 0, 1.0f);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void pauseBigWinAndJackpot(){
		try{
			// Each player is checked separately, so whichever one is playing is stopped and
			// rewound.
			if(bigWinPlayer!=null && bigWinPlayer.isPlaying()){
				bigWinPlayer.pause();
				// Rewinding after the pause makes the next start play from the beginning instead
				// of resuming.
				bigWinPlayer.seekTo(0);
			}
			if(jackpotPlayer!=null && jackpotPlayer.isPlaying()){
				jackpotPlayer.pause();
				jackpotPlayer.seekTo(0);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void pauseReel(){
		try{
			// Only acts while the reel is playing; a paused reel is left where it is.
			if(reelPlayer!=null && reelPlayer.isPlaying()){
				reelPlayer.pause();
				reelPlayer.seekTo(0);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void playBetChips() {
		try{
			if(soundPool!=null && soundLoaded && isAppInForeground()&& !isScreenLocked()&& PrefData.getSound()){
				soundPool.play(betChipsSound, 0.99f, 0.99f, 1, 0, 1.0f);
			}
		}catch(Exception e){
			AppLog.logException(logTag, "DiceGet", e);
		}
	}
}
