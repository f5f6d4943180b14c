// Compile stand-in for Material's text field clear-text end icon delegate (i = the EditText, q = refresh), used by ViewClickListener kind 2.
package e2;

import android.widget.EditText;

public abstract class d_2 {
    public EditText i;

    public abstract void q();
}
