// Stand-in for appcompat's AppCompatButton under the name ViewInflater uses.
package i;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class f0_2 extends AppCompatButton {
    public f0_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
