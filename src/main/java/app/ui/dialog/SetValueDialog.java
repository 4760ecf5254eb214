/*
 * Lets the user type a frequency. The constructor rounds the given value, shows it in an edit
 * field with an optional one-based position, wires OK and Cancel, and shows a built dialog. As the
 * user types, afterTextChanged keeps the last acceptable input in text. The editor action writes
 * that text back into the field and sets valid, which ApplyValueListener needs before it parses
 * and reports the number.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.util.AudioUtils;
import com.ralrelix.createmusic.signalgenerator.R;

public class SetValueDialog extends AlertDialog implements TextWatcher, TextView.OnEditorActionListener {

    public SetValueListener listener;
    public final EditText editText;

    /**
     * Cleared by every text change and set only by onEditorAction, so OK works only right after
     * the editor action.
     */
    public boolean valid;

    /**
     * Rounded starting value; ApplyValueListener falls back to it when the entered number lies
     * outside 1 to 22000.
     */
    public final double value;
    /**
     * Text restored on the next editor action: the latest accepted input, or lastValidText after a
     * rejected edit.
     */
    public CharSequence text;
    public CharSequence lastValidText;

    public String decimalSeparator;
    public String otherSeparator;

    public interface SetValueListener {
        void onValueSet(double setValue);
    }

    public SetValueDialog(final Context context, double v, int i) {
        super(context, 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = getLayoutInflater().inflate(R.layout.dialog_setvaluefrequency, (ViewGroup) findViewById(R.id.dialog_setValue));
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        builder.setCancelable(false);
        valid = false;
        value = AudioUtils.roundFrequency(v);
        lastValidText = String.valueOf(value);
        text = lastValidText;
        String name;
        // A negative i omits the position; for example, i = 0 gives "Position = 1".
        name = (i < 0) ? "" : "Position = " + (i + 1);
        name += " # " + "Input value = " + value;
        TextView tvName = view.findViewById(R.id.dialog_setValue_name);
        tvName.setText(name);
        editText = view.findViewById(R.id.etsetValue_frequency);
        Button btnOk = view.findViewById(R.id.btnsetValue_ok);
        Button btnCancel = view.findViewById(R.id.btnsetValue_cancel);
        char[] temp = String.valueOf(value).toCharArray();
        String ch;
        editText.setSingleLine();
        editText.setText(String.valueOf(value));
        editText.addTextChangedListener(this);
        editText.setOnEditorActionListener(this);
        btnOk.setOnClickListener(new ApplyValueListener(this, dialog));
        btnCancel.setOnClickListener(new CancelValueListener(this, dialog));
        // The first '.' or ',' in the rounded value's own string decides which separator counts as
        // decimal; the other one makes typed input invalid.
        for (int j = 0, n2 = temp.length; j < n2; ++j) {
            ch = String.valueOf(temp[j]);
            if (ch.equals(".")) {
                decimalSeparator = ".";
                otherSeparator = ",";
                break;
            } else if (ch.equals(",")) {
                decimalSeparator = ",";
                otherSeparator = ".";
                break;
            } else {
                otherSeparator = "nullS";
                otherSeparator = "nullD";
            }
        }
        dialog.show();
        dialog.setCancelable(true);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        valid = false;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String txt = editable.toString();
        boolean invalid = false;
        int countDecimal = 0;
        // Counts decimal separators and stops at the first character that equals the other
        // separator.
        for (int i = 0, t = editable.length(); i < t; i++) {
            String ch = txt.substring(i, i + 1);
            if (ch.equals(decimalSeparator)) {
                countDecimal++;
            } else if (ch.equals(otherSeparator)) {
                invalid = true;
                break;
            }
        }
        // Examples: "440.5" has one separator and is accepted; "44.0.5" has two and restores
        // lastValidText; an empty field restores it too.
        if (invalid || txt.isEmpty() || txt.equals(".") || txt.equals(",")) {
            text = lastValidText;
        } else if (countDecimal == 1) {
            text = txt;
            lastValidText = txt;
        } else if (countDecimal > 1) {
            text = lastValidText;
        } else if (countDecimal == 0) {
            // Whole numbers of five or more digits leave the text unchanged
            if (txt.length() < 5 && txt.length() > 0) {
                text = txt;
                lastValidText = txt;
            }

        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // setText fires the watcher, which clears valid and rechecks the text; valid is set
        // afterwards so that it survives.
        editText.setText(text);
        valid = true;
        // Returning false lets the field's default handling of the action run as well.
        return false;
    }
}
