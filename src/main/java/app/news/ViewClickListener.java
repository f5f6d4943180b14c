/*
 * Click listener whose behaviour is chosen by kind; the target is cast to the type that kind
 * expects, so a mismatched pair fails with a ClassCastException. Kind 0 opens a news item from the
 * preview fragment, kind 2 clears the text of its target's field, kind 3 forwards to its target,
 * and any kind above 3 shows or hides a password.
 */
package app.news;

import android.os.Bundle;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pritelor.android.team.cfm.R;
import com.google.android.material.datepicker.l_2;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                NewsPreviewFragment fragment = (NewsPreviewFragment)this.target;
                // A non-empty note is passed to a new WebDetailFragment under "neuigkeitUrl"; an
                // empty or missing note opens the full NewsFragment instead. Both are shown under
                // the tab_info title.
                String note = fragment.newsItem.note;
                if (note != null && !note.isEmpty()) {
                    Fragment webFragment = new WebDetailFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("neuigkeitUrl", fragment.newsItem.note);
                    webFragment.setArguments(args);
                    fragment.activity.setActiveFragment(webFragment,
                            fragment.getResources().getString(R.string.tab_info));
                } else {
                    NewsFragment newsFragment = NewsFragment.newInstance(fragment.newsItem);
                    fragment.activity.setActiveFragment(newsFragment,
                            fragment.getResources().getString(R.string.tab_info));
                }
                return;
            }
            case 1: {
                l_2 picker = (l_2) this.target;
                picker.W();
                throw null;
            }
            case 2: {
                e2.d_2 field = (e2.d_2) this.target;
                // Acts only when the target's view i is set; a null Editable is skipped, but q is
                // still called.
                if (field.i != null) {
                    Editable text = field.i.getText();
                    if (text != null) {
                        text.clear();
                    }
                    field.q();
                }
                return;
            }
            case 3: {
                ((e2.k_2) this.target).u();
                return;
            }
            default: {
                e2.u_2 helper = (e2.u_2) this.target;
                TextView passwordView = helper.f;
                if (passwordView != null) {
                    // The cursor position is saved before the swap and put back afterwards only
                    // when it is non-negative, since getSelectionEnd returns -1 when there is no
                    // selection.
                    int selection = passwordView.getSelectionEnd();
                    TextView currentView = helper.f;
                    // A view currently masking its text switches to plain text, and any other view
                    // is masked.
                    if (currentView != null &&
                            currentView.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        helper.f.setTransformationMethod(null);
                    } else {
                        helper.f.setTransformationMethod(
                                PasswordTransformationMethod.getInstance());
                    }
                    if (selection >= 0) {
                        helper.f.setSelection(selection);
                    }
                    helper.q();
                }
            }
        }
    }
}
