/*
 * Shows the splash layout full screen and, after _splashTime milliseconds (4000), opens MainMenu
 * with a fade transition. It then finishes itself, so Back does not return to the splash. One
 * Runnable kept in openMenu is posted on a Handler in onCreate and posted again in onRestart.
 * onStop removes it, so the app moves on only when the splash stays visible for the whole delay.
 */
package ir.renmeto.mafatih;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

public class main extends Activity {
    private int _splashTime = 4000; 
    private Handler handler;
    private Runnable openMenu;

    
    @Override
    public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
   
            setContentView(R.layout.splash);

            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
            		WindowManager.LayoutParams.FLAG_FULLSCREEN);

            handler = new Handler();
            handler.postDelayed(openMenu = new Thread(){
            	public void run() {
            		Intent mainMenu = new Intent(main.this, MainMenu.class);
            		main.this.startActivity(mainMenu);
            		main.this.finish();
            	      overridePendingTransition(R.drawable.fadein, R.drawable.fadeout);
			};
            }, _splashTime);
    }

    // Leaving the splash cancels the main menu; coming back waits the full time again.
    @Override
    protected void onStop() {
            handler.removeCallbacks(openMenu);
            super.onStop();
    }

    @Override
    protected void onRestart() {
            super.onRestart();
            handler.postDelayed(openMenu, _splashTime);
    }
    
}
