// Stand-in for the support library's obfuscated activity base: the platform Activity, whose
// action bar is the given toolbar.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class ac extends Activity {

	/** Makes the toolbar the action bar. */
	public void a(Toolbar toolbar) {
		setActionBar(toolbar);
	}

	/** The action bar. */
	public Bar g() {
		return new Bar();
	}

	public class Bar {
		/** Shows the Up arrow. */
		public void a(boolean showHomeAsUp) {
			getActionBar().setDisplayHomeAsUpEnabled(showHomeAsUp);
		}
	}
}
