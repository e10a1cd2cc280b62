/*
 * An ImageView acting as one player control, chosen by the "type" XML attribute: play/pause, next,
 * previous, play mode, add, share, download, favourite or notification play/pause. Its image is
 * set at construction from the type and changed on each finger lift, when the control flips its
 * own flag and redraws. The mode control cycles through four modes and saves the choice under
 * "play_mode" in CommonUtils' preferences, which init reads back on every construction. Setters
 * let the host set play, favourite and mode state from outside.
 */
package com.mivavex.tangbuddhistmusic.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alterix.sound.R;
import com.mivavex.tangbuddhistmusic.utils.CommonUtils;

public class CustomAudioIcon extends ImageView implements View.OnTouchListener {
	
	/**
	 * Read from the XML attribute; one of the constants below, or defaultType when the attribute
	 * is absent, in which case init sets no image.
	 */
	private int type;
	private static final int defaultType=-1;
	private static final int start=0;
	private static final int forward=1;
	private static final int backward=2;
	private static final int mode = 3 ;
	private static final int add = 4;
	private static final int share  = 5 ;
	private static final int download = 6;
	private static final int favourite = 7;
	private static final int Notification = 8;
	private boolean pressed = false;
	/**
	 * true means playing, so the start control shows the pause image.
	 */
	private boolean flagStart = true;
	public static final int MODE_ONE_LOOP = 0 ;
	public static final int MODE_ALL_LOOP = 1;
	public static final int MODE_RANDOM = 2;
	public static final int MODE_SEQUENCE = 3;
	/**
	 * onTouch's modulo keeps it in 0..3 once cycled; any other value shows the play_by_order
	 * image.
	 */
	private int currentMode = 0 ;
	private boolean isFavourite ;
	private boolean isPlaying;
	private boolean isUrl = false;
	private Context context;
	/**
	 * @param context
	 * @param attrs
	 */
	public CustomAudioIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray a=context.obtainStyledAttributes(attrs,R.styleable.CustomAudioIcon);
		// Attributes are recycled once read; init runs after type is known because it picks the
		// image from it.
		type = a.getInt(R.styleable.CustomAudioIcon_type, defaultType);
		a.recycle();
		init();
		setClickable(true);
		// Being clickable makes the view take the down event, so the up event that drives the
		// toggles below also reaches it.
		setOnTouchListener(this);
	}
	private void init(){
		// The saved mode is read for every type, not only the mode control; with nothing saved it
		// defaults to 3.
		currentMode = CommonUtils.getCurrentStateFromSharedPreferenced(getContext() , "play_mode");
		switch (type) {
		case start:
			setPlayStatus();
			break;
		case forward:
			setImageResource(R.drawable.tang_next_music);
			break;
		case backward:
			setImageResource(R.drawable.tang_pre_music);
			break;
		case mode:
			changeModeDisplay();
			break;
		case add:
			setImageResource(R.drawable.plus);
			break;
		case share:
			setImageResource(R.drawable.share);
			break;
		case download:
			setImageResource(R.drawable.download);
			invalidate();
			break;
		case favourite:
			setImageResource(R.drawable.not_like);
			break;
		case Notification:
			setImageResource(R.drawable.notification_pause);
			break;
		default:
			break;
		}
	}
	/**
	 * flagStart true, the playing state, shows the pause image.
	 */
	private void setPlayStatus(){
		if(flagStart){
			setImageResource(R.drawable.tang_pause_music);
		}else{
			setImageResource(R.drawable.tang_play_music);
		}
	}
	public void setFavouriteState(){
		if(isFavourite){
			setImageResource(R.drawable.not_like);
		}else{
			setImageResource(R.drawable.liked);
		}
	}
	
	public void setPlayingState(){
		if(isPlaying){
			setImageResource(R.drawable.notification_pause);
		}else{
			setImageResource(R.drawable.notification_play);
		}
	}
	
	private void changeModeDisplay(){
		switch(currentMode){
		case MODE_ONE_LOOP:
			setImageResource(R.drawable.play_by_oneloop);
			break;
		case MODE_ALL_LOOP:
			setImageResource(R.drawable.play_by_order);
			break;
		case MODE_RANDOM:
			setImageResource(R.drawable.play_by_random);
			break;
		case MODE_SEQUENCE:
			setImageResource(R.drawable.play_by_);
			break;
		default:
			setImageResource(R.drawable.play_by_order);
			break;
		}
	}
	
	public boolean isFavourite() {
		return isFavourite;
	}
	/**
	 * Changes only the flag, not the image.
	 */
	public void setFavourite(boolean isFavourite) {
		this.isFavourite = isFavourite;
	}
	public boolean isPlaying() {
		return isPlaying;
	}
	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}
	public boolean isUrl() {
		return isUrl;
	}
	/**
	 * Sets the not_like image whatever the argument.
	 */
	public void setUrl(boolean isUrl) {
		this.isUrl = isUrl;
		setImageResource(R.drawable.not_like);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			break;
		case MotionEvent.ACTION_UP:
			pressed = false;
			if (type==start) {
				// The icon is chosen from the flag after it flips.
				flagStart=!flagStart;
				setPlayStatus();
			}
			if(type==mode){
				// Worked: mode 3 goes to (3+1)%4 = 0, so the modes cycle 0, 1, 2, 3, 0.
				currentMode = (currentMode + 1)%4;
				 // Saved before redrawing, so a control built later reads this mode in init.
				 CommonUtils.saveStausToSharedPreferenced(getContext() , "play_mode", currentMode);
				changeModeDisplay();
			}
			if(type == favourite){
				System.out.println("isUrl is " + isUrl);
				if(isUrl){
					setImageResource(R.drawable.not_like);
				}else{
					// The image is picked from the flag before it flips: with isFavourite false
					// the liked image shows, then isFavourite becomes true.
					setFavouriteState();
					isFavourite = !isFavourite;
				}
			}
			if(type == Notification){
				// Same order as favourite: with isPlaying false the notification_play image shows,
				// then isPlaying becomes true.
				setPlayingState();
				isPlaying = !isPlaying;
			}
			break;
		default:
			break;
		}
		
		// Returning false lets the view's own touch handling run too, so click listeners still
		// fire.
		return false;
	}
	
	public boolean isStartStatus() {
		return flagStart;
	}
	/**
	 * Also redraws, unlike setPlaying and setFavourite.
	 */
	public void setFlagStart(boolean flagStart) {
		this.flagStart = flagStart;
		setPlayStatus();
	}
	public int getCurrentMode() {
		return currentMode;
	}
	/**
	 * Stores the mode without redrawing or saving it.
	 */
	public void setCurrentMode(int changedMode){
		currentMode = changedMode;
	}
}
