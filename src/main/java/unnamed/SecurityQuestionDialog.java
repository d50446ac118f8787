/*
 * Shows question and answer fields from an inflated layout. OK writes both texts to
 * App.preferences and then tells the listener; cancel saves nothing. The fields exist from the
 * constructor on, so setQuestion and setAnswer can prefill them at any time after construction.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lanvemex.R;
import com.lanvemex.app.App;

/**
 * Edits the security question and its answer and saves both.
 */
public class SecurityQuestionDialog extends AlertDialog {
    private EditText questionInput;
    private EditText answerInput;

    public SecurityQuestionDialog(Context context, final SecurityQuestionListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_security_question, null);
        questionInput = view.findViewById(R.id.question);
        answerInput = view.findViewById(R.id.answer);
        setTitle(R.string.security_question);
        setView(view);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both texts are saved exactly as typed, even when empty, and before the listener
                // runs, so onSecurityQuestionSaved can already read the new values.
                App.preferences.setSecurityQuestion(questionInput.getText().toString());
                App.preferences.setSecurityAnswer(answerInput.getText().toString());
                listener.onSecurityQuestionSaved();
            }
        });
        // The cast picks the OnClickListener overload of setButton; with no listener, cancel only
        // closes the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener)null);
    }

    public void setQuestion(String question) {
        questionInput.setText(question);
    }

    public void setAnswer(String answer) {
        answerInput.setText(answer);
    }

    public interface SecurityQuestionListener {
        void onSecurityQuestionSaved();
    }
}
