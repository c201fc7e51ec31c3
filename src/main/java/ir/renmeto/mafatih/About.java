/*
 * Shows every about_texts entry in one text view using the font1 asset, each entry preceded by a
 * blank line, so the text also begins with two newlines.
 */
package ir.renmeto.mafatih;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		TextView abouttext = (TextView) findViewById(R.id.about_text1);

        abouttext.setText("");

		String[] items = this.getResources().getStringArray(R.array.about_texts); 
		Typeface font1 = Typeface.createFromAsset(this.getAssets() , "fonts/font1.ttf");
		abouttext.setTypeface(font1);
		for(int i=0; i < items.length; i++){
		    
		    boolean farsi=PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()).getBoolean("farsi", false) ;
		    // Tools.fa runs on the whole accumulated text on each pass, so earlier entries pass
		    // through it again.
		    if(farsi)
		        abouttext.setText(Tools.fa(abouttext.getText() + "\n\n" + items[i] ));
			else
		        abouttext.setText(abouttext.getText() + "\n\n" + items[i]);
		}
	}

}
