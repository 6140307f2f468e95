/*
 * Plays one bundled audio track a chosen number of times, highlights the current line of a
 * four-line lyric panel, and cycles background pictures behind it. A tap on Play creates a
 * MediaPlayer whose completion listener restarts the track until repeat2 reaches multiple. The
 * same tap starts a polling thread that writes position and posts lyric colour and text changes to
 * the main thread. A refresh runnable, reposted on the main thread with zero delay, turns position
 * and duration into the time text, applies the colour set returned by the settings screen, and
 * disables repeat counts that playback has already gone past. The pause state lives in the parity
 * of pauseTaps, which the call-state listener and the audio-focus callback also check before they
 * resume. Stop and the end of the last pass reset the same counters and views to the idle screen.
 */
package com.alravik.laxmiaarti;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * As a Runnable, its run() is the toast loop near the end of the class. As a focus listener, it is
 * passed to requestAudioFocus in onCreate and to abandonAudioFocus in onDestroy.
 */
public class MyardasActivity extends Activity implements Runnable, AudioManager.OnAudioFocusChangeListener {
	
	private FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * Both fields point to the last Handler created in onCreate. Each runnable reads the field
	 * when it runs, so after onCreate both loops post through the second Handler, which is bound
	 * to the same main looper as the first.
	 */
	Handler handler,handler2;	
	/**
	 * Set to null after Stop and after the last pass ends. The polling loop, the call-state
	 * listener and the focus callback each check for null before they touch it.
	 */
	MediaPlayer mediaPlayer = null;  
	/**
	 * Checked means a playback session is active. The click listener reads the new state after the
	 * toggle, and the completion listener unchecks it so the button matches the idle screen.
	 */
	ToggleButton playStopButton;
    ToggleButton B1; 
    /**
     * The playback position in milliseconds. The polling thread writes it; the main thread reads
     * it for the lyric ranges, the time text and the resume checks.
     */
    int i, position;
    Button pauseButton;
    Button one,two,three,four;
    Button five,six,seven,eight;
    ToggleButton B5;
    int c=0;
    /**
     * Only its parity matters. It is read by the pause button, the call-state listener and the
     * focus callback, and Stop sets it back to 0.
     */
    int pauseTaps=0;
    int e=0;
    /**
     * Of these five, only d7 starts at 1; pausedPosition, duration, colourSet and d6 start at 0. A
     * result without key3 sets d7 to 0.
     */
    int pausedPosition,duration,colourSet,d6,d7=1;
    String d1,d2,d3;
    /**
     * onCreate declares final locals with the same names, and those locals shadow these fields
     * inside onCreate and every listener it creates.
     */
    public TextView pstext;
    public TextView pctext;
    private Thread poller;
    /**
     * Written from key10 of the settings result in onActivityResult.
     */
    boolean interstitial_housead_shown_to_user_in_preferences=false;
    /**
     * True between onResume and onPause.
     */
    private boolean app_is_in_foreground_mode;
    /**
     * Kept as a field so onDestroy can abandon the focus that onCreate requested.
     */
    private AudioManager mAudioManager;
    /**
     * Its background and that of Brate come from shareRateBackground, which the refresh loop
     * applies on every turn.
     */
    Button Bshare;
    Button Brate;
    
    LinearLayout L1,L2;
    LinearLayout layout2,layout21,layout3,layout310,layoutmain;
    ViewFlipper vf1,vf2,vf3,vf4;
    String La = "devlog";
    int p=3;
    
    // Lyric line timings in milliseconds
    int t0=10;
    int t1=25887;
    int t2=30198;
    int t3=34140;
    int t4=43780;
    int t5=53700;
    int t6=58150;
    int t7=61750;
    int t8=70580;
    int t9=83250;
    int t10=91870;
    int t11=95630;
    int t12=101620;
    int t13=113600;
    int t14=122280;
    int t15=125680;
    int t16=131320;
    int t17=144400;
    int t18=152700;
    int t19=156240;
    int t20=161933;
    int t21=174030;
    int t22=182490;
    int t23=186930;
    int t24=191580;
    int t25=204460;
    int t26=212640;
    int t27=216370;
    int t28=222330;
    int t29=234600;
    int t30=242800;
    int t31=246990;
    int t32=252290;
    int t33=264650;
    int t34=272640;
    int t35=276790;
    int t36=281915;
    int t37=291630;
    int t38=295510;
    int t39=299230;
    int t40=308200;
    int t41=316656;
    int t42=320700;
    /**
     * The block that starts at t43 has no upper bound, so the fourth line stays highlighted from
     * here until the polling loop stops.
     */
    int t43=324150;
    
    /**
     * Gives back the audio focus, then ends the whole process. This also ends the polling thread,
     * both handler loops and any audio still playing, because none of them outlives the process.
     */
    @Override
	public void onDestroy() {
		super.onDestroy();
		mAudioManager.abandonAudioFocus(this);
	    android.os.Process.killProcess(android.os.Process.myPid());
	}
    
    
  /**
   * Marks the activity as visible. Playback is not touched here.
   */
  @Override
    public void onResume() 
        {
    	super.onResume();
    	app_is_in_foreground_mode = true;
        }
    
  /**
   * Only clears the foreground flag. The player keeps running, so audio goes on when the user
   * leaves the screen.
   */
  @Override
  protected void onPause() 
      {
      super.onPause();
      app_is_in_foreground_mode = false;
      
  };

  /**
   * Called after a pause, a Stop and the end of the last pass.
   */
  void showiad() {
  
  }
  /**
   * Called first in onBackPressed, before the exit dialog is built.
   */
  void show_exit_iad() {
	  
  }


  /**
   * Builds the whole screen. It requests audio focus, counts launches in preferences, wires every
   * button, prepares a first player, starts the picture and refresh loops, and finally registers
   * for call-state changes.
   */
  @Override	
	public void onCreate(Bundle savedInstanceState) {
			
	    super.onCreate(savedInstanceState);
	    // A window feature has to be requested before setContentView adds content, so this call
	    // must stay above the next line.
	    requestWindowFeature (Window.FEATURE_NO_TITLE) ; 

	    setContentView(R.layout.main);
	    mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Focus is requested once at launch rather than at each Play. Focus changes before the
		// first Play resume nothing, because the gain branch requires playStopButton to be
		// checked.
		mAudioManager.requestAudioFocus(this,
				AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);
		// Analytics
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
	  	// Launch counter kept in the default preferences. It is read with a default of 0,
	  	// incremented and written back, so the first launch stores 1. Any recreation of the
	  	// activity also runs onCreate and adds one more.
	  	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MyardasActivity.this);
	    counterlaxmi = settings.getInt("counterlaxmi", 0); 
	    SharedPreferences.Editor editor = settings.edit(); 
	    // commit writes to storage synchronously before onCreate continues, unlike apply.
	    counterlaxmi++; 
	    editor.putInt("counterlaxmi", counterlaxmi); 
	    // Commit to storage 
	    editor.commit(); 
	    Bshare = (Button) findViewById(R.id.buttonshare);
	    // Shares a fixed subject and message as text/plain through an implicit ACTION_SEND, so any
	    // app that accepts plain text can receive it.
	    Bshare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
    	    Intent sendIntent = new Intent();
    		sendIntent.setAction(Intent.ACTION_SEND);
    		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Laxmi Aarti - Android App");
    		sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi, I tried Laxmi Aarti android app, It's nice devotional app. I recommend to try it once, Follow the link to install it from Google Play Market : https://play.google.com/store/apps/details?id=com.alravik.laxmiaarti");
    		sendIntent.setType("text/plain");
    		startActivity(sendIntent);					
			} 
	    });
	    
	    Brate = (Button) findViewById(R.id.buttonrate);
	    Brate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		       // The market: scheme with this package name asks the device's store app to open the
		       // app's own listing.
		       Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.alravik.laxmiaarti"));
		       		startActivity(intent);
				
			} 
	    });
	    
	    // The two panels are swapped by buttonleft and receive panelBackground from the refresh
	    // loop. They are final so the listeners and runnables below can capture them.
	    final RelativeLayout layout_R1 = (RelativeLayout) findViewById(R.id.layout_R1);
	    final RelativeLayout layout_R2 = (RelativeLayout) findViewById(R.id.layout_R2);
	    
	    // These locals are final because the anonymous listeners and runnables below capture them.
	    // Through them, the polling thread's posted updates and the refresh loop reach the same
	    // views.
	    final TextView pstext = (TextView) findViewById (R.id.playstoptext);
	    final TextView pctext = (TextView) findViewById (R.id.pausecontinuetext);
	    final TextView timeText = (TextView) findViewById (R.id.textView6);
	    final TextView lyricTimeText = (TextView) findViewById (R.id.textView6a);
	    final TextView counttext = (TextView) findViewById (R.id.textView5);
	    final TextView mantra1 = (TextView) findViewById (R.id.mantra1);
	    final TextView mantra2 = (TextView) findViewById (R.id.mantra2);
	    final TextView mantra3 = (TextView) findViewById (R.id.mantra3);
	    final TextView mantra4 = (TextView) findViewById (R.id.mantra4);
	   
	    
	    // Stored in fields instead of locals, because the refresh loop and the listeners reach
	    // them through the activity.
	    buttonleft=(Button)findViewById(R.id.buttonleft);
	    buttonright=(Button)findViewById(R.id.buttonright);
	    
	   
	    // panelTaps is never reset, so the panel state alternates for the life of the activity.
	    buttonleft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The parity of panelTaps picks the panel: even shows layout_R2 and hides layout_R1,
				// odd does the reverse.
				if (panelTaps%2==0)
					{
					buttonleft.setText("Hide    Aarti"); 
					panelTaps++; 
					layout_R1.setVisibility(View.GONE);
					layout_R2.setVisibility(View.VISIBLE);
					}
				else
					{
					buttonleft.setText("Show  Aarti"); 
					panelTaps++; 
					layout_R2.setVisibility(View.GONE);
					layout_R1.setVisibility(View.VISIBLE);
					}
			}
		});
	    
	    buttonright.setOnClickListener(new View.OnClickListener() {
			
			// Launches the settings screen with request code 0, which is the only code
			// onActivityResult handles.
			@Override
			public void onClick(View v) {
				// The current choices are sent as key101 to key103, and the result comes back under
				// key1 to key3 in onActivityResult. The refresh loop copies colourSet, d6 and d7 to
				// pi1 to pi3, so a returned result reaches them one main-loop turn later.
				Intent settingsIntent = new Intent(MyardasActivity.this, preferences.class);
		    	 
		    	 Bundle bundle = new Bundle();
		    	 bundle.putInt("key101", pi1);
		    	 bundle.putInt("key102", pi2);
		    	 bundle.putInt("key103", pi3);
		    	 settingsIntent.putExtras(bundle);
		    	 startActivityForResult(settingsIntent, 0);				
			}
		});
	    
	  // The count and both time texts stay hidden until Play. Stop and the last completion hide
	  // them again.
	  counttext.setVisibility(View.GONE);   
	  timeText.setVisibility(View.GONE);
	  lyricTimeText.setVisibility(View.GONE);
	  
	  // A first player is created so mediaPlayer is not null before the first Play. The Play
	  // branch releases this one and creates a new one.
	  mediaPlayer = MediaPlayer.create(this, R.raw.maha);               
	  pauseButton = (Button) findViewById(R.id.buttonforpause);  
      // The pause control stays disabled and hidden until Play enables and shows it. Stop disables
      // and hides it again.
      pauseButton.setEnabled(false);
      pauseButton.setBackgroundResource(R.drawable.pause);
      pctext.setText("PAUSE");
      pctext.setEnabled(false);
      pauseButton.setVisibility(View.GONE);
      pctext.setVisibility(View.GONE);
      pstext.setVisibility(View.GONE);

      one = (Button) findViewById(R.id.button1); 
      two = (Button) findViewById(R.id.button2);
      three = (Button) findViewById(R.id.button3);
      four = (Button) findViewById(R.id.button4);
      five = (Button)findViewById(R.id.button5);
      six = (Button) findViewById(R.id.button6);
      seven = (Button) findViewById(R.id.button7);
      eight=(Button) findViewById(R.id.button8);
      // Yellow marks the current choice in each row. One (11 passes) and six (3000 ms) start
      // highlighted, matching the starting values of multiple and chosenImageInterval.
      one.setBackgroundColor(Color.TRANSPARENT);
      two.setBackgroundColor(Color.TRANSPARENT);
      three.setBackgroundColor(Color.TRANSPARENT);
      four.setBackgroundColor(Color.TRANSPARENT);
      five.setBackgroundColor(Color.TRANSPARENT);
      six.setBackgroundColor(Color.TRANSPARENT);
      seven.setBackgroundColor(Color.TRANSPARENT);
      eight.setBackgroundColor(Color.TRANSPARENT);
      one.setTextColor(Color.YELLOW);
      two.setTextColor(Color.CYAN);
      three.setTextColor(Color.CYAN);
      four.setTextColor(Color.CYAN);
      five.setTextColor(Color.CYAN);
      six.setTextColor(Color.YELLOW);
      seven.setTextColor(Color.CYAN);
      eight.setTextColor(Color.CYAN);
      
        one.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v)
            {  
            	// multiple is the total number of passes. repeat2 starts at 1 and the completion
            	// listener restarts the track only while repeat2 < multiple, so 11 plays passes 1
            	// to 11 and then resets. Tapping one while playing still changes the limit of the
            	// current session.
            	multiple=11;      
                one.setTextColor(Color.YELLOW);
            	two.setTextColor(Color.CYAN);
            	three.setTextColor(Color.CYAN);
            	four.setTextColor(Color.CYAN);
            }
        });
        
        two.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
        	 // Twenty-one passes. The refresh loop disables button one once repeat2 exceeds 11, so
        	 // a count below the current pass cannot be chosen.
        	 multiple=21;
        	 one.setTextColor(Color.CYAN);
         	 two.setTextColor(Color.YELLOW);
         	three.setTextColor(Color.CYAN);
         	four.setTextColor(Color.CYAN);
         }
        });

        three.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v)
            {  
            	 
            	// Fifty-one passes. This button is disabled once repeat2 exceeds 51.
            	multiple=51;
            	one.setTextColor(Color.CYAN);
        		two.setTextColor(Color.CYAN);
        		three.setTextColor(Color.YELLOW);
        		four.setTextColor(Color.CYAN);
            }
        });
        
        four.setOnClickListener(new View.OnClickListener() {  
            @Override  
            public void onClick(View v)
            {  
            	// One hundred and eight passes. The refresh loop never disables this button, so it
            	// can be chosen at any point.
            	multiple=108;      
            	one.setTextColor(Color.CYAN);
        		two.setTextColor(Color.CYAN);
        		three.setTextColor(Color.CYAN);
        		four.setTextColor(Color.YELLOW);
            }
        });
        
        // Buttons five to eight set the background interval in milliseconds in chosenImageInterval.
        // Only these four buttons are recoloured.
        five.setOnClickListener(new View.OnClickListener() { 
        	 @Override
             public void onClick(View v) {
            	 // The refresh loop copies chosenImageInterval to imageInterval. The picture loop
            	 // has already posted its next run, so the new gap applies from the run after
            	 // that.
            	 chosenImageInterval = 1000;        	 
            	 five.setTextColor(Color.YELLOW);
              	 six.setTextColor(Color.CYAN);
              	seven.setTextColor(Color.CYAN);
              	eight.setTextColor(Color.CYAN);
             } 
        });
        
        six.setOnClickListener(new View.OnClickListener() { 
       	 @Override  
            public void onClick(View v)
            {          		  
           	chosenImageInterval=3000;         	          	
           	five.setTextColor(Color.CYAN);
         	six.setTextColor(Color.YELLOW);
         	seven.setTextColor(Color.CYAN);
         	eight.setTextColor(Color.CYAN);
            }
       });
        
    seven.setOnClickListener(new View.OnClickListener() {
        @Override  
           public void onClick(View v)
           {  
        	chosenImageInterval=5000;    		
        	five.setTextColor(Color.CYAN);
          	six.setTextColor(Color.CYAN);
          	seven.setTextColor(Color.YELLOW);
          	eight.setTextColor(Color.CYAN);
           }
      });

    eight.setOnClickListener(new View.OnClickListener() {
    	 
        @Override  
           public void onClick(View v)
           {  
        	chosenImageInterval=10000;        	   		
        	five.setTextColor(Color.CYAN);
          	six.setTextColor(Color.CYAN);
          	seven.setTextColor(Color.CYAN);
          	eight.setTextColor(Color.YELLOW);
          }
      });
     
  // The target of the picture cycle. Its background is replaced with the next frame on each run of
  // that loop.
  final Button pictureButton = (Button) findViewById(R.id.button12); 
  
  // Play and Stop share this toggle. The text is made transparent so only the drawable shows, and
  // pstext holds the label.
  playStopButton = (ToggleButton) findViewById(R.id.toggleButtontoplay);
  playStopButton.setBackgroundResource(R.drawable.play);
  playStopButton.setTextColor(Color.TRANSPARENT);
  pstext.setText("PLAY");
              
  playStopButton.setOnClickListener(new View.OnClickListener() {
            
	  
       public void onClick(View v) {             
           // ToggleButton flips its checked state before the click listener runs, so true here
           // means this tap turned playback on.
           if(playStopButton.isChecked())
           {
        	   // Shows the pause control and switches this button to its stop icon. The labels are
        	   // hidden while a session is active.
        	   pauseButton.setVisibility(View.VISIBLE);
        	   playStopButton.setBackgroundResource(R.drawable.stop);
        	   pstext.setText("STOP");
        	   pctext.setVisibility(View.GONE);
        	   pstext.setVisibility(View.GONE);
        	   // Every Play creates a new player and stores it in the field in place of the
        	   // previous one, which is released first.
        	   if (mediaPlayer != null) mediaPlayer.release();
        	   // The completion listener below is set before start so even the first pass reports
        	   // its end.
        	   mediaPlayer = MediaPlayer.create(MyardasActivity.this, R.raw.maha);               
               // While repeat2, the pass that ends, is below the count in multiple, the track
               // starts again. When the last pass ends, the player is released and the screen
               // returns to its idle state. This includes unchecking playStopButton so the next tap
               // starts playback again. The reset mirrors the stop branch, so keep the two in step.
               mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener () {
                   @Override
                   public void onCompletion(MediaPlayer mp) {
                   // With multiple = 21, the passes that end with repeat2 = 1 to 20 each increment
                   // it and call start on the completed player, which plays from the beginning.
                   // The pass that ends with repeat2 = 21 falls through to the reset.
                   if (repeat2 < multiple)
                   {
                	   repeat2++;
                	   mp.start();
                	   return;
                   }
                   // Setting the field to null after release stops the polling loop at its next
                   // check. It also makes the call and focus handlers skip the player.
                   mp.release();
                   mediaPlayer = null;
                   showiad();
  
            	   mantra1.setTextColor(Color.parseColor("#00EEEE"));
            	   mantra2.setTextColor(Color.parseColor("#00EEEE"));
            	   mantra3.setTextColor(Color.parseColor("#00EEEE"));
            	   mantra4.setTextColor(Color.parseColor("#00EEEE"));
            	   
            	mantra1.setText("Om Jai Laxmi Mata,Maiya Jai laxmi Mata");
           		mantra2.setText("Tumko Nis Din Sevat");
           	    mantra3.setText("Maiya ji ko Nis Din Sevat");
           		mantra4.setText("Hari Vishnu Data,Om Jai Laxmi Mata");   
                // These counters go back to their starting values together with repeat2. Buttons
                // one to three are enabled again because the refresh loop only ever disables them.
                mpcount=1;
                repeat3=0;
                one.setEnabled(true);
      	        two.setEnabled(true);
      	        three.setEnabled(true);
      	        one.setTextColor(Color.YELLOW);
	            two.setTextColor(Color.CYAN);
	            three.setTextColor(Color.CYAN);
	            four.setTextColor(Color.CYAN);
      	        multiple=11;
                counttext.setVisibility(View.GONE);
                timeText.setVisibility(View.GONE);
                lyricTimeText.setVisibility(View.GONE);
                repeat=1;
                repeat2=1;
                x=1;
                // Restores the play icon and label that the Play branch replaced, so the idle
                // screen matches the one shown at launch.
                playStopButton.setBackgroundResource(R.drawable.play);
                pstext.setText("PLAY");
                // setChecked does not fire the OnClickListener, so unchecking here does not run
                // the stop branch a second time.
                playStopButton.setChecked(false);
                pauseButton.setVisibility(View.GONE);
          		pctext.setVisibility(View.GONE);
                  }
              });
               
              // Playback starts only after the completion listener is set, so no end of pass can
              // be missed.
              mediaPlayer.start(); 
              counttext.setVisibility(View.GONE);
              // Both time texts are shown only while a session is active. The refresh loop fills
              // them from position and duration.
              timeText.setVisibility(View.VISIBLE);
              lyricTimeText.setVisibility(View.VISIBLE);
              
              // Enabled only after start, so the first tap on pause always finds a running player.
              pauseButton.setEnabled(true);
              pctext.setEnabled(true);
              // Tracks the playback position and highlights the current lyric line
              poller = new Thread(new Runnable() {
              public void run() {
            	  
            	  // This thread polls about every 307 ms, off the main thread. The loop ends when
            	  // mediaPlayer is null, which the stop and last completion set, or when position
            	  // passes the duration.
            	  // Any exception thrown while sleeping or reading the player, as when Stop releases
            	  // it between two reads, returns from run.
            	  try {
            	  // position is compared with the duration of the current player. A stale position
            	  // left over from a previous session can be larger than that, and then the new
            	  // thread ends before its first poll.
            	  while (mediaPlayer != null && position <= mediaPlayer.getDuration()){
                      try {
                          Thread.sleep(307); 
                          position = mediaPlayer.getCurrentPosition();
                       } catch (Exception e) {
                    	   return;
                       }
                       
                       // A successful read never gives a negative position, so this gate passes on
                       // every poll. duration gets the track length, which the time text shows as
                       // the total.
                       if (position >= 0)
                    	   {
                    	   duration= mediaPlayer.getDuration();
                    	   position = mediaPlayer.getCurrentPosition();
                     // View changes must happen on the main thread, so the lyric update is posted
                     // there. It reads position when it runs, which may already be newer than the
                     // value that caused the post.
                     runOnUiThread(new Runnable() {
                         public void run() {
                      	   
                        // The ranges are open at both ends, so a poll that lands exactly on a
                        // boundary matches no block. For example, position = 25887 equals t1 and
                        // falls in neither range, so the previous highlight stays until the next
                        // poll about 307 ms later. Because the boundaries ascend, any position
                        // matches at most one block.
                        if (position > t0 && position < t1){     
                      	   
                 	     	 // Only the first block of each verse sets the four lines of text. The
                 	     	 // next three blocks change colours only, so the text stays as this
                 	     	 // block left it.
                 	     	 mantra1.setText("Om Jai Laxmi Mata,Maiya Jai laxmi Mata");
                      	     mantra2.setText("Tumko Nis Din Sevat");
                      	     mantra3.setText("Maiya ji ko Nis Din Sevat");
                      	     mantra4.setText("Hari Vishnu Data,Om Jai Laxmi Mata");   
                      	     
                      	     
                      	     mantra1.setTextColor(Color.parseColor("#FFBBFF"));
                      	     mantra2.setTextColor(Color.parseColor("#00EEEE"));
                      	     mantra3.setTextColor(Color.parseColor("#00EEEE"));
                      	     mantra4.setTextColor(Color.parseColor("#00EEEE"));
                  	   	   }
                      	   
                      	  // For example, position = 27000 lies between t1 = 25887 and t2 = 30198,
                      	  // so the second line takes the highlight while the other three return to
                      	  // the base colour.
                      	  if (position > t1 && position < t2){     
                        	   
                      		 mantra1.setTextColor(Color.parseColor("#00EEEE"));
                      		 mantra2.setTextColor(Color.parseColor("#FFBBFF"));
                      		 mantra3.setTextColor(Color.parseColor("#00EEEE"));
                      		 mantra4.setTextColor(Color.parseColor("#00EEEE"));
              	   			}
                      	  
                      	  if (position > t2 && position < t3){     
                           	   
                  	   	    mantra1.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra2.setTextColor(Color.parseColor("#00EEEE"));
                         	mantra3.setTextColor(Color.parseColor("#FFBBFF"));
                         	mantra4.setTextColor(Color.parseColor("#00EEEE"));
                  	   			}
                      	  if (position > t3 && position < t4){     
                            	   
                  	     	
                  	     	mantra1.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra2.setTextColor(Color.parseColor("#00EEEE"));
                         	mantra3.setTextColor(Color.parseColor("#00EEEE"));
                         	mantra4.setTextColor(Color.parseColor("#FFBBFF"));
                  	  	  }
                      	  // The second verse opener sets the same four lines as the first verse
                      	  // and moves the highlight back to line one.
                      	  if (position > t4 && position < t5){     
                      		   
                      		mantra1.setText("Om Jai Laxmi Mata,Maiya Jai laxmi Mata");
                     	     mantra2.setText("Tumko Nis Din Sevat");
                     	     mantra3.setText("Maiya Ji Ko Nis Din Sevat");   
                     		 mantra4.setText("Hari Vishnu Data,Om Jai Laxmi Mata");
                     	     
                         	 mantra1.setTextColor(Color.parseColor("#FFBBFF"));
                    		 mantra2.setTextColor(Color.parseColor("#00EEEE"));
                    		 mantra3.setTextColor(Color.parseColor("#00EEEE"));
                      		 mantra4.setTextColor(Color.parseColor("#00EEEE"));
              	   		  }
                      	  if (position > t5 && position < t6){     
                        	   
                  		     mantra1.setTextColor(Color.parseColor("#00EEEE"));
                  		     mantra2.setTextColor(Color.parseColor("#FFBBFF"));
                  		     mantra3.setTextColor(Color.parseColor("#00EEEE"));
                  		     mantra4.setTextColor(Color.parseColor("#00EEEE"));
              	   		 }
                      	  if (position > t6 && position < t7){     
                           	   
                  	   	    mantra1.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra2.setTextColor(Color.parseColor("#00EEEE"));
                         	mantra3.setTextColor(Color.parseColor("#FFBBFF"));
                         	mantra4.setTextColor(Color.parseColor("#00EEEE"));
                  	  	  }
                      	  if (position > t7 && position < t8){     
                            	   
                  	     	
                  	     	mantra1.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra2.setTextColor(Color.parseColor("#00EEEE"));
                         	mantra3.setTextColor(Color.parseColor("#00EEEE"));
                         	mantra4.setTextColor(Color.parseColor("#FFBBFF"));
                  	  }  
                      	  // A new verse replaces all four lines, and the highlight returns to the
                      	  // first one.
                      	  if (position > t8 && position < t9){     
                        	   
                  		     mantra1.setText("Uma Rama Brahmaani,Tum Hi Jag Mata");
                 	     	 mantra2.setText("Surya Chandrama Dhyaavat");
                 	     	 mantra3.setText("Naarad Rishi Gaata");
                    		 mantra4.setText("Om Jai Laxmi Mata");
                    		 
                    		 mantra1.setTextColor(Color.parseColor("#FFBBFF"));
                    		 mantra2.setTextColor(Color.parseColor("#00EEEE"));
                    		 mantra3.setTextColor(Color.parseColor("#00EEEE"));
                      		 mantra4.setTextColor(Color.parseColor("#00EEEE"));
                  		     
              	   			 }
                      	  if (position > t9 && position < t10){     
                           	   
                                 	  mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                 	  mantra2.setTextColor(Color.parseColor("#FFBBFF"));
                                 	  mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                 	  mantra4.setTextColor(Color.parseColor("#00EEEE"));
                  	  }
                      
                      	  if (position > t10 && position < t11){     
                                	   
                     	     	
                                mantra1.setTextColor(Color.parseColor("#00EEEE"));
                      	     	mantra2.setTextColor(Color.parseColor("#00EEEE"));
                             	mantra3.setTextColor(Color.parseColor("#FFBBFF"));
                             	mantra4.setTextColor(Color.parseColor("#00EEEE"));
                      	  } 
                      
                      	  if (position > t11 && position < t12){     
                               	   
                  	     	
                                 mantra1.setTextColor(Color.parseColor("#00EEEE"));
                  	           	mantra2.setTextColor(Color.parseColor("#00EEEE"));
                         	    mantra3.setTextColor(Color.parseColor("#00EEEE"));
                         	     mantra4.setTextColor(Color.parseColor("#FFBBFF"));
                  	  } 
                                      
                      	  // The next verse opener follows the same pattern. The text changes once,
                      	  // here, and the three blocks after it move the highlight down.
                      	  if (position > t12 && position < t13){     
                        	   
             	     
                  		     mantra1.setText("Durga Roop Niranjani,Sukh Sampati Data");
                 	     	 mantra2.setText("Jo Koyee Tumko Dhyavat");
                 	     	 mantra3.setText("Ridhee Sidhee Dhan Paataa");
                    		 mantra4.setText("Om Jai Laxmi Mata");
                    		 
                    		 mantra1.setTextColor(Color.parseColor("#FFBBFF"));
                    		 mantra2.setTextColor(Color.parseColor("#00EEEE"));
                    		 mantra3.setTextColor(Color.parseColor("#00EEEE"));
                     		 mantra4.setTextColor(Color.parseColor("#00EEEE"));
                  		     
              	   			 }
                              
                      	  if (position > t13 && position < t14){     
                           	   
                  	     	mantra1.setTextColor(Color.parseColor("#00EEEE"));
                   	    	 mantra2.setTextColor(Color.parseColor("#FFBBFF"));
                   	    	 mantra3.setTextColor(Color.parseColor("#00EEEE"));
                   	    	 mantra4.setTextColor(Color.parseColor("#00EEEE"));
                  	  }
                      
                      	  if (position > t14 && position < t15){     
                            	   
                  	     	
                  	     	mantra1.setTextColor(Color.parseColor("#00EEEE"));
                   	    	 mantra2.setTextColor(Color.parseColor("#00EEEE"));
                   	    	 mantra3.setTextColor(Color.parseColor("#FFBBFF"));
                   	    	 mantra4.setTextColor(Color.parseColor("#00EEEE"));
                  	  } 
                      
                      	  if (position > t15 && position < t16){     
                                	   
                     	     	
                     	     	mantra1.setTextColor(Color.parseColor("#00EEEE"));
                      	    	 mantra2.setTextColor(Color.parseColor("#00EEEE"));
                      	    	 mantra3.setTextColor(Color.parseColor("#00EEEE"));
                      	    	 mantra4.setTextColor(Color.parseColor("#FFBBFF"));
                    
                  	  } 
                      
                      	  // Verse opener at t16. From here the verses repeat the pattern set,
                      	  // highlighted, then lines two to four, until t43.
                      	  if (position > t16 && position < t17){     
                               	   
                 	     	
                  		     mantra1.setText("Tum Patal Nivasini,Tum Hi Shubh Data");
                 	    	 mantra2.setText("Karma Prabhav Prakashini");
                 	    	 mantra3.setText("Bhav Nidhi Ki Trata");
                    		 mantra4.setText("Om Jai Laxmi Mata");
                    		 
                    		 mantra1.setTextColor(Color.parseColor("#FFBBFF"));
                    		 mantra2.setTextColor(Color.parseColor("#00EEEE"));
                    		 mantra3.setTextColor(Color.parseColor("#00EEEE"));
                     		 mantra4.setTextColor(Color.parseColor("#00EEEE"));
                      	  } 
                      	  
                      	  if (position > t17 && position < t18){     
                                 	   
                               	mantra1.setTextColor(Color.parseColor("#00EEEE"));
                               	mantra2.setTextColor(Color.parseColor("#FFBBFF"));
                               	mantra3.setTextColor(Color.parseColor("#00EEEE"));
                               	mantra4.setTextColor(Color.parseColor("#00EEEE"));
                      	  }

                      	  
                      	  if (position > t18 && position < t19){     
                                  	   
                  	     	mantra1.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra2.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra3.setTextColor(Color.parseColor("#FFBBFF"));
                  	     	mantra4.setTextColor(Color.parseColor("#00EEEE"));
                      	  } 
                      	  
                      	  if (position > t19 && position < t20){     
                                   	   
                   	     	
                  	     	mantra1.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra2.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra3.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra4.setTextColor(Color.parseColor("#FFBBFF"));
                      	  } 
                      	  
                      	  if (position > t20 && position < t21){     
                                   	   
                   	     	
                  	    	 mantra1.setText("Jis Ghar Tum Rahtee Tab,Sab Sad Guna Aataa");
                  	    	 mantra2.setText("Sab Sambhav Ho Jaata");
                  	    	 mantra3.setText("Man Nahin Ghabrata");
                  	    	 mantra4.setText("Om Jai Laxmi Mata");
                  	    	 
                  	    	 mantra1.setTextColor(Color.parseColor("#FFBBFF"));
                      		 mantra2.setTextColor(Color.parseColor("#00EEEE"));
                      		 mantra3.setTextColor(Color.parseColor("#00EEEE"));
                       		 mantra4.setTextColor(Color.parseColor("#00EEEE"));
                      	  } 
                      	  
                      	  if (position > t21 && position < t22){     
                                   	   
                                  	mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                  	mantra2.setTextColor(Color.parseColor("#FFBBFF"));
                                  	mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                  	mantra4.setTextColor(Color.parseColor("#00EEEE"));
                      	  }
                      	  
                      	  if (position > t22 && position < t23){     
                                   	   
                  	     	mantra1.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra2.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra3.setTextColor(Color.parseColor("#FFBBFF"));
                  	     	mantra4.setTextColor(Color.parseColor("#00EEEE"));
                      	  } 
                      	  
                      	  if (position > t23 && position < t24){     
                                   	   
                   	     	
                  	     	mantra1.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra2.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra3.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra4.setTextColor(Color.parseColor("#FFBBFF"));
                      	  }
                      	  
                      	  if (position > t24 && position < t25){     
                                   	   
                  	     	
                  	    	 mantra1.setText("Tum Bin Yagya Na Hote,Vastra Na Wo Pata");
                 	    	 mantra2.setText("Khan Pan Ka Vaibhava");
                 	    	 mantra3.setText("Sab Tumse Aata");
                    		 mantra4.setText("Om Jai Laxmi Mata");
                    		 
                    		 mantra1.setTextColor(Color.parseColor("#FFBBFF"));
                    		 mantra2.setTextColor(Color.parseColor("#00EEEE"));
                    		 mantra3.setTextColor(Color.parseColor("#00EEEE"));
                     		 mantra4.setTextColor(Color.parseColor("#00EEEE"));
                      	  } 
                      	  
                      	  if (position > t25 && position < t26){     
                                   	   
                                  	mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                  	mantra2.setTextColor(Color.parseColor("#FFBBFF"));
                                  	mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                  	mantra4.setTextColor(Color.parseColor("#00EEEE"));
                      	  }            	  
                      	  
                      	  if (position > t26 && position < t27){     
                                   	   
                  	     	mantra1.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra2.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra3.setTextColor(Color.parseColor("#FFBBFF"));
                  	     	mantra4.setTextColor(Color.parseColor("#00EEEE"));
                      	  } 
                      	  
                      	  if (position > t27 && position < t28){     
                                   	   
                   	     	
                  	     	mantra1.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra2.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra3.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra4.setTextColor(Color.parseColor("#FFBBFF"));
                      	  }  
                      	  
                      	  if (position > t28 && position < t29){     
                                   	   
                  	     	
                  	    	 mantra1.setText("Shubh Gun Mandir Sundar,Kshirodadhi Jata");
                  	    	 mantra2.setText("Ratan Chaturdash Tum Bin");
                  	    	 mantra3.setText("Koi Nahi Pata");
                  	    	 mantra4.setText("Om Jai Laxmi Mata");
                  	    	 
                  	    	 mantra1.setTextColor(Color.parseColor("#FFBBFF"));
                      		 mantra2.setTextColor(Color.parseColor("#00EEEE"));
                      		 mantra3.setTextColor(Color.parseColor("#00EEEE"));
                       		 mantra4.setTextColor(Color.parseColor("#00EEEE"));
                      	  } 
                      	  
                      	 if (position > t29 && position < t30){     
                                   	   
                                  	mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                  	mantra2.setTextColor(Color.parseColor("#FFBBFF"));
                                  	mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                  	mantra4.setTextColor(Color.parseColor("#00EEEE"));
                      	  }            	  
                      	  
                      	  if (position > t30 && position < t31){     
                                   	   
                  	     	mantra1.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra2.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra3.setTextColor(Color.parseColor("#FFBBFF"));
                  	     	mantra4.setTextColor(Color.parseColor("#00EEEE"));
                      	  } 
                      	  
                      	  if (position > t31 && position < t32){     
                                   	   
                   	     	
                  	     	mantra1.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra2.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra3.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra4.setTextColor(Color.parseColor("#FFBBFF"));
                      	  } 
                      	  
                      	  if (position > t32 && position < t33){     
                                   	   
                  	     	
                  	    	 mantra1.setText("Maha Laxmi Ji Ki Aarti,Jo Koi Nar Gata");
                 	    	 mantra2.setText("Ur Anand Samata");
                 	    	 mantra3.setText("Pap Utar Jata");
                    		 mantra4.setText("Om Jai Laxmi Mata"); 
                    		 
                    		 mantra1.setTextColor(Color.parseColor("#FFBBFF"));
                    		 mantra2.setTextColor(Color.parseColor("#00EEEE"));
                    		 mantra3.setTextColor(Color.parseColor("#00EEEE"));
                     		 mantra4.setTextColor(Color.parseColor("#00EEEE"));
                      	  } 
                      	  
                      	  if (position > t33 && position < t34){     
                                   	   
                                  	mantra1.setTextColor(Color.parseColor("#00EEEE"));
                                  	mantra2.setTextColor(Color.parseColor("#FFBBFF"));
                                  	mantra3.setTextColor(Color.parseColor("#00EEEE"));
                                  	mantra4.setTextColor(Color.parseColor("#00EEEE"));
                      	  }            	  
                      	  
                      	  if (position > t34 && position < t35){     
                                   	   
                  	     	mantra1.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra2.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra3.setTextColor(Color.parseColor("#FFBBFF"));
                  	     	mantra4.setTextColor(Color.parseColor("#00EEEE"));
                      	  } 
                      	  
                      	  if (position > t35 && position < t36){     
                                   	   
                   	     	
                  	     	mantra1.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra2.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra3.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra4.setTextColor(Color.parseColor("#FFBBFF"));
                      	  }  
                      	  
                      	  // The closing refrain starts here. The first verse text returns, and the
                      	  // block at t40 shows it once more.
                      	  if (position > t36 && position < t37){     
                                   	   
                  	     	
                  	    	 mantra1.setText("Om Jai Laxmi Mata,Maiya Jai laxmi Mata");
                 	    	 mantra2.setText("Tumko Nis Din Sevat");
                 	    	 mantra3.setText("Maiya ji ko Nis Din Sevat");
                    		 mantra4.setText("Hari Vishnu Data,Om Jai Laxmi Mata");   
                    		 
                    		 mantra1.setTextColor(Color.parseColor("#FFBBFF"));
                    		 mantra2.setTextColor(Color.parseColor("#00EEEE"));
                    		 mantra3.setTextColor(Color.parseColor("#00EEEE"));
                     		 mantra4.setTextColor(Color.parseColor("#00EEEE"));
                      	  } 
                      	  
                      	  
                      	  
                      	  if (position > t37 && position < t38){     
                                   	   
                                  	mantra1.setTextColor(Color.parseColor("#00EEEE"));
                   	    	 mantra2.setTextColor(Color.parseColor("#FFBBFF"));
                   	         mantra3.setTextColor(Color.parseColor("#00EEEE"));
                   	         mantra4.setTextColor(Color.parseColor("#00EEEE"));
                      	  }            	  
                      	  
                      	  if (position > t38 && position < t39){     
                                   	   
                  	     	mantra1.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra2.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra3.setTextColor(Color.parseColor("#FFBBFF"));
                  	     	mantra4.setTextColor(Color.parseColor("#00EEEE"));
                      	  } 
                      	  
                      	  if (position > t39 && position < t40){     
                                   	   
                   	     	
                  	     	mantra1.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra2.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra3.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra4.setTextColor(Color.parseColor("#FFBBFF"));
                      	  } 
                      	  
                      	  if (position > t40 && position < t41){     
                                   	   
                  	     	
                  	    	 mantra1.setText("Om Jai Laxmi Mata,Maiya Jai laxmi Mata");
                 	    	 mantra2.setText("Tumko Nis Din Sevat");
                 	    	 mantra3.setText("Maiya ji ko Nis Din Sevat");
                    		 mantra4.setText("Hari Vishnu Data,Om Jai Laxmi Mata");   
                             
                    		 mantra1.setTextColor(Color.parseColor("#FFBBFF"));
                    		 mantra2.setTextColor(Color.parseColor("#00EEEE"));
                    		 mantra3.setTextColor(Color.parseColor("#00EEEE"));
                     		 mantra4.setTextColor(Color.parseColor("#00EEEE"));
                      	  } 
                      	  
                      	  if (position > t41 && position < t42) {     
                                   	   
                                  	mantra1.setTextColor(Color.parseColor("#00EEEE"));
                   	    	 mantra2.setTextColor(Color.parseColor("#FFBBFF"));
                   	         mantra3.setTextColor(Color.parseColor("#00EEEE"));
                   	         mantra4.setTextColor(Color.parseColor("#00EEEE"));
                      	  }            	  
                      	  
                      	  if (position > t42 && position < t43){     
                                   	   
                  	     	mantra1.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra2.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra3.setTextColor(Color.parseColor("#FFBBFF"));
                  	     	mantra4.setTextColor(Color.parseColor("#00EEEE"));
                      	  } 
                      	  
                      	  // No upper bound here, so line four stays highlighted until the loop
                      	  // ends after position passes the duration, or Stop or the last
                      	  // completion sets mediaPlayer to null.
                      	  if (position > t43){     
                                   	   
                   	     	
                  	     	mantra1.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra2.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra3.setTextColor(Color.parseColor("#00EEEE"));
                  	     	mantra4.setTextColor(Color.parseColor("#FFBBFF"));
                      	  } 
                      	  
                    
                         }
                   
                     });
                  } 
             }
            	  } catch (Exception e) {
            		  return;
            	  }
             }
           });
              // The thread starts after the player is running, so its first read after the sleep
              // sees a live position.
              poller.start();
           }
                  else 
           {                	
               // code now for stop
           	pauseButton.setVisibility(View.GONE);
      		// The stop branch runs on the tap that unchecks the toggle. It mirrors the completion
      		// reset and also resets the pause control's icon, label and pauseTaps. A session
      		// paused before Stop therefore starts unpaused on the next Play.
      		pctext.setVisibility(View.GONE);
      		// The player is released before the field is set to null further down. In between, the
      		// polling thread can hit an exception on the released player, and it returns from run
      		// when it does.
      		mediaPlayer.release();
            showiad();
      		
      		mantra1.setTextColor(Color.parseColor("#00EEEE"));
     	   mantra2.setTextColor(Color.parseColor("#00EEEE"));
     	   mantra3.setTextColor(Color.parseColor("#00EEEE"));
     	   mantra4.setTextColor(Color.parseColor("#00EEEE"));
     	   
     	mantra1.setText("Om Jai Laxmi Mata,Maiya Jai laxmi Mata");
    		mantra2.setText("Tumko Nis Din Sevat");
    	    mantra3.setText("Maiya ji ko Nis Din Sevat");
    		mantra4.setText("Hari Vishnu Data,Om Jai Laxmi Mata");   
             mpcount=1;
             repeat3=0;
             one.setEnabled(true);
   	        two.setEnabled(true);
   	        three.setEnabled(true);
   	        one.setTextColor(Color.YELLOW);
            two.setTextColor(Color.CYAN);
            three.setTextColor(Color.CYAN);
            four.setTextColor(Color.CYAN);
   	        multiple=11;
             counttext.setVisibility(View.GONE);
             timeText.setVisibility(View.GONE);
             lyricTimeText.setVisibility(View.GONE);
             // Once this is null, the polling loop ends at its next check and the call and focus
             // handlers skip resuming.
             mediaPlayer = null;
             repeat=1;
             repeat2=1;
             x=1;
            
             // Disabled again so the hidden pause control cannot act on a null player.
             pauseButton.setEnabled(false);
             pauseButton.setBackgroundResource(R.drawable.pause);
             pctext.setText("PAUSE");
             playStopButton.setBackgroundResource(R.drawable.play);
             pstext.setText("PLAY");
             pauseTaps=0;
           }
           }
           });
         
      // The four strings are still null at this point, and string concatenation prints null as
      // "null". The text therefore reads "null:null/null:null" until the first run of refresh
      // replaces it.
      timeText.setText(minutesstring+":"+secondsstring +"/"+minutesstringt+":"+secondsstringt);
      lyricTimeText.setText(minutesstring+":"+secondsstring +"/"+minutesstringt+":"+secondsstringt);
      // The player is not checked for null here. The control is enabled only while a session is
      // active.
      pauseButton.setOnClickListener(new View.OnClickListener() {         
       @Override 
       public void onClick(View v) {
      	 // The parity of pauseTaps tracks the pause state. Even means playing, so a tap pauses;
      	 // odd means paused, so a tap resumes. The stop path resets pauseTaps to 0 so the next
      	 // playback starts in the playing state.
      	 if (pauseTaps % 2 == 0)
           {
               // pausedPosition records where the pause happened. Resuming calls start on the same
               // player, which continues from its paused point.
               mediaPlayer.pause();
               showiad();
               pausedPosition = mediaPlayer.getCurrentPosition();
               pauseButton.setBackgroundResource(R.drawable.play);
               pctext.setText("CONTINUE");
               pauseTaps++;
           }
           else
           {
               // code now for continue
                mediaPlayer.start(); // Play/Resume selection.
                // Switching back to the pause icon and label, and incrementing pauseTaps to an
                // even value, lets the call and focus handlers resume this session after an
                // interruption.
                pauseButton.setBackgroundResource(R.drawable.pause);
           	    pctext.setText("PAUSE");
           	    pauseTaps++;
           } 
	}
	});

      
      // Cycles the background images
      this.handler = new Handler();
       // The next run is posted before the image changes, so a new imageInterval takes effect from
       // the following run. imageIndex walks from 0 to 22. At imageIndex = 22 it becomes 23 and the
       // second check resets it to 0 in the same run, so image[23] is never read.
       final Runnable imageCycle = new Runnable() {
       // With imageInterval = 5000, each run schedules the next one 5000 ms ahead and then shows
       // image[imageIndex]. A change made through buttons five to eight applies one run later.
       public void run() {
          handler.postDelayed(this, imageInterval);           	   	
          // The frame shown is the one at the current index, and the index then moves on for the
          // next run.
          pictureButton.setBackgroundResource(image[imageIndex]);
          if (imageIndex<23)
          {
            imageIndex++;
          }
         if (imageIndex==23)
         {
        	 imageIndex=0;
         }
         }
        };
        // The first picture change comes 2000 ms after onCreate. Later gaps use imageInterval.
        this.handler.postDelayed(imageCycle, 2000);
          
        // Refreshes the layouts, button states and the elapsed/total time text
        this.handler = new Handler();
         // Writes only views and fields that it owns or that other code reads back. It never
         // touches the player, so it keeps running whether or not a session is active.
         final Runnable refresh = new Runnable() {
         public void run() {
             // A zero delay reposts this runnable on every turn of the main looper. So button
             // enablement, backgrounds and the time text follow position with no fixed period.
             handler.postDelayed(this,0);
             // These backgrounds are applied on every turn, so a colour set returned by settings
             // shows at the next turn without any other call.
             layout_R1.setBackgroundResource(panelBackground);
             layout_R2.setBackgroundResource(panelBackground);
             // The colour set from settings: one background behind the screen, the others behind
             // the buttons of the top and bottom rows.
             layout_R1.getRootView().setBackgroundResource(screenBackground);
             buttonleft.setBackgroundResource(leftButtonBackground);
             buttonright.setBackgroundResource(rightButtonBackground);
             Bshare.setBackgroundResource(shareRateBackground);
             Brate.setBackgroundResource(shareRateBackground);
             
             
             // The checks go by threshold. For example, repeat2 = 25 passes the checks against 21
             // and 11 and disables one and two, while three stays enabled until repeat2 exceeds
             // 51. A count is disabled once more passes have started than it allows.
             if (repeat2>51)
             {
                one.setEnabled(false);
		        two.setEnabled(false);
		        three.setEnabled(false);
              }
             if (repeat2>21)
             {
              one.setEnabled(false);
		      two.setEnabled(false);
              }
            if (repeat2>11)
            {
             one.setEnabled(false);
            }
             
                    // Copying on every turn carries a tap on five to eight into the picture loop.
                    // The loop reads imageInterval when it posts its next run.
                    imageInterval=chosenImageInterval;
              
                 // These copies are what buttonright sends to settings, so settings always opens
                 // with the last values returned. Before the first refresh turn all three are 0.
                 // After it, pi3 is 1 because d7 starts at 1.
                 pi1= colourSet;
                 pi2 = d6;
                 pi3 = d7;
                 
                 // Converts milliseconds to zero-padded mm:ss. For example, position = 125680 is
                 // 125 s, giving minutes 2 and seconds 5, shown as "02:05". Minutes of 100 or more
                 // print with three digits. The total uses duration the same way.
                 seconds = (position/1000) % 60;
                 // Integer division drops fractions at each step. For example, position = 59999
                 // gives 59 seconds and 0 minutes, shown as "00:59".
                 minutes = ((position/1000)/60);
                 if (seconds < 10){secondsstring = "0"+seconds;} else {secondsstring = "" + seconds;}
                 if (minutes < 10){minutesstring = "0"+minutes;} else {minutesstring = "" + minutes;}
                 // The total uses the same method. For example, duration = 330000 is 330 s, which
                 // gives 5 minutes and 30 seconds, shown as "05:30".
                 secondst = (duration/1000) % 60;
                 minutest=(duration/1000)/60;
                 if (secondst < 10){secondsstringt = "0"+secondst;} else {secondsstringt = "" + secondst;}
                 if (minutest < 10){minutesstringt = "0"+minutest;} else {minutesstringt = "" + minutest;}
                 // Both views get the same string. Which one the user sees depends on the layout,
                 // since Play and Stop show and hide both together.
                 timeText.setText(minutesstring+":"+secondsstring +"/"+minutesstringt+":"+secondsstringt);
                 lyricTimeText.setText(minutesstring+":"+secondsstring +"/"+minutesstringt+":"+secondsstringt);       
        	 } 
          }; 
          // The first turn is posted with no delay, so the time text and the colour set are
          // replaced soon after onCreate returns.
          this.handler.postDelayed(refresh, 0);  
          // The listener is registered last because its callback reads playStopButton and
          // mediaPlayer, and both are assigned above.
          listenForCalls();    
  }
  

  /**
   * Registers phoneStateListener for call-state changes.
   */
  public void listenForCalls() {
      // With LISTEN_CALL_STATE, only onCallStateChanged of phoneStateListener is called, and the
      // listener stays registered for the life of the process.
      TelephonyManager telephonyManager =  (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);       	            
           telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);       	        
       }
  
  /**
   * Asks for confirmation before leaving. The dialog offers three outcomes: ending the process,
   * staying, or going to the home screen while playback continues.
   */
  @Override
  public void onBackPressed() {
	  show_exit_iad();
	  // show_exit_iad has already run at this point, whichever button the user then picks.
	  AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
	  alertDialog.setMessage("Are you sure you want to exit?");
	  // Because the dialog is not cancelable, Back and taps outside it do nothing, and the user
	  // must pick one of the three buttons.
	  alertDialog.setCancelable(false).setTitle(" Exit Application ?")
	    .setInverseBackgroundForced(true)
	    .setPositiveButton("Yes", new DialogInterface.OnClickListener()
	    {
	        @Override
	        public void onClick(DialogInterface dialog, int id)
	        {
	        	// finish closes the activity, then killProcess ends the process at once. The later
	        	// onDestroy steps may not run, so focus is not abandoned on this path.
	        	finish();
	        	android.os.Process.killProcess(android.os.Process.myPid());
	        }
	    })
	    .setNegativeButton("No", new DialogInterface.OnClickListener()
	    {
	        @Override
	        public void onClick(DialogInterface dialog, int id)
	        {
	        	dialog.cancel();
	        }
	    });

	  // The neutral button starts the home screen as a new task. The activity is not finished, and
	  // since onPause leaves the player alone, audio keeps playing.
	  alertDialog.setNeutralButton("Minimise App", new DialogInterface.OnClickListener()
	  {
	      @Override
	      public void onClick(DialogInterface dialog, int id)
	      {
	    	  // ACTION_MAIN with CATEGORY_HOME resolves to the launcher, which moves this task to
	    	  // the background.
	    	  Intent intent = new Intent(Intent.ACTION_MAIN);
	    	  intent.addCategory(Intent.CATEGORY_HOME);
	    	  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	  startActivity(intent);
	    	  dialog.cancel();
	      }
	  });

	  // create builds the dialog from the builder with all three buttons set, and show displays
	  // it.
	  alertDialog.create().show();
  }
  
  String repeatstring = null;
  /**
   * mpcount, repeat, repeat3 and x are reset together with repeat2 on Stop and on the last
   * completion.
   */
  public int mpcount=1;
  public int repeat=1;
  /**
   * The 1-based number of the pass in progress. The completion listener increments it before each
   * restart, and the refresh loop compares it with 11, 21 and 51.
   */
  public int repeat2=1;
  public int repeat3=0;
  public int x=1;
  /**
   * Holds the launch count read from preferences in onCreate after it is incremented.
   */
  public int counterlaxmi=0;
  /**
   * The array holds 23 frames, b0 to b22, indexed by imageIndex in the background loop. The reset
   * at 23 in that loop depends on this length.
   */
  int [] image = {R.drawable.b0, R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5,
                  R.drawable.b6, R.drawable.b7, R.drawable.b8, R.drawable.b9, R.drawable.b10, R.drawable.b11, 
                  R.drawable.b12, R.drawable.b13, R.drawable.b14, R.drawable.b15, R.drawable.b16, R.drawable.b17,
                  R.drawable.b18, R.drawable.b19, R.drawable.b20, R.drawable.b21, R.drawable.b22}; 
  /**
   * The index of the next frame to show. It goes from 0 to 22 and back to 0, and it is never reset
   * by Stop.
   */
  int imageIndex=0;
  
  /**
   * This starts equal to chosenImageInterval, the 3000 ms choice that button six shows highlighted.
   * The refresh loop overwrites it with chosenImageInterval.
   */
  public int imageInterval=3000;
  /**
   * These four values and screenBackground match colour set 0 in onActivityResult, so the screen
   * shows set 0 until a settings result selects another.
   */
  public int leftButtonBackground=R.layout.shape19;
  public int rightButtonBackground=R.layout.shape9;
  public int shareRateBackground=R.layout.shape119;
  /**
   * No colour set changes this value, so both panels keep this background.
   */
  public int panelBackground=R.layout.shape4relative;
  public int screenBackground=R.drawable.blue1;
  public int rev=0;
  
  /**
   * Starts at 11, matching the yellow highlight on button one. Stop and the last completion set it
   * back to 11.
   */
  public int multiple=11;
  /**
   * Changed only by buttons five to eight. Stop does not reset it, so the chosen picture speed
   * carries over between sessions.
   */
  public int chosenImageInterval=3000;
  Button morebutton;
  public Button buttonleft;
  public Button buttonright;
  /**
   * Sent to settings as key101 to key103. The refresh loop overwrites them from colourSet, d6 and
   * d7 on every turn.
   */
  public   int pi1;
  public   int pi2;
  public   int pi3;
  /**
   * Only its parity is read. An even value means the next tap on buttonleft shows layout_R2.
   */
  public int panelTaps=0;
  /**
   * Written only by the refresh loop from position and duration. The t suffix marks the total.
   */
  public int seconds;
  public int minutes;
  public int secondst;
  public int minutest;
  /**
   * These strings stay null until the first refresh turn fills them.
   */
  public String secondsstring = null;
  public String minutesstring = null;
  public String secondsstringt = null;
  public String minutesstringt = null;  
  public TextView Extratext;

   // Pauses playback during calls and resumes it when the call ends
   private PhoneStateListener phoneStateListener = new PhoneStateListener() {
       // Both the ringing and the off-hook states pause a playing player. The idle state resumes
       // only a session that the user has not paused.
       @Override
       public void onCallStateChanged(int state, String incomingNumber) {
           switch(state){
           // Off-hook covers a call that is answered or placed. The isPlaying check leaves a
           // player that is already paused untouched.
           case TelephonyManager.CALL_STATE_OFFHOOK:
           	try{
                  if(mediaPlayer!=null && mediaPlayer.isPlaying())
                  {
                      mediaPlayer.pause();
                  }
              }catch(IllegalStateException e){
                  e.printStackTrace();
               }
              break;
          // Idle follows the end of a call. The same four conditions as a focus gain must hold
          // before start is called.
          case TelephonyManager.CALL_STATE_IDLE:
          	try{
                  // position > 0 requires a poll to have read a position, the checked toggle
                  // requires an active session, and even pauseTaps means the user did not pause.
                  // For example, a pause before the call leaves pauseTaps = 1, so playback stays
                  // paused.
                  if(position > 0 && playStopButton.isChecked() && mediaPlayer!=null && pauseTaps % 2 == 0)
                  {
                	  mediaPlayer.start();
                  }
              }catch(IllegalStateException e){
                  e.printStackTrace();
              }
              break;
          // Ringing pauses even before the call is answered, so the player is already silent when
          // the state moves to off-hook.
          case TelephonyManager.CALL_STATE_RINGING:
          	try{
                  if(mediaPlayer!=null && mediaPlayer.isPlaying())
                  {
                      mediaPlayer.pause();
                  }
              }catch(IllegalStateException e){
                  e.printStackTrace();
              }
              break;
          default:
              break;
          }
      }
  };

	/**
	 * Shows position in a toast about once a second until it reaches the duration. Any exception
	 * breaks the loop.
	 */
	@Override
	public void run() {
		// Making a Toast needs a thread with a Looper, so this method works only when called on
		// such a thread.
		Toast.makeText(MyardasActivity.this, "Value oj j:      " +  position +  "   ", Toast.LENGTH_SHORT).show();	
		// Each pass sleeps one second, so the calling thread is blocked until position reaches the
		// duration or an exception breaks the loop.
		while (position < mediaPlayer.getDuration()){
		    try {Thread.sleep(1000); 
		         	mediaPlayer.getCurrentPosition();
		         	Toast.makeText(MyardasActivity.this, "Value oj j:      " +  position +  "   ", Toast.LENGTH_SHORT).show();	
		    		
		       } catch (Exception e) {
		    	   break;
		       }
		 }

	}
	
	/**
	 * Receives focus changes for the request made in onCreate. Pausing and resuming use the same
	 * player checks as the call-state listener.
	 */
	@Override
	public void onAudioFocusChange(int focusChange) {
		// Audio focus loss codes are negative and gain codes are positive. So every loss pauses,
		// including transient and duckable ones. A gain resumes under the same conditions as the
		// end of a call, which leave a pause the user chose (odd pauseTaps) in place.
		if (focusChange<=0)
	       {
	           //LOSS -> PAUSE
	    	   try{
                   // Only a player that is playing is paused. A session the user paused, or an
                   // idle player, is left as it is.
                   if(mediaPlayer!=null && mediaPlayer.isPlaying())
                   {
                	   mediaPlayer.pause();

                   }
               }catch(IllegalStateException e){
                   e.printStackTrace();
                }
	       }

	       else 
	       {

	           //GAIN -> PLAY
    	   try{
    		   if (position > 0 && playStopButton.isChecked() && (mediaPlayer!=null) && pauseTaps % 2 == 0)
    		   {
    			   mediaPlayer.start();
    		   }
               }catch(IllegalStateException e){
                   e.printStackTrace();
                }

	       }
	}
	
	  /**
	   * Takes the settings result and turns colourSet into the four background resources that the
	   * refresh loop applies.
	   */
	  @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	    {
	    	// Calling super before handling keeps the platform's own result handling in place.
	    	super.onActivityResult(requestCode, resultCode, data);
	      
	    	// Request code 0 matches the launch from buttonright. colourSet selects one of four
	    	// colour sets, 0 to 3; any other value keeps the current set. Missing keys read as 0 or
	    	// false.
	    	if(requestCode == 0)
	    	{
	    	if(resultCode == RESULT_OK)
	    	{
	    		// getExtras reads the Bundle that settings set on its result Intent.
	    		Bundle resultExtras = data.getExtras();
	    		// colourSet, d6 and d7 are read back within one refresh turn as pi1 to pi3. The
	    		// next launch of settings therefore starts from these values.
	    		colourSet = resultExtras.getInt("key1", 0);
	    		d6 = resultExtras.getInt("key2", 0);
	    		d7 = resultExtras.getInt("key3", 0);
	    		// key10 is read with a default of false, so a result without it clears the flag.
	    		interstitial_housead_shown_to_user_in_preferences=resultExtras.getBoolean("key10",false);
	    		// Each of the four sets changes the left, right, share and rate backgrounds and
	    		// the screen background together. For example, colourSet = 2 selects the shape8xx
	    		// drawables and gray1, and the refresh loop applies them on its next turn.
	    		if (colourSet==0)
	    		{
	    			leftButtonBackground=R.layout.shape19;
	    			rightButtonBackground=R.layout.shape9;
	    			shareRateBackground=R.layout.shape119;
	    			screenBackground=R.drawable.blue1;
	    		}
	    		if (colourSet==1)
	    		{
	    			leftButtonBackground=R.layout.shape719;
	    			rightButtonBackground=R.layout.shape709;
	    			shareRateBackground=R.layout.shape7119;
	    			screenBackground=R.drawable.pink1;
	    		}
	    		if (colourSet==2)
	    		{
	    			leftButtonBackground=R.layout.shape819;
	    			rightButtonBackground=R.layout.shape809;
	    			shareRateBackground=R.layout.shape8119;
	    			screenBackground=R.drawable.gray1;
	    		}
	    		if (colourSet==3)
	    		{
	    			leftButtonBackground=R.layout.shape919;
	    			rightButtonBackground=R.layout.shape909;
	    			shareRateBackground=R.layout.shape9119;
	    			screenBackground=R.drawable.purple1;
	    		}
	    	} 
	    
		    } 
	  }	
}
