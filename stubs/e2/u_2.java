// Compile stand-in for Material's password-toggle end icon delegate (f = the EditText, q = refresh), used by ViewClickListener's default kind.
package e2;

import android.widget.EditText;

public abstract class u_2 {
    public EditText f;

    public abstract void q();
}
