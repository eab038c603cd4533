/*
 * Screen with three button fields. onCreate only calls the superclass; it sets no layout and binds
 * no buttons.
 */
package xplo.section.tutorial;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

public class MainIntroActivity extends AppCompatActivity {

	private Button btHotKey;
	private Button btCall;
	private Button btMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

}
