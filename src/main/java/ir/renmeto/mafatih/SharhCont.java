/*
 * Displays the commentary text for one numbered item passed in the "Doa" intent extra. onCreate
 * finishes at once when the extra is missing. Otherwise it asks ReadShFile for the matching raw
 * resource stream, which also sets the title, and joins the lines into an HTML string with two
 * breaks after each line. The string is shaped with Tools.fa when the farsi preference is on,
 * parsed by Html.fromHtml and shown with the font size and keep-screen-on settings from
 * preferences.
 */
package ir.renmeto.mafatih;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SharhCont extends Activity {
	/**
	 * Two-digit item code taken from the "Doa" extra; ReadShFile reads this field again to build
	 * the title.
	 */
	String doa;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.sharh);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        Log.i("---", "OK4");
        // The launching intent must carry extras; only a missing "Doa" value inside them is
        // handled below.
        Bundle extras=getIntent().getExtras();
		Log.i("---", "OK5");
        doa=extras.getString("Doa");
		Log.i("---", "OK6");

		if (doa==null){
			Log.i("---", "OK61");

			// Finishing and returning here skips all further setup, so no text is loaded.
			super.finish();
			return;
			}
        Typeface font1= Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
		Log.i("---", "OK7");

		Log.i("---", "OK8");

		// Must run after setContentView because ReadShFile looks up the title view; the stream is
		// null for any code that has no branch there.
		InputStream is= ReadShFile(doa);
		Log.i("---", "OK9");

		// InputStreamReader without a charset decodes with the platform default.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is),8000);
    	StringBuilder sb = new StringBuilder(); 
    	
		String line = null; 
        try { 
			while ((line = reader.readLine()) != null)      { 
			    // Each source line is followed by two breaks: lines "a" and "b" become
			    // "a<br><br>b<br><br>".
			    sb.append( line + "<br><br>"); 
			} 
			Log.i("---", "OK10");
        }
        
        catch (IOException e) { 
        	e.printStackTrace(); 
        }
        finally { 
        	try { is.close(); } 
        	catch (IOException e) { e.printStackTrace(); } 
        	// The closing tags are appended in finally, so they end the text even when reading
        	// stops on an IOException.
        	sb.append("</p></DIV>");
        }
		Log.i("---", "OK11");

        String Shtext = sb.toString();
        
        TextView text_sharh=(TextView)findViewById(R.id.textViewSharh);
        text_sharh.setTypeface(font1);
        boolean farsi = settings.getBoolean("farsi",false);
        
        // The size preference is stored as a string and parsed here; with no stored value it is
        // 19, and a non-numeric value makes Float.valueOf throw NumberFormatException.
        text_sharh.setTextSize(Float.valueOf(settings.getString("fntshsize", "19")));

        if (farsi)
        {
        	// Shaping is applied to the raw HTML, tags included, before it is parsed.
        	text_sharh.setText(Html.fromHtml(Tools.fa(Shtext)),BufferType.SPANNABLE);
        }
        else
        {
        	text_sharh.setText(Html.fromHtml(Shtext),BufferType.SPANNABLE);
        }
		Log.i("---", "OK12");

		// The flag is set on the root view so the scrnon preference, false by default, keeps the
		// screen on while this screen is shown.
		final View root = findViewById(R.id.contentsharh).getRootView();
		boolean keepScreenOn = settings.getBoolean("scrnon",false);
		root.setKeepScreenOn(keepScreenOn);
    	
    	
	}
	/**
	 * Maps the code to raw resource sh<n> by exact string match, so "7" matches nothing while "07"
	 * opens sh7. Accepted codes are 01 to 54, 62 to 68 and 70 to 75, and any other returns null.
	 * It also fills the title view as a side effect.
	 */
	private InputStream  ReadShFile(String d){
        TextView text_title=(TextView)findViewById(R.id.content_title);
		InputStream  is= null;
		// These are separate ifs rather than else-if, so every check runs, but distinct literals
		// mean at most one assigns is.
		if (d.equals("01"))
			is = getResources().openRawResource(R.raw.sh1);
		if (d.equals("02"))
			is = getResources().openRawResource(R.raw.sh2);
		if (d.equals("03"))
			is = getResources().openRawResource(R.raw.sh3);
		if (d.equals("04"))
			is = getResources().openRawResource(R.raw.sh4);
		if (d.equals("05"))
			is = getResources().openRawResource(R.raw.sh5);
		if (d.equals("06"))
			is = getResources().openRawResource(R.raw.sh6);
		if (d.equals("07"))
			is = getResources().openRawResource(R.raw.sh7);
		if (d.equals("08"))
			is = getResources().openRawResource(R.raw.sh8);
		if (d.equals("09"))
			is = getResources().openRawResource(R.raw.sh9);
		if (d.equals("10"))
			is = getResources().openRawResource(R.raw.sh10);
		if (d.equals("11"))
			is = getResources().openRawResource(R.raw.sh11);
		if (d.equals("12"))
			is = getResources().openRawResource(R.raw.sh12);
		if (d.equals("13"))
			is = getResources().openRawResource(R.raw.sh13);
		if (d.equals("14"))
			is = getResources().openRawResource(R.raw.sh14);
		if (d.equals("15"))
			is = getResources().openRawResource(R.raw.sh15);
		if (d.equals("16"))
			is = getResources().openRawResource(R.raw.sh16);
		if (d.equals("17"))
			is = getResources().openRawResource(R.raw.sh17);
		if (d.equals("18"))
			is = getResources().openRawResource(R.raw.sh18);
		if (d.equals("19"))
			is = getResources().openRawResource(R.raw.sh19);
		if (d.equals("20"))
			is = getResources().openRawResource(R.raw.sh20);
		if (d.equals("21"))
			is = getResources().openRawResource(R.raw.sh21);
		if (d.equals("22"))
			is = getResources().openRawResource(R.raw.sh22);
		if (d.equals("23"))
			is = getResources().openRawResource(R.raw.sh23);
		if (d.equals("24"))
			is = getResources().openRawResource(R.raw.sh24);
		if (d.equals("25"))
			is = getResources().openRawResource(R.raw.sh25);
		if (d.equals("26"))
			is = getResources().openRawResource(R.raw.sh26);
		if (d.equals("27"))
			is = getResources().openRawResource(R.raw.sh27);
		if (d.equals("28"))
			is = getResources().openRawResource(R.raw.sh28);
		if (d.equals("29"))
			is = getResources().openRawResource(R.raw.sh29);
		if (d.equals("30"))
			is = getResources().openRawResource(R.raw.sh30);
		if (d.equals("31"))
			is = getResources().openRawResource(R.raw.sh31);
		if (d.equals("32"))
			is = getResources().openRawResource(R.raw.sh32);
		if (d.equals("33"))
			is = getResources().openRawResource(R.raw.sh33);
		if (d.equals("34"))
			is = getResources().openRawResource(R.raw.sh34);
		if (d.equals("35"))
			is = getResources().openRawResource(R.raw.sh35);
		if (d.equals("36"))
			is = getResources().openRawResource(R.raw.sh36);
		if (d.equals("37"))
			is = getResources().openRawResource(R.raw.sh37);
		if (d.equals("38"))
			is = getResources().openRawResource(R.raw.sh38);
		if (d.equals("39"))
			is = getResources().openRawResource(R.raw.sh39);
		if (d.equals("40"))
			is = getResources().openRawResource(R.raw.sh40);
		if (d.equals("41"))
			is = getResources().openRawResource(R.raw.sh41);
		if (d.equals("42"))
			is = getResources().openRawResource(R.raw.sh42);
		if (d.equals("43"))
			is = getResources().openRawResource(R.raw.sh43);
		if (d.equals("44"))
			is = getResources().openRawResource(R.raw.sh44);
		if (d.equals("45"))
			is = getResources().openRawResource(R.raw.sh45);
		if (d.equals("46"))
			is = getResources().openRawResource(R.raw.sh46);
		if (d.equals("47"))
			is = getResources().openRawResource(R.raw.sh47);
		if (d.equals("48"))
			is = getResources().openRawResource(R.raw.sh48);
		if (d.equals("49"))
			is = getResources().openRawResource(R.raw.sh49);
		if (d.equals("50"))
			is = getResources().openRawResource(R.raw.sh50);
		if (d.equals("51"))
			is = getResources().openRawResource(R.raw.sh51);
		if (d.equals("52"))
			is = getResources().openRawResource(R.raw.sh52);
		if (d.equals("53"))
			is = getResources().openRawResource(R.raw.sh53);
		if (d.equals("54"))
			is = getResources().openRawResource(R.raw.sh54);
		if (d.equals("62"))
			is = getResources().openRawResource(R.raw.sh62);
		if (d.equals("63"))
			is = getResources().openRawResource(R.raw.sh63);
		if (d.equals("64"))
			is = getResources().openRawResource(R.raw.sh64);
		if (d.equals("65"))
			is = getResources().openRawResource(R.raw.sh65);
		if (d.equals("66"))
			is = getResources().openRawResource(R.raw.sh66);
		if (d.equals("67"))
			is = getResources().openRawResource(R.raw.sh67);
		if (d.equals("68"))
			is = getResources().openRawResource(R.raw.sh68);
		if (d.equals("70"))
			is = getResources().openRawResource(R.raw.sh70);
		if (d.equals("71"))
			is = getResources().openRawResource(R.raw.sh71);
		if (d.equals("72"))
			is = getResources().openRawResource(R.raw.sh72);
		if (d.equals("73"))
			is = getResources().openRawResource(R.raw.sh73);
		if (d.equals("74"))
			is = getResources().openRawResource(R.raw.sh74);
		if (d.equals("75"))
			is = getResources().openRawResource(R.raw.sh75);
		// The title is filled even when no resource matched.
		Typeface font2= Typeface.createFromAsset(getAssets(), "fonts/font2.ttf");
        text_title.setTypeface(font2);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean farsi = settings.getBoolean("farsi",false);
		// The title uses the field doa, not the parameter d; onCreate passes doa, so both hold the
		// same code. Integer.valueOf drops the leading zero, so "07" fills the format's
		// placeholder with "7".
		if(farsi)
			text_title.setText(String.format(Tools.fa(getResources().getString(R.string.sharhtext)), Integer.valueOf(doa)+""));
		else
			text_title.setText(String.format(getResources().getString(R.string.sharhtext), Integer.valueOf(doa)+""));
		return is;
	}
}
