/*
 * Shows the feedback page. On a button tap it builds an ACTION_SEND intent with the support
 * address, a fixed subject and a body that names the signed-in user, then lets the user pick a
 * mail app through a chooser.
 */
package feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pritelor.android.team.cfm.R;

import logging.AppLoggers;
import logging.Logger;

import prefs.AppPreferences;

/**
 * Feedback screen (drawer): a short text and a button that writes a feedback mail to the support
 * address, built like the app's other support mails.
 */
public class FeedbackFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        Logger log = AppLoggers.logger;
        log.tag("FeedbackFragment");
        log.log("onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
        rootView.findViewById(R.id.feedbackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendFeedback();
            }
        });
        return rootView;
    }

    /**
     * Opens a mail chooser to the support address with the signed-in pseudonym in the text.
     */
    public final void sendFeedback() {
        // Example: for pseudonym u7 the body is the feedback text, then " 'u7'" and two line
        // breaks; with no pseudonym stored, the quotes stay empty.
        String pseudonym = AppPreferences.preferences().getString("prefUserPseudonym", "");
        String text = getResources().getString(R.string.feedback_mail_text) + " '" + pseudonym + "'\n\n";
        Intent email = new Intent(Intent.ACTION_SEND);
        // The chooser lists the apps that accept this MIME type for ACTION_SEND.
        email.setType("text/html");
        // EXTRA_EMAIL takes an array of recipients, here only the support address.
        email.putExtra(Intent.EXTRA_EMAIL, new String[] { getResources().getString(R.string.support_email) });
        email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedback_mail_subject));
        email.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(email, "Email"));
    }
}
