// Stand-in for Glide's ResourceRecycler.ResourceRecyclerCallback (private in Glide): message 1 recycles the Resource it carries (MenuCloseHandler's handler).
package x0;

import android.os.Handler;
import android.os.Message;

public final class I_2 implements Handler.Callback {
    public I_2(int kind) {
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 1) {
            ((com.bumptech.glide.load.engine.Resource) message.obj).recycle();
            return true;
        }
        return false;
    }
}
