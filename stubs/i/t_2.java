// Stand-in for appcompat's AppCompatEditText under the name ViewInflater uses.
package i;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class t_2 extends AppCompatEditText {
    public t_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
