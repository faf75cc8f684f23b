/*
 * Plays looping background music and manages a sound pool through static state shared across the
 * process. initSounds must run before addSound, stopSound or cleanup, since it creates the pool
 * and the index-to-id map and reads the saved sound switch. playLoopedSound picks one of three raw
 * tracks at random and loops it while the switch is on; setOption saves the switch under "IsSound"
 * in the "Signature" preferences. The singleton instance carries no state.
 */
package com.veltefen.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.veltefen.christmascard.R;

import java.util.HashMap;
import java.util.Random;

public class SoundController{
        private static SoundController _instance = null;
        // maps a sound index to the internal sound id used by the sound pool
        private static HashMap<Integer, Integer> mSoundPoolMap;
        private static Context mContext;
        private static SoundPool mSoundPool;
        private static AudioManager  mAudioManager;
        private static boolean bGetOptions = false;
        public static boolean bBGSound = true;
    private static MediaPlayer mediaPlayerLoop = null;
    private static MediaPlayer mediaPlayerSound = null;

        // Call : SoundController.getInstance();
        private SoundController(){

        }

        /**
         * Synchronized so two threads cannot each create an instance; the instance itself holds no
         * fields.
         */
        public synchronized static SoundController getInstance(){        
            if(_instance == null){
                    _instance = new SoundController();
            }
            return _instance;
        }

        // add a new sound
        public static void addSound(int Index,int SoundID)
        {        	mSoundPoolMap.put(Index, mSoundPool.load(mContext, SoundID, 1));        }
        
        public static void playLoopedSound(Activity context){
        	try{
        		// Returns without touching the current player when sound is off, so turning the
        		// switch off does not stop music already playing; endLoopSound does that.
        		if(bBGSound == false)
        			return;
        		
        		// Releases the previous player before replacing it, so repeated calls do not leave
        		// several tracks looping at once.
        		if(mediaPlayerLoop != null)
        			mediaPlayerLoop.release();
        			
        		Random rand = new Random();
            	// nextInt(3) yields 0, 1 or 2, so each of the three tracks is equally likely.
            	int ranVal = rand.nextInt(3);
            	
            	if(ranVal == 0)
            		mediaPlayerLoop = MediaPlayer.create(context, R.raw.sound1);  
            	else if(ranVal == 1) 
            		mediaPlayerLoop = MediaPlayer.create(context, R.raw.sound2);
        		else if(ranVal == 2) 
            		mediaPlayerLoop = MediaPlayer.create(context, R.raw.sound3);  
            	
            	// If MediaPlayer.create returned null, this call throws and the catch swallows it,
            	// leaving no music.
            	mediaPlayerLoop.setLooping(true);
            	mediaPlayerLoop.start();
        	}catch(Exception e)
        	{
        		
        	}
		}
		
        public static void endLoopSound(){
        	try{
        		if(mediaPlayerLoop != null)
        			mediaPlayerLoop.release();
        	}catch(Exception e)
        	{
        		
        	}
		}
        
        
        // stop a sound
        public static void stopSound(int index)
        {
                try{
                // An index never passed to addSound makes get return null; the resulting exception
                // is swallowed, so the call does nothing.
                mSoundPool.stop((mSoundPoolMap.get(index)).intValue());
                }catch(Exception e)
            	{
            		
            	}
        }

        // cleanup
        public static void cleanup()
        {
        		try{
                    // The pool is released before the reference is dropped, and the singleton is
                    // cleared so getInstance makes a new one. After this, initSounds must run
                    // again before addSound or stopSound.
                    mSoundPool.release();
                    mSoundPool = null;
                    mSoundPoolMap.clear();
                    mAudioManager.unloadSoundEffects();

                    _instance = null;
                }catch(Exception e)
        		{
        			
        		}
        }
        
        
        public static void initSounds(Context theContext) {

        	try{
        	mContext = theContext;
			mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			// At most four streams play at once on the music stream; each call replaces the
			// earlier pool and map.
			mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
			mSoundPoolMap = new HashMap<Integer, Integer>();
			// The stored option is read only once per process. Later calls only replace the
			// context, the audio manager and the sound pool.
			if (!bGetOptions) {
				getOption();
				bGetOptions = true;
			}

			
        	}catch(Exception e){
        		
        	}
		}
        
        
        private static void getOption() {

    		SharedPreferences prefs = mContext.getSharedPreferences(
    				"Signature", 0);

    		// Defaults to on when nothing has been saved yet.
    		bBGSound= prefs.getBoolean("IsSound", true);
    		
    	}

		public static void setOption(Context newContext, boolean _bgSound) {

    		// An existing context is kept, so the preferences come from the one set by initSounds
    		// when there is one.
    		if (mContext == null)
    			mContext = newContext;

    		bBGSound = _bgSound;

    		SharedPreferences prefs = mContext.getSharedPreferences(
    				"Signature", 0);
    		SharedPreferences.Editor editor = prefs.edit();

    		editor.putBoolean("IsSound", _bgSound);

    		// commit writes the value to storage synchronously before returning.
    		editor.commit();
    	}
        
}
