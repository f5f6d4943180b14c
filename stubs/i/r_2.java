// Stand-in for appcompat's AppCompatTextView under the name ViewInflater uses.
package i;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class r_2 extends AppCompatTextView {
    public r_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
