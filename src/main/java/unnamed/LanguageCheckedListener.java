package unnamed;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenromex.camerablockfree.LanguageActivity;

/** Keeps one language checked across LanguageActivity's two radio groups (index 0 or 1). */
public final class LanguageCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final LanguageActivity activity;
    public final int index;

    public LanguageCheckedListener(LanguageActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A group also reports the button it unchecks while being cleared: only a check counts.
        RadioButton button = group.findViewById(checkedId);
        if (button == null || !button.isChecked()) {
            return;
        }
        // Index 0 is languageRadio's listener, so it clears languageRadio2, and index 1 does the
        // reverse.
        RadioGroup other = index == 0 ? activity.languageRadio2 : activity.languageRadio;
        if (other != null) {
            // clearCheck reports to the other group's listener. That listener finds no checked
            // button and returns, so the clearing does not bounce back.
            other.clearCheck();
        }
    }
}
